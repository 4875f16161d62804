/*
 * Shows a two-page "play together" screen: page 0 lists online activities through a ShaiAdapter
 * and page 1 lists offline activities through a YiQiWanAdapter, each with a banner header and
 * pull-to-refresh. Pulls and onCreate start RequetShai or RequetPlay, which fetch a page on a
 * worker thread and post the JSON string to the handler under a refresh-type code. The handler
 * decodes it, rebuilds the banner on a head refresh, and either replaces or appends the adapter
 * rows. Banner taps and their type codes go through Jump to open the matching detail screen.
 */
package com.welvozo.shequ.activity.yiqiwan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.adapter.ShaiAdapter;
import com.welvozo.shequ.adapter.YiQiWanAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.PlayCodesPlayPageNode;
import com.welvozo.shequ.node.ShaiCodesPlayPageNode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LineOnOffActivity extends BaseActivity implements View.OnClickListener,
		ViewPagerLayout.OnViewPageClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	/**
	 * Keys read from GlobApplication in onResume; other screens store a value under them so this
	 * screen can bump comment and join counts on the matching rows.
	 */
	public static final String SHAI_PINGLUN = "LINEONOFF_SHAIPINGLUN";
	public static final String PLAY_PINGLUN = "LINEONOFF_PLAYPINGLUN";
	public static final String JOIN_PINGLUN = "LINEONOFF_JOINPINGLUN";
	/**
	 * These four codes are both the refresh type passed to the request methods and the
	 * Message.what the handler switches on, so each must stay distinct from the others and from
	 * TIMER_BANNERSWITCH.
	 */
	final int YIQIWAN_SHAIACTIVITYHEADREFRESH = 0;
	final int YIQIWAN_YIQIWANACTIVITYHEADREFRESH = 1;
	final int YIQIWAN_SHAIACTIVITYFOOTREFRESH = 2;
	final int YIQIWAN_YIQIWANACTIVITYFOOTREFRESH = 3;
	final int TIMER_BANNERSWITCH = 4;
	/**
	 * Map keys for mHuodongAdapterMap: online activities (page 0, ShaiAdapter) and offline
	 * activities (page 1, YiQiWanAdapter).
	 */
	final String XIANSHANG = "线上活动";
	final String XIANXIA = "线下活动";
	
	View mListViewHeaderShai;
	View mListViewHeaderPlay;
	
	ViewPager mPager;
	/**
	 * Pager pages in display order; the handler reaches them by fixed index, 0 for online and 1
	 * for offline.
	 */
	List<View> mHuodongListViews = new LinkedList<View>();
	
	Map<String, BaseAdapter> mHuodongAdapterMap = new HashMap<String, BaseAdapter>();
	
	int miNextPage = 1;

	ViewPager mViewPageTop;
	List<ImageView> mDotTopViewList;

	@Override
	public void onResume() {
		super.onResume();
		GlobApplication App = (GlobApplication) getApplicationContext();
		Object pinglun = App.GetActivityIntent(SHAI_PINGLUN);
		if (pinglun != null) {
			mAdapterShai.AddPinLunCount((String) pinglun);
		}
		pinglun = App.GetActivityIntent(PLAY_PINGLUN);
		if (pinglun != null) {
			madapterPlay.AddPinLunCount((String) pinglun);
		}
		Object incount = App.GetActivityIntent(JOIN_PINGLUN);
		if (incount != null) {
			madapterPlay.AddInCountCount((String) incount);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_shai, "一起玩", false,true);
		SetHeadLeft(R.drawable.back);
		SetHeadRight("");
		intView();
		
		RequetPlay(YIQIWAN_YIQIWANACTIVITYHEADREFRESH);
		RequetShai(YIQIWAN_SHAIACTIVITYHEADREFRESH);
	}
	
	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	Timer mTimer;
	/**
	 * Posts TIMER_BANNERSWITCH to the handler so the banner page change runs on the handler's
	 * thread rather than the timer thread.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = TIMER_BANNERSWITCH;
			handler.sendMessage(message);
		}
	};
	ShaiAdapter mAdapterShai;
	YiQiWanAdapter madapterPlay;

	/**
	 * Fetches one page of online activities off the main thread. The result string, possibly null,
	 * comes back to the handler with what set to iRefreshType.
	 */
	public void RequetShai(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null){
					tips("用户基本信息获取失败");
					return;
				}
				// A head refresh always asks for page 1. A footer refresh computes the next page
				// from the rows already loaded, at 15 per page: 30 rows give 30/15+1 = 3, and 29
				// rows give 29/15+1 = 2.
				int ipageSize = 1;
				if(YIQIWAN_SHAIACTIVITYFOOTREFRESH == iRefreshType)
				{
					ipageSize = mHuodongAdapterMap.get(XIANSHANG).getCount()/15+1;
				}
				String strResult = ShaiCodesPlayPageNode.RequestXianXia(LineOnOffActivity.this, ipageSize, App.GetLoginInfo().strWcode,
						App.GetLoginInfo().strCCode, App.GetLoginInfo().strScode, App.GetLoginInfo().strAcode);
				Message Message = new Message();
				Message.what = iRefreshType;
				Message.obj = strResult;
				handler.sendMessage(Message);
			}
		}).start();
	}
	
	/**
	 * Same flow as RequetShai, but for offline activities through PlayCodesPlayPageNode.Request,
	 * sizing the next page from the offline adapter.
	 */
	public void RequetPlay(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null){
					tips("用户基本信息获取失败");
					return;
				}
				int ipageSize = 1;
				if(YIQIWAN_YIQIWANACTIVITYFOOTREFRESH == iRefreshType)
				{
					ipageSize = mHuodongAdapterMap.get(XIANXIA).getCount()/15+1;
				}
				String strResult = PlayCodesPlayPageNode.Request(LineOnOffActivity.this, ipageSize, App.GetLoginInfo().strWcode,
						App.GetLoginInfo().strCCode, App.GetLoginInfo().strScode, App.GetLoginInfo().strAcode);
				Message Message = new Message();
				Message.what = iRefreshType;
				Message.obj = strResult;
				handler.sendMessage(Message);
			}
		}).start();
	}
	
	
	@SuppressWarnings("deprecation")
	void intView() {
		LayoutInflater Inflater = LayoutInflater.from(this);
		//线上活动
		mAdapterShai = new ShaiAdapter(this);
		mAdapterShai.SetFragment(this);
		mHuodongAdapterMap.put(XIANSHANG, mAdapterShai);

		View shaiView = Inflater.inflate(R.layout.adapter_viewpage, null);
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		mListViewHeaderShai = getLayoutInflater().inflate(R.layout.headview_shai, null);
		((ListView) shaiView.findViewById(R.id.lv_list)).addHeaderView(mListViewHeaderShai);
		((ListView) shaiView.findViewById(R.id.lv_list)).setAdapter(mAdapterShai);
		mListViewHeaderShai.findViewById(R.id.btn_del).setOnClickListener(this);
		((PullToRefreshView) shaiView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView) shaiView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		mHuodongListViews.add(shaiView);
		
		//线下活动
		madapterPlay = new YiQiWanAdapter(this);
		madapterPlay.SetFragment(this);
		mHuodongAdapterMap.put(XIANXIA, madapterPlay);
		View playView = Inflater.inflate(R.layout.adapter_viewpage, null);
		mListViewHeaderPlay = getLayoutInflater().inflate(R.layout.headview_play, null);
		((ListView) playView.findViewById(R.id.lv_list)).addHeaderView(mListViewHeaderPlay);
		((ListView) playView.findViewById(R.id.lv_list)).setAdapter(madapterPlay);
		mListViewHeaderPlay.findViewById(R.id.btn_delplay).setOnClickListener(this);
		((PullToRefreshView) playView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView) playView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		mHuodongListViews.add(playView);
		
		
		mPager = (ViewPager) findViewById(R.id.vp_main);
		// The offscreen limit equals the page count, which keeps both pages instantiated, so the
		// handler can update either page while the other is shown.
		mPager.setOffscreenPageLimit(mHuodongListViews.size());
		mPageAdapter pageAdapter = new mPageAdapter();
		mPager.setCurrentItem(0);
		mPager.setAdapter(pageAdapter);
		mPager.setOnPageChangeListener(new ViewPageChangeListener());
		findViewById(R.id.iv_xianshang).setOnClickListener(this);
		findViewById(R.id.iv_xianxia).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_right)).setVisibility(View.GONE);
	}


	/**
	 * Swaps the online/offline tab images to mark the selected page, and shows the right header
	 * button only on page 0.
	 */
	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				((ImageView) findViewById(R.id.iv_xianshang))
						.setImageResource(R.drawable.xianshang1);
				((ImageView) findViewById(R.id.iv_xianxia))
						.setImageResource(R.drawable.xianxia2);
				findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
			}
			if (position == 1) {
				((ImageView) findViewById(R.id.iv_xianshang))
						.setImageResource(R.drawable.xianshang2);
				((ImageView) findViewById(R.id.iv_xianxia))
						.setImageResource(R.drawable.xianxia1);
				findViewById(R.id.tv_right).setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Serves the prebuilt pages from mHuodongListViews. Each page view is its own key object,
	 * which is why isViewFromObject compares by identity.
	 */
	public class mPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mHuodongListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mHuodongListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is added at child index 0, so the container-wide findViewById below meets
			// this page's list first and not the other page's.
			container.addView(mHuodongListViews.get(position), 0);
			ListView listView = (ListView) container.findViewById(R.id.lv_list);
			listView.setVerticalScrollBarEnabled(false);
			return mHuodongListViews.get(position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.tv_right:
			Intent intent=new Intent(LineOnOffActivity.this,FaQiHuoDongActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_xianxia:
			mPager.setCurrentItem(1);
			findViewById(R.id.tv_right).setVisibility(View.GONE);
			break;
		case R.id.iv_xianshang:
			mPager.setCurrentItem(0);
			findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_del:
			mListViewHeaderShai.findViewById(R.id.offlinepic).setVisibility(View.GONE);
			break;
		case R.id.btn_delplay:	
			mListViewHeaderPlay.findViewById(R.id.offlinepic).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnViewPageClick(Object tag) {
		try {
		ShaiCodesPlayPageNode.PlayAdversNode TagNode = (ShaiCodesPlayPageNode.PlayAdversNode)tag;
		Jump(TagNode.mstrTtype,TagNode.mstrUrl,TagNode.mstrTid,"");
		}catch (Exception e) {
			PlayCodesPlayPageNode.PlayAdversNode TagNode = (PlayCodesPlayPageNode.PlayAdversNode)tag;
			Jump(TagNode.strTtype,TagNode.strUrl,TagNode.strTid,"");
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Chooses a target screen from the numeric type code. 1 opens the URL with ACTION_VIEW, 2, 3
	 * and 6 pass the id as the "id" extra, 4 passes it through a static field, 7 passes it as an
	 * int, and 8 opens without an id. Any other code does nothing, and a non-numeric code makes
	 * parseInt throw NumberFormatException.
	 */
	public void Jump(String mstrTtype, String mstrUrl, String mstrtid,Object object)
	{
		switch (Integer.parseInt(mstrTtype)) {
		case 1:
			// 网页
			Intent browserIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(mstrUrl));
			startActivity(browserIntent);
			break;
		case 2:
			// 新闻
			Intent intent2 = new Intent(LineOnOffActivity.this,
					NanJingXinWenContentActivity.class);
			intent2.putExtra("id", mstrtid);
			startActivity(intent2);
			break;
		case 3:
			// 一起玩(线下活动)
			Intent intent = new Intent(LineOnOffActivity.this,
					YiQiWanXiangXiActivity.class);
			intent.putExtra("id", mstrtid);
			startActivity(intent);
			break;
		case 4:
			// 线上活动
			Intent intent3 = new Intent(LineOnOffActivity.this,
					LinJuShuoXiangXiActivity.class);
			// The static field is set before startActivity, so the detail screen reads the id when
			// it starts.
			LinJuShuoXiangXiActivity.mstrSid = mstrtid;
			startActivity(intent3);
			break;
		case 6:
			// 我的左坊
			Intent intent6 = new Intent(LineOnOffActivity.this,
					MyNewsContentActivity.class);
			MyNewsContentActivity.mbIsHome = true;
			intent6.putExtra("id", mstrtid);
			startActivity(intent6);
			break;
		case 7:
			// 商品
			if(object != null && !object.equals("")) {
				try {
					JSONObject RootJson = (JSONObject) object;
					RootJson.getString("gname");
					RootJson.getString("price");
					RootJson.getString("thumb");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Intent intent7 = new Intent(LineOnOffActivity.this,ShangPinXiangQingActivity.class);
			// The id must be a decimal integer here, or parseInt throws before the screen opens.
			intent7.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, Integer.parseInt(mstrtid));
			startActivity(intent7);
			break;
		case 8:
			//洗衣
			try {
				Intent xiyi = new Intent(this,LhHouseActivity.class);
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
	public void onHeaderRefresh(PullToRefreshView view) {
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:
			RequetShai(YIQIWAN_SHAIACTIVITYHEADREFRESH);
			break;
		case 1:
			RequetPlay(YIQIWAN_YIQIWANACTIVITYHEADREFRESH);
			break;
		default:
			break;
		}
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:
			RequetShai(YIQIWAN_SHAIACTIVITYFOOTREFRESH);
			break;
		case 1:
			RequetPlay(YIQIWAN_YIQIWANACTIVITYFOOTREFRESH);
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Counts banner steps for TIMER_BANNERSWITCH. Each tick shows slot index mod the ad count:
	 * with 3 ads it gives 0, 1, 2, 0.
	 */
	int mITopIndex = 0;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case YIQIWAN_SHAIACTIVITYHEADREFRESH:
			{
				//线上活动
				mHuodongListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView View = (PullToRefreshView) mHuodongListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
				View.onHeaderRefreshComplete();
				// Load-more is turned back on for every head refresh, then turned off again only
				// if the decoded page reports the end.
				View.setEnablePullLoadMoreDataStatus(true);
				if (msg.obj == null) {
					Toast.makeText(LineOnOffActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					return;
				} 
				// The banner decodes msg.obj itself. The list below decodes it again into a
				// separate node, so the banner updates even when the rows come from a different
				// decode.
				InitTopBanneraaa(msg);
				if (mDotTopViewList != null && mDotTopViewList.size() > 0) {
					mDotTopViewList.get(0).setBackgroundResource(R.drawable.focused);
				}
				ShaiCodesPlayPageNode Node = new ShaiCodesPlayPageNode();
				if(Node.DecodeJson((String) msg.obj))
				{
					if(Node.IsEnd()) View.setEnablePullLoadMoreDataStatus(false);
					ShaiAdapter adapter = (ShaiAdapter) mHuodongAdapterMap.get(XIANSHANG);
					// A head refresh replaces all rows, which keeps the row count in step with the
					// next footer page number.
					adapter.RemoveAll();
					adapter.AddItems(Node.mShaiCodesPlayPageInfoList);
				}
			}
				break;
			case YIQIWAN_YIQIWANACTIVITYHEADREFRESH:
			{
				//线下活动
				mHuodongListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView View = (PullToRefreshView) mHuodongListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				View.onHeaderRefreshComplete();
				View.setEnablePullLoadMoreDataStatus(true);
				if (msg.obj == null) {
					Toast.makeText(LineOnOffActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					return;
				} 
				// Same head-refresh steps as the online case, on page index 1 with the offline
				// node and adapter.
				InitTopBannerplay(msg);
				if (mDotTopViewList != null && mDotTopViewList.size() > 0) {
					mDotTopViewList.get(0).setBackgroundResource(R.drawable.focused);
				}
				PlayCodesPlayPageNode Node = new PlayCodesPlayPageNode();
				if(Node.DecodeJson((String) msg.obj))
				{
					if(Node.IsEnd()) View.setEnablePullLoadMoreDataStatus(false);
					YiQiWanAdapter adapter = (YiQiWanAdapter)mHuodongAdapterMap.get(XIANXIA);
					adapter.RemoveAll();
					adapter.AddItems(Node.mPlayCodesPlayPageList);
				}
			}
			break;
			case YIQIWAN_SHAIACTIVITYFOOTREFRESH:
			{
				//线上活动
				mHuodongListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView View = (PullToRefreshView) mHuodongListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
				// A footer refresh leaves load-more as it is and only turns it off when the
				// appended page reports the end.
				View.onFooterRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(LineOnOffActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					return;
				} 
				ShaiCodesPlayPageNode Node = new ShaiCodesPlayPageNode();
				if(Node.DecodeJson((String) msg.obj))
				{
					ShaiAdapter adapter = (ShaiAdapter) mHuodongAdapterMap.get(XIANSHANG);
					// Rows are appended, so the next footer request computes a higher page from
					// the larger count.
					adapter.AddItems(Node.mShaiCodesPlayPageInfoList);
					if(Node.IsEnd()) View.setEnablePullLoadMoreDataStatus(false);
				}
			}
				break;
			case YIQIWAN_YIQIWANACTIVITYFOOTREFRESH:
			{
				//线下活动
				mHuodongListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView View = (PullToRefreshView) mHuodongListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				View.onFooterRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(LineOnOffActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					return;
				} 
				PlayCodesPlayPageNode Node = new PlayCodesPlayPageNode();
				if(Node.DecodeJson((String) msg.obj))
				{
					YiQiWanAdapter adapter = (YiQiWanAdapter)mHuodongAdapterMap.get(XIANXIA);
					adapter.AddItems(Node.mPlayCodesPlayPageList);
					if(Node.IsEnd()) View.setEnablePullLoadMoreDataStatus(false);
				}
			}
			break;
			case TIMER_BANNERSWITCH:
					// The step runs only when a node with at least one ad is held in
					// mCodesPlayPageNode, which avoids a modulo by zero.
					if (mCodesPlayPageNode != null&&mCodesPlayPageNode.mAdversList.size()>0) {
						mViewPageTop.setCurrentItem((mITopIndex++) % mCodesPlayPageNode.mAdversList.size());
					}
				break;
			default:
				break;
			}
		}
	};
	ShaiCodesPlayPageNode mCodesPlayPageNode = null;

	/**
	 * Rebuilds the online page's banner from the ads in the response and sets this activity as the
	 * click listener, so taps reach OnViewPageClick with the ad node as the tag. If decoding
	 * fails, the old banner and mITopIndex stay as they are.
	 */
	void InitTopBanneraaa(Message msg) {
		ShaiCodesPlayPageNode aaPlayCodesPlayPageNode = new ShaiCodesPlayPageNode();
		if (aaPlayCodesPlayPageNode.DecodeJson((String) msg.obj)) {
			mITopIndex = 0;
			ViewPagerLayout viewPagerLayout = (ViewPagerLayout) mListViewHeaderShai.findViewById(R.id.siguanjiaview);
			List<ViewPagerLayout.ViewPagerItem> itemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
			for (int i = 0; i < aaPlayCodesPlayPageNode.mAdversList.size(); i++) {
				ShaiCodesPlayPageNode.PlayAdversNode node = aaPlayCodesPlayPageNode.mAdversList.get(i);
				// ViewPagerItem is an inner class of ViewPagerLayout, so a ViewPagerLayout
				// instance is needed to create each item.
				ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
				String imgUlr = node.mstrPic;
				item.strImgSrc = imgUlr;
				item.Tag = node;
				itemList.add(item);
			}
			viewPagerLayout.SetDotInfo(R.drawable.normal, R.drawable.focused);
			// The banner's own auto-change is set to 3000 here, separate from the
			// TIMER_BANNERSWITCH path.
			viewPagerLayout.SetAutoChange(3000);
			viewPagerLayout.AddItem(itemList);
			viewPagerLayout.SetOnViewPageClickListener(this);
		}
	}
	/**
	 * Same as InitTopBanneraaa for the offline page header, reading the offline node's strPic
	 * field for each image.
	 */
	void InitTopBannerplay(Message msg) {
		PlayCodesPlayPageNode aaPlayCodesPlayPageNode = new PlayCodesPlayPageNode();
		if (aaPlayCodesPlayPageNode.DecodeJson((String) msg.obj)) {
			mITopIndex = 0;
			ViewPagerLayout viewPagerLayout = (ViewPagerLayout) mListViewHeaderPlay.findViewById(R.id.siguanjiaview);
			List<ViewPagerLayout.ViewPagerItem> itemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
			for (int i = 0; i < aaPlayCodesPlayPageNode.mAdversList.size(); i++) {
				PlayCodesPlayPageNode.PlayAdversNode node = aaPlayCodesPlayPageNode.mAdversList.get(i);
				ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
				String imgUlr = node.strPic;
				item.strImgSrc = imgUlr;
				item.Tag = node;
				itemList.add(item);
			}
			viewPagerLayout.SetDotInfo(R.drawable.normal, R.drawable.focused);
			viewPagerLayout.SetAutoChange(3000);
			viewPagerLayout.AddItem(itemList);
			viewPagerLayout.SetOnViewPageClickListener(this);
		}
	}
}
