/*
 * Shows the signed-in user's orders, either the in-progress list or the finished list, and pages
 * through server results with pull-down refresh and pull-up load-more. Each request runs on a
 * background thread and posts the server's string in a Message to mHandler (order pages and the
 * wash-item data) or to CancelHandler (order cancellation), which update the adapter and views on
 * the main thread. The static mbHttp chooses the list, with true meaning RquestIng and false
 * meaning RquestOff, and miPageCount holds the next page for load-more. Another screen can set the
 * static mbReFresh to ask for a reload on the next onResume.
 */
package com.welvozo.shequ.activity.xiyi;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.OrderListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.CancelOrder;
import com.welvozo.shequ.node.ClothAllNode;
import com.welvozo.shequ.node.OrderAListNode;

import java.util.ArrayList;
import java.util.List;

public class OrderAListActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    // 这样可以在多个Activity中传值
    public static boolean mbReFresh = false;
    /**
     * Chooses which list every Request call fetches: true for in-progress, false for finished.
     * Being static, it outlives this instance, so InitController resets it on each creation.
     */
    private static boolean mbHttp = true;

    /**
     * Used as Message.what. ORDER_HEAD always asks for page 1 and replaces the rows, while
     * ORDER_FOOT asks for miPageCount and appends. Callers that pass a literal 0 get the
     * ORDER_HEAD path.
     */
    private final int ORDER_HEAD = 0;
    private final int ORDER_FOOT = 1;

    /**
     * Message.what for the wash-item data, kept distinct from 0 and 1 so that mHandler's switch
     * can tell the three replies apart.
     */
    private final int WASHING = 3;
    // 页数
    private int miPageCount = 1;

    // 列表控件
    ListView mOderList;

    OrderListAdapter mOrderIngAdapter;

    PullToRefreshView mPullToRefreshView;

    GlobApplication App;
    /**
     * Set to 1 by the in-progress tab and 2 by the finished tab, and 0 until either is tapped.
     * onActivityResult reloads only for 1 or 2.
     */
    int miFlag;
    private PopupWindow mpopupMenu;
    /**
     * Each successful WASHING reply appends six lists in a fixed order, and the whole list is
     * handed to WashingActivity.
     */
    List<List<ClothAllNode.ClothNodes>> clothesNodesList = new ArrayList<List<ClothAllNode.ClothNodes>>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when another screen set mbReFresh. Page 1 is requested and load-more is
        // enabled again, because an earlier last page may have turned it off. Clearing the flag
        // afterwards means each setting causes one reload.
        if (mbReFresh) {
            PullToRefreshView mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_order);
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            Request(mbHttp, 0);
        }
        mbReFresh = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetBodyView(R.layout.activity_order_xyy, "", false, true);
        // Must run after SetBodyView, since every lookup in it depends on the inflated layout.
        InitController();
    }

    void InitController() {
        // 初始化View
        ((HeadView)this.findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView)this.findViewById(R.id.headview)).SetLeftOnClickListener(this);
        ((HeadView)this.findViewById(R.id.headview)).SetRightTransparentImg(R.drawable.back);
        ((HeadView)this.findViewById(R.id.headview)).SetSelectbtn();
        ((HeadView)this.findViewById(R.id.headview)).SetSelectRightbtn(this);
        // Must be assigned before the first Request, because the worker thread reads the account
        // from App.
        App = (GlobApplication) getApplicationContext();

        mOderList = (ListView) findViewById(R.id.order_alist);
        // 设置订单列表
        mOrderIngAdapter = new OrderListAdapter(this);
        mOderList.setAdapter(mOrderIngAdapter);
        // 更新订单列表
        mOrderIngAdapter.notifyDataSetChanged();

        // 如果当前用户没有登陆的话,就弹出无结果界面
        if (!App.isLogin()) {
            // With no login, the empty-state view replaces the list, but the first-page request
            // below is still sent.
            findViewById(R.id.xiadan).setVisibility(View.VISIBLE);
            mOderList.setVisibility(View.GONE);
        }

        // 无订单时的下单按钮
        findViewById(R.id.noorder_on).setOnClickListener(this);

        // 初始化下拉刷新
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_order);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mbHttp = true;
        // Keeps the adapter's static isIng flag in step with mbHttp, so both start on the
        // in-progress list.
        OrderListAdapter.isIng = true;

        // 请求服务器
        Request(mbHttp, ORDER_HEAD);
    }

    // 请求服务器
    public void Request(final boolean mBoolean, final int iRequest) {

        // The network call runs off the main thread, and its result returns through mHandler so
        // that views are touched only on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mstrAccount = App.GetLoginInfo().strAccount;
                String strRequest;
                // 向服务器请求列表
                if (mBoolean) {
                    // For ORDER_HEAD the page is always 1; otherwise it is miPageCount. For
                    // example, after a first page has loaded, miPageCount is 2, so the first
                    // load-more asks for page 2.
                    strRequest = OrderAListNode.RquestIng(
                            OrderAListActivity.this, iRequest == ORDER_HEAD ? 1 : miPageCount, mstrAccount);
                } else {
                    strRequest = OrderAListNode.RquestOff(
                            OrderAListActivity.this, iRequest == ORDER_HEAD ? 1 : miPageCount, mstrAccount);
                }
                // mHandler treats a null obj as a network failure, so the returned string is
                // passed on unchanged.
                Message message = new Message();
                // 保存服务器返回的字符串
                message.obj = strRequest;
                // 标志
                message.what = iRequest;
                // what carries iRequest so that the handler knows whether to replace or append.
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On failure, only the spinner that started this request is stopped. A WASHING failure
            // gets the toast and nothing else.
            if (msg.obj == null) {
                if (msg.what == ORDER_HEAD) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else if (msg.what == ORDER_FOOT) {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                ToastOrder("请求失败，请检查您的网络连接是否正常！");
            } else {
                switch (msg.what) {
                    case ORDER_HEAD:// 下拉刷新，请求第一页
                        // 得到list成功，去掉刷新
                        mPullToRefreshView.onHeaderRefreshComplete();
                        // 解析json
                        OrderAListNode aListNode = new OrderAListNode();
                        if (aListNode.DecodJson((String) msg.obj)) {
                            // 判断获取的数据
                            if (aListNode.AllNodes.size() > 0) {
                                // A non-empty first page swaps the empty-state view for the list
                                // and replaces every row. miPageCount is then set to 2, ready for
                                // load-more.
                                findViewById(R.id.xiadan).setVisibility(
                                        View.GONE);
                                mOderList.setVisibility(View.VISIBLE);
                                // 分页，请求下一页
                                miPageCount = 2;
                                // 移除列表中已有的items
                                mOrderIngAdapter.RemoveAll();
                                // 将获取的数据放入列表
                                mOrderIngAdapter.AddItemAll(aListNode.AllNodes);
                                mOrderIngAdapter.notifyDataSetChanged();

                                // 如果是最后一页,就禁止上拉加载
                                if (aListNode.IsEnd()) {
                                    // Load-more stays off until a header refresh, a tab switch or
                                    // an onResume reload turns it on again.
                                    mPullToRefreshView
                                            .setEnablePullLoadMoreDataStatus(false);
                                }
                            }// 无下单结果
                            else {
                                // An empty first page shows the empty-state view, and the
                                // adapter's existing rows are left as they are.
                                findViewById(R.id.xiadan).setVisibility(
                                        View.VISIBLE);
                                mOderList.setVisibility(View.GONE);
                            }
                        }// 没有解析成功的话,就什么都不做
                        break;
                    case ORDER_FOOT:
                        // 得到下一页成功，去掉刷新
                        mPullToRefreshView.onFooterRefreshComplete();
                        // 获取下一页时,解析json
                        OrderAListNode aListNode1 = new OrderAListNode();
                        // miPageCount advances only when decoding succeeds, so a failed load-more
                        // retries the same page. For example, once page 2 is appended, the next
                        // pull asks for page 3.
                        if (aListNode1.DecodJson((String) msg.obj)) {
                            mOrderIngAdapter.AddItemAll(aListNode1.AllNodes);
                            mOrderIngAdapter.notifyDataSetChanged();

                            miPageCount++;

                            // 判断是否到最后一页
                            if (aListNode1.IsEnd()) {
                                mPullToRefreshView
                                        .setEnablePullLoadMoreDataStatus(false);
                            }
                        }
                        break;
                    case WASHING:
                        ClothAllNode Node = new ClothAllNode();
                        // 解析json
                        if (Node.DecodeJson((String) msg.obj)) {
                            // The lists are added in the order ClothsList, DownList, ShuoesList,
                            // TowelList, BagList, OtherList, and WashingActivity receives them
                            // through its static field rather than through the Intent.
                            clothesNodesList.add(Node.ClothsList);
                            clothesNodesList.add(Node.DownList);
                            clothesNodesList.add(Node.ShuoesList);
                            clothesNodesList.add(Node.TowelList);
                            clothesNodesList.add(Node.BagList);
                            clothesNodesList.add(Node.OtherList);
                            WashingActivity.mWashAllclothesList = clothesNodesList;
                            Intent noOrder = new Intent(OrderAListActivity.this,
                                    WashingActivity.class);
                            startActivity(noOrder);
                            // Restores the focusability that onClick removed while the request was
                            // running.
                            findViewById(R.id.noorder_on).setFocusable(true);
                        } else {
                            Toast.makeText(OrderAListActivity.this, "解析失败",
                                    Toast.LENGTH_SHORT).show();
                            findViewById(R.id.noorder_on).setFocusable(true);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                // 返回上一个界面
                finish();
                break;
            case R.id.noorder_on:
                // The button stays unfocusable until mHandler handles the WASHING reply.
                findViewById(R.id.noorder_on).setFocusable(false);
                // 请求数据
                Request(WASHING);
                break;
            case R.id.button_ing:

                // A tab switch resets paging, records miFlag for onActivityResult, turns load-more
                // back on and fetches page 1 of the chosen list.
                miPageCount = 1;
                miFlag = 1;
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
                mbHttp = true;
                Request(mbHttp, 0);
                OrderListAdapter.isIng = true;

                ((HeadView)this.findViewById(R.id.headview)).SetSelecLefttbtn(R.drawable.button_on);
                ((HeadView)this.findViewById(R.id.headview)).SetSelecRightbtn(R.drawable.button_wanc_on);

                break;
            case R.id.button_off:
                // 进行中／已完成 切换

                miPageCount = 1;
                miFlag = 2;
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
                // false makes Request use RquestOff, and the value persists for later refreshes
                // and load-more pulls.
                mbHttp = false;
                Request(mbHttp, 0);
                OrderListAdapter.isIng = false;

                ((HeadView)this.findViewById(R.id.headview)).SetSelecLefttbtn(R.drawable.button_ing);
                ((HeadView)this.findViewById(R.id.headview)).SetSelecRightbtn(R.drawable.button_off);
                break;
        }
    }

    public void ToastOrder(String strText) {
        Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Uses the current list choice and miPageCount, so load-more continues whichever tab is
        // showing.
        Request(mbHttp, ORDER_FOOT);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Load-more is turned back on before page 1 is requested, since an earlier last page may
        // have turned it off.
        PullToRefreshView mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_order);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        Request(mbHttp, 0);
    }

    /**
     * 设置No order yet的点击事件的请求
     * */
    public void Request(final int iRequest) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                Message message = new Message();

                // The wash-item request needs no account, unlike the order-list requests.
                String strDate = ClothAllNode.Rquest(OrderAListActivity.this);

                message.obj = strDate;

                message.what = iRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求码来区别
        switch (requestCode) {
            // 如果是取消下单跳转回来的，要处理数据
            case 0:
                // 没有取消预约订单的话,就更新数据
                if (data == null){
                    // With no result data, page 1 of the list matching miFlag is fetched again.
                    // With miFlag 0, no tab has been chosen and nothing is reloaded.
                    if (miFlag == 1) {
                        Request(true, 0);
                    } else if (miFlag == 2) {
                        Request(false, 0);
                    }
                } else {// 有点击取消下单的话,就再做如下的处理
                    // 接收数据
                    String miPosition = data.getExtras().getString(
                            "Position");
                    // 如果有移除的listView的话,需要处理数据更新界面
                    if (miPosition != null && !miPosition.equals("")) {
                        // A non-empty Position extra removes that row locally instead of
                        // reloading, and a non-numeric value makes parseInt throw.
                        mOrderIngAdapter.RemoveItem(Integer
                                .parseInt(miPosition));
                    }
                }
                break;
        }
    }

    /**
     * 请求取消订单时
     * @param miPostion Item position
     */
    public void  Request(final String  mId,final int miPostion){

        new Thread(new Runnable() {
            @Override
            public void run() {

                    String strRequest = CancelOrder.Rquest(OrderAListActivity.this,mId);
                    Message message = new Message();
                    // 保存服务器返回的字符串
                    message.obj = strRequest;
                    // 标志
                    message.arg1 = miPostion;
                    // Written on the worker thread and read by CancelHandler only to name the
                    // order in the failure toast.
                    mstrOrderNumber = mId;
                    CancelHandler.sendMessage(message);

            }
        }).start();
    }

    String mstrOrderNumber = null;
    /**
     * 再次确定取消订单时,弹出的PopView显示
     * @param miPostion Item Position
     */
    public void initPopupMenu(final String  mId, final int miPostion) {

        // Both branches build the same view and a new PopupWindow, so the listeners are always
        // bound to this call's mId and miPostion rather than to an earlier call's.
        if (mpopupMenu == null) {

            // 实例化pop的布局view
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View bv = inflater.inflate(R.layout.surecancel_ppsure, null);
            // Sets the background alpha to 50 out of 255.
            bv.findViewById(R.id.suredate).getBackground().setAlpha(50);

            ImageView mImageView = (ImageView) bv.findViewById(R.id.iv_sure);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming sends the cancel request for this order and then closes the
                    // popup.
                    Request(mId,miPostion);
                    mpopupMenu.dismiss();
                }
            });

            ImageView ludann = (ImageView) bv.findViewById(R.id.iv_cancel);
            ludann.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mpopupMenu.dismiss();
                }
            });

            // The popup spans the full display width and height and takes focus.
            mpopupMenu = new PopupWindow(bv,
                    getApplicationContext().getResources().getDisplayMetrics().widthPixels,
                    getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View bv = inflater.inflate(R.layout.surecancel_ppsure, null);
            bv.findViewById(R.id.suredate).getBackground().setAlpha(50);


            ImageView mImageView = (ImageView) bv.findViewById(R.id.iv_sure);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Request(mId,miPostion);
                    mpopupMenu.dismiss();
                }
            });

            ImageView ludann = (ImageView) bv.findViewById(R.id.iv_cancel);
            ludann.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mpopupMenu.dismiss();
                }
            });

            mpopupMenu = new PopupWindow(bv,
                    getApplicationContext().getResources().getDisplayMetrics().widthPixels,
                    getApplicationContext().getResources().getDisplayMetrics().heightPixels,true);
        }

        // A background drawable is set together with outside-touchable so that a touch outside the
        // content can dismiss the popup.
        mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
        mpopupMenu.setFocusable(true);
        mpopupMenu.setOutsideTouchable(true);

        // 更改pop的更新状态
        mpopupMenu.update();
        // 显示PopView
        mpopupMenu.showAtLocation((View) findViewById(R.id.rl_buju), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 取消订单成功之后的操作
     */
    public void QuXiaoDingDan(Message msg)
    {
        // arg1 is the position that was passed to the cancel Request when the popup was confirmed.
        mOrderIngAdapter.RemoveItem(msg.arg1);
    }

    /**
     * 显示取消订单情况
     */
    public void ToastCancel(String strText) {
        Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();

    }

    /**
     * 取消订单接口返回的Handler
     */
    Handler CancelHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With a null reply, only the toast is shown and the row stays.
            if (msg.obj == null) {
                ToastCancel("解析失败...");
            } else {
                // 解析json
                CancelOrder mCancel = new CancelOrder();
                // On success the row is removed locally without a reload. On failure the toast
                // includes the order id that was sent.
                if (mCancel.DecodJson((String) msg.obj)) {
                    ToastCancel("取消订单成功");
                    QuXiaoDingDan(msg);
                } else {

                    ToastCancel("取消订单失败 " + mstrOrderNumber);
                }
            }
        }
    };

}
