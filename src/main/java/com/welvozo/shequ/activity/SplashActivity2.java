/*
 * Shows a splash image, then after a 100 ms delay opens the screen named by the "activity" intent
 * extra and closes. A StartAdverNode read from Constants.SD_DBSPLASHINFO picks the image. Only
 * when today's date falls inside the ad's start and end dates is the image from
 * Constants.SD_TEMPSPLASH shown, if readable, and made clickable. A tap cancels the pending
 * mRunnable through the shared mHandler and calls Jump, which opens a screen chosen by the ad's
 * type with its url or id.
 */
package com.welvozo.shequ.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.custom.VerticalItemScrollView;
import com.welvozo.shequ.node.StartAdverNode;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class SplashActivity2 extends Activity implements View.OnClickListener {

	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Matched in mRunnable against exactly "WoJiaActivity", "XiaoQuDateActivity" and
	 * "LoginActivity"; any other value starts nothing and only finishes.
	 */
	String mstrActivityName;
	
	List<View> mViewList = new LinkedList<View>();
	Handler mHandler = new Handler();

	VerticalItemScrollView.Adapter mAdapter;
	StartAdverNode mStartAdverNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		mStartAdverNode = (StartAdverNode) FileUtil
				.ReadObject(Constants.SD_DBSPLASHINFO);
		initBackGround();
		mstrActivityName = getIntent().getStringExtra("activity");
		// The splash stays up for 100 ms unless an ad tap removes this callback first.
		mHandler.postDelayed(mRunnable, 100);
	}

	void initBackGround() {
		if (mStartAdverNode == null) {
			ImageView view = (ImageView) findViewById(R.id.img_splash);
			view.setImageBitmap(BitmapUtils.ReadBitMap(this, R.drawable.splash));
		} else {
			// Keeps only the text before the first space. The window test below compares plain
			// strings, so it follows calendar order only when both sides share the same
			// fixed-width layout.
			String strCurTime = Tools.GetCurrentTime().split(" ")[0];

			String strStartTime = mStartAdverNode.mAdver.strStime;
			String strEndTime = mStartAdverNode.mAdver.strEtime;

			if (strStartTime == null || strEndTime == null) {
				ImageView view = (ImageView) findViewById(R.id.img_splash);
				view.setImageBitmap(BitmapUtils.ReadBitMap(this,
						R.drawable.splash));
			} else {
				// Both bounds are inclusive, so the first and last days of the window count.
				if (strCurTime.compareTo(strStartTime) >= 0
						&& strCurTime.compareTo(strEndTime) <= 0) {
					
					ImageView img = (ImageView) findViewById(R.id.img_splash);
					// The click listener is attached only inside the ad window, so outside it a
					// tap does nothing and the timer always runs.
					img.setOnClickListener(this);
					
					Bitmap bmp = BitmapUtils.ReadBitMap(this,
							Constants.SD_TEMPSPLASH);
					if (bmp != null) {
						ImageView view = (ImageView) findViewById(R.id.img_splash);
						view.setImageBitmap(bmp);

					} else {
						ImageView view = (ImageView) findViewById(R.id.img_splash);
						view.setImageBitmap(BitmapUtils.ReadBitMap(this,
								R.drawable.splash));
					}

				} else {
					ImageView view = (ImageView) findViewById(R.id.img_splash);
					view.setImageBitmap(BitmapUtils.ReadBitMap(this,
							R.drawable.splash));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_splash:
			if (FileUtil.exists(Constants.SD_DBSPLASHINFO)) {
				String strValue = String
						.format("pic:%s   tid:%s  ttype:%s url:%s",
								mStartAdverNode.mAdver.strPic,
								mStartAdverNode.mAdver.strTid,
								mStartAdverNode.mAdver.strTtype,
								mStartAdverNode.mAdver.strUrl);
				System.out.println(strValue);

				// Ttype 0 means no jump, so the tap is ignored and the timed navigation still
				// happens.
				int iTypeint = Integer.parseInt(mStartAdverNode.mAdver.strTtype);
				if (iTypeint!=0) {
					// The pending navigation is cancelled first so it cannot also fire after Jump
					// starts its screen.
					mHandler.removeCallbacks(mRunnable);
					Jump(iTypeint, mStartAdverNode.mAdver.strUrl, mStartAdverNode.mAdver.strTid);
				}
			}
			break;
		}
	}
	
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if(mstrActivityName.equals("WoJiaActivity")){
				Intent intent = new Intent(SplashActivity2.this,
						WoJiaActivity.class);
				startActivity(intent);
			} else if(mstrActivityName.equals("XiaoQuDateActivity")){
				Intent intent = new Intent(SplashActivity2.this,
						XiaoQuDateActivity.class);
				startActivity(intent);
			} else if(mstrActivityName.equals("LoginActivity")){
				Intent intent = new Intent(SplashActivity2.this,
						LoginActivity.class);
				intent.putExtra("activity", "LoginActivity");
				startActivity(intent);
			}
			finish();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down finishes and also ends the whole process, not just this screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			System.exit(0);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Maps the ad type to a screen. Types 1 and 4 pass their value through static fields of the
	 * target, type 6 also sets MyNewsContentActivity.mbIsHome, and type 7 parses the id as an int.
	 * Only types 1 and 7 finish this screen; any other type starts nothing.
	 */
	public void Jump(int iType,String strUrl,String strID){
		switch (iType) {
		case 1:
			Intent browserIntent = new Intent(this, SplashWebViewActivity.class);
			SplashWebViewActivity.mstrUrl = strUrl;
			startActivity(browserIntent);
			finish();
			break;
		case 2:
			Intent intent = new Intent(this,
					NanJingXinWenContentActivity.class);
			intent.putExtra("id", strID);
			startActivity(intent);
			break;
		case 3:
			Intent intent2 = new Intent(this, YiQiWanXiangXiActivity.class);
			intent2.putExtra("id", strID);
			startActivity(intent2);
			break;

		case 4:
			Intent LinjuIntent = new Intent(this,
					LinJuShuoXiangXiActivity.class);
			LinJuShuoXiangXiActivity.mstrSid = strID;
			startActivity(LinjuIntent);
			break;
			
		case 6:
			Intent intent3 = new Intent(this,
					MyNewsContentActivity.class);
			intent3.putExtra("id", strID);
			MyNewsContentActivity.mbIsHome = true;
			startActivity(intent3);
			break;
			
		case 7:
			Intent intent4 = new Intent(this,ShangPinXiangQingActivity.class);
			intent4.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, Integer.parseInt(strID));
			startActivity(intent4);
			finish();
			break;
		}
	}
}
