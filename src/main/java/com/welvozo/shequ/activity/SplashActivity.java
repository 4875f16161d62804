/*
 * Shows a four-page swipeable guide of full-screen images, and a tap on the button on the last
 * page records that the guide was seen, prepares folders and the local database, then tries to log
 * in with the saved phone and password. The login request runs on a worker thread and hands its
 * raw response to mLoginHandler on the main thread. The handler decodes the response and opens
 * LoginActivity on failure. On success it stores the login info in the application object and
 * opens WoJiaActivity or XiaoQuDateActivity, depending on App.isSelectXiaoQu(). The worker thread
 * writes mstrUserPwd and the handler reads it.
 */
package com.welvozo.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.SqliteDriver;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class SplashActivity extends Activity implements View.OnClickListener {
	/**
	 * Pages are built once in InitScrollView and reused by the adapter; a page's index in this
	 * list is its pager position.
	 */
	List<View> mItemList = new LinkedList<View>();
	/**
	 * Written by the login thread in Login and copied into the decoded login info by
	 * mLoginHandler, which runs after that write because the message is sent after it.
	 */
	String mstrUserPwd = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		((GlobApplication)getApplicationContext()).setShowUpSplash(true);
		InitScrollView();
	}

	/**
	 * List order sets page order, and only the fourth page (index 3) gets the visible button and
	 * click listener, so the guide can only be finished from its last page.
	 */
	void InitScrollView() {
		mItemList.add(getView(0, false));
		mItemList.add(getView(1, false));
		mItemList.add(getView(2, false));
		mItemList.add(getView(3, true));
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_main);
		viewPager.setAdapter(new ViewPageAdapter());
	}

	public View getView(int iPos, boolean isLast) {
		final View rootView = LayoutInflater.from(this).inflate(
				R.layout.item_launch, null);
		// The drawable is looked up by name, so iPos 2 gives "guide2"; if no drawable has that
		// name, getIdentifier returns 0.
		String strName = String.format("guide%d", iPos);
		int iDrawableId = getResources().getIdentifier(strName, "drawable",
				getPackageName());

		ImageView imgBg = (ImageView) rootView.findViewById(R.id.img_bg);
		imgBg.setImageBitmap(BitmapUtils.ReadBitMap(this, iDrawableId));

		if (isLast) {
			rootView.findViewById(R.id.btn_touch).setOnClickListener(this);
			rootView.findViewById(R.id.btn_touch).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.btn_touch).setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_touch:
			// These preference writes happen before any login attempt, so the guide counts as seen
			// even if the login below fails.
			SharedPreferencesUtil.SetShareBoolean(this,
					SharedPreferencesUtil.SHAREPREFERENCE_SPLASH, true);
			SharedPreferencesUtil.SetShareString(this,
					SharedPreferencesUtil.SHAREPREFERENCE_VERSION,Tools.getVersionName(this));
			SharedPreferencesUtil.SetShareBoolean(this,
					SharedPreferencesUtil.SHAREPREFERENCE_JIZHUMIMA, true);
			FileUtil.CreateFold();
			// Runs after CreateFold and before Login, so the folders exist before the copy and the
			// database exists before the login result is handled.
			SqliteDriver.CopyDataBase(this, Constants.SD_DBROOT + "/shequ.db");
			Login();
			break;
		}
	}

	/**
	 * The adapter serves the prebuilt views and returns each view itself as the page key, so
	 * isViewFromObject is a plain identity test.
	 */
	private class ViewPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mItemList.get(position));
			return mItemList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state.
			return null;
		}
	}
	

	/**
	 * Back on key-down closes the guide without setting the preferences, so the guide has not been
	 * recorded as seen; all other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and can start activities. A null obj
	 * means no saved credentials, and a response that DecodeJson rejects is treated the same way:
	 * both go to LoginActivity.
	 */
	Handler mLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.obj == null) {
				Intent intent = new Intent(SplashActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				UserLoginNode node = new UserLoginNode();
				boolean bRet = node.DecodeJson((String) msg.obj);

				if (!bRet) {
					Intent intent = new Intent(SplashActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				}else {
					GlobApplication App = (GlobApplication) getApplicationContext();
					// The password comes from the saved preferences read in Login, not from the
					// decoded response.
					node.mLoginInfo.strPwd = mstrUserPwd;
					App.SetLoginInfo(node.mLoginInfo);
					if(App.isSelectXiaoQu()){
						Intent intent = new Intent(SplashActivity.this,
								WoJiaActivity.class);
						startActivity(intent);
					} else{
						Intent intent = new Intent(SplashActivity.this,
								XiaoQuDateActivity.class);
						startActivity(intent);
					}
					finish();
				}
			}
		}
	};

	/**
	 * If either saved value is empty, no request is made and a null obj is posted. Otherwise, when
	 * the application has no location, RequestNo is called without coordinates; when it has one,
	 * Request sends its latitude and longitude.
	 */
	void Login(){
		new Thread(new Runnable() {
			@Override
			public void run() {

				String strUserPhone = SharedPreferencesUtil.GetShareString(
						SplashActivity.this,
						SharedPreferencesUtil.SHAREPREFERENCE_PHONE);
				mstrUserPwd =SharedPreferencesUtil.GetShareString(
						SplashActivity.this,
						SharedPreferencesUtil.SHAREPREFERENCE_PWD);

				if (strUserPhone.length() == 0 || mstrUserPwd.length() == 0) {
					Message message = new Message();
					message.what = 0;
					message.obj = null;
					mLoginHandler.sendMessage(message);
				} else {
					
					String Ret = "";
					GlobApplication App = (GlobApplication) getApplicationContext();
					if(App.GetLocation() == null){
						Ret = UserLoginNode.RequestNo(SplashActivity.this, strUserPhone,
								mstrUserPwd);
					}else{
						Ret = UserLoginNode.Request(SplashActivity.this, strUserPhone,
								mstrUserPwd,App.GetLocation().getLatitude(),App.GetLocation().getLongitude());	
					}
					Message message = new Message();
					message.what = 0;
					message.obj = Ret;
					mLoginHandler.sendMessage(message);
				
				}
			}
		}).start();
	}
}
