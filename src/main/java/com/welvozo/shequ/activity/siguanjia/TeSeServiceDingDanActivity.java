/*
 * Shows an order form for one service item and sends the order on to PayTeSeServiceActivity. The
 * item's fields arrive as string extras, are shown once, and plus/minus buttons change a quantity
 * while recomputing the total as quantity times unit price. On create and on every resume a
 * background thread fetches the user's default address. The reply reaches mHandler on the main
 * thread, which fills the address text and stores the address id. Submitting checks the quantity
 * against zero and the stock, and requires a non-empty address text before forwarding the item,
 * quantity, address and contact fields.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.PersonalMessageAdressActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.PayDefaultAdressNode;

public class TeSeServiceDingDanActivity extends BaseActivity {
	/**
	 * Extra keys the caller uses to pass the item fields; every value is read as a string, and
	 * price and stock are parsed as numbers only when used.
	 */
	public static String MORESHOPSDETAILS_ID = "MORESHOPSDETAILS_ID";
	public static String MORESHOPSDETAILS_SNAME = "MORESHOPSDETAILS_SNAME";
	public static String MORESHOPSDETAILS_THUMB = "MORESHOPSDETAILS_THUMB";
	public static String MORESHOPSDETAILS_DETAIL = "MORESHOPSDETAILS_DETAIL";
	public static String MORESHOPSDETAILS_PRICEE = "MORESHOPSDETAILS_PRICEE";
	public static String MORESHOPSDETAILS_UNIT = "MORESHOPSDETAILS_UNIT";
	public static String MORESHOPSDETAILS_SNUM = "MORESHOPSDETAILS_SNUM";
	public static String MORESHOPSDETAILS_HOTLINE = "MORESHOPSDETAILS_HOTLINE";

	/**
	 * Static, so the id set by mHandler is shared by all instances; it stays 0 until a default
	 * address is decoded, and it is sent as a string with the order.
	 */
	public static int miAdressId = 0;
	// 用于接收从服务端传过来的开放服务（商品）ID
	String mstrSid = "";
	// 用于接收从服务端传过来的开放服务（商品）名称
	String mstrSname = "";
	// 商品图片
	String mstrThumb = "";
	// 园区服务商品详情
	String mstrDetail = "";
	// 商品价格
	String mstrPrice = "";
	// 商品单位
	String mstrUnit = "";
	// 商品库存数量
	String mstrSnum = "";
	// 服务中心热线
	String mstrHotline = "";
	// 用于接收从服务获取的默认地址
	PayDefaultAdressNode mAddressNode = new PayDefaultAdressNode();

	/**
	 * Used both as Message.what by the worker thread and as the case label in mHandler, so the two
	 * must stay equal.
	 */
	final int DEFAULTADDRESS_REQUEST = 0;

	@Override
	public void onResume() {
		super.onResume();
		// Fetching again on resume refreshes the shown address after returning from the address
		// screen opened by the address row.
		RequetPayDefaultAdressNode(DEFAULTADDRESS_REQUEST);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_tesefuwudingdan, "创建订单", false, true);
		RequetPayDefaultAdressNode(DEFAULTADDRESS_REQUEST);
		// 获取服务(商品)ID
		mstrSid = getIntent().getStringExtra(MORESHOPSDETAILS_ID);
		// 获取服务(商品)名称
		mstrSname = getIntent().getStringExtra(MORESHOPSDETAILS_SNAME);
		mstrThumb = getIntent().getStringExtra(MORESHOPSDETAILS_THUMB);
		mstrDetail = getIntent().getStringExtra(MORESHOPSDETAILS_DETAIL);
		mstrPrice = getIntent().getStringExtra(MORESHOPSDETAILS_PRICEE);
		mstrUnit = getIntent().getStringExtra(MORESHOPSDETAILS_UNIT);
		mstrSnum = getIntent().getStringExtra(MORESHOPSDETAILS_SNUM);
		mstrHotline = getIntent().getStringExtra(MORESHOPSDETAILS_HOTLINE);

		// InitController parses mstrPrice and shows the other fields, so it must run after the
		// extras are read.
		InitController();
	}

	/**
	 * 初始化控件信息
	 */
	void InitController() {
		((TextView) findViewById(R.id.cfindtitle)).setText(mstrSname);
		((TextView) findViewById(R.id.cfindprice)).setText(String.format(
				"%.2f", Float.parseFloat(mstrPrice))
				+ "元/" + mstrUnit);
		((TextView) findViewById(R.id.toyalprice)).setText(String.format(
				"%.2f", (Float.parseFloat(mstrPrice))));
		((TextView) findViewById(R.id.yuan)).setText(mstrUnit);
		// Shows the placeholder drawable in place of the image while the thumb URL is loading or
		// if it cannot be loaded.
		UrlImageViewHelper.setUrlDrawable(
				((ImageView) findViewById(R.id.cfindimage)), mstrThumb,
				R.drawable.wqmorenpic);
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(mClickListener);
		((ImageView) findViewById(R.id.paycountjia))
				.setOnClickListener(mClickListener);
		((ImageView) findViewById(R.id.paycountjian))
				.setOnClickListener(mClickListener);
		// Submit and the address row share the one listener, which dispatches on the view id.
		findViewById(R.id.ctijiaodingdan).setOnClickListener(mClickListener);
		findViewById(R.id.shouhuodizhireal).setOnClickListener(mClickListener);
	}

	/*
	 * 处理方法
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@SuppressLint("ShowToast")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.shouhuodizhireal:
				Intent intentshouhuodizhi = new Intent();
				intentshouhuodizhi.setClass(TeSeServiceDingDanActivity.this,
						PersonalMessageAdressActivity.class);
				intentshouhuodizhi.putExtra(
						PersonalMessageAdressActivity.PERSONALMESSAGEADRESS_BACK,
						"TeSeServiceDingDanActivity");
				startActivity(intentshouhuodizhi);
				break;
			case R.id.paycountjia:
				// An empty quantity field is first set to "0", so plus on an empty field gives 1.
				if (((EditText) findViewById(R.id.paycounttext)).getText()
						.toString().trim().equals("")) {
					((EditText) findViewById(R.id.paycounttext)).setText("0");
				}
				int iCountjia = Integer.parseInt(((EditText) findViewById(R.id.paycounttext))
						.getText().toString().trim());
				iCountjia++;
				// The count is capped at 99999, and the total is recomputed from the capped value.
				if (iCountjia > 99999) {
					iCountjia = 99999;
				}
				// Example: price "12.5" and count 3 give 37.5, shown as "37.50".
				float dtotalpricejia = iCountjia * Float.parseFloat(mstrPrice);
				((TextView) findViewById(R.id.toyalprice)).setText(String
						.format("%.2f", dtotalpricejia));
				((EditText) findViewById(R.id.paycounttext)).setText(""
						+ iCountjia);
				break;
			case R.id.paycountjian:
				if (((EditText) findViewById(R.id.paycounttext)).getText()
						.toString().trim().equals("")) {
					((EditText) findViewById(R.id.paycounttext)).setText("0");
				}
				int iCountJian = Integer.parseInt(((EditText) findViewById(R.id.paycounttext))
						.getText().toString().trim());
				iCountJian--;
				// Minus never goes below zero: on "0" or an empty field the count stays 0 and the
				// total shows "0.00".
				if (iCountJian < 0) {
					iCountJian = 0;
				}
				float dtotalpricejian = iCountJian * Float.parseFloat(mstrPrice);
				((TextView) findViewById(R.id.toyalprice)).setText(String
						.format("%.2f", dtotalpricejian));
				((EditText) findViewById(R.id.paycounttext)).setText(""
						+ iCountJian);
				break;
			case R.id.ctijiaodingdan:
				// 得到输入的服务(商品)的数量
				if (((EditText) findViewById(R.id.paycounttext)).getText()
						.toString().trim().equals("")) {
					// With no quantity entered, the total is reset to "0.0", not to the
					// two-decimal format, and nothing is sent.
					Toast.makeText(TeSeServiceDingDanActivity.this,
							"请输入您购买的件数", Toast.LENGTH_LONG).show();
					((TextView) findViewById(R.id.toyalprice)).setText("0.0");

					return;
				}
				int iCount = Integer.parseInt(((EditText) findViewById(R.id.paycounttext))
						.getText().toString().trim());
				// The total is computed before the checks so that each rejection branch can show
				// it.
				float dtotalprice = iCount * Float.parseFloat(mstrPrice);
				// 判断购买的服务(商品)数量
				if (iCount == 0) {
					Toast.makeText(TeSeServiceDingDanActivity.this, "您购买的件数为零",
							Toast.LENGTH_LONG).show();
					((TextView) findViewById(R.id.toyalprice)).setText(String
							.format("%.2f", dtotalprice));

					return;
				}

				// Stock is parsed from its string extra on every submit. Example: stock 5 and
				// count 6 are rejected, and this branch writes the total as plain float text, such
				// as "75.0".
				if (Integer
						.parseInt(mstrSnum) < iCount) {
					Toast.makeText(TeSeServiceDingDanActivity.this,
							"您购买的数量超过了库存数量", Toast.LENGTH_LONG).show();
					((TextView) findViewById(R.id.toyalprice)).setText(""
							+ dtotalprice);
					return;
				}

				// The check reads the shown address text, not mAddressNode, so an order can go
				// through only after mHandler has filled that text.
				String strAddress = ((TextView) findViewById(R.id.shouhuodizhididian))
						.getText().toString().trim();
				// 用户没有填写收货地址时提示先填写
				if ("".equals(strAddress)) {
					Toast.makeText(TeSeServiceDingDanActivity.this,
							"亲!您还没填写联系地址呢，请您先填写联系地址再下单！", Toast.LENGTH_LONG).show();
					return;
				} else {
					// 总价格
					((TextView) findViewById(R.id.toyalprice)).setText(String
							.format("%.2f", dtotalprice));
					// 跳转到支付页面
					Intent intent = new Intent();
					intent.setClass(TeSeServiceDingDanActivity.this,
							PayTeSeServiceActivity.class);
					// The total is not sent, only the unit price and the count. Phone and name
					// come from the decoded default address.
					intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ID,
							mstrSid);
					// 获取shop_name
					intent.putExtra(
							PayTeSeServiceActivity.MORESHOPSDETAILS_SNAME,
							mstrSname);
					intent.putExtra(
							PayTeSeServiceActivity.MORESHOPSDETAILS_THUMB,
							mstrThumb);
					// 获取价格
					intent.putExtra(
							PayTeSeServiceActivity.MORESHOPSDETAILS_PRICEE,
							mstrPrice);
					// 获取联系电话
					intent.putExtra(
							PayTeSeServiceActivity.MORESHOPSDETAILS_HOTLINE,
							mAddressNode.mDefaultAdress.strMobile);
					// 获取用户名称
					intent.putExtra(
							PayTeSeServiceActivity.MORESHOPSDETAILS_UNAME,
							mAddressNode.mDefaultAdress.strUname);
					// 获取地址主键
					intent.putExtra(
							PayTeSeServiceActivity.MORESHOPSDETAILS_ADDRESSID,
							miAdressId + "");
					// 获取地址
					intent.putExtra(
							PayTeSeServiceActivity.MORESHOPSDETAILS_ADDRESS,
							strAddress);
					// 获取购买的商品数量
					intent.putExtra(
							PayTeSeServiceActivity.MORESHOPSDETAILS_TOTALNUM,
							iCount + "");

					startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * Runs the request off the main thread and hands the result string to mHandler, with
	 * iRefreshType as what; nothing is posted when App is null.
	 */
	public void RequetPayDefaultAdressNode(final int iRefreshType) {
		// 创建线程开启网络请求，用于获取数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					// The user id is read from the login info's strID and parsed as an int for the
					// request.
					int iUid = Integer.parseInt(App.GetLoginInfo().strID);
					String strResult = PayDefaultAdressNode
							.Request(TeSeServiceDingDanActivity.this, "user",
									"index", "get_default_address", iUid);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may update views.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case DEFAULTADDRESS_REQUEST:
				// A null or empty reply, or one that fails to decode, leaves the shown address and
				// miAdressId unchanged.
				if ((msg.obj != null) && (!msg.obj.equals(""))) {
					// 解析数据
					if (mAddressNode.DecodeJson((String) msg.obj)) {
						((TextView) findViewById(R.id.shouhuodizhididian))
								.setText(mAddressNode.mDefaultAdress.strAdress);
						miAdressId = mAddressNode.mDefaultAdress.iAid;
					}
				}
				break;
			}
		}
	};
}
