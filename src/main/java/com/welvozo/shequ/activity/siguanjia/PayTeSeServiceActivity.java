/*
 * Shows an order summary for a service purchase, lets the user pick a coupon and a payment method,
 * then creates the order and starts WeChat Pay or Alipay through ZhiFuUtil. Order details arrive
 * as Intent extras in onCreate. InitController fills the screen and starts a background coupon
 * request. Network calls run on plain threads and post their JSON replies to mHandler, which picks
 * a branch by message.what: 0 for order creation, 5 for coupons. Payment results return through
 * the ZhiFuResultListerner callbacks, which show a success or failure popup and, after a success
 * with a coupon, report that the coupon was used.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.YouHuiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.node.PayJinPinServiceNode;
import com.welvozo.shequ.node.YouHuiQuanSuccessNode;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/*
 * 支付服务
 */
public class PayTeSeServiceActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner {

    /**
     * Matches the literal case 0 in mHandler and the argument RequetTeSeServiceNode(0) passes, so
     * the order-creation reply is routed by this value.
     */
    final int REQUEST_ORDERNUM = 0;

    /**
     * Each public key names an Intent extra read in onCreate; the field below it holds the read
     * value and is null when the caller omitted the extra.
     */
    public static String MORESHOPSDETAILS_ID = "MORESHOPSDETAILS_ID";
    String mstrSid = "";

    public static String MORESHOPSDETAILS_SNAME = "MORESHOPSDETAILS_SNAME";
    String mstrSname = "";

    public static String MORESHOPSDETAILS_UNAME = "MORESHOPSDETAILS_UNAME";
    String mstrUname = "";


    public static String MORESHOPSDETAILS_THUMB = "MORESHOPSDETAILS_THUMB";
    String mstrThumb = "";

    /**
     * Unit price as a decimal string; it is parsed with Float.parseFloat wherever a total is
     * computed, so it must be numeric.
     */
    public static String MORESHOPSDETAILS_PRICEE = "MORESHOPSDETAILS_PRICEE";
    String mstrPrice = "";

    public static String MORESHOPSDETAILS_HOTLINE = "MORESHOPSDETAILS_HOTLINE";
    String mstrHotline = "";

    public static String MORESHOPSDETAILS_ADDRESSID = "MORESHOPSDETAILS_ADDRESSID";
    String mstraid = "";


    public static String MORESHOPSDETAILS_ADDRESS = "MORESHOPSDETAILS_ADDRESS";
    String mstrAddress = "";

    /**
     * Quantity as an integer string, parsed with Integer.parseInt in every total and request; a
     * non-integer value throws NumberFormatException.
     */
    public static String MORESHOPSDETAILS_TOTALNUM = "MORESHOPSDETAILS_TOTALNUM";
    String mstrTatolnum = "";

    /**
     * Read from GlobApplication's stored values rather than from the Intent, and only when the
     * caller is HouYuanActivity.
     */
    public static String MORESHOPSDETAILS_ORDERNUMBER = "MORESHOPSDETAILS_ORDERNUMBER";

    /**
     * Set to the chosen coupon's strId on selection and sent to YouHuiQuanSuccessNode.Request.
     */
    String mstrCoCupID = "";    //优惠券

    /**
     * "1" selects Alipay and "2" selects WeChat Pay; initPopupMenuzhifu changes it, and mHandler
     * and mClickListener read it to choose a payment path.
     */
    String mstrZhifustyle = "2";// 支付方式 1:支付宝 2：微信支付
    String mstrZhiFuName = "微信支付";// 支付方式名称 1:支付宝 2：微信支付

    /**
     * Sent as the service type both when requesting coupons and when reporting coupon use.
     */
    int mstrServicetype = 3;  //服务类型

    /**
     * Reused across order-creation replies; on success mHandler takes the order number from its
     * mPayJinPinServiceInfo.
     */
    PayJinPinServiceNode mZhiFuOrderNode = new PayJinPinServiceNode();
    /**
     * Holds the chosen coupon's strCid only when that coupon has a value; OnZhiFuSuccess reports
     * coupon use only when it is non-empty.
     */
    String strCU_id = "";
    YouHuiQuanSuccessNode myouhuiquanNode;
    /**
     * Either preloaded in onCreate (HouYuanActivity path) or filled from the order-creation reply;
     * both payment methods send it as the order number.
     */
    String mstrOrderNum = "";


    /**
     * message.what for the coupon-list reply, handled by mHandler's case 5.
     */
    public final int GETCOUPONS_HEADREFRESHLISTENER = 5;
    /**
     * Discount in yuan from the selected coupon; subtracted from quantity × price in the displayed
     * total and in both payment amounts.
     */
    public Float miYouHuiPrice = 0.00f;

    /**
     * message.what for the coupon-use report; mHandler has no case for 6, so that reply gets no
     * handling.
     */
    public final int GETCOUPONS_HEADREFRESHLISTENERSUCCESS = 6;


    //弹出popup
    public PopupWindow mPopupMenuzhifu;

    /**
     * Only ever appended to with each decoded coupon list; the click listener reads from the
     * decoded node, not from this list.
     */
    private List<GetcouponNode.CouponNode> mCouponNode = new LinkedList<GetcouponNode.CouponNode>();
    private ListView mListView;
    private YouHuiListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_paysiguanjia, "支付", false, true);

        // getStringExtra returns null for a missing key, and InitController then fails when it
        // parses price or quantity.
        mstrSid = getIntent().getStringExtra(MORESHOPSDETAILS_ID);
        mstrSname = getIntent().getStringExtra(MORESHOPSDETAILS_SNAME);
        mstrThumb = getIntent().getStringExtra(MORESHOPSDETAILS_THUMB);
        mstrPrice = getIntent().getStringExtra(MORESHOPSDETAILS_PRICEE);

        mstrHotline = getIntent().getStringExtra(MORESHOPSDETAILS_HOTLINE);
        mstrTatolnum = getIntent().getStringExtra(MORESHOPSDETAILS_TOTALNUM);
        mstrAddress = getIntent().getStringExtra(MORESHOPSDETAILS_ADDRESS);
        mstrUname = getIntent().getStringExtra(MORESHOPSDETAILS_UNAME);

        // A HouYuanActivity caller already has an order, so its number is loaded here and the
        // address id stays "". The pay button then skips order creation, which is the only code
        // that parses mstraid.
        if ("HouYuanActivity".equals(getIntent().getStringExtra("activity"))) {
            GlobApplication App = (GlobApplication) getApplicationContext();
            mstrOrderNum = (String) App.GetActivityIntent(MORESHOPSDETAILS_ORDERNUMBER);
            ((TextView) findViewById(R.id.sadress)).setText(mstrAddress);

        } else {
            mstraid = getIntent().getStringExtra(MORESHOPSDETAILS_ADDRESSID);
            mstrAddress = getIntent().getStringExtra(MORESHOPSDETAILS_ADDRESS);
            ((TextView) findViewById(R.id.sadress)).setText(mstrAddress);
        }

        // Runs after all extras are read, because it formats price and quantity and starts the
        // coupon request that uses them.
        InitController();
    }


    /**
     * Fills the labels, wires the click handlers, starts the coupon fetch and attaches an empty
     * adapter that mHandler fills when the coupon reply arrives.
     */
    void InitController() {
        // The displayed total is quantity × price with two decimals; for example "3" and "12.5"
        // give 37.50.
        GlobApplication App = (GlobApplication) getApplicationContext();
        ((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(mClickListener);
        ((TextView) findViewById(R.id.tgname)).setText(mstrSname);
        ((TextView) findViewById(R.id.fsprice)).setText(String.format("%.2f", Float.parseFloat(mstrPrice)));

        ((TextView) findViewById(R.id.tpcountcount)).setText(mstrTatolnum);
        ((TextView) findViewById(R.id.ttotalpricecount)).setText(String.format("%.2f", Float.valueOf(Integer.parseInt(mstrTatolnum) * Float.parseFloat(mstrPrice))));
        ((TextView) findViewById(R.id.callnumber)).setText(App.GetLoginInfo().strAccount);
        ((TextView) findViewById(R.id.tmname)).setText(mstrUname);
        ((TextView) findViewById(R.id.sunamecall)).setText(mstrHotline);
        ((TextView) findViewById(R.id.zhifustyle)).setWidth((getApplication().getResources().getDisplayMetrics().widthPixels) * 3 / 5);
        // Both the pay button and the payment-method label go through mClickListener, which
        // switches on the view id.
        findViewById(R.id.imgzhifu).setOnClickListener(mClickListener);
        findViewById(R.id.zhifustyle).setOnClickListener(mClickListener);
        //优惠券
        RequestYouHuiQuan(GETCOUPONS_HEADREFRESHLISTENER);
        // The adapter is set up after RequestYouHuiQuan starts, but the reply is handled on the
        // main thread after this method returns, so mAdapter is never null when it is used.
        mListView = (ListView) findViewById(R.id.listyouhuiquan);
        mAdapter = new YouHuiListAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Builds the coupon query on a worker thread, because the request call blocks. The total goes
     * out as Java's float-to-string form; for example 3 × 12.5 sends "37.5". The reply string is
     * posted with what = iRequsest.
     */
    private void RequestYouHuiQuan(final int iRequsest) {
        Thread bussnessThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Message.obtain could recycle messages; a fresh Message also works, because the
                // handler only reads what and obj.
                Message message = new Message();
                String mstrRequest = "";
                GlobApplication App = (GlobApplication) getApplicationContext();
                int strtotalnum = Integer.parseInt(mstrTatolnum);
                String strtotalprice = "" + strtotalnum * Float.parseFloat(mstrPrice);
                mstrRequest = GetcouponNode.Requsetzhifu(PayTeSeServiceActivity.this, App.GetLoginInfo().strID, mstrServicetype, Integer.parseInt(mstrSid), strtotalprice);


                message.what = iRequsest;
                message.obj = mstrRequest;
                mHandler.sendMessage(message);
            }
        });

        bussnessThread.start();
    }


    /**
     * Creates the order on a worker thread. It sends quantity, price, payment method, address id,
     * service id, thumbnail and name, then posts the JSON reply with what = iRefreshType.
     */
    public void RequetTeSeServiceNode(final int iRefreshType) {
        Thread bussnessThread = new Thread(new Runnable() {
            @Override
            public void run() {

                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App != null) {

                    // A null, empty or "0" user id counts as not logged in; the user is sent to
                    // LoginActivity and no order request is made.
                    if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
                        // Toast 只能在主线程显示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PayTeSeServiceActivity.this, "亲！您还没登录后再来购买！", Toast.LENGTH_LONG).show();
                            }
                        });
                        Intent intent = new Intent();
                        intent.setClass(PayTeSeServiceActivity.this, LoginActivity.class);
                        PayTeSeServiceActivity.this.startActivity(intent);
                        return;
                    }

                    // mstrZhifustyle is read at request time, so the method chosen before tapping
                    // pay is sent with the order.
                    int iZhiFuLeiXing = Integer.parseInt(mstrZhifustyle);
                    int iUid = Integer.parseInt(App.GetLoginInfo().strID);    //用户id
                    String strResult = PayJinPinServiceNode.Request(PayTeSeServiceActivity.this, "services", "index", "put_order", iUid, Integer.parseInt(mstrTatolnum), Float.parseFloat(mstrPrice), iZhiFuLeiXing, Integer.parseInt(mstraid), Integer.parseInt(mstrSid), mstrThumb, mstrSname);

                    Message message = new Message();
                    message.what = iRefreshType;
                    message.obj = strResult;
                    mHandler.sendMessage(message);
                }
            }
        });

        bussnessThread.start();
    }


    /**
     * WeChat Pay takes the amount in fen as an integer string: round(quantity × price × 100 −
     * discount × 100). For example, 3 × 1250 − 500 gives "3250".
     */
    void OnWXZhiFu() {
        //使用微信支付

        String isYOUhuIQUAN = "0";
        // Math.round absorbs float error; without it, a value such as 3249.9998 would be truncated
        // to 3249 by an int cast.
        int iZongJia = Math.round(Integer.parseInt(mstrTatolnum) * (Float.parseFloat(mstrPrice) * 100f) - miYouHuiPrice * 100f);
        ZhiFuUtil zhifu = new ZhiFuUtil();
        zhifu.SetResultListerner(this);
        if (!zhifu.WeiXinZhiFu(mstrSname, "" + iZongJia, mstrOrderNum, "http://community.example/shequ/wxpay30/serviceindex.php", isYOUhuIQUAN, this)) {

        }
    }


    /**
     * Alipay takes the amount in yuan with two decimals; for example, 3 × 12.5 − 5 gives "32.50".
     */
    void OnZhiFuBaoZhiFu() {
        //使用支付宝

        String strZongJia = String.format("%.2f", Float.valueOf(Integer.parseInt(mstrTatolnum) * Float.parseFloat(mstrPrice) - miYouHuiPrice));
        ZhiFuUtil zhifu = new ZhiFuUtil();
        zhifu.SetResultListerner(this);
        zhifu.ZhiFuBaoZhiFu(mstrSname, strZongJia, mstrOrderNum, "http://community.example/shequ/index.php?m=services&c=index&a=put_order_success_alipay", this);
    }


    /**
     * 支付成功
     */
    private void initPopupMenuSuccess() {

        // Inflates a full-screen popup. The ImageView wozhidaole dismisses it, asks
        // GlobApplication to remove two order-flow activities by class name and then finishes this
        // screen.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_float_messagrpay, null);
        final PopupWindow PopupMenudili = new PopupWindow(v,
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, true);

        // Alpha 50 of 255 makes the overlay background mostly transparent over the screen behind
        // it.
        v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
        ((ImageView) v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                GlobApplication App = (GlobApplication) getApplicationContext();
                App.RemoveActivity("com.welvozo.shequ.activity.siguanjia.TeSeServiceDingDanActivity");
                App.RemoveActivity("com.welvozo.shequ.activity.siguanjia.MoreShopsDetailsActivity");

                PopupMenudili.dismiss();
                finish();
            }
        });

        // A PopupWindow needs a background drawable for outside touches and the back key to
        // dismiss it; an empty BitmapDrawable provides one without drawing anything.
        PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
        PopupMenudili.setFocusable(true);
        PopupMenudili.setOutsideTouchable(true);
        PopupMenudili.update();

        // Anchored on the payment-method label only to get a window token; Gravity.BOTTOM with a
        // full-screen size covers the whole display.
        PopupMenudili.showAtLocation((TextView) findViewById(R.id.zhifustyle), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 支付失败
     */
    private void initPopupMenufalied() {

        // Reuses the success layout and swaps the title and button images; its button only
        // dismisses, so the user stays here and can pay again.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_float_messagrpay, null);
        final PopupWindow PopupMenudili = new PopupWindow(v,
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, true);

        v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
        ((TextView) v.findViewById(R.id.title)).setBackgroundResource(R.drawable.zhifupayfailed);

        ((ImageView) v.findViewById(R.id.wozhidaole)).setBackgroundResource(R.drawable.qdfailed);
        ((ImageView) v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenudili.dismiss();
            }
        });

        PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
        PopupMenudili.setFocusable(true);
        PopupMenudili.setOutsideTouchable(true);
        PopupMenudili.update();

        PopupMenudili.showAtLocation((TextView) findViewById(R.id.zhifustyle), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Reports coupon use for the paid order on a worker thread, with the order number, coupon cid,
     * service type, coupon id and the user's key. The reply is posted with what = iRefreshType.
     */
    public void YouHuiQuanSuccessNode(final int iRefreshType) {
        Thread bussnessThread = new Thread(new Runnable() {
            @Override
            public void run() {


                GlobApplication App = (GlobApplication) getApplicationContext();
                String strResult = YouHuiQuanSuccessNode.Request(PayTeSeServiceActivity.this, mstrOrderNum, strCU_id, mstrServicetype + "", mstrCoCupID, App.GetLoginInfo().mstrUkey);
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                mHandler.sendMessage(message);
            }
        });

        bussnessThread.start();
    }


    /**
     * Payment succeeded. The stored "MORESHOP_GOODINFO" value is cleared, the success popup is
     * shown, and coupon use is reported only when a coupon with a value was chosen.
     */
    @Override
    public void OnZhiFuSuccess(String strOrderNum) {
        GlobApplication App = (GlobApplication) getApplicationContext();
        App.SetActivityIntent("MORESHOP_GOODINFO", "");
        App.SetActivityIntent("MORESHOP_GOODINFO", "");

        initPopupMenuSuccess();
        if (strCU_id == null || strCU_id.equals("")) {
        } else {
            YouHuiQuanSuccessNode(GETCOUPONS_HEADREFRESHLISTENERSUCCESS);
        }
    }


    /**
     * Shows only the failure popup; the order number and coupon choice are kept for another
     * attempt.
     */
    @Override
    public void OnZhiFuFail(String strInfo) {
        initPopupMenufalied();
    }


    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * change views that the worker threads must not touch.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    // An empty or undecodable reply is dropped without feedback.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        if (mZhiFuOrderNode.DecodeJson((String) msg.obj)) {
                            // iRet 0 means the order was created: its number is stored first,
                            // because both payment methods send mstrOrderNum.
                            if (mZhiFuOrderNode.iRet == 0) {

                                mstrOrderNum = mZhiFuOrderNode.mPayJinPinServiceInfo.strOrdernum;

                                if (mstrZhifustyle.equals("1")) {
                                    //使用支付宝支付
                                    OnZhiFuBaoZhiFu();
                                } else {
                                    //使用微信支付
                                    OnWXZhiFu();
                                }
                            } else {
                                // iRet 11 brings up ToastUtil.initPopupLogion; any other non-zero
                                // code is ignored.
                                if (11 == mZhiFuOrderNode.iRet) {
                                    ToastUtil.initPopupLogion(PayTeSeServiceActivity.this);
                                }
                            }
                        }
                        break;
                    }
                    break;

                }


                // Refills the adapter with the decoded coupons and shows the youhuiquanstate view
                // when the list is empty. It then installs the click handler that selects a
                // coupon.
                case GETCOUPONS_HEADREFRESHLISTENER: {
                    // Declared final so the click listener can read this reply's coupon list
                    // later.
                    final GetcouponNode myouhuiquanNode = new GetcouponNode();
                    if (myouhuiquanNode.DecodeJson((String) msg.obj)) {
                        mAdapter.RemoveAll();
                        mCouponNode.addAll(myouhuiquanNode.mCouponNode);
                        mAdapter.AddItems(myouhuiquanNode.mCouponNode);
                        mAdapter.notifyDataSetChanged();
                        if (myouhuiquanNode.mCouponNode.size() < 1) {
                            findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.youhuiquanstate).setVisibility(View.GONE);
                        }

                        // The listener is attached again on every coupon reply; each new one
                        // replaces the previous one and reads its own decoded list.
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // Only visible rows exist as child views, so adapter position =
                                // first + i. The clicked row gets the chosen icon and every other
                                // visible row gets the unchosen icon.
                                int len = parent.getChildCount();
                                int first = parent.getFirstVisiblePosition();
                                for (int i = 0; i < len; i++) {

                                    View v = parent.getChildAt(i);
                                    if (position == first + i) {

                                        if (v == null) {
                                            return;
                                        }
                                        // 订单金额未达到优惠券使用门槛时不可选
                                        if (!(myouhuiquanNode.mCouponNode.get(position).strValue != null && !myouhuiquanNode.mCouponNode.get(position).strValue.equals("") && Float.parseFloat(myouhuiquanNode.mCouponNode.get(position).strValue) != 0f && !myouhuiquanNode.mCouponNode.get(position).strPrice.equals("0.00") && (Float.valueOf(myouhuiquanNode.mCouponNode.get(position).strPrice) - Integer.parseInt(mstrTatolnum) * Float.parseFloat(mstrPrice)) > 0)) {
                                            mstrCoCupID = "" + myouhuiquanNode.mCouponNode.get(position).strId;
                                            ((ImageView) v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechoose);
                                            // A coupon without a value only records its id; the
                                            // discount and the displayed total stay unchanged.
                                            if (myouhuiquanNode.mCouponNode.get(position).strValue == null || myouhuiquanNode.mCouponNode.get(position).strValue.equals("")) {

                                            } else {

                                                // The displayed total drops by the coupon value; for
                                                // example 37.5 − 5 shows 32.50. Both payment methods
                                                // then subtract the same miYouHuiPrice.
                                                miYouHuiPrice = Float.valueOf(myouhuiquanNode.mCouponNode.get(position).strValue);
                                                strCU_id = "" + myouhuiquanNode.mCouponNode.get(position).strCid;
                                                ((TextView) findViewById(R.id.ttotalpricecount)).setText(String.format("%.2f", Float.valueOf(Integer.parseInt(mstrTatolnum) * Float.parseFloat(mstrPrice) - miYouHuiPrice)));
                                            }


                                        } else {

                                            Toast.makeText(PayTeSeServiceActivity.this, "您的订单不满" + myouhuiquanNode.mCouponNode.get(position).strPrice + "元，无法使用该优惠券！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                    } else {
                                        if (v == null) {
                                            return;
                                        }
                                        ((ImageView) v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechooseno);
                                    }
                                }
                            }
                        });
                    }
                    break;
                }

            }
        }
    };


    /**
     * Dispatches on the clicked view's id: back finishes, the method label opens the chooser, and
     * the pay button starts payment.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.zhifustyle: {
                    initPopupMenuzhifu();
                    break;
                }
                case R.id.imgzhifu: {
                    // A HouYuanActivity caller already holds an order number, so payment starts at
                    // once. Otherwise an order is created first and payment continues in mHandler
                    // case 0.
                    if ("HouYuanActivity".equals(getIntent().getStringExtra("activity"))) {

                        if (mstrZhifustyle.equals("1")) {
                            //使用支付宝支付
                            OnZhiFuBaoZhiFu();
                        } else {
                            //使用微信支付
                            OnWXZhiFu();
                        }
                    } else {
                        RequetTeSeServiceNode(0);
                    }
                    break;
                }


            }
        }
    };


    /*
     * 选择支付方式的弹出菜单
     */
    private void initPopupMenuzhifu() {
        // Built once and reused, so the option listeners are attached only on the first call.
        if (mPopupMenuzhifu == null) {
            LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
            View vzhifu = inflater.inflate(R.layout.item_float_szhifu, null);

            ((TextView) vzhifu.findViewById(R.id.zhifubaozhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels / 16);
            ((TextView) vzhifu.findViewById(R.id.weixinzhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels / 16);
            ((TextView) vzhifu.findViewById(R.id.weixinzhifu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mstrZhifustyle = "2";
                    ((TextView) findViewById(R.id.zhifustyle)).setText("微信支付");
                    mstrZhiFuName = "微信支付";
                    mPopupMenuzhifu.dismiss();
                }
            });

            ((TextView) vzhifu.findViewById(R.id.zhifubaozhifu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mstrZhifustyle = "1";
                    ((TextView) findViewById(R.id.zhifustyle)).setText("支付宝支付");
                    mstrZhiFuName = "支付宝支付";
                    mPopupMenuzhifu.dismiss();
                }
            });


            // The window is 3/5 of the screen wide to match the label's width set in
            // InitController, and 1/8 of the screen high to fit the two 1/16-high options.
            mPopupMenuzhifu = new PopupWindow(vzhifu, ((getApplication().getResources().getDisplayMetrics().widthPixels) * 3 / 5), getApplication().getResources().getDisplayMetrics().heightPixels / 8, true);

        }


        // These settings are applied again on every show; the background drawable lets a tap
        // outside dismiss the chooser.
        mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
        mPopupMenuzhifu.setFocusable(true);
        mPopupMenuzhifu.setOutsideTouchable(true);
        mPopupMenuzhifu.update();
        mPopupMenuzhifu.showAsDropDown((TextView) findViewById(R.id.zhifustyle));

    }


}
