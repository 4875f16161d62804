/*
 * Shows a list of the signed-in user's service orders in three tabs (adapter types 1, 2 and 3),
 * with pull-down reload, pull-up paging and order cancellation. The adapter's current type is the
 * shared state that ties it together. The tab handlers and visibleX methods set the type, each
 * Request method reads it on a worker thread, and `OrderJinPinServiceNode.Request` fetches one
 * page for that type. The raw reply goes to `handler` on the main thread, which routes it to
 * `OnHeadRefresh` (replace the list) or `OnFootRefresh` (append). Cancelling runs from the confirm
 * popup through `CancelOrder` to `handlerCancelOrder`, which then reloads page 1 of the current
 * type.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.MoreShopsActivity;
import com.welvozo.shequ.adapter.OrderJinPinServicetAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderJinPinServiceNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * Implements both PullToRefreshView listener interfaces, so the pull-down and pull-up gestures
 * call `onHeaderRefresh` and `onFooterRefresh` on this activity.
 */
public class OrderJinPinServiceActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView mListView;
    /**
     * Its `GetType`/`SetType` value decides which tab is shown, which type every request asks for,
     * and which list a successful head reply clears.
     */
    private OrderJinPinServicetAdapter mAdapter;
    PullToRefreshView mRefreshView;
    /**
     * These two constants are both the iRequest argument of the Request methods and the
     * Message.what that `handler` switches on. 0 asks for page 1 and replaces the list; 1 asks for
     * the next page and appends.
     */
    final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
    final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
    /**
     * Key looked up in GlobApplication's activity-intent store in `onResume`. A non-null entry
     * there triggers a reload of page 1.
     */
    public final static String MORESHOP_GOODINFO = "MORESHOP_GOODINFO";
    public static String YIFUKUANG_JIEKOU = "YIFUKUANG_JIEKOU";
    /**
     * Reassigned to a new window on every `initPopupMenu` call. The button listeners read this
     * field when clicked, so they dismiss the newest window.
     */
    private PopupWindow mpopupMenu;
    /**
     * Next-page counters, one per type, starting at 1. `onFooterRefresh` increments before
     * requesting, so the first pull-up asks for page 2. A successful head reply for that type sets
     * the counter back to 1.
     */
    private int miNextPageYiFuKuan = 1;
    private int miNextPageWeiFuKuan = 1;
    private int miNextPageTuiKuan = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_orderjinpinservice, "精选服务", false, true);
        SetHeadLeft(R.drawable.back);
        SetBackGroundColor(Color.parseColor("#e7e7e7"));
        initView();
    }

    /**
     * Also runs right after `onCreate`, so the first display can send more than one page-1
     * request. Both reloads pass 0, so each fetches page 1 of whatever type the adapter holds, not
     * a fixed tab. The String cast throws if the MORESHOP_GOODINFO entry holds another type.
     */
    protected void onResume() {
        super.onResume();
        GlobApplication App = ((GlobApplication) getApplicationContext());
        if (null != App.GetActivityIntent(YIFUKUANG_JIEKOU)) {
            RequestYiFuKuan(0);
        }
        String strInfo = (String) App.GetActivityIntent(MORESHOP_GOODINFO);
        if (null != strInfo) {
            RequestWeiFuKuan(0);
        }
    }

    /**
     * Wires the three tab labels and the back image to `clickListener` and attaches the adapter to
     * the list. It then issues the first page-1 load for whatever type the newly built adapter
     * reports.
     */
    private void initView() {
        findViewById(R.id.tv_paymented).setOnClickListener(clickListener);
        findViewById(R.id.tv_paymenting).setOnClickListener(clickListener);
        findViewById(R.id.tv_paymenteorder).setOnClickListener(clickListener);
        findViewById(R.id.img_back).setOnClickListener(clickListener);
        mRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
        mRefreshView.setOnHeaderRefreshListener((PullToRefreshView.OnHeaderRefreshListener) this);
        mRefreshView.setOnFooterRefreshListener((PullToRefreshView.OnFooterRefreshListener) this);
        mListView = (ListView) findViewById(R.id.paymented_list);
        mAdapter = new OrderJinPinServicetAdapter(this, 1, this);
        mListView.setAdapter(mAdapter);
        RequestYiFuKuan(0);
    }

    /*
    * 请求已付款数据
    * */
    public void RequestYiFuKuan(int iRequest) {
        // The network call runs off the main thread. The reply goes back through `handler` because
        // list and view updates must happen on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                GlobApplication App = (GlobApplication) getApplicationContext();
                String result;
                // The type sent is whatever the adapter holds when the thread runs, not the tab
                // the method name suggests. A head request asks for page 1; only a footer page
                // number comes from this method's own counter.
                int iType = mAdapter.GetType();
                result = OrderJinPinServiceNode.Request(OrderJinPinServiceActivity.this, Integer.parseInt(App.GetLoginInfo().strID), iType, iRequest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPageYiFuKuan);
                message.what = iRequest;
                // The type captured at request time rides along in arg1, so `handler` can tell
                // whether a head reply still matches the visible tab.
                message.arg1 = iType;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /*
    * 请求未付款数据
    * */
    public void RequestWeiFuKuan(int iRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                GlobApplication App = (GlobApplication) getApplicationContext();
                String result;
                int iType = mAdapter.GetType();
                // Same as `RequestYiFuKuan`, except that a footer request takes its page number
                // from the counter for type 2.
                result = OrderJinPinServiceNode.Request(OrderJinPinServiceActivity.this, Integer.parseInt(App.GetLoginInfo().strID), iType, iRequest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPageWeiFuKuan);
                message.what = iRequest;
                message.arg1 = iType;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /*
    * 请求当前类型的第一页数据
    * */
    public void RequestWeiFuKuanOnePage(int iRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                GlobApplication App = (GlobApplication) getApplicationContext();
                String result;
                int iType = mAdapter.GetType();
                result = OrderJinPinServiceNode.Request(OrderJinPinServiceActivity.this, Integer.parseInt(App.GetLoginInfo().strID), iType, 1);
                message.what = iRequest;
                message.arg1 = iType;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /*
* 请求退款数据
* */
    public void RequestTuiKuan(int iRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                GlobApplication App = (GlobApplication) getApplicationContext();
                String result;
                int iType = mAdapter.GetType();
                // A footer request here reads the counter for type 3, which `onFooterRefresh` has
                // just incremented.
                result = OrderJinPinServiceNode.Request(OrderJinPinServiceActivity.this, Integer.parseInt(App.GetLoginInfo().strID), iType, iRequest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPageTuiKuan);
                message.what = iRequest;
                message.arg1 = iType;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created without a Looper argument while the activity is being built, so it runs its messages
     * on the main thread. Each branch stops its refresh indicator first, even when the reply is
     * null.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NEWSMY_NEWSMYPAGE_HEADREFRESH:
                    mRefreshView.onHeaderRefreshComplete();
                    if (null == msg.obj) {
                        Toast.makeText(OrderJinPinServiceActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Example: a page-1 request made with type 1 returns after the user has
                    // switched to tab 2. arg1 is 1 but GetType() is 2, so the reply is dropped.
                    if (msg.arg1 == mAdapter.GetType())
                        OnHeadRefresh((String) msg.obj);
                    break;
                case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
                    mRefreshView.onFooterRefreshComplete();
                    if (null == msg.obj) {
                        Toast.makeText(OrderJinPinServiceActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Footer replies are appended without comparing arg1 to the current type.
                    OnFootRefresh((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Each tab case sets the adapter type first, so getCount() is read after SetType has run. With
     * no items, it turns load-more back on, requests page 1 and shows the hint panel with that
     * tab's text. With items, it hides the hint.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_paymented://已付款
                    visibleYiFuKuan();
                    if (0 == mAdapter.getCount()) {
                        PullToRefreshView mPullRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
                        mPullRefreshView.setEnablePullLoadMoreDataStatus(true);
                        RequestYiFuKuan(0);
                        // The hint appears before the reply arrives. `OnHeadRefresh` hides it
                        // again if the page comes back non-empty.
                        findViewById(R.id.rl_jingpindigndan_tishi).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_jingpindigndan_tishi)).setText("您还没有已付款的订单哦，点击去下单");
                    } else {
                        findViewById(R.id.rl_jingpindigndan_tishi).setVisibility(View.GONE);
                    }
                    break;
                case R.id.tv_paymenting://未付款
                    visibleWeiFuKuan();
                    if (0 == mAdapter.getCount()) {
                        PullToRefreshView mPullRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
                        mPullRefreshView.setEnablePullLoadMoreDataStatus(true);
                        RequestWeiFuKuan(0);
                        findViewById(R.id.rl_jingpindigndan_tishi).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_jingpindigndan_tishi)).setText("您还没有未付款的订单哦，点击去下单");
                    } else {
                        findViewById(R.id.rl_jingpindigndan_tishi).setVisibility(View.GONE);
                    }
                    break;
                case R.id.tv_paymenteorder://退款
                    visibleTuiKuan();
                    if (0 == mAdapter.getCount()) {
                        PullToRefreshView mPullRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
                        mPullRefreshView.setEnablePullLoadMoreDataStatus(true);
                        RequestTuiKuan(0);
                        findViewById(R.id.rl_jingpindigndan_tishi).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_jingpindigndan_tishi)).setText("您还没有退款的订单哦，点击去下单");
                    } else {
                        findViewById(R.id.rl_jingpindigndan_tishi).setVisibility(View.GONE);
                    }
                    break;
                case R.id.img_back:
                    OrderJinPinServiceActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Runs the cancel request on a worker thread and hands the raw reply to `handlerCancelOrder`,
     * which ignores msg.what.
     */
    public void CancelOrder(final String strnum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRequest = AdressDeleteNode.RequestJinPinCancelOrder(OrderJinPinServiceActivity.this, strnum);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = strRequest;
                handlerCancelOrder.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Decodes the cancel reply. Errcode 0 shows a success toast and reloads page 1 of the current
     * type. Errcode 11 opens the login popup, the same code that `OnHeadRefresh` and
     * `OnFootRefresh` treat as needing login. Any other code shows nothing.
     */
    Handler handlerCancelOrder = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdressDeleteNode adressDeleteNode = new AdressDeleteNode();
            if (null == msg.obj) {
                Toast.makeText(OrderJinPinServiceActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            if (!adressDeleteNode.DecodeJson((String) msg.obj)) {
                Toast.makeText(OrderJinPinServiceActivity.this, "失败！", Toast.LENGTH_SHORT).show();
            } else {
                if (0 == adressDeleteNode.mAdressDeleteInfo.miErrcode) {
                    Toast.makeText(OrderJinPinServiceActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                    // Reloading through the head path clears the current type's list and resets
                    // its page counter, so the cancelled order drops out of the list without a
                    // manual refresh.
                    RequestWeiFuKuanOnePage(0);
                } else if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode) {
                    ToastUtil.initPopupLogion(OrderJinPinServiceActivity.this);
                }
            }
        }
    };

    /**
     * Both branches inflate a fresh layout and build a new window, so the confirm listener always
     * captures the strnum passed to this call. The window is the size of the whole display and
     * focusable. Confirm cancels the order and dismisses; the other button only dismisses.
     */
    public void initPopupMenu(final String strnum) {
        View pop;
        if (null == mpopupMenu) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pop = inflater.inflate(R.layout.surecancel_ppsure, null);
            ImageView iv_sure = (ImageView) pop.findViewById(R.id.iv_sure);
            // Drawable alpha runs from 0 to 255, so 50 leaves this background mostly see-through
            // over the screen behind.
            pop.findViewById(R.id.suredate).getBackground().setAlpha(50);
            iv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelOrder(strnum);
                    mpopupMenu.dismiss();
                }
            });
            ImageView iv_cancel = (ImageView) pop.findViewById(R.id.iv_cancel);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mpopupMenu.dismiss();
                }
            });
            mpopupMenu = new PopupWindow(pop
                    , getApplicationContext().getResources().getDisplayMetrics().widthPixels
                    , getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
        } else {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pop = inflater.inflate(R.layout.surecancel_ppsure, null);
            ImageView iv_sure = (ImageView) pop.findViewById(R.id.iv_sure);
            pop.findViewById(R.id.suredate).getBackground().setAlpha(50);
            iv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelOrder(strnum);
                    mpopupMenu.dismiss();
                }
            });
            ImageView iv_cancel = (ImageView) pop.findViewById(R.id.iv_cancel);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mpopupMenu.dismiss();
                }
            });
            mpopupMenu = new PopupWindow(pop
                    , getApplicationContext().getResources().getDisplayMetrics().widthPixels
                    , getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
        }
        // A background drawable is set so that outside touches, enabled just below, can dismiss
        // the window.
        mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
        mpopupMenu.setFocusable(true);
        mpopupMenu.setOutsideTouchable(true);
        mpopupMenu.update();
        // Anchored through rl_buju's window at offset 0,0. With full-display size, the popup
        // covers the screen.
        mpopupMenu.showAtLocation((View) findViewById(R.id.rl_buju), Gravity.NO_GRAVITY, 0, 0);
    }

    /*
    *
    * 下拉刷新
    * */
    void OnHeadRefresh(String strData) {
        OrderJinPinServiceNode orderJinPinServiceNode = new OrderJinPinServiceNode();
        if (!orderJinPinServiceNode.DecodeJson(strData)) {
            Toast.makeText(OrderJinPinServiceActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        } else {
            if (0 == orderJinPinServiceNode.iRet) {
                // Only the list for the current type is cleared and its page reset to 1 before the
                // fresh first page is added. The other tabs keep their items.
                switch (mAdapter.GetType()) {
                    case 1://已付款
                        mAdapter.RemoveYiFuKuan();
                        miNextPageYiFuKuan = 1;
                        break;
                    case 2://未付款
                        mAdapter.RemoveWeiFuKuan();
                        miNextPageWeiFuKuan = 1;
                        break;
                    case 3://退款
                        mAdapter.RemoveTuiKuan();
                        miNextPageTuiKuan = 1;
                        break;
                }
                // Runs after the clear, so the list holds exactly this page. The add follows
                // whichever type the switch handled.
                mAdapter.AddItems(orderJinPinServiceNode.mOrderJinPinServiceInfoList);
                if (0 < orderJinPinServiceNode.mOrderJinPinServiceInfoList.size()) {
                    findViewById(R.id.rl_jingpindigndan_tishi).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rl_jingpindigndan_tishi).setVisibility(View.VISIBLE);
                    // Re-set each time the list comes back empty. A view holds one click listener,
                    // so repeated empty replies replace it rather than stack.
                    findViewById(R.id.iv_jingpindigndan_tishi).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(OrderJinPinServiceActivity.this, MoreShopsActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                if (orderJinPinServiceNode.IsEnd()) {//没有更多数据时禁止上拉加载
                    PullToRefreshView mPullRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
                    // Load-more stays off until `onHeaderRefresh` or a tab click on an empty list
                    // turns it back on.
                    mPullRefreshView.setEnablePullLoadMoreDataStatus(false);
                }
            } else if (11 == orderJinPinServiceNode.iRet) {
                ToastUtil.initPopupLogion(this);
            }
        }
    }

    /*
    *
    * 上拉刷新
    * */
    void OnFootRefresh(String strData) {
        OrderJinPinServiceNode orderJinPinServiceNode = new OrderJinPinServiceNode();
        if (!orderJinPinServiceNode.DecodeJson(strData)) {
            Toast.makeText(OrderJinPinServiceActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        } else {
            if (0 == orderJinPinServiceNode.iRet) {
                mAdapter.AddItems(orderJinPinServiceNode.mOrderJinPinServiceInfoList);
                switch (mAdapter.GetType()) {
                    default:
                        if (orderJinPinServiceNode.IsEnd()) {//没有更多数据时禁止上拉加载
                            PullToRefreshView mPullRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
                            mPullRefreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        break;
                }
            } else if (11 == orderJinPinServiceNode.iRet) {
                ToastUtil.initPopupLogion(this);
            }
        }
    }

    /**
     * Bumps the current type's counter before the request reads it. Example: after page 1 is
     * loaded the counter is 1, so a pull makes it 2 and page 2 is requested. A type other than 1,
     * 2 or 3 sends nothing.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        switch (mAdapter.GetType()) {
            case 1://已付款
                miNextPageYiFuKuan++;
                RequestYiFuKuan(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
                break;
            case 2://未付款
                miNextPageWeiFuKuan++;
                RequestWeiFuKuan(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
                break;
            case 3://退款
                miNextPageTuiKuan++;
                RequestTuiKuan(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        switch (mAdapter.GetType()) {
            case 1://已付款
                // Load-more is re-enabled, because an earlier last page may have turned it off.
                // The counter is reset only when the page-1 reply succeeds.
                ((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
                RequestYiFuKuan(NEWSMY_NEWSMYPAGE_HEADREFRESH);
                break;
            case 2://未付款
                ((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
                RequestWeiFuKuan(NEWSMY_NEWSMYPAGE_HEADREFRESH);
                break;
            case 3://退款
                ((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
                RequestTuiKuan(NEWSMY_NEWSMYPAGE_HEADREFRESH);
                break;
        }
    }

    /**
     * Highlights the first tab, greys the other two, and switches the adapter to type 1. It does
     * not load data; `clickListener` does that when the list is empty.
     */
    void visibleYiFuKuan() {
        ((TextView) findViewById(R.id.tv_paymented)).setTextColor(Color.parseColor("#28b4b3"));
        ((TextView) findViewById(R.id.tv_paymenting)).setTextColor(Color.parseColor("#626262"));
        ((TextView) findViewById(R.id.tv_paymenteorder)).setTextColor(Color.parseColor("#626262"));
        mAdapter.SetType(1);
    }

    /**
     * Same pattern, selecting the second tab and type 2.
     */
    void visibleWeiFuKuan() {
        ((TextView) findViewById(R.id.tv_paymented)).setTextColor(Color.parseColor("#626262"));
        ((TextView) findViewById(R.id.tv_paymenting)).setTextColor(Color.parseColor("#28b4b3"));
        ((TextView) findViewById(R.id.tv_paymenteorder)).setTextColor(Color.parseColor("#626262"));
        mAdapter.SetType(2);
    }

    /**
     * Same pattern, selecting the third tab and type 3.
     */
    void visibleTuiKuan() {
        ((TextView) findViewById(R.id.tv_paymented)).setTextColor(Color.parseColor("#626262"));
        ((TextView) findViewById(R.id.tv_paymenting)).setTextColor(Color.parseColor("#626262"));
        ((TextView) findViewById(R.id.tv_paymenteorder)).setTextColor(Color.parseColor("#28b4b3"));
        mAdapter.SetType(3);
    }
}
