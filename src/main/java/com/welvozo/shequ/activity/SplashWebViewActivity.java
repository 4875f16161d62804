/*
 * Shows the web page whose address the caller puts into the static mstrUrl before starting this
 * screen. The page title becomes the header title. A load error shows a toast and hides the web
 * view. The back key and the header's back image step back through web history before leaving the
 * screen. A small popup menu sets the text zoom to 70, 100 or 150 percent.
 */
package com.welvozo.shequ.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

public class SplashWebViewActivity extends BaseActivity implements View.OnClickListener{
	public static String mstrUrl="";
	
	WebView mWebView;
	WebSettings mWebSettings;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_njnewscontent);
		InitController();
	}
	
	public void InitController(){
		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.njerelativelayout2)).setVisibility(View.GONE);
		WebViewContent();
	}
	
	public void WebViewContent(){ 
			//加载需要显示的网页 
			mWebView = (WebView) findViewById(R.id.wv_nj); 
			//设置Web视图 
			mWebView.setBackgroundColor(Color.parseColor("#ebebeb")); 
			// A WebView keeps only the last client set, so the client set below replaces this one.
			mWebView.setWebViewClient(new WebViewClient(){ 
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
			}); 
			
			mWebSettings = mWebView.getSettings();
			//进行网页字符集设置
			mWebSettings.setDefaultTextEncodingName("UTF-8");
			//允许JavaScript调用
			mWebSettings.setJavaScriptEnabled(true);
			
			mWebView.setWebViewClient(new WebViewClient() {
		        @Override
		        public void onReceivedError(WebView view, int errorCode,
		                String description, String failingUrl) {
		        	Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络...",
		        			Toast.LENGTH_SHORT).show();
		        	((WebView)findViewById(R.id.wv_nj)).setVisibility(View.GONE);
		        }
		    });
			
			WebChromeClient wvcc = new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					((HeadView)findViewById(R.id.headview)).SetTitle(title);
				}
			};
			mWebView.setWebChromeClient(wvcc);
			// A cached copy is used whenever one exists, even if expired; the network is used
			// otherwise.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
			// URLs shorter than the scheme prefix are compared whole
			String url = mstrUrl.length() >= 7 ? mstrUrl.substring(0, 7) : mstrUrl;
			if("http://".equals(url) || mstrUrl.startsWith("https://")){
				
			}else{
				mstrUrl = "http://"+mstrUrl;     
			}
			mWebView.loadUrl(mstrUrl); 
	}
	
	/**
	 * Returns true only when it went back one page, so callers know the back action was used up.
	 */
	boolean OnBack(){
		boolean bBack = false;
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			bBack = true;
		}
		
		return bBack;
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK && OnBack()) { 
			return true; 
		} 
		return super.onKeyDown(keyCode, event); 
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// super.onClick runs here and again at the end, except when img_back steps back in history
		// and returns early.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_right:
			FontPopupMenu();
			break;
		case R.id.img_font_small:
			// Zoom values are percentages of normal text size; each choice also closes the popup.
			mWebSettings.setTextZoom(70);
			mPopupMenu.dismiss();
			break;
		case R.id.img_font_medium:
			mWebSettings.setTextZoom(100);
			mPopupMenu.dismiss();
			break;
		case R.id.img_font_big:
			mWebSettings.setTextZoom(150);
			mPopupMenu.dismiss();
			break;
		case R.id.img_back:
			if (OnBack()) {
				return;
			}
			break;
		}
		super.onClick(v);
	}
	
	PopupWindow mPopupMenu;
	@SuppressLint("NewApi")
	private void FontPopupMenu() {
		// The popup is built on first use and reused after that.
		if (mPopupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.set_font, null);
			((LinearLayout) v.findViewById(R.id.rl_toumdu)).getBackground()
					.setAlpha(50);
			((RelativeLayout) v.findViewById(R.id.img_font_small))
					.setOnClickListener(this);
			((RelativeLayout) v.findViewById(R.id.img_font_medium))
					.setOnClickListener(this);
			((RelativeLayout) v.findViewById(R.id.img_font_big))
					.setOnClickListener(this);
			// The size comes from the screen: 1/7 of its width by 1/3 of its height, so 1080 by
			// 1920 pixels gives 154 by 640.
			mPopupMenu = new PopupWindow(v, getApplication().getResources()
					.getDisplayMetrics().widthPixels * 1 / 7, getApplication()
					.getResources().getDisplayMetrics().heightPixels / 3, true);
		}
		// The background drawable, focus and outside-touch settings let a tap outside close the
		// popup.
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
		mPopupMenu.update();
		int[] location = new int[2];
		((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);
		// Places the popup's right edge at the left edge of tv_right, with its top level with
		// tv_right's top.
		mPopupMenu.showAtLocation(((TextView) findViewById(R.id.tv_right)), 0,
				location[0] - mPopupMenu.getWidth(), location[1]);
	}
}
