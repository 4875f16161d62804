/*
 * Shows a web page in a WebView and links it to native screens. When a page finishes loading, the
 * login state is pushed into it through a JavaScript SetInfo call. Each resume starts background
 * requests, and their JSON replies reach the main-thread handler, which sets two flags: mbRegister
 * and mbFromSchool. The page calls back through JsCallback with a pipe-separated message, and
 * OnJsMethod uses the first field and those flags to pick the activity to open. Until the handler
 * has set them, both flags read false.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.TaiKongZhongZiLoginNode;
import com.welvozo.shequ.node.TkzzIsShowSchoolNode;
import com.welvozo.shequ.util.JsCallback;

public class SpaceSeedPlanActivity extends BaseActivity implements JsCallback.JsCallbackListener{

	WebView				  mWebView = null;
	
	/**
	 * Used as Message.what so the shared handler can tell which request a reply belongs to.
	 */
	final int  TAIKONGZHONGZI_LOGIN = 0;
	final int  TKZZ_ISXIANSHISCHOOL = 1;
	
	/**
	 * Becomes true only when the school reply has error code 0 and type 0, and nothing sets it
	 * back to false; once true, onResume stops asking again.
	 */
	boolean mbFromSchool = false;
	
	//判断地址是否是太空中子的用户
	boolean mbRegister = false;
	
	OnLongClickListener mOnLongClickListener = new OnLongClickListener(){
		@Override
		public boolean onLongClick(View view) {
			// Returning true consumes the long press, so the WebView's default long-press handling
			// does not run.
			return true;
		}
	};
	
	WebViewClient mWebViewClient = new WebViewClient(){
		@Override
		public void onPageFinished(WebView view, String url) {
			GlobApplication App = (GlobApplication ) getApplicationContext();
			// The page gets '0' when there is no login info and '1' otherwise, after every page
			// load, including navigations inside the WebView.
			if(App.GetLoginInfo() == null){
				//未登陆
				mWebView.loadUrl("javascript:SetInfo('android', '0')");
			}
			else{
				//已经登录
				mWebView.loadUrl("javascript:SetInfo('android', '1')");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_spaceseedplan, "太空种苗计划", false, true);
		initView();
	};
	
	@Override
	protected void onResume() {
		super.onResume();                                                      
		// The requests repeat on every resume until their flag turns true, so coming back from a
		// login screen tries again.
		if (mbRegister == false) {
			RequetLoginTaiKongZhingZi(TAIKONGZHONGZI_LOGIN);
		}
		
		if (mbFromSchool == false) {
			RequetIsSchool(TKZZ_ISXIANSHISCHOOL);
		}
	}
	
	
	private void initView() {
		SetHeadLeft(R.drawable.back);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		
		mWebView = (WebView)findViewById(R.id.wb_spaceplane);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());

		// This activity receives the page's calls through OnJsMethod; the page reaches the object
		// under the name "JsCallback".
		JsCallback jsCallBack = new JsCallback(this);
		jsCallBack.SetJsCallbackListener(this);
		
		mWebView.addJavascriptInterface(jsCallBack, "JsCallback");
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setOnLongClickListener(mOnLongClickListener);
	
		// The clients and the bridge are attached before this load, so the first onPageFinished
		// already sends SetInfo.
		mWebView.loadUrl(String.format("http://wesq.example/shequ/index.php?m=goods&c=index&a=seed"));
		WebSettings settings = mWebView.getSettings();
		settings.setSupportZoom(true);
		

	}
	
	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Does the network call on a new thread and hands the raw string to the handler, which runs on
	 * the main thread and may touch views and fields.
	 */
	public void RequetIsSchool( final int iRefreshType){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GlobApplication App = (GlobApplication ) getApplicationContext();

				if(App == null){
					tips("用户基本信息获取失败");
					return;
				}
				
				String strResult = TkzzIsShowSchoolNode.Request(SpaceSeedPlanActivity.this, App.GetLoginInfo().strTcode);
				
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	public void RequetLoginTaiKongZhingZi(final int iRefreshType)
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GlobApplication App = (GlobApplication ) getApplicationContext();

				if(App == null){
					Toast.makeText(SpaceSeedPlanActivity.this, "用户基本信息获取失败", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Sends the account, name and code from the current login info; the reply is
				// decoded in the TAIKONGZHONGZI_LOGIN case.
				String strResult = TaiKongZhongZiLoginNode.Request(SpaceSeedPlanActivity.this, 
																   App.GetLoginInfo().strAccount, 
																   App.GetLoginInfo().strTname,
																   App.GetLoginInfo().strTcode);
				
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	
	private OnClickListener clickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.img_back:
					finish();
					break;
			}
		}
	};
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// A null result from either request gets the same network error toast, and no flag
			// changes.
			if (msg.obj == null) {
				Toast.makeText(SpaceSeedPlanActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
			}
			else {
				switch (msg.what) {
				case TAIKONGZHONGZI_LOGIN:
				{
					GlobApplication App = (GlobApplication ) getApplicationContext();

					if(App == null){
						Toast.makeText(SpaceSeedPlanActivity.this, "用户基本信息获取失败", Toast.LENGTH_SHORT).show();
						return;
					}
					
					TaiKongZhongZiLoginNode  kongZhongZiLoginNode = new TaiKongZhongZiLoginNode();
					kongZhongZiLoginNode.DecodeJson((String) msg.obj);
					
					// Any non-zero error code leaves mbRegister false, so the next resume repeats
					// the login request.
					if ( kongZhongZiLoginNode.miErrorCode == 0) {
						mbRegister = true;
					}else {
						mbRegister = false;
					}
				}
					break;
					
				case TKZZ_ISXIANSHISCHOOL:
				{

					if (msg.obj == null) {
						Toast.makeText(SpaceSeedPlanActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
						return;
					}
					
					TkzzIsShowSchoolNode node = new TkzzIsShowSchoolNode();
					// If decoding fails, nothing happens and mbFromSchool keeps its value.
					if (!node.DecodeJson((String) msg.obj)) {
					} else {
						if (node.mTkzzIsShowSchoolInfo.miErrcode == 0) {
							if (node.mTkzzIsShowSchoolInfo.miType == 0) {
								mbFromSchool = true;
							}
						}
					}
					
				}	//end of case TKZZ_ISXIANSHISCHOOL
					break;
					
				default:
					break;
				}
			}
		}
	};	
	
	
	@Override
	public void OnJsMethod(String strMsg) {
		System.out.println(strMsg);
		// split takes a regex, so the pipe is escaped; for example "我要参与|A" gives ["我要参与", "A"].
		String[] strArray = strMsg.split("\\|");
		
		if (strArray[0].equals("活动介绍")) {
		
			
		} else if (strArray[0].equals("我要记录")) {
			{	
				GlobApplication App = (GlobApplication ) getApplicationContext();
				// The user counts as logged in only when strID is non-null, non-empty and not "0";
				// in every other case LoginActivity opens.
				if (App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID)) {
					if (!"0".equals(App.GetLoginInfo().strID)) {
						
						// A registered user goes to SpaceSeedActivity with the school flag; anyone
						// else goes to TaiKongZhongZiLoaginActivity first.
						if (mbRegister) {
							Intent intent = new Intent();
							intent.putExtra("SPACESEED_FROMSCHOOL", mbFromSchool);
							intent.setClass(SpaceSeedPlanActivity.this, SpaceSeedActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(SpaceSeedPlanActivity.this, TaiKongZhongZiLoaginActivity.class);
							startActivity(intent);
						}
					
					} else {
						Intent intent1 = new Intent(SpaceSeedPlanActivity.this, LoginActivity.class);
						startActivity(intent1);
						
					}
				} else {
					Intent intent1 = new Intent(SpaceSeedPlanActivity.this, LoginActivity.class);
					startActivity(intent1);
				}
			}
		} else if (strArray[0].equals("我要参与")) {
			Intent intent = new Intent(SpaceSeedPlanActivity.this, BianLiShopActivity.class);
			// The item name is passed on only when the message has exactly two fields; "我要参与"
			// alone or three fields opens the shop without it.
			if (strArray.length == 2) {
				intent.putExtra("AILEIHUO_ITEMNAME", strArray[1]);
				System.out.println("---------->AILEIHUO_ITEMNAME" + strArray[1]);
			}
			startActivity(intent);
		} else if (strArray[0].equals("我要点赞")) {
			// Opens SpaceSeedZanActivity with no extras and no login check.
			Intent intent = new Intent(SpaceSeedPlanActivity.this, SpaceSeedZanActivity.class);
			startActivity(intent);
		}
	}
	
}
