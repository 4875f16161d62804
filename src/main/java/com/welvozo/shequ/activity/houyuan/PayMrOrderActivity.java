/*
 * Collects a service amount for an order and pays it through Alipay or WeChat via ZhiFuUtil, or
 * opens the cash-paid screen instead. The order number comes from an intent extra. The chosen
 * method and the typed amount sit in fields that onClick reads when the pay button is pressed.
 * Once the amount passes the empty, zero and format checks, the matching payment method formats it
 * and starts the payment with this activity as the result listener. ZhiFuUtil then calls
 * OnZhiFuSuccess or OnZhiFuFail, and each shows a full-screen popup.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.pay.ZhiFuUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayMrOrderActivity extends BaseActivity implements View.OnClickListener,
		ZhiFuUtil.ZhiFuResultListerner {
	/**
	 * Intent extra key for the order number read in InitController; callers must put the number
	 * under this same key.
	 */
	public static String PAYMRORDER_ORDERNUM = "PAYMRORDER_ORDERNUM";

	public static String PAYMRORDER_PRICE = "PAYMRORDER_PRICE";
	/**
	 * Order number from the launching intent, null if the extra is absent; it is passed unchanged
	 * to both payment calls and to the cash-paid screen.
	 */
	public String mstrOrderNum = "";
	/**
	 * Text last read from the amount field by the pay button, stored before validation; it stays
	 * empty until that button is pressed and is what the cash-paid screen receives.
	 */
	public String mstrPrice = "";
	/**
	 * 支付方式
	 */
	String mstrZhifustyle = "2";// 1支付宝支付 2微信支付(默认微信支付)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_paymrorder, "支付订单", false, true);
		SetHeadLeft(R.drawable.back);
		SetHeadRightText("我已现金支付");
		InitController();
		// payType is a static field on ZhiFuUtil, so it is shared by the whole process and any
		// later screen that sets it overwrites this value.
		ZhiFuUtil.payType = ZhiFuUtil.PayType.GOODS;
	}

	void InitController() {
		mstrOrderNum = getIntent().getStringExtra(PAYMRORDER_ORDERNUM);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_right)).setTextColor(Color.BLACK);
		findViewById(R.id.paycancel).setOnClickListener(this);
		findViewById(R.id.paynow).setOnClickListener(this);

		// Both method rows only record the choice in mstrZhifustyle; nothing is paid until the pay
		// button is pressed.
		findViewById(R.id.R_wei).setOnClickListener(this);

		findViewById(R.id.R_zhi).setOnClickListener(this);

		((EditText) findViewById(R.id.et_money)).setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_right:

			// Opens the cash-paid screen with the current order number and whatever amount text
			// the pay button last read.
			Intent intent = new Intent(this,
					PayMrOrderYiFuMoneyActivity.class);
			intent.putExtra(PayMrOrderYiFuMoneyActivity.PAYMRORDER_PRICE,
					mstrPrice);
			intent.putExtra(
					PayMrOrderYiFuMoneyActivity.PAYMRORDER_ORDERNUM,
					mstrOrderNum);
			startActivity(intent);
			break;

		case R.id.paycancel:
			finish();
			break;
		case R.id.R_wei:
			mstrZhifustyle = "2";
			break;

		case R.id.R_zhi:
			mstrZhifustyle = "1";
			break;

		case R.id.paynow:
			mstrPrice = ((EditText) findViewById(R.id.et_money)).getText()
					.toString().trim();
			if ("".equals(mstrPrice)) {
				Toast.makeText(PayMrOrderActivity.this, "请输入您的服务金额！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// These checks are needed because isMoney accepts zero forms such as 0, 0. and 0.00;
			// 0.000 falls through and isMoney rejects it, while 0.05 passes both.
			if ("0".equals(mstrPrice) || "0.".equals(mstrPrice)
					|| "0.0".equals(mstrPrice) || "0.00".equals(mstrPrice)) {
				Toast.makeText(PayMrOrderActivity.this, "您输入的金额有误！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Rejects leading zeros, signs and more than two decimals, e.g. 012, -5 or 12.345,
			// which the phone input type lets the user type.
			if (!isMoney(mstrPrice)) {
				Toast.makeText(PayMrOrderActivity.this, "您输入的金额有误！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Any value other than 1 goes to WeChat, which is also the path when no method row was
			// tapped.
			if (mstrZhifustyle.equals("1")) {
				OnZhiFuBaoZhiFu();
			} else {
				OnWXZhiFu();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 微信支付
	 */
	void OnWXZhiFu() {
		String str = "";
		String isYOUhuIQUAN = "1";
		// WeChat receives a whole number of hundredths: 12.5 becomes 1250 and 0.07 becomes 7, with
		// rounding absorbing the float error in the multiplication.
		int inttemp = Math.round(Float.parseFloat(mstrPrice) * 100);
		str = inttemp + "";
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		if (!zhifu.WeiXinZhiFu("修理", str, mstrOrderNum,
				"http://pay.example/shequ/wxpay30/wnxindex.php", isYOUhuIQUAN,
				PayMrOrderActivity.this)) {
		}
	}

	void OnZhiFuBaoZhiFu() {
		String temp = "";
		// Alipay receives a decimal string with exactly two places, so 12.5 is sent as 12.50.
		temp = String.format("%.2f", Float.parseFloat(mstrPrice));
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		zhifu.ZhiFuBaoZhiFu(
				"修理",
				temp,
				mstrOrderNum,
				"http://pay.example/shequ/index.php?m=wnx&c=index&a=pay_wnxorder_alipay",
				PayMrOrderActivity.this);
	}

	/**
	 * Success popup: its button removes the two activities named by class from the GlobApplication
	 * registry, closes the popup and finishes this screen.
	 */
	private void initPopupMenuSuccess() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.activity_float_messagrpay,
				null);// 加载菜单布局文件。
		final PopupWindow PopupMenudili = new PopupWindow(v,
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels, true);
		// Alpha 50 of 255 leaves the background of this area mostly transparent over the screen
		// beneath.
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);// 设置菜单透明度

		((ImageView) v.findViewById(R.id.wozhidaole))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 关闭activiy
						GlobApplication App = (GlobApplication) getApplicationContext();
						App.RemoveActivity("com.welvozo.shequ.activity.houyuan.OrderAListWrActivity");
						App.RemoveActivity("com.welvozo.shequ.activity.houyuan.OrderAListWrDetailActivity");

						PopupMenudili.dismiss();
						PayMrOrderActivity.this.finish();
					}
				});
		// 点击其他地方消失
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		// The background drawable set just above lets outside touches dismiss the popup on older
		// Android releases, so it must be set before showing.
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		PopupMenudili.update();
		PopupMenudili.showAtLocation(
				(RelativeLayout) findViewById(R.id.rl_buju), Gravity.BOTTOM, 0,
				0);// 设置菜单显示的位置。

	}

	/**
	 * Uses the same layout as the success popup with failure images swapped in; its button only
	 * closes the popup, so the user stays here and can pay again.
	 */
	private void initPopupMenufalied() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.activity_float_messagrpay,
				null);// 加载菜单布局文件。
		final PopupWindow PopupMenudili = new PopupWindow(v,
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels, true);
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);// 设置菜单透明度

		((TextView) v.findViewById(R.id.title))
				.setBackgroundResource(R.drawable.zhifupayfailed);

		((ImageView) v.findViewById(R.id.wozhidaole))
				.setBackgroundResource(R.drawable.qdfailed);

		((ImageView) v.findViewById(R.id.wozhidaole))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupMenudili.dismiss();
					}
				});
		// 点击其他地方消失
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		PopupMenudili.update();
		PopupMenudili.showAtLocation(
				(RelativeLayout) findViewById(R.id.rl_buju), Gravity.BOTTOM, 0,
				0);// 设置菜单显示的位置。

	}

	// 支付的回调接口
	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		initPopupMenuSuccess();
	}

	@Override
	public void OnZhiFuFail(String strInfo) {
		initPopupMenufalied();
	}

	/**
	 * Matches the whole string: an integer part of 0 or one starting 1-9, then optionally a dot
	 * and up to two digits, so 5, 5., 0.5 and 10.25 pass but 05, .5 and 1.234 fail.
	 */
	public static boolean isMoney(String str) {
		Pattern pattern = Pattern
				.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"); // 金额格式：整数部分无前导零，最多两位小数
		Matcher match = pattern.matcher(str);
		return match.matches();
	}

}
