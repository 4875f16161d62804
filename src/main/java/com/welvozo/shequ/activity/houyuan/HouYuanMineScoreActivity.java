/*
 * Shows the user's score screen. On start it fetches today's sign-in status on a worker thread;
 * when the reply reaches handlerTwo, it stores the status in the application's login info as
 * strSign and colours the sign label. Tapping the label reads strSign back, so the fetch must
 * finish before a tap does anything. Status "0" starts the sign-in request, whose reply goes to
 * handler, and status "1" only shows the already-signed toast. The rules row swaps the panel for a
 * web view through miStep and visiableInterface, which also sets mbIsBack so the back button and
 * back key return to a fresh copy of this screen instead of HouYuanActivity.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.SignJsonNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 我的积分
 */
public class HouYuanMineScoreActivity extends BaseActivity {

	/**
	 * Which view visiableInterface shows: 1 is the score panel, 2 is the rules web view.
	 */
	int				miStep				= 1;
	/**
	 * Set only by visiableInterface; true while the rules web view is showing, so going back
	 * relaunches this screen rather than leaving it.
	 */
	boolean			mbIsBack			= false;
	
	/**
	 * Both handlers replace this with a new instance before decoding, so it holds the most
	 * recently decoded reply.
	 */
	SignJsonNode mSignJsonNode = null;
	/**
	 * Built on the main thread with no looper argument, so its messages, posted from the worker in
	 * ScoreSign, run on the UI thread where the views may be touched.
	 */
	Handler handlerTwo = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			mSignJsonNode = new SignJsonNode();
			if (msg.obj == null)
			{
				Toast.makeText(HouYuanMineScoreActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			}
			if (!mSignJsonNode.DecodeJson((String) msg.obj))
			{
				Toast.makeText(HouYuanMineScoreActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			} 
			else if (mSignJsonNode.mSignJsonInfo.miErrcode == 0) 
			{	
				((GlobApplication)getApplicationContext()).GetLoginInfo().strSign = mSignJsonNode.mSignJsonInfo.mstrStatus;
				// "0" means not yet signed and "1" means signed; any other status is still stored
				// in strSign but leaves the label as it was.
				if ("0".equals(mSignJsonNode.mSignJsonInfo.mstrStatus))
				{
					((TextView)findViewById(R.id.tv_minescoresign)).setText("今日未签到");
					((TextView)findViewById(R.id.tv_minescoresign)).setBackgroundColor(Color.parseColor("#90d5d0"));
				}
				else if ("1".equals(mSignJsonNode.mSignJsonInfo.mstrStatus))
				{
					((TextView)findViewById(R.id.tv_minescoresign)).setText("今日已签到");
					((TextView)findViewById(R.id.tv_minescoresign)).setBackgroundColor(0xffdc143c);
				}
			} 
			else if (11 == mSignJsonNode.mSignJsonInfo.miErrcode)
			{
				// Code 11 opens the login popup; any other non-zero code changes nothing.
				ToastUtil.initPopupLogion(HouYuanMineScoreActivity.this);
			}
		} 
	};
	
	
	/**
	 * 签到
	 */
    Handler 	handler = new Handler() {
		// Handles the reply to SignScore, posted from its worker thread; each branch listed here
		// closes the loading view that the click opened with refreshText.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mSignJsonNode = new SignJsonNode();
			if (msg.obj == null) {
				Toast.makeText(HouYuanMineScoreActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			}
			if (!mSignJsonNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(HouYuanMineScoreActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			} else if (mSignJsonNode.mSignJsonInfo.miErrcode == 0) {
				ToastUtil.offRefresh();
				((TextView)findViewById(R.id.tv_minescoresign)).setText("今日已签到");
				((TextView)findViewById(R.id.tv_minescoresign)).setBackgroundColor(0xffdc143c);
				// On success the label is marked signed here, and the score from the reply goes
				// into the custom toast.
				TostMessage(mSignJsonNode.mSignJsonInfo.mstrScore, true);
			} else if (1 == mSignJsonNode.mSignJsonInfo.miErrcode) {
				Toast.makeText(HouYuanMineScoreActivity.this, "签到失败！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			} else if (2 == mSignJsonNode.mSignJsonInfo.miErrcode) {
				// Code 2 gets the same already-signed toast that a tap shows when strSign is "1".
				TostMessage("", false);
				ToastUtil.offRefresh();
				
			} 
			else if (11 == mSignJsonNode.mSignJsonInfo.miErrcode)
			{
				ToastUtil.offRefresh();
				ToastUtil.initPopupLogion(HouYuanMineScoreActivity.this);
			}			
		}
	};
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_back :{
					// When the rules page is open, a new copy of this activity starts at miStep 1
					// and runs ScoreSign again in initView, so the score panel and status come
					// back fresh.
					if (mbIsBack) {
						Intent intent = new Intent(HouYuanMineScoreActivity.this, HouYuanMineScoreActivity.class);
						startActivity(intent);
						HouYuanMineScoreActivity.this.finish();
					} else {
						Intent intent = new Intent(HouYuanMineScoreActivity.this, HouYuanActivity.class);
						startActivity(intent);
						HouYuanMineScoreActivity.this.finish();
					}
					
				}break;
				case R.id.tv_minescoresign:{
					// When strSign is neither "0" nor "1", for example before the status reply has
					// arrived, the tap does nothing.
					GlobApplication App = (GlobApplication)getApplicationContext(); 
					// strSign holds the status that handlerTwo fetched.
					if ("0".equals(App.GetLoginInfo().strSign))
					{
						//未签到
						ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, HouYuanMineScoreActivity.this);
						// The loading view shown just above stays up until handler calls
						// offRefresh.
						SignScore(App.GetUserId());
					}
					else if ("1".equals(App.GetLoginInfo().strSign))
					{
						//已签到
						TostMessage("", false);
					}
				}break;
				case R.id.rl_minescoreshop:{
					Intent intent = new Intent(HouYuanMineScoreActivity.this, ScoreShopActivity.class);
					startActivity(intent);
					HouYuanMineScoreActivity.this.finish();
				}break;
				case R.id.rl_minescoreguize:{
					// Setting miStep to 2 before visiableInterface hides the score panel and makes
					// mbIsBack true before the page starts loading.
					WebView wxieyi = (WebView) findViewById(R.id.wb_minescores);
					wxieyi.setBackgroundColor(Color.parseColor("#e7e7e7"));
					miStep = 2;
					visiableInterface();
					// String.format with no arguments returns the string as given.
					wxieyi.loadUrl(String.format("http://community.example/public/protocol/aboutscore"));
					wxieyi.getSettings().setSupportZoom(true);
				}break;
				case R.id.rl_minescoreduihuan:{
					ScoreDuiHuanActivity.mstrBack = "MineScoreShopActivity";
					Intent intent = new Intent(HouYuanMineScoreActivity.this, ScoreDuiHuanActivity.class);
					startActivity(intent);
					HouYuanMineScoreActivity.this.finish();
				}break;
				default:break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The body must be set before initView, because initView looks up views inside that
        // layout.
        SetBodyView(R.layout.activity_houyuanminescore,"我的积分", false,true);
        SetHeadLeft(R.drawable.back);
        initView();
    }    

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * Listeners are wired before the status fetch starts, but taps on the sign label do nothing
	 * until handlerTwo has stored strSign.
	 */
	private void initView(){
		findViewById(R.id.tv_minescoresign).setOnClickListener(clickListener);
		findViewById(R.id.rl_minescoreshop).setOnClickListener(clickListener);
		findViewById(R.id.rl_minescoreguize).setOnClickListener(clickListener);
		findViewById(R.id.rl_minescoreduihuan).setOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		
		ScoreSign();
	}
	
	/**
	 * 获取今日签到状态
	 */
	void ScoreSign()
	{
		// The network call runs off the UI thread, and its raw reply string travels in
		// message.obj; handlerTwo does not read message.what.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				GlobApplication App = (GlobApplication)getApplicationContext(); 
				String strRet 	= SignJsonNode.RequestTwo(HouYuanMineScoreActivity.this, App.GetUserId());
				Message message = new Message();
				message.what 	= 0;
				message.obj 	= strRet;
				handlerTwo.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 签到
	 */
	void SignScore(final String strUserId)
	{
		// strUserId is final so the runnable can capture it; the reply goes to handler, not
		// handlerTwo.
		new Thread(new Runnable() 
		{
			public void run()
			{
				String strRet 	= SignJsonNode.Request(HouYuanMineScoreActivity.this, strUserId);
				Message message = new Message();
				message.what 	= 0;
				message.obj 	= strRet;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Mirrors the img_back branch of clickListener, including the relaunch when mbIsBack is
		// true; super.onKeyDown is never called and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if (mbIsBack) 
			{
				Intent intent = new Intent(HouYuanMineScoreActivity.this, HouYuanMineScoreActivity.class);
				startActivity(intent);
				HouYuanMineScoreActivity.this.finish();
			} 
			else 
			{
				Intent intent = new Intent(HouYuanMineScoreActivity.this, HouYuanActivity.class);
				startActivity(intent);
				HouYuanMineScoreActivity.this.finish();
			}
		}
		return false;
	}
	
	void visiableInterface()
	{
		// A miStep value other than 1 or 2 changes neither the title, the views nor mbIsBack.
		if (miStep == 1)
		{
			mbIsBack = false;
			SetTitle("我的积分");
			findViewById(R.id.ll_minescore).setVisibility(View.VISIBLE);
			findViewById(R.id.wb_minescores).setVisibility(View.GONE);
		}
		else if (miStep == 2)
		{	
			mbIsBack = true;
			SetTitle("积分规则");
			findViewById(R.id.ll_minescore).setVisibility(View.GONE);
			findViewById(R.id.wb_minescores).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 自定义提示view		
	 */
	private void TostMessage(String strScore, boolean isShow)
	{
		View view 	= null;
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			view 					= inflater.inflate(R.layout.toast_wojia, null);		
		}
		// Both panels are hidden first, so exactly one of them is visible in the toast, chosen by
		// isShow.
		view.findViewById(R.id.toast_one).setVisibility(View.GONE);
		view.findViewById(R.id.toast_two).setVisibility(View.GONE);
		Toast toase = new Toast(this);
		toase.setView(view);
		toase.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// 0 is the value of Toast.LENGTH_SHORT.
		toase.setDuration(0);
		
		if (isShow)
		{
			// With a score of "5" the text reads "恭喜你成功获得5个积分！".
			view.findViewById(R.id.toast_two).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.toast_score)).setText("恭喜你成功获得"+strScore+"个积分！");
		}
		else 
		{
			view.findViewById(R.id.toast_one).setVisibility(View.VISIBLE);
		}
		toase.show();
	}
}
