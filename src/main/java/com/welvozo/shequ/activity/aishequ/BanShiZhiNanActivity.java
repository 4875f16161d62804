/*
 * Lists service-guide offices in a pull-to-refresh list with an ad carousel above it. A head
 * refresh fetches page 1 on a worker thread, and mHandler replaces the adapter's rows and rebuilds
 * the carousel; a pull from the footer fetches miNextPage and appends. Both paths stop the
 * matching refresh indicator first, toast on a null result, and turn off load-more once a decoded
 * page reports IsEnd. Tapping a carousel item parses its tag as JSON, and Jump starts the screen
 * chosen by its type.
 */
package com.welvozo.shequ.activity.aishequ;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.BanShiZhiNanAdapter;
import com.welvozo.shequ.adapter.ViewPageAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.AiSheQuBSZNNodelist;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 功能描述：办事指南主界面
*/

public class BanShiZhiNanActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ViewPagerLayout.OnViewPageClickListener  {
	private ImageView mAdvdele;
	private ListView mListView = null;
	private BanShiZhiNanAdapter mBSZNAdapter = null;
	PullToRefreshView mRefreshView;
	private String mStrPicAdver = "";
	/**
	 * Set when the user closes the ad row and cleared in onDestroy; AdvShow hides the row while it
	 * is true.
	 */
	private Boolean mbBoolean = false;
	/**
	 * Both values are sent as Message.what, so they pick the branch in mHandler as well as the
	 * page requested.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	ViewPageAdapter mViewpageAdapter;
	AiSheQuBSZNNodelist madverNode;
	/**
	 * The page load-more requests next. A head refresh asks for page 1, and a successful first page
	 * sets it to 2. Each successful load-more adds 1, so two more pages give 4.
	 */
	private int miNextPage = 1; // 下一页页码
	/**
	 * Every decoded page is appended here, from head refreshes and load-mores alike; it is not
	 * cleared on a head refresh, and the adapter is filled separately.
	 */
	private List<AiSheQuBSZNNodelist.Office> mOfficeList = new ArrayList<AiSheQuBSZNNodelist.Office>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 初始化界面
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_banshizhinan, "办事指南", false, false);
		InitController();
		ResetItems();
		SelectItem(3);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}
	public void InitController() {// 加载控件
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {// 返回

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		this.HiddenBottom();
		mAdvdele = (ImageView) findViewById(R.id.banshi_image_dele);
		mAdvdele.setOnClickListener(new View.OnClickListener() {//广告关闭
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.banshi_adv_liner).setVisibility(View.GONE);
				mbBoolean = true;
			}
		});
		mRefreshView = (PullToRefreshView) findViewById(R.id.bszn_pull_refresh_viewaa);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		this.mListView = (ListView) findViewById(R.id.banshi_listview);
		this.mBSZNAdapter = new BanShiZhiNanAdapter();
		this.mListView.setAdapter(this.mBSZNAdapter);
		// The first request is a head refresh, so the list and carousel fill through the same path
		// as a pull-down.
		this.mBSZNAdapter.notifyDataSetChanged();
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		AdvShow();
	}
	public void Request(final int iRequsest) { // 请求
		new Thread(new Runnable() {
			public void run() {
				android.os.Message message = new android.os.Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				// A head request always asks for page 1, and any other code sends miNextPage as it
				// is when this thread runs; the four login codes from GlobApplication go with
				// every request.
				String mstrRequest = AiSheQuBSZNNodelist.Request(BanShiZhiNanActivity.this,iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage, App.GetLoginInfo().strWcode, App.GetLoginInfo().strCCode, App.GetLoginInfo().strScode, App.GetLoginInfo().strAcode);
				message.what = iRequsest;
				message.obj = mstrRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	Handler mHandler = new Handler() {//请求后的处理
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				// Completing the indicator before checking the result stops the spinner even when
				// the request failed.
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj == null) {
					BanShiZhiNanActivity mModel = new BanShiZhiNanActivity();
					Toast.makeText(BanShiZhiNanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				} else {
					final AiSheQuBSZNNodelist mBsznNodelist = new AiSheQuBSZNNodelist();
					if (mBsznNodelist.DecodeJson((String) msg.obj)) {
						Adv(mBsznNodelist.mAdverList);
						// Resetting to 2 here means the next load-more continues from the fresh
						// first page rather than from an older count.
						miNextPage = 2;
						mOfficeList.addAll(mBsznNodelist.mOfficeList);
						// RemoveAll before AddListOffices makes a head refresh replace the rows
						// instead of appending them.
						mBSZNAdapter.RemoveAll();
						mBSZNAdapter.AddListOffices(mBsznNodelist.mOfficeList);
						mBSZNAdapter.notifyDataSetChanged();
						if (mBsznNodelist.IsEnd()) {
							PullToRefreshView pullToRefreshView = (PullToRefreshView) findViewById(R.id.bszn_pull_refresh_viewaa);
							pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(BanShiZhiNanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				} else {
					final AiSheQuBSZNNodelist mBsznNodelist = new AiSheQuBSZNNodelist();
					if (mBsznNodelist.DecodeJson((String) msg.obj)) {
						mOfficeList.addAll(mBsznNodelist.mOfficeList);
						mBSZNAdapter.AddListOffices(mBsznNodelist.mOfficeList);
						mBSZNAdapter.notifyDataSetChanged();
						// The counter moves only after a successful decode, so a null or
						// undecodable load-more asks for the same page again.
						miNextPage++;
						if (mBsznNodelist.IsEnd()) {
							PullToRefreshView pullToRefreshView = (PullToRefreshView) findViewById(R.id.bszn_pull_refresh_viewaa);
							pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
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
		// Load-more is re-enabled before the request, and the head request asks for page 1.
		PullToRefreshView pullToRefreshView = (PullToRefreshView) findViewById(R.id.bszn_pull_refresh_viewaa);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);

	}
	public void AdvShow(){
		if(mbBoolean){
			findViewById(R.id.banshi_adv_liner).setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mbBoolean = false;
	}
	/**
	 * Runs on every successful head refresh, and each run passes a new item list to AddItem.
	 */
	public void Adv(List<AiSheQuBSZNNodelist.Adver> AdvList) {
		ViewPagerLayout   mViewPagerLayout = (ViewPagerLayout) findViewById(R.id.banshi_adv);
		mViewPagerLayout.SetDotInfo(R.drawable.normal, R.drawable.focused);// 设置小点的图片
		mViewPagerLayout.SetAutoChange(3000);// 设置自动翻页
		List<ViewPagerLayout.ViewPagerItem> mItemList1 = new LinkedList<ViewPagerLayout.ViewPagerItem>(); // list集合的数据类型一定要和ViewPagerItem设置为一样
		for (int i = 0; i < AdvList.size(); i++) {
			ViewPagerLayout.ViewPagerItem Item2_1 = new ViewPagerLayout(this).new ViewPagerItem();
			// strUrl is stored as the tag and later parsed by OnViewPageClick as JSON holding a
			// hint object, not opened as a plain link.
			Item2_1.Tag = AdvList.get(i).strUrl;
			Item2_1.strImgSrc = AdvList.get(i).strPic;
			mItemList1.add(Item2_1);
		}
		mViewPagerLayout.AddItem(mItemList1);
		mViewPagerLayout.SetOnViewPageClickListener(this);
	}
	/**
	 * A strTtype that is not an integer does nothing, and so do types 7 and above 8.
	 */
	public void Jump(String strTtype, String strUrl, String strId) {// 不同模块跳转
		int iType;
		try {
			iType = Integer.parseInt(strTtype);
		} catch (NumberFormatException e) {
			return;
		}
		// Types 2, 3, 5 and 6 pass the id as the "id" extra, type 4 hands it over through the
		// static mstrSid instead, and type 6 also sets the static mbIsHome.
		switch (iType) {
		case 1:
			// Type 1 opens strUrl with the system VIEW action, so any app that handles that URI
			// can receive it.
			Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(strUrl));
			startActivity(browserIntent);
			break;
		case 2:// 南京资讯
			Intent intent = new Intent(this, NanJingXinWenContentActivity.class);
			intent.putExtra("id", strId);
			startActivity(intent);
			break;
		case 3:// 衣旗玩
			intent = new Intent(this, YiQiWanXiangXiActivity.class);
			intent.putExtra("id", strId);
			startActivity(intent);
			break;
		case 4:// 邻居说
			Intent LinjuIntent = new Intent(this, LinJuShuoXiangXiActivity.class);
			LinJuShuoXiangXiActivity.mstrSid = strId;
			startActivity(LinjuIntent);
			break;
		case 5:// 社区
			intent = new Intent(this, CommunityNewsCountActivity.class);
			intent.putExtra("id", strId);
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(this, MyNewsContentActivity.class);
			MyNewsContentActivity.mbIsHome = true;
			intent.putExtra("id", strId);
			startActivity(intent);
			break;
		case 8://虚拟社区
			
			// Exceptions from starting LhHouseActivity are only printed, so a failure leaves the
			// user on this screen.
			try {
			
			Intent xiyi = new Intent(this, LhHouseActivity.class);
			startActivity(xiyi);

			}catch(Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void OnViewPageClick(Object tag) {
		try {
			// The tag must be a JSON string; for example, {"hint":{"type":"2","url":"","id":"15"}}
			// opens NanJingXinWenContentActivity with id "15".
			JSONObject jsonRoot = new JSONObject((String) tag);
			String strType = "";
			String strUrl = "";
			String strId = "";
			// Without a hint object the type stays empty, so Jump opens nothing. A hint missing
			// type, url or id throws JSONException, which is only printed.
			if (jsonRoot.has("hint")) {
				JSONObject json = new JSONObject();
				json = jsonRoot.getJSONObject("hint");
				strType = json.getString("type");
				strUrl = json.getString("url");
				strId = json.getString("id");
			}
			Jump(strType, strUrl, strId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
