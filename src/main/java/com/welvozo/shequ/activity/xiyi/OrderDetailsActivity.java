/*
 * Shows one laundry order's details from static fields that the caller fills in before starting
 * this screen: order id, price, surcharge and note, item list and status. onCreate binds the views
 * and writes the text once. onResume runs orderStatus, which colours the seven progress labels
 * from mstrStatusD and then shows or hides the pay and cancel buttons from OrderNode's status and
 * surcharge status. button_over sends a CancelOrder request on a worker thread, and CancelHandler
 * handles the reply on the main thread. button_pay copies OrderNode's fields into the static
 * fields of PaddPayActivity or PayActivity, starts that screen and finishes this one.
 */
package com.welvozo.shequ.activity.xiyi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.OrderListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.InnerListView;
import com.welvozo.shequ.node.CancelOrder;
import com.welvozo.shequ.node.OrderAListNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{

	private InnerListView OrderList;
	private OrderListAdapter mOrderIngAdapter;
	private TextView PriceClothh;
	private TextView PriceBzh;
	private TextView IddCloth;
	private TextView FjfPrice;
	private TextView FjfBz;
	private Button mButtonOver;
	private Button mButtonPay;
	private TextView mQuyizhong;
	private TextView mQuyiwancheng;
	private TextView mGongchang;
	private TextView mXidizhong;
	private TextView mXihao;
	private TextView mSonghuan;
	private TextView mPeisongwancheng;
	RelativeLayout l4;
	RelativeLayout l5;
	/**
	 * Read by orderStatus and by the pay button, so it must be set before this screen resumes; a
	 * null node throws on its first field access.
	 */
	public static OrderAListNode.OrderAllNode OrderNode;
	public static int mipdzt=0;

	public static List<OrderAListNode.OrderAllNode> ClothesNodesList;

	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	private ScrollView ScrollView;
	/**
	 * Sent back as the "Position" extra only after a cancel succeeds.
	 */
	public static String mstrPosition = "";
	/**
	 * mstrIdId is the id sent with the cancel request, while mstrIdD is only displayed.
	 */
	public static String mstrIdId = "";
	public static String mstrIdD = "";
	/**
	 * mstrPriceD and mstrFjfD must hold numbers that parseFloat accepts, and mstrStatusD an
	 * integer, or onCreate or onResume throws NumberFormatException; their "" defaults do not
	 * parse.
	 */
	public static String mstrPriceD = "";
	public static String mstrStatusD = "";
	public static String mstrClothD = "";
	public static String mstrBeizhuD = "";
	public static String mstrFjfD = "";
	public static String mstrFjfbzD = "";
	private String mstrtype = ""; //暂时无用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_details_xyy, "订单详情", false, true);

		InitController();
	}

	/**
	 * 初始化
	 */
	void InitController(){

		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView)findViewById(R.id.headview)).SetLeftOnClickListener(this);

		l4 = (RelativeLayout) findViewById(R.id.l4);
		l5= (RelativeLayout) findViewById(R.id.l5);
		ScrollView = (ScrollView) findViewById(R.id.scrollView);

		mButtonOver = (Button) findViewById(R.id.button_over);
		mButtonPay = (Button) findViewById(R.id.button_pay);

		IddCloth = (TextView) findViewById(R.id.idd_cloth);
		IddCloth.setText(mstrIdD);
		PriceClothh = (TextView) findViewById(R.id.price_clothh);
		// Formats to two decimals, so "12.5" is shown as "￥12.50".
		PriceClothh.setText(String.format("￥%.02f",
				Float. parseFloat(mstrPriceD)));
		PriceBzh = (TextView) findViewById(R.id.price_bzh);
		FjfPrice = (TextView) findViewById(R.id.fjf_price);
		FjfPrice.setText(String.format("￥%.02f (附加费)",Float.parseFloat(mstrFjfD)));
		FjfBz = (TextView) findViewById(R.id.fjf_bz);
		FjfBz.setText(mstrFjfbzD);
		// An empty note shows "无" instead of a blank field.
		if (!"".equals(mstrBeizhuD)&&mstrBeizhuD!=null){
			PriceBzh.setText(mstrBeizhuD);
		}else{
			PriceBzh.setText("无");
		}
		OrderList = (InnerListView) findViewById(R.id.Order_list);

		// 衣物列表格式：名称,件数,金额;名称,件数,金额
		String[] arr = mstrClothD.split(";");
		// Each ';' segment is one item with fields name,count,amount. "Shirt,2,30;Coat,1,45" gives
		// two rows, the first with kind "Shirt", number "2件  " and money "  ￥30". A segment with
		// fewer than three fields throws ArrayIndexOutOfBoundsException. An empty mstrClothD
		// splits into one empty segment and does the same. A trailing ';' adds no row, because
		// split drops trailing empty strings.
		for (int i = 0; i < arr.length; i++) {
			String[] arrary = arr[i].split(",");

			Map<String, Object> item = new HashMap<String, Object>();
			item.put("kind", arrary[0]);
			item.put("number", String.format("%s件  ", arrary[1]));
			item.put("money", String.format("  ￥%s", arrary[2]));
			mData.add(item);
			// The adapter is rebuilt over the growing mData on every pass, so after the last pass
			// the list holds every item.
			SimpleAdapter adapter = new SimpleAdapter(this, mData,
					R.layout.adapter_clothonexyy, new String[] { "kind", "number", "money" },
					new int[] { R.id.kind, R.id.number, R.id.money });
			OrderList.setAdapter(adapter);
			// Alpha is zero, so the list background is fully transparent.
			OrderList.setBackgroundColor(Color.parseColor("#00000000"));
			OrderList.setParentScrollView(ScrollView);
			OrderList.setMaxHeight(150);
		}

		mButtonOver.setOnClickListener(this);
		mButtonPay.setOnClickListener(this);
		mQuyizhong = (TextView) findViewById(R.id.quyizhong);//取衣中
		mQuyiwancheng = (TextView) findViewById(R.id.quyiwancheng);//取衣完成
		mGongchang = (TextView) findViewById(R.id.gongchang);//入工厂
		mXidizhong = (TextView) findViewById(R.id.xidizhong);//清洗中
		mXihao = (TextView) findViewById(R.id.xihao);//清洗完成
		mSonghuan = (TextView) findViewById(R.id.songhuan);//送还衣
		mPeisongwancheng = (TextView) findViewById(R.id.peisongwancheng);//派送完成


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, after onCreate has bound the views, so the labels and buttons are
		// worked out again each time the screen comes back to the foreground.
		orderStatus();
	}

	/**
	 * 订单进度
	 */
	public void orderStatus() {
		// The stage labels run in order: picking up, picked up, in factory, washing, washed,
		// returning, delivered. For statuses 3 to 8 and 15, the current stage gets #F66972, the
		// stages before it get #28b4b3 and the stages after it get #716559. For example, status 5
		// gives the first two labels #28b4b3, the factory label #F66972 and the rest #716559.
		// Statuses 0 to 2 give every label #716559. Statuses 9 and 10 and any other value leave
		// the colours from the layout.
		int status = Integer.parseInt(mstrStatusD);
		if(status == 0){
			mQuyizhong.setTextColor(Color.parseColor("#716559"));
			mQuyiwancheng.setTextColor(Color.parseColor("#716559"));
			mGongchang.setTextColor(Color.parseColor("#716559"));
			mXidizhong.setTextColor(Color.parseColor("#716559"));
			mXihao.setTextColor(Color.parseColor("#716559"));
			mSonghuan.setTextColor(Color.parseColor("#716559"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 1){
			// Each status except 0 hides button_over here, but the OrderNode checks further down
			// set both buttons again in most cases.
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#716559"));
			mQuyiwancheng.setTextColor(Color.parseColor("#716559"));
			mGongchang.setTextColor(Color.parseColor("#716559"));
			mXidizhong.setTextColor(Color.parseColor("#716559"));
			mXihao.setTextColor(Color.parseColor("#716559"));
			mSonghuan.setTextColor(Color.parseColor("#716559"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 2){
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#716559"));
			mQuyiwancheng.setTextColor(Color.parseColor("#716559"));
			mGongchang.setTextColor(Color.parseColor("#716559"));
			mXidizhong.setTextColor(Color.parseColor("#716559"));
			mXihao.setTextColor(Color.parseColor("#716559"));
			mSonghuan.setTextColor(Color.parseColor("#716559"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 3){
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#F66972"));
			mQuyiwancheng.setTextColor(Color.parseColor("#716559"));
			mGongchang.setTextColor(Color.parseColor("#716559"));
			mXidizhong.setTextColor(Color.parseColor("#716559"));
			mXihao.setTextColor(Color.parseColor("#716559"));
			mSonghuan.setTextColor(Color.parseColor("#716559"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 4){
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#28b4b3"));
			mQuyiwancheng.setTextColor(Color.parseColor("#F66972"));
			mGongchang.setTextColor(Color.parseColor("#716559"));
			mXidizhong.setTextColor(Color.parseColor("#716559"));
			mXihao.setTextColor(Color.parseColor("#716559"));
			mSonghuan.setTextColor(Color.parseColor("#716559"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 5){
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#28b4b3"));
			mQuyiwancheng.setTextColor(Color.parseColor("#28b4b3"));
			mGongchang.setTextColor(Color.parseColor("#F66972"));
			mXidizhong.setTextColor(Color.parseColor("#716559"));
			mXihao.setTextColor(Color.parseColor("#716559"));
			mSonghuan.setTextColor(Color.parseColor("#716559"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 6){
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#28b4b3"));
			mQuyiwancheng.setTextColor(Color.parseColor("#28b4b3"));
			mGongchang.setTextColor(Color.parseColor("#28b4b3"));
			mXidizhong.setTextColor(Color.parseColor("#F66972"));
			mXihao.setTextColor(Color.parseColor("#716559"));
			mSonghuan.setTextColor(Color.parseColor("#716559"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 7){
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#28b4b3"));
			mQuyiwancheng.setTextColor(Color.parseColor("#28b4b3"));
			mGongchang.setTextColor(Color.parseColor("#28b4b3"));
			mXidizhong.setTextColor(Color.parseColor("#28b4b3"));
			mXihao.setTextColor(Color.parseColor("#F66972"));
			mSonghuan.setTextColor(Color.parseColor("#716559"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 8){
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#28b4b3"));
			mQuyiwancheng.setTextColor(Color.parseColor("#28b4b3"));
			mGongchang.setTextColor(Color.parseColor("#28b4b3"));
			mXidizhong.setTextColor(Color.parseColor("#28b4b3"));
			mXihao.setTextColor(Color.parseColor("#28b4b3"));
			mSonghuan.setTextColor(Color.parseColor("#F66972"));
			mPeisongwancheng.setTextColor(Color.parseColor("#716559"));
		}
		else if(status == 9){//已完成
			mButtonOver.setVisibility(View.INVISIBLE);
		}
		else if(status == 10){//已取消
			mButtonOver.setVisibility(View.INVISIBLE);
		}
		else if(status ==15){
			mButtonOver.setVisibility(View.INVISIBLE);
			mQuyizhong.setTextColor(Color.parseColor("#28b4b3"));
			mQuyiwancheng.setTextColor(Color.parseColor("#28b4b3"));
			mGongchang.setTextColor(Color.parseColor("#28b4b3"));
			mXidizhong.setTextColor(Color.parseColor("#28b4b3"));
			mXihao.setTextColor(Color.parseColor("#28b4b3"));
			mSonghuan.setTextColor(Color.parseColor("#28b4b3"));
			mPeisongwancheng.setTextColor(Color.parseColor("#F66972"));

		}

		//支付状态
		int pstatus = Integer.parseInt(OrderNode.strPstatus);
		//付款状态
		status= Integer.parseInt(OrderNode.strStatus);
		//判断是否显示支付
		if(status==0){//待付款
			// From here on, status comes from OrderNode.strStatus rather than mstrStatusD. An
			// unpaid order (0) shows both the pay and cancel buttons, whatever its surcharge
			// state.
			mButtonPay.setVisibility(View.VISIBLE);
			mButtonOver.setVisibility(View.VISIBLE);
		}else {
			// For any other status the surcharge state decides. 0 hides both buttons. 1 shows only
			// pay and reveals rows l4 and l5. 2 hides both buttons but still reveals l4 and l5.
			// Other values keep the visibility set above.
			switch (pstatus) {//附加费
				case 0: //暂无附加费
					mButtonPay.setVisibility(View.GONE);
					mButtonOver.setVisibility(View.GONE);
					break;
				case 1: //待支付
					mButtonPay.setVisibility(View.VISIBLE);
					mButtonOver.setVisibility(View.GONE);
					l4.setVisibility(View.VISIBLE);
					l5.setVisibility(View.VISIBLE);
					break;

				case 2: //已完成
					mButtonPay.setVisibility(View.GONE);
					mButtonOver.setVisibility(View.GONE);
					l4.setVisibility(View.VISIBLE);
					l5.setVisibility(View.VISIBLE);
					break;

				default:
					break;
			}

		}
		//判断是洗衣费还是附加费
		if (status==0){
			// Applies the same rule a second time. Rows l4 and l5 are only ever made visible in
			// this method, never hidden.
			mButtonPay.setVisibility(View.VISIBLE);
			mButtonOver.setVisibility(View.VISIBLE);
		}else {
			if (pstatus==0 || pstatus==2){
				mButtonPay.setVisibility(View.GONE);
				mButtonOver.setVisibility(View.GONE);
			}else if (pstatus==1){
				mButtonPay.setVisibility(View.VISIBLE);
				mButtonOver.setVisibility(View.GONE);
				l4.setVisibility(View.VISIBLE);
				l5.setVisibility(View.VISIBLE);
			}
		}



	}




	@Override
	public void onClick(View v) {
		// Back closes this screen. button_over cancels the order. button_pay opens the payment
		// screen for either the surcharge or the main order.
		switch (v.getId()) {

		case R.id.img_back:
			Intent intent = new Intent();
			// An empty Position with result code 0 marks a plain back. After a successful cancel,
			// QuXiaoDingDan sends mstrPosition instead.
			intent.putExtra("Position", "");
			setResult(0, intent);
			finish();
			break;

		case R.id.button_over:
			Request(mstrIdId);
			break;
		case R.id.button_pay:
			//进行跳转，判断是否是洗衣费跳转
			int pstatus=Integer.valueOf(OrderNode.strPstatus);
			if (pstatus==1){
				Intent inte=new Intent();
				// The target screens read these static fields, so they must be assigned before
				// startActivity.
				PaddPayActivity.mstrOcode=OrderNode.strOcode;
				PaddPayActivity.mstrPadd=OrderNode.strPadd;
				PaddPayActivity.mstrPaddnote=OrderNode.strPaddnote;
				PaddPayActivity.mstrPstatus=OrderNode.strPstatus;
				PaddPayActivity.mstrAddOcode=OrderNode.strAddocode;
				PayZhiFuBaoActivity.mstrFjfZfbId=OrderNode.strAddocode;
				// When PaddPayActivity gets a successful payment, this flag makes it set
				// OrderAListActivity.mbReFresh; it then clears the flag.
				PaddPayActivity.blHouYuan=true;
				inte.setClass(this, PaddPayActivity.class);
				startActivity(inte);
				finish();
			}else{
				Intent inte=new Intent();
				PayActivity.mstrClothhDdjes=OrderNode.strPorder;
				PayActivity.mstrClothhYhqs=OrderNode.strPhui;
				PayActivity.mstrClothhYfjes=OrderNode.strPcount;
				PayActivity.mstrClothhHyks=OrderNode.strPhui;
				PayActivity.mstrOcode=OrderNode.strOcode;
				PayActivity.mstrPadd=OrderNode.strPadd;
				PayActivity.mstrPaddnote=OrderNode.strPaddnote;
				PayActivity.mstrPstatus=OrderNode.strPstatus;
				PayActivity.mstrOcodeDetails=OrderNode.strOcode;
				PayActivity.mbZfbOcode=true;
				PaddPayActivity.blHouYuan =true;
				inte.setClass(this, PayActivity.class);
				startActivity(inte);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 取消订单接收返回的值
	 */

	Handler CancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null reply counts as a parse failure. Both decode outcomes toast and finish, but
			// only success calls QuXiaoDingDan, so only a successful cancel returns the position.
			if (msg.obj == null) {
				ToastCancel("解析失败...");
			} else {
				CancelOrder mCancel = new CancelOrder();
				if (mCancel.DecodJson((String) msg.obj)) {
					ToastCancel("取消订单成功");

					// Must run before finish so the result carries mstrPosition back to the
					// caller.
					QuXiaoDingDan();
					finish();

				} else {
					ToastCancel("取消订单失败 " + mstrIdId);
					finish();
				}
			}

		}
	};

	/**
	 * 后台线程请求取消订单
	 */

	public void Request(String mId) {

		// The request runs off the main thread. CancelHandler is created with this activity on the
		// main thread, so its handleMessage runs there, where it can toast and finish.
		new Thread(new Runnable() {
			public void run() {
				String strRequest = CancelOrder.Rquest(OrderDetailsActivity.this, mId);
				Message message = new Message();
				message.obj = strRequest;
				CancelHandler.sendMessage(message);
			}
		}).start();
	}


	/**
	 * Returns result code 0 with the cancelled order's position as the "Position" extra.
	 */
	public void QuXiaoDingDan() {
		Intent intent = new Intent();
		intent.putExtra("Position", mstrPosition);
		setResult(0, intent);
	}

	public void ToastCancel(String strText) {
		Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
	}


}
