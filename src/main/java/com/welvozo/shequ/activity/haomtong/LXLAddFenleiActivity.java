/*
 * Adds a new number category. The header's right button checks that the name field is not blank.
 * It then starts a worker thread that sends the name, the three number fields and the four login
 * codes through TongXunLuAddFenLeiNode.Request. The raw reply comes back to the main thread
 * through mHandler, tagged TONGXUNLUCODES_FENLEI. There it is decoded, and the screen either
 * closes on success or stays open with a notice.
 */
package com.welvozo.shequ.activity.haomtong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.TongXunLuAddFenLeiNode;
import com.welvozo.shequ.node.TongXunLuXiuGaiNode;

public class LXLAddFenleiActivity extends BaseActivity {

	/**
	 * Message code that links a request started by the finish button to its result case in
	 * mHandler, so both places must use the same value.
	 */
	final int TONGXUNLUCODES_FENLEI = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InitController looks up views that belong to the body layout, so it runs only after
		// SetBodyView has installed that layout.
		SetBodyView(R.layout.activity_txlanddfenlei, "号码通", false, true);
		InitController();
	}
	@SuppressWarnings("deprecation")
	void InitController(){
		((TextView) ((HeadView)findViewById(R.id.headview)).findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView) ((HeadView)findViewById(R.id.headview)).findViewById(R.id.tv_right)).setBackgroundResource(R.drawable.finishhh);
		
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_right)).setOnClickListener(clickListener);
	}

	// 点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back: //返回
				finish();
				break;
			case R.id.tv_right: //完成

				// Only the category name is required, and trim makes a name of only spaces count
				// as empty. For example "  " is rejected, while the three number fields may be
				// left blank.
				if(((EditText)findViewById(R.id.editwuyename)).getText().toString().trim().equals("")){
					Toast.makeText(LXLAddFenleiActivity.this, "分类名称不能为空", Toast.LENGTH_SHORT).show();
				}else{
					RequetTongXunLuXiuGaiNode(TONGXUNLUCODES_FENLEI);
				}
				
				break;
			default:
				break;
			}
		}
	};
	

	// 显示提示
		private void tips(String strTip) {
			if (this != null) {
				Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Runs the network call off the main thread and hands the raw reply string to mHandler
		 * with what set to iRefreshType, so the handler can pick the matching case. The field
		 * values are read when the thread runs, not when the button is tapped.
		 */
		public void RequetTongXunLuXiuGaiNode(final int iRefreshType) {
			new Thread(new Runnable() {
				@Override
				public void run() {	
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App == null) {
						tips("用户基本信息获取失败");
					} else {
						// The arguments are positional: the name and three numbers come first,
						// then the four login codes taken from the application's login info.
						String strResult = TongXunLuAddFenLeiNode.Request(LXLAddFenleiActivity.this,
								((EditText)findViewById(R.id.editwuyename)).getText().toString().trim(),
								((TextView)findViewById(R.id.editcalla)).getText().toString().trim(),
								((TextView)findViewById(R.id.editcallb)).getText().toString().trim(),
								((TextView)findViewById(R.id.editcallc)).getText().toString().trim(),
								App.GetLoginInfo().strWcode, 
								App.GetLoginInfo().strCCode, 
								App.GetLoginInfo().strScode, 
								App.GetLoginInfo().strAcode);
						
						Message message = new Message();		
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
					}
				}
			}).start();
		}
		
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case TONGXUNLUCODES_FENLEI: //添加分类结果
					// A null reply is reported as a data error, and the screen stays open so the
					// user can try again.
					if (msg.obj == null) {
						Toast.makeText(LXLAddFenleiActivity.this, "数据异常", Toast.LENGTH_SHORT)
								.show();					
					} else {
						TongXunLuXiuGaiNode txlNode = new TongXunLuXiuGaiNode();
						// The reply is decoded with TongXunLuXiuGaiNode. A decode failure or a
						// nonzero error code is shown as the number already existing, and the
						// screen stays open so the user can edit and resend.
						if (txlNode.DecodeJson((String) msg.obj) && txlNode.miErrorCode == 0) {
							
							Toast.makeText(LXLAddFenleiActivity.this, "提交成功",
									Toast.LENGTH_SHORT).show();
							// Closing only after a successful decode with error code 0 returns the
							// user to the previous screen.
							finish();
						}else{
							Toast.makeText(LXLAddFenleiActivity.this, "号码已存在",
									Toast.LENGTH_SHORT).show();
						}

						
					}
					break;
				}

			}
		};
}
