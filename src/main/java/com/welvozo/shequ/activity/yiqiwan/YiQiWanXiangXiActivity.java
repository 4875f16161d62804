/*
 * Shows one group activity in detail: a header with its description, pictures, schedule and
 * status, above a paged list of comments, with bottom buttons to join, share or comment. Network
 * requests run on short-lived threads and post their reply string to mHandler, with the refresh
 * type as Message.what. That value picks the branch: a full detail load fills the header and the
 * first comments, while pull-down and pull-up load comment pages only. miNextPingLunPage is shared
 * by the request threads and the UI-thread handlers. The handlers advance or roll it back, so it
 * always names the next page to ask for. Several public static fields keep the current id, owner
 * id and title once a detail reply has been shown.
 */
package com.welvozo.shequ.activity.yiqiwan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.adapter.YiQiWanLieBiaoAdapter;
import com.welvozo.shequ.adapter.YiQiWanXiangXiAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.node.PlayComCommentNode;
import com.welvozo.shequ.node.PlayComCommentNode.PlaycomComment;
import com.welvozo.shequ.node.PlayPlayNode;
import com.welvozo.shequ.node.PlayPlayNode.PlayPlayPlay;
import com.welvozo.shequ.node.PlayPlayNode.PlayPlaycom;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.util.List;

/**
 * Acts as its own listener for both pull-to-refresh ends. It is also the click listener for the
 * title-bar right text, the description toggle and the three bottom buttons.
 */
public class YiQiWanXiangXiActivity extends BaseActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener, OnClickListener {

	/**
	 * Set once in onCreate; the header is added before the adapter and stays for the life of the
	 * screen.
	 */
	ListView mMainListView;
	/**
	 * Inflated from headview_yiqiwan; SetListViewHead writes every detail field into views found
	 * inside it.
	 */
	View mListViewHeader;

	// 适配器
	YiQiWanXiangXiAdapter mAdapter;

	/**
	 * Keys looked up in GlobApplication's intent store on each resume; a non-null entry for either
	 * one forces a full reload.
	 */
	public static final String YIQIWAN_PINGLUN = "YIQIWANDETAIL_YIQIWANPINGLUN";
	public static final String JOIN_PINGLUN = "YIQIWANDETAIL_JOINPINGLUN";
	public static boolean blispinglun = false;
	public static boolean blisincount = false;
	/**
	 * Copy of mstrID taken in onCreate, after the "id" extra has been read.
	 */
	public static String mstrplayID = "";// 传入的活动id
	/**
	 * Skips exactly one automatic reload: onResume tests it and then always sets it back to false.
	 */
	public static boolean blFresh = false;
	/**
	 * Both are filled from the header data in SetListViewHead, not from the intent.
	 */
	public static String mstrTouid;// 被评论人的id
	public static String mstrFtitle;// 一起玩标题

	/**
	 * Handler常量
	 */
	final int PLAYPLAY_FIRSTREFRESH = -1;
	/**
	 * These values, together with -1 for the full load, travel as Message.what from the request
	 * threads and select the branch in mHandler.
	 */
	final int PLAYPLAY_HEADREFRESH = 0;
	final int PLAYPLAY_FOOTREFRESH = 1;
	/**
	 * Counts taps on the expand toggle; an odd count means the description is shown in full, an
	 * even count means it is folded to five lines.
	 */
	int miCount = 0;
	// 下一页评论的页码
	int miNextPingLunPage = 1;
	// list头
	PlayPlayPlay mPlayHead;
	/**
	 * Built lazily by initFontPM on its first call and reused after that.
	 */
	public PopupWindow popupMenuzhifu;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	};

	@Override
	public void onResume() {
		// Reloads here rather than in onCreate, so the detail is refreshed each time the screen
		// returns to the front. The three checks are independent, so one resume can start up to
		// three full-load threads.
		super.onResume();
		JPushInterface.onResume(this);
		if (blFresh == false) {
			miNextPingLunPage = 1;
			RequetPlayPlayNode(PLAYPLAY_FIRSTREFRESH);
		}
		blFresh = false;
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App.GetActivityIntent(YIQIWAN_PINGLUN) != null) {
			miNextPingLunPage = 1;
			RequetPlayPlayNode(PLAYPLAY_FIRSTREFRESH);
		}
		if (App.GetActivityIntent(JOIN_PINGLUN) != null) {
			miNextPingLunPage = 1;
			RequetPlayPlayNode(PLAYPLAY_FIRSTREFRESH);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the base title bar around this layout with the given title text; the back image
		// and right text are then adjusted by hand.
		SetBodyView(R.layout.activity_yiqiwanxiangxi, "活动详情", false, true);
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_right)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the caller set JUDE, the back arrow returns result code 22 with the
						// activity id and the comment count currently shown in txt_my_meg.
						boolean jude = getIntent().getBooleanExtra("JUDE",
								false);
						if (jude) {
							Intent it = new Intent();
							it.putExtra("ID", mstrID);
							it.putExtra("Comment",
									((TextView) findViewById(R.id.txt_my_meg))
											.getText().toString());
							setResult(22, it);
						}
						finish();
					}
				});

		((ImageView) findViewById(R.id.img_zan))
				.setImageResource(R.drawable.canyubaipic);
		// 初始化 ListView的 Head
		mListViewHeader = getLayoutInflater().inflate(
				R.layout.headview_yiqiwan, null);
		// 设置listview
		mMainListView = (ListView) findViewById(R.id.lv_main);
		// The header must be added before setAdapter, because older ListView versions throw if a
		// header is added after an adapter is set.
		mMainListView.addHeaderView(mListViewHeader);

		mAdapter = new YiQiWanXiangXiAdapter(this);
		mMainListView.setAdapter(mAdapter);

		// Gives the adapter a reference to this activity.
		mAdapter.SetActivity(this);

		PullToRefreshView RefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist);
		RefreshView.setOnHeaderRefreshListener(this);
		RefreshView.setOnFooterRefreshListener(this);

		// Without an "id" extra, mstrID keeps its empty default and every request is sent with
		// that empty id.
		if (getIntent().getStringExtra("id") != null) {
			mstrID = getIntent().getStringExtra("id");
		}
		mstrplayID = mstrID;
		// The origin marker is kept so the comment button can pass it on to the comment screen.
		if (getIntent().getStringExtra("来自邻里圈的一起玩详情评论") != null) {
			mstrFrom = getIntent().getStringExtra("来自邻里圈的一起玩详情评论");
		}

		InitController();
	}

	void InitController() {

	}

	// 底刷新的回调
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the request. A failed or undecodable reply steps it back;
		// an empty page leaves the counter advanced.
		miNextPingLunPage++;
		RequetPlayComCommentNode(PLAYPLAY_FOOTREFRESH);
	}

	// 顶刷新的回调
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down asks for page 1 and re-enables load-more, which an earlier last page may
		// have turned off. The page is reset only when that reply decodes.
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
				.setEnablePullLoadMoreDataStatus(true);
		RequetPlayComCommentNode(PLAYPLAY_HEADREFRESH);
	}

	/**
	 * 请求1
	 * 
	 * @categary 启动网络线程
	 * @param iRefreshType
	 *            刷新类型
	 */
	public void RequetPlayPlayNode(final int iRefreshType) {
		// The page is reset to 1 before the thread starts, so the detail request always asks for
		// the first comment page.
		miNextPingLunPage = 1;
		// The request runs off the main thread; Android does not allow network access on the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The reply may be null or empty on failure. It is posted unchanged, and the
				// handler decides what to do with it.
				String strResult = PlayPlayNode.Request(YiQiWanXiangXiActivity.this,miNextPingLunPage,mstrID);

				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				// mHandler was created on the main thread during construction, so the message is
				// handled on the UI thread, where views may be touched.
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 请求2
	 * 
	 * @categary 启动网络线程
	 * @param iRefreshType
	 *            刷新类型
	 */
	public void RequetPlayComCommentNode(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Pull-down always asks for page 1. Pull-up asks for the already incremented
				// counter: after the first load, the first pull-up requests page 2.
				String strResult = PlayComCommentNode.Request(YiQiWanXiangXiActivity.this,iRefreshType == PLAYPLAY_HEADREFRESH ? 1 : miNextPingLunPage,mstrID);

				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 回调消息
	 */
	Handler mHandler = new Handler() {
		// Each branch matches one request kind; Message.what values not listed here are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PLAYPLAY_FIRSTREFRESH:
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
						.setEnablePullLoadMoreDataStatus(true);
				// A null or empty detail reply leaves the progress view showing and the header
				// untouched.
				if (msg.obj == null || msg.obj.equals("")) {
					findViewById(R.id.progressview).setVisibility(View.VISIBLE);
				} else {
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
							.setEnablePullLoadMoreDataStatus(true);
					// After a new detail load the toggle label goes back to its folded text.
					// miCount is not reset here.
					OnFirstRefresh(msg);
					((TextView) mListViewHeader
							.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa))
							.setText("展开");
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
					.setEnablePullLoadMoreDataStatus(true);
					findViewById(R.id.progressview).setVisibility(View.GONE);
				}
				break;
			// The header spinner is stopped before parsing, so it also stops when the reply cannot
			// be decoded.
			case PLAYPLAY_HEADREFRESH:
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
						.onHeaderRefreshComplete();
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
						.setEnablePullLoadMoreDataStatus(true);
				// Only the comment list changes on pull-down; the header keeps the data from the
				// last full load.
				OnHeadPingLun(msg);
				break;
			case PLAYPLAY_FOOTREFRESH:
				OnFootPingLun(msg);
				break;
			}
		}
	};

	/**
	 * A null reply only shows a toast. A reply that fails to decode changes nothing, so the
	 * existing comments stay.
	 */
	void OnHeadPingLun(Message msg) {
		if (msg.obj == null) {
			((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
					.onHeaderRefreshComplete();
			Toast.makeText(this, "请求失败,请检查您的网络连接是否正常！", Toast.LENGTH_SHORT)
					.show();
		} else {
			PlayComCommentNode pingLunNode = new PlayComCommentNode();
			if (pingLunNode.DecodeJson((String) msg.obj)) {
				// Page 1 has just been loaded, so the counter goes back to 1 and the next pull-up
				// asks for page 2.
				miNextPingLunPage = 1;
				// The whole list is replaced rather than appended to, so pull-down never
				// duplicates comments.
				mAdapter.RemoveAllPinLun();
				mAdapter.AddPinLuns(pingLunNode.mPlaycomCommentList);
				// 判断是否是尾页
				if (pingLunNode.IsEnd()) {
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
							.setEnablePullLoadMoreDataStatus(false);
				}
			}
		}
	}

	/**
	 * Counterpart of OnHeadPingLun for the next page: the new comments are appended. The footer
	 * spinner is stopped on every path.
	 */
	void OnFootPingLun(Message msg) {
		if (msg.obj == null) {
			((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
					.onFooterRefreshComplete();
			// Undoes the increment from onFooterRefresh. For example, if the counter moved from 2
			// to 3 and the request failed, it drops back to 2 and the next pull asks for page 3
			// again.
			miNextPingLunPage--;
			Toast.makeText(this, "请求失败,请检查您的网络连接是否正常！", Toast.LENGTH_SHORT)
					.show();
		} else {
			((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
					.onFooterRefreshComplete();
			PlayComCommentNode playNode = new PlayComCommentNode();
			if (playNode.DecodeJson((String) msg.obj)) {
				// An empty page adds nothing and does not notify the adapter.
				if (playNode.mPlaycomCommentList.size() > 0) {
					mAdapter.AddPinLuns(playNode.mPlaycomCommentList);
					mAdapter.notifyDataSetChanged();
				}
				// 判断是否是尾页
				if (playNode.IsEnd()) {
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
							.setEnablePullLoadMoreDataStatus(false);
				}
			} else {
				// An undecodable reply also steps the counter back, so that page is asked for
				// again.
				miNextPingLunPage--;
			}

		}
	}

	// 设置 listview头部
	void SetListViewHead(PlayPlayNode.PlayPlayPlay playHead) {

		// mPlayHead is stored before the id check, so it holds even a header that is then
		// rejected. In that case the header views and the bottom-button listeners are never set,
		// and those buttons cannot be clicked until a valid load arrives.
		mPlayHead = playHead;
		if (playHead.strID == null || playHead.strID.equals("")) {
			((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist))
					.onHeaderRefreshComplete();
			Toast.makeText(this, "数据请求失败", Toast.LENGTH_LONG).show();
			return;
		}
		((TextView) mListViewHeader
				.findViewById(R.id.xianxiahuodong_fname)).setText(playHead.strUname); // 发起人
		((TextView) mListViewHeader
				.findViewById(R.id.xiaxiahuodongfaqishijian)).setText(playHead.strCdate);// 发起时间
		((TextView) mListViewHeader
				.findViewById(R.id.xianxiahuodongbiaoti)).setText(playHead.strTitle); // 活动标题
		((TextView) mListViewHeader
				.findViewById(R.id.xianxiakaishi_time)).setText(playHead.strApplystart);//报名开始时间
		((TextView) mListViewHeader
				.findViewById(R.id.xianxiakaishi_timeend)).setText(playHead.strApplyend);//报名截止时间
		((TextView) mListViewHeader
				.findViewById(R.id.xianxaihuodongjieshu_times)).setText(playHead.strPlaystart);//活动开始时间
		((TextView) mListViewHeader
				.findViewById(R.id.xianxaihuodongjieshu_timesend)).setText(playHead.strPlayend);//活动结束时间
		((TextView) findViewById(R.id.txt_my_meg))
				.setText(playHead.strComcount);// 评论数
		((TextView) findViewById(R.id.txt_njc_zan))
				.setText(playHead.strIncount);// 参与数

		((TextView) mListViewHeader
				.findViewById(R.id.xianxiahuodong_didian)).setText(playHead.strAddress);// 活动地点
		((TextView) mListViewHeader
				.findViewById(R.id.txt_pricpiclu)).setText(playHead.strPrice);
		// 活动详情
		((TextView) mListViewHeader
				.findViewById(R.id.yiqiwanpinglundexiangqing))
				.setText(playHead.strInfo);
		// Kept in static fields, so they hold the last shown header until the next valid load.
		mstrTouid = playHead.strUid;
		mstrFtitle = playHead.strTitle;
		// 详情超过5行时折叠并显示展开按钮
		((TextView) mListViewHeader
				.findViewById(R.id.yiqiwanpinglundexiangqing)).post(new Runnable() {

			@Override
			public void run() {
				// Posted because getLineCount is only correct after the text has been laid out.
				// Four lines hide the toggle; five or more fold the text to five lines and show
				// it.
				if (((TextView) mListViewHeader
						.findViewById(R.id.yiqiwanpinglundexiangqing))
						.getLineCount() < 5) {
					((TextView) mListViewHeader
							.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa))
							.setVisibility(View.GONE);
				} else {
					((TextView) mListViewHeader
							.findViewById(R.id.yiqiwanpinglundexiangqing))
							.setMaxLines(5);
					((TextView) mListViewHeader
							.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa))
							.setVisibility(View.VISIBLE);
				}
			}
		});

		// 设置活动的类型
		int iPlayType = Integer.parseInt(playHead.strType);
		// Integer.parseInt throws on a null or non-numeric type. Values other than 0 to 3 leave
		// the type label as it was, and the status chain below likewise leaves its label unchanged
		// for values outside 1 to 5.
		switch (iPlayType) {
		case 0:
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongtype)).setText("业主活动"); // 业主活动 type=0
			break;
		case 1:
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongtype)).setText("物业活动");// 物业活动 type=1
			break;
		case 2:
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongtype)).setText("社区活动");// 社区活动 type=2
			break;
		case 3:
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongtype)).setText("站方活动"); // 站方活动 type=3
			break;
		}
		// 设置活动状态 1报名未开始 2正在报名 3报名已结束 4活动正在进行 5活动已结束
		if (playHead.iPstatus == 1) {
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongstate)).setText("报名未开始 ");
		} else if (playHead.iPstatus == 2) {
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongstate)).setText("正在报名 ");
		} else if (playHead.iPstatus == 3) {
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongstate)).setText("报名已结束");
		} else if (playHead.iPstatus == 4) {
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongstate)).setText("活动正在进行");
		} else if (playHead.iPstatus == 5) {
			((TextView) mListViewHeader
					.findViewById(R.id.txt_huodongstate)).setText("活动已结束");
		}
		// 设置图片
		if (playHead.strPic != null) {
			if (!"".equals(playHead.strPic)) {
				// The column count depends on the number of comma-separated pictures: 2 or 4 give
				// two columns, 3 gives three, more than 4 gives three and passes the count, and 1
				// gives one column. A value made only of commas splits to zero entries, so no
				// branch matches and the grid keeps its earlier visibility.
				String[] list = playHead.strPic.split(",");
				// 图片为2张或 4张时,默认显示两列
				if (2 == list.length || list.length == 4) {
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews)).setNumColumns(2);
					YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
							list);
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews))
							.setAdapter(picAdapter);
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews))
							.setVisibility(View.VISIBLE);
				} else if (list.length == 3) {
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews)).setNumColumns(3);
					YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
							list);
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews))
							.setAdapter(picAdapter);
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews))
							.setVisibility(View.VISIBLE);
				} else if (4 < list.length) {
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews)).setNumColumns(3);
					YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
							list, list.length);
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews))
							.setAdapter(picAdapter);
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews))
							.setVisibility(View.VISIBLE);
				} else if (list.length == 1) {
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews)).setNumColumns(1);
					// For one picture the adapter gets the whole strPic string as its only entry.
					list = new String[] { playHead.strPic };
					YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
							list, list.length);
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews))
							.setAdapter(picAdapter);
					((GridView) mListViewHeader
							.findViewById(R.id.gridviews))
							.setVisibility(View.VISIBLE);
				}
			} else {
				((GridView) mListViewHeader
						.findViewById(R.id.gridviews)).setVisibility(View.GONE);
			}
		} else {
			((GridView) mListViewHeader.findViewById(R.id.gridviews))
					.setVisibility(View.GONE);
		}

		// 发起人头像,无头像时按性别显示默认图 1女 0男
		String strUhead = playHead.strUhead;
		// Avatar choice: a non-empty URL is loaded with wqmorenpic as placeholder. Otherwise sex
		// "1" or "0" picks the girl or man drawable. A null sex, "9" or any other value falls back
		// to pic_qian, and these fallbacks pass an empty URL with the chosen drawable.
		if (playHead.strUhead != null && !"".equals(strUhead)) {
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) mListViewHeader
							.findViewById(R.id.user_xianxiahead), strUhead,
					R.drawable.wqmorenpic);
			((ImageView) mListViewHeader
					.findViewById(R.id.user_xianxiahead))
					.setScaleType(ScaleType.CENTER_CROP);
		} else if (playHead.strSex != null && !"9".equals(playHead.strSex)) {
			if (playHead.strSex.equals("1")) {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) mListViewHeader
								.findViewById(R.id.user_xianxiahead), "",
						R.drawable.iv_girlpic);
				((ImageView) mListViewHeader
						.findViewById(R.id.user_xianxiahead))
						.setScaleType(ScaleType.CENTER_CROP);
			} else if (playHead.strSex.equals("0")) {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) mListViewHeader
								.findViewById(R.id.user_xianxiahead), "",
						R.drawable.iv_manpic);
				((ImageView) mListViewHeader
						.findViewById(R.id.user_xianxiahead))
						.setScaleType(ScaleType.CENTER_CROP);
			} else {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) mListViewHeader
								.findViewById(R.id.user_xianxiahead), "",
						R.drawable.pic_qian);
				((ImageView) mListViewHeader
						.findViewById(R.id.user_xianxiahead))
						.setScaleType(ScaleType.CENTER_CROP);
			}
		} else {
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) mListViewHeader
							.findViewById(R.id.user_xianxiahead), "",
					R.drawable.pic_qian);
			((ImageView) mListViewHeader
					.findViewById(R.id.user_xianxiahead))
					.setScaleType(ScaleType.CENTER_CROP);
		}

		// 图片点击、全文按钮及底部按钮事件
		((GridView) mListViewHeader.findViewById(R.id.gridviews)).setTag(playHead);
		((GridView) mListViewHeader.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);
		((TextView) mListViewHeader
				.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.l_njc_zuo))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.l_njc_center_fx2))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.l_njc_you))
				.setOnClickListener(this);
	}

	public String mstrID = "";
	
	/**
	 * 图片选择事件
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.gridviews:
				// The tag is the PlayPlayPlay set in SetListViewHead; strPicbig is handed to the
				// viewer as the list of pictures to page through.
				PlayPlayPlay info = (PlayPlayPlay) parent.getTag();
				Intent intent = new Intent(YiQiWanXiangXiActivity.this, PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				// The tapped grid position is the viewer's starting picture.
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				startActivity(intent);
				break;
			}
		}
	};
	
	public String mstrFrom = "";
	private String mstrRedirectUrl = "";
	private String mstrPicUrl = "";

	/**
	 * PopupWindow 初始化
	 */
	private void initFontPM() {
		// The popup is built only once; later calls reuse it and only show it again.
		if (popupMenuzhifu == null) {
			LayoutInflater inflater = (LayoutInflater) getApplication()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.set_font, null);
			((LinearLayout) v.findViewById(R.id.rl_toumdu))
					.getBackground().setAlpha(50);
			((RelativeLayout) v.findViewById(R.id.img_font_small))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			((RelativeLayout) v.findViewById(R.id.img_font_medium))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			((RelativeLayout) v.findViewById(R.id.img_font_big))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			// Sized from the screen: on a 1080 by 1920 display it is 1080 × 1/6 = 180 pixels wide
			// and 1920 / 4 = 480 pixels tall.
			popupMenuzhifu = new PopupWindow(v,
					getApplication().getResources().getDisplayMetrics().widthPixels * 1 / 6,
					getApplication().getResources().getDisplayMetrics().heightPixels / 4,
					true);
		}

		// A background drawable is set because older PopupWindow versions only dismiss on an
		// outside touch or back press when one is present.
		popupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
		popupMenuzhifu.setFocusable(true);
		popupMenuzhifu.setOutsideTouchable(true);
		popupMenuzhifu.update();
		// The window is placed with its right edge at tv_right's left edge: x is tv_right's screen
		// x minus the popup width, and y is level with tv_right's top.
		int[] location = new int[2];
		((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);
		// 显示在点击区域的左边
		popupMenuzhifu.showAtLocation(((TextView) findViewById(R.id.tv_right)),
				Gravity.NO_GRAVITY, location[0] - popupMenuzhifu.getWidth(),
				location[1]);
	}

	/**
	 * 
	 * @categary 获取评论数据
	 * @param playComList
	 *            评论Node
	 * @return PlaycomComment
	 */
	List<PlaycomComment> GetPinLunList(List<PlayPlaycom> playComList) {
		// Converts the comments embedded in a detail reply into the same PlaycomComment type that
		// paged comment replies produce, so the adapter takes both. The node exists only to own
		// the inner-class instances and the list that is returned.
		PlayComCommentNode node = new PlayComCommentNode();
		for (int i = 0; i < playComList.size(); i++) {
			// PlaycomComment is an inner class, so each instance needs an enclosing
			// PlayComCommentNode, created with node.new.
			PlaycomComment infoComment = node.new PlaycomComment();
			infoComment.strCdate = playComList.get(i).strCdate;
			infoComment.strContent = playComList.get(i).strContent;
			infoComment.strName = playComList.get(i).strName;
			infoComment.strPic = playComList.get(i).strPic;
			infoComment.strID = playComList.get(i).strID;
			infoComment.strUid = playComList.get(i).strUid;
			infoComment.strSex = playComList.get(i).strSex;
			infoComment.strXiaoquName = playComList.get(i).strXiaoquName;
			infoComment.strUhead = playComList.get(i).strUhead;
			infoComment.strTouid = playComList.get(i).strTouid;
			infoComment.strToname=playComList.get(i).strToname;
			infoComment.strPicbig=playComList.get(i).strPicbig;

			node.mPlaycomCommentList.add(infoComment);
		}
		return node.mPlaycomCommentList;
	}

	/**
	 * @categary 设置listview头部及评论数据
	 * @param msg
	 *            活动详情请求结果
	 * 
	 */
	void OnFirstRefresh(Message msg) {
		// The header is filled only when the detail reply decodes. The list is then cleared and
		// refilled with the comments that came inside the same reply.
		PlayPlayNode Node = new PlayPlayNode();
		if (Node.DecodeJson((String) msg.obj)) {
			SetListViewHead(Node.mPlay);
		}
		// 将数据添加到列表
		mAdapter.RemoveAllPinLun();
		mAdapter.notifyDataSetChanged();
		mAdapter.AddPinLuns(GetPinLunList(Node.mPlaycomList));
	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the click first; the switch below handles only this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.yiqiwanpinglundexiangqingaaaaaa:
			// First tap: the count becomes 1, which is odd, so the text expands and the label
			// reads "收起". Second tap: the count becomes 2, which is even, so the text folds back
			// to five lines.
			miCount++;
			if (miCount % 2 == 0) {
				((TextView) mListViewHeader
						.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa))
						.setText("展开");
				((TextView) mListViewHeader
						.findViewById(R.id.yiqiwanpinglundexiangqing))
						.setMaxLines(5);
			} else {
				((TextView) mListViewHeader
						.findViewById(R.id.yiqiwanpinglundexiangqing))
						.setMaxLines(100000);
				((TextView) mListViewHeader
						.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa))
						.setText("收起");
			}
			break;
		case R.id.l_njc_zuo:
			GlobApplication App = (GlobApplication) getApplicationContext();
			// A null, empty or "0" user id counts as not logged in and opens LoginActivity instead
			// of joining. The share and comment buttons use the same test.
			if (App.GetLoginInfo().strID == null
					|| "".equals(App.GetLoginInfo().strID)
					|| "0".equals(App.GetLoginInfo().strID)) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				((LinearLayout) findViewById(R.id.l_njc_zuo))
						.setBackgroundColor(Color.parseColor("#68ccf1"));
				((LinearLayout) findViewById(R.id.l_njc_you))
						.setBackgroundColor(Color.parseColor("#00adec"));
				((LinearLayout) findViewById(R.id.l_njc_center_fx2))
						.setBackgroundColor(Color.parseColor("#00adec"));
				// Every status except 2 (registration open) is handled: 1, 3, 4 and 5 only show a
				// toast, and any other value falls through to the join screen.
				if (mPlayHead.iPstatus == 1) {
					Toast.makeText(this, "未到报名时间", Toast.LENGTH_LONG).show();
				} else if (mPlayHead.iPstatus == 3) {
					Toast.makeText(this, "报名已结束", Toast.LENGTH_LONG).show();
				} else if (mPlayHead.iPstatus == 4) {
					Toast.makeText(this, "活动正在进行", Toast.LENGTH_LONG).show();
				} else if (mPlayHead.iPstatus == 5) {
					Toast.makeText(this, "活动已结束", Toast.LENGTH_LONG).show();
				} else {
					// The activity details are passed through PlayPayActivity's static fields, not
					// through intent extras.
					PlayPayActivity.blXiangxi = true;
					PlayPayActivity.mstrPid = mPlayHead.strID;
					PlayPayActivity.mstrPidprice = mPlayHead.strPrice;
					PlayPayActivity.mstrTotalrenshu = mPlayHead.strPcount;
					PlayPayActivity.mstrYicanyurenshu = mPlayHead.strIncount;
					PlayPayActivity.mstrGoods = mPlayHead.strTitle;
					Intent intent = new Intent();
					intent.putExtra("一起玩参加", "一起玩详细参加");
					intent.setClass(this, PlayPayActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.l_njc_center_fx2:
			GlobApplication ApplicationLe = (GlobApplication) getApplicationContext();
			if (ApplicationLe.GetLoginInfo().strID == null
					|| "".equals(ApplicationLe.GetLoginInfo().strID)
					|| "0".equals(ApplicationLe.GetLoginInfo().strID)) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				((LinearLayout) findViewById(R.id.l_njc_zuo))
						.setBackgroundColor(Color.parseColor("#00adec"));
				((LinearLayout) findViewById(R.id.l_njc_you))
						.setBackgroundColor(Color.parseColor("#00adec"));
				((LinearLayout) findViewById(R.id.l_njc_center_fx2))
						.setBackgroundColor(Color.parseColor("#68ccf1"));
				// The share link is built from mstrID, so it points at the id this screen was
				// opened with.
				String strRedirectUrl = String.format("play/activityview?key=" + mstrID);
				mstrRedirectUrl = String.format("%s%s", "http://community.example/public/",strRedirectUrl);
				// Formatting with %s turns a null strPic into the text "null" rather than passing
				// null.
				mstrPicUrl = String.format("%s", mPlayHead.strPic);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				SharedActivity.mblYiQiWanxiangxiFresh = true;
				bundle.putString("title", mPlayHead.strTitle);
				bundle.putString("content", mPlayHead.strInfo);
				bundle.putString("imgurl", mstrPicUrl);
				bundle.putString("redirecturl", mstrRedirectUrl);
				intent.putExtras(bundle);
				intent.setClass(this, SharedActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.l_njc_you:
			GlobApplication Application = (GlobApplication) getApplicationContext();
			if (Application.GetLoginInfo().strID == null
					|| "".equals(Application.GetLoginInfo().strID)
					|| "0".equals(Application.GetLoginInfo().strID)) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				((LinearLayout) findViewById(R.id.l_njc_zuo))
						.setBackgroundColor(Color.parseColor("#00adec"));
				((LinearLayout) findViewById(R.id.l_njc_you))
						.setBackgroundColor(Color.parseColor("#68ccf1"));
				((LinearLayout) findViewById(R.id.l_njc_center_fx2))
						.setBackgroundColor(Color.parseColor("#00adec"));
				Intent intent = new Intent();
				// 将活动的对象传入下一个Activity
				Application.SetActivityIntent("YIQIWANXIANGXI_INFO", mPlayHead);
				Bundle mBundle = new Bundle();// 创建Bundle对象
				mBundle.putString("评论邻里圈", "一起玩列表");// 装载数据
				mBundle.putString("一起玩的标题", mPlayHead.strTitle);
				mBundle.putString("被评论人的id", mPlayHead.strUid);
				mBundle.putString("活动的id", mPlayHead.strID);
				mBundle.putString("评论一起玩", "一起玩详细");
				// The origin marker is forwarded only when onCreate received that exact extra;
				// otherwise mstrFrom keeps its empty default.
				if (mstrFrom.equals("来自邻里圈的一起玩详情评论")) {
					mBundle.putString("来自邻里圈的一起玩详情评论", "来自邻里圈的一起玩详情评论");
				}
				intent.putExtras(mBundle);// 传入Bundle对象
				intent.setClass(this, PingLunOrCanYuActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same result handling as the back arrow. A repeat count of 0 ignores the repeats sent
		// while the back key is held down.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			boolean jude = getIntent().getBooleanExtra("JUDE", false);
			if (jude) {
				Intent it = new Intent();
				it.putExtra("ID", mstrID);
				it.putExtra("Comment", ((TextView) findViewById(R.id.txt_my_meg))
						.getText().toString());
				setResult(22, it);
			}
			finish();
		}
		// False is returned for every key, including back after finish has been called.
		return false;
	}

}
