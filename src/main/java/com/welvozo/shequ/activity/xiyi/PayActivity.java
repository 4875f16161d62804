/*
 * Shows an order's amounts from static fields the caller fills in beforehand and lets the user
 * choose a payment method before paying. getPayData parses those fields in onCreate, so they must
 * be set before this activity starts. For WeChat, payNow calls ZhiFuUtil directly with the amount
 * in cents. For ZhiFuBao, it passes the amount and id through PayZhiFuBaoActivity's static fields
 * and launches that activity. A main-thread Handler unlocks the pay button after 10 s and closes
 * this screen 20 s after a payment starts.
 */
package com.welvozo.shequ.activity.xiyi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressLint("HandlerLeak")
public class PayActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner {
    private static final String TAG = "MicroMsg.SDKSample.PayActivity";
    static final int WXZHIFUREQ_FAIL = 0;
    static final int WXZHIFUREQ_SUCCESS = 1;

    private IWXAPI api;

    private RadioButton mRwei;
    private RadioButton mRzhi;
    private RadioButton mRhui;
    private TextView mClothhDdje;
    private TextView mClothhYhq;
    private TextView mClothhYfje;
    private TextView mClothhHyk;
    private RadioGroup mPayXuanze;
    /**
     * Payment codes: 1 is WeChat, 2 is the PayZhiFuBaoActivity path and 0 is the member card. It
     * starts at 1, so WeChat is used when the user never touches the radio group.
     */
    private int miPayType = 1;
    private String mstrOrderno = "";

    public static String mstrPadd = "";

    public static String mstrOcode;
    public static String mstrPaddnote = "";
    public static String mstrPstatus = "";
    public static String mstrOcodeDetails;

    public static String mstrClothhDdjes;
    public static String mstrClothhYfjes;
    public static String mstrClothhHyks;
    public static String mstrClothhYhqs;
    /**
     * Chooses which id payNow hands over as mstrZfbId. A false value is used once and then reset
     * to true, so mstrOcodeDetails is used for one payment only.
     */
    public static boolean mbZfbOcode = true;
    /**
     * PayZhiFuBaoActivity sets this to 2 on success, and backPay turns 2 back into 1.
     */
    public static int miJudgePay;
    public static boolean blHouYuan;

    /**
     * Message code that releases the mbIsClick lock; it must differ from 100, which finishes the
     * activity.
     */
    private final int UNLOCK_CLICK = 1000;
    private boolean mbIsClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        SetBodyView(R.layout.activity_pay_xyy, "支付订单", false, true);
        InitController();
    }

    void InitController() {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRwei = (RadioButton)findViewById(R.id.R_wei);
        mRzhi = (RadioButton)findViewById(R.id.R_zhi);
        mRhui = (RadioButton)findViewById(R.id.R_hui);
        mClothhDdje = (TextView)findViewById(R.id.clothh_ddje);
        mClothhYhq = (TextView)findViewById(R.id.clothh_yhq);
        mClothhYfje = (TextView)findViewById(R.id.clothh_yfje);
        mClothhHyk = (TextView)findViewById(R.id.clothh_hyk);
        mPayXuanze = (RadioGroup) findViewById(R.id.pay_xuanze);
        mPayXuanze.setOnCheckedChangeListener(onchec);
        // Marks the ZhiFuBao flow as an order, so PayZhiFuBaoActivity picks the order callback URL
        // and the order branch in pay.
        PayZhiFuBaoActivity.mstrTypeZfb = "zfb_xd";
        getPayData();


    }

    void backPay(){
        if(miJudgePay == 2){
            miJudgePay = 1;
        }
    }
    public RadioGroup.OnCheckedChangeListener onchec = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group,
                                     int checkedId) {
            // Reads the group's current checked id instead of checkedId. An unknown id leaves
            // miPayType unchanged.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.R_wei:
                    miPayType = 1;
                    break;
                case R.id.R_zhi:
                    miPayType = 2;
                    break;
                case R.id.R_hui:
                    miPayType = 0;
                    Toast.makeText(PayActivity.this, "会员卡支付", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public void getPayData(){
        // Float.parseFloat throws if the static amount is null or not numeric. For example, "12.5"
        // is shown as ￥12.50.
        mClothhDdje.setText(String.format("￥%.02f", Float.parseFloat(mstrClothhDdjes)));
        // The coupon amount always shows zero.
        mClothhYhq.setText(String.format("￥%s.00", "0"));
        mClothhYfje.setText(String.format("￥%.02f", Float.parseFloat(mstrClothhYfjes)));
    }

    public void payCancel(View v){
        finish();
    }
    public void payNow(View v) {
        // Ignores repeated taps. The lock is released by the delayed UNLOCK_CLICK after 10 s, even
        // if the payment is still in progress.
        if(!mbIsClick) {
            mbIsClick = true;
            handler.sendEmptyMessageDelayed(UNLOCK_CLICK, 10000);
            // Static handoff that PayZhiFuBaoActivity reads in its init.
            PayZhiFuBaoActivity.mstrMoney = mstrClothhYfjes;
            if (mbZfbOcode) {
                PayZhiFuBaoActivity.mstrZfbId = mstrOcode;
            } else {
                mbZfbOcode = true;
                PayZhiFuBaoActivity.mstrZfbId = mstrOcodeDetails;
            }
            switch (miPayType) {
                case 1:
                    ZhiFuUtil zhifu = new ZhiFuUtil();
                    zhifu.SetResultListerner(this);

                    // WeChat Pay expects the amount in cents
                    double mpay = Double.valueOf(mstrClothhYfjes) * 100;
                    // Rounding instead of truncating prevents a cent from being lost: "0.29" * 100
                    // is 28.999999999999996, which a plain cast would turn into 28, while round
                    // gives 29.
                    int wxP = (int) Math.round(mpay);
                    String wxzf = wxP + "";
                    String wxBody = "洗衣支付";
                    String strHttpUrl = "https://pay.example/api/public/order/payweibackthreejson";
                    String isYOUhuIQUAN = "1";
                    zhifu.WeiXinZhiFu(wxBody, wxzf, mstrOcode, strHttpUrl, isYOUhuIQUAN, this);

                    // Closes this screen 20 s after the WeChat request, whatever the payment
                    // result.
                    handler.sendEmptyMessageDelayed(100, 20000);
                    break;
                case 2:
                    PayZhiFuBaoActivity.mintno = 1;
                    Intent int_zfb = new Intent(PayActivity.this, PayZhiFuBaoActivity.class);
                    startActivity(int_zfb);

                    handler.sendEmptyMessageDelayed(100, 20000);
                    break;
                default:
                    // Member card (miPayType 0) also ends up here. The click lock stays on until
                    // its 10 s unlock message arrives.
                    Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Created with no Looper, so it runs on the thread that builds the activity, which is the main
     * thread. That makes the mbIsClick and finish calls safe to run from here.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == 100){
                finish();
            }else if(msg.what == UNLOCK_CLICK){
                mbIsClick = false;
            }
        }
    };

    @Override
    public void OnZhiFuSuccess(String strOrderNum) {
        System.out.println("订单号:" + strOrderNum);
        // blHouYuan is a one-shot flag. The order list is told to refresh only for the first
        // success after the flag is set, because it is cleared right after.
        if (blHouYuan) {
            OrderAListActivity.mbReFresh = true;
        }
        blHouYuan = false;
    }

    @Override
    public void OnZhiFuFail(String strInfo) {
        System.out.println("错误信息:" + strInfo);
    }


}
