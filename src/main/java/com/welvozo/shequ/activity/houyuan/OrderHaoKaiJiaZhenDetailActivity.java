/*
 * Shows one housekeeping service order, looked up by the order number passed in the starting
 * intent, and lets the user pay for it or cancel it. onCreate calls InitController, which starts
 * CommentDetail; that method fetches the order on a worker thread and posts the raw reply to
 * handler, which decodes it into detailJsonNode and fills the views on the UI thread. The cancel
 * button goes through CancelOrder and comes back to the same handler under SHANCHUORDER.
 * detailJsonNode is shared state: the pay button reads price, count, address and id from it, so it
 * depends on the detail reply having been decoded first.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenSuccessActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderHaoKaiJiaZhenDetailNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

public class OrderHaoKaiJiaZhenDetailActivity extends BaseActivity {
    public static String mstryingfukuan = "139";
    /**
     * 传上一个界面（订单）的订单号
     */
    public static String ORDERDETAIL_ORDER = "ORDERDETAIL_ORDER";
    /**
     * Order number read from the intent extra keyed by ORDERDETAIL_ORDER; it is sent with both the
     * detail request and the cancel request.
     */
    public String mstrordernum = "";

    /**
     * Filled by the DETAIL branch of handler and read later by the pay click, so its fields hold
     * whatever the last successful decode left.
     */
    OrderHaoKaiJiaZhenDetailNode detailJsonNode = new OrderHaoKaiJiaZhenDetailNode();
    /**
     * Must equal the what value set in CommentDetail, which is written as the literal 0.
     */
    final int DETAIL = 0; //获取详情
    final int SHANCHUORDER = 4; //删除订单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_orderhaokaijiazhendetail, "家政", false, true);
        SetHeadLeft(R.drawable.back);
        InitController();
    }

    void InitController() {
        mstrordernum = getIntent().getStringExtra(ORDERDETAIL_ORDER);
        findViewById(R.id.img_back).setOnClickListener(mClickListener);
        findViewById(R.id.ll_zhifu).setOnClickListener(mClickListener);
        findViewById(R.id.ll_cancel).setOnClickListener(mClickListener);
        // The progress view stays visible until a reply with error code "0" arrives, so failed
        // loads leave it showing.
        findViewById(R.id.progressview).setVisibility(View.VISIBLE);
        CommentDetail(0);
    }

    /**
     * The network call runs on a new thread to keep it off the UI thread; the result reaches the
     * views only through handler. miFresh is not read here.
     */
    public void CommentDetail(final int miFresh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                // The login id is parsed to an int for this request, so a non-numeric id throws on
                // the worker thread and no message is posted.
                String strResult = OrderHaoKaiJiaZhenDetailNode.Request(OrderHaoKaiJiaZhenDetailActivity.this, Integer.parseInt(App.GetLoginInfo().strID), mstrordernum);
                Message message = new Message();
                message.what = 0;
                message.obj = strResult;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created in a field initializer on the UI thread, so this Handler binds to the main looper
     * and handleMessage may touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DETAIL:
                    if (msg.obj == null) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    }
                    if (!detailJsonNode.DecodeJson((String) msg.obj)) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The detail node's error code is compared as a string, while the delete
                        // node below compares an int.
                        if ("0".equals(detailJsonNode.mDetailJsonInfo.miErrcode)) {
                            findViewById(R.id.progressview).setVisibility(View.GONE);
                            ((TextView)findViewById(R.id.tv_ordernum)).setText(detailJsonNode.mDetailJsonInfo.mstrOrdernum); //订单号
                            try {
                                String strStartTime = Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrStime, "HH:mm");
                                String strEndTime = Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrEtime, "HH:mm");
                                String strShangXiaWu = "";
                                // The half-day label is chosen from the end time only: start 08:00
                                // and end 12:00 show the date followed by 上午08:00-12:00, and an
                                // end of 18:00 gives 下午. Any other end time gets no label.
                                if("12:00".equals(strEndTime)){
                                    strShangXiaWu = "上午";
                                }else if("18:00".equals(strEndTime)){
                                    strShangXiaWu = "下午";
                                }
                                ((TextView)findViewById(R.id.tv_servicetime)).setText(Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrStime, "yyyy-MM-dd")
                                        + strShangXiaWu + strStartTime + "-" + strEndTime); //服务时间
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((TextView)findViewById(R.id.tv_address)).setText(detailJsonNode.mDetailJsonInfo.mstrAddress); //服务地址
                            ((TextView)findViewById(R.id.tv_phone)).setText(detailJsonNode.mDetailJsonInfo.mstrMobile); //手机号
                            ((TextView)findViewById(R.id.tv_fuwurenshu)).setText(detailJsonNode.mDetailJsonInfo.mstrNum); //服务人数
                            // An empty coupon name is shown as 无.
                            if(detailJsonNode.mDetailJsonInfo.mstrYouHuiQuan.equals("")) {
                                ((TextView) findViewById(R.id.tv_youhuiquanname)).setText("无"); //优惠券
                            } else {
                                ((TextView) findViewById(R.id.tv_youhuiquanname)).setText(detailJsonNode.mDetailJsonInfo.mstrYouHuiQuan); //优惠券
                            }
                            // The total is Price plus mfValue: Price "90" and mfValue 10 show
                            // ¥100.0. Price "0" skips the sum and shows ¥0.00.
                            if(!detailJsonNode.mDetailJsonInfo.Price.equals("0")){
                                ((TextView)findViewById(R.id.tv_price)).setText("\u00a5" + (Float.parseFloat(detailJsonNode.mDetailJsonInfo.Price)+detailJsonNode.mDetailJsonInfo.mfValue)); //总价格
                            }else {
                                ((TextView)findViewById(R.id.tv_price)).setText("\u00a50.00"); //总价格
                            }

                            //实付款
                            if(!detailJsonNode.mDetailJsonInfo.mstrCouPonPrice.equals("0") && (!detailJsonNode.mDetailJsonInfo.mstrCouPonPrice.equals(""))) {
                                if(detailJsonNode.mDetailJsonInfo.Price.equals("0")) {
                                    ((TextView) findViewById(R.id.tv_shifukuan)).setText("0.00"); //实付款
                                } else {
                                    ((TextView) findViewById(R.id.tv_shifukuan)).setText(Float.parseFloat(detailJsonNode.mDetailJsonInfo.Price) + ""); //实付款
                                }
                            } else {
                                if(!detailJsonNode.mDetailJsonInfo.Price.equals("0")) {
                                    ((TextView) findViewById(R.id.tv_shifukuan)).setText("\u00a5" + Float.parseFloat(detailJsonNode.mDetailJsonInfo.Price)); //实付款
                                } else {
                                    ((TextView)findViewById(R.id.tv_price)).setText("\u00a50.00"); //总价格
                                }
                            }

                            // The pay section is shown only when the payment state is "0".
                            if(detailJsonNode.mDetailJsonInfo.mstrZhiFuStates.equals("0")) {
                                findViewById(R.id.ll_iszhifu).setVisibility(View.VISIBLE);
                            }
                            else {
                                findViewById(R.id.ll_iszhifu).setVisibility(View.GONE);
                            }

                            ((TextView)findViewById(R.id.tv_content)).setText(detailJsonNode.mDetailJsonInfo.mstrContent);
                            ((TextView)findViewById(R.id.tv_xiadantime)).setText("下单时间："+ Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrOtime, "yyyy-MM-dd HH:mm")); //下单时间


                        } else if ("11".equals(detailJsonNode.mDetailJsonInfo.miErrcode)) {
                            // Error code "11" opens the login popup instead of a toast.
                            ToastUtil.initPopupLogion(OrderHaoKaiJiaZhenDetailActivity.this);
                        } else {
                            Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case SHANCHUORDER:
                    // The cancel reply is decoded with the address-delete node type, and it is
                    // created fresh for each message.
                    AdressDeleteNode adressDeleteNode = new AdressDeleteNode();
                    if (msg.obj == null) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    }
                    if (!adressDeleteNode.DecodeJson((String) msg.obj)) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        // On success, an empty value is stored under MORESHOP_GOODINFO in the
                        // application object before the screen closes. Error code 11 opens the
                        // login popup, and any other code shows nothing.
                        if (adressDeleteNode.mAdressDeleteInfo.miErrcode == 0) {
                            Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                            ((GlobApplication) getApplicationContext()).SetActivityIntent("MORESHOP_GOODINFO", "");
                            finish();
                        } else {
                            if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode) {
                                ToastUtil.initPopupLogion(OrderHaoKaiJiaZhenDetailActivity.this);
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Mirrors CommentDetail: the request runs on a worker thread and the reply is posted as
     * SHANCHUORDER. The login id is passed here as a string, not parsed.
     */
    public void CancelOrder(final String strnum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest = AdressDeleteNode.RequestCancelZhaiJiaZheng(OrderHaoKaiJiaZhenDetailActivity.this, strnum, App.GetLoginInfo().strID);
                Message message = new Message();
                message.what = SHANCHUORDER;
                message.obj = strRequest;
                handler.sendMessage(message);
            }
        }).start();
    }



    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.ll_zhifu:
                    //立即支付
                    Intent intent = new Intent();
                    intent.setClass(OrderHaoKaiJiaZhenDetailActivity.this, YuYueEjiaZhenSuccessActivity.class);
                    // Unit price is the total divided by the people count: Price "200" and mstrNum
                    // "2" give "100.0". A count of "0" yields "Infinity" by float division, and
                    // unparsable text throws. The value is set as a static field on the target
                    // class, not passed in the intent.
                    YuYueEjiaZhenSuccessActivity.mstrPrice = Float.parseFloat(detailJsonNode.mDetailJsonInfo.Price)/Integer.parseInt(detailJsonNode.mDetailJsonInfo.mstrNum)+""; //商品的单价
                    intent.putExtra("YUYUEEJIAZHENG_ORDERNUMBER", mstrordernum);
                    intent.putExtra("YUYUEEJIAZHENG_SERVICEADDRESS", detailJsonNode.mDetailJsonInfo.mstrAddress);
                    // Reuses the text already rendered in the service-time view, so the next
                    // screen gets the formatted date and half-day label.
                    intent.putExtra("YUYUEEJIAZHENG_SERVICETIME", ((TextView)findViewById(R.id.tv_servicetime)).getText().toString().trim());
                    intent.putExtra("YUYUEEJIAZHENG_GOODSNAME", detailJsonNode.mDetailJsonInfo.mstrGoodName);
                    intent.putExtra("YUYUEEJIAZHENG_PHONE", detailJsonNode.mDetailJsonInfo.mstrMobile);
                    // This key carries the people count, not a price.
                    intent.putExtra("YUYUEEJIAZHENG_SERVICEPRICE", detailJsonNode.mDetailJsonInfo.mstrNum);
                    YuYueEjiaZhenSuccessActivity.mstrid = detailJsonNode.mDetailJsonInfo.mstrID;
                    startActivity(intent);
                    break;
                case R.id.ll_cancel:
                    // Sends the order number from the intent; the detail reply is not needed for
                    // cancelling.
                    CancelOrder(mstrordernum);
                    break;
                default:
                    break;
            }
        }
    };

}
