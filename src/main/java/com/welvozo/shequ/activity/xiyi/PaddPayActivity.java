/*
 * Shows a laundry order's surcharge and pays it. The amount, note and codes come from static
 * fields that the caller fills in before starting this screen. The radio group sets miPaytype (1
 * WeChat, 2 Alipay, 0 member card), and payNow acts on it. It either starts a WeChat payment
 * through ZhiFuUtil, with this activity as the result listener, or opens PayZhiFuBaoActivity. The
 * success and failure callbacks report the outcome on a worker thread with PayNode. ZHFHandler
 * then opens OrderAListActivity when the reply decodes.
 */
package com.welvozo.shequ.activity.xiyi;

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
import com.welvozo.shequ.node.PayNode;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.welvozo.shequ.util.Tools;

public class PaddPayActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner, View.OnClickListener{
	
	private RadioButton mRwei;
	private RadioButton mRzhi;
	private RadioButton mRhui;
	private RadioGroup mPayXuanze;
	private TextView mPaddnoteTxt; //附加备注
	private TextView mClothhDdje; //洗衣
	private TextView mClothhHyk;  //会员卡


	/**
	 * Fill these in before starting this screen. mstrPadd must parse as a number, or getPayData
	 * and payNow throw.
	 */
	public static String mstrOcode; //订单编号，右侧按钮跳转
	public static String mstrPadd=""; //附加金额，右侧按钮跳转
	public static String mstrPaddnote=""; //附加备注，右侧按钮跳转
	public static String mstrPstatus=""; //附加费状态，右侧按钮跳转
	public static String mstrAddOcode=""; //增加附加费用编号

	/**
	 * Set true by the order details screen. On payment success it makes the order list refresh,
	 * and it is then reset to false.
	 */
	public  static boolean blHouYuan=false;//是否是后院过来，付款成功


	/**
	 * Starts at 1, so payNow uses WeChat unless another option is picked.
	 */
	private int miPaytype = 1;

	//1.支付回调参数定义
	static final int WXZHIFUREQ_SUCCESS = 1;
	static final int WXZHIFUREQ_FAIL    = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_addpay_xyy, "附加费用", false, true);
		
		InitController();
	}
	/**
	 * 初始化
	 */
	void InitController(){

		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView)findViewById(R.id.headview)).SetLeftOnClickListener(this);

		mRwei = (RadioButton) findViewById(R.id.R_wei);
		mRzhi = (RadioButton) findViewById(R.id.R_zhi);
		mRhui = (RadioButton) findViewById(R.id.R_hui);
		mPayXuanze = (RadioGroup) findViewById(R.id.pay_xuanze);
		mPayXuanze.setOnCheckedChangeListener(onchec);

		mPaddnoteTxt = (TextView) findViewById(R.id.paddnote_txt);//备注
		mClothhDdje = (TextView) findViewById(R.id.clothh_ddje);//支付金额
		mClothhHyk = (TextView) findViewById(R.id.clothh_hyk);//优惠金额

		// Set before any payment so that PayZhiFuBaoActivity, if opened, sees the surcharge type.
		PayZhiFuBaoActivity.mstrTypeZfb = "zfb_fjf";

		getPayData();
	}

	/**
	 * 支付方式的选择，微信，支付宝，会员卡
	 */
	public RadioGroup.OnCheckedChangeListener onchec = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (group.getCheckedRadioButtonId()) {
			case R.id.R_wei:
				miPaytype = 1;
				Toast.makeText(PaddPayActivity.this, "微信支付", Toast.LENGTH_LONG).show();
				break;
			case R.id.R_zhi:
				miPaytype = 2;
				Toast.makeText(PaddPayActivity.this, "支付宝支付", Toast.LENGTH_LONG).show();
				break;
			case R.id.R_hui:
				// payNow has no case for 0, so a member card choice ends in its default toast.
				miPaytype = 0;
				Toast.makeText(PaddPayActivity.this, "会员卡支付", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示支付数据
	 */

	public void getPayData() {
		// "8.5" is shown as "￥8.50".
		mClothhDdje.setText(String.format("￥%.02f",
				Float. parseFloat(mstrPadd)));//支付金额
		mPaddnoteTxt.setText(mstrPaddnote);//备注
		// The discount is always shown as ￥0.00 on this screen.
		mClothhHyk.setText(String.format("￥%.2f", 0.00));//优惠金额
	}

	/**
	 * 返回按钮
	 * @param v
	 */

	public void payCancel(View v) {
		finish();
	}

	/**
	 * 提交按钮
	 * @param v
	 */

	public void payNow(View v) {

		// Copied before the switch so the Alipay screen has the amount.
		PayZhiFuBaoActivity.mstrMoney =mstrPadd;

		switch (miPaytype) {

		case 1://微信支付
			
			String isYOUhuIQUAN = "1";
			// 金额换算为分
			double mPay = Double.valueOf(mstrPadd) * 100;
			int miWxP = (int) mPay;
			ZhiFuUtil zhifu = new ZhiFuUtil();

			zhifu.SetResultListerner(this);
			String wxzf = miWxP + "";
			// The surcharge code mstrAddOcode is the order number for this payment. The result
			// comes back through OnZhiFuSuccess or OnZhiFuFail on the listener set above.
			zhifu.WeiXinZhiFu("洗衣附加费支付", wxzf, mstrAddOcode,
					"https://pay.example/HouseApi/public/order/addpayweibackthreejson", isYOUhuIQUAN, this);
			break;

		case 2:
			// Set before the Alipay screen starts, since that screen reads it.
			PayZhiFuBaoActivity.mintno =	2;
			Intent intent = new Intent(PaddPayActivity.this,
					PayZhiFuBaoActivity.class);
			startActivity(intent);
			break;
		default:
			Toast.makeText(PaddPayActivity.this, "请选择支付方式！", Toast.LENGTH_SHORT)
					.show();
			break;
		}	
		
	}

	/**
	 * 支付成功和支付失败回调
	 */
	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		System.out.println("订单号:" + strOrderNum);
		// Reports the success to the server, then clears blHouYuan once it has set the refresh
		// flag.
		Request(true);
		if (blHouYuan){
			OrderAListActivity.mbReFresh =true;
		}
		blHouYuan =false;

		Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
		

	}

	@Override
	public void OnZhiFuFail(String strInfo) {
		Tools.Logger(PaddPayActivity.class, strInfo);
		System.out.println("错误信息:" + strInfo);
		// A failure is also reported to the server, through RequestAdd instead of RequestOther.
		Request(false);
		Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();

	}

	/**
	 * 后台支付回调
	 */

	Handler ZHFHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null reply is ignored. A decoded reply opens the order list and sets
			// PayActivity.miJudgePay to 2. Error codes 1 and 3 currently trigger nothing.
			if (msg.obj != null) {
				PayNode Node = new PayNode();
				if (Node.DecodJson((String) msg.obj)) {
					Intent iBack = new Intent(PaddPayActivity.this, OrderAListActivity.class);
					PayActivity.miJudgePay=2;
					startActivity(iBack);
				} else {
					if (Node.iErrorCode == 1) {//付款错误
					}

					if (Node.iErrorCode == 3) {//网络错误
					}
				}
			}
		}
	};

	/**
	 * 请求数据
	 * @param bZhiFuChengGong
	 */
	public void Request(final boolean bZhiFuChengGong) {
		new Thread(new Runnable() {
			public void run() {
				String strRequest;
				String strType;
				// Only type 1 is reported as "微信"; every other type, including 0, is reported as
				// "支付宝".
				if (miPaytype == 1) {
					strType = "微信";
				} else {
					strType = "支付宝";
				}
				// Success goes through RequestOther and failure through RequestAdd, both with the
				// same surcharge code, type and fixed arguments.
				if (bZhiFuChengGong) {//付款成功
					strRequest = PayNode.RequestOther(PaddPayActivity.this, mstrAddOcode, strType,
							"2",
							"1");
				} else {//付款失败或者取消返回
					strRequest = PayNode.RequestAdd(PaddPayActivity.this, mstrAddOcode, strType,
							"2",
							"1");
				}

				Message message = new Message();
				message.obj = strRequest;
				ZHFHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.img_back:
				finish();
				break;


			default:
				break;
		}
	}
}
