/*
 * Shows one news article in a WebView and lets the user change its text size, like it, share it or
 * open its comments. onCreate starts a background fetch of the article details. The reply comes
 * back through mHandler, and a successful decode of it calls InitController, which fills the like
 * and comment counts and attaches the click listeners. Likes follow the same thread-then-handler
 * path. Static fields are shared with the list and comment screens: position, result code and
 * change flags go back to the list, and the id and comment text go to the comment screen.
 */
package com.welvozo.shequ.activity.nanjingeye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.NanJinXinWenNode;
import com.welvozo.shequ.node.NewsViewJsonNode;
import com.welvozo.shequ.util.ToastUtil;

@SuppressLint("NewApi")
public class NanJingXinWenContentActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Article id from the "id" extra; it keys the page URL, the detail request, the like request
	 * and the comment screen.
	 */
	public String mstrNewId = "";
	NewsViewJsonNode mNewsViewJsonNode = new NewsViewJsonNode();
	private WebSettings mWebSettings;
	public static final int NEWSVIEW_REQUEST = 1;
	public static final int NEWVIEW_REQUEST = 2;
	/**
	 * Used as the result code on every way back to the list screen, not as a request code.
	 */
	public static int miNJERequestCode = 0;// 返回的结果码
	/**
	 * Returned in the "Position" extra so the caller knows which list row to update.
	 */
	public static int miPosition = 0;// 返回的位置
	private PopupWindow mPopupMenu;
	public static boolean blisAddComment = false;// 是否添加评论
	public static boolean blisAddzan = false;// 是否添加点赞

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views get no listeners here; they are wired only after the detail reply decodes.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_njnewscontent);
		mstrNewId = getIntent().getStringExtra("id");
		RequestNewsView();
	}

	public void InitController() {
		// Static reference so the comment screen can reach this instance, for example to call
		// CommentCount.
		CommentActivity.mContent = this;
		WebViewContent();
		((HeadView) findViewById(R.id.headview)).SetTitle("正文");
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
		//返回
		((HeadView) findViewById(R.id.headview))
				.SetRightImg(R.drawable.t);
		((HeadView) findViewById(R.id.headview))
				.SetRightOnClickListener(this);
		//设置字体大小
		TextView txv_zan = (TextView) findViewById(R.id.txt_njc_zan);
		// Only the count from the decoded details is shown here; OnZanAck later derives its new
		// value from this same stored string.
		txv_zan.setText(mNewsViewJsonNode.mNews.strZan);// 取出已有点赞数
		((LinearLayout) findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
		//点赞
		((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setOnClickListener(this);
		//分享
		((LinearLayout) findViewById(R.id.l_njc_you)).setOnClickListener(this);
		//评论
		TextView txv_content = (TextView) findViewById(R.id.txt_my_meg);
		txv_content.setText(mNewsViewJsonNode.mNews.strComment);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();

		JPushInterface.onPause(this);
	}
	
	/**
	 * In-page links load inside the same WebView. A load error hides the WebView and shows a toast
	 * instead of an error page.
	 */
	public void WebViewContent() {
		((WebView) findViewById(R.id.wv_nj)).setWebViewClient(new WebViewClient() {

			// 断网或网络连接错误时显示的内容
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络...",
						Toast.LENGTH_SHORT).show();
				WebView webview = (WebView) findViewById(R.id.wv_nj);
				webview.setVisibility(View.GONE);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebView myWebView = (WebView) findViewById(R.id.wv_nj);
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		String wb_url = String.format(
				"http://news.example/public/newsnj/newsview?key=%s",
				mstrNewId);
		((WebView) findViewById(R.id.wv_nj)).loadUrl(wb_url);

		mWebSettings = ((WebView) findViewById(R.id.wv_nj)).getSettings();
		mWebSettings.setSupportZoom(true);
		// The text size starts at 100 percent, the same value as the medium choice in the font
		// popup.
		mWebSettings.setTextZoom(100);// 正常字体的大小
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// With a pending comment, only the comment text is returned and the list screen's comment
		// flag is set; otherwise only the like count goes back.
		case R.id.img_back:// 返回按钮的监听
			if (blisAddComment) {
				Intent intent = new Intent();
				intent.putExtra("Coment",
						((TextView) findViewById(R.id.txt_my_meg)).getText()
								.toString());
				NanJingEyeActivity.mblAddComment = true;
				intent.putExtra("Position", miPosition);
				setResult(miNJERequestCode, intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan))
						.getText().toString());
				intent.putExtra("Position", miPosition);
				setResult(miNJERequestCode, intent);
				finish();
			}

			// finish() does not return early, so the comment flag is still cleared for the next
			// article.
			blisAddComment = false;
			break;

		// These three ids exist only inside the font popup, so mPopupMenu has already been built
		// when they fire.
		case R.id.img_font_small:// 小字体的监听
			mWebSettings.setTextZoom(70);// 小号的字体
			mPopupMenu.dismiss();
			break;
		case R.id.img_font_medium:// 中字体的监听
			mWebSettings.setTextZoom(100);// 正常字体的大小
			mPopupMenu.dismiss();
			break;
		case R.id.img_font_big:// 大字体的监听
			mWebSettings.setTextZoom(150);// 大号的字体
			mPopupMenu.dismiss();
			break;

		case R.id.tv_right:// 设置字体大小
			FontPopupMenu();
			break;

		// Each of the three bottom buttons highlights itself and resets the other two to the base
		// color.
		case R.id.l_njc_center_fx2:// 分享
			((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
			((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));

			GlobApplication App6 = (GlobApplication) this.getApplicationContext();
			if (App6.isLogin()) {
				String strPiclittle, StrRedirectUrl;
				// A relative image path is prefixed with the site root; a value already starting
				// with "http" is used as is.
				if (mNewsViewJsonNode.mNews.strPiclittle.startsWith("http")) {
					strPiclittle = mNewsViewJsonNode.mNews.strPiclittle;
				}
				else {
					strPiclittle = String.format("%s%s", "http://news.example/public/",
							mNewsViewJsonNode.mNews.strPiclittle);
				}
				String strRedirectUrl=String.format("newsnj/newsview?key=%s", mstrNewId);
				StrRedirectUrl = String.format("%s%s", "http://news.example/public/", strRedirectUrl);
				Intent zfIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("title", mNewsViewJsonNode.mNews.strTitle);
				mBundle.putString("content", mNewsViewJsonNode.mNews.strInfo);
				mBundle.putString("imgurl", strPiclittle);
				mBundle.putString("redirecturl", StrRedirectUrl);
				zfIntent.putExtras(mBundle);
				zfIntent.setClass(this, SharedActivity.class);
				startActivity(zfIntent);
				overridePendingTransition(R.anim.activity_open, 0);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.l_njc_you:// 进入评论
			((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
			((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#68ccf1"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
			// The comment screen reads its article id and current comment text from these static
			// fields, so they must be set before it starts.
			CommentActivity.mstrNid = mstrNewId;
			CommentActivity.mstrComment=((TextView) findViewById(R.id.txt_my_meg)).getText()
            .toString();
			CommentActivity.mblNanJingYan=true;
			Intent comment = new Intent(this, CommentActivity.class);
			this.startActivity(comment);
			break;
		case R.id.l_njc_zuo://点赞
			((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#68ccf1"));
			((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));

			GlobApplication App5 = (GlobApplication) this.getApplicationContext();
			// Liking needs a logged-in user; otherwise the login screen opens and no request is
			// sent.
			if (App5.isLogin()) {
				Request();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The network call runs off the UI thread, and its raw reply is posted as message 1 for
	 * OnZanAck.
	 */
	public void Request() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = NanJinXinWenNode.Requst(
						NanJingXinWenContentActivity.this,
						App.GetLoginInfo().strID, mstrNewId);
				Message message = new Message();
				message.obj = strRequest;
				message.what = 1;
				mHandler.sendMessage(message);
			}
		}).start();

	}
	
	/**
	 * The details are fetched on a worker thread and posted as message 2. A null reply is dropped
	 * by the handler, so the screen then gets no listeners.
	 */
	public void RequestNewsView() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = NewsViewJsonNode.Requst(
						NanJingXinWenContentActivity.this, mstrNewId);
				Message message = new Message();
				message.obj = strRequest;
				message.what = 2;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created during activity construction, so messages are handled on the main thread, where the
	 * views can be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);// 此处可以更新UI
			if (msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				OnZanAck(msg);
				break;
			case 2:
				OnRequestNewsViewAck(msg);
				break;
			}
		}
	};

	/**
	 * Error 11 opens the login prompt and error 1 shows "already liked"; both still reach the
	 * block below. Any other failure shows "request failed" and returns.
	 */
	void OnZanAck(Message msg) {
		NanJinXinWenNode Node = new NanJinXinWenNode();
		if (Node.DecodeJson((String) msg.obj) == false) {
			if (Node.iErrorCode == 11) {
				ToastUtil.initPopupLogion(this);
			} else if (Node.iErrorCode == 1) {
				Toast.makeText(this, "已经赞过...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
		try {
			// The reply is decoded a second time, and the count updates only if this decode
			// succeeds.
			if (Node.DecodeJson((String) msg.obj)) {
				// The new count is the loaded count plus one, e.g. "12" gives "13". A non-numeric
				// count throws NumberFormatException, which is caught, so the text stays
				// unchanged.
				String ZanContent = ""
						+ (Integer.parseInt(mNewsViewJsonNode.mNews.strZan) + 1);
				TextView txv_zan = (TextView) findViewById(R.id.txt_njc_zan);
				txv_zan.setText(ZanContent);
				// Both branches mark the list's like flag; they differ only in whether the toast
				// mentions earned points.
				if (Node.iScore > 0) {
					Toast.makeText(
							this,
							"点赞成功,恭喜您获得" + Node.iScore + "个积分！",
							Toast.LENGTH_SHORT).show();
					NanJingEyeActivity.mblAddZan = true;// 更新点赞
					blisAddzan = false;
				}

				else {
					Toast.makeText(this, "点赞成功！", Toast.LENGTH_SHORT).show();
					NanJingEyeActivity.mblAddZan = true;// 更新点赞
					blisAddzan = false;
				}
			}

			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * A failed decode leaves the screen with only its layout: no page, counts or listeners.
	 */
	void OnRequestNewsViewAck(Message msg) {
		if (mNewsViewJsonNode.DecodeJson((String) msg.obj)) {

			InitController();
		}
	}

	@SuppressLint("NewApi")
	private void FontPopupMenu() {

		// The popup is built once and reused. Its width is 1/7 of the screen and its height 1/3,
		// in integer pixels, e.g. 1080x1920 gives 154x640.
		if (mPopupMenu == null) { // 自定义布局 参数一：自定义布局 参数二：宽 参数三：高 参数四：可否获取焦点(true一般用来自定义弹窗)

			View v = ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.set_font, null);
			((LinearLayout)v.findViewById(R.id.rl_toumdu)).getBackground().setAlpha(50);
			
			((RelativeLayout)v.findViewById(R.id.img_font_small)).setOnClickListener(this);

			((RelativeLayout)v.findViewById(R.id.img_font_medium)).setOnClickListener(this);

			((RelativeLayout)v.findViewById(R.id.img_font_big)).setOnClickListener(this);
			mPopupMenu = new PopupWindow(v, getApplication().getResources().getDisplayMetrics().widthPixels
					* 1 / 7, getApplication().getResources().getDisplayMetrics().heightPixels/3, true);

		}
		// A background drawable is set so outside touches close the popup.
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
		mPopupMenu.update();

		int[] location = new int[2];
		((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);// 取得按钮在屏幕中的位置
		// The x position is the button's left edge minus the popup width, so the popup sits just
		// left of the button.
		mPopupMenu.showAtLocation(((TextView) findViewById(R.id.tv_right)), Gravity.NO_GRAVITY,
				location[0] - mPopupMenu.getWidth(), location[1]);// popupWindow显示在右上按钮的左侧，与按钮顶部对齐

	}

	/**
	 * Replaces the comment count shown in the bottom bar with the given text.
	 */
	public void CommentCount(String CommentCount) {
		TextView txv_content = (TextView) findViewById(R.id.txt_my_meg);
		txv_content.setText(CommentCount);
	}

	/**
	 * 对设备返回键的响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts; key repeats are ignored. Both the comment and like
		// texts are returned with the position.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText()
					.toString());
			intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan))
					.getText().toString());
			intent.putExtra("Position", miPosition);
			setResult(miNJERequestCode, intent);
			finish();
		}
		// False is returned for every key, including back after finish() has been called.
		return false;
	}
	
}
