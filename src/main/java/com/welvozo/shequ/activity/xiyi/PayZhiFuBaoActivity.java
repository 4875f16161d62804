/*
 * Confirms and starts a ZhiFuBao payment using static fields the caller fills in before launching
 * this activity. In onCreate, mstrTypeZfb chooses the callback URL, and in pay it chooses which
 * amount and id pair is sent. mintno chooses, in init, which amount field gets a copy of mstrMoney
 * and which label is shown. On success it opens LhHouseActivity and sets PayActivity.miJudgePay to
 * 2; on failure it shows a toast.
 */
package com.welvozo.shequ.activity.xiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.pay.ZhiFuUtil;

public class PayZhiFuBaoActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner{

    public static int mintno;
    public static String mstrMoney;
    public static String mstrPayManey;
    public static String mstrZfbPayC;
    public static String mstrZfbId;

    public static String mstrFjfZfbPayC;
    public static String mstrFjfZfbId;

    public static String mstrZhczZfbPayC;

    private TextView ProductPrice;
    private TextView ProductNote;

    public static String mstrTypeZfb;
    String mstrCallbackUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_zfb_xyy, "", true, true);
        // When mstrTypeZfb matches neither value, mstrCallbackUrl stays null and pay does nothing.
        if("zfb_xd".equals(mstrTypeZfb)){
            mstrCallbackUrl = "https://pay.example/api/public/order/payzhibackjson";
        }else if("zfb_fjf".equals(mstrTypeZfb)){
            mstrCallbackUrl = "https://pay.example/api/public/order/addpayzhibackjson";
        }

        ProductPrice = (TextView) findViewById(R.id.product_price);
        ProductNote = (TextView) findViewById(R.id.product_note);

        init();

    }
    void init(){
        // 1 is a laundry order and 2 is an additional-fee order. Any other value leaves both
        // labels empty and copies no amount.
        switch (mintno) {
            case 1:
                mstrZfbPayC = mstrMoney;
                ProductNote.setText("洗衣订单");
                // Float.parseFloat throws if mstrMoney is null or not numeric.
                ProductPrice.setText(String.format("￥%.02f", Float.parseFloat(mstrMoney)));

                break;
            case 2:
                mstrFjfZfbPayC = mstrMoney;
                ProductNote.setText("洗衣附加费用订单");
                ProductPrice.setText(String.format("￥%.02f", Float.parseFloat(mstrMoney)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void pay_cancel(View v){
        finish();
    }
    public void pay(View v){
        // The amount actually sent comes from the copies made in init, so overwriting mstrMoney
        // here does not change what is charged.
        mstrMoney = mstrPayManey;
        if("zfb_xd".equals(mstrTypeZfb)){
            ZhiFuUtil zhifu = new ZhiFuUtil();
            zhifu.SetResultListerner(this);
            zhifu.ZhiFuBaoZhiFu("洗衣支付",mstrZfbPayC,mstrZfbId,mstrCallbackUrl,this);
        }else if("zfb_fjf".equals(mstrTypeZfb)){
            ZhiFuUtil zhifu = new ZhiFuUtil();
            zhifu.SetResultListerner(this);
            zhifu.ZhiFuBaoZhiFu("洗衣附加费",mstrFjfZfbPayC,mstrFjfZfbId,mstrCallbackUrl,this);
        }
    }
    public void ToastNews(String strText){
        Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnZhiFuSuccess(String strOrderNum) {
        Intent intent = new Intent(PayZhiFuBaoActivity.this, LhHouseActivity.class);
        // Setting 2 marks a completed ZhiFuBao payment for PayActivity. PayActivity's backPay
        // resets it to 1.
        PayActivity.miJudgePay = 2;
        startActivity(intent);
        finish();
    }

    @Override
    public void OnZhiFuFail(String strInfo) {
        ToastNews("支付失败...");
    }

}
