/*
 * Shows one notice as a web page, loaded by the intent's "id", with a bottom bar for like, share
 * and comment and a popup for choosing font size. Like and share first check the login state and
 * open the login screen if needed. Otherwise they run a network call on a background thread and
 * post the reply string to mHandler. mHandler sorts replies by their "what" code and hands them to
 * DianZan or Shard on the UI thread. Static fields carry the like count, comment count and list
 * position in from outside, and leaving by back icon or back key returns the current counts and
 * position through setResult.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import android.annotation.SuppressLint;
import android.app.Service;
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
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.GongGaoFenXiangNode;
import com.welvozo.shequ.node.GongGaoZanNode;

/**
 * 公告正文类
 * 
 *
 */
public class GongGaoContentActivity extends BaseActivity {
	/**
	 * Static start value for the like text; Zan parses it as an int, so it must hold a number
	 * string.
	 */
	public  static String mstrZanContent="0";//正文点赞总数
	public static String mstrCommentContent="0";//正文评论总数
	public static String mstrRedirectUrl="";//链接
	/**
	 * Never changed here; it is returned under "Position" so the caller can find which list row to
	 * update.
	 */
	public static int miPosition=0;
	/**
	 * Static so that the static CommentCount can reach it; it holds the view of the most recently
	 * created instance.
	 */
	private  static TextView mCommentText;
	/**
	 * These two codes are the message "what" values that mHandler uses to tell a like reply from a
	 * share reply.
	 */
	public static final int NEWSZAN_REQUEST=1;
	public static final int NEWSHARE_REQUEST=2;
	WebSettings mWebSettings;
	private PopupWindow mPopupMenu;//PopupWindow对象
	private String mstrCommentCount;//记录评论数
	String mstrNewid="";//新闻id	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_njnewscontent);
		InitController();
	}
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	public void InitController(){
		mstrNewid=getIntent().getStringExtra("id");
		// Built from the same id as the loaded page; Shard later passes it to the share screen as
		// "redirecturl".
		mstrRedirectUrl="http://community.example/public/hint/newsview?key="+mstrNewid;
		mCommentText=(TextView)findViewById(R.id.txt_my_meg);//评论		
		//标题
		((HeadView)findViewById(R.id.headview)).SetTitle("正文");//设置标题	
		//返回
		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);	
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(this);
		 //字体大小
		((HeadView)findViewById(R.id.headview)).SetRightImg(R.drawable.t);		
		((HeadView)findViewById(R.id.headview)).SetRightOnClickListener(this);
		 
		WebViewContent();
		((TextView)findViewById(R.id.txt_njc_zan)).setText(mstrZanContent);//赞
		//赞
		((LinearLayout)findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
		//分享
		((LinearLayout)findViewById(R.id.l_njc_center_fx2)).setOnClickListener(this);
		//说两句
		((LinearLayout)findViewById(R.id.l_njc_you)).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_my_meg)).setText(mstrCommentContent);//评论数
	}
	
	/**
	 * 加载网页资源
	 */
	public void WebViewContent(){
		  ((WebView)findViewById(R.id.wv_nj)).setWebViewClient(new WebViewClient(){
			  // On a load error the web view is hidden, and nothing in this class makes it visible
			  // again.
			  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络...", Toast.LENGTH_SHORT).show();
					((WebView)findViewById(R.id.wv_nj)).setVisibility(View.GONE);
			    }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the screen instead of handing the URL to another app.
				view.loadUrl(url);
				return true;
			}			    
		    });
		  ((WebView)findViewById(R.id.wv_nj)).getSettings().setDefaultTextEncodingName("UTF-8");
		  ((WebView)findViewById(R.id.wv_nj)).loadUrl(String.format("http://community.example/public/hint/newsview?key="+mstrNewid));
		  // The settings are kept in a field because the font-size cases in onClick change the
		  // text size through them later.
		  mWebSettings=((WebView)findViewById(R.id.wv_nj)).getSettings();
		  mWebSettings.setSupportZoom(true);//双击，放大镜		 
	}

	/*(non-Javadoc)
	 * @see com.welvozo.shequ.base.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// One handler serves the header, the bottom bar and the font popup, which registers this
		// activity as its listener.
		switch (v.getId()) {
		case R.id.img_back:{//返回  
			// The result carries the counts as currently displayed, so a like made on this screen
			// reaches the caller.
			Intent mIntent=new Intent();
			mIntent.putExtra("Coment",((TextView)findViewById(R.id.txt_my_meg)).getText().toString());
			mIntent.putExtra("Zan",((TextView)findViewById(R.id.txt_njc_zan)).getText().toString());
			mIntent.putExtra("Position",miPosition);
			// The result code is the value held by NanJingXinWenContentActivity.miNJERequestCode,
			// not a standard result constant.
			setResult(NanJingXinWenContentActivity.miNJERequestCode,mIntent);//携带评论数
			finish();
			break;
		}
		// These ids exist only inside the popup, so mPopupMenu has already been built by
		// FontPopupMenu when they arrive.
		case R.id.img_font_small://小 
			mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
			mPopupMenu.dismiss();
			break;
		case R.id.img_font_medium://中
			mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
			mPopupMenu.dismiss();	
			break;
		case R.id.img_font_big://大
			mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
			mPopupMenu.dismiss();
			break;
	 	 // Each bottom-bar tap paints the tapped item in the lighter blue and the other two in the
	 	 // darker blue.
	 	 case R.id.l_njc_center_fx2:{//分享	
	 			((LinearLayout)findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
		 		((LinearLayout)findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
		 		((LinearLayout)findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));
		 		GlobApplication App=(GlobApplication)getApplicationContext();
		 		// When not logged in, only the login screen opens; the share is not retried
		 		// afterwards, so the user must tap again.
		 		if (App.isLogin()) {
		 			RequestShare();
					
				}else {
					Intent intent=new Intent(this,LoginActivity.class);
					startActivity(intent);
				}
	 		 break;		
	 	 }
			 
	 	 case R.id.tv_right://字体	
	 		 FontPopupMenu();
	 		 break;	
	    case R.id.l_njc_you:{//说两句
	 		((LinearLayout)findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
	 		((LinearLayout)findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#68ccf1"));
	 		((LinearLayout)findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
	 		
	 		  // The id and the displayed comment count go to the comment screen through its static
	 		  // fields; the intent carries no extras.
	 		  GongGaoComentActivity.mstrNid=mstrNewid;
	 		  mstrCommentCount=((TextView)findViewById(R.id.txt_my_meg)).getText().toString();
	 		  GongGaoComentActivity.mstrComment=mstrCommentCount;
	 		  Intent mIntentComent=new Intent(this,GongGaoComentActivity.class);
	 		  startActivity(mIntentComent);
	 		  break;
	    }
	 					 
	    case R.id.l_njc_zuo:{	 
	 		((LinearLayout)findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#68ccf1"));
	 		((LinearLayout)findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
	 		((LinearLayout)findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
	 		 GlobApplication App=(GlobApplication)getApplicationContext();
	 		 if (App.isLogin()) {
	 			Request();
			 }else {
				 Intent intent=new Intent(this,LoginActivity.class);
				 startActivity(intent);
			 }
	 		break;
	    }
		}
		 	
	}
	
	/**
	 * 实现字体大小
	 */
 
	  @SuppressLint("NewApi")
		private void FontPopupMenu(){
			////初始化渲染popupMenu
			  if (mPopupMenu == null) {
			  // The popup is inflated once and reused; later calls only reposition and show it.
			  LayoutInflater inflater = (LayoutInflater) this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			  View v = inflater.inflate(R.layout.set_font, null);
			  ((LinearLayout)v.findViewById(R.id.rl_toumdu)).getBackground().setAlpha(50);//透明度 	//v 弹出的对象	
			  ((RelativeLayout)v.findViewById(R.id.img_font_small)).setOnClickListener(this);
			  ((RelativeLayout)v.findViewById(R.id.img_font_medium)).setOnClickListener(this);
			  ((RelativeLayout)v.findViewById(R.id.img_font_big)).setOnClickListener(this);	
			  // The size depends on the screen: on 1080x1920 the popup is 1080*1/7 = 154 px wide
			  // (integer division) and 1920/3 = 640 px tall.
			  mPopupMenu = new PopupWindow(v, (getApplication().getResources().getDisplayMetrics().widthPixels)*1/7, (getApplication().getResources().getDisplayMetrics().heightPixels)/3, true);//宽高
			   
	   }
			  
		 /*****设置获取位置
		    *@param background 设置背景
		    *@Param focusable 设置焦点
		    *@Param outSide 获取位置
		    *@Param showAtLocation 位于根Acitvity的位置	      
		    *	    	   */
		    	                  mPopupMenu.setBackgroundDrawable(new BitmapDrawable());  
								  // Focusable and outside-touchable, together with the background
								  // drawable set just above, let a touch outside the popup close
								  // it.
								  mPopupMenu.setFocusable(true);				 
								  mPopupMenu.setOutsideTouchable(true);
								  mPopupMenu.update();//刷新
								  //获取位置 
				                  int[] location = new int[2];
								   ((TextView)findViewById(R.id.tv_right)).getLocationOnScreen(location);
			                // The x position is the font button's left edge minus the popup width,
			                // so the popup opens directly left of the button, aligned with its
			                // top.
			                mPopupMenu.showAtLocation(((TextView)findViewById(R.id.tv_right)), Gravity.NO_GRAVITY, location[0]-mPopupMenu.getWidth(), location[1]);
				  
				  

				
		      }
		 
			/*
			 * 实现赞位置
			 * 
			 */
			public void Zan(){
				// The count starts from the static start value, not from the shown text: a start
				// of "5" displays "6" after a like.
				int iZanCount=Integer.parseInt(mstrZanContent);
				++iZanCount;
				((TextView)findViewById(R.id.txt_njc_zan)).setText(""+iZanCount);
			}
			/*
			 * 网络访问
			 * 
			 */
			public void Request(){
				//新启一个线程
						new Thread(new Runnable(){
							public void run() {	
								// Runs off the UI thread: it sends the logged-in user's id and the
								// notice id, then posts the raw reply so that DianZan handles it
								// on the UI thread.
								Message message = new Message();
								 GlobApplication App=(GlobApplication)getApplicationContext(); 
								String strRequest;
								strRequest=GongGaoZanNode.Request(GongGaoContentActivity.this,App.GetLoginInfo().strID,mstrNewid);							
								message.obj =strRequest;
								message.what =NEWSZAN_REQUEST;
								mHandler.sendMessage(message);
							}
						}).start();
					}
			/**
			 * 分享
			 * 
			 */
			public void RequestShare(){
	     				 // Unlike the like request, the share request sends only the notice id.
	     				 new Thread(new Runnable() {
							public void run() {	
								Message message = new Message();
								 String strRequest;
								strRequest=GongGaoFenXiangNode.Request(GongGaoContentActivity.this, mstrNewid);							
								message.obj =strRequest;
								message.what =NEWSHARE_REQUEST;
								mHandler.sendMessage(message);
							}
						}).start();
					}
					
					/**
					 * Created with the activity on the main thread, so handleMessage runs there
					 * and may touch views.
					 */
					Handler mHandler=new Handler(){
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {		
							case NEWSHARE_REQUEST:
								Shard(msg);
								break;						
							case NEWSZAN_REQUEST:
								DianZan(msg);
								break;
					  		}
						}						
					};
			/**
			 * 分享处理
			 */
			void Shard(Message msg){
				    // Nothing happens if decoding fails. Otherwise a relative image path such as
				    // "a.jpg" gets the site's public prefix, while a value starting with "http" is
				    // passed unchanged.
				    GongGaoFenXiangNode Node=new GongGaoFenXiangNode();
					if(Node.DecodeJson((String)msg.obj)){
						Intent zfIntent=new Intent();
				    	Bundle mBundle = new Bundle();
				    	mBundle.putString("title", Node.ShareNode.strTitle);
				    	mBundle.putString("content",Node.ShareNode.strInfo);
						if(Node.ShareNode.strPiclittle.startsWith("http")){//如果包含http
							mBundle.putString("imgurl", Node.ShareNode.strPiclittle);
						}else{//如果不包，就配接上前部
							mBundle.putString("imgurl", "http://community.example/public/"+Node.ShareNode.strPiclittle);
						}				    	
				    	mBundle.putString("redirecturl",mstrRedirectUrl);
				    	zfIntent.putExtras(mBundle);
					 	zfIntent.setClass(this, SharedActivity.class);
						startActivity(zfIntent);
						overridePendingTransition(R.anim.activity_open, 0);
					}
			}
	    /**
		 * 赞成功处理
		 */
			void DianZan(Message msg){
				// A failed decode is reported as already liked. On success the score decides which
				// toast appears, and Zan updates the count.
				GongGaoZanNode Node=new GongGaoZanNode();
				if(Node.DecodeJson((String)msg.obj)){
					((LinearLayout)findViewById(R.id.l_njc_zuo)).setFocusable(true);
					if(Node.miScore>0){
						Toast.makeText(getApplication(), "点赞成功,恭喜你获得"+Node.miScore+"个积分！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplication(), "点赞成功...", Toast.LENGTH_SHORT).show();
					}
					Zan();
				}else{
					Toast.makeText(getApplication(), "已经赞过...", Toast.LENGTH_SHORT).show();
					((LinearLayout)findViewById(R.id.l_njc_zuo)).setFocusable(false);
				}
			}
			
		   //手动调整评论数
			public static void  CommentCount(String CommentCount){ 
				// Requires that onCreate has run at least once; before that mCommentText is null.
				mCommentText.setText(CommentCount);
			}	
			
			public boolean onKeyDown(int keyCode, KeyEvent event)  {//监听物理按键
				// Only the first back event counts, not auto-repeats; it returns the same result
				// as the back icon. False is returned for every key.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)  {			
					Intent intent=new Intent();
					intent.putExtra("Coment",((TextView)findViewById(R.id.txt_my_meg)).getText().toString());
					intent.putExtra("Zan",((TextView)findViewById(R.id.txt_njc_zan)).getText().toString());
					intent.putExtra("Position",miPosition);
					setResult(NanJingXinWenContentActivity.miNJERequestCode,intent);//携带评论数							
					finish(); 
				} 
				return false; 
			}	 
}
