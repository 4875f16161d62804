/*
 * Submits a refund request with a typed reason and shows the outcome. The price and order number
 * come from static fields that must be set before the screen is created, because initView shows
 * the price straight away. On submit, the int extra picks one of two request methods. Each runs on
 * a background thread and posts the raw response to the shared handler.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.TuiKuanApplyNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

public class HouYuanOrdersListDetailTuiKuanActivity extends BaseActivity {
	/**
	 * Read once by initView to fill the price label. Being static, it keeps its value across
	 * instances until other code changes it.
	 */
	public static String mFpriceee = "";
	/**
	 * Order number sent with either refund request, read on the worker thread at submit time.
	 */
	public static String mtrOrderNum = "";
	String mstrTuiKuanResonal = "";
	/**
	 * When this equals 1 the request goes through TuiKuanApply. Any other value, including the
	 * default 0, uses TuiKuanjingpinApply.
	 */
	public int miFrom = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanpersonalmessagetuikuan, "申请退款", false, true);
		SetHeadLeft(R.drawable.back);
		initView();
		// Reading this after initView is enough, because miFrom is only used when the submit
		// button is clicked.
		miFrom = getIntent().getIntExtra("HouYuanGoodOrdersListDetailActivity", 0);
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.iv_tkshenq).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tuihuan_price)).setText(mFpriceee + "元");
	}

	/**
	 * Both request methods send their reply here with what set to 0, so the handler does not check
	 * the message code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TuiKuanApplyNode tuiKuanApplyNode = new TuiKuanApplyNode();
			// A null response means the request returned no body and is reported as a network
			// error.
			if (msg.obj == null) {
				Toast.makeText(HouYuanOrdersListDetailTuiKuanActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!tuiKuanApplyNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(HouYuanOrdersListDetailTuiKuanActivity.this, "失败！", Toast.LENGTH_SHORT).show();
			} else if (tuiKuanApplyNode.mTuiKuanApplyInfo.miErrcode == 0) {
				Toast.makeText(HouYuanOrdersListDetailTuiKuanActivity.this, "申请成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else if (11 == tuiKuanApplyNode.mTuiKuanApplyInfo.miErrcode) {
				ToastUtil.initPopupLogion(HouYuanOrdersListDetailTuiKuanActivity.this);
			} else {
				Toast.makeText(HouYuanOrdersListDetailTuiKuanActivity.this, tuiKuanApplyNode.mTuiKuanApplyInfo.mstrMessage, Toast.LENGTH_SHORT).show();
			}
		};
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.iv_tkshenq:
				Tools.closeImm(HouYuanOrdersListDetailTuiKuanActivity.this);
				// The reason is trimmed, so input that is only whitespace counts as empty and is
				// rejected before any request is sent.
				mstrTuiKuanResonal = ((EditText) findViewById(R.id.edit_tuikuanresonal)).getText().toString().trim();
				if ("".equals(mstrTuiKuanResonal)) {
					Toast.makeText(HouYuanOrdersListDetailTuiKuanActivity.this, "请输入退款原因！", Toast.LENGTH_SHORT).show();
				} else {
					if (miFrom == 1) {
						TuiKuanApply();
					} else {
						TuiKuanjingpinApply();
					}

				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sends the refund for non-1 callers through RequestTuiKujinxuanApply, with the login ID
	 * parsed as an int, mtrOrderNum and the trimmed reason.
	 */
	public void TuiKuanjingpinApply() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				int miUid = 0;
				try {
					miUid = Integer.parseInt(App.GetLoginInfo().strID);
				} catch (Exception e) {
					miUid = Integer.parseInt(App.GetLoginInfo().strID);
				}
				String strRequest = TuiKuanApplyNode.RequestTuiKujinxuanApply(HouYuanOrdersListDetailTuiKuanActivity.this,
						miUid, mtrOrderNum, mstrTuiKuanResonal);
				Message message = new Message();
				message.what = 0;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Same flow as TuiKuanjingpinApply but calls RequestTuiKuApply, and is used only when miFrom
	 * is 1.
	 */
	public void TuiKuanApply() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				int miUid = 0;
				try {
					miUid = Integer.parseInt(App.GetLoginInfo().strID);
				} catch (Exception e) {
					miUid = Integer.parseInt(App.GetLoginInfo().strID);
				}
				String strRequest = TuiKuanApplyNode.RequestTuiKuApply(HouYuanOrdersListDetailTuiKuanActivity.this, miUid,
						mtrOrderNum, mstrTuiKuanResonal);
				Message message = new Message();
				message.what = 0;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}
}
