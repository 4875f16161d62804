/*
 * Runs the login screen: it prefills the last saved phone and password, checks the input when the
 * login button is tapped, and sends the request on a background thread. The worker thread passes
 * the raw response string, or null, to the handler on the main thread inside a Message. The
 * handler decodes it with UserLoginNode, stores the login info in GlobApplication and picks the
 * next screen. The loading overlay opened by ToastUtil.refreshText before the request is closed by
 * ToastUtil.offRefresh in the handler. The isShowPopWind flag is set in initView and read in the
 * handler.
 */
package com.welvozo.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.GetPswActivity;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

/*****
 * 登录界面
 *****/
public class LoginActivity extends Activity {

	/**
	 * Static and read only in the handler's success path: a value of 2 calls finish before
	 * WoJiaActivity is started.
	 */
	static public int miXyy;
	/**
	 * Set to true by initView when App.IsSuiBianKanKan() holds; the handler then passes false to
	 * setShowPopWin and clears the flag, otherwise it passes true.
	 */
	boolean isShowPopWind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();

		// 在文本框里填入上次登录的帐号
		String strUserPhone = SharedPreferencesUtil.GetShareString(this,
				SharedPreferencesUtil.SHAREPREFERENCE_PHONE);
		String strUserPwd = SharedPreferencesUtil.GetShareString(this,
				SharedPreferencesUtil.SHAREPREFERENCE_PWD);

		((EditText) findViewById(R.id.edit_phone)).setText(strUserPhone);
		((EditText) findViewById(R.id.edit_psw)).setText(strUserPwd);

		// An empty saved phone puts focus on the phone field; otherwise the phone is already
		// filled, so the cursor goes to the password.
		if (strUserPhone.length() == 0)
			((EditText) findViewById(R.id.edit_phone)).requestFocus();
		else
			((EditText) findViewById(R.id.edit_psw)).requestFocus();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Built with no Looper argument while the activity is constructed, so it is bound to the main
	 * thread and handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			UserLoginNode node = new UserLoginNode();
			// A null obj means the request produced no response string.
			if (null == msg.obj) {
				Toast.makeText(LoginActivity.this, "网络异常！",
						Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			} else if (((String) msg.obj)
					.equals("javax.net.ssl.SSLHandshakeException")) {
				Toast.makeText(LoginActivity.this, "证书失效", Toast.LENGTH_SHORT)
						.show();
				ToastUtil.offRefresh();
			} else if (node.DecodeJson((String) msg.obj)) {
				GlobApplication App = (GlobApplication) LoginActivity.this
						.getApplicationContext();

				// Code 0 is success; codes 1, 2 and 3 each get their own message, and any other
				// non-zero code shows nothing.
				if (node.mLoginInfo.miErrcode == 0) {
					// 暂存密码
					String strUserPwd = ((EditText) findViewById(R.id.edit_psw))
							.getText().toString().trim();
					// The password is re-read from the field when the response arrives, trimmed
					// the same way as the value that was sent, and kept with the login info.
					node.mLoginInfo.strPwd = strUserPwd;
					// 存储登录信息到全局变量中
					App.SetLoginInfo(node.mLoginInfo);
					ToastUtil.offRefresh();
					// 随便看看时回到上一个画面
					if (App.IsSuiBianKanKan()) {
						finish();
					} else {

						// Clears the other activities before one of the two screens below is
						// started.
						App.RemoveAllActivity();
						// With App.isSelectXiaoQu() true the user goes to WoJiaActivity, otherwise
						// to XiaoQuDateActivity.
						if (App.isSelectXiaoQu()) {
							if (miXyy == 2)
								finish();

							if (isShowPopWind == true) {
								App.setShowPopWin(false);
								isShowPopWind = false;
							} else
								App.setShowPopWin(true);

							startActivity(new Intent(LoginActivity.this,
									WoJiaActivity.class));
							finish();
						} else {
							startActivity(new Intent(LoginActivity.this,
									XiaoQuDateActivity.class));
							finish();
						}
					}
				} else {
					if (1 == node.mLoginInfo.miErrcode) {
						ToastUtil.offRefresh();
						Toast.makeText(LoginActivity.this, "帐号或密码错误！",
								Toast.LENGTH_SHORT).show();
					} else if (2 == node.mLoginInfo.miErrcode) {
						ToastUtil.offRefresh();
						Toast.makeText(LoginActivity.this, "用户名或密码错误！",
								Toast.LENGTH_SHORT).show();

					} else if (3 == node.mLoginInfo.miErrcode) {
						ToastUtil.offRefresh();
						Toast.makeText(LoginActivity.this, "此账号已被冻结，请联系管理员！",
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				// DecodeJson returned false, so the response was not usable.
				Toast.makeText(LoginActivity.this, "请求失败！",
						Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			}

		}
	};

	/**
	 * Masks the password characters through the transformation method while the input type stays
	 * plain text.
	 */
	private void initView() {
		// 显示成密文
		((EditText) findViewById(R.id.edit_psw))
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		((EditText) findViewById(R.id.edit_psw))
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		findViewById(R.id.edit_phone).requestFocus();
		findViewById(R.id.btn_login).setOnClickListener(clickListener);
		findViewById(R.id.tv_jizhpswtwo).setOnClickListener(clickListener);
		findViewById(R.id.iv_jizhpsw).setOnClickListener(clickListener);
		findViewById(R.id.tv_jizhpsw).setOnClickListener(clickListener);
		findViewById(R.id.iv_jizhpswtwo).setOnClickListener(clickListener);
		findViewById(R.id.tv_forgetpsw).setOnClickListener(clickListener);
		findViewById(R.id.btn_zhuce).setOnClickListener(clickListener);
		findViewById(R.id.btn_kankan).setOnClickListener(clickListener);

		// Two view pairs show the remember state: iv_jizhpsw/tv_jizhpsw when it is on, the "two"
		// pair when it is off; this default is overwritten by the isJiZhuMiMa check below.
		findViewById(R.id.iv_jizhpsw).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_jizhpsw).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_jizhpswtwo).setVisibility(View.GONE);
		findViewById(R.id.tv_jizhpswtwo).setVisibility(View.GONE);

		GlobApplication App = (GlobApplication) LoginActivity.this
				.getApplicationContext();

		// The cancel button is only shown and wired in IsSuiBianKanKan mode.
		if (App.IsSuiBianKanKan()) {
			findViewById(R.id.btn_btncancel).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_btncancel).setOnClickListener(clickListener);
			isShowPopWind = true;
		}

		if (App.isJiZhuMiMa()) {
			findViewById(R.id.iv_jizhpsw).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_jizhpsw).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_jizhpswtwo).setVisibility(View.GONE);
			findViewById(R.id.tv_jizhpswtwo).setVisibility(View.GONE);
		} else {
			findViewById(R.id.iv_jizhpsw).setVisibility(View.GONE);
			findViewById(R.id.tv_jizhpsw).setVisibility(View.GONE);
			findViewById(R.id.iv_jizhpswtwo).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_jizhpswtwo).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A single listener serves every button and dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_zhuce:

				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				break;

			// Clears the stored login info, then opens XiaoQuDateActivity without logging in.
			case R.id.btn_kankan:
				((GlobApplication) LoginActivity.this.getApplicationContext())
						.SetLoginInfo(null);

				Intent intent1 = new Intent(LoginActivity.this,
						XiaoQuDateActivity.class);
				startActivity(intent1);
				finish();

				break;
			case R.id.btn_btncancel:
				finish();
				break;

			// Checks run in order (empty phone, isMobileNO, length 11, empty password); the first
			// failure shows a toast and returns before any request is sent.
			case R.id.btn_login:
				Tools.closeImm(LoginActivity.this);
				String strUserPhone = ((EditText) findViewById(R.id.edit_phone))
						.getText().toString().trim();
				String strUserPwd = ((EditText) findViewById(R.id.edit_psw))
						.getText().toString().trim();

				if ("".equals(strUserPhone)) {
					Toast.makeText(LoginActivity.this, "请输入手机号码！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Utility.isMobileNO(strUserPhone)) {
					Toast.makeText(LoginActivity.this, "手机号码输入有误！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (strUserPhone.length() != 11) {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号码！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if ("".equals(strUserPwd)) {
					Toast.makeText(LoginActivity.this, "请输入登录密码！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The overlay is shown before the thread starts, so it covers the whole time the
				// request is in flight.
				ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo,
						LoginActivity.this);

				UserLogin(strUserPhone, strUserPwd);

				break;

			// The icon and its label do the same thing: both cases turn the remember setting off
			// and swap the view pairs, mirrored by the two cases that turn it on.
			case R.id.iv_jizhpsw:
				findViewById(R.id.iv_jizhpsw).setVisibility(View.GONE);
				findViewById(R.id.tv_jizhpsw).setVisibility(View.GONE);
				findViewById(R.id.iv_jizhpswtwo).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_jizhpswtwo).setVisibility(View.VISIBLE);
				((GlobApplication) LoginActivity.this.getApplicationContext())
						.SetJiZhuMiMa(false);

				break;
			case R.id.tv_jizhpsw:
				findViewById(R.id.iv_jizhpsw).setVisibility(View.GONE);
				findViewById(R.id.tv_jizhpsw).setVisibility(View.GONE);
				findViewById(R.id.iv_jizhpswtwo).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_jizhpswtwo).setVisibility(View.VISIBLE);
				((GlobApplication) LoginActivity.this.getApplicationContext())
						.SetJiZhuMiMa(false);

				break;

			case R.id.iv_jizhpswtwo:

				findViewById(R.id.iv_jizhpsw).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_jizhpsw).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_jizhpswtwo).setVisibility(View.GONE);
				findViewById(R.id.tv_jizhpswtwo).setVisibility(View.GONE);
				((GlobApplication) LoginActivity.this.getApplicationContext())
						.SetJiZhuMiMa(true);

				break;

			case R.id.tv_jizhpswtwo:

				findViewById(R.id.iv_jizhpsw).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_jizhpsw).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_jizhpswtwo).setVisibility(View.GONE);
				findViewById(R.id.tv_jizhpswtwo).setVisibility(View.GONE);
				((GlobApplication) LoginActivity.this.getApplicationContext())
						.SetJiZhuMiMa(true);

				break;

			case R.id.tv_forgetpsw:

				Intent intent2 = new Intent(LoginActivity.this,
						GetPswActivity.class);
				startActivity(intent2);
				break;

			default:
				break;
			}
		}
	};

	/*****************************
	 * 发送用户的登录请求
	 *****************************/
	void UserLogin(final String strPhone, final String strPwd) {
		// Starts a new thread on each tap because the network request must not run on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = null;
				GlobApplication App = (GlobApplication) LoginActivity.this
						.getApplicationContext();
				// Without a location the RequestNo variant is used and sends no coordinates;
				// otherwise latitude and longitude are added.
				if (App.GetLocation() == null) {
					strRet = UserLoginNode.RequestNo(LoginActivity.this,
							strPhone, strPwd);
				} else {
					strRet = UserLoginNode.Request(LoginActivity.this, strPhone,
							strPwd, App.GetLocation().getLatitude(), App
									.GetLocation().getLongitude());
				}

				// 线程间传递消息，我们可以通过使用Handler
				Message message = new Message();
				// The handler reads only obj, so this code value does not affect the outcome.
				message.what = 0x00;
				message.obj = strRet;
				// Hands the result, null included, to the main-thread handler, which does all the
				// UI work.
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 这是响应键盘上的事件的方法，这里是Back键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press finishes the screen; the method returns true for every key, so
		// all key presses are consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return true;
	}
}
