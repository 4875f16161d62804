/*
 * Shows one order's details by fetching the order on a background thread and handing the raw
 * response to a main-thread Handler. That Handler decodes the response and fills the layout's text
 * views, status label, product image and refund icon. The order number comes from the static
 * MSTRORDERNUM, and the request runs from onCreate through initView and again on every onResume.
 * After a response with error code 0, the Handler stores the order number and paid amount in
 * fields; until then they keep "" and "0.00". The refund click copies these fields into static
 * fields of HouYuanOrdersListDetailTuiKuanActivity before starting it.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.DetailJsonOrderNode;
import com.welvozo.shequ.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单详情
 * 
 */
public class HouYuanGoodOrdersListDetailActivity extends BaseActivity {
	/**
	 * Order number sent with every detail request; callers assign this public static value before
	 * showing the activity, and each fetch reads its current value.
	 */
	public static String MSTRORDERNUM = "";
	/**
	 * Paid amount as text: total price minus mfValue, with two decimals.
	 */
	String mstrFprice = "0.00";
	String mstrOrder = "";
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on each resume means that after returning from the refund screen, the
		// status label and refund icon reflect the server again.
		GetDetailJson();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanordergoodsdetail, "订单详情", false,true);
		SetHeadLeft(R.drawable.back);
		initView();
	}

	// 获取详情
	void GetDetailJson() {
		// The network call runs off the main thread, and the result, which may be null, is posted
		// with what 0 so views are only touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// The login ID is parsed as an int, so a non-numeric ID throws
				// NumberFormatException inside this worker thread.
				String strRet = DetailJsonOrderNode.Request(
						HouYuanGoodOrdersListDetailActivity.this,
						Integer.parseInt(App.GetLoginInfo().strID),MSTRORDERNUM);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		}).start();
	}

	public void initView() {
		GetDetailJson();
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.iv_tuikuan).setOnClickListener(clickListener);
		// Only a response with error code 0 hides the progress view; every other outcome leaves it
		// shown.
		findViewById(R.id.progressview).setVisibility(View.VISIBLE);
	}

	/**
	 * This Handler is created on the main thread as the activity is built, so handleMessage runs
	 * there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DetailJsonOrderNode detailJsonOrderNode = new DetailJsonOrderNode();
			if (msg.obj == null) {
				Toast.makeText(HouYuanGoodOrdersListDetailActivity.this,
						"网络异常！", Toast.LENGTH_SHORT).show();
			}
			if (detailJsonOrderNode.DecodeJson((String) msg.obj) == false) {
				Toast.makeText(HouYuanGoodOrdersListDetailActivity.this,
						"请求失败！", Toast.LENGTH_SHORT).show();
			} else {
				// Error code 0 fills the views, code 11 calls ToastUtil.initPopupLogion, and any
				// other code shows a failure toast.
				if (detailJsonOrderNode.mDetailJsonInfo.miErrcode == 0) {
					findViewById(R.id.progressview).setVisibility(View.GONE);
					mstrOrder = detailJsonOrderNode.mDetailJsonInfo.mtrOrdernum;
					((TextView) findViewById(R.id.shuangpin_name))
							.setText(detailJsonOrderNode.mDetailJsonInfo.mstrGname);
					((TextView) findViewById(R.id.tv_price)).setText(String
							.format("%.2f",
									detailJsonOrderNode.mDetailJsonInfo.mfTotalprice));
					((TextView) findViewById(R.id.shangpin_num)).setText(""
							+ detailJsonOrderNode.mDetailJsonInfo.miNum);
					TextView tvStatus = (TextView) findViewById(R.id.shangpin_status);
					// For status 3, the label depends on mstrIscom: "0" gives 已签收 and any other
					// value gives 已评价. Unknown statuses leave the label's previous text.
					switch (detailJsonOrderNode.mDetailJsonInfo.miStatus) {
					case 0:
						tvStatus.setText("未付款");
						break;
					case 1:
						tvStatus.setText("未约见");
						break;
					case 2:
						tvStatus.setText("已约见");
						break;
					case 3:
						if ("0".equals(detailJsonOrderNode.mDetailJsonInfo.mstrIscom)) {
							tvStatus.setText("已签收");
						} else {
							tvStatus.setText("已评价");
						}
						break;
					case 4:
						tvStatus.setText("申请退款");
						break;
					case 5:
						tvStatus.setText("退款中");
						break;
					case 6:
						tvStatus.setText("已退款");
						break;
					default:
						break;
					}
					/******* 订单追踪下部分 *********/
					((TextView) findViewById(R.id.tv_ordernum))
							.setText(detailJsonOrderNode.mDetailJsonInfo.mtrOrdernum);
					GlobApplication App = (GlobApplication) getApplicationContext();
					((TextView) findViewById(R.id.tv_phoneorder))
							.setText(App.GetLoginInfo().strAccount);
					String beginDate = detailJsonOrderNode.mDetailJsonInfo.mstrPtime;
					((TextView) findViewById(R.id.tv_meneytime))
							.setText(TimeStampToDate(beginDate, "MM-dd HH:mm"));
					((TextView) findViewById(R.id.tv_num)).setText(""
							+ detailJsonOrderNode.mDetailJsonInfo.miNum);
					((TextView) findViewById(R.id.tv_priceall))
							.setText(""
									+ detailJsonOrderNode.mDetailJsonInfo.mfTotalprice);
					((TextView) findViewById(R.id.tv_dingdanprice)).setText(String
							.format("%.2f",(detailJsonOrderNode.mDetailJsonInfo.mfTotalprice-detailJsonOrderNode.mDetailJsonInfo.mfValue)));
					// Example: a total of 100.0 and a value of 15.5 give "84.50", the same string
					// shown in tv_dingdanprice.
					mstrFprice=String
							.format("%.2f",(detailJsonOrderNode.mDetailJsonInfo.mfTotalprice-detailJsonOrderNode.mDetailJsonInfo.mfValue));
					((TextView) findViewById(R.id.tv_dikou))
							.setText(""
									+ detailJsonOrderNode.mDetailJsonInfo.mfValue);
					((TextView) findViewById(R.id.tv_huoperson))
							.setText(detailJsonOrderNode.mDetailJsonInfo.mstrUname);
					((TextView) findViewById(R.id.tv_huophone))
							.setText(detailJsonOrderNode.mDetailJsonInfo.mstrMobile);
					((TextView) findViewById(R.id.tv_huoadress))
							.setText(detailJsonOrderNode.mDetailJsonInfo.mstrAddress);
					UrlImageViewHelper
							.setUrlDrawable(
									(ImageView) findViewById(R.id.order_shuangpin),
									detailJsonOrderNode.mDetailJsonInfo.mstrThumb,
									R.drawable.nanjing025);
					// The refund icon, and with it the click path to the refund screen, is visible
					// only for status 4.
					if (detailJsonOrderNode.mDetailJsonInfo.miStatus == 4) {
						((ImageView) findViewById(R.id.iv_tuikuan))
								.setVisibility(View.VISIBLE);
					} else {
						((ImageView) findViewById(R.id.iv_tuikuan))
								.setVisibility(View.GONE);
					}
				}else if(11==detailJsonOrderNode.mDetailJsonInfo.miErrcode){
					  ToastUtil.initPopupLogion(HouYuanGoodOrdersListDetailActivity.this);
				  }else {
					Toast.makeText(HouYuanGoodOrdersListDetailActivity.this,
							"获取失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}

	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back: // 返回
				finish();
				break;
			case R.id.iv_tuikuan:
				 // The refund screen receives its data through these static fields, which are set
				 // just before startActivity; the extra value 1 identifies this screen as the
				 // caller.
				 HouYuanOrdersListDetailTuiKuanActivity.mFpriceee=mstrFprice;
				 HouYuanOrdersListDetailTuiKuanActivity.mtrOrderNum=mstrOrder;
				 Intent intent = new Intent( HouYuanGoodOrdersListDetailActivity.this,
				 HouYuanOrdersListDetailTuiKuanActivity.class);
				 intent.putExtra("HouYuanGoodOrdersListDetailActivity", 1);
				 startActivity(intent);
				break;
			}
		}
	};

	/**
	 * 时间戳转日期
	 * 
	 * @param timestampString
	 *            时间戳（秒）
	 * @param formats
	 *            要格式化的格式
	 * **/
	public String TimeStampToDate(String timestampString, String formats) {
		// Seconds become milliseconds, so "60" gives 60000, which is formatted in the default time
		// zone; a null or non-numeric string throws.
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String strDate = new SimpleDateFormat(formats)
				.format(new java.util.Date(timestamp));
		return strDate;
	}

}
