/*
 * Shows one green-home article and its like, share, comment and font-size controls. onCreate reads
 * the "id" extra and FxRequest fetches the article on a background thread, posting the reply to
 * mHandler as CONTEN. FenXiang then decodes it into mHuanBaoJiaNode, calls initView to wire the
 * header and bottom bar and load the article page into the WebView, and fills the comment and like
 * counts. Liking goes Requests → mHandler (ZNEWSMY) → IsZan. Both the back arrow and the back key
 * return the displayed comment and like counts with miPosition under result code
 * mihuanbjRequestCode.
 */
package com.welvozo.shequ.activity.greenhome;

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

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.GreenHomeZanNode;
import com.welvozo.shequ.node.HuanBaoJiaNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 绿色家园
 * 
 */
public class GreenHomeCountActivity extends BaseActivity implements
		OnClickListener {
	private WebSettings mWebSettings;
	/**
	 * What value of the content reply; it equals ZANNUM (1), while ZNEWSMY (0) marks the like
	 * reply.
	 */
	private final int CONTEN = 1;
	/**
	 * 评论完成返回给列表评论数
	 */
	public static int miPosition = 0;
	/**
	 * Article id from the "id" extra, used by the content request, the like request, the WebView
	 * page and the share link.
	 */
	public String mstrNewId = "";
	/**
	 * Static code handed to setResult on back; this class never assigns it.
	 */
	public static int mihuanbjRequestCode = 0;// 评论标识
	final int ZNEWSMY = 0;
	final int ZANNUM = 1;
	/**
	 * Filled by FenXiang; share and like read mContentsList.get(0), so they depend on a successful
	 * decode first.
	 */
	HuanBaoJiaNode mHuanBaoJiaNode = new HuanBaoJiaNode();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_greenhomecontent, "正文", false, true);
		mstrNewId = getIntent().getStringExtra("id");
		// Only the fetch starts here; listeners and the WebView are set up later in FenXiang.
		FxRequest();
	}

	/**
	 * Called only from FenXiang after the content decodes, so the bottom-bar buttons have no
	 * listeners until then.
	 */
	private void initView() {
		WebViewContent();
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(clickListener);
		((HeadView) findViewById(R.id.headview)).SetTitle("正文");
		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.t);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
		((LinearLayout) findViewById(R.id.l_njc_zuo))
				.setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.l_njc_center_fx2))
				.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_right))
				.setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.l_njc_you))
				.setOnClickListener(clickListener);
	}

	/**
	 * 内容
	 */
	public void WebViewContent() {

		((WebView) findViewById(R.id.wv_nj)).setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the WebView is hidden and only the toast remains.
				Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络...",
						Toast.LENGTH_SHORT).show();
				((WebView) findViewById(R.id.wv_nj)).setVisibility(View.GONE);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens inside this WebView; returning true tells the WebView the load
				// is already handled.
				view.loadUrl(url);
				return true;
			}
		});
		((WebView) findViewById(R.id.wv_nj)).getSettings().setDefaultTextEncodingName("UTF-8");
		((WebView) findViewById(R.id.wv_nj)).loadUrl(String.format(
				"http://community.example/shequ/index.php?m=sqcomment&c=index&a=myshow&id=%s",
				mstrNewId));

		// Kept in a field so the font-size popup can change the text size later.
		mWebSettings = ((WebView) findViewById(R.id.wv_nj)).getSettings();

		// 设置字体
		mWebSettings.setSupportZoom(true);
		// LARGER is the starting size and is the same size as the popup's medium choice.
		mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 赞
			case R.id.l_njc_zuo:
			//	 判定未登录则跳转到登录界面
			     GlobApplication	App = (GlobApplication)getApplicationContext();
			     // Logged in means strID is non-null, non-empty and not "0"; otherwise the login
			     // screen opens. The highlight below runs in both cases.
			     if (App.GetLoginInfo().strID !=null && !"".equals(App.GetLoginInfo().strID) && !"0".equals(App.GetLoginInfo().strID)){
			    	 Requests();	
			     }else {
			    	 Intent mintlogin = new Intent(GreenHomeCountActivity.this,LoginActivity.class);
			    	 startActivity(mintlogin);
			     }
			     ((LinearLayout) findViewById(R.id.l_njc_zuo))
							.setBackgroundColor(Color.parseColor("#68ccf1"));
					((LinearLayout) findViewById(R.id.l_njc_you))
							.setBackgroundColor(Color.parseColor("#00adec"));
					((LinearLayout) findViewById(R.id.l_njc_center_fx2))
							.setBackgroundColor(Color.parseColor("#00adec"));
					// The tapped button is highlighted #68ccf1 and the other two are reset to
					// #00adec; share and comment do the same.
					break;
					// 分享

				case R.id.l_njc_center_fx2:
					String imgUlr = "";
					// A thumbnail starting with "http" is used as is; any other value is prefixed
					// with the site's public/ path, e.g. "a/b.jpg" becomes public/a/b.jpg on that
					// host.
					if (mHuanBaoJiaNode.mContentsList.get(0).strThumb.startsWith("http")) {
						imgUlr = mHuanBaoJiaNode.mContentsList.get(0).strThumb;
					} else {
						imgUlr = String.format("%s%s", "http://community.example/public/",
								mHuanBaoJiaNode.mContentsList.get(0).strThumb);
					}
					// The shared link is the same page the WebView shows.
					String strRedirectUrl = String.format("http://community.example/shequ/index.php?m=sqcomment&c=index&a=myshow&id=%s", 
							mstrNewId);
					
					((LinearLayout) findViewById(R.id.l_njc_zuo))
					.setBackgroundColor(Color.parseColor("#00adec"));
					((LinearLayout) findViewById(R.id.l_njc_you))
							.setBackgroundColor(Color.parseColor("#00adec"));
					((LinearLayout) findViewById(R.id.l_njc_center_fx2))
					.setBackgroundColor(Color.parseColor("#68ccf1"));
					
					Intent zfIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("title", mHuanBaoJiaNode.mContentsList.get(0).strTitle);
					mBundle.putString("content", mHuanBaoJiaNode.mContentsList.get(0).strContent);
					mBundle.putString("imgurl", imgUlr);
					mBundle.putString("redirecturl", strRedirectUrl);
					zfIntent.putExtras(mBundle);
					zfIntent.setClass(GreenHomeCountActivity.this,SharedActivity.class);
					startActivity(zfIntent);
					// Share screen slides in with activity_open and no exit animation for this
					// screen.
					overridePendingTransition(R.anim.activity_open, 0);
					break;
				case R.id.tv_right:

					initFontPM();

					break;
				case R.id.l_njc_you:
					((LinearLayout) findViewById(R.id.l_njc_zuo))
							.setBackgroundColor(Color.parseColor("#00adec"));
					((LinearLayout) findViewById(R.id.l_njc_you))
							.setBackgroundColor(Color.parseColor("#68ccf1"));
					((LinearLayout) findViewById(R.id.l_njc_center_fx2))
							.setBackgroundColor(Color.parseColor("#00adec"));
					// CommentGreenHomeActivity gets its inputs through these static fields, set
					// before startActivity since the Intent carries no extras.
					CommentGreenHomeActivity.mstrNid =mstrNewId ;
					CommentGreenHomeActivity.mstrContent = ((TextView) findViewById(R.id.txt_my_meg)).getText().toString();
					CommentGreenHomeActivity.mContent = GreenHomeCountActivity.this;
				
					Intent comment = new Intent(GreenHomeCountActivity.this,CommentGreenHomeActivity.class);
					GreenHomeCountActivity.this.startActivity(comment);
					
					break;
				case R.id.img_back:
					// Same result as onKeyDown: the displayed comment and like texts plus
					// miPosition.
					Intent intent = new Intent();
					  intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
					  intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
					  intent.putExtra("Position", miPosition);
					  setResult(mihuanbjRequestCode, intent);
					 finish();
					 break;
				case R.id.img_font_small:
					mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
					mPopupWindow.dismiss();
					break;
				case R.id.img_font_medium:
					mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
					mPopupWindow.dismiss();
					break;
				case R.id.img_font_big:
					mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
					mPopupWindow.dismiss();
					break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Header right-image taps only reach the base class.
		super.onClick(v);

	}

	
	/**
	 * Built once by initFontPM and reused on later taps.
	 */
	private PopupWindow mPopupWindow;

	// 字体
	private void initFontPM() {
		// Inflated only on the first call; later calls just show the existing popup.
		if (mPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getApplication()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vzhifu = mLayoutInflater.inflate(R.layout.set_font, null);
			((LinearLayout) vzhifu.findViewById(R.id.rl_toumdu))
					.getBackground().setAlpha(50);
			((RelativeLayout) vzhifu.findViewById(R.id.img_font_small))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
							mPopupWindow.dismiss();
						}
					});
			((RelativeLayout) vzhifu.findViewById(R.id.img_font_medium))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
							mPopupWindow.dismiss();
						}
					});
			((RelativeLayout) vzhifu.findViewById(R.id.img_font_big))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
							mPopupWindow.dismiss();
						}
					});

			// One sixth of the screen width by one quarter of its height, e.g. 1080×1920 gives
			// 180×480; true makes it focusable.
			mPopupWindow = new PopupWindow(vzhifu,  
					getApplication().getResources().getDisplayMetrics().widthPixels * 1 / 6,
					getApplication().getResources().getDisplayMetrics().heightPixels / 4, true);
		}
		// A background drawable is set so touches outside the popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		// 获取控件在屏幕上位置
		int[] location = new int[2];
		((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);

		// x is the button's left edge minus the popup width, so the popup opens just left of
		// tv_right, level with its top.
		mPopupWindow
				.showAtLocation((TextView) findViewById(R.id.tv_right),
						Gravity.NO_GRAVITY, 
						location[0] - mPopupWindow.getWidth(), 
						location[1]);
	}
	
	/**
	 * 赞 请求
	 */
	public void Requests() {
        // The network call runs off the UI thread. Its result goes to mHandler with what ZNEWSMY.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	GlobApplication	App = (GlobApplication)getApplicationContext();
				// Uses the logged-in user's strID, which the like click checked before calling.
				String strRequest = GreenHomeZanNode.Requests(GreenHomeCountActivity.this
						,mstrNewId,App.GetLoginInfo().strID);
                Message message = new Message();
                message.what = ZNEWSMY;
                message.obj = strRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

	// 处理赞请求(0)与内容请求(1)的结果
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ZNEWSMY:
				// A null reply is ignored without any message.
				if (msg.obj != null) {
					IsZan(msg);
				}
				break;
			case CONTEN:
				if (msg.obj != null) {
					FenXiang(msg);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 内容网络获取
	 * */
	public void FxRequest() {
		// Runs on a background thread; the raw reply goes to mHandler as CONTEN.
		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication applicationContext = (GlobApplication) getApplicationContext();
				String strRequest = HuanBaoJiaNode.Request(
	         			GreenHomeCountActivity.this, mstrNewId);
				Message message = new Message();
				message.what = CONTEN;
				message.obj = strRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Only a successful decode shows anything; on failure the page stays empty and buttons stay
	 * unwired.
	 */
	private void FenXiang(Message msg) {
		if (mHuanBaoJiaNode.DecodeJson((String) msg.obj)) {
			initView();
			((TextView) findViewById(R.id.txt_my_meg)).setText(mHuanBaoJiaNode.mContentsList.get(0).strCommentNum);
			((TextView) findViewById(R.id.txt_njc_zan)).setText(mHuanBaoJiaNode.mContentsList.get(0).strZannum);
		}
	}
	/**
	 * Error code "0" shows the server message and sets the like text to the stored strZannum plus
	 * one, e.g. "12" becomes 13; "1" only shows the message; "11" opens the login popup; other
	 * codes do nothing.
	 */
	void IsZan(Message msg) {
		if (this != null){
			GreenHomeZanNode s = new GreenHomeZanNode();

			if (!s.DecodeJson((String) msg.obj)) {
				Toast.makeText(getApplicationContext(), "请求失败",
						Toast.LENGTH_SHORT).show();
			} else if (s.mstrErrorCode.equals("0")) {
				// The new count is derived from the stored value, not the displayed one, so
				// repeated likes keep showing the same number.
				Toast.makeText(this, s.mstrMsg, Toast.LENGTH_SHORT).show();
			
				((TextView) findViewById(R.id.txt_njc_zan)).setText(""+ (Integer.parseInt(
                      mHuanBaoJiaNode.mContentsList.get(0).strZannum) + 1));

			} else if (s.mstrErrorCode.equals("1")) {
				Toast.makeText(this, s.mstrMsg, Toast.LENGTH_SHORT).show();
			}else if (s.mstrErrorCode.equals("11")) {
				ToastUtil.initPopupLogion(this);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event sends the result and finishes; repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			  intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
			  intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
			  intent.putExtra("Position", miPosition);
			  setResult(mihuanbjRequestCode, intent);
			 finish();
		}
		// Returns false for every key, including the handled back press.
		return false;
	}
	/**
	 * Replaces the comment-count text that the back result later reads.
	 */
	public void CommentCount(String CommentCount) {
		((TextView) findViewById(R.id.txt_my_meg)).setText(CommentCount);
	}
	
}
