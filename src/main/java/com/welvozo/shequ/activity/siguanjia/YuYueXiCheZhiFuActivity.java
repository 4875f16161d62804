/*
 * Shows the payment screen for a car-wash booking and sends the user to one of two payment paths.
 * The order details come from Intent extras, are kept in the string fields and are shown
 * read-only. The user can change the payment method through a dropdown, which sets mstrZhifustyle,
 * and then tap the pay control. ZhiFuUtil gets this activity as its result listener, and its
 * success and failure callbacks each open a full-screen message popup.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.pay.ZhiFuUtil;

/**
 * 预约洗车支付
 *
 */
public class YuYueXiCheZhiFuActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner,View.OnClickListener{
    /**
     * Order number from the YUYUEXICHE_ORDERNUM extra, passed unchanged to both payment paths. It
     * is null if the extra is absent, because getStringExtra returns null.
     */
    public String mstrOrderNum = "";
    public PopupWindow mPopupMenuzhifu;
    //支付方式默认为微信支付
    String mstrZhifustyle = "2";
    /**
     * The price text is parsed as a number when the user pays, so it must hold a plain decimal
     * such as "12.5".
     */
    public String mstrChooseService = "";
    public String mstrChooseServicePrice = "";
    public String mstrTime = "";
    public String mstrAddress = "";
    public String mstrPhone = "";
    public String mstrCheNumber = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_yuyuexichezhifu,"支付",false,true);
        InitController();
    }

    /**
     * Must run after SetBodyView so that findViewById can resolve the views. It reads all seven
     * extras first and then shows six of them; the order number is kept but not displayed.
     */
    void InitController(){
        mstrChooseService = getIntent().getStringExtra("YUYUEXICHE_SERVICEXIANGMU");
        mstrChooseServicePrice = getIntent().getStringExtra("YUYUEXICHE_SERVICEPRICE");
        mstrTime = getIntent().getStringExtra("YUYUEXICHE_SERVICETIME");
        mstrAddress = getIntent().getStringExtra("YUYUEXICHE_SERVICEADDRESS");
        mstrPhone = getIntent().getStringExtra("YUYUEXICHE_ACCOUNT");
        mstrCheNumber = getIntent().getStringExtra("YUYUEXICHE_CHEPAINUMBER");
        mstrOrderNum = getIntent().getStringExtra("YUYUEXICHE_ORDERNUM");

        ((ImageView)findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
        ((ImageView)findViewById(R.id.img_back)).setOnClickListener(this);
        ((LinearLayout)findViewById(R.id.imgzhifu)).setOnClickListener(this);
        // Tapping the current method label opens the chooser dropdown anchored beneath it.
        findViewById(R.id.zhifustyle).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_servicename)).setText(mstrChooseService);
        ((TextView)findViewById(R.id.tv_serviceprice)).setText(mstrChooseServicePrice);
        ((TextView)findViewById(R.id.tv_servicentime)).setText(mstrTime);
        ((TextView)findViewById(R.id.tv_servicenaddress)).setText(mstrAddress);
        ((TextView)findViewById(R.id.tv_account)).setText(mstrPhone);
        ((TextView)findViewById(R.id.tv_chepainumber)).setText(mstrCheNumber);

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button, the method label and the pay control are handled here; any other
        // id falls through the switch.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.zhifustyle:
                initPopupMenuzhifu();
                break;
            case R.id.imgzhifu:
                // Only "1" selects the ZhiFuBaoZhiFu path, and every other value, including the
                // default "2", goes to WeiXinZhiFu.
                if(mstrZhifustyle.equals("1")){
                    OnZhiFuBaoZhiFu();
                }else {
                    OnWXZhiFu();
                }
                break;
        }
    }

    /**
     * The WeiXinZhiFu path wants an integer amount in fen, so the price is multiplied by 100 and
     * rounded before the int cast. For example, "12.5" gives 1250.0, which becomes "1250". A null
     * price throws NullPointerException, and non-numeric text throws NumberFormatException.
     */
    void OnWXZhiFu(){
        //计算总的钱,按分来计算
        int iZongJia = (int)Math.round(Double.parseDouble(mstrChooseServicePrice)*100);
        // Passed unchanged to WeiXinZhiFu as its fifth argument.
        String isYOUhuIQUAN = "1";
        ZhiFuUtil zhifu = new ZhiFuUtil();
        zhifu.SetResultListerner(this);
        if(zhifu.WeiXinZhiFu(mstrChooseService,iZongJia + "",mstrOrderNum,
                "http://pay.example/shequ/wxpay30/xyxcindex.php",isYOUhuIQUAN,this)){
        }
    }


    /**
     * The ZhiFuBaoZhiFu path takes yuan with two decimals, so "12.5" is formatted as "12.50". A
     * missing or non-numeric price throws, as on the other path.
     */
    void OnZhiFuBaoZhiFu(){
        //计算总的钱
        String strZongJia = String.format("%.2f",Float.parseFloat(mstrChooseServicePrice));
        ZhiFuUtil zhifu = new ZhiFuUtil();
        zhifu.SetResultListerner(this);
        zhifu.ZhiFuBaoZhiFu(mstrChooseService,strZongJia,mstrOrderNum,
                "http://pay.example/shequ/index.php?m=xyxc&c=index&a=pay_xyxcorder_alipay",this);
    }


    /**
     * Builds a new screen-sized success popup on every call; this popup is not cached like the
     * chooser.
     */
    private void initPopupMenuSuccess() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.activity_float_messagrpay,
                null);
        final PopupWindow PopupMenudili=new PopupWindow(v, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, true);
        // An alpha of 50 out of 255 makes the backdrop mostly see-through.
        v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);

        ((ImageView)v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GlobApplication)getApplicationContext()).RemoveActivity("com.welvozo.shequ.activity.siguanjia.YuYueXiCheActivity");
                PopupMenudili.dismiss();
                finish();
            }
        });
        // 需要设置一下此参数，点击外边可消失
        PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        PopupMenudili.setFocusable(true);
        // 设置点击窗口外边窗口消失
        PopupMenudili.setOutsideTouchable(true);
        // 更新popupWindow的状态
        PopupMenudili.update();
        // 在底部显示
        PopupMenudili.showAtLocation(((LinearLayout) findViewById(R.id.rl_buju)), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reuses the success layout and swaps in failure artwork. Dismissing it leaves this activity
     * open so that the user can pay again.
     */
    private void initPopupMenufalied() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.activity_float_messagrpay,
                null);
        final PopupWindow PopupMenudili=new PopupWindow(v, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, true);
        // The translucency must be set before the popup is shown, just as in the success popup.
        v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
        ((TextView)v.findViewById(R.id.title)).setBackgroundResource(R.drawable.zhifupayfailed);
        ((ImageView)v.findViewById(R.id.wozhidaole)).setBackgroundResource(R.drawable.qdfailed);
        ((ImageView)v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenudili.dismiss();
            }
        });
        // 需要设置一下此参数，点击外边可消失
        PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        PopupMenudili.setFocusable(true);
        // 设置点击窗口外边窗口消失
        PopupMenudili.setOutsideTouchable(true);
        // 更新popupWindow的状态
        PopupMenudili.update();
        // 在底部显示
        PopupMenudili.showAtLocation(((LinearLayout) findViewById(R.id.rl_buju)), Gravity.BOTTOM, 0, 0);
    }

    /**
     * It clears the MORESHOP_GOODINFO entry held by the application before it shows the success
     * popup.
     */
    @Override
    public void OnZhiFuSuccess(String strOrderNum) {
        ((GlobApplication)getApplicationContext()).SetActivityIntent("MORESHOP_GOODINFO", "");
        initPopupMenuSuccess();
    }

    /**
     * The strInfo detail is ignored, so every failure shows the same popup.
     */
    @Override
    public void OnZhiFuFail(String strInfo) {
        initPopupMenufalied();
    }

    /**
     * The chooser is built once and kept in mPopupMenuzhifu; later calls only reapply the flags
     * and show it again. Each option's listener writes mstrZhifustyle, which onClick reads at pay
     * time.
     */
    private void initPopupMenuzhifu(){
        if (mPopupMenuzhifu == null) {
            LayoutInflater inflaterdl = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
            View vzhifu = inflaterdl.inflate(R.layout.item_float_szhifu, null);
            ((TextView)vzhifu.findViewById(R.id.zhifubaozhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels/16);
            ((TextView)vzhifu.findViewById(R.id.weixinzhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels/16);
            ((TextView)vzhifu.findViewById(R.id.weixinzhifu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "2" matches the default value, so picking the first option just confirms the
                    // initial choice.
                    mstrZhifustyle = "2";
                    ((TextView)findViewById(R.id.zhifustyle)).setText("微信支付");
                    mPopupMenuzhifu.dismiss();
                }
            });

            ((TextView)vzhifu.findViewById(R.id.zhifubaozhifu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the only place that sets "1", which switches the pay control to the
                    // ZhiFuBaoZhiFu path.
                    mstrZhifustyle = "1";
                    ((TextView)findViewById(R.id.zhifustyle)).setText("支付宝支付");
                    mPopupMenuzhifu.dismiss();
                }
            });
            // The size is 3/5 of screen width and 1/8 of screen height, and the two options are
            // each 1/16 high, so they fill it exactly. On a 1920-pixel-tall screen that gives a
            // 240-pixel popup with two 120-pixel rows.
            mPopupMenuzhifu = new PopupWindow(vzhifu, (getApplication().getResources().getDisplayMetrics().widthPixels) * 3 / 5, getApplication().getResources().getDisplayMetrics().heightPixels / 8, true);
        }
        // 需要设置一下此参数，点击外边可消失
        mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        mPopupMenuzhifu.setFocusable(true);
        // 设置点击窗口外边窗口消失
        mPopupMenuzhifu.setOutsideTouchable(true);
        // 更新popupWindow的状态
        mPopupMenuzhifu.update();
        // 以下拉的方式显示
        mPopupMenuzhifu.showAsDropDown(((TextView)findViewById(R.id.zhifustyle)));
    }
}
