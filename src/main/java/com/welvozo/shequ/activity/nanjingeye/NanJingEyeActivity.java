/*
 * Shows a paged news list with an advert carousel above it, and opens detail screens from carousel
 * taps. Request fetches a page on a worker thread and posts the raw string to mHandler. A header
 * reply rebuilds the carousel, replaces the list and sets the next page to 2. A footer reply
 * appends rows, advances the page and disables load-more when the node reports the end. Carousel
 * items carry a JSON tag built in Adv, which OnViewPageClick parses and Jump routes by type.
 * onActivityResult patches one row's comment or like count from static flags that another screen
 * sets.
 */
package com.welvozo.shequ.activity.nanjingeye;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.NanjingGuanZhuAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.NewsNJPageNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NanJingEyeActivity extends BaseActivity implements ViewPagerLayout.OnViewPageClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView mListView;
	private NanjingGuanZhuAdapter mNJGuanZhuAdapter;
	/**
	 * Set when the user closes the advert area and cleared in onDestroy. Adv does not read it, so
	 * a later header reply with adverts makes the area visible again.
	 */
	private Boolean mbJude = false;
	PullToRefreshView mRefreshView;
	/**
	 * Set outside this class, and read and cleared in onActivityResult. Only when one is true does
	 * the matching count in the returned row change.
	 */
	public static boolean mblAddComment = false;
	public static boolean mblAddZan = false;
	private ImageView mAdvdele;
	/**
	 * Message.what codes. The header code also makes Request ask for page 1.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	/**
	 * The page the next footer request asks for. A header refresh asks for page 1 itself; this is
	 * set to 2 after a successful first page, and advanced by each successful footer load.
	 */
	private int miNextPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_nanjingeye, "温州头条", false, true);
		InitController();
		ResetItems();
		SelectItem(3);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the same setup calls as onCreate when the activity is re-delivered an intent.
		ResetItems();
		SelectItem(3);
	};

	public void InitController() {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAdvdele = (ImageView) findViewById(R.id.image_dele);
		mAdvdele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the whole advert container and remembers that it was closed, for AdvShow.
				findViewById(R.id.l_nj_gg).setVisibility(View.GONE);
				mbJude = true;
			}
		});

		mRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		mListView = (ListView) findViewById(R.id.lv_nj);
		mNJGuanZhuAdapter = new NanjingGuanZhuAdapter();
		mListView.setAdapter(mNJGuanZhuAdapter);
		mNJGuanZhuAdapter.notifyDataSetChanged();
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		AdvShow();
	}

	public void Request(final int iRequsest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				// Header requests always ask for page 1, and footer requests ask for miNextPage.
				String mstrRequest = NewsNJPageNode.Request(
						NanJingEyeActivity.this,
						iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage);
				message.what = iRequsest;
				message.obj = mstrRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:// 南京头条刷新
				// Stops the pull-down indicator before any result check, so it ends on failure
				// too.
				mRefreshView.onHeaderRefreshComplete();
				// A null response shows a failure message. A pull-down refresh requests the first
				// page again.
				if (null == msg.obj) {
					Toast.makeText(NanJingEyeActivity.this.getApplicationContext(),
							"请求失败", Toast.LENGTH_SHORT).show();
				} else {
					NewsNJPageNode mNewsMyPageNode = new NewsNJPageNode();
					if (mNewsMyPageNode.DecodeJson((String) msg.obj)) {
						// iRet 0 is success. 11 opens the login popup, and other values are
						// ignored.
						if (mNewsMyPageNode.iRet == 0) {
							// Rebuilds the carousel from this reply before the list is replaced.
							Adv(mNewsMyPageNode.mAdversList);
							miNextPage = 2;
							mNJGuanZhuAdapter.RemoveAll();
							mNJGuanZhuAdapter
									.AddListNJNewsNodes(mNewsMyPageNode.mNJEyeNodesList);
							mNJGuanZhuAdapter.notifyDataSetChanged();
						} else if (11 == mNewsMyPageNode.iRet) {
							ToastUtil.initPopupLogion(NanJingEyeActivity.this);
						}
					} else {
						Toast.makeText(NanJingEyeActivity.this.getApplicationContext(),
								"请求失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;

			case NEWSMY_NEWSMYPAGE_FOOTREFRESH://南京头条加载
				mRefreshView.onFooterRefreshComplete();
				NewsNJPageNode mNewsMyPageNode = new NewsNJPageNode();
				if (mNewsMyPageNode.DecodeJson((String) msg.obj)) {
					if (mNewsMyPageNode.iRet == 0) {
						mNJGuanZhuAdapter.AddListNJNewsNodes(mNewsMyPageNode.mNJEyeNodesList);
						mNJGuanZhuAdapter.notifyDataSetChanged();
						// Advanced only on a successful load, so a failed footer retries the same
						// page.
						miNextPage++;

						if (mNewsMyPageNode.IsEnd()) {
							// Turns off load-more at the last page. onHeaderRefresh turns it back
							// on.
							mRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					} else if (11 == mNewsMyPageNode.iRet) {
						ToastUtil.initPopupLogion(NanJingEyeActivity.this);
					}

				} else {
					Toast.makeText(NanJingEyeActivity.this.getApplicationContext(),
							"请求失败", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;

			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		// Load-more is re-enabled when the pull-down starts, before its reply arrives.
		mRefreshView.setEnablePullLoadMoreDataStatus(true);
	}

	public void AdvShow() {
		if (mbJude) {
			findViewById(R.id.l_nj_gg).setVisibility(View.GONE);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mbJude = false;
	};

	public void Adv(List<NewsNJPageNode.MyNewsAdversNode> AdvList) {
		ViewPagerLayout viewPager = (ViewPagerLayout) findViewById(R.id.avd_nj);
		viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
		viewPager.SetAutoChange(3000);
		List<ViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		/**
		 * 当广告是空的或者null的时候隐藏整体广告布局
		 * */
		if (AdvList.size() != 0 && AdvList != null) {
			findViewById(R.id.l_nj_gg).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.l_nj_gg).setVisibility(View.GONE);
		}
		for (int i = 0; i < AdvList.size(); i++) {
			ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
			item.Tag = AdvList.get(i).strUrl;
			// Tag is first set to the URL and then replaced here by a JSON string, so
			// OnViewPageClick always receives the JSON form.
			final String strTag = String
					.format("{\"hint\":{\"type\":\"%s\",\"url\":\"%s\",\"id\":\"%s\"}}",
							AdvList.get(i).strTtype, AdvList.get(i).strUrl,
							AdvList.get(i).strId);

			item.Tag = strTag;
			item.strImgSrc = AdvList.get(i).strPic;
			pagerItemList.add(item);
		}
		viewPager.AddItem(pagerItemList);
		viewPager.SetOnViewPageClickListener(this);
	}

	@Override
	public void OnViewPageClick(Object tag) {
		JSONObject jsonRoot;
		String strType = "";
		String strUrl = "";
		String strId = "";
		try {
			// Without a "hint" object, every field stays "", and Jump's parse of "" fails and
			// returns.
			jsonRoot = new JSONObject((String) tag);
			if (jsonRoot.has("hint")) {
				JSONObject json = jsonRoot.getJSONObject("hint");
				strType = json.getString("type");
				strUrl = json.getString("url");
				strId = json.getString("id");
			}
			if (!"0".equals(strId)) {
				Jump(strType, strUrl, strId);
			} else {
				// An id of "0" means it is taken from the URL after the last '='. For "a?id=57"
				// the id becomes "57". With no '=', lastIndexOf gives -1 and the whole URL is
				// used.
				int endweizhiIndex = strUrl.lastIndexOf("=");// 获得等号的位置
				strId = strUrl.substring(endweizhiIndex + 1, strUrl.length());// 在进行字符串截取
				Jump(strType, strUrl, strId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转详情界面
	 */
	public void Jump(String strTtype, String strUrl, String strId) {
		// A type that is not an int, or an unlisted type, does nothing.
		int iType;
		try {
			iType = Integer.parseInt(strTtype);
		} catch (NumberFormatException e) {
			return;
		}
		switch (iType) {
		case 1:
			// 网页
			Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(strUrl));
			startActivity(browserIntent);
			break;

		case 2:
			// 南京头条
			Intent intent = new Intent(this, NanJingXinWenContentActivity.class);
			intent.putExtra("id", strId);
			startActivity(intent);
			break;

		case 3:
			// 易企玩
			Intent intent2 = new Intent(this, YiQiWanXiangXiActivity.class);
			intent2.putExtra("id", strId);
			startActivity(intent2);
			break;

		case 4://邻居说
			Intent LinjuIntent = new Intent(this, LinJuShuoXiangXiActivity.class);
			// This screen receives its id through a static field rather than an intent extra, so
			// the field must be set before startActivity.
			LinJuShuoXiangXiActivity.mstrSid = strId;
			startActivity(LinjuIntent);
			break;
		case 6://新闻详情
			Intent loIntent = new Intent(this, MyNewsContentActivity.class);
			// The static flag is set before launch so the news screen sees it on creation.
			MyNewsContentActivity.mbIsHome = true;
			loIntent.putExtra("id", strId);
			startActivity(loIntent);
			break;
		case 8:
			try {
				// Type 8 ignores both the URL and the id. A launch failure is caught and only
				// logged.
				Intent xiyi = new Intent(this, LhHouseActivity.class);
				startActivity(xiyi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result reloads page 1. Otherwise the extras "Coment", "Zan" and "Position" update
		// a single row in place.
		if (requestCode == NanJingXinWenContentActivity.miNJERequestCode) {
			if (data == null) {
				Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
			} else {
				Bundle bundle = data.getExtras();
				String mstrComent = bundle.getString("Coment");
				String mstrZan = bundle.getString("Zan");
				int miPosition = bundle.getInt("Position");
				if (mblAddComment) {
					mNJGuanZhuAdapter.AddPinLunCount(mstrComent, miPosition);
				}
				if (mblAddZan) {
					mNJGuanZhuAdapter.AddZanCount(mstrZan, miPosition);
				}
				// Both flags are cleared after every result with data, so each result applies at
				// most once.
				mblAddZan = false;
				mblAddComment = false;
			}
		}
	}
}
