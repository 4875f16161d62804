/*
 * Shows a user's orders in one list that switches between order types 1, 2 and 3, chosen by the
 * tv_paymented, tv_paymenting and tv_paymenteorder tabs, with pull-down reload and pull-up paging
 * through a PullToRefreshView. Each Request method fetches a page on a new thread through
 * HouYuanGoodOrdersListNode.Request and posts the raw reply to handler. On the main thread,
 * handler passes the reply to OnHeadRefresh, which replaces the current type's items, or to
 * OnFootRefresh, which appends them. The adapter's current type is the shared state: it decides
 * which page counter a pull uses and whether a reload reply still applies. Cancelling an order
 * goes through a confirm popup, CancelOrder and handlerCancelOrder, and then page 1 is reloaded.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;
import com.welvozo.shequ.adapter.HouYuanGoodOrdersListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.HouYuanGoodOrdersListNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 生活家的商品订单的全部列表的界面
 */

public class HouYuanGoodOrdersListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Used both as the request argument and as Message.what, so handler can tell a reload reply
	 * (0) from a paging reply (1); callers that pass a literal 0 are asking for a reload.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	/**
	 * Next page to fetch, one counter per order type (1, 2, 3). A pull-up increments before
	 * requesting and a good reload resets to 1; e.g. two pull-ups on type 1 ask pages 2 and 3,
	 * then a reload asks page 1 and sets the counter back to 1.
	 */
	private int miNextPageYiFuKuan = 1;
	private int miNextPageWeiFuKuan = 1;
	private int miNextPageTuiKuan = 1;
	/**
	 * Keys looked up in the application's GetActivityIntent store on every resume; a non-null
	 * entry triggers a page-1 request.
	 */
	public static String YIFUKUANG_JIEKOU = "YIFUKUANG_JIEKOU";
	public static final String MORESHOP_GOODINFO = "MORESHOP_GOODINFO";

	/**
	 * Confirmation popup for cancelling an order; initPopupMenu replaces it with a new PopupWindow
	 * on every call.
	 */
	private PopupWindow mpopupMenu;
	PullToRefreshView mRefreshView;
	private ListView mListView;
	/**
	 * One adapter serves all three order types; its SetType/GetType value decides which type is
	 * shown, requested, cleared and paged.
	 */
	private HouYuanGoodOrdersListAdapter mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuangoodorderslist, "生活家订单", false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so when either key is set the initial load is
		// followed by another page-1 request. Both calls request the adapter's current type,
		// whichever method name is used.
		super.onResume();
		GlobApplication App = (GlobApplication)getApplicationContext();
		if(App.GetActivityIntent(YIFUKUANG_JIEKOU) != null) {
			RequestYiFuKuan(0);
		}
        String strInfo = (String) App.GetActivityIntent(MORESHOP_GOODINFO);
        if (strInfo != null) {
            RequestWeiFuKuan(0);
        }
	}

	private void initView() {
		findViewById(R.id.tv_paymented).setOnClickListener(clickListener);
		findViewById(R.id.tv_paymenting).setOnClickListener(clickListener);
		findViewById(R.id.tv_paymenteorder).setOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);

		mRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);

		mListView = (ListView) findViewById(R.id.paymented_list);
		mAdapter = new HouYuanGoodOrdersListAdapter( this, 1, this );
		mListView.setAdapter(mAdapter);
		
		
		// Initial page-1 load, sent as a reload, for whatever type the adapter starts with.
		RequestYiFuKuan(0);
	}
	
	
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Switching tabs only sets the adapter type and colours. A fetch happens only when the
			// adapter then reports no items: paging restarts at 1, pull-up is re-enabled and the
			// empty hint is shown until OnHeadRefresh decides from the reply whether to keep it.
			switch (v.getId()) {
			case R.id.tv_paymented:// 已付款
				visibleYiFuKuan();
				if( mAdapter.getCount() == 0 ) {
					miNextPageYiFuKuan = 1;
					((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
					RequestYiFuKuan(0);
					findViewById(R.id.rl_shopdigndan_tishi).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_shopdigndan_tishi)).setText("您还没有已付款的订单哦，点击去下单");
				} else {
					findViewById(R.id.rl_shopdigndan_tishi).setVisibility(View.GONE);
				}
				break;

			case R.id.tv_paymenting:// 未付款
				visibleWeiFuKuan();
				if( mAdapter.getCount() == 0 ) {
					miNextPageWeiFuKuan = 1;
					((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
					RequestWeiFuKuan(0);
					findViewById(R.id.rl_shopdigndan_tishi).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_shopdigndan_tishi)).setText("您还没有未付款的订单哦，点击去下单");
				} else {
					findViewById(R.id.rl_shopdigndan_tishi).setVisibility(View.GONE);
				}
				break;
			case R.id.tv_paymenteorder:// 已退款
				visibleTuiKuan();
				if( mAdapter.getCount() == 0 ) {
					((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
					miNextPageTuiKuan = 1;
					RequestTuiKuan(0);
					findViewById(R.id.rl_shopdigndan_tishi).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_shopdigndan_tishi)).setText("您还没有退款订单哦，点击去下单");
				} else {
					findViewById(R.id.rl_shopdigndan_tishi).setVisibility(View.GONE);
				}
				break;
			
			case R.id.img_back:
				finish();
				break;
			}

		}
	};
	/**
	 * The three type-specific request methods all read the type from the adapter at run time and
	 * differ only in which counter a pull-up uses; a reload (0) always asks page 1. The type goes
	 * into arg1 so handler can drop a reload reply that arrives after the user switched tabs.
	 */
	public void RequestYiFuKuan( int iRequsest ) {
		new Thread( new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							GlobApplication App = (GlobApplication)getApplicationContext();
							int iType = mAdapter.GetType();
							String strRequest = HouYuanGoodOrdersListNode.Request(HouYuanGoodOrdersListActivity.this, Integer.parseInt(App.GetLoginInfo().strID), iType, iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPageYiFuKuan);
							message.what = iRequsest;
							message.arg1 = iType;
							message.obj = strRequest;
							handler.sendMessage(message);
						}
					}
		).start();
	}
	public void RequestWeiFuKuan( int iRequsest ) {
		new Thread( new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							GlobApplication App = (GlobApplication)getApplicationContext();
							int iType = mAdapter.GetType();
							String strRequest = HouYuanGoodOrdersListNode.Request(HouYuanGoodOrdersListActivity.this, Integer.parseInt(App.GetLoginInfo().strID), iType, iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPageWeiFuKuan);
							message.what = iRequsest;
							message.arg1 = iType;
							message.obj = strRequest;
							handler.sendMessage(message);
						}
					}
		).start();
	}
	/**
	 * Always asks page 1 and leaves every counter alone; with 0 as the code, the reply goes
	 * through OnHeadRefresh, which replaces the list and resets the current type's counter.
	 */
	public void RequestWeiFuKuanOnePage( int iRequsest ) {
		new Thread( new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							GlobApplication App = (GlobApplication)getApplicationContext();
							int iType = mAdapter.GetType();
							String strRequest = HouYuanGoodOrdersListNode.Request(HouYuanGoodOrdersListActivity.this, Integer.parseInt(App.GetLoginInfo().strID), iType, 1);
							message.what = iRequsest;
							message.arg1 = iType;
							message.obj = strRequest;
							handler.sendMessage(message);
						}
					}
		).start();
	}
	public void RequestTuiKuan( int iRequsest ) {
		new Thread( new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							GlobApplication App = (GlobApplication) getApplicationContext();
							int iType = mAdapter.GetType();
							String strRequest = HouYuanGoodOrdersListNode.Request(HouYuanGoodOrdersListActivity.this, Integer.parseInt(App.GetLoginInfo().strID), iType, iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPageTuiKuan);
							message.what = iRequsest;
							message.arg1 = iType;
							message.obj = strRequest;
							handler.sendMessage(message);
						}
					}
		).start();
	}
	/**
	 * Sends the cancel request off the main thread with strnum passed through unchanged. The raw
	 * reply, possibly null, reaches handlerCancelOrder as msg.obj.
	 */
	public void CancelOrder(final String strnum) {
		new Thread(new Runnable() {
					@Override
					public void run() {
                        String strRequest = AdressDeleteNode.RequestCancelOrder(HouYuanGoodOrdersListActivity.this, strnum);
						Message message = new Message();
						message.what = 0;
						message.obj = strRequest;
						handlerCancelOrder.sendMessage(message);
					}
				}
		).start();
	}
    Handler handlerCancelOrder = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdressDeleteNode adressDeleteNode = new AdressDeleteNode();
            // A null reply means the request got no answer, shown as a network toast.
            if ( msg.obj == null ) {
                Toast.makeText(HouYuanGoodOrdersListActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            if (!adressDeleteNode.DecodeJson((String) msg.obj)) {
                Toast.makeText(HouYuanGoodOrdersListActivity.this, "失败！", Toast.LENGTH_SHORT).show();
            } else {
                // Error code 0 means success: after the toast, the first page of the current type
                // is reloaded so the cancelled order leaves the list. Code 11 opens the login
                // popup instead, and any other code shows nothing.
                if (adressDeleteNode.mAdressDeleteInfo.miErrcode == 0) {
                    Toast.makeText(HouYuanGoodOrdersListActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                    RequestWeiFuKuanOnePage(0);
                } else if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode) {
                    ToastUtil.initPopupLogion(HouYuanGoodOrdersListActivity.this);
                }
            }
        }
    };
	/**
	 * Both branches build the same thing: a new inflated view and a new full-screen PopupWindow on
	 * every call. As a result, the sure button always cancels the strnum of the latest call, and
	 * an earlier popup object is never reused.
	 */
	public void initPopupMenu(final String strnum) {
		if ( mpopupMenu == null ) {
			View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.surecancel_ppsure, null);
			// Alpha 50 of 255 leaves the suredate background mostly transparent, so the list shows
			// through behind the dialog.
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);
			
			((ImageView)v.findViewById(R.id.iv_sure)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CancelOrder(strnum);
				mpopupMenu.dismiss();

			}
		});
			((ImageView)v.findViewById(R.id.iv_cancel)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mpopupMenu.dismiss();
			}
		});
					// Sized to the full display width and height in pixels, with focusable true so
					// it takes key and touch input.
					mpopupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
																   getApplicationContext().getResources().getDisplayMetrics().heightPixels,
																   true);
		} else {
			View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.surecancel_ppsure, null);
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);

			((ImageView)v.findViewById(R.id.iv_sure)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					CancelOrder(strnum);
					mpopupMenu.dismiss();

				}
			});
			((ImageView)v.findViewById(R.id.iv_cancel)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					mpopupMenu.dismiss();
				}
			});
			mpopupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
										 getApplicationContext().getResources().getDisplayMetrics().heightPixels,
										 true);
		}
		// PopupWindow needs a background drawable for outside touches to reach it, so
		// setOutsideTouchable works only with this line in place.
		mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mpopupMenu.setFocusable(true);
		mpopupMenu.setOutsideTouchable(true);
		mpopupMenu.update();
		// Placed at offset 0,0 in rl_buju's window with no gravity, so the full-screen popup
		// covers everything.
		mpopupMenu.showAtLocation((View) findViewById(R.id.rl_buju), Gravity.NO_GRAVITY, 0, 0);
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message.what picks the reload or paging path. Either way, the pull indicator is
			// stopped first, even on a null reply, so it never stays spinning.
			switch ( msg.what ) {
				case NEWSMY_NEWSMYPAGE_HEADREFRESH:
					mRefreshView.onHeaderRefreshComplete();
					if ( msg.obj == null ) {
						Toast.makeText( HouYuanGoodOrdersListActivity.this, "请求失败", Toast.LENGTH_SHORT ).show();
					} else if ( msg.arg1 == mAdapter.GetType() ) {
						OnHeadRefresh( (String)msg.obj );
					}

					break;

				case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
					mRefreshView.onFooterRefreshComplete();
					if ( msg.obj == null ) {
						Toast.makeText( HouYuanGoodOrdersListActivity.this, "请求失败", Toast.LENGTH_SHORT ).show();
					} else {
						OnFootRefresh( ( String )msg.obj );
					}
					break;
			}
		}
		
	};
		/**
		 * On iRet 0, the current type's old items are removed and its counter reset before the new
		 * page is added, so a reload replaces rather than appends. An empty page shows the hint,
		 * whose image then opens BianLiShopActivity. If IsEnd is true, pull-up is turned off until
		 * onHeaderRefresh or an empty-tab switch turns it back on. iRet 11 opens the login popup.
		 */
		void OnHeadRefresh(String strData) {
			HouYuanGoodOrdersListNode houYuanGoodOrdersListNode = new HouYuanGoodOrdersListNode();
			if ( houYuanGoodOrdersListNode.DecodeJson( strData ) == false ) {
				Toast.makeText( HouYuanGoodOrdersListActivity.this, "请求失败！", Toast.LENGTH_SHORT ).show();
			} else {
				if ( houYuanGoodOrdersListNode.iRet == 0 ) {
					switch ( mAdapter.GetType() ) {
					case 1:
						mAdapter.RemoveYiFuKuan();
						miNextPageYiFuKuan = 1;
						break;
					case 2:
						mAdapter.RemoveWeiFuKuan();
						miNextPageWeiFuKuan = 1;
						break;
					case 3:
						mAdapter.RemoveTuiKuan();
						miNextPageTuiKuan = 1;
						break;
					}
					mAdapter.AddItems( houYuanGoodOrdersListNode.mHouYuanGoodOrdersListInfoLists );
					if(houYuanGoodOrdersListNode.mHouYuanGoodOrdersListInfoLists.size() > 0) {
						findViewById(R.id.rl_shopdigndan_tishi).setVisibility(View.GONE);
					} else {
						findViewById(R.id.rl_shopdigndan_tishi).setVisibility(View.VISIBLE);
						findViewById(R.id.iv_shopdigndan_tishi).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(HouYuanGoodOrdersListActivity.this, BianLiShopActivity.class);
								startActivity(intent);
							}
						});
					}
					if( houYuanGoodOrdersListNode.IsEnd() ) {
						((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
					}
				} else if ( 11 == houYuanGoodOrdersListNode.iRet) {
					ToastUtil.initPopupLogion(HouYuanGoodOrdersListActivity.this);
				}
			}
		}
		/**
		 * Appends the decoded page to the adapter and turns pull-up off once IsEnd reports the
		 * last page. The switch has only a default branch, so every type is handled alike. iRet 11
		 * opens the login popup, and other codes are ignored.
		 */
		void OnFootRefresh(String strData) {
			HouYuanGoodOrdersListNode houYuanGoodOrdersListNode = new HouYuanGoodOrdersListNode();
			if ( houYuanGoodOrdersListNode.DecodeJson( strData ) == false ) {
				Toast.makeText( HouYuanGoodOrdersListActivity.this, "请求失败！", Toast.LENGTH_SHORT ).show();
			} else {
				if ( houYuanGoodOrdersListNode.iRet == 0 ) {
					mAdapter.AddItems( houYuanGoodOrdersListNode.mHouYuanGoodOrdersListInfoLists );
					switch ( mAdapter.GetType() ) {
					default:
						if( houYuanGoodOrdersListNode.IsEnd() ) {
							((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
						}
						break;
					}
				} else if ( 11 == houYuanGoodOrdersListNode.iRet ) {
					ToastUtil.initPopupLogion(HouYuanGoodOrdersListActivity.this);
				}
			}
		}
		
		
		
	
	/**
	 * Advances the current type's page counter before requesting; e.g. type 3 with its counter at
	 * 1 asks page 2. An unknown type sends nothing, so the indicator keeps spinning.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (mAdapter.GetType()) {
		case 1:
			miNextPageYiFuKuan++;
			RequestYiFuKuan(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
			break;
		case 2:
			miNextPageWeiFuKuan++;
			RequestWeiFuKuan(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
			break;
		case 3:
			miNextPageTuiKuan++;
			RequestTuiKuan(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
			break;
		}
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enables pull-up first, since an earlier IsEnd may have turned it off, then asks page
		// 1. The counter itself is reset only when OnHeadRefresh gets a good reply.
		switch (mAdapter.GetType()) {
		case 1:
			((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
			RequestYiFuKuan(NEWSMY_NEWSMYPAGE_HEADREFRESH);
			break;
		case 2:
			((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
			RequestWeiFuKuan(NEWSMY_NEWSMYPAGE_HEADREFRESH);
			break;
		case 3:
			((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
			RequestTuiKuan(NEWSMY_NEWSMYPAGE_HEADREFRESH);
			break;
		}
	}
	
	
	/**
	 * Colours the selected tab #28b4b3 and the other two #626262, then sets the adapter to type 1.
	 * No data is fetched here; the click handler decides whether to fetch.
	 */
	void visibleYiFuKuan() {
		((TextView)findViewById(R.id.tv_paymented)).setTextColor(Color.parseColor("#28b4b3"));
		((TextView)findViewById(R.id.tv_paymenting)).setTextColor(Color.parseColor("#626262"));
		((TextView)findViewById(R.id.tv_paymenteorder)).setTextColor(Color.parseColor("#626262"));
		mAdapter.SetType(1);
	}
	/**
	 * Same as visibleYiFuKuan, with the tv_paymenting tab highlighted and the adapter set to type
	 * 2.
	 */
	void visibleWeiFuKuan() {
		((TextView)findViewById(R.id.tv_paymented)).setTextColor(Color.parseColor("#626262"));
		((TextView)findViewById(R.id.tv_paymenting)).setTextColor(Color.parseColor("#28b4b3"));
		((TextView)findViewById(R.id.tv_paymenteorder)).setTextColor(Color.parseColor("#626262"));
		mAdapter.SetType(2);
	}
	/**
	 * Same again, with the tv_paymenteorder tab highlighted and the adapter set to type 3, the
	 * type whose paging uses miNextPageTuiKuan.
	 */
	void visibleTuiKuan() {
		((TextView)findViewById(R.id.tv_paymented)).setTextColor(Color.parseColor("#626262"));
		((TextView)findViewById(R.id.tv_paymenting)).setTextColor(Color.parseColor("#626262"));
		((TextView)findViewById(R.id.tv_paymenteorder)).setTextColor(Color.parseColor("#28b4b3"));
		mAdapter.SetType(3);
	}
}
