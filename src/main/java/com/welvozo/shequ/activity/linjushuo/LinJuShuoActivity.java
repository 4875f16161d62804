/*
 * Shows a neighbourhood feed as three swipeable pages: 我的小区 at index 0, 最近发布 at index 1 and 离我最近
 * at index 2. A category filter popup and pull-to-refresh drive the loading. Each load runs
 * NetworkRequest-style calls on a new worker thread and posts the raw result string to mHandler,
 * tagged with a request code in Message.what. The handler decodes the string on the main thread,
 * then fills or extends the matching adapter and ends the refresh spinner. The three adapters live
 * in mLinJuShuoAdapterMap and the three page views in mLinJuShuoListViews, and most methods look
 * them up there. Likes and comment counts are mirrored into all three adapters by item ID, so one
 * post shows the same counts on every page.
 */
package com.welvozo.shequ.activity.linjushuo;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.yiqiwan.LineOnOffActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.LinJuShuoWoDeXiaoQuAdapter;
import com.welvozo.shequ.adapter.NeighborSaidLiWoZuiJinAdapter;
import com.welvozo.shequ.adapter.NeighborSaidZuiJinFaBuAdapter;
import com.welvozo.shequ.base.RootBaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode;
import com.welvozo.shequ.node.LinJuShuoZanNode;
import com.welvozo.shequ.node.NeighborSaidLiWoZuiJinNode;
import com.welvozo.shequ.node.NeighborSaidZuiJinFaBuCodes;
import com.welvozo.shequ.node.NeighborsaidHeadViewNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own header and footer refresh listener for all three PullToRefreshView pages, and
 * picks the page to reload from the pager's current item.
 */
public class LinJuShuoActivity extends RootBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Keys into mLinJuShuoAdapterMap, one per page adapter; lookups cast the value back to the
	 * adapter type stored under each key.
	 */
	static final String WODEXIAOQU = "我的小区";
	static final String LIWOZUIJIN = "离我最近";
	static final String ZUIJINFABU = "最近发布";

	/**
	 * Keys read from the application's activity-intent store in onResume. A non-null value under
	 * LINJUSHUOPINLUN reloads every list, and the string under LINJUSHUOACTIVITY_PINLUN is the
	 * item ID whose comment count is bumped.
	 */
	public static final String LINJUSHUOACTIVITY_PINLUN = "LINJUSHUOACTIVITY_PINLUN";
	public static final String LINJUSHUOPINLUN = "LINJUSHUOPINLUN";

	private static final int CWJ_HEAP_SIZE = 6291456;

	/**
	 * 放个成员变量，记录view pager滚动时期图标移动的位移量
	 */
	private int mioffset = 0;
	/**
	 * 放个成员变量，记录当前item号码
	 */
	private int micurrIndex = 0;
	/**
	 * TextView用于实现view pager 滑动时，下面标签图片显示图片的移动
	 */
	private TextView cursor;

	/**
	 * Width in pixels of the daixi2 drawable, measured in InitImageView; used with mioffset to
	 * work out the tab cursor's travel.
	 */
	private int mibmpW;

	ViewPager mPager;

	/**
	 * Fixed header row of the 我的小区 list; tapping it opens LineOnOffActivity.
	 */
	View mListViewHeader;

	int micount = 0;

	/**
	 * Static flag that other screens can set. The next onCreate or onResume here switches to page
	 * 1 and clears it, so the switch happens once.
	 */
	public static boolean blZUICINFABU = false;

	/**
	 * Handles the 发布 (publish) button that InitController shows in the title bar.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnljs_right:
				GlobApplication App = (GlobApplication) getApplicationContext();
				// Treats a null, empty or "0" user ID as not logged in and sends the user to
				// LoginActivity instead of the publish form.
				if (App.GetLoginInfo().strID == null
						|| "".equals(App.GetLoginInfo().strID)
						|| "0".equals(App.GetLoginInfo().strID))
				{
					Intent intent = new Intent();
					intent.setClass(LinJuShuoActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}

				// Opens the publish form with a bundle marking this as a 发布邻里圈 request. Request
				// code 1 routes its result back through onActivityResult.
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("评论邻里圈", "发布邻里圈");
				mBundle.putString("标题", "发布");
				intent.putExtras(mBundle);
				intent.setClass(LinJuShuoActivity.this, PingLunOrCanYuActivity.class);
				// Stores a publish-type flag of 0 in the shared application store before the form
				// starts, so the form can read it on launch.
				App.SetActivityIntent("PINLUNORCANYU_FABUTYPE", 0);
				startActivityForResult(intent, 1);
				break;
			}
		}
	};

	/**
	 * Static flag. When true, onResume drops the current head-view rows and requests them again,
	 * then clears the flag.
	 */
	public static boolean blHeadViewFresh = false;

	/**
	 * Applies cross-screen state when the user returns: a pending page switch, a head-view
	 * rebuild, a full reload, and a comment-count bump.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (blZUICINFABU) {
			mPager.setCurrentItem(1);
			blZUICINFABU = false;
		}
		mLocationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		GlobApplication App = (GlobApplication)getApplicationContext();

		// Headers must be removed from mlistView before the new response arrives, because the
		// handler adds a fresh set of rows for every decoded head-view list.
		if (blHeadViewFresh) {
			if (mList != null) {
				for (int i = 0; i < mList.size(); i++) {
					mlistView.removeHeaderView(mList.get(i));
				}
			}
			RequestNeighborsaidHeadView(LINJUSHUOWODEXIAOQU_HEADVIEWREFRESH);
		}

		blHeadViewFresh = false;

		// A non-null LINJUSHUOPINLUN entry triggers a reload from page 1 on all lists. 离我最近 is
		// skipped without a cached location, because its request needs coordinates.
		if ((String) App.GetActivityIntent(LINJUSHUOPINLUN) != null)
		{
			if (App.GetLocation() != null)
				RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINHEADREFRESH);
			RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_ZUIJINFABUHEADREFRESH);
			RequetNeighborSaidWoDeXiaoQuList(NEIGHBORSAID_WODEXIAOQUHEADREFRESH);
		}

		// Re-reads the three adapters from the map so the fields point at the same instances the
		// lists display before the counts are changed.
		linJuShuoWoDeXiaoQuAdapter = (LinJuShuoWoDeXiaoQuAdapter)mLinJuShuoAdapterMap.get(WODEXIAOQU);
		mNeighborSaidZuiJinFaBuAdapter = (NeighborSaidZuiJinFaBuAdapter)mLinJuShuoAdapterMap.get(ZUIJINFABU);
		liWoZuiJinAdapter = (NeighborSaidLiWoZuiJinAdapter)mLinJuShuoAdapterMap.get(LIWOZUIJIN);
		// Bumps the comment count for that item ID in every page's adapter, so the post shows the
		// new count wherever it appears.
		String strPinLun = (String)App.GetActivityIntent(LINJUSHUOACTIVITY_PINLUN);
		if (strPinLun != null)
		{
			liWoZuiJinAdapter.AddPinLunCount(strPinLun);
			linJuShuoWoDeXiaoQuAdapter.AddPinLunCount(strPinLun);
			mNeighborSaidZuiJinFaBuAdapter.AddPinLunCount(strPinLun);
		}
	}

	/**
	 * Last decoded head-view response. Head-row click handlers read it when clicked and use the
	 * row's tag as an index into its mNHeadViewList.
	 */
	NeighborsaidHeadViewNode info;

	/**
	 * Builds the pager and starts the first loads. The worker threads post to mHandler, which runs
	 * on this main thread, so no result is handled until onCreate has returned and the views and
	 * adapters exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetBodyView(R.layout.activity_linjushuo, "邻里圈", true, false);
		// Inflated without a parent; InitController later adds it as a list header on page 0.
		mListViewHeader = getLayoutInflater().inflate(R.layout.linjushuotopyiqiwan, null);
		mListViewHeader.findViewById(R.id.xianxiahuodongtou).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LinJuShuoActivity.this, LineOnOffActivity.class);
				startActivity(intent);
			}
		});
		// Must run before InitController, because the ViewPageChangeListener created there copies
		// mioffset and mibmpW into its step sizes when it is built.
		InitImageView();
		GlobApplication App = (GlobApplication) getApplicationContext();
		App.GetActivityIntent(LINJUSHUOACTIVITY_PINLUN);
		// Starts the head-view request before the adapters exist. Its handler case uses
		// WoDeXiaoQuView and linJuShuoWoDeXiaoQuAdapter, which InitController sets before the
		// message can be handled.
		RequestNeighborsaidHeadView(LINJUSHUOWODEXIAOQU_HEADVIEWREFRESH);
		InitController();
		mLocationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Both location-free lists load at once, starting from page 1.
		RequetNeighborSaidWoDeXiaoQuList(NEIGHBORSAID_WODEXIAOQUHEADREFRESH);
		RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_ZUIJINFABUHEADREFRESH);
		// The counter is 1 here, so the first branch always runs. In both of its GPS branches the
		// 离我最近 request is made only when the application already has a location; otherwise a toast
		// is shown and the page's progress bar is hidden, so it does not spin forever.
		int miClickCount = 1;
		if (miClickCount == 1) {
			if (mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				if (App.GetLocation() == null) {
					Toast.makeText(this, "对不起，没有获取到您所在的位置", Toast.LENGTH_LONG)
							.show();
					mLinJuShuoListViews.get(2).findViewById(R.id.progressview)
							.findViewById(R.id.progressbar).setVisibility(View.GONE);
					
				} else {
					RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINHEADREFRESH);
				}
			} else {
				if (App.GetLocation() != null) {
					RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINHEADREFRESH);
				} else {
					Toast.makeText(this, "对不起，没有获取到您所在的位置", Toast.LENGTH_LONG)
							.show();
					mLinJuShuoListViews.get(2).findViewById(R.id.progressview)
							.findViewById(R.id.progressbar).setVisibility(View.GONE);
				}
			}
		} else {
			if (App.GetLocation() != null) {
				RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINHEADREFRESH);
			}
		}
		miClickCount++;
		// Repeats the pending page switch from onResume in case the flag was set before this
		// activity was created.
		if (blZUICINFABU) {
			mPager.setCurrentItem(1);
			blZUICINFABU = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Adapter for the category grid in the filter popup. In single-select mode, choosing an item
	 * also sets mstrMeighborsaidType and the title label that the list requests use.
	 */
	public class GridViewAdapter extends BaseAdapter {
		List<AdapterItem> mItemList = new LinkedList<AdapterItem>();

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public AdapterItem getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * True switches ChangeItem to toggling each tapped item independently; the popup always
		 * sets false.
		 */
		boolean mIsMult = false;

		/**
		 * Replaces the whole contents rather than appending, then redraws the grid.
		 */
		public void AddItems(List<AdapterItem> ItemList) {
			RemoveAll();
			mItemList.addAll(ItemList);
			notifyDataSetChanged();
		}

		/**
		 * Returns the items whose isSelected is true, in list order; the result is empty if none
		 * are selected.
		 */
		public List<AdapterItem> GetSelItems() {
			List<AdapterItem> itemList = new LinkedList<AdapterItem>();
			for (int i = 0; i < mItemList.size(); i++) {
				AdapterItem item = mItemList.get(i);
				if (!item.isSelected)
					continue;
				itemList.add(item);
			}
			return itemList;
		}

		/**
		 * Updates selection for a tap at iPosition and redraws. In single-select mode exactly the
		 * tapped item ends up selected.
		 */
		public void ChangeItem(int iPosition) {
			// Multi-select only flips the tapped item's flag and leaves the filter type untouched.
			if (mIsMult) {
				AdapterItem item = mItemList.get(iPosition);
				;
				if (item.isSelected) {
					item.isSelected = false;
				} else {
					item.isSelected = true;
				}
			} else {
				for (int i = 0; i < mItemList.size(); i++) {
					AdapterItem item = mItemList.get(i);
					if (i == iPosition) {
						// Maps grid position to the server category code and the title label, in
						// the same order as the items built in initPopupMenu. For example, a tap
						// on position 3 sets the type to "1" and the label to 热点. Any position
						// past 8 clears the type to "" and shows 全部.
						if (iPosition == 0) {
							mstrMeighborsaidType = "0";
							((TextView)findViewById(R.id.lable)).setText("散讲");
						}else if (iPosition == 1) {
							mstrMeighborsaidType = "12";
							((TextView)findViewById(R.id.lable)).setText("活动");
						}else if (iPosition == 2) {
							((TextView)findViewById(R.id.lable)).setText("二手");
							mstrMeighborsaidType = "13";
						}else if (iPosition == 3) {
							((TextView)findViewById(R.id.lable)).setText("热点");
							mstrMeighborsaidType = "1";
						}else if (iPosition == 4) {
							((TextView)findViewById(R.id.lable)).setText("求助");
							mstrMeighborsaidType = "5";
						}else if (iPosition == 5) {
							((TextView)findViewById(R.id.lable)).setText("拼单");
							mstrMeighborsaidType = "11";
						}else if (iPosition == 6) {
							((TextView)findViewById(R.id.lable)).setText("亲子");
							mstrMeighborsaidType = "2";
						}else if (iPosition == 7) {
							((TextView)findViewById(R.id.lable)).setText("美食");
							mstrMeighborsaidType = "3";
						}else if (iPosition == 8) {
							((TextView)findViewById(R.id.lable)).setText("败家");
							mstrMeighborsaidType = "4";
						}else
						{
							((TextView)findViewById(R.id.lable)).setText("全部");
							mstrMeighborsaidType = "";
						}
							item.isSelected = true;
						
					} else {
						item.isSelected = false;

					}

				}
			}
			// Grid cells are repainted from isSelected in SetItemInfo, so a redraw is needed after
			// any flag change.
			notifyDataSetChanged();
		}

		public void RemoveAll() {
			mItemList.clear();
		}

		public void SetMultSelect(boolean isMult) {
			mIsMult = isMult;
		}

		/**
		 * Reuses convertView when the grid recycles a cell and inflates item_linjushuotype only
		 * for new cells. SetItemInfo then overwrites every visual property, so recycled cells
		 * carry no stale state.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(
						LinJuShuoActivity.this)
						.inflate(R.layout.item_linjushuotype, null);
			}
			SetItemInfo(position, convertView);

			return convertView;
		}

		/**
		 * Selected items get the red background with white text; all others get the white
		 * background with grey text.
		 */
		void SetItemInfo(int position, View convertView) {
			AdapterItem item = mItemList.get(position);
			((TextView) convertView.findViewById(R.id.linjushuotype)).setText(item.strTitle);
			if (item.isSelected) {
				convertView.findViewById(R.id.linjushuotype).setBackgroundResource(R.drawable.linjushuotypered);
				((TextView)convertView.findViewById(R.id.linjushuotype)).setTextColor(Color.WHITE);
			} else {
				convertView.findViewById(R.id.linjushuotype).setBackgroundResource(R.drawable.linjushuotypewhite);
				((TextView)convertView.findViewById(R.id.linjushuotype)).setTextColor(Color.parseColor("#9b9b9b"));
			}
		}

		/**
		 * Paints a cell in the unselected style without reading or changing the item's flag.
		 */
		void SetItemFlase(int position, View convertView) {
			convertView.findViewById(R.id.linjushuotype).setBackgroundResource(R.drawable.linjushuotypewhite);
			((TextView)convertView.findViewById(R.id.linjushuotype)).setTextColor(Color.parseColor("#9b9b9b"));
		}

		/**
		 * Inner class of GridViewAdapter, so each instance needs an enclosing adapter; that is why
		 * callers write new GridViewAdapter().new AdapterItem(...).
		 */
		public class AdapterItem {
			public String strTitle;
			public boolean isSelected;
			public Object tag;

			public AdapterItem(String strTitle, boolean isSelected) {
				this.strTitle = strTitle;
				this.isSelected = isSelected;
			}

			public AdapterItem(String strTitle, boolean isSelected, Object tag) {
				this.strTitle = strTitle;
				this.isSelected = isSelected;
				this.tag = tag;
			}
		}
	}

	/**
	 * Message.what codes shared by the request threads and mHandler. They are compile-time
	 * constant instance fields so they can be case labels, and each value must stay distinct or
	 * results would go to the wrong page.
	 */
	final int NEIGHBORSAID_ZUIJINFABUHEADREFRESH = 0;
	final int NEIGHBORSAID_LIWOZUIJINHEADREFRESH = 1;
	final int NEIGHBORSAID_WODEXIAOQUHEADREFRESH = 2;
	final int NEIGHBORSAID_ZUIJINFABUFOOTREFRESH = 3;
	final int NEIGHBORSAID_LIWOZUIJINFOOTREFRESH = 4;
	final int NEIGHBORSAID_WODEXIAOQUFOOTREFRESH = 5;
	final int LINJUSHUOZUIJINFABU_ZAN = 6;
	final int LINJUSHUOLIWOZUIJIN_ZAN = 7;
	final int LINJUSHUOWODEXIAOQU_ZAN = 8;
	/**
	 * Every head-view row ever added to the 我的小区 list; the removal loops in onResume and
	 * onHeaderRefresh walk this list.
	 */
	List<View> mList = new ArrayList();
	LinJuShuoWoDeXiaoQuAdapter linJuShuoWoDeXiaoQuAdapter;
	NeighborSaidLiWoZuiJinAdapter liWoZuiJinAdapter;
	NeighborSaidZuiJinFaBuAdapter mNeighborSaidZuiJinFaBuAdapter;
	ListView mlistView;
	LocationManager mLocationManager;
	/**
	 * Message code for the head-view response, kept apart from the list codes 0 to 8.
	 */
	private final int LINJUSHUOWODEXIAOQU_HEADVIEWREFRESH = 9;
	/**
	 * Wires the publish button, creates the page adapters and views, and fills mLinJuShuoListViews
	 * in page order 0, 1, 2. Handler cases and refresh callbacks all index pages by that order.
	 */
	void InitController() {
		((TextView)findViewById(R.id.btnljs_right)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.btnljs_right)).setText("发布");
		((TextView)findViewById(R.id.btnljs_right)).setTextSize(15);
		((TextView)findViewById(R.id.btnljs_right)).setOnClickListener(mClickListener);

		LayoutInflater Inflater = LayoutInflater.from(this);
		// Keeps an existing 最近发布 adapter if one is present; the other two are always new.
		if (mNeighborSaidZuiJinFaBuAdapter == null) {
			mNeighborSaidZuiJinFaBuAdapter = new NeighborSaidZuiJinFaBuAdapter(this);
		}
		// The 我的小区 adapter is stored under WODEXIAOQU; the head-view handler case later attaches
		// it to the list.
		linJuShuoWoDeXiaoQuAdapter = new LinJuShuoWoDeXiaoQuAdapter(this);
		mLinJuShuoAdapterMap.put(WODEXIAOQU, linJuShuoWoDeXiaoQuAdapter);
		// All three pages use the same adapter_viewpage layout, so lookups by id must be scoped to
		// the page view, never to the activity.
		WoDeXiaoQuView = Inflater.inflate(R.layout.adapter_viewpage, null);
		((PullToRefreshView)WoDeXiaoQuView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)WoDeXiaoQuView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		// The fixed header is added before any adapter is set on this list, which older ListView
		// versions require.
		mLinJuShuoListViews.add(WoDeXiaoQuView);
		((ListView)WoDeXiaoQuView.findViewById(R.id.lv_list)).addHeaderView(mListViewHeader);
		((ListView)WoDeXiaoQuView.findViewById(R.id.lv_list)).setDividerHeight(5);
		mLinJuShuoAdapterMap.put(ZUIJINFABU, mNeighborSaidZuiJinFaBuAdapter);
		ZuiJinFaBuView = Inflater.inflate(R.layout.adapter_viewpage, null);
		mLinJuShuoListViews.add(ZuiJinFaBuView);
		((PullToRefreshView)ZuiJinFaBuView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)ZuiJinFaBuView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		((ListView)ZuiJinFaBuView.findViewById(R.id.lv_list)).setDividerHeight(5);
		// The 离我最近 and 最近发布 lists get their adapters only when their first header-refresh result
		// is handled.
		liWoZuiJinAdapter = new NeighborSaidLiWoZuiJinAdapter(this);
		mLinJuShuoAdapterMap.put(LIWOZUIJIN, liWoZuiJinAdapter);
		LiWoZuiJinView = Inflater.inflate(R.layout.adapter_viewpage, null);
		((PullToRefreshView)LiWoZuiJinView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)LiWoZuiJinView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		mLinJuShuoListViews.add(LiWoZuiJinView);
		((ListView)LiWoZuiJinView.findViewById(R.id.lv_list)).setDividerHeight(5);
		// An offscreen limit equal to the page count keeps every page attached, so handler updates
		// to a hidden page still reach a live view.
		mPager = (ViewPager) findViewById(R.id.vp_main);
		mPager.setOffscreenPageLimit(mLinJuShuoListViews.size());

		// The step sizes of ViewPageChangeListener are fixed when it is constructed below, after
		// InitImageView has run.
		mPageAdapter Adapter = new mPageAdapter();
		mPager.setCurrentItem(micurrIndex);
		mPager.setAdapter(Adapter);
		mPager.setOnPageChangeListener(new ViewPageChangeListener());

		// These tab and title clicks go to this activity's onClick.
		findViewById(R.id.wodexiaoqu).setOnClickListener(this);
		findViewById(R.id.lzuijinfabu).setOnClickListener(this);
		findViewById(R.id.lliwozuijin).setOnClickListener(this);
		findViewById(R.id.txtljs_title).setOnClickListener(this);
	}

    /**
     * Fills one head-view row from info.mNHeadViewList at index i. The first row sets the 我的小区
     * list's divider to 1 px and later rows set it to 2 px; in both cases the row's header strip
     * and colour bars are hidden.
     */
    void setHeadVie(View convertView,int i) {
        if (i == 0) {
            convertView.findViewById(R.id.xianxiahuodongtou).setVisibility(View.GONE);
            convertView.findViewById(R.id.activitytopcolor).setVisibility(View.GONE);
            convertView.findViewById(R.id.activitytopcolorcenter).setVisibility(View.GONE);
            ((ListView) WoDeXiaoQuView.findViewById(R.id.lv_list)).setDividerHeight(1);
        } else {
            ((ListView) WoDeXiaoQuView.findViewById(R.id.lv_list)).setDividerHeight(2);
            convertView.findViewById(R.id.xianxiahuodongtou).setVisibility(View.GONE);
            convertView.findViewById(R.id.activitytopcolor).setVisibility(View.GONE);
            convertView.findViewById(R.id.activitytopcolorcenter).setVisibility(View.GONE);
        }

        // strTtype "1" labels the row 线下 and "0" labels it 线上. Any other value leaves both text
        // views as inflated.
        if (info.mNHeadViewList.get(i).strTtype.equals("1")) {
            ((TextView) convertView
                    .findViewById(R.id.activitytype)).setText("线下");
            ((TextView) convertView
                    .findViewById(R.id.activitytitle)).setText(info.mNHeadViewList.get(i).strTitle);

        } else if (info.mNHeadViewList.get(i).strTtype.equals("0")) {
            ((TextView) convertView
                    .findViewById(R.id.activitytype)).setText("线上");
            ((TextView) convertView
                    .findViewById(R.id.activitytitle)).setText(info.mNHeadViewList.get(i).strTitle);
        }
    }
/**
 * headlist item 点击事件
 */
	private void setOnClik(final View view) {
		view.findViewById(R.id.xianxiahuodongtou).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iCode = (Integer)view.getTag();
				GlobApplication App = (GlobApplication) getApplicationContext();
				Intent intent = new Intent();
				intent.setClass(LinJuShuoActivity.this, LineOnOffActivity.class);
				startActivity(intent);
			}
		});
		// Content taps need a login; the rule is the same as for the publish button.
		view.findViewById(R.id.activitycontent).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobApplication App = (GlobApplication)getApplicationContext();
				if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID))
				{
					Intent intent = new Intent();
					intent.setClass(LinJuShuoActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// The tag holds the row's index into info.mNHeadViewList, set by
					// initTopListView.
					int i = (Integer) view.getTag();

					// Offline items open the detail screen with static title and touid fields set
					// before launch. Request code 3 sends its result to onActivityResult.
					if (info.mNHeadViewList.get(i).strTtype.equals("1")) {//线下
						Intent intent = new Intent();
						intent.putExtra("id", info.mNHeadViewList.get(i).strTid);
						intent.putExtra("来自邻里圈的一起玩详情评论",
								"来自邻里圈的一起玩详情评论");
						YiQiWanXiangXiActivity.mstrFtitle = info.mNHeadViewList.get(i).strTitle;
						YiQiWanXiangXiActivity.mstrTouid = "1";
						intent.setClass(LinJuShuoActivity.this, YiQiWanXiangXiActivity.class);
						startActivityForResult(intent, 3);

					}
					// Online items open ShaiXiangXiActivity with a 我要晒 marker and no result
					// expected.
					if (info.mNHeadViewList.get(i).strTtype.equals("0"))//线上
					{
						Intent intent = new Intent();
						intent.putExtra("id", info.mNHeadViewList.get(i).strTid);
						Bundle mBundle = new Bundle();
						mBundle.putString("评论邻里圈", "我要晒");
						intent.putExtras(mBundle);
						intent.setClass(LinJuShuoActivity.this,
								ShaiXiangXiActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}
	/**
	 * 顶部listview
	 * @param listView
	 */
	private void initTopListView(ListView listView) {
		// Adds one header row per head-view entry, in list order; a null or empty list adds
		// nothing.
		if (info.mNHeadViewList != null) {
			for (int i = 0; i < info.mNHeadViewList.size(); i++) {
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_neighborsaidtop, null);
				// Each row is remembered in mList so a later refresh can remove it.
				mList.add(convertView);
				if (info.mNHeadViewList.size() != 0) {
					convertView.setTag(i);
					setOnClik(convertView);
					setHeadVie(convertView, i);
					listView.addHeaderView(convertView);
				}
			}
		}
	}

	/**
	 * Reloads only the current page. Page 0 also rebuilds its head-view rows, and page 2 needs a
	 * location before it asks the server.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		PullToRefreshView footerRefreshView;
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:
			// Old head-view rows are removed first, because the handler adds a full new set when
			// the response arrives.
			if (mList != null) {
				for (int i = 0; i < mList.size(); i++) {
					mlistView.removeHeaderView(mList.get(i));
				}
			}
			RequestNeighborsaidHeadView(LINJUSHUOWODEXIAOQU_HEADVIEWREFRESH);
			RequetNeighborSaidWoDeXiaoQuList(NEIGHBORSAID_WODEXIAOQUHEADREFRESH);
			break;
		case 1:
			RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_ZUIJINFABUHEADREFRESH);
			break;
		// Without a location no request is sent, so the spinner has to be ended here; otherwise
		// nothing would ever call onHeaderRefreshComplete.
		case 2:
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.GetLocation() == null) {
				footerRefreshView = (PullToRefreshView) mLinJuShuoListViews.get(1)
				.findViewById(R.id.ailehuo_pulltorefreshview);
				footerRefreshView.onHeaderRefreshComplete();
			}
			if (mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				if (App.GetLocation() == null) {
					Toast.makeText(this, "对不起没有获取您所在的位置", Toast.LENGTH_LONG)
							.show();
					PullToRefreshView refreshView1 = (PullToRefreshView)mLinJuShuoListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview);
					refreshView1.onHeaderRefreshComplete();
				} else {
					RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINHEADREFRESH);
				}
			} else {
				if (App.GetLocation() != null) {
					RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINHEADREFRESH);
				} else {
					PullToRefreshView refreshView1 = (PullToRefreshView)mLinJuShuoListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview);
					refreshView1.onHeaderRefreshComplete();
				}
			}
			break;
		}
	}

	/**
	 * Loads the next page of the current tab. The request methods bump the page counter when they
	 * see a FOOTREFRESH code.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:
			RequetNeighborSaidWoDeXiaoQuList(NEIGHBORSAID_WODEXIAOQUFOOTREFRESH);
			break;
		case 1:
			RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_ZUIJINFABUFOOTREFRESH);
			break;
		// Without a location the footer spinner is ended at once, because
		// RequetNeighborSaidLiWoZuiJin sends no message in that case.
		case 2:
			GlobApplication App = (GlobApplication)getApplicationContext();
			if (App.GetLocation() == null) {
					PullToRefreshView refreshView = (PullToRefreshView)mLinJuShuoListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview);
					refreshView.onFooterRefreshComplete();
				} else {
					RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINFOOTREFRESH);
				}
			break;
		}
	}

	/**
	 * Fetches the head-view list off the main thread and posts the raw string to mHandler under
	 * the code given.
	 */
	public void RequestNeighborsaidHeadView(final int iRequestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication)getApplicationContext();
				String strRequestNeighborsaidHeadView = NeighborsaidHeadViewNode.Request(LinJuShuoActivity.this);
				Message message = new Message();
				message.obj = strRequestNeighborsaidHeadView;
				message.what = iRequestType;
				LinJuShuoActivity.this.mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Loads the 最近发布 list filtered by mstrMeighborsaidType. A footer code asks for the next page
	 * and any other code restarts at page 1.
	 */
	public void RequetNeighborSaidZuiJinFaBuList(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					// The page counter is changed on the worker thread before the call. After a
					// header refresh and two footer pulls the counter goes 1, 2, 3.
					if (NEIGHBORSAID_ZUIJINFABUFOOTREFRESH == iRefreshType) {
						iZuiJinFaBupageSize++;
					} else {
						iZuiJinFaBupageSize = 1;
					}
					String strResult = NeighborSaidZuiJinFaBuCodes.Request(
							LinJuShuoActivity.this, iZuiJinFaBupageSize,
							mstrMeighborsaidType, App.GetLoginInfo().strID);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Loads the 离我最近 list around the application's current location. If there is no location, the
	 * thread ends without posting, so callers must end their own spinner.
	 */
	public void RequetNeighborSaidLiWoZuiJin(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null && App.GetLocation() != null) {
					if (NEIGHBORSAID_LIWOZUIJINFOOTREFRESH == iRefreshType) {
						iLiWoZuiJinpageSize++;
					} else {
						iLiWoZuiJinpageSize = 1;
					}
					// Longitude and latitude are sent as decimal strings built by concatenation
					// with "".
					String strResult = NeighborSaidLiWoZuiJinNode.Request(
							LinJuShuoActivity.this, iLiWoZuiJinpageSize, "" + App.GetLocation()
									.getLongitude(), "" + App.GetLocation().getLatitude(), 
									mstrMeighborsaidType, App.GetLoginInfo().strID);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Loads the 我的小区 list for the user's strWcode, using the same page-counter rule as the other
	 * lists.
	 */
	public void RequetNeighborSaidWoDeXiaoQuList(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					if (NEIGHBORSAID_WODEXIAOQUFOOTREFRESH == iRefreshType) {
						iWoDeXiaoQupageSize++;
					} else {
						iWoDeXiaoQupageSize = 1;
					}
					String strResult = LinJuShuoWoDeXiaoQuNode.Request(
							LinJuShuoActivity.this,
							iWoDeXiaoQupageSize, "" + App.GetLoginInfo().strWcode,mstrMeighborsaidType,
							App.GetLoginInfo().strID);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Next page to request for each list; reset to 1 on header refresh and incremented on footer
	 * refresh.
	 */
	int iZuiJinFaBupageSize = 1;
	int iLiWoZuiJinpageSize = 1;
	int iWoDeXiaoQupageSize = 1;

	/**
	 * Page root views, also held in mLinJuShuoListViews at 0, 1 and 2; kept in fields for direct
	 * list lookups.
	 */
	View WoDeXiaoQuView;
	View ZuiJinFaBuView;
	View LiWoZuiJinView;

	/**
	 * Runs on the main thread and applies each worker result by its code. Header codes replace an
	 * adapter's contents, footer codes append, like codes report the outcome, and the head-view
	 * code rebuilds the 我的小区 headers.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PullToRefreshView refreshView;
			switch (msg.what) {
			// Re-enables load-more before decoding, so a new first page can be extended again
			// unless IsEnd turns it off.
			case NEIGHBORSAID_WODEXIAOQUHEADREFRESH:
				mLinJuShuoListViews.get(0).findViewById(R.id.progressview)
				.setVisibility(View.GONE);
				refreshView = (PullToRefreshView)mLinJuShuoListViews.get(0)
				.findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onHeaderRefreshComplete();
				refreshView.setEnablePullLoadMoreDataStatus(true);
				// When the result is null, the view at index 2 has its header refresh ended
				// instead.
				if (msg.obj != null) {
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App != null) {
						LinJuShuoWoDeXiaoQuNode neiNode = new LinJuShuoWoDeXiaoQuNode();
						if (neiNode.DecodeJson((String) msg.obj)) {
							LinJuShuoWoDeXiaoQuAdapter mWoDeXiaoQudapter = (LinJuShuoWoDeXiaoQuAdapter)mLinJuShuoAdapterMap.get(WODEXIAOQU);
							// Clears before adding because a header result is page 1 and replaces
							// what was shown.
							mWoDeXiaoQudapter.RemoveAll();
							mWoDeXiaoQudapter.AddNeighbors(neiNode.mLinJuShuoWoDeXiaoQu);
							if (neiNode.IsEnd()) {
								((PullToRefreshView)mLinJuShuoListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview)).setEnablePullLoadMoreDataStatus(false);
							}
						}
					}
				}else
				{
					((PullToRefreshView)mLinJuShuoListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview)).onHeaderRefreshComplete();
				}
				
				break;
			// Handles the 离我最近 first page. The adapter is attached to the list here each time,
			// because InitController never sets it.
			case NEIGHBORSAID_LIWOZUIJINHEADREFRESH:
				mLinJuShuoListViews.get(2).findViewById(R.id.progressview).setVisibility(View.GONE);
				refreshView = (PullToRefreshView)mLinJuShuoListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onHeaderRefreshComplete();
				refreshView.setEnablePullLoadMoreDataStatus(true);
				if (msg.obj != null) {
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App.GetLocation() == null) {
						mLinJuShuoListViews.get(2).findViewById(R.id.progressview)
						.findViewById(R.id.progressbar).setVisibility(View.GONE);
					}
					NeighborSaidLiWoZuiJinNode neiNode = new NeighborSaidLiWoZuiJinNode();
					if (neiNode.DecodeJson((String) msg.obj)) {
						// Reloads the field from the map so it refers to the instance OnZanSuccess
						// and onResume update.
						liWoZuiJinAdapter = (NeighborSaidLiWoZuiJinAdapter)mLinJuShuoAdapterMap.get(LIWOZUIJIN);
						liWoZuiJinAdapter.RemoveAll();
						((ListView) LiWoZuiJinView.findViewById(R.id.lv_list)).setAdapter(liWoZuiJinAdapter);
						liWoZuiJinAdapter.AddNeighbors(neiNode.mNeighborSaidZuiJinFaBu);
						liWoZuiJinAdapter.notifyDataSetChanged();
					}
					// IsEnd is read after the decode whether or not it succeeded, and turns
					// load-more off for page 2.
					if (neiNode.IsEnd()) {
						((PullToRefreshView)mLinJuShuoListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview)).setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					((PullToRefreshView)mLinJuShuoListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview)).onHeaderRefreshComplete();
					// With a null result and no location, the progress bar inside the page's
					// progress view is hidden as well.
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App.GetLocation() == null) {
						mLinJuShuoListViews.get(2).findViewById(R.id.progressview)
						.findViewById(R.id.progressbar).setVisibility(View.GONE);
					}
				}
				break;
			// Handles the 最近发布 first page, with the same clear-then-fill pattern; the list gets
			// its adapter on the first result.
			case NEIGHBORSAID_ZUIJINFABUHEADREFRESH:
				mLinJuShuoListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				((PullToRefreshView)mLinJuShuoListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview)).onHeaderRefreshComplete();
				refreshView = (PullToRefreshView)mLinJuShuoListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onHeaderRefreshComplete();
				refreshView.setEnablePullLoadMoreDataStatus(true);
				if (msg.obj != null) {
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App != null) {
						NeighborSaidZuiJinFaBuCodes neiNode = new NeighborSaidZuiJinFaBuCodes();
						if (neiNode.DecodeJson((String) msg.obj)) {
							if (neiNode.IsEnd()) {
								refreshView.setEnablePullLoadMoreDataStatus(false);
							}
							// Falls back to the map entry when the field is null.
							if (mNeighborSaidZuiJinFaBuAdapter == null) {
								mNeighborSaidZuiJinFaBuAdapter = (NeighborSaidZuiJinFaBuAdapter)mLinJuShuoAdapterMap.get(ZUIJINFABU);
							}
							mNeighborSaidZuiJinFaBuAdapter.RemoveAll();
							((ListView) ZuiJinFaBuView.findViewById(R.id.lv_list)).setAdapter(mNeighborSaidZuiJinFaBuAdapter);
							mNeighborSaidZuiJinFaBuAdapter
									.AddNeighbors(neiNode.mNeighborSaidZuiJinFaBu);
							mNeighborSaidZuiJinFaBuAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			// Footer results append to the existing adapter contents and end the footer spinner of
			// the page shown.
			case NEIGHBORSAID_LIWOZUIJINFOOTREFRESH:
				refreshView = (PullToRefreshView)mLinJuShuoListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onFooterRefreshComplete();
				NeighborSaidLiWoZuiJinNode neiNode = new NeighborSaidLiWoZuiJinNode();
				if (neiNode.DecodeJson((String) msg.obj)) {
					NeighborSaidLiWoZuiJinAdapter adapter = (NeighborSaidLiWoZuiJinAdapter)mLinJuShuoAdapterMap.get(LIWOZUIJIN);
					adapter.AddNeighbors(neiNode.mNeighborSaidZuiJinFaBu);
					if (neiNode.IsEnd()) {
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				break;
			case NEIGHBORSAID_ZUIJINFABUFOOTREFRESH:
				refreshView = (PullToRefreshView)mLinJuShuoListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onFooterRefreshComplete();
				NeighborSaidZuiJinFaBuCodes neiNode1 = new NeighborSaidZuiJinFaBuCodes();
				if (neiNode1.DecodeJson((String) msg.obj)) {
					mNeighborSaidZuiJinFaBuAdapter = (NeighborSaidZuiJinFaBuAdapter)mLinJuShuoAdapterMap.get(ZUIJINFABU);
					mNeighborSaidZuiJinFaBuAdapter
							.AddNeighbors(neiNode1.mNeighborSaidZuiJinFaBu);
					if (neiNode1.IsEnd()) {
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				break;
			case NEIGHBORSAID_WODEXIAOQUFOOTREFRESH:
				refreshView = (PullToRefreshView)mLinJuShuoListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onFooterRefreshComplete();
				LinJuShuoWoDeXiaoQuNode neiNode2 = new LinJuShuoWoDeXiaoQuNode();
				if (neiNode2.DecodeJson((String) msg.obj)) {
					linJuShuoWoDeXiaoQuAdapter = (LinJuShuoWoDeXiaoQuAdapter)mLinJuShuoAdapterMap.get(WODEXIAOQU);
					linJuShuoWoDeXiaoQuAdapter.AddNeighbors(neiNode2.mLinJuShuoWoDeXiaoQu);
					if (neiNode2.IsEnd()) {
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				break;
			// The three like codes share one path; they differ only in which page's item started
			// the like.
			case LINJUSHUOZUIJINFABU_ZAN:
			case LINJUSHUOLIWOZUIJIN_ZAN:
			case LINJUSHUOWODEXIAOQU_ZAN:
				if (msg.obj != null) {
					LinJuShuoZanNode linjushuoZanNode = new LinJuShuoZanNode();
					if (linjushuoZanNode.DecodeJson((String) msg.obj)) {
						// Error code 0 is success: it shows a points toast when miZanCode is
						// positive, then bumps the like count on every page. Codes 1 and 2 only
						// show a toast.
						switch (linjushuoZanNode.miErrorCode) {
						case 0: //成功
							if (linjushuoZanNode.miZanCode > 0) {
								String strJiFen = String.format("您增加了%d个积分",
										linjushuoZanNode.miZanCode);
								Toast.makeText(LinJuShuoActivity.this, strJiFen,
										Toast.LENGTH_LONG).show();
							}
							OnZanSuccess();
							break;
						case 1://已赞
							Toast.makeText(LinJuShuoActivity.this, "已赞",
									Toast.LENGTH_LONG).show();
							break;
						case 2://失败
							Toast.makeText(LinJuShuoActivity.this, "点赞失败",
									Toast.LENGTH_LONG).show();
							break;
						}

					}
				}
				break;
			// Head-view result for page 0. Header rows are added before setAdapter is called on
			// the list.
			case LINJUSHUOWODEXIAOQU_HEADVIEWREFRESH:
				refreshView = (PullToRefreshView)mLinJuShuoListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onHeaderRefreshComplete();
				// info is replaced before decoding, and head-row click handlers read this field
				// when clicked.
				info = new NeighborsaidHeadViewNode();
				if(info.DecodeJson((String) msg.obj)) {
					// mlistView is set only here; the removal loops elsewhere use it.
					mlistView = (ListView)WoDeXiaoQuView.findViewById(R.id.lv_list);
					initTopListView(mlistView);
					mlistView.setAdapter(linJuShuoWoDeXiaoQuAdapter);
					linJuShuoWoDeXiaoQuAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * ID of the item whose like is in progress. Like threads set it before posting the result, and
	 * OnZanSuccess reads and then clears it.
	 */
	String mstrZanID = "";

	/**
	 * Adds one like to the item with mstrZanID in all three adapters, so the post shows the same
	 * count on every page.
	 */
	void OnZanSuccess() {
		if (mstrZanID == null)
			return;
		NeighborSaidLiWoZuiJinAdapter liWoZuiJinAdapter = (NeighborSaidLiWoZuiJinAdapter)mLinJuShuoAdapterMap.get(LIWOZUIJIN);
		liWoZuiJinAdapter.AddZanCount(mstrZanID);
		LinJuShuoWoDeXiaoQuAdapter linJuShuoWoDeXiaoQuAdapter = (LinJuShuoWoDeXiaoQuAdapter)mLinJuShuoAdapterMap.get(WODEXIAOQU);
		linJuShuoWoDeXiaoQuAdapter.AddZanCount(mstrZanID);
		mNeighborSaidZuiJinFaBuAdapter = (NeighborSaidZuiJinFaBuAdapter)mLinJuShuoAdapterMap.get(ZUIJINFABU);
		mNeighborSaidZuiJinFaBuAdapter.AddZanCount(mstrZanID);
		// Only the 我的小区 adapter is notified explicitly here.
		linJuShuoWoDeXiaoQuAdapter.notifyDataSetChanged();
		// Cleared so the next like or result starts from an empty ID.
		mstrZanID = "";
	}

	/**
	 * Sends a like for a 我的小区 item on a worker thread. A null or empty user ID stops it with a
	 * toast, which runOnUiThread puts on the main thread.
	 */
	public void ItemLinJuShuoWoDeXiaoQuZan(final LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					if (App.GetLoginInfo().strID == null
							|| "".equals(App.GetLoginInfo().strID)) {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(LinJuShuoActivity.this, "用户基本信息获取失败", Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					String strResult = LinJuShuoZanNode.Request(
							LinJuShuoActivity.this, App.GetLoginInfo().strID,
							info.strID, App.GetLoginInfo().strHeadPic,
							info.strUid, App.GetLoginInfo().strNickName,
							info.strContent);
					// Set after the request returns and before the message is posted, so the
					// handler's OnZanSuccess sees this item's ID.
					mstrZanID = info.strID;
					Message message = new Message();
					message.what = LINJUSHUOWODEXIAOQU_ZAN;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Same like flow for a 离我最近 item; the result is tagged LINJUSHUOLIWOZUIJIN_ZAN.
	 */
	public void ItemNeighborSaidLiWoZuiJinZan(
			final NeighborSaidLiWoZuiJinNode.NeighborSaidLiWoZuiJin info) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					if (App.GetLoginInfo().strID == null
							|| "".equals(App.GetLoginInfo().strID)) {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(LinJuShuoActivity.this, "用户基本信息获取失败", Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					String strResult = LinJuShuoZanNode.Request(
							LinJuShuoActivity.this, App.GetLoginInfo().strID,
							info.strID, App.GetLoginInfo().strHeadPic,
							info.strUid, App.GetLoginInfo().strNickName,
							info.strContent);
					mstrZanID = info.strID;
					Message message = new Message();
					message.what = LINJUSHUOLIWOZUIJIN_ZAN;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Same like flow for a 最近发布 item; the result is tagged LINJUSHUOZUIJINFABU_ZAN.
	 */
	public void ItemNeighborSaidZuiJinFaBuZan(
			final NeighborSaidZuiJinFaBuCodes.NeighborSaidZuiJinFaBu info) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					if (App.GetLoginInfo().strID == null
							|| "".equals(App.GetLoginInfo().strID)) {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(LinJuShuoActivity.this, "用户基本信息获取失败", Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					String strResult = LinJuShuoZanNode.Request(
							LinJuShuoActivity.this, App.GetLoginInfo().strID,
							info.strID, App.GetLoginInfo().strHeadPic,
							info.strUid, App.GetLoginInfo().strNickName,
							info.strContent);
					mstrZanID = info.strID;
					Message message = new Message();
					message.what = LINJUSHUOZUIJINFABU_ZAN;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Title taps open the category popup. Each tab button selects a fixed pager index: lzuijinfabu
	 * 0, lliwozuijin 1, wodexiaoqu 2.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txtljs_title:
			initPopupMenu();
			break;
		case R.id.lzuijinfabu:
			mPager.setCurrentItem(0);
			break;
		case R.id.lliwozuijin:
			mPager.setCurrentItem(1);
			break;
		case R.id.wodexiaoqu:
			mPager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Slides the tab cursor and recolours the tab buttons when the page changes, using micurrIndex
	 * as the page the cursor is leaving.
	 */
	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab step is two offsets plus the bitmap width. For example, a 1080 px screen and a
		 * 60 px bitmap give mioffset (360 - 60) / 2 = 150, one = 360 and two = 720.
		 */
		int one = LinJuShuoActivity.this.mioffset * 2 + LinJuShuoActivity.this.mibmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// The animation runs from the old page's x offset to the new one's. The highlight
			// colour moves to lzuijinfabu, lliwozuijin or wodexiaoqu for positions 0, 1 and 2.
			switch (position) {
			case 0:
				if (LinJuShuoActivity.this.micurrIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (LinJuShuoActivity.this.micurrIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				mPager.setBackgroundResource(R.drawable.e7e7e7);
				((Button) findViewById(R.id.lzuijinfabu))
						.setTextColor(Color.parseColor("#25b6b1"));
				((Button) findViewById(R.id.lliwozuijin))
						.setTextColor(Color.parseColor("#898989"));
				((Button) findViewById(R.id.wodexiaoqu))
						.setTextColor(Color.parseColor("#898989"));
				break;
			case 1:
				if (LinJuShuoActivity.this.micurrIndex == 0) {
					animation = new TranslateAnimation(LinJuShuoActivity.this.mioffset, one, 0, 0);
				} else if (LinJuShuoActivity.this.micurrIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				mPager.setBackgroundResource(R.drawable.e7e7e7);
				((Button) findViewById(R.id.lzuijinfabu))
						.setTextColor(Color.parseColor("#898989"));
				((Button) findViewById(R.id.lliwozuijin))
						.setTextColor(Color.parseColor("#25b6b1"));
				((Button) findViewById(R.id.wodexiaoqu))
						.setTextColor(Color.parseColor("#898989"));
				break;
			case 2:
				if (LinJuShuoActivity.this.micurrIndex == 0) {
					animation = new TranslateAnimation(LinJuShuoActivity.this.mioffset, two, 0, 0);
				} else if (LinJuShuoActivity.this.micurrIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				mPager.setBackgroundResource(R.drawable.e7e7e7);
				((Button) findViewById(R.id.lzuijinfabu))
						.setTextColor(Color.parseColor("#898989"));
				((Button) findViewById(R.id.lliwozuijin))
						.setTextColor(Color.parseColor("#898989"));
				((Button) findViewById(R.id.wodexiaoqu))
						.setTextColor(Color.parseColor("#25b6b1"));
				break;
			}
			// Recorded before the animation starts so the next change slides from this position.
			LinJuShuoActivity.this.micurrIndex = position;
			// If no case built an animation, the call on null throws, the empty catch swallows it,
			// and the cursor stays where it is.
			try {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				LinJuShuoActivity.this.cursor.startAnimation(animation);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Serves the prebuilt views from mLinJuShuoListViews, so pages are never inflated here; the
	 * view itself is the page key.
	 */
	public class mPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mLinJuShuoListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mLinJuShuoListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is added at child index 0 so the container-wide findViewById calls below
			// find this page's list and refresh view first, since the other pages share the same
			// ids.
			container.addView(mLinJuShuoListViews.get(position), 0);// 添加页卡
			ListView search = (ListView) container.findViewById(R.id.lv_list);
			PullToRefreshView refreshView = (PullToRefreshView) container.findViewById(R.id.ailehuo_pulltorefreshview);
			// Re-registers this activity as refresh listener each time a page is attached.
			refreshView.setOnHeaderRefreshListener(LinJuShuoActivity.this);
			refreshView.setOnFooterRefreshListener(LinJuShuoActivity.this);
			search.setVerticalScrollBarEnabled(false);
			return mLinJuShuoListViews.get(position);
		}
	}
	
	/**
	 * Measures the cursor bitmap and screen to size the tab cursor and compute mioffset, which
	 * ViewPageChangeListener needs.
	 */
	private void InitImageView() {
		cursor = (TextView) findViewById(R.id.cursor);
		try {
			// The catch branch repeats the same decode.
			mibmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.daixi2).getWidth();// 获取图片宽度
		} catch (Exception e) {
			mibmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.daixi2).getWidth();// 获取图片宽度
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The cursor is a quarter of the screen wide, and mioffset centres the bitmap in a third
		// of the screen. For example, (1080 / 3 - 60) / 2 = 150.
		int screenW = dm.widthPixels;// 获取分辨率宽度
		cursor.setWidth(screenW / 4);
		LinJuShuoActivity.this.mioffset = (screenW / 3 - mibmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(LinJuShuoActivity.this.mioffset, 0);
	}

	/**
	 * Category popup, built once on first use and reused on later title taps.
	 */
	public PopupWindow mPopupMenudili;
	GridViewAdapter mAdapter;
	View mPopupView;
	/**
	 * Builds the category popup on first call, then shows it below the title view.
	 */
	private void initPopupMenu() {
		if (mPopupMenudili == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    mPopupView = mLayoutInflater
					.inflate(R.layout.activity_float_linjushuotype, null);
			// Alpha 50 on the 0 to 255 scale leaves the popup backdrop mostly transparent.
			mPopupView.getBackground().setAlpha(50);
			mPopupMenudili = new PopupWindow(
					mPopupView,
					getResources().getDisplayMetrics().heightPixels,
					-1, true);
			
            // The grid is final so the 全部 click handler can give it a new adapter.
            final GridView linJuShuoGridview = (GridView)mPopupView.findViewById(R.id.gv_linjushuotype);
            // Tapping the typeactivity view closes the popup without changing the filter.
            mPopupView.findViewById(R.id.typeactivity).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupMenudili.dismiss();
				}
			});
            ((TextView)mPopupView.findViewById(R.id.textView1)).setOnClickListener(new View.OnClickListener() {
				
            	@Override
            	public void onClick(View v) {
            		// 全部 clears the filter, rebuilds an unselected grid, marks 全部 as active and
            		// reloads every list with no type.
            		mstrMeighborsaidType = "";
            		mAdapter = new GridViewAdapter();
            		mAdapter.SetMultSelect(false);
            		linJuShuoGridview.setAdapter(mAdapter);
            		linJuShuoGridview.setOnItemClickListener(mOnItemClickListener);
            		// Item order must match the position-to-code mapping in ChangeItem.
            		List<GridViewAdapter.AdapterItem> itemList = new LinkedList<GridViewAdapter.AdapterItem>();
            		itemList.add(new GridViewAdapter().new AdapterItem("散讲", false));
            		itemList.add(new GridViewAdapter().new AdapterItem("活动", false));
            		itemList.add(new GridViewAdapter().new AdapterItem("二手", false));
            		itemList.add(new GridViewAdapter().new AdapterItem("热点", false));
            		itemList.add(new GridViewAdapter().new AdapterItem("求助", false));
            		itemList.add(new GridViewAdapter().new AdapterItem("拼单", false));
            		itemList.add(new GridViewAdapter().new AdapterItem("亲子", false));
            		itemList.add(new GridViewAdapter().new AdapterItem("美食", false));
            		itemList.add(new GridViewAdapter().new AdapterItem("败家", false));
            		mAdapter.AddItems(itemList);
            		((TextView)mPopupView.findViewById(R.id.textView1)).setBackgroundResource(R.drawable.linjushuotypered);
            		((TextView)mPopupView.findViewById(R.id.textView1)).setTextColor(Color.parseColor("#ffffff"));


            		// 离我最近 reloads only when a location is cached.
            		GlobApplication App = (GlobApplication) getApplicationContext();
            		if (App.GetLocation() != null) 
            			RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINHEADREFRESH);
            		RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_ZUIJINFABUHEADREFRESH);
            		RequetNeighborSaidWoDeXiaoQuList(NEIGHBORSAID_WODEXIAOQUHEADREFRESH);
            		((TextView)findViewById(R.id.lable)).setText("全部");
            		// Dismissal waits 30 ms after the reloads start.
            		new Handler().postDelayed(new Runnable(){    
            			public void run() {    
            				mPopupMenudili.dismiss();
            			}    
            		     }, 30);  

            	}
            });
            // The initial grid has nine unselected items; mOnItemClickListener applies selection
            // through mAdapter.
            mAdapter = new GridViewAdapter();
            mAdapter.SetMultSelect(false);
            linJuShuoGridview.setAdapter(mAdapter);
            linJuShuoGridview.setOnItemClickListener(mOnItemClickListener);
            List<GridViewAdapter.AdapterItem> itemList = new LinkedList<GridViewAdapter.AdapterItem>();
            itemList.add(new GridViewAdapter().new AdapterItem("散讲", false));
            itemList.add(new GridViewAdapter().new AdapterItem("活动", false));
            itemList.add(new GridViewAdapter().new AdapterItem("二手", false));
            itemList.add(new GridViewAdapter().new AdapterItem("热点", false));
            itemList.add(new GridViewAdapter().new AdapterItem("求助", false));
            itemList.add(new GridViewAdapter().new AdapterItem("拼单", false));
            itemList.add(new GridViewAdapter().new AdapterItem("亲子", false));
            itemList.add(new GridViewAdapter().new AdapterItem("美食", false));
            itemList.add(new GridViewAdapter().new AdapterItem("败家", false));
            mAdapter.AddItems(itemList);
            
			// The popup kept is the full screen width and height and takes focus.
			mPopupMenudili = new PopupWindow(
					mPopupView,
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels,
					true);
		}
		// A background drawable together with outside-touchable lets taps outside the popup
		// dismiss it.
		mPopupMenudili.setBackgroundDrawable(new BitmapDrawable());

		// 使其聚集
		mPopupMenudili.setFocusable(true);
		// 设置允许在外点击消失
		mPopupMenudili.setOutsideTouchable(true);

		// 刷新状态
		mPopupMenudili.update();

		// 设置弹出窗的位置
		mPopupMenudili.showAsDropDown(findViewById(R.id.title));
	}
	/**
	 * A grid tap sets the filter type through ChangeItem, reloads every list with it, then
	 * un-highlights 全部 and closes the popup after 300 ms.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Must run before the requests so they read the new mstrMeighborsaidType.
			mAdapter.ChangeItem(position);
			
			// 离我最近 is requested only when a location exists; the other two lists always reload.
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.GetLocation() != null) 
				RequetNeighborSaidLiWoZuiJin(NEIGHBORSAID_LIWOZUIJINHEADREFRESH);
			RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_ZUIJINFABUHEADREFRESH);
			RequetNeighborSaidWoDeXiaoQuList(NEIGHBORSAID_WODEXIAOQUHEADREFRESH);
			// The delay lets the grid show the new selection before the popup closes.
			new Handler().postDelayed(new Runnable(){    
				public void run() {    
					((TextView)mPopupView.findViewById(R.id.textView1)).setBackgroundResource(R.drawable.linjushuotypewhite);
					((TextView)mPopupView.findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.color_hei_bsc));
					mPopupMenudili.dismiss();
				}    
			}, 300);
		}
	};

	/**
	 * Page views in pager order: 我的小区, 最近发布, 离我最近. Handler cases and refresh callbacks use these
	 * indexes.
	 */
	List<View> mLinJuShuoListViews = new LinkedList<View>();

	/**
	 * Holds the three page adapters under WODEXIAOQU, ZUIJINFABU and LIWOZUIJIN; entries are added
	 * once in InitController.
	 */
	Map<String, BaseAdapter> mLinJuShuoAdapterMap = new HashMap<String, BaseAdapter>();
	
	/**
	 * Applies like and comment changes made on a child screen to all three pages, using the extras
	 * isaddzan, zanid, isaddpinlun and pinlunid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			boolean bAddPinLun = data.getExtras().getBoolean("isaddpinlun");
			boolean bAddZan = bundle.getBoolean("isaddzan");
			String strZanID = bundle.getString("zanid");
			String strID = bundle.getString("pinlunid");
			// Reuses the like path: stores the returned ID, then OnZanSuccess bumps and clears it.
			if (bAddZan){
				mstrZanID = strZanID;
				OnZanSuccess();
			}
			// Bumps the comment count of the item with pinlunid on every page.
			if (bAddPinLun)
			{
				NeighborSaidLiWoZuiJinAdapter liWoZuiJinAdapter = (NeighborSaidLiWoZuiJinAdapter)mLinJuShuoAdapterMap.get(LIWOZUIJIN);
				LinJuShuoWoDeXiaoQuAdapter linJuShuoWoDeXiaoQuAdapter = (LinJuShuoWoDeXiaoQuAdapter)mLinJuShuoAdapterMap.get(WODEXIAOQU);
				liWoZuiJinAdapter.AddPinLunCount(strID);
				linJuShuoWoDeXiaoQuAdapter.AddPinLunCount(strID);
				mNeighborSaidZuiJinFaBuAdapter.AddPinLunCount(strID);
			}
		}
	}
	/**
	 * Server category code for the current filter. "" means all; ChangeItem and the 全部 button set
	 * it, and every list request sends it.
	 */
	String mstrMeighborsaidType = "";
}
