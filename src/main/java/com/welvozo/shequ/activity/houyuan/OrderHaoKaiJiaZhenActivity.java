/*
 * Shows the logged-in user's orders in two swipeable pages: page 0 for orders in progress, page 1
 * for completed ones, each a pull-to-refresh list with its own adapter. Pull gestures, onCreate
 * and onResume call RequestChuLi or RequestWanCh. These run the network request on a new thread
 * and post the raw response string to handler, with the refresh type as msg.what. On the main
 * thread, handler decodes the response and either replaces the list (header refresh) or appends a
 * page (footer refresh), then disables further loading once the node reports the end.
 * initPopupMenu asks for confirmation before CancelOrder, whose result comes back through the same
 * handler and reloads the in-progress list on success.
 */
package com.welvozo.shequ.activity.houyuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.EjiaZhenActivity;
import com.welvozo.shequ.adapter.OrderHaoKaiJiaZhAdapter;
import com.welvozo.shequ.adapter.ZhaijiaZhengOrderComePletAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderHaoKaiJiaZhenNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrderHaoKaiJiaZhenActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, ViewPagerLayout.OnViewPageClickListener, OnClickListener {

	/**
	 * Key looked up in GlobApplication's GetActivityIntent store; onResume reloads both lists only
	 * when that store holds a value for it.
	 */
	public static final String MORESHOP_GOODINFO = "MORESHOP_GOODINFO";

	public static String YIFUKUANG_JIEKOU = "YIFUKUANG_JIEKOU"; // 已经付款
	public static String CHULIZHONG_JIEKOU = "CHULIZHONG_JIEKOU"; // 处理中

	private OrderHaoKaiJiaZhAdapter mChuLiZhongOrderHaoKaiJiaZhenAdapter;// 处理中的订单
	private ZhaijiaZhengOrderComePletAdapter mYiWanChengOrderHaoKaiJiaZhenAdapter;// 已经完成的订单

	ListView mOderList;

	PullToRefreshView mRefreshView;

	/*** 处理页面切换和适配器 */
	ViewPager mPager;

	private ListView mListView;

	/**
	 * These five codes are both the refresh type passed to the request methods and the msg.what
	 * that handler switches on, so they must stay distinct.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0; // 头部刷新
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1; // 底部刷新

	final int YIWANCH_HEADREFRESH = 2; // 头部刷新
	final int YIWANCH_FOOTREFRESH = 3; // 底部刷新

	/**
	 * Message code for the result of CancelOrder.
	 */
	final int SHANCHUORDER = 4;
	/***
	 * 页面数
	 */
	private int miNextPage = 1;

	/*** 处理中的定单类型 */
	final String CHULIZHONG = "处理中";
	/*** 已完成的定单类型 */
	final String YIWANCHENG = "已完成";

	/**
	 * Maps a tab label to its adapter; handler casts the result to a concrete type, so CHULIZHONG
	 * must stay paired with OrderHaoKaiJiaZhAdapter and YIWANCHENG with
	 * ZhaijiaZhengOrderComePletAdapter.
	 */
	Map<String, BaseAdapter> mOrderAdapterMap = new HashMap<String, BaseAdapter>();
	/**
	 * Page views in pager order: index 0 is in-progress, index 1 is completed. handler, the
	 * refresh listeners and mPageAdapter all rely on this order.
	 */
	List<View> mOrderListViews = new LinkedList<View>();

	/**
	 * Rebuilt on each initPopupMenu call, so it always holds the most recently shown confirmation
	 * window.
	 */
	private PopupWindow mpopupMenu;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so if a value is present at first start, both
		// lists are requested a second time.
		String strInfo = (String) ((GlobApplication) getApplicationContext()).GetActivityIntent(MORESHOP_GOODINFO);
		if (strInfo != null) {
			RequestChuLi(NEWSMY_NEWSMYPAGE_HEADREFRESH);
			RequestWanCh(YIWANCH_HEADREFRESH);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetBodyView(R.layout.activity_order_wnx, "", false, true);
		SetHeadLeft(R.drawable.back);

		initView();

		// Both lists start with a header refresh, which asks for page 1 and replaces any adapter
		// content.
		RequestChuLi(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		RequestWanCh(YIWANCH_HEADREFRESH);
	}

	/**
	 * 初始化
	 */
	@SuppressLint("InflateParams")
	private void initView() {

		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightTransparentImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetSelectbtn();
		((HeadView) findViewById(R.id.headview)).SetSelectRightbtn(this);

		LayoutInflater Inflater = LayoutInflater.from(this);

		// 处理中订单列表
		mChuLiZhongOrderHaoKaiJiaZhenAdapter = new OrderHaoKaiJiaZhAdapter(this);
		mOrderAdapterMap.put(CHULIZHONG, mChuLiZhongOrderHaoKaiJiaZhenAdapter);
		View chlizhongView = Inflater.inflate(R.layout.adapter_viewpage, null);
		((ListView) chlizhongView.findViewById(R.id.lv_list)).setAdapter(mChuLiZhongOrderHaoKaiJiaZhenAdapter);
		((PullToRefreshView) chlizhongView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView) chlizhongView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);

		// The empty-state view on each page opens EjiaZhenActivity through onClick.
		chlizhongView.findViewById(R.id.noorder_on).setOnClickListener(OrderHaoKaiJiaZhenActivity.this);
		mOrderListViews.add(chlizhongView);

		// 已完成订单列表
		mYiWanChengOrderHaoKaiJiaZhenAdapter = new ZhaijiaZhengOrderComePletAdapter(this);
		mOrderAdapterMap.put(YIWANCHENG, mYiWanChengOrderHaoKaiJiaZhenAdapter);
		View yiwanchView = Inflater.inflate(R.layout.adapter_viewpage, null);
		((ListView) yiwanchView.findViewById(R.id.lv_list)).setAdapter(mYiWanChengOrderHaoKaiJiaZhenAdapter);
		((PullToRefreshView) yiwanchView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView) yiwanchView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);

		yiwanchView.findViewById(R.id.noorder_on).setOnClickListener(OrderHaoKaiJiaZhenActivity.this);
		mOrderListViews.add(yiwanchView);

		mPager = (ViewPager) findViewById(R.id.vp_main);
		// With the limit equal to the page count, the pager keeps every page attached instead of
		// tearing pages down through destroyItem while the user swipes.
		mPager.setOffscreenPageLimit(mOrderListViews.size());
		mPageAdapter Adapter = new mPageAdapter();

		mPager.setCurrentItem(0);
		mPager.setAdapter(Adapter);
		mPager.setOnPageChangeListener(new ViewPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		// button_ing and button_off are the header's tab buttons and jump straight to the page of
		// the same index; img_back closes the screen.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.noorder_on:
			Intent intent = new Intent(this, EjiaZhenActivity.class);
			startActivity(intent);
			break;
		case R.id.button_ing: {
			mPager.setCurrentItem(0);
		}
			break;
		case R.id.button_off: {
			mPager.setCurrentItem(1);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views, even though the request threads call sendMessage.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSMY_NEWSMYPAGE_HEADREFRESH: {
				// The progress view is hidden and the header animation is ended before the
				// response is checked, so a failed request still leaves the list usable.
				mOrderListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView = (PullToRefreshView) mOrderListViews.get(0)
						.findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onHeaderRefreshComplete();
				// Loading more is re-enabled on every header refresh, because a fresh first page
				// may have further pages even if an earlier load reached the end; IsEnd below
				// turns it off again.
				refreshView.setEnablePullLoadMoreDataStatus(true);
				OrderHaoKaiJiaZhenNode node = new OrderHaoKaiJiaZhenNode();
				// A null response means the request returned nothing, and a false DecodeJson means
				// it could not be parsed; both just show a failure toast and leave the list as it
				// was.
				if (msg.obj == null) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!node.DecodeJson((String) msg.obj)) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// iRet "0" is success. The list is cleared before the new page is added, so a
				// header refresh always shows page 1 alone.
				if ("0".equals(node.iRet)) {
					OrderHaoKaiJiaZhAdapter adapter = (OrderHaoKaiJiaZhAdapter) mOrderAdapterMap.get(CHULIZHONG);
					adapter.RemoveAll();
					adapter.AddListInfos(node.mOrderHaoKaiJiaZhenInfoList);
					adapter.notifyDataSetChanged();
					// An empty first page shows the xiadan view in place of the list.
					if (node.mOrderHaoKaiJiaZhenInfoList.size() == 0) {
						mOrderListViews.get(0).findViewById(R.id.xiadan).setVisibility(View.VISIBLE);
					} else {
						mOrderListViews.get(0).findViewById(R.id.xiadan).setVisibility(View.GONE);
					}

					if (node.IsEnd()) {
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				} else if ("11".equals(node.iRet)) {
					ToastUtil.initPopupLogion(OrderHaoKaiJiaZhenActivity.this);
				}
			}
				break;
			case NEWSMY_NEWSMYPAGE_FOOTREFRESH: {
				// A footer refresh ends only the footer animation and leaves the load-more state
				// alone unless the node reports the end.
				mOrderListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView = (PullToRefreshView) mOrderListViews.get(0)
						.findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onFooterRefreshComplete();
				OrderHaoKaiJiaZhenNode node = new OrderHaoKaiJiaZhenNode();
				if (msg.obj == null) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!node.DecodeJson((String) msg.obj)) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("0".equals(node.iRet)) {
					OrderHaoKaiJiaZhAdapter adapter = (OrderHaoKaiJiaZhAdapter) mOrderAdapterMap.get(CHULIZHONG);
					// Appends to the existing rows without RemoveAll, so the new page is added
					// after those already shown.
					adapter.AddListInfos(node.mOrderHaoKaiJiaZhenInfoList);
					adapter.notifyDataSetChanged();
					if (node.IsEnd()) {
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				} else if ("11".equals(node.iRet)) {
					ToastUtil.initPopupLogion(OrderHaoKaiJiaZhenActivity.this);
				}
			}
				break;
			// Same as the in-progress header refresh, but for page 1 and its adapter; only iRet
			// "0" is acted on here.
			case YIWANCH_HEADREFRESH: {
				mOrderListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView = (PullToRefreshView) mOrderListViews.get(1)
						.findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onHeaderRefreshComplete();
				refreshView.setEnablePullLoadMoreDataStatus(true);
				OrderHaoKaiJiaZhenNode node = new OrderHaoKaiJiaZhenNode();
				if (msg.obj == null) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!node.DecodeJson((String) msg.obj)) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("0".equals(node.iRet)) {
					ZhaijiaZhengOrderComePletAdapter adapter = (ZhaijiaZhengOrderComePletAdapter) mOrderAdapterMap
							.get(YIWANCHENG);
					adapter.RemoveAll();
					adapter.AddListInfos(node.mOrderHaoKaiJiaZhenInfoList);
					adapter.notifyDataSetChanged();
					if (node.mOrderHaoKaiJiaZhenInfoList.size() == 0) {
						mOrderListViews.get(1).findViewById(R.id.xiadan).setVisibility(View.VISIBLE);
					} else {
						mOrderListViews.get(1).findViewById(R.id.xiadan).setVisibility(View.GONE);
					}

					if (node.IsEnd()) {
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
			}
				break;
			case YIWANCH_FOOTREFRESH: {
				mOrderListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView = (PullToRefreshView) mOrderListViews.get(1)
						.findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onFooterRefreshComplete();
				OrderHaoKaiJiaZhenNode node = new OrderHaoKaiJiaZhenNode();
				if (msg.obj == null) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!node.DecodeJson((String) msg.obj)) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("0".equals(node.iRet)) {
					ZhaijiaZhengOrderComePletAdapter adapter = (ZhaijiaZhengOrderComePletAdapter) mOrderAdapterMap
							.get(YIWANCHENG);
					adapter.AddListInfos(node.mOrderHaoKaiJiaZhenInfoList);
					adapter.notifyDataSetChanged();
					if (node.IsEnd()) {
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				} else if ("11".equals(node.iRet)) {
					ToastUtil.initPopupLogion(OrderHaoKaiJiaZhenActivity.this);
				}
			}
				break;
			// Handles the CancelOrder result, whose status is read from the node's miErrcode
			// rather than from an iRet string.
			case SHANCHUORDER:
				AdressDeleteNode adressDeleteNode = new AdressDeleteNode();
				if (msg.obj == null) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
					return;
				}

				if (!adressDeleteNode.DecodeJson((String) msg.obj)) {
					Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// On success, the in-progress list is reloaded as a header refresh (code 0),
					// so the cancelled order drops out of page 0.
					if (adressDeleteNode.mAdressDeleteInfo.miErrcode == 0) {
						Toast.makeText(OrderHaoKaiJiaZhenActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
						RequestChuLi(0);
					} else if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode) {
						ToastUtil.initPopupLogion(OrderHaoKaiJiaZhenActivity.this);
					}
				}

				break;

			default:
				break;
			}
		}
	};

	/***
	 * 待处理的定单
	 */
	public void RequestChuLi(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// A header refresh always asks for page 1.
				int ipageSize = 1;
				if (NEWSMY_NEWSMYPAGE_FOOTREFRESH == iRefreshType) {
					// The next page is derived from the rows already loaded, at 15 per page: with
					// 30 rows, 30 / 15 + 1 gives page 3.
					ipageSize = (mOrderAdapterMap.get(CHULIZHONG).getCount() / 15) + 1;
				}
				// The last argument picks the order category: "1" here for in-progress orders, "2"
				// in RequestWanCh for completed ones.
				String strRequest = OrderHaoKaiJiaZhenNode.Request(OrderHaoKaiJiaZhenActivity.this, ipageSize,
						App.GetLoginInfo().strID, "1");
				// The response string, which may be null, travels in obj and the refresh type in
				// what, so the matching handler case knows which list to update and whether to
				// replace or append.
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRefreshType;
				handler.sendMessage(message);
			}
		}).start();
	}

	/***
	 * 已处理的定单
	 */
	public void RequestWanCh(final int iRefreshType) {
		// Mirrors RequestChuLi for the completed list, with the page derived from the completed
		// adapter's row count.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				int ipageSize = 1;
				if (YIWANCH_FOOTREFRESH == iRefreshType) {
					ipageSize = (mOrderAdapterMap.get(YIWANCHENG).getCount() / 15) + 1;
				}
				String strRequest = OrderHaoKaiJiaZhenNode.Request(OrderHaoKaiJiaZhenActivity.this, ipageSize,
						App.GetLoginInfo().strID, "2");
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRefreshType;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Sends the cancel request for the given order number on a new thread; the result reaches
	 * handler as SHANCHUORDER.
	 */
	public  void CancelOrder( final  String strnum){
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();

				String strRequest = AdressDeleteNode.RequestCancelZhaiJiaZheng(OrderHaoKaiJiaZhenActivity.this, strnum, App.GetLoginInfo().strID);

				Message message = new Message();

				message.what = SHANCHUORDER;

				message.obj = strRequest;

				handler.sendMessage(message);
			}
		}).start();
	}


	/**
	 * Shows a full-screen confirm/cancel window for one order. Confirm calls CancelOrder with
	 * strnum and closes the window; cancel just closes it.
	 */
	public void initPopupMenu(final String strnum) {
		View v = null;
		// Both branches build a new layout and a new PopupWindow the same way, so the listeners
		// always capture the strnum passed in this call.
		if (mpopupMenu == null) {
			v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.surecancel_ppsure, null);
			// Alpha 50 out of 255 leaves the suredate background mostly see-through.
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);
			ImageView ivsure = (ImageView) v.findViewById(R.id.iv_sure);
			ivsure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CancelOrder(strnum);
					mpopupMenu.dismiss();
				}
			});
			ImageView ivcancel = (ImageView) v.findViewById(R.id.iv_cancel);
			ivcancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mpopupMenu.dismiss();
				}
			});
			// Sizing the window to the display's width and height in pixels makes it cover the
			// whole screen.
			mpopupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		} else {
			v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.surecancel_ppsure, null);
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);
			ImageView ivsure = (ImageView) v.findViewById(R.id.iv_sure);
			ivsure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CancelOrder(strnum);
					mpopupMenu.dismiss();
				}
			});
			ImageView ivcancel = (ImageView) v.findViewById(R.id.iv_cancel);
			ivcancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mpopupMenu.dismiss();
				}
			});
			mpopupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}

		// A background drawable is set together with outside-touchable, so the window can be
		// dismissed by a touch outside its content.
		mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mpopupMenu.setFocusable(true);
		mpopupMenu.setOutsideTouchable(true);
		mpopupMenu.update();
		// Anchored to the rl_buju view at offset 0,0 with no gravity, i.e. the top-left corner of
		// the window.
		mpopupMenu.showAtLocation((View) findViewById(R.id.rl_buju), Gravity.NO_GRAVITY, 0, 0);
	}


	// PullTorefreshView上拉监听
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Both pages share this activity as listener, so the pager's current page decides which
		// list loads its next page.
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:
			RequestChuLi(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
			break;
		case 1:
			RequestWanCh(YIWANCH_FOOTREFRESH);
			break;
		default:
			break;
		}
	}

	// PullTorefreshView下拉监听
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads page 1 of whichever list is on screen.
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:
			RequestChuLi(NEWSMY_NEWSMYPAGE_HEADREFRESH);
			break;
		case 1:
			RequestWanCh(YIWANCH_HEADREFRESH);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnViewPageClick(Object tag) {

	}

	/***
	 * 切换监听
	 */
	private class ViewPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swaps the header's two tab images so the pair matches the page just selected.
			if (position == 0) {
				((HeadView) (findViewById(R.id.headview))).SetSelecLefttbtn(R.drawable.button_on);
				((HeadView) (findViewById(R.id.headview))).SetSelecRightbtn(R.drawable.button_wanc_on);
			}
			if (position == 1) {
				((HeadView) (findViewById(R.id.headview))).SetSelecLefttbtn(R.drawable.button_ing);
				((HeadView) (findViewById(R.id.headview))).SetSelecRightbtn(R.drawable.button_off);
			}
		}
	}

	/***
	 * 适配器
	 */
	public class mPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mOrderListViews.size(); // 子界面的个数
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the view and the key object are the
			// same instance.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in mOrderListViews with its adapter, so
			// re-adding it later keeps its rows.
			container.removeView(mOrderListViews.get(position)); // 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡

			// Inserting at index 0 makes the new page the first child searched, so the following
			// container.findViewById finds this page's list rather than that of a page already
			// attached.
			container.addView(mOrderListViews.get(position), 0);// 添加页卡

			ListView ListView1 = (ListView) container.findViewById(R.id.lv_list);
			ListView1.setVerticalScrollBarEnabled(false);

			// Returns the view as the page key, which isViewFromObject compares by identity.
			return mOrderListViews.get(position);
		}
	}
}
