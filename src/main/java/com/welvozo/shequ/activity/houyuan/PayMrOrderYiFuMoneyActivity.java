/*
 * Records that an order was paid in cash. The user types the amount, which gets the same checks as
 * on the payment screen, and commitHTTP sends it with the order number and the logged-in user ID
 * from a worker thread. The response comes back through handlerCommit on the main thread, where
 * the decoded error code decides between opening the order list, prompting for login, or reporting
 * failure.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.MrYiFuKuanNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 默认订单已付款界面
 * 
 */
public class PayMrOrderYiFuMoneyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The key values match those in PayMrOrderActivity, whose cash button writes these extras;
	 * only the order number is read here.
	 */
	public static String PAYMRORDER_PRICE = "PAYMRORDER_PRICE";
	public static String PAYMRORDER_ORDERNUM = "PAYMRORDER_ORDERNUM";

	public String mstrPrice = "";
	// 订单编号
	public String mstrOrdernum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_paymrorderyifumoney, "已付现金", false, true);
		SetHeadLeft(R.drawable.back);
		SetHeadRight(R.drawable.sure);
		InitController();
	}

	void InitController() {
		mstrOrdernum = getIntent().getStringExtra(PAYMRORDER_ORDERNUM);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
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
			mstrPrice = ((EditText) findViewById(R.id.et_money)).getText().toString().trim();
			if ("".equals(mstrPrice)) {
				Toast.makeText(PayMrOrderYiFuMoneyActivity.this, "请输入您支付金额！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Zero forms are rejected here because isMoney would accept them; for example, 0.
			// matches its pattern.
			if ("0".equals(mstrPrice) || "0.".equals(mstrPrice) || "0.0".equals(mstrPrice) || "0.00".equals(mstrPrice)) {
				Toast.makeText(PayMrOrderYiFuMoneyActivity.this, "您输入的金额有误！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!isMoney(mstrPrice)) {
				Toast.makeText(PayMrOrderYiFuMoneyActivity.this, "您输入的金额有误！", Toast.LENGTH_SHORT).show();
				return;
			}
			commitHTTP();
			break;
		default:
			break;
		}
	}

	private void tips(String strTip) {
		if (PayMrOrderYiFuMoneyActivity.this != null) {
			Toast.makeText(PayMrOrderYiFuMoneyActivity.this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This handler is created along with the activity on the main thread, so messages posted from
	 * commitHTTP's worker thread run their toasts and navigation here.
	 */
	Handler handlerCommit = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MrYiFuKuanNode node = new MrYiFuKuanNode();
			if (msg.obj == null) {
				Toast.makeText(PayMrOrderYiFuMoneyActivity.this, "网络异常！", Toast.LENGTH_SHORT)
						.show();
			}
			// When decoding fails, nothing further is shown beyond the network toast that may
			// appear above.
			if (node.DecodeJson((String) msg.obj)) {
				if (node.mMrYiFuKuanNodeInfo.miErrcode == 0) {
					Toast.makeText(PayMrOrderYiFuMoneyActivity.this, "提交成功！",
							Toast.LENGTH_SHORT).show();
					GlobApplication App = (GlobApplication) getApplicationContext();
					// Stores an empty value under OrderAListWrActivity's CHULIZHONG_JIEKOU key in
					// the application before opening that list and closing this screen.
					App.SetActivityIntent(OrderAListWrActivity.CHULIZHONG_JIEKOU, "");
					Intent intent = new Intent(PayMrOrderYiFuMoneyActivity.this, OrderAListWrActivity.class);
					startActivity(intent);
					finish();
				} else if (11 == node.mMrYiFuKuanNodeInfo.miErrcode) {
					ToastUtil.initPopupLogion(PayMrOrderYiFuMoneyActivity.this);
				} else {
					Toast.makeText(PayMrOrderYiFuMoneyActivity.this, "提交失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// 提交已付现金金额
	void commitHTTP() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					PayMrOrderYiFuMoneyActivity.this.tips("用户基本信息获取失败");
					return;
				}
				// The request runs on this worker thread rather than the main thread, and its
				// result string becomes msg.obj; the handler treats null as a network error.
				String strResult = MrYiFuKuanNode.Request(PayMrOrderYiFuMoneyActivity.this,
						mstrOrdernum, App.GetLoginInfo().strID, mstrPrice);
				Message message = new Message();
				message.what = 0;
				message.obj = strResult;
				handlerCommit.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Uses the same pattern as PayMrOrderActivity.isMoney: 8, 8.5 and 8.50 pass, while 08, 8.505
	 * and 8,5 fail.
	 */
	public static boolean isMoney(String str) {
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"); // 金额格式：整数部分无前导零，最多两位小数
		Matcher match = pattern.matcher(str);
		return match.matches();
	}
}
