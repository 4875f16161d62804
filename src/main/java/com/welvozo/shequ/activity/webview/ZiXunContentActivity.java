/*
 * Shows one news article in a WebView, loaded by the id from the launching intent, with a bottom
 * bar for liking, sharing and commenting. A like is sent on a worker thread, and mHandler shows
 * the outcome and raises the shown like count. A comment tap fills ZiXunCommentActivity's static
 * fields with this screen, the id and the shown count, then starts it; on Back it writes the new
 * count through CommentCount(String). A popup next to the header's right button sets the WebView
 * text size.
 */
package com.welvozo.shequ.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.ZiXunZanNode;

public class ZiXunContentActivity extends Activity implements OnClickListener {

	/**
	 * Id from the "id" extra, used in the page URL, the like request and the comment screen.
	 */
	public String mstrNewid = "";
	/**
	 * Like and comment counts as text, shown in InitController; a successful like displays
	 * mstrZanContent plus one.
	 */
	public static String mstrZanContent = "0";
	public static String mstrCommentContent = "0";
	WebSettings mWebSettings;
	private PopupWindow mPopupMenu;
	private static TextView mCommentText;
	private static String mstrCommentCount;
	/**
	 * Share data read when the share button is tapped; these fields must be set before this screen
	 * is launched.
	 */
	public static String mstrTitle = "";
	public static String mstrInfoStr = "";
	public static String mstrPicUrl = "";
	public static String mstrRedirectUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_njnewscontent);

		InitController();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to JPush; the two calls are kept paired in onResume and
		// onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void InitController() {

		// If the extra is missing this is null, and the URL ends in "key=null".
		mstrNewid = getIntent().getStringExtra("id");

		((HeadView) findViewById(R.id.headview)).SetTitle("正文");
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.t);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
		// Loads the article before the bar's counts and listeners are set.
		WebViewContent();
		mCommentText = (TextView) findViewById(R.id.txt_my_meg);
		((TextView) findViewById(R.id.txt_njc_zan)).setText(mstrZanContent);
		((LinearLayout) findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.l_njc_center_fx2))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.l_njc_you)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_my_meg))
				.setText(mstrCommentContent);
	}

	/**
	 * Sets up the WebView before loading. Every link opens inside this WebView, because the client
	 * loads it and returns true. A load error hides the WebView and shows a toast.
	 */
	public void WebViewContent() {

		((WebView) findViewById(R.id.wv_nj))
				.setWebViewClient(new WebViewClient() {

					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {

						Toast.makeText(getApplicationContext(),
								"网络连接失败 ,请连接网络...", Toast.LENGTH_SHORT).show();
						((WebView) findViewById(R.id.wv_nj))
								.setVisibility(android.view.View.GONE);

					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
		((WebView) findViewById(R.id.wv_nj)).getSettings()
				.setDefaultTextEncodingName("UTF-8");
		((WebView) findViewById(R.id.wv_nj)).loadUrl(String
				.format("http://portal.example/public/tophint/newsview?key="
						+ mstrNewid));
		mWebSettings = ((WebView) findViewById(R.id.wv_nj)).getSettings();

		mWebSettings.setSupportZoom(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// The three size buttons exist only in the popup, so mPopupMenu is already built when
		// these cases run; each size is applied, then the popup is closed.
		case R.id.img_font_small:
			mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
			mPopupMenu.dismiss();
			break;
		case R.id.img_font_medium:
			mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
			mPopupMenu.dismiss();
			break;
		case R.id.img_font_big:
			mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
			mPopupMenu.dismiss();
			break;

		case R.id.tv_right:
			FontPopupMenu();
			break;
		// Each bar button marks itself with #68ccf1 and resets the other two to #00adec.
		case R.id.l_njc_zuo:
			((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#68ccf1"));
			((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
			// Liking requires login; otherwise the login screen opens and nothing is sent.
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				Request();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.l_njc_center_fx2:
			((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
			((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));
			// Sharing requires login and passes the four static share fields to SharedActivity.
			GlobApplication App2 = (GlobApplication) getApplicationContext();
			if (App2.isLogin()) {
				Intent zfIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("title", mstrTitle);
				mBundle.putString("content", mstrInfoStr);
				mBundle.putString("imgurl", mstrPicUrl);
				mBundle.putString("redirecturl", mstrRedirectUrl);
				zfIntent.putExtras(mBundle);
				zfIntent.setClass(this, SharedActivity.class);

				startActivity(zfIntent);
				overridePendingTransition(R.anim.activity_open, 0);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.l_njc_you:
			((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
			((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#68ccf1"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
			// The comment screen reads these static fields in its InitController, so they must be
			// set before startActivity.
			ZiXunCommentActivity.mstrNid = mstrNewid;
			ZiXunCommentActivity.mstrComment = ((TextView) findViewById(R.id.txt_my_meg))
					.getText().toString();
			ZiXunCommentActivity.mContext = this;
			Intent comment = new Intent(this, ZiXunCommentActivity.class);
			startActivity(comment);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the popup once and reuses it. It is sized to a ninth of the screen width and a
	 * quarter of the height, so 120 x 480 px on a 1080 x 1920 screen. It opens with its right edge
	 * at the left edge of tv_right; with tv_right at x 960, the popup starts at x 840.
	 */
	@SuppressLint("NewApi")
	private void FontPopupMenu() {

		if (mPopupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.set_font, null);

			LinearLayout pLayout = (LinearLayout) v
					.findViewById(R.id.rl_toumdu);
			// Alpha 50 out of 255 leaves the popup background mostly transparent.
			pLayout.getBackground().setAlpha(50);

			RelativeLayout likeLayout = (RelativeLayout) v
					.findViewById(R.id.img_font_small);
			likeLayout.setOnClickListener(this);
			RelativeLayout sfascLayout = (RelativeLayout) v
					.findViewById(R.id.img_font_medium);
			sfascLayout.setOnClickListener(this);
			RelativeLayout shouchangLayout = (RelativeLayout) v
					.findViewById(R.id.img_font_big);
			shouchangLayout.setOnClickListener(this);

			mPopupMenu = new PopupWindow(
					v,
					(getApplication().getResources().getDisplayMetrics().widthPixels * 1) / 9,
					(getApplication().getResources().getDisplayMetrics().heightPixels / 4),
					true);
		}
		// A background drawable is set so that outside touches can dismiss the popup.
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
		mPopupMenu.update();

		int[] location = new int[2];// 本语句位于showAtLocation方法之前
		((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);
		mPopupMenu.showAtLocation((TextView) findViewById(R.id.tv_right),
				Gravity.NO_GRAVITY,
				location[0] - mPopupMenu.getWidth(),
				location[1]);

	}

	/**
	 * Always shows mstrZanContent plus one.
	 */
	public void Zan() {
		((TextView) findViewById(R.id.txt_njc_zan)).setText(""
				+ (Integer.parseInt(mstrZanContent) + 1));
	}

	public static void CommentCount() {
		mCommentText.setText(""
				+ (Integer.parseInt(mstrCommentCount) + 1));
	}

	/**
	 * Sends the like request off the main thread; Message.what is left at 0 because mHandler
	 * handles only like replies.
	 */
	public void Request() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = ZiXunZanNode.Request(ZiXunContentActivity.this,App.GetLoginInfo().strID,mstrNewid);
				message.obj = strRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ZiXunZanNode Node = new ZiXunZanNode();
			// Any reply that does not decode as success is reported as already liked.
			if (Node.DecodeJson((String) msg.obj)) {
				Toast.makeText(ZiXunContentActivity.this.getApplication(),
						"点赞成功...", Toast.LENGTH_SHORT).show();
				Zan();
			} else {
				Toast.makeText(ZiXunContentActivity.this.getApplication(),
						"已经赞过...", Toast.LENGTH_SHORT).show();

			}
		}

	};

	/**
	 * Called by ZiXunCommentActivity on Back with its running comment count.
	 */
	public void CommentCount(String CommentCount) {
		((TextView) findViewById(R.id.txt_my_meg)).setText(CommentCount);
	}
}
