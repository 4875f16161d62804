/*
 * Shows a repair-service screen made of a JavaScript-enabled WebView page and a top ad banner.
 * onCreate sets up the header, starts a two-second timer and calls InitController, which starts
 * the ad request on a worker thread and sets up the WebView with a JsCallback bridge. Both the
 * worker thread and the timer post to the one main-thread handler, told apart by message.what, and
 * a decoded ad list becomes banner pages whose taps go through Jump. When a page finishes loading,
 * it is told the login state, and share data sent back by the page opens SharedActivity or, when
 * logged out, LoginActivity.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.MrAdverNode;
import com.welvozo.shequ.util.JsCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MRWannengxiuActivity extends BaseActivity implements JsCallback.JsCallbackListener,
		ViewPagerLayout.OnViewPageClickListener {

	/**
	 * Message code for the first banner load; RequetMr(0) copies it into message.what and the
	 * handler's case 0 picks it up.
	 */
	final int PLAYCODESPLAYPAGE_HEADREFRESH = 0;

	MrAdverNode mMrAdverNode = null; // 广告list

	private WebView mWebView = null;
	
	int miTopIndex = 0;
	int mITopIndex = 0;
	
	Timer mTimer;
	/**
	 * Code for timer ticks; it differs from 0 so the handler can tell a tick from a request
	 * result.
	 */
	final int TIMER_BANNERSWITCH = 3;

	// 轮播图的定时器
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts a message and leaves any view work
			// to the handler.
			Message message = new Message();
			message.what = TIMER_BANNERSWITCH;
			handler.sendMessage(message);
		}
	};

	View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returning true marks the long press as handled, so the WebView does not go on to its
			// own long-press handling.
			return true;
		}
	};

	/** The Constant OSTYPE_ANDROID. */
	final private static String OSTYPE_ANDROID = "android";

	WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {

			GlobApplication App = (GlobApplication) getApplicationContext();

			// After every finished page load, SetInfo gets the platform string and '1' when login
			// info exists, or '0' when GetLoginInfo returns null.
			if (App.GetLoginInfo() == null) {
				mWebView.loadUrl("javascript:SetInfo('" + OSTYPE_ANDROID + "'," + " '0')");
			} else {
				mWebView.loadUrl("javascript:SetInfo('" + OSTYPE_ANDROID + "'," + " '1')");
			}
		}
	};

	/**
	 * 点击监听.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		/**
		 * click 回调.
		 * 
		 * @param v
		 *            被点击的View
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.callphone:
				GlobApplication App = (GlobApplication) getApplicationContext();

				// A strID that is null, empty or "0" counts as logged out; the user gets a toast
				// and LoginActivity, and otherwise goes to MRYuYueActivity.
				if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)
						|| "0".equals(App.GetLoginInfo().strID)) {
					Toast.makeText(MRWannengxiuActivity.this, "亲！请先登录！", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(MRWannengxiuActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(MRWannengxiuActivity.this, MRYuYueActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_right:
				// The right header button calls the page's getGoodsInf function; the page can
				// answer with share data, which reaches OnJsMethod.
				mWebView.loadUrl("javascript:getGoodsInf()");
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_wannengxiu, "修理", false, true);
		SetHeadLeft(R.drawable.back);
		SetHeadRight(R.drawable.right_sharebtn);

		// A daemon timer starts at once and fires every 2000 ms until onDestroy cancels it.
		mTimer = new Timer(true); // true:timer以后台线程运行 false：timer在前台运行
		mTimer.schedule(task, 0, 2000);
		InitController();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			// Cancelling stops further task runs, so no more ticks reach the handler after the
			// screen is destroyed.
			mTimer.cancel();
		}
		super.onDestroy();
	}

	void InitController() {
		// The request result comes back through the handler on this same main thread, so it is
		// handled only after onCreate returns and the views below are set up.
		RequetMr(0);
		findViewById(R.id.img_back).setOnClickListener(mClickListener);
		findViewById(R.id.callphone).setOnClickListener(mClickListener);
		findViewById(R.id.tv_right).setOnClickListener(mClickListener);

		mWebView = (WebView) findViewById(R.id.wb_wannengxiu);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		JsCallback jsCallBack = new JsCallback(this);
		jsCallBack.SetJsCallbackListener(this);
		// The bridge is added before loadUrl so the page's scripts can reach it under the name
		// "JsCallback" on this load.
		mWebView.addJavascriptInterface(jsCallBack, "JsCallback");
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setOnLongClickListener(mOnLongClickListener);
		mWebView.loadUrl(String.format("http://community.example/shequ/index.php?m=wnx&c=index&a=showwnxindex"));

		WebSettings settings = mWebView.getSettings();
		// Zoom is turned on after loading starts; it is a setting on the same WebView, so it also
		// covers this page.
		settings.setSupportZoom(true);
	}

	@Override
	public void OnJsMethod(String strMsg) {
		try {
			JSONObject jsonObj = new JSONObject(strMsg);
			// Only a message with title, thumb and des starts a share; any other JSON is ignored,
			// and malformed text ends in the catch with a printed stack trace.
			if (jsonObj.has("title") && jsonObj.has("thumb") && jsonObj.has("des")) {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// Uses the same logged-out rule as the call button and returns to LoginActivity
				// before any share data is built.
				if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)
						|| "0".equals(App.GetLoginInfo().strID)) {
					Intent intent = new Intent();
					intent.setClass(MRWannengxiuActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				
				// The share link reuses this page's query m=wnx&c=index&a=showwnxindex with
				// share=1 added, placed after a fixed prefix.
				String strRequestData = String.format("m=%s&c=%s&a=%s&share=1",
					"wnx", "index", "showwnxindex");
				String strRedirectUrl = String.format("%s%s%s", "http://community.example/", "shequ/index.php?",
						strRequestData);

				jsonObj.getString("thumb");
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				// SharedActivity gets the page's des under the key "content", while title and the
				// built link go under "title" and "redirecturl".
				mBundle.putString("title", jsonObj.getString("title"));
				mBundle.putString("content", jsonObj.getString("des"));
				mBundle.putString("redirecturl", strRedirectUrl);
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, SharedActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 显示Toast调试信息
	private void tips(String strTip) {
		if (this == null)
			return;
		Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		return;
	}

	public void RequetMr(final int iRefreshType) {
		// The request runs off the main thread, and iRefreshType becomes message.what so the
		// handler picks the matching branch.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					tips("用户基本信息获取失败");
					return;
				}
				// A null result is passed on as it is, and the handler's case 0 treats it as a
				// network failure.
				String strResult = MrAdverNode.Request(MRWannengxiuActivity.this);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				handler.sendMessage(message);
			}
		}).start();
	}

	/** The m top Image View list. */
	List<ImageView> mDotTopViewList;

	/** The view pager. */
	ViewPager mViewPageTop;

	@Override
	public void OnViewPageClick(Object tag) {
		// The tag is the MrAdversNodeInfo stored on the item when the banner was built, so the
		// cast gets back the tapped ad.
		MrAdverNode.MrAdversNodeInfo node = (MrAdverNode.MrAdversNodeInfo) tag;
		Jump(node.mstrTtype, node.mstrUrl, node.mstrTid, "");
	}

	void InitTopBanneraaa(Message msg) {
		MrAdverNode mrAdverNode = new MrAdverNode();
		// If decoding fails, the method returns and the banner keeps its current state and
		// visibility.
		if (!mrAdverNode.DecodeJson((String) msg.obj)) {
			return;
		}

		miTopIndex = 0;

		ViewPagerLayout viewPagerLayout = (ViewPagerLayout) findViewById(R.id.siguanjiaview);

		List<ViewPagerLayout.ViewPagerItem> itemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		// An empty ad list hides the banner, and otherwise each ad becomes one item with its
		// picture as the image source and the node itself as the tag.
		if (mrAdverNode.mAdversList.size() == 0) {
			((ViewPagerLayout) findViewById(R.id.siguanjiaview)).setVisibility(View.GONE);

		} else {
			for (int i = 0; i < mrAdverNode.mAdversList.size(); i++) {
				((ViewPagerLayout) findViewById(R.id.siguanjiaview)).setVisibility(View.VISIBLE);
				MrAdverNode.MrAdversNodeInfo node = mrAdverNode.mAdversList.get(i);
				// A new ViewPagerLayout is created only to build the inner ViewPagerItem, and the
				// on-screen layout receives the items through AddItem.
				ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
				String imgUlr = node.mstrPic;
				item.strImgSrc = imgUlr;
				item.Tag = node;
				itemList.add(item);
			}

			viewPagerLayout.SetDotInfo(R.drawable.normal, R.drawable.focused);
			// The layout is given dot drawables and a 3000 ms auto-change interval, then all items
			// in list order.
			viewPagerLayout.SetAutoChange(3000);
			viewPagerLayout.AddItem(itemList);

			viewPagerLayout.SetOnViewPageClickListener(this);
		}
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
	 * for messages from both the worker thread and the timer.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null result means the request failed, so the user sees a network error toast
				// and the banner is hidden.
				if (msg.obj == null) {
					Toast.makeText(MRWannengxiuActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					((ViewPagerLayout) findViewById(R.id.siguanjiaview)).setVisibility(View.GONE);
				} else {
					InitTopBanneraaa(msg);

					if (mDotTopViewList != null && mDotTopViewList.size() > 0) {
						mDotTopViewList.get(0).setBackgroundResource(R.drawable.focused);
					}
				}
				break;

			case TIMER_BANNERSWITCH:
				if (msg.obj != null && mMrAdverNode != null && mMrAdverNode.mAdversList.size() > 0) {
					mViewPageTop.setCurrentItem(mITopIndex++ % mMrAdverNode.mAdversList.size());
				}
				break;
			}
		}
	};

	/**
	 * 按 ttype 跳转，ttype 为 1 时用浏览器打开链接地址.
	 * 
	 * @param strTtype
	 * @param strUrl
	 * @param strId
	 * @param data
	 */
	public void Jump(String strTtype, String strUrl, String strId, Object data) {
		Intent browserIntent;
		// strTtype must be a decimal integer string, or parseInt throws NumberFormatException;
		// type 1 opens strUrl in whatever app handles ACTION_VIEW, and types 0 and 2 do nothing.
		switch (Integer.parseInt(strTtype)) {
		case 0:
			break;
		case 1: // 链接地址
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
			startActivity(browserIntent);
			break;
		case 2:

		}

	}

}
