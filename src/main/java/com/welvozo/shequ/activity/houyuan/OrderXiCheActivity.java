/*
 * Shows the user's car-wash orders on two swipeable pages: page 0 lists orders in progress and
 * page 1 lists completed ones, each as a pull-to-refresh list. Each load runs on a new thread that
 * calls OrderAListXiCheNode.Request with status "1" or "2" and posts the raw response to handler,
 * with the refresh code as msg.what. The handler runs on the main thread, decodes the response and
 * either replaces (header refresh) or extends (footer refresh) the matching adapter.
 * mOrderListViews and mOrderAdapterMap are shared by every step, so page index 0/1 must keep
 * matching the order InitController adds the pages. Cancelling an order goes popup, then
 * CancelOrder, then SHANCHUORDER, then a reload of page 0.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.YuYueXiCheActivity;
import com.welvozo.shequ.adapter.OrderListXiCheWanChAdapter;
import com.welvozo.shequ.adapter.OrderXiCheAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderAListXiCheNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrderXiCheActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		ViewPagerLayout.OnViewPageClickListener {
	
	ViewPager mPager;
	OrderXiCheAdapter mOrderXiCheAdapter;
	OrderListXiCheWanChAdapter mOrderListXiCheWanChAdapter;
	private PopupWindow mpopupMenu;

	/**
	 * These codes are both the refresh type passed to RequestChuLi/RequestWanCh and the msg.what
	 * the handler switches on, so they must stay distinct.
	 */
	final int CHULIZHONG_HEADREFRESH = 0x00;
	final int CHULIZHONG_FOOTREFRESH = 0x01;
	final int YIWANCH_HEADREFRESH = 0x02;
	final int YIWANCH_FOOTREFRESH = 0x03;
	final int SHANCHUORDER = 0x04;
	
	/**
	 * Keys into mOrderAdapterMap, one per tab.
	 */
	final String CHULIZHONG = "处理中";
	final String YIWANCHENG = "已完成";
	
	/**
	 * Keys looked up in GlobApplication on resume; a non-null value there triggers a reload of the
	 * matching list.
	 */
	public static String YIFUKUANG_JIEKOU = "YIFUKUANG_JIEKOU";
	public static String CHULIZHONG_JIEKOU = "CHULIZHONG_JIEKOU";
	public final static String MORESHOP_GOODINFO = "MORESHOP_GOODINFO";
	
	/**
	 * Lets the request threads read an adapter's current row count to work out the next page
	 * number.
	 */
	Map<String, BaseAdapter> mOrderAdapterMap = new HashMap<String, BaseAdapter>();
	/**
	 * Index 0 is the in-progress page and index 1 the completed page; the pager adapter, the
	 * handler and the refresh callbacks all index into this list.
	 */
	List<View> mOrderListViews = new LinkedList<View>();
	ListView mOderList;
	
	@Override
	protected void onResume() {
		super.onResume();
		GlobApplication App = (GlobApplication)getApplicationContext();
		// This method does not clear these keys, so every resume while a value is still set
		// reloads that list again, on top of the loads onCreate starts.
		if(App.GetActivityIntent(YIFUKUANG_JIEKOU)!=null){
			RequestWanCh(YIWANCH_HEADREFRESH);
		}
		if(App.GetActivityIntent(CHULIZHONG_JIEKOU)!=null){
			RequestChuLi(CHULIZHONG_HEADREFRESH);
		}
		// Any non-null String under this key reloads the in-progress list from its first page.
		String strInfo = (String)App.GetActivityIntent(MORESHOP_GOODINFO);
		if(strInfo!=null){
			RequestChuLi(CHULIZHONG_HEADREFRESH);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_order_wnx, "", false, true);
		SetHeadLeft(R.drawable.back);
		// InitController must run before the requests, because the handler finds each page's views
		// through mOrderListViews.get(0) and get(1).
		InitController();
		RequestChuLi(CHULIZHONG_HEADREFRESH);
		RequestWanCh(YIWANCH_HEADREFRESH);
	}

	/**
	 * Builds both pages from the same adapter_viewpage layout. Both PullToRefreshViews report to
	 * this activity, which then uses the pager's current item to decide which list to load.
	 */
	@SuppressWarnings("deprecation")
	void InitController() {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightTransparentImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetSelectbtn();
		((HeadView) findViewById(R.id.headview)).SetSelectRightbtn(this);

		LayoutInflater Inflater = LayoutInflater.from(this);

		mOrderXiCheAdapter = new OrderXiCheAdapter(this, this);
		mOrderAdapterMap.put(CHULIZHONG, mOrderXiCheAdapter);
		View chlizhongView = Inflater.inflate(R.layout.adapter_viewpage, null);
		((ListView)chlizhongView.findViewById(R.id.lv_list))
				.setAdapter(mOrderXiCheAdapter);
		((PullToRefreshView) chlizhongView.findViewById(R.id.ailehuo_pulltorefreshview))
				.setOnHeaderRefreshListener(this);
		((PullToRefreshView) chlizhongView.findViewById(R.id.ailehuo_pulltorefreshview))
				.setOnFooterRefreshListener(this);
		// The empty-state button on either page opens YuYueXiCheActivity.
		chlizhongView.findViewById(R.id.noorder_on).setOnClickListener(this);
		mOrderListViews.add(chlizhongView);
		
		mOrderListXiCheWanChAdapter = new OrderListXiCheWanChAdapter(this);
		mOrderAdapterMap.put(YIWANCHENG, mOrderListXiCheWanChAdapter);
		View yiwanchView = Inflater.inflate(R.layout.adapter_viewpage, null);
		((ListView) yiwanchView.findViewById(R.id.lv_list))
				.setAdapter(mOrderListXiCheWanChAdapter);
		((PullToRefreshView) yiwanchView.findViewById(R.id.ailehuo_pulltorefreshview))
				.setOnHeaderRefreshListener(this);
		((PullToRefreshView) yiwanchView.findViewById(R.id.ailehuo_pulltorefreshview))
				.setOnFooterRefreshListener(this);
		yiwanchView.findViewById(R.id.noorder_on).setOnClickListener(this);
		mOrderListViews.add(yiwanchView);
		
		mPager = (ViewPager) findViewById(R.id.vp_main);
		// The limit equals the page count (2), so both pages stay attached and a response can
		// update the hidden page too.
		mPager.setOffscreenPageLimit(mOrderListViews.size());
		mPageAdapter Adapter = new mPageAdapter();
		mPager.setCurrentItem(0);
		mPager.setAdapter(Adapter);
		// Keeps the header's two tab buttons in step with swipes.
		mPager.setOnPageChangeListener(new ViewPageChangeListener());
	}
	
		private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Swaps the header button drawables so the selected tab is marked.
				if (position == 0) {
					((HeadView) findViewById(R.id.headview))
							.SetSelecLefttbtn(R.drawable.button_on);
					((HeadView) findViewById(R.id.headview))
							.SetSelecRightbtn(R.drawable.button_wanc_on);
				}
				if (position == 1) {
					((HeadView) findViewById(R.id.headview))
							.SetSelecLefttbtn(R.drawable.button_ing);
					((HeadView) findViewById(R.id.headview))
							.SetSelecRightbtn(R.drawable.button_off);
				}
			}
		}

		@Override
		public void OnViewPageClick(Object tag) {
		}

		/**
		 * 适配器
		 * 
		 */
		public class mPageAdapter extends PagerAdapter {
			@Override
			public int getCount() {
				// One page per view in mOrderListViews, so 2.
				return mOrderListViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the page view itself, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mOrderListViews.get(position));// 删除页卡
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
				// The page goes in at child index 0, so the findViewById below searches this page
				// first. For example, if page 1 is added while page 0 is attached, the lookup
				// returns page 1's lv_list.
				container.addView(mOrderListViews.get(position), 0);// 添加页卡
				ListView ListView1;
				ListView1 = (ListView)
				        container.findViewById(R.id.lv_list);
				    ListView1.setVerticalScrollBarEnabled(false);
				// Returning the view itself is what makes isViewFromObject's identity check match.
				return mOrderListViews.get(position);
			}
		}
	@Override
	public void onClick(View v) {
		// Handles the header back image, both pages' empty-state buttons and the two header tab
		// buttons that switch pages.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.noorder_on:
			Intent intent = new Intent(this, YuYueXiCheActivity.class);
			startActivity(intent);
			break;
		case R.id.button_ing:
			mPager.setCurrentItem(0);
			break;
		case R.id.button_off:
			mPager.setCurrentItem(1);
			break;
		}
	}

	
	/**
	 * Loads the in-progress list (status "1") off the main thread; the handler applies the result.
	 */
	public void RequestChuLi(int iRefreshType) {
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication)getApplicationContext();
			
				// A header refresh always fetches page 1. A footer refresh assumes 15 rows per
				// page and uses integer division: with 30 rows, 30/15+1 = 3; with 20 rows, 20/15+1
				// = 2, so page 2 is fetched again.
				int ipageSize = 1;
				if(CHULIZHONG_FOOTREFRESH == iRefreshType){
					ipageSize = mOrderAdapterMap.get(CHULIZHONG).getCount()/15 + 1;
				}
				String strRequest = OrderAListXiCheNode
				.Request(OrderXiCheActivity.this, Integer.parseInt(App.GetLoginInfo().strID), ipageSize,"1");
				Message message = new Message();
				message.obj = strRequest;
				// Echoing the refresh type as what lets the handler tell replace from append and
				// pick the right page.
				message.what = iRefreshType;
				handler.sendMessage(message);
			}

		}).start();
	}
	/**
	 * Same as RequestChuLi, but for the completed list (status "2"), with page 1's views and
	 * adapter.
	 */
	public void RequestWanCh(int iRefreshType) {
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication)getApplicationContext();
			
				int ipageSize = 1;
				if(YIWANCH_FOOTREFRESH == iRefreshType){
					ipageSize = mOrderAdapterMap.get(YIWANCHENG).getCount()/15 + 1;
				}
				String strRequest = OrderAListXiCheNode
				.Request(OrderXiCheActivity.this, Integer.parseInt(App.GetLoginInfo().strID), ipageSize,"2");
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRefreshType;
				handler.sendMessage(message);
			}

		}).start();
	}
	/**
	 * Sends a cancel request for order number strnum with the logged-in user's ID; the handler
	 * gets the raw reply under SHANCHUORDER.
	 */
	public void CancelOrder(final String strnum) {
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication)getApplicationContext();
				
				String strRequest = AdressDeleteNode.RequestCancelXiCheOrder(
						OrderXiCheActivity.this, strnum, App.GetLoginInfo().strID);
				Message message = new Message();
				message.what = SHANCHUORDER;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Both branches inflate a new view and create a new PopupWindow, so each call replaces the
	 * popup. Its confirm listener then captures the strnum of this call, not of an earlier one.
	 */
	public void initPopupMenu(final String strnum) {
		View v;
		if (mpopupMenu == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mLayoutInflater.inflate(R.layout.surecancel_ppsure, null);
			// Alpha 50 out of 255 makes the backdrop mostly transparent.
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);
			((ImageView) v.findViewById(R.id.iv_sure)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts the cancel request before closing the popup; the result arrives later
					// through the handler.
					CancelOrder(strnum);
					mpopupMenu.dismiss();
				}
			});
			((ImageView) v.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mpopupMenu.dismiss();
				}
			});
			// Sized to the full display width and height so the popup covers the screen.
			mpopupMenu = new PopupWindow(v, this.getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					this.getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		} else {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mLayoutInflater.inflate(R.layout.surecancel_ppsure, null);
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);
			((ImageView) v.findViewById(R.id.iv_sure)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CancelOrder(strnum);
					mpopupMenu.dismiss();
				}
			});
			((ImageView) v.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mpopupMenu.dismiss();
				}
			});
			mpopupMenu = new PopupWindow(v, this.getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					this.getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}

		// A non-null background lets PopupWindow dismiss on outside touches and back presses on
		// older platform versions.
		mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mpopupMenu.setFocusable(true);
		mpopupMenu.setOutsideTouchable(true);
		mpopupMenu.update();
		// Shown at offset (0,0) in the window that holds rl_buju.
		mpopupMenu.showAtLocation((View) this.findViewById(R.id.rl_buju), Gravity.NO_GRAVITY,
				Gravity.NO_GRAVITY, 0);
	}
	/**
	 * 消息处理
	 */
	Handler handler = new Handler() {
		// Each branch hides the page's progress view and stops its refresh animation first,
		// whatever the result, so a failed request never leaves the spinner showing.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHULIZHONG_HEADREFRESH:
				mOrderListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView0 = (PullToRefreshView)
						mOrderListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView0.onHeaderRefreshComplete();
				// A fresh first page resets paging, so loading more is turned on again until IsEnd
				// says otherwise.
				refreshView0.setEnablePullLoadMoreDataStatus(true);
				OrderAListXiCheNode node = new OrderAListXiCheNode();
				// A null response means the request gave nothing back; a toast says the request
				// failed and the list is left unchanged.
				if(msg.obj==null){
					Toast.makeText(OrderXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (node.DecodeJson((String)msg.obj)) {
					// iRet "0" means success: the adapter's contents are replaced with the first
					// page.
					if("0".equals(node.iRet)){
						OrderXiCheAdapter adapter = (OrderXiCheAdapter)mOrderAdapterMap.get(CHULIZHONG);
						adapter.RemoveAll();
						adapter.AddListInfos(node.mOrderAListXiCheInfoLists);
						adapter.notifyDataSetChanged();
						// An empty first page shows the xiadan placeholder; any rows hide it.
						if(node.mOrderAListXiCheInfoLists.size() == 0){
							mOrderListViews.get(0).findViewById(R.id.xiadan).setVisibility(View.VISIBLE);
						}else{
							mOrderListViews.get(0).findViewById(R.id.xiadan).setVisibility(View.GONE);
						}
						// When the server reports the last page, pulling up no longer loads more.
						if(node.IsEnd()){
							refreshView0.setEnablePullLoadMoreDataStatus(false);
						}
					}else if("11".equals(node.iRet)){
						ToastUtil.initPopupLogion(OrderXiCheActivity.this);
					}
				}else {
					Toast.makeText(OrderXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// A footer refresh appends to the existing rows and leaves the placeholder as it is.
			case CHULIZHONG_FOOTREFRESH:
				mOrderListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView1 = (PullToRefreshView)
						mOrderListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView1.onFooterRefreshComplete();
				OrderAListXiCheNode node1 = new OrderAListXiCheNode();
				if(msg.obj==null){
					Toast.makeText(OrderXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (node1.DecodeJson((String)msg.obj)) {
					if("0".equals(node1.iRet)){
						OrderXiCheAdapter adapter = (OrderXiCheAdapter) mOrderAdapterMap.get(CHULIZHONG);
						adapter.AddListInfos(node1.mOrderAListXiCheInfoLists);
						adapter.notifyDataSetChanged();
						if(node1.IsEnd()){
							refreshView1.setEnablePullLoadMoreDataStatus(false);
						}
					}else if("11".equals(node1.iRet)){
						ToastUtil.initPopupLogion(OrderXiCheActivity.this);
					}
				}else {
					Toast.makeText(OrderXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// Same as the in-progress header case, but for page 1. Only iRet "0" changes anything;
			// other codes leave the list unchanged without a message.
			case YIWANCH_HEADREFRESH:
				mOrderListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView2 = (PullToRefreshView)
						mOrderListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView2.onHeaderRefreshComplete();
				refreshView2.setEnablePullLoadMoreDataStatus(true);
				OrderAListXiCheNode node2 = new OrderAListXiCheNode();
				if(msg.obj==null){
					Toast.makeText(OrderXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (node2.DecodeJson((String)msg.obj)) {
					if("0".equals(node2.iRet)){
						OrderListXiCheWanChAdapter adapter = (OrderListXiCheWanChAdapter) mOrderAdapterMap.get(YIWANCHENG);
						adapter.RemoveAll();
						adapter.AddListInfos(node2.mOrderAListXiCheInfoLists);
						adapter.notifyDataSetChanged();
						if(node2.mOrderAListXiCheInfoLists.size() == 0){
							mOrderListViews.get(1).findViewById(R.id.xiadan).setVisibility(View.VISIBLE);
						}else {
							mOrderListViews.get(1).findViewById(R.id.xiadan).setVisibility(View.GONE);
						}
						if(node2.IsEnd()){
							refreshView2.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}else {
					Toast.makeText(OrderXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				break;

			// Appends the next page of completed orders; IsEnd turns off further loading.
			case YIWANCH_FOOTREFRESH:
				mOrderListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView3 = (PullToRefreshView)
						mOrderListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView3.onFooterRefreshComplete();
				OrderAListXiCheNode node3 = new OrderAListXiCheNode();
				if(msg.obj==null){
					Toast.makeText(OrderXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (node3.DecodeJson((String)msg.obj)) {
					if("0".equals(node3.iRet)){
						OrderListXiCheWanChAdapter adapter = (OrderListXiCheWanChAdapter) mOrderAdapterMap.get(YIWANCHENG);
						adapter.AddListInfos(node3.mOrderAListXiCheInfoLists);
						adapter.notifyDataSetChanged();
						if(node3.IsEnd()){
							refreshView3.setEnablePullLoadMoreDataStatus(false);
						}
					}else if("11".equals(node3.iRet)){
						ToastUtil.initPopupLogion(OrderXiCheActivity.this);
					}
				}else {
					Toast.makeText(OrderXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// Result of CancelOrder. An error code of 0 reloads the in-progress list from page 1
			// so the cancelled order drops out; 11 shows the login popup.
			case SHANCHUORDER:
				AdressDeleteNode adressDeleteNode = new AdressDeleteNode();
				if(msg.obj==null){
					Toast.makeText(OrderXiCheActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				}
				if (adressDeleteNode.DecodeJson((String)msg.obj)) {
					if (adressDeleteNode.mAdressDeleteInfo.miErrcode == 0) {
						Toast.makeText(OrderXiCheActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
						RequestChuLi(CHULIZHONG_HEADREFRESH);
					}else if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode) {
						ToastUtil.initPopupLogion(OrderXiCheActivity.this);
					}
				}else {
					Toast.makeText(OrderXiCheActivity.this, "失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Both pages share this listener, so the page being shown decides which list loads its
		// next page; any other index does nothing.
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:
			RequestChuLi(CHULIZHONG_FOOTREFRESH);
			break;
		case 1:
			RequestWanCh(YIWANCH_FOOTREFRESH);
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads page 1 of whichever list is showing, which replaces its contents in the handler.
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:
			RequestChuLi(CHULIZHONG_HEADREFRESH);
			break;
		case 1:
			RequestWanCh(YIWANCH_HEADREFRESH);
			break;
		}
	}
}
