/*
 * Lets a logged-in user type a correction and submit it for the record whose ID arrives in the
 * launching intent's "ID" extra. onClick checks login and a non-blank entry.
 * RequetWoDeXiaoQuJiuCuoNode then sends the request on a worker thread and posts the raw response
 * string to mHandler, with the refresh type as message.what. mHandler decodes the response on the
 * main thread: error code 11 shows a login popup, 0 reports success and closes the screen, and
 * anything else shows a failure toast.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.WoDeXiaoQuJiuCuoNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 纠错
 */

public class ErrorCorrectionActivity extends BaseActivity implements
		View.OnClickListener {
	final int TONGXUNLUCODES_FENLEI = 0;
	String mstrID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_errorcorrection, "纠错 ", false, true);
		SetLeftImg(R.drawable.back);
		SetLeftOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.sure);
		((HeadView) findViewById(R.id.headview))
				.SetRightOnClickListener(this);
		// Record ID sent with each request; it is null when the launcher put no "ID" extra.
		mstrID = getIntent().getStringExtra("ID");
	}

	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * iRefreshType becomes message.what, and mHandler acts only on 0, so any other value produces
	 * no feedback.
	 */
	public void RequetWoDeXiaoQuJiuCuoNode(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					tips("用户基本信息获取失败");
					return;
				}
				// Blocking call that sends the login user ID, the record ID, the application type
				// as a string and the trimmed text; its result, possibly null, goes to the main
				// thread through mHandler.
				String strResult = WoDeXiaoQuJiuCuoNode.Request(
						ErrorCorrectionActivity.this,
						App.GetLoginInfo().strID, mstrID, App.getType() + "",
						((EditText) findViewById(R.id.jiucuocontent))
								.getText().toString().trim());
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_right:// 提交
			GlobApplication App = (GlobApplication) getApplicationContext();
			// When not logged in, LoginActivity opens with activityid 1 instead of submitting, and
			// the user must tap submit again afterwards.
			if (App.isLogin()) {
				if (((EditText) findViewById(R.id.jiucuocontent)).getText()
						.toString().trim() == null
						|| ((EditText) findViewById(R.id.jiucuocontent))
								.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入纠错信息!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				RequetWoDeXiaoQuJiuCuoNode(0);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null response gets a generic error toast and leaves the screen open for
				// another try.
				if (msg.obj == null) {
					Toast.makeText(ErrorCorrectionActivity.this, "数据异常",
							Toast.LENGTH_SHORT).show();
					break;
				}
				WoDeXiaoQuJiuCuoNode txlNode = new WoDeXiaoQuJiuCuoNode();
				// Code 11 is tested first so the login popup wins over the success and failure
				// branches; DecodeJson runs again on the same node in the next test.
				if (txlNode.DecodeJson((String) msg.obj) && txlNode.miErrorCode == 11) {
					ToastUtil.initPopupLogion(ErrorCorrectionActivity.this);
					break;
				}
				// The screen closes only on error code 0; otherwise it stays open so the text can
				// be edited and sent again.
				if (txlNode.DecodeJson((String) msg.obj) && txlNode.miErrorCode == 0) {
					Toast.makeText(ErrorCorrectionActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// A decode failure or any nonzero code other than 11 ends up here with the
					// same toast.
					Toast.makeText(ErrorCorrectionActivity.this, "号码已存在",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

}
