/*
 * Shows the detail of one service order: the order number arrives in the starting intent, a worker
 * thread fetches the detail text, and a main-thread handler decodes it and fills the views.
 * onCreate reads the order number before initView starts the fetch, so the request carries it. The
 * handler also derives the amount payable and keeps it, with the order number, in fields that the
 * refund button copies into static fields of the refund screen before opening it. Error code 11
 * opens a login popup instead.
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
import com.welvozo.shequ.node.DetailTeSeServiceNode;
import com.welvozo.shequ.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderJinPinServiceDetailActivity extends BaseActivity {
	
	/**
	 * Intent extra key under which the caller must pass the order number; onCreate reads it.
	 */
	public static String ORDERJINPINSERVICEDETAIL_ORDERNUM = "ORDERJINPINSERVICEDETAIL_ORDERNUM";
	/**
	 * Payable amount as two-decimal text, empty until a successful reply fills it, so a refund tap
	 * before then passes an empty string.
	 */
	String mstrFprice = "";
	/**
	 * Starts as the intent's order number and is replaced by the number the server returns.
	 */
	String mstrOrder = "";
	
	/**
	 * Created with no looper while the activity is built, so it runs on the main thread and can
	 * touch views that the worker thread must not.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GlobApplication App = (GlobApplication) getApplicationContext();
			DetailTeSeServiceNode detailJsonOrderNode = new DetailTeSeServiceNode();
			if (msg.obj == null) {
				Toast.makeText(OrderJinPinServiceDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			}
			// A false decode ends handling here, leaving the progress view visible.
			if (detailJsonOrderNode.DecodeJson((String) msg.obj) == false) {
				Toast.makeText(OrderJinPinServiceDetailActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Zero is success; the progress view is hidden only in this branch.
				if (0 == detailJsonOrderNode.mDetailJsonInfo.miErrcode) {
					findViewById(R.id.progressview).setVisibility(View.GONE);
					
					mstrOrder = detailJsonOrderNode.mDetailJsonInfo.mtrOrdernum;
					
					TextView tvsname = (TextView) findViewById(R.id.shuangpin_name);
					tvsname.setText(detailJsonOrderNode.mDetailJsonInfo.mstrSname);
					TextView dikou = (TextView)findViewById(R.id.tv_dikou);
					dikou.setText("" + String.format("%.2f", detailJsonOrderNode.mDetailJsonInfo.mfValue));
					
					TextView price = (TextView)findViewById(R.id.tv_price);
					price.setText("" + String.format("%.2f", detailJsonOrderNode.mDetailJsonInfo.mfTotalprice));
					
					
					TextView dingdanprice = (TextView)findViewById(R.id.tv_dingdanprice);
					dingdanprice.setText("" + String.format("%.2f", detailJsonOrderNode.mDetailJsonInfo.mfTotalprice-detailJsonOrderNode.mDetailJsonInfo.mfValue));
					
					// Same difference as the line above, kept for the refund screen, for example
					// total 100.0 minus deduction 15.5 gives "84.50".
					mstrFprice = String.format("%.2f", detailJsonOrderNode.mDetailJsonInfo.mfTotalprice - detailJsonOrderNode.mDetailJsonInfo.mfValue);
					
					TextView num = (TextView) findViewById(R.id.shangpin_num);
					num.setText(""+ detailJsonOrderNode.mDetailJsonInfo.miNum);
					
					TextView status = (TextView) findViewById(R.id.shangpin_status);
					// Codes 0 to 5 map to a status label; any other code leaves the label as the
					// layout set it.
					switch (detailJsonOrderNode.mDetailJsonInfo.miStatus) {
					case 0:
						status.setText("未付款");
						break;
					case 1:
						status.setText("等待服务");
						break;
					case 2:
						// For completed orders, a comment flag of "0" means not yet reviewed; any
						// other value, including null, shows the reviewed label.
						if ("0".equals(detailJsonOrderNode.mDetailJsonInfo.mstrIscom)) {
							status.setText("服务已完成");
						} else {
							status.setText("已评价");
						}
						
						break;
					case 3:
						status.setText("申请退款");
						break;
					case 4:
						status.setText("退款中");
						break;
					case 5:
						status.setText("已退款");
						break;
					default:
						break;
					}
					TextView ordernum = (TextView)findViewById(R.id.tv_ordernum);
					ordernum.setText(detailJsonOrderNode.mDetailJsonInfo.mtrOrdernum);
					
					TextView phone = (TextView)findViewById(R.id.tv_phoneorder);
					phone.setText(""+App.GetLoginInfo().strAccount);
					
					String beginDate = detailJsonOrderNode.mDetailJsonInfo.mstrPtime; // 取得Json中的起始时间
					TextView time = (TextView)findViewById(R.id.tv_meneytime);
					// The pay time comes as whole seconds in text and is shown in local time.
					time.setText(TimeStampToDate(beginDate, "yyyy-MM-dd HH:mm:ss"));
					
					TextView num1 = (TextView)findViewById(R.id.tv_num);
					num1.setText(""+detailJsonOrderNode.mDetailJsonInfo.miNum);
					
					TextView priceall = (TextView)findViewById(R.id.tv_priceall);
					priceall.setText(""+detailJsonOrderNode.mDetailJsonInfo.mfTotalprice);
					
					TextView huoperson = (TextView)findViewById(R.id.tv_huoperson);
					huoperson.setText(detailJsonOrderNode.mDetailJsonInfo.mstrUname);
					
					TextView huophone = (TextView)findViewById(R.id.tv_huophone);
					huophone.setText(detailJsonOrderNode.mDetailJsonInfo.mstrMobile);
					
					TextView huoadress = (TextView)findViewById(R.id.tv_huoadress);
					huoadress.setText(detailJsonOrderNode.mDetailJsonInfo.mstrAddress);
					
					// Loads the thumbnail by URL, showing the bundled drawable until it arrives or
					// if it fails.
					UrlImageViewHelper.setUrlDrawable((ImageView)findViewById(R.id.order_shuangpin), 
							detailJsonOrderNode.mDetailJsonInfo.mstrThumb,R.drawable.nanjing025);
					
					// The refund button is shown only for status 3, so its click handler runs only
					// after a reply with that status.
					if (detailJsonOrderNode.mDetailJsonInfo.miStatus == 3) {
						((ImageView)findViewById(R.id.iv_tuikuan)).setVisibility(View.VISIBLE);
					} else {
						((ImageView)findViewById(R.id.iv_tuikuan)).setVisibility(View.GONE);
					}
					
				} else if (11 == detailJsonOrderNode.mDetailJsonInfo.miErrcode) {
					// Error code 11 skips the detail and opens the login popup.
					ToastUtil.initPopupLogion(OrderJinPinServiceDetailActivity.this);
				} else {
					Toast.makeText(OrderJinPinServiceDetailActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanordergoodsdetail, "精选服务", false, true);
		// Read before initView so the background request uses it.
		mstrOrder = getIntent().getStringExtra(ORDERJINPINSERVICEDETAIL_ORDERNUM);
		
		SetHeadLeft(R.drawable.back);
		initView();
	}
	
	public void initView() {
		// Starts the fetch first; the reply can only be handled once this method returns, since
		// the handler runs on this same main thread.
		GetDetailJson();
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.iv_tuikuan).setOnClickListener(clickListener);
		findViewById(R.id.progressview).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获得详细的json包
	 */
	void GetDetailJson() {
		/**
		 * 开启线程
		 */
		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// Blocking call kept off the main thread; the account ID must be numeric text or
				// parseInt throws on this worker thread.
				String strRet = DetailTeSeServiceNode.Request(OrderJinPinServiceDetailActivity.this,
						Integer.parseInt(App.GetLoginInfo().strID), mstrOrder);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handler.sendMessage(message);

			}
		}).start();
		
	}
	
	/**
	 * 时间戳转换日期
	 */
	public String TimeStampToDate(String timestampString, String formats) {
		// Converts seconds to milliseconds for Date, so "1500000000" becomes 1500000000000; text
		// that is not a number makes parseLong throw.
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String strDate = new SimpleDateFormat(formats).format(new Date(timestamp));
		return strDate;
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.iv_tuikuan:
				// Hands values over through static fields, which must be set before startActivity
				// so the new screen sees them.
				HouYuanOrdersListDetailTuiKuanActivity.mFpriceee = mstrFprice;
				HouYuanOrdersListDetailTuiKuanActivity.mtrOrderNum = mstrOrder;
				Intent intent = new Intent(OrderJinPinServiceDetailActivity.this, HouYuanOrdersListDetailTuiKuanActivity.class);
				startActivity(intent);
			}
		}
	};

}
