/*
 * Drives a multi-screen phone registration flow inside one activity. Step 1 takes the phone number
 * and agreement consent, step 2 the SMS code, step 3 a password, step 4 an optional invitation
 * code and step 5 a nickname, while step 8 shows the agreement page in a web view. The field
 * miStep selects the screen and visiableInterface switches the panels to match it; button clicks
 * and the back key change miStep and then call it. Each server call runs on a new thread and posts
 * its raw reply to a Handler, which decodes it on the UI thread and either advances the step or
 * shows a toast. After a successful registration the credentials are saved to shared preferences,
 * read back, and used to log in automatically.
 */
package com.welvozo.shequ.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.RegistCodeNode;
import com.welvozo.shequ.node.RegistjsonNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.YanMaYaZhenCodeNode;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
	/**
	 * Consent flag. The get-code button checks it, and initView sets it to true, so the agreement
	 * starts as accepted.
	 */
	private boolean mbRempsw = false;// 是否同意协议
	/**
	 * Only the values 1 to 5, 7 and 8 show a screen; any other value reaches the else branch of
	 * visiableInterface and closes the activity. Going back from step 8 lands on 7, which shows
	 * the same panels as step 1.
	 */
	int miStep = 1;// 1输入手机号，2输入验证码，3输入密码，4输入邀请码，5填写昵称，8用户协议
	String mstrUserPhone = "";// 手机号码
	String mstrUserPwd = "";// 密码
	String mstrVcode = "";// 注册码
	String mstrYama = "";// 验证码
	String mstrUseryaoma = "";// 邀请码

	RegistCodeNode mYanNode = null;
	RegistjsonNode mRegisterNode = null;
	IntentFilter mIntentFilter = null;
	BroadcastReceiver mReciver = null;// 验证码短信广播接收
	/**
	 * 1 means the password is shown in clear text and the next tap hides it; 2 means it is hidden
	 * and the next tap shows it.
	 */
	int miIntsee = 1;// 密码是否可见
	/**
	 * Drops by one each second in handler; the resend button stays disabled while this is above
	 * zero.
	 */
	private int mIseconds = 60;// 60秒后才可以重新发送
	/**
	 * Countdown ticker: each message decrements mIseconds and reschedules itself one second later
	 * until the count reaches zero. Example: after a successful code request mIseconds is 60, the
	 * first tick shows 59, and the 60th tick reaches 0, which restores the plain label and enables
	 * the button again.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Also hides the loading indicator on every tick, so an indicator left by the code
			// request is gone by the first second.
			ToastUtil.offRefresh();
			mIseconds--;
			if (mIseconds > 0) {
				((TextView) findViewById(R.id.tv_send)).setText(String.format("重新发送(%d)", mIseconds));
				((TextView) findViewById(R.id.tv_send)).setEnabled(false);
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				((TextView) findViewById(R.id.tv_send)).setText("重新发送");
				((TextView) findViewById(R.id.tv_send)).setEnabled(true);
			}
		}

	};
	/**
	 * Handles the reply to the SMS code request posted by GetCode. Error code 0 moves to step 2
	 * and restarts the countdown from 60, code 1 asks the user to request again, and code 2 means
	 * the number is already registered. Any other code leaves the screen unchanged and shows no
	 * message.
	 */
	Handler handlerOne = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mYanNode = new RegistCodeNode();
			if (msg.obj == null) {
				Toast.makeText(RegisterActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			}
			if (!mYanNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(RegisterActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			} else {
				if (0 == mYanNode.mGetYanzhInfo.miErrcode) {
					miStep = 2;
					visiableInterface();
					// Reset before posting so that a resend restarts the full 60-second window
					// instead of going on from where an earlier countdown stopped.
					mIseconds = 60;
					handler.sendEmptyMessageDelayed(0, 1000);
				} else if (1 == mYanNode.mGetYanzhInfo.miErrcode) {
					Toast.makeText(RegisterActivity.this, "请重新发送验证请求！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else if (2 == mYanNode.mGetYanzhInfo.miErrcode) {
					Toast.makeText(RegisterActivity.this, "手机号已被注册！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}
			}
		}

	};

	/**
	 * Handles the code check posted by YanZhenYama. Error code 0 advances to the password screen;
	 * any other code is reported as a wrong code and the user stays on step 2.
	 */
	Handler handlerYanMa = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			YanMaYaZhenCodeNode yanNode = new YanMaYaZhenCodeNode();
			if (msg.obj == null) {
				Toast.makeText(RegisterActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			}
			if (!yanNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(RegisterActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			} else {
				if (0 == yanNode.yanMaYaZhenCodeInfo.miErrcode) {
					miStep = 3;
					visiableInterface();
				} else {
					Toast.makeText(RegisterActivity.this, "验证码输入有误！", Toast.LENGTH_SHORT).show();
				}
			}
		}

	};

	/**
	 * Handles the registration reply from RegisterUser. On error code 0 the phone and password are
	 * written to shared preferences before Login runs, because Login reads them back from there
	 * and not from the fields. Codes 1 to 4 each show their own toast and hide the loading
	 * indicator.
	 */
	Handler handlerTwo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRegisterNode = new RegistjsonNode();
			if (msg.obj == null) {
				Toast.makeText(RegisterActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			}
			if (!mRegisterNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(RegisterActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			} else {
				if (0 == mRegisterNode.mRegistInfo.miErrcode) {
					SharedPreferencesUtil
							.SetShareString(RegisterActivity.this, SharedPreferencesUtil.SHAREPREFERENCE_PHONE,
									mstrUserPhone);
					SharedPreferencesUtil.SetShareString(RegisterActivity.this,
							SharedPreferencesUtil.SHAREPREFERENCE_PWD, mstrUserPwd);
					Login();
				} else if (1 == mRegisterNode.mRegistInfo.miErrcode) {
					Toast.makeText(RegisterActivity.this, "手机号已被注册！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else if (2 == mRegisterNode.mRegistInfo.miErrcode) {
					Toast.makeText(RegisterActivity.this, "手机号验证码不匹配！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else if (3 == mRegisterNode.mRegistInfo.miErrcode) {
					Toast.makeText(RegisterActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else if (4 == mRegisterNode.mRegistInfo.miErrcode) {
					Toast.makeText(RegisterActivity.this, "用户名已被占用！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}
			}
		}

	};

	/**
	 * One listener serves every clickable view, and the view id chooses the action. A validation
	 * failure shows a toast and breaks out of the switch, leaving miStep unchanged.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img_back:
				// The header back arrow steps back one screen; from step 1 this reaches 0, and
				// visiableInterface then finishes the activity.
				miStep--;
				visiableInterface();
				break;
			// The two checkbox images and the two link views form pairs; exactly one view of each
			// pair is visible, and mbRempsw follows which one is shown.
			case R.id.iv_jizhpsw:
				findViewById(R.id.iv_jizhpsw).setVisibility(View.GONE);
				findViewById(R.id.xieyi_content).setVisibility(View.GONE);
				findViewById(R.id.iv_jizhpswtwo).setVisibility(View.VISIBLE);
				findViewById(R.id.xieyi_contenttwo).setVisibility(View.VISIBLE);
				mbRempsw = false;
				break;
			case R.id.iv_jizhpswtwo:
				findViewById(R.id.iv_jizhpsw).setVisibility(View.VISIBLE);
				findViewById(R.id.xieyi_content).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_jizhpswtwo).setVisibility(View.GONE);
				findViewById(R.id.xieyi_contenttwo).setVisibility(View.GONE);
				mbRempsw = true;
				break;
			case R.id.btn_code:
				Tools.closeImm(RegisterActivity.this);
				mstrUserPhone = ((EditText) findViewById(R.id.edit_phone)).getText().toString()
						.trim();
				// The checks run in order: empty, Utility.isMobileNO, exactly 11 characters, then
				// consent. The first one that fails shows its toast, and no request is sent.
				if ("".equals(mstrUserPhone)) {
					Toast.makeText(RegisterActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
					break;
				} else if (!Utility.isMobileNO(mstrUserPhone)) {
					Toast.makeText(RegisterActivity.this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
					break;
				} else if (mstrUserPhone.length() != 11) {
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
					break;
				} else if (!mbRempsw) {
					Toast.makeText(RegisterActivity.this, "请阅读协议！", Toast.LENGTH_SHORT).show();
					break;
				}
				GetCode(mstrUserPhone);
				break;
			// Either agreement link loads the same page into the shared web view and switches to
			// step 8; the two cases behave the same.
			case R.id.xieyi_content:
				WebView wXieyi = ((WebView) findViewById(R.id.wb_xieyi));
				wXieyi.loadUrl(String
						.format("http://community.example/public/protocol/aboutregist"));
				WebSettings settings = wXieyi.getSettings();
				settings.setSupportZoom(true);
				miStep = 8;
				visiableInterface();
				break;
			case R.id.xieyi_contenttwo:
				WebView wXieyitwo = ((WebView) findViewById(R.id.wb_xieyi));
				wXieyitwo.loadUrl(String
						.format("http://community.example/public/protocol/aboutregist"));
				WebSettings settingstwo = wXieyitwo.getSettings();
				settingstwo.setSupportZoom(true);
				miStep = 8;
				visiableInterface();
				break;
			// The button is disabled at once so that repeated taps do not start several requests
			// before the reply arrives; on success handlerOne restarts the countdown, which keeps
			// it disabled.
			case R.id.tv_send:
				((TextView) findViewById(R.id.tv_send)).setEnabled(false);
				GetCode(mstrUserPhone);
				break;
			case R.id.btn_nextone:
				Tools.closeImm(RegisterActivity.this);
				mstrYama = ((EditText) findViewById(R.id.edit_yanzhma)).getText().toString()
						.trim();
				// Only a code of exactly 6 characters is sent for checking; a shorter or longer
				// code gets a toast.
				if ("".equals(mstrYama)) {
					Toast.makeText(RegisterActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					break;
				} else if (mstrYama.length() == 6) {
					YanZhenYama();
				} else {
					Toast.makeText(RegisterActivity.this, "请输入6位有效验证码！", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				break;
			// Switches the password field between hidden and clear-text input and swaps the eye
			// icon to match; see miIntsee.
			case R.id.iv_isview:
				if (miIntsee == 1) {
					((ImageView) findViewById(R.id.iv_isview)).setImageResource(R.drawable.nocansee);
					((EditText) findViewById(R.id.edit_mima)).setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					miIntsee++;
				} else if (miIntsee == 2) {
					((ImageView) findViewById(R.id.iv_isview)).setImageResource(R.drawable.cansee);
					((EditText) findViewById(R.id.edit_mima))
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					miIntsee--;
				}
				break;
			case R.id.btn_nexttwo:
				Tools.closeImm(RegisterActivity.this);
				mstrUserPwd = ((EditText) findViewById(R.id.edit_mima)).getText().toString()
						.trim();
				if ("".equals(mstrUserPwd)) {
					Toast.makeText(RegisterActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
					break;
				}
				// matches() requires the whole string to fit the pattern. So "abc123" passes,
				// while "abc12" (5 characters) and "abc_123" (underscore) are rejected.
				Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}");
				Matcher m = p.matcher(mstrUserPwd);
				if (!m.matches()) {
					Toast.makeText(RegisterActivity.this, "密码输入（6~20）位英文字母或数字！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				miStep = 4;
				visiableInterface();
				break;
			case R.id.btn_commint:
				Tools.closeImm(RegisterActivity.this);
				final String strNich = ((EditText) findViewById(R.id.edit_nich)).getText()
						.toString().trim();
				// find() rejects the nickname if any single character from this class appears
				// anywhere in it, covering both ASCII and full-width punctuation. An empty
				// nickname has no match, so it falls through to the emptiness check below.
				String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
				Pattern pnich = Pattern.compile(regEx);
				Matcher mnich = pnich.matcher(strNich);
				if (mnich.find()) {
					Toast.makeText(RegisterActivity.this, "昵称只能用数字,字母或汉字,不能使用特殊符号！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if ("".equals(strNich)) {
					Toast.makeText(RegisterActivity.this, "请输入昵称！", Toast.LENGTH_SHORT).show();
					break;
				} else if (strNich.length() > 8) {
					Toast.makeText(RegisterActivity.this, "您的昵称过长！", Toast.LENGTH_SHORT).show();
					break;
				}
				// The loading indicator stays up until the reply arrives; handlerTwo hides it for
				// each error code it recognises.
				ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo,
						RegisterActivity.this);
				// The SMS code typed in step 2 is sent again here as the verification value,
				// together with the invitation code, which may be empty.
				RegisterUser(mstrUserPhone, mstrUserPwd, strNich, mstrYama, mstrUseryaoma);
				break;
			case R.id.btn_nextyaoma:
				Tools.closeImm(RegisterActivity.this);
				mstrUseryaoma = ((EditText) findViewById(R.id.edit_yaoma)).getText().toString()
						.trim();
				if ("".equals(mstrUseryaoma)) {
					Toast.makeText(RegisterActivity.this, "请输入邀请码！", Toast.LENGTH_SHORT).show();
					break;
				} else if (mstrUseryaoma.length() <= 6) {
					miStep = 5;
					visiableInterface();
					break;
				} else {
					Toast.makeText(RegisterActivity.this, "邀请码不能超过6位！", Toast.LENGTH_SHORT).show();
					break;
				}
			// The skip button clears any code typed earlier, so an empty invitation code is sent.
			case R.id.btn_tg:
				mstrUseryaoma = "";
				miStep = 5;
				visiableInterface();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_register, "注册", false, true);
		SetHeadLeft(R.drawable.back);
		initView();
	}

	/**
	 * Connects every button to clickListener and sets the starting states: the agreement shown as
	 * accepted and the password field in clear text, which matches mbRempsw = true and miIntsee =
	 * 1.
	 */
	private void initView() {
		findViewById(R.id.edit_phone);
		findViewById(R.id.btn_code).setOnClickListener(clickListener);
		findViewById(R.id.xieyi_content).setOnClickListener(clickListener);

		findViewById(R.id.iv_jizhpsw).setOnClickListener(clickListener);
		findViewById(R.id.xieyi_contenttwo).setOnClickListener(clickListener);
		findViewById(R.id.iv_jizhpswtwo).setOnClickListener(clickListener);

		findViewById(R.id.iv_jizhpsw).setVisibility(View.VISIBLE);
		findViewById(R.id.xieyi_content).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_jizhpswtwo).setVisibility(View.GONE);
		findViewById(R.id.xieyi_contenttwo).setVisibility(View.GONE);
		mbRempsw = true;
		findViewById(R.id.tv_send).setOnClickListener(clickListener);
		findViewById(R.id.btn_nextone).setOnClickListener(clickListener);
		findViewById(R.id.btn_nexttwo).setOnClickListener(clickListener);
		findViewById(R.id.iv_isview).setOnClickListener(clickListener);
		findViewById(R.id.btn_commint).setOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);

		findViewById(R.id.btn_nextyaoma).setOnClickListener(clickListener);
		findViewById(R.id.btn_tg).setOnClickListener(clickListener);

		((ImageView) findViewById(R.id.iv_isview)).setImageResource(R.drawable.cansee);
		((EditText) findViewById(R.id.edit_mima))
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	}

	/**
	 * Keeps the request off the UI thread. The reply string goes to handlerOne, which decodes it
	 * on the thread that created the handler.
	 */
	void GetCode(final String strPhone) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strRet = RegistCodeNode.Request(RegisterActivity.this, strPhone);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handlerOne.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Reads mstrUserPhone and mstrYama from the fields when the worker thread runs; the click
	 * handler sets them just before the call.
	 */
	void YanZhenYama() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strRet = YanMaYaZhenCodeNode.Request(RegisterActivity.this, mstrUserPhone,
						mstrYama);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handlerYanMa.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Uses the same worker-thread pattern, and the reply goes to handlerTwo.
	 */
	void RegisterUser(final String strPhone, final String strPsw, final String strNickName,
			final String strVcode, final String strIcode) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strRet = RegistjsonNode.Request(RegisterActivity.this, strPhone, strPsw,
						strNickName, strVcode, strIcode);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handlerTwo.sendMessage(message);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back like the header arrow, so at step 1 it finishes the activity
		// through visiableInterface.
		if (keyCode == event.KEYCODE_BACK) {
			miStep--;
			visiableInterface();
		}
		return false;
	}

	/**
	 * Shows exactly one of the five step panels, or the web view, according to miStep, and sets
	 * the title. Step 4 leaves the header's right-hand text as it was. Any value not listed,
	 * including 0 and 6, finishes the activity.
	 */
	void visiableInterface() {
		if (miStep == 1) {
			SetTitle("注册");
			SetHeadRight("");
			findViewById(R.id.rl_registerone).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_registertwo).setVisibility(View.GONE);
			findViewById(R.id.rl_registerthree).setVisibility(View.GONE);
			findViewById(R.id.rl_registerfour).setVisibility(View.GONE);
			findViewById(R.id.wb_xieyi).setVisibility(View.GONE);
			findViewById(R.id.rl_registeryaom).setVisibility(View.GONE);
		} else if (miStep == 2) {
			// Step 2 also fills in the phone number the code was sent to.
			SetTitle("填写验证码");
			SetHeadRight("");

			((TextView) findViewById(R.id.tv_sendphone)).setText("已将验证码发送至您的手机"
					+ mstrUserPhone);
			findViewById(R.id.rl_registerone).setVisibility(View.GONE);
			findViewById(R.id.rl_registertwo).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_registerthree).setVisibility(View.GONE);
			findViewById(R.id.rl_registerfour).setVisibility(View.GONE);
			findViewById(R.id.wb_xieyi).setVisibility(View.GONE);
			findViewById(R.id.rl_registeryaom).setVisibility(View.GONE);
		} else if (miStep == 3) {
			SetTitle("设置登录密码");
			SetHeadRight("");
			findViewById(R.id.rl_registerone).setVisibility(View.GONE);
			findViewById(R.id.rl_registertwo).setVisibility(View.GONE);
			findViewById(R.id.rl_registerthree).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_registerfour).setVisibility(View.GONE);
			findViewById(R.id.wb_xieyi).setVisibility(View.GONE);
			findViewById(R.id.rl_registeryaom).setVisibility(View.GONE);
		} else if (miStep == 4) {
			SetTitle("填写注册邀请码");
			findViewById(R.id.rl_registerone).setVisibility(View.GONE);
			findViewById(R.id.rl_registertwo).setVisibility(View.GONE);
			findViewById(R.id.rl_registerthree).setVisibility(View.GONE);
			findViewById(R.id.rl_registerfour).setVisibility(View.GONE);
			findViewById(R.id.wb_xieyi).setVisibility(View.GONE);
			findViewById(R.id.rl_registeryaom).setVisibility(View.VISIBLE);
		} else if (miStep == 5) {
			SetTitle("设置昵称");
			SetHeadRight("");
			findViewById(R.id.rl_registerone).setVisibility(View.GONE);
			findViewById(R.id.rl_registertwo).setVisibility(View.GONE);
			findViewById(R.id.rl_registerthree).setVisibility(View.GONE);
			findViewById(R.id.rl_registerfour).setVisibility(View.VISIBLE);
			findViewById(R.id.wb_xieyi).setVisibility(View.GONE);
			findViewById(R.id.rl_registeryaom).setVisibility(View.GONE);
		} else if (miStep == 8) {
			SetTitle("用户协议");
			SetHeadRight("");
			findViewById(R.id.rl_registerone).setVisibility(View.GONE);
			findViewById(R.id.rl_registertwo).setVisibility(View.GONE);
			findViewById(R.id.rl_registerthree).setVisibility(View.GONE);
			findViewById(R.id.rl_registerfour).setVisibility(View.GONE);
			findViewById(R.id.wb_xieyi).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_registeryaom).setVisibility(View.GONE);
		} else if (miStep == 7) {
			SetTitle("注册");
			SetHeadRight("");
			findViewById(R.id.rl_registerone).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_registertwo).setVisibility(View.GONE);
			findViewById(R.id.rl_registerthree).setVisibility(View.GONE);
			findViewById(R.id.rl_registerfour).setVisibility(View.GONE);
			findViewById(R.id.wb_xieyi).setVisibility(View.GONE);
			findViewById(R.id.rl_registeryaom).setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * Logs in with the credentials that handlerTwo just saved, reading them back from shared
	 * preferences on a worker thread. If either one is empty, a null result is posted, which sends
	 * the user to LoginActivity. When a location is known, its latitude and longitude are sent
	 * too; otherwise RequestNo is used.
	 */
	void Login() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strUserPhone = SharedPreferencesUtil.GetShareString(RegisterActivity.this,
						SharedPreferencesUtil.SHAREPREFERENCE_PHONE);
				// Overwrites mstrUserPwd with the stored value; loginHandler later copies this
				// field into the login info.
				mstrUserPwd = SharedPreferencesUtil.GetShareString(RegisterActivity.this,
						SharedPreferencesUtil.SHAREPREFERENCE_PWD);
				if (strUserPhone.length() == 0 || mstrUserPwd.length() == 0) {
					Message message = new Message();
					message.what = 0;
					message.obj = null;
					loginHandler.sendMessage(message);
					return;
				}
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet;
				if (App.GetLocation() == null) {
					strRet = UserLoginNode.RequestNo(RegisterActivity.this, strUserPhone,
							mstrUserPwd);

				} else {
					strRet = UserLoginNode.Request(RegisterActivity.this, strUserPhone, mstrUserPwd,
							App.GetLocation().getLatitude(), App.GetLocation().getLongitude());

				}
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				loginHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * A null or undecodable reply opens LoginActivity. On success the handler stores the login
	 * info, with the password attached, in GlobApplication and opens XiaoQuDateActivity. Every
	 * path finishes this activity.
	 */
	Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				// 没有登录信息，开启登录界面
				startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
				finish();
			} else {
				UserLoginNode node = new UserLoginNode();
				if (!node.DecodeJson((String) msg.obj)) {
					startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
					finish();
				} else {
					GlobApplication App = (GlobApplication) getApplicationContext();
					node.mLoginInfo.strPwd = mstrUserPwd;
					App.SetLoginInfo(node.mLoginInfo);
					Intent intent = new Intent(RegisterActivity.this, XiaoQuDateActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}

	};

	/**
	 * A new receiver is created and registered on each resume and unregistered in onPause, so the
	 * two calls stay paired and only a resumed activity receives SMS code broadcasts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mReciver = new ServiceMsgReciver();
		registerReceiver(mReciver, getIntentFilter()); // 注册广播
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReciver);
	}

	/**
	 * Builds the filter on first use and reuses it on later resumes.
	 */
	private IntentFilter getIntentFilter() {
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("org.crazyit.action.SMSCODE_BROADCAST"); // 只有持有相同的action的接受者才能接收此广播
		}
		return mIntentFilter;
	}

	/**
	 * Fills the step 2 code box from the broadcast's "value" string extra, so the user only has to
	 * press next.
	 */
	public class ServiceMsgReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 得到广播中得到的数据，并显示出来
			String strValue = intent.getStringExtra("value");
			((EditText) findViewById(R.id.edit_yanzhma)).setText(strValue);
		}
	}

}
