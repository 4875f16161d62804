/*
 * Shows the housekeeping-service home page in a JavaScript-enabled WebView, with header back,
 * share, call and buy buttons around it. initView starts a background phone-number request, and
 * the result comes back through handler on the main thread into mstrCallPhone, which OnCall dials.
 * After each page load, onPageFinished tells the page whether a user is logged in and, only when
 * one is, asks it for goods info. The page answers through the JsCallback bridge into OnJsMethod,
 * which fills the title, image, price and id fields and enables the buy button. The share and buy
 * handlers read those fields, so they hold empty strings until the page has reported.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.JiaZhenPhoneNode;
import com.welvozo.shequ.util.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 家政首页面
 */
public class EjiaZhenActivity extends BaseActivity implements View.OnClickListener,
		JsCallback.JsCallbackListener {

	private WebView mWebView = null;
	/**
	 * Message codes for handler; only PLAYCODESPLAYPAGE_PHONE is sent and handled in this class.
	 */
	final int PLAYCODESPLAYPAGE_HEADREFRESH = 0;
	final int PLAYCODESPLAYPAGE_PHONE = 1;
	JiaZhenPhoneNode mJiaZhenPhoneNode = new JiaZhenPhoneNode();
	/**
	 * Stays empty until handler decodes a phone response; OnCall builds its tel: URI from whatever
	 * it holds at that moment.
	 */
	String mstrCallPhone = "";
	/**
	 * This field and the five below are written only by OnJsMethod and read by the share and buy
	 * handlers.
	 */
	public String mstrTitle = "";
	public String mstrContent = "";
	public String mstrImgUrl = "";
	public String mstrRedirectUrl = "";
	public String mstrGoodID = "";
	public String mstrmstrPrice = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_ejiazhen, "家政", false, true);
		SetHeadLeft(R.drawable.back);
		SetHeadRight(R.drawable.right_sharebtn);

		initView();

	}

	private void initView() {
		// The response arrives later on the main thread through handler, so starting it before the
		// listeners are wired changes nothing for them.
		RequetPhone(PLAYCODESPLAYPAGE_PHONE);
		// 点击监听
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		// Kept disabled until OnJsMethod has received a full goods payload, so buying cannot start
		// with empty goods fields.
		findViewById(R.id.lijigoumai).setEnabled(false);
		findViewById(R.id.lijigoumai).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);

		// 加载编码
		mWebView = (WebView) findViewById(R.id.webview_main);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		// The page's calls to the object registered as "JsCallback" reach OnJsMethod through the
		// listener set here.
		JsCallback jsCallBack = new JsCallback(this);
		jsCallBack.SetJsCallbackListener(this);
		mWebView.addJavascriptInterface(jsCallBack, "JsCallback");

		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setOnLongClickListener(mOnLongClickListener);
		mWebView.loadUrl(String
				.format("http://community.example/shequ/index.php?m=hkjz&c=index&a=showhkjzindex"));
		WebSettings settings = mWebView.getSettings();
		settings.setSupportZoom(true);

	}

	/**
	 * 长按监听，屏蔽长按
	 * 
	 */
	View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returning true marks the long press as handled, so the WebView's own long-press
			// handling never runs.
			return true;
		}

	};

	WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			GlobApplication App = (GlobApplication) getApplicationContext();
			// A logged-out user gets SetInfo '0' and no getGoodsInf call, so this method never
			// asks the page for the data that enables buying.
			if (App.GetLoginInfo() == null) {
				mWebView.loadUrl("javascript:SetInfo('android', '0')");
			} else {
				mWebView.loadUrl("javascript:SetInfo('android', '1')");
				mWebView.loadUrl("javascript:getGoodsInf()");
			}
		}
	};

	@Override
	public void OnJsMethod(String strMsg) {
		try {
			JSONObject jsonObj = new JSONObject(strMsg);
			// title, thumb and des are checked, but jzid and price are read with getString, which
			// throws if a key is absent. In that case the catch below runs after the URL, image,
			// title and content are set, mstrGoodID and the price keep their old values, and the
			// buy button stays disabled.
			if (jsonObj.has("title") && jsonObj.has("thumb")
					&& jsonObj.has("des")) {
				String strRequestData = String.format("m=%s&c=%s&a=%s&share=1",
						"hkjz", "index", "showhkjzindex");
				mstrRedirectUrl = String.format("%s%s%s",
						"http://community.example/", "shequ/index.php?",
						strRequestData);
				mstrImgUrl = jsonObj.getString("thumb");
				mstrTitle = jsonObj.getString("title");
				mstrContent = jsonObj.getString("des");
				mstrGoodID = jsonObj.getString("jzid");
				mstrmstrPrice = jsonObj.getString("price");
				findViewById(R.id.lijigoumai).setEnabled(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Does the network call off the main thread and posts the raw response, which may be null, to
	 * handler with what set to iRefreshType.
	 */
	public void RequetPhone(final int iRefreshType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (null == App) {
					tips("用户基本信息获取失败");
				} else {
					String strResult = JiaZhenPhoneNode
							.Request(EjiaZhenActivity.this);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	void OnCall() {
		// Asks before dialling. ACTION_CALL places the call directly rather than opening the
		// dialer, which on Android requires the CALL_PHONE permission.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您是否允许拨打电话" + mstrCallPhone);
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.btn_star);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + mstrCallPhone));
						startActivity(intent);
						dialog.dismiss();
					}

				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_right: {
			GlobApplication App = (GlobApplication) getApplicationContext();
			// A user counts as logged in only when login info exists and strID is non-null,
			// non-empty and not "0". The share, call and buy cases repeat the same test.
			if (null != App.GetLoginInfo()
					&& null != App.GetLoginInfo().strID
					&& !"".equals(App.GetLoginInfo().strID)
					&& !"0".equals(App.GetLoginInfo().strID)) {// 已登录
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("title", mstrTitle);
				mBundle.putString("content", mstrContent);
				mBundle.putString("redirecturl", mstrRedirectUrl);
				mBundle.putString("imgurl", mstrImgUrl);
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, SharedActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_open, 0);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.phone: {
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (null != App.GetLoginInfo()
					&& null != App.GetLoginInfo().strID
					&& !"".equals(App.GetLoginInfo().strID)
					&& !"0".equals(App.GetLoginInfo().strID)) {// 已登录
				OnCall();
			} else {
				Toast.makeText(this, "亲！请先登录！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.lijigoumai: {
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (null != App.GetLoginInfo()
					&& null != App.GetLoginInfo().strID
					&& !"".equals(App.GetLoginInfo().strID)
					&& !"0".equals(App.GetLoginInfo().strID)) {// 已登录 立即购买
				Intent intent = new Intent();
				// Goods id and price go to the next screens through static fields, which keep
				// their values until overwritten. Only the title travels in the intent.
				YuYueEjiaZhenSuccessActivity.mstrid = mstrGoodID;
				YuYueEjiaZhenSuccessActivity.mstrPrice = mstrmstrPrice;
				intent.putExtra("YUYUEEJIAZHENG_GOODSNAME", mstrTitle);
				YuYueEjiaZhenActivity.YUYUEPRICE = mstrmstrPrice;
				intent.setClass(this, YuYueEjiaZhenActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "亲！请先登录！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}
			break;
		default:
			break;
		}
	};

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and can show Toasts and write fields.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PLAYCODESPLAYPAGE_PHONE: {
				// A null obj means the request produced no response at all, which is reported
				// differently from a response that fails to decode.
				if (null == msg.obj) {
					Toast.makeText(EjiaZhenActivity.this, "请求失败,请检查您的网络链接是否正常！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!mJiaZhenPhoneNode.DecodeJson((String) msg.obj)) {
					Toast.makeText(EjiaZhenActivity.this, "请求失败！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (true == mJiaZhenPhoneNode.DecodeJson((String) msg.obj)) {
					mstrCallPhone = mJiaZhenPhoneNode.mJiaZhenPhoneInfo.strData;
				}
			}
				break;
			default:
				break;
			}
			;
		};
	};
}
