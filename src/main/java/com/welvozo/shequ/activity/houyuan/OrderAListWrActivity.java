/*
 * Shows a user's orders on a two-page ViewPager: page 0 lists orders still being handled
 * (requested with type "1") and page 1 lists completed ones (type "2"). Every network call runs on
 * a new background thread and posts its raw result string to the handler, with Message.what naming
 * the page and the kind of refresh. The handler decodes the result on the UI thread. A head
 * refresh replaces the adapter's contents, a footer refresh appends to them, and a cancel result
 * triggers a reload of page 0. Pull gestures, the header tab buttons and onResume all feed
 * requests into this same path.
 */
package com.welvozo.shequ.activity.houyuan;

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
import com.welvozo.shequ.activity.siguanjia.MRYuYueActivity;
import com.welvozo.shequ.adapter.OrderListMrAdapter;
import com.welvozo.shequ.adapter.OrderListMrWanChAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.custom.ViewPagerLayout.OnViewPageClickListener;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderAListMrNode;
import com.welvozo.shequ.node.OrderMrDeleteNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 处理中 已完成 订单页面
 */
public class OrderAListWrActivity extends BaseActivity implements OnClickListener,OnHeaderRefreshListener,OnFooterRefreshListener,OnViewPageClickListener{
	/**
	 * Keys checked through GlobApplication.GetActivityIntent in onResume; a non-null entry under a
	 * key makes that list reload its first page.
	 */
	public static String YIFUKUANG_JIEKOU="YIFUKUANG_JIEKOU";//已完成列表需刷新的标识符
	public static String CHULIZHONG_JIEKOU="CHULIZHONG_JIEKOU";//处理中列表需刷新的标识符
	ViewPager mPager;
	ListView mOderList;
	/**
	 * These five constants double as Message.what codes, so they must stay distinct; the handler
	 * switches on them to choose the page and whether to replace or append rows.
	 */
	private final int CHULIZHONG_HEADREFRESH=0;//处理中下拉刷新
	private final int CHULIZHONG_FOOTREFRESH=1;//处理中上拉刷新，
	private final int YIWANCH_HEADREFRESH=2;
	private final int YIWANCH_FOOTREFRESH=3;
	private final int SHANCHUORDER=4;//删除订单
	/**
	 * Keys into mOrderAdapterMap; the request threads read the current row count through them, so
	 * both the put and get sides must use the same key.
	 */
	private static final String CHULIZHONG="处理中";
	private static final String YIWANCHENG="已完成";
	OrderListMrAdapter mOrderMrAdapter;	//处理中订单列表数据
	OrderListMrWanChAdapter mOrderListMrWanChAdapter;
	/**
	 * Filled once in InitController; the handler casts each entry back to its concrete adapter
	 * type, so a key must not be rebound to another adapter class.
	 */
	Map<String, BaseAdapter> mOrderAdapterMap=new HashMap<String, BaseAdapter>();
	/**
	 * Index 0 holds the 处理中 page and index 1 the 已完成 page; the pager adapter, the refresh
	 * callbacks and every handler branch rely on this order.
	 */
	List<View> mOrderListViews=new LinkedList<View>();
	
	@Override
	protected void onResume() {
		super.onResume();
		GlobApplication App=(GlobApplication) getApplicationContext();
		// Reloads use the head-refresh codes, so the matching list is cleared and refilled from
		// page 1 rather than extended.
		if(App.GetActivityIntent(YIFUKUANG_JIEKOU)!=null){
			RequestWanCh(YIWANCH_HEADREFRESH);	
		}
		if(App.GetActivityIntent(CHULIZHONG_JIEKOU)!=null){
			RequestChuLi(CHULIZHONG_HEADREFRESH);
		}
	}

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    SetBodyView(R.layout.activity_order_wnx,"",false,true);
		SetHeadLeft(R.drawable.back);
	    // Must run before the two requests, because the handler reads the page views and adapters
	    // that InitController creates.
	    InitController();
	    RequestChuLi(CHULIZHONG_HEADREFRESH);
	    RequestWanCh(YIWANCH_HEADREFRESH);
	  }
	  
	  void InitController(){
		  ((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		  ((HeadView)findViewById(R.id.headview)).SetLeftOnClickListener(this);
		  ((HeadView)findViewById(R.id.headview)).SetRightTransparentImg(R.drawable.back);
		  ((HeadView)findViewById(R.id.headview)).SetSelectbtn();
		  ((HeadView)findViewById(R.id.headview)).SetSelectRightbtn(this);
		  // Both pages inflate the same layout, so ids such as lv_list, progressview and xiadan
		  // occur once per page and are looked up through each page's root view.
		  LayoutInflater Inflater=LayoutInflater.from(this);
		  mOrderMrAdapter=new OrderListMrAdapter(this,this);
		  mOrderAdapterMap.put(CHULIZHONG, mOrderMrAdapter);
		  View chlizhongView=Inflater.inflate(R.layout.adapter_viewpage, null);
		  ((ListView)chlizhongView.findViewById(R.id.lv_list)).setAdapter(mOrderMrAdapter);
		  ((PullToRefreshView)chlizhongView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		  ((PullToRefreshView)chlizhongView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		  // The empty-list button on either page is routed to onClick, which opens
		  // MRYuYueActivity.
		  chlizhongView.findViewById(R.id.noorder_on).setOnClickListener(this);
		  mOrderListViews.add(chlizhongView);
		  mOrderListMrWanChAdapter=new OrderListMrWanChAdapter(this);
		  mOrderAdapterMap.put(YIWANCHENG, mOrderListMrWanChAdapter);
		  View yiwanchView=Inflater.inflate(R.layout.adapter_viewpage, null);
		  ((ListView)yiwanchView.findViewById(R.id.lv_list)).setAdapter(mOrderListMrWanChAdapter);
		  ((PullToRefreshView)yiwanchView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		  ((PullToRefreshView)yiwanchView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		  yiwanchView.findViewById(R.id.noorder_on).setOnClickListener(this);
		  mOrderListViews.add(yiwanchView);
		  mPager=(ViewPager)findViewById(R.id.vp_main);
		  // A limit equal to the page count (2) keeps both pages attached, so the handler can
		  // update the page that is not on screen.
		  mPager.setOffscreenPageLimit(mOrderListViews.size());
		  mPageAdapter Adapter=new mPageAdapter();
		  mPager.setCurrentItem(0);
		  mPager.setAdapter(Adapter);
		  mPager.setOnPageChangeListener(new ViewPageChangeListener());
	  }
	  
	  @Override
	    public void onClick(View v) {
	    // Back returns explicitly to HouYuanServiceOrderActivity and finishes this activity. The
	    // two header buttons only move the pager, and ViewPageChangeListener then swaps their
	    // images.
	    switch (v.getId()) {
	    case R.id.img_back://返回到服务界面
	          Intent intent2=new Intent(this,HouYuanServiceOrderActivity.class);
	          startActivity(intent2);
	          finish();
	        break;
	        case R.id.button_ing://选中处理中
				 mPager.setCurrentItem(0);
				 break;
	        case R.id.button_off://选中已完成
				 mPager.setCurrentItem(1);
				 break;
	        case R.id.noorder_on://点击跳转下单
	        	Intent intent=new Intent(this,MRYuYueActivity.class);
		          startActivity(intent);
		        break;
	     default:
	        break;
	    }
	    }
	  
	/**
	 * 请求处理中数据
	 * @param iRefreshType 刷新类型
	 */
	public void RequestChuLi(final int iRefreshType){
		  new Thread(new Runnable() {
			public void run() {
				// A head refresh asks for page 1. A footer refresh derives the next page from the
				// rows already loaded at 15 per page: for example, 30 rows gives 30/15+1 = 3,
				// while 20 rows gives 20/15+1 = 2.
				int ipageSize=1;
				GlobApplication App=(GlobApplication) getApplicationContext();
				if(CHULIZHONG_FOOTREFRESH==iRefreshType){
					ipageSize=mOrderAdapterMap.get(CHULIZHONG).getCount()/15+1;
				}
				// Type "1" selects the 处理中 list. The login id is parsed as an int on this thread,
				// so a non-numeric id throws here and nothing is posted.
				String strRequest=OrderAListMrNode.Request(OrderAListWrActivity.this,Integer.parseInt(App.GetLoginInfo().strID), ipageSize,"1");
				Message Msg=new Message();
	            Msg.obj=strRequest;
	            // The refresh type travels in what so that handleMessage can tell a head refresh
	            // from a footer refresh; obj holds the raw response, which the handler treats as
	            // failed when null.
	            Msg.what=iRefreshType;
	            handler.sendMessage(Msg);
				
			}
		}).start();
	  }
	
	/**
	 * 请求已完成数据
	 * @param iRefreshType 刷新类型
	 */
	public void RequestWanCh(final int iRefreshType){
		  new Thread(new Runnable() {
			public void run() {
				int ipageSize=1;
				GlobApplication App=(GlobApplication) getApplicationContext();
				if(YIWANCH_FOOTREFRESH==iRefreshType){
					// Same page arithmetic as RequestChuLi, but counted on the 已完成 adapter.
					ipageSize=mOrderAdapterMap.get(YIWANCHENG).getCount()/15+1;
				}
				// Type "2" selects the 已完成 list.
				String strRequest=OrderAListMrNode.Request(OrderAListWrActivity.this,Integer.parseInt(App.GetLoginInfo().strID), ipageSize,"2");
				Message Msg=new Message();
	            Msg.obj=strRequest;
	            Msg.what=iRefreshType;
	            handler.sendMessage(Msg);
				
			}
		}).start();
	  }
	
	/**
	 * 取消处理中订单
	 * @param strnum 订单编号
	 */
	
	public void CancelOrder(final String strnum) {
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App=(GlobApplication) getApplicationContext();
				// The result goes to the handler under SHANCHUORDER, where success reloads the 处理中
				// list.
				String strRequest = OrderMrDeleteNode.RequestCancelOrder(OrderAListWrActivity.this,strnum,Integer.parseInt(App.GetLoginInfo().strID));
				Message Msg = new Message();
				Msg.what = SHANCHUORDER;
				Msg.obj = strRequest;
				handler.sendMessage(Msg);
			}
		}).start();
	}
	
	/**
	 * Created on demand by initPopupMenu and replaced on every call.
	 */
	private PopupWindow mpopupMenu;// 取消订单确认弹窗
	/**
	 * Each call inflates a fresh confirmation view and a new PopupWindow in both branches, so the
	 * confirm listener carries the order number from this call. Confirming cancels that order and
	 * dismisses the popup; the other button only dismisses it.
	 */
	public void initPopupMenu(final String strnum) {
		View v;

		if (mpopupMenu == null) {
			v = ((LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.surecancel_ppsure, null);
			// Alpha 50 out of 255 makes the backdrop mostly transparent behind the dialog content.
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);
			((ImageView) v.findViewById(R.id.iv_sure))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							CancelOrder(strnum);
							mpopupMenu.dismiss();
						}
					});
			((ImageView) v.findViewById(R.id.iv_cancel))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mpopupMenu.dismiss();
						}
					});

			// Screen width and height make the popup cover the whole display, and the last
			// argument makes it focusable.
			mpopupMenu = new PopupWindow(v, getApplicationContext()
					.getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		} else {
			v = ((LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.surecancel_ppsure, null);
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);
			((ImageView) v.findViewById(R.id.iv_sure))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							CancelOrder(strnum);
							mpopupMenu.dismiss();
						}
					});
			((ImageView) v.findViewById(R.id.iv_cancel))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mpopupMenu.dismiss();
						}
					});

			mpopupMenu = new PopupWindow(v, getApplicationContext()
					.getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}

		// Setting a background drawable together with outside-touchable lets a touch outside the
		// content dismiss the popup.
		mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mpopupMenu.setFocusable(true);
		mpopupMenu.setOutsideTouchable(true);
		mpopupMenu.update();
		// NO_GRAVITY with offset 0,0 places the full-screen popup at the top-left of the window
		// that holds rl_buju.
		mpopupMenu.showAtLocation((View) findViewById(R.id.rl_buju), Gravity.NO_GRAVITY, 0, 0);
	}	
	  
	  
	  
	  /**
	   * Serves the prebuilt views in mOrderListViews instead of creating pages. instantiateItem
	   * returns the view itself as the page key, which isViewFromObject matches by identity.
	   */
	  public class mPageAdapter extends PagerAdapter {
			/**
			 * 获取页卡个数
			 */	
			@Override
			public int getCount() {
				return mOrderListViews.size();
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view; the object stays in mOrderListViews so instantiateItem
				// can add it again.
				container.removeView(mOrderListViews.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mOrderListViews.get(position), 0);
				ListView ListView1 = (ListView) container.findViewById(R.id.lv_list);
				ListView1.setVerticalScrollBarEnabled(false);
				return mOrderListViews.get(position);
			}
		}

	
	private class ViewPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Each position sets both header images, so the selected tab shows its "on" state and
			// the other shows its plain state.
			if (position==0){
				((HeadView)findViewById(R.id.headview)).SetSelecLefttbtn(R.drawable.button_on);
				((HeadView)findViewById(R.id.headview)).SetSelecRightbtn(R.drawable.button_wanc_on);
			}
			if (position==1){
				((HeadView)findViewById(R.id.headview)).SetSelecLefttbtn(R.drawable.button_ing);
				((HeadView)findViewById(R.id.headview)).SetSelecRightbtn(R.drawable.button_off);
			}

		}
	}

	  @Override
	public void onFooterRefresh(PullToRefreshView view) {
		    // Both pull views share this listener, so the pager's current page, not the view
		    // argument, decides which list loads more.
		    int iIndex=mPager.getCurrentItem();
		    switch (iIndex) {		    
		    case 0:
		    	RequestChuLi(CHULIZHONG_FOOTREFRESH);
				break;
		    case 1:
		    	RequestWanCh(YIWANCH_FOOTREFRESH);
				break;
			default:
				break;
			}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		    // A head pull reloads page 1 of whichever list is currently shown.
		    int iIndex=mPager.getCurrentItem();
		    switch (iIndex) {		    
		    case 0:
		    	RequestChuLi(CHULIZHONG_HEADREFRESH);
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
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and can touch the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Spinner hiding, ending the pull and re-enabling load-more happen before decoding, so
			// the page is reset even when the request fails.
			case CHULIZHONG_HEADREFRESH:
				mOrderListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView=(PullToRefreshView) mOrderListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onHeaderRefreshComplete();
				refreshView.setEnablePullLoadMoreDataStatus(true);
				OrderAListMrNode mOrderAListMrNode=new OrderAListMrNode();
				if(msg.obj==null){
					Toast.makeText(OrderAListWrActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(!mOrderAListMrNode.DecodeJson((String)msg.obj)){
					Toast.makeText(OrderAListWrActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				else if ("0".equals(mOrderAListMrNode.iRet)) {
					OrderListMrAdapter mOrderListMrAdapter=(OrderListMrAdapter) mOrderAdapterMap.get(CHULIZHONG);
					mOrderListMrAdapter.RemoveAll();
					mOrderListMrAdapter.AddListHouYuanMrOrdersListInfos(mOrderAListMrNode.mHouYuanMrOrdersListInfoLists);
					mOrderListMrAdapter.notifyDataSetChanged();
					if(mOrderAListMrNode.mHouYuanMrOrdersListInfoLists.size()==0){
						mOrderListViews.get(0).findViewById(R.id.xiadan).setVisibility(View.VISIBLE);
					}else{
						mOrderListViews.get(0).findViewById(R.id.xiadan).setVisibility(View.GONE);
					}
					if(mOrderAListMrNode.IsEnd()){
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
					
				} 
				else if("11".equals(mOrderAListMrNode.iRet)){
					ToastUtil.initPopupLogion(OrderAListWrActivity.this);
				}
				break;
			// Rows are appended rather than replaced. Load-more is only switched off here; it is
			// turned back on only by a later head refresh.
			case CHULIZHONG_FOOTREFRESH:
				mOrderListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView2=(PullToRefreshView) mOrderListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView2.onFooterRefreshComplete();
				OrderAListMrNode mOrderAListMrNode2=new OrderAListMrNode();
				if(msg.obj==null){
					Toast.makeText(OrderAListWrActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(!mOrderAListMrNode2.DecodeJson((String)msg.obj)){
					Toast.makeText(OrderAListWrActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				else if ("0".equals(mOrderAListMrNode2.iRet)) {
					OrderListMrAdapter mOrderListMrAdapter=(OrderListMrAdapter) mOrderAdapterMap.get(CHULIZHONG);
					mOrderListMrAdapter.AddListHouYuanMrOrdersListInfos(mOrderAListMrNode2.mHouYuanMrOrdersListInfoLists);
					mOrderListMrAdapter.notifyDataSetChanged();
					if(mOrderAListMrNode2.IsEnd()){
						refreshView2.setEnablePullLoadMoreDataStatus(false);
					}
					
				} 
				else if("11".equals(mOrderAListMrNode2.iRet)){
					ToastUtil.initPopupLogion(OrderAListWrActivity.this);
				}
				break;
			// Same replace-and-reset flow as the 处理中 head refresh, applied to page 1 and the 已完成
			// adapter.
			case YIWANCH_HEADREFRESH:
				mOrderListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView3=(PullToRefreshView) mOrderListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView3.onHeaderRefreshComplete();
				refreshView3.setEnablePullLoadMoreDataStatus(true);
				OrderAListMrNode mOrderAListMrNode3=new OrderAListMrNode();
				if(msg.obj==null){
					Toast.makeText(OrderAListWrActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(!mOrderAListMrNode3.DecodeJson((String)msg.obj)){
					Toast.makeText(OrderAListWrActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				else if ("0".equals(mOrderAListMrNode3.iRet)) {
					OrderListMrWanChAdapter mOrderListMrAdapter=(OrderListMrWanChAdapter) mOrderAdapterMap.get(YIWANCHENG);
					mOrderListMrAdapter.RemoveAll();
					mOrderListMrAdapter.AddListHouYuanMrOrdersListInfos(mOrderAListMrNode3.mHouYuanMrOrdersListInfoLists);
					mOrderListMrAdapter.notifyDataSetChanged();
					// An empty result shows the xiadan view on page 1, so the user sees the order
					// prompt instead of a blank list.
					if(mOrderAListMrNode3.mHouYuanMrOrdersListInfoLists.size()==0){
						mOrderListViews.get(1).findViewById(R.id.xiadan).setVisibility(View.VISIBLE);
					}else{
						mOrderListViews.get(1).findViewById(R.id.xiadan).setVisibility(View.GONE);
					}
					if(mOrderAListMrNode3.IsEnd()){
						refreshView3.setEnablePullLoadMoreDataStatus(false);
					}
					
				}
				break;
			// Appends the next page to the 已完成 list and disables further loading when IsEnd is
			// true.
			case YIWANCH_FOOTREFRESH:
				mOrderListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				PullToRefreshView refreshView4=(PullToRefreshView) mOrderListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView4.onFooterRefreshComplete();
				OrderAListMrNode mOrderAListMrNode4=new OrderAListMrNode();
				if(msg.obj==null){
					Toast.makeText(OrderAListWrActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(!mOrderAListMrNode4.DecodeJson((String)msg.obj)){
					Toast.makeText(OrderAListWrActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				else if ("0".equals(mOrderAListMrNode4.iRet)) {
					OrderListMrWanChAdapter mOrderListMrAdapter=(OrderListMrWanChAdapter) mOrderAdapterMap.get(YIWANCHENG);
					mOrderListMrAdapter.AddListHouYuanMrOrdersListInfos(mOrderAListMrNode4.mHouYuanMrOrdersListInfoLists);
					mOrderListMrAdapter.notifyDataSetChanged();
					if(mOrderAListMrNode4.IsEnd()){
						refreshView4.setEnablePullLoadMoreDataStatus(false);
					}
					
				}
				else if("11".equals(mOrderAListMrNode4.iRet)){
					ToastUtil.initPopupLogion(OrderAListWrActivity.this);
				}
				break;
			// The cancel response is decoded with AdressDeleteNode. Error code 0 toasts success
			// and reloads page 1 of the 处理中 list so the cancelled order disappears, and 11 opens
			// the login popup.
			case SHANCHUORDER:// 取消订单结果
				AdressDeleteNode mAdressDeleteNode = new AdressDeleteNode();
				if(msg.obj == null){
					Toast.makeText(OrderAListWrActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!mAdressDeleteNode.DecodeJson((String)msg.obj)){
					Toast.makeText(OrderAListWrActivity.this, "失败！", Toast.LENGTH_SHORT).show();
				}
				else if(mAdressDeleteNode.mAdressDeleteInfo.miErrcode == 0){
					Toast.makeText(OrderAListWrActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
					RequestChuLi(CHULIZHONG_HEADREFRESH);
				}else if(11==mAdressDeleteNode.mAdressDeleteInfo.miErrcode){
					ToastUtil.initPopupLogion(OrderAListWrActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};	 

}
