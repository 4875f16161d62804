/*
 * Shows a product detail screen: a WebView page for the product id passed in the intent, plus
 * bottom contact and buy buttons whose look and clickability depend on product info fetched on a
 * background thread. onCreate reads the title and id, then InitController wires the views and
 * builds the page URL. Each onResume refetches the info and reloads the page. The worker thread
 * posts the raw response to mHandler, which decodes it into mNode, the shared state later read by
 * the call dialog, the share action and the buy click.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.SiGuanJiaShouYeNode;

public class ShangPinXiangQingActivity extends BaseActivity implements View.OnClickListener {

	// 参数属性名
	public static String SHANGPINXIANGQING_ID = "SHANGPINXIANGQING_ID";
	public static String TITLE = "title";

	// 网页加载控件
	private WebView mWebView = null;
	// 上个页面传来的属性值
	int miGid = 0;
	/**
	 * Built once in InitController and loaded again on every onResume.
	 */
	String mstrUrl;

	/**
	 * The message code for product-info results; the handler acts on no other value.
	 */
	final int REQUEST_SHANGPINXINXI = 0;

	// 商品信息
	SiGuanJiaShouYeNode mNode = new SiGuanJiaShouYeNode();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra(TITLE);
		if (TextUtils.isEmpty(title)) {
			// Fallback header text when the caller passes no title or an empty one.
			title = "商品详情";
		}
		// 初始化底板xml
		SetBodyView(R.layout.activity_shangpinxiangqing, title, false, true);
		// 右上角分享按钮
		SetHeadRight(R.drawable.right_sharebtn);

		miGid = getIntent().getIntExtra(SHANGPINXIANGQING_ID, -1);

		// Must follow SetBodyView, because InitController looks up views inside that layout.
		InitController();
	}

	// 处理商品信息请求结果
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A null response is ignored, leaving both buttons grey and unclickable as
			// InitController set them.
			if (msg.obj != null) {
				switch (msg.what) {
				case REQUEST_SHANGPINXINXI:
					if (mNode.DecodeJson((String) msg.obj)) {
						// An empty or missing hotline keeps the phone button grey with no
						// listener, so tapping it does nothing.
						if (mNode.mGuanJiaShouYe.strHotLine == null || mNode.mGuanJiaShouYe.strHotLine.length() == 0) {
							findViewById(R.id.phone).setBackgroundResource(R.drawable.huisezhifupic);
						} else {
							findViewById(R.id.phone).setBackgroundResource(R.drawable.querenxiadanpic);
							findViewById(R.id.phone).setOnClickListener(ShangPinXiangQingActivity.this);
						}
						// Buy is enabled only with iDnum > 0; when iIscrazy is 2, iType picks the
						// state, e.g. iDnum 5, iIscrazy 2, iType 3 gives a grey button labelled
						// 已结束 with no listener, and an iType outside 1 to 3 leaves the button as
						// it was.
						if (mNode.mGuanJiaShouYe.iDnum > 0) {
							if (mNode.mGuanJiaShouYe.iIscrazy == 2) {
								if (mNode.mGuanJiaShouYe.iType == 1) {
									findViewById(R.id.lijigoumai).setBackgroundResource(R.drawable.huisezhifupic);
									((TextView) findViewById(R.id.tv_maizhuangtai)).setText("未开始");
								} else if (mNode.mGuanJiaShouYe.iType == 2) {
									findViewById(R.id.lijigoumai).setOnClickListener(ShangPinXiangQingActivity.this);
									findViewById(R.id.lijigoumai).setBackgroundResource(R.drawable.querenxiadanpic);
								} else if (mNode.mGuanJiaShouYe.iType == 3) {
									findViewById(R.id.lijigoumai).setBackgroundResource(R.drawable.huisezhifupic);
									((TextView) findViewById(R.id.tv_maizhuangtai)).setText("已结束");
								}
							} else {
								findViewById(R.id.lijigoumai).setOnClickListener(ShangPinXiangQingActivity.this);
								findViewById(R.id.lijigoumai).setBackgroundResource(R.drawable.querenxiadanpic);
							}

						} else {
							findViewById(R.id.lijigoumai).setBackgroundResource(R.drawable.huisezhifupic);
						}
					}
					break;
				}
			}
		}
	};

	// 初始化控件
	void InitController() {
		// Both buttons start grey and without listeners until the first info result arrives.
		findViewById(R.id.phone).setBackgroundResource(R.drawable.huisezhifupic);
		findViewById(R.id.lijigoumai).setBackgroundResource(R.drawable.huisezhifupic);
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		// 网页加载控件
		mWebView = (WebView) findViewById(R.id.webview_main);
		// 设置WebView属性，能够执行Javascript脚本
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript must be on for the SetInfo calls made in onPageFinished.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());

		mWebView.setWebViewClient(mWebViewClient);
		// Consumes every long press so the WebView's default long-press handling never starts.
		mWebView.setOnLongClickListener(mOnLongClickListener);
		// 拼接商品详情页地址
		String strRequestData = String.format("?m=%s&c=%s&a=%s&gid=%d", "goods", "index", "myshow", miGid);
		mstrUrl = String.format("%s%s", "http://community.example/shequ/index.php", strRequestData);
	}

	/**
	 * 页面加载完成后通知网页登录状态
	 */
	WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			GlobApplication App = (GlobApplication) getApplicationContext();
			// Runs after every finished load, including links followed inside the page, passing
			// '1' when login info exists and '0' otherwise.
			if (App.GetLoginInfo() == null) {
				mWebView.loadUrl("javascript:SetInfo('android', '0')");
			} else {
				mWebView.loadUrl("javascript:SetInfo('android', '1')");
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching and reloading on each resume lets the buttons and the page's login flag
		// reflect changes made on the login or order screens.
		RequetShangPinXinXi(REQUEST_SHANGPINXINXI);
		mWebView.loadUrl(mstrUrl);
	}

	/** 请求商品信息 */
	public void RequetShangPinXinXi(final int iRefreshType) {
		// The request runs off the main thread and hands its result back through mHandler, since
		// views may only be changed on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 发送请求
				String strResult = SiGuanJiaShouYeNode.Request(ShangPinXiangQingActivity.this, "goods", "index",
						"get_inf_by_gid", miGid);
				// 封装消息，发送消息
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 网页控件长点击事件处理
	 */
	View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returning true marks the long press as handled.
			return true;
		}
	};

	/**
	 * 控件点击事件处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_back: // 返回按钮
			finish();
			break;
		case R.id.tv_right: // 分享商品
			ShareShangPin();
			break;

		case R.id.phone: // 联系客服
			OnCall();
			break;
		case R.id.lijigoumai: // 立即购买
			GlobApplication App = (GlobApplication) getApplicationContext();
			// Counts as logged in only when login info exists and strID is neither null, empty nor
			// "0"; ShareShangPin uses the same test.
			if (App.GetLoginInfo() != null && App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID)
					&& !"0".equals(App.GetLoginInfo().strID)) {
				App = (GlobApplication) getApplicationContext();
				// Hands the decoded product node to the order screen through the application under
				// this key.
				App.SetActivityIntent("SCHUANGJIANDINGDAN_INFO", mNode);
				Intent intent = new Intent();
				// 跳转到创建订单页面
				intent.setClass(this, SChuangJianDingDanActivity.class);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent();
				// 跳转到登录页面
				intent.setClass(this, LoginActivity.class);
				this.startActivity(intent);
				Toast.makeText(this, "亲，您还没有登录哦！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	void OnCall() {
		// 设置alert对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(ShangPinXiangQingActivity.this);
		builder.setMessage("您是否允许拨打电话" + mNode.mGuanJiaShouYe.strHotLine + "?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.btn_star);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL dials at once without showing the dialer, so the user confirms in
				// this dialog first; Android requires the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + mNode.mGuanJiaShouYe.strHotLine));
				startActivity(intent);

				dialog.dismiss();
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	// 分享商品
	void ShareShangPin() {
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App.GetLoginInfo() != null && App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID)
				&& !"0".equals(App.GetLoginInfo().strID)) {
			// Uses iGid from the decoded node rather than miGid and adds share=1; the leading ?
			// comes from the base piece joined on the next line.
			String strRequestData = String.format("m=%s&c=%s&a=%s&gid=%d&share=1", "goods", "index", "myshow",
					mNode.mGuanJiaShouYe.iGid);
			String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/", "shequ/index.php?",
					strRequestData);

			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("title", mNode.mGuanJiaShouYe.strGname);
			mBundle.putString("content", mNode.mGuanJiaShouYe.strDetail);
			mBundle.putString("imgurl", mNode.mGuanJiaShouYe.strThumb);
			mBundle.putString("redirecturl", mStrRedirectUrl);
			mIntent.putExtras(mBundle);
			mIntent.setClass(this, SharedActivity.class);
			this.startActivity(mIntent);
			// Plays a custom enter animation and no exit animation.
			overridePendingTransition(R.anim.activity_open, 0);
		} else {
			Intent intent = new Intent();
			// 跳转到登录页面
			intent.setClass(this, LoginActivity.class);
			// Unlike the buy path, no toast is shown here before opening the login screen.
			this.startActivity(intent);
		}
	}

}
