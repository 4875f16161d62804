/*
 * Runs the launch screen: it shows a splash image, fetches the startup advert on a background
 * thread and, three seconds later, either opens the guide on the first launch of a new version or
 * logs in with the saved phone and password. Background threads hand their results to the main
 * thread through two Handlers, mSplashInfoHandler for the advert reply and mLoginHandler for the
 * login reply, and the handlers pick the next screen and finish this one. Tapping an advert that
 * names a target cancels the timer and jumps to that content. The advert record and its image are
 * cached in the files Constants.SD_DBSPLASHINFO and Constants.SD_TEMPSPLASH.
 */
package com.welvozo.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.node.StartAdverNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.service.NotificationService;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.NBSAppAgent;

import java.io.File;

/**
 * 启动页：显示开机广告，之后进入引导页或登录
 */

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in initView when the stored version name differs from the current one. mRunnable reads
	 * it 3000 ms later on the same main thread, so it sees the value even though it is assigned
	 * after the post.
	 */
	boolean mbFirstLogin = false;// 是否是首次登录
	/**
	 * Filled by the login thread from preferences. mLoginHandler reads it to put the password back
	 * into the login info.
	 */
	String mstrUserPwd = "";//用户的密码

	/**
	 * Advert cached from an earlier run, read in onCreate and possibly null, in which case taps on
	 * the splash are ignored. It is replaced by mHttpAdverNode when the server sends a different
	 * picture.
	 */
	StartAdverNode mStartAdverNode;// 开机画面广告

	StartAdverNode mHttpAdverNode = new StartAdverNode();// 服务器返回的启动信息

	Handler mHandler = new Handler();// 该handler用来处理界面跳转的等待时间
	/**
	 * Fires 3000 ms after initView. onClick removes it when an advert is opened, so neither the
	 * guide nor the login then happens.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {

			GlobApplication App = (GlobApplication) getApplicationContext();

			// 第一次登入判断是否需要启动引导页
			if (mbFirstLogin) {
				/******* 第一次启动引导页 ******/
				App.setGuide(true);
				startActivity(new Intent(MainActivity.this, SplashActivity.class));
				MainActivity.this.finish();
			} else {
				/*********** 不是第一次登录添加登录请求 **********/
				App.setGuide(false);
				// Login does not finish this activity itself; mLoginHandler does once the reply
				// arrives.
				Login();
			}
		}
	};

	/******************************************************************************************************************
	 * 系统函数回调
	 ***********************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		((ImageView) findViewById(R.id.img_splash)).setImageBitmap(BitmapUtils.ReadBitMap(this, R.drawable.splash));

		// 获取开机广告信息
		mStartAdverNode = (StartAdverNode) FileUtil.ReadObject(Constants.SD_DBSPLASHINFO);

		// Starts the advert request on its own thread. Its reply is handled in mSplashInfoHandler.
		GetSplashInfo();

		// 启动NBS性能监控
		NBSAppAgent.setLicenseKey(Constants.NBSKey).withLocationServiceEnabled(true).start(this);

		initView();
	}

	/******************************************************************************************************************
	 * 内部函数定义
	 ***********************************************************************************************/

	// 初始化操作
	void initView() {
		// 清除缓存的user信息
		GlobApplication App = (GlobApplication) getApplicationContext();
		// Clears any user state cached in the application before the new login attempt.
		App.RemoveUserStatus();

		// 延迟加载框架
		mHandler.postDelayed(mRunnable, 3000);

		// 判断是否是第一次启动app
		if (!SharedPreferencesUtil.GetShareString(this, SharedPreferencesUtil.SHAREPREFERENCE_VERSION).equals(Tools.getVersionName(this))) {
			// This branch is taken whenever the stored version name differs from the app's current
			// one. This method does not write the new version.
			SharedPreferencesUtil.SetShareBoolean(this, SharedPreferencesUtil.SHAREPREFERENCE_SPLASH, false);

			// 创建临时文件夹
			Tools.creatTempFolder();

			// 删除旧的根目录
			Tools.delFolder(Constants.SD_ROOT_OLD);

			// 首次登录
			mbFirstLogin = true;
			App.setFristLogin(true);
		}
		// 启动服务
		StartService();
	}

	/******************************** 启动一个服务用户推送用户信息 *********************************/
	void StartService() {
		// The check is made by the class name string, so it must match NotificationService's fully
		// qualified name. The service is started only when it is not already running.
		if (!Tools.IsServiceRun(this, "com.welvozo.shequ.service.NotificationService")) {
			System.out.println("service没有启动");
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, NotificationService.class);
			startService(intent);
		} else {
			System.out.println("service已经启动");
		}
	}

	/******************************** 登录操作 *********************************/
	void Login() {

		// 获取用户账号和密码
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet;
				String strUserPhone = SharedPreferencesUtil.GetShareString(MainActivity.this, SharedPreferencesUtil.SHAREPREFERENCE_PHONE);
				mstrUserPwd = SharedPreferencesUtil.GetShareString(MainActivity.this, SharedPreferencesUtil.SHAREPREFERENCE_PWD);
				// Both phone and password must be non-empty. Otherwise a null obj tells
				// mLoginHandler to open LoginActivity.
				if (strUserPhone.length() != 0 && mstrUserPwd.length() != 0) {
					// 有用户名和密码

					GlobApplication App = (GlobApplication) getApplicationContext();
					// Without a known location the request goes through RequestNo without
					// coordinates. Otherwise latitude and longitude are sent as well.
					if (App.GetLocation() == null)
						strRet = UserLoginNode.RequestNo(MainActivity.this, strUserPhone, mstrUserPwd);
					else
						strRet = UserLoginNode.Request(MainActivity.this, strUserPhone, mstrUserPwd, App
								.GetLocation().getLatitude(), App.GetLocation().getLongitude());
					// 请求登录
					Message message = new Message();
					// what is 0 for both outcomes; mLoginHandler looks only at obj.
					message.what = 0;
					message.obj = strRet;
					mLoginHandler.sendMessage(message);
				} else {
					// 没有用户名和密码向handler发送空值
					Message message = new Message();
					message.what = 0;
					message.obj = null;
					mLoginHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/******************************** 按钮响应 *********************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_splash:
			// 本地没有广告信息时不跳转
			if (mStartAdverNode == null)
				break;
			String strValue = String.format("pic:%s   tid:%s  ttype:%s url:%s", mStartAdverNode.mAdver.strPic,
					mStartAdverNode.mAdver.strTid, mStartAdverNode.mAdver.strTtype, mStartAdverNode.mAdver.strUrl);
			System.out.println(strValue);

			// Ttype 0 means no target, so the timer stays and the normal flow continues. A
			// non-numeric Ttype throws NumberFormatException here.
			int iType = Integer.parseInt(mStartAdverNode.mAdver.strTtype);
			if (iType != 0) {
				mHandler.removeCallbacks(mRunnable);
				Jump(iType, mStartAdverNode.mAdver.strUrl, mStartAdverNode.mAdver.strTid);
			}

			break;
		}
	}

	/**
	 * Opens the screen for an advert type and finishes this activity: 1 opens a web page, 2, 3, 6
	 * and 7 open detail screens by id, and 4 opens one by sid. Types 1 and 4 pass their value
	 * through a static field of the target, and type 6 also sets MyNewsContentActivity.mbIsHome.
	 * Any other type starts nothing.
	 */
	public void Jump(int iTtype, String strUrl, String strID) {
		switch (iTtype) {
		case 1: {
			// 在WebView中加载广告链接
			Intent browserIntent = new Intent(MainActivity.this, SplashWebViewActivity.class);
			SplashWebViewActivity.mstrUrl = strUrl;
			startActivity(browserIntent);
			MainActivity.this.finish();
		}
			break;
		case 2: {
			// 跳转至南京新闻详情界面
			Intent intent = new Intent(MainActivity.this, NanJingXinWenContentActivity.class);
			intent.putExtra("id", strID);
			startActivity(intent);
			MainActivity.this.finish();
		}
			break;
		case 3: {
			// 亿起玩
			Intent intent = new Intent(MainActivity.this, YiQiWanXiangXiActivity.class);
			intent.putExtra("id", strID);
			startActivity(intent);
			MainActivity.this.finish();
		}
			break;
		case 4: {
			// 邻居说
			Intent LinjuIntent = new Intent(MainActivity.this, LinJuShuoXiangXiActivity.class);
			LinJuShuoXiangXiActivity.mstrSid = strID;
			startActivity(LinjuIntent);
			MainActivity.this.finish();
		}
			break;
		case 6: {
			// 本地新闻
			Intent intent = new Intent(MainActivity.this, MyNewsContentActivity.class);
			intent.putExtra("id", strID);
			MyNewsContentActivity.mbIsHome = true;
			startActivity(intent);
			MainActivity.this.finish();
		}
			break;
		case 7: {
			// 商品详情
			Intent intent = new Intent(MainActivity.this, ShangPinXiangQingActivity.class);
			// The id must be numeric here, because it is parsed to int.
			intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, Integer.parseInt(strID));
			startActivity(intent);
			MainActivity.this.finish();
		}
			break;
		}
	}

	/******************************** 获取开机画面的参数 *********************************/
	void GetSplashInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The reply, possibly null, goes to mSplashInfoHandler
				// as what 1.
				String strRet = StartAdverNode.Request(MainActivity.this);

				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mSplashInfoHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Deletes a file, or a directory after recursively deleting its contents. A missing path only
	 * logs a message.
	 */
	public void deleteFile(File f) {
		if (f.exists()) { // 判断文件是否存在
			if (f.isFile()) { // 判断是否是文件
				f.delete(); // 删除
			} else if (f.isDirectory()) { // 否则如果它是一个目录
				File files[] = f.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			f.delete(); // 删除文件夹
		} else {

			System.out.println("------------------->deleteFile:successful");

		}
	}

	/******************************************************************************************************************
	 * Handler定义
	 ***********************************************************************************************/

	// 是否需要登录
	Handler mLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A null obj means no saved credentials.
			if (msg.obj == null) {
				// 跳转到登录界面
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
				MainActivity.this.finish();
			} else {

				// 解析登录返回信息
				UserLoginNode node = new UserLoginNode();
				// Login succeeds only if the reply parses and miErrcode is 0. Any other reply
				// opens LoginActivity.
				if (node.DecodeJson((String) msg.obj) && node.mLoginInfo.miErrcode == 0) {
					// 存储登录信息
					GlobApplication App = (GlobApplication) getApplicationContext();

					// 密码
					node.mLoginInfo.strPwd = mstrUserPwd;

					// 设置登录信息
					App.SetLoginInfo(node.mLoginInfo);

					// 判断小区状态
					if (App.isSelectXiaoQu()) {
						// 小区已经被选择
						Intent intent = new Intent(MainActivity.this, SplashActivity2.class);
						intent.putExtra("activity", "WoJiaActivity");
						startActivity(intent);
					} else {
						// 没有选择小区
						Intent intent = new Intent(MainActivity.this, SplashActivity2.class);
						intent.putExtra("activity", "XiaoQuDateActivity");
						startActivity(intent);
					}

					MainActivity.this.finish();
				} else {
					// 登录失败跳转至登陆界面
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
					MainActivity.this.finish();
				}

			}
		}
	};

	// 广告信息
	Handler mSplashInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A null reply leaves the current splash and the cache untouched.
			if (msg.obj == null)
				return;

			switch (msg.what) {
			// GetSplashInfo never sends what 0. This case shows the image saved at
			// Constants.SD_TEMPSPLASH with a fade-in and makes it clickable.
			case 0: {
				Animation ani = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in);
				ImageView imgView = (ImageView) findViewById(R.id.img_splash);
				imgView.setOnClickListener(MainActivity.this);
				imgView.setImageBitmap(BitmapUtils.ReadBitMap(MainActivity.this, Constants.SD_TEMPSPLASH));
				imgView.startAnimation(ani);
			}
				break;
			case 1: {
				// what 1 carries the advert reply from GetSplashInfo. An empty picture name
				// changes nothing.
				boolean bRet = mHttpAdverNode.DecodJson((String) msg.obj);

				if (bRet) {
					// 网络返回的广告成功
					if (mHttpAdverNode.mAdver.strPic != null && !mHttpAdverNode.mAdver.strPic.equals("")) {
						// When the picture matches the cached advert, the cache is kept. The image
						// is shown only when the date part of Tools.GetCurrentTime falls between
						// the cached start and end times, compared as strings. If the image file
						// is missing, it is downloaded again.
						if (mStartAdverNode != null && mHttpAdverNode.mAdver.strPic.equals(mStartAdverNode.mAdver.strPic)) {

							String strCurTime = Tools.GetCurrentTime().split(" ")[0];
							String strStartTime = mStartAdverNode.mAdver.strStime;
							String strEndTime = mStartAdverNode.mAdver.strEtime;

							((ImageView) findViewById(R.id.img_splash)).setOnClickListener(MainActivity.this);
							if (strCurTime.compareTo(strStartTime) >= 0 && strCurTime.compareTo(strEndTime) <= 0) {
								// 判断本地文件是否存在
								Bitmap bmp = BitmapUtils.ReadBitMap(MainActivity.this, Constants.SD_TEMPSPLASH);
								if (bmp != null)
									((ImageView) findViewById(R.id.img_splash)).setImageBitmap(bmp);
								else {
									// 本地文件不存在请求下载
									BitmapUtils.DownLoadPic(mStartAdverNode.mAdver.strPic, Constants.SD_TEMPSPLASH,
											mSplashInfoHandler);
								}
							}

							System.out.println("---------------->true");

						} else {
							System.out.println("---------------->false");

							// When the picture differs or nothing is cached, the old record and
							// image are removed and the server advert becomes the cached one. Its
							// picture is downloaded when node is null or names a different
							// picture.
							deleteFile(new File(Constants.SD_DBSPLASHINFO));
							deleteFile(new File(Constants.SD_TEMPSPLASH));

							StartAdverNode node = (StartAdverNode) FileUtil.ReadObject(Constants.SD_DBSPLASHINFO);

							FileUtil.WriteObject(Constants.SD_DBSPLASHINFO, mHttpAdverNode);
							mStartAdverNode = mHttpAdverNode;

							if (node == null)// 判断本地更新是否有节点
							{
								// 节点为空
								BitmapUtils.DownLoadPic(mHttpAdverNode.mAdver.strPic, Constants.SD_TEMPSPLASH,
										mSplashInfoHandler);
							} else {
								if (mHttpAdverNode.mAdver.strPic.length() > 0
										&& !mHttpAdverNode.mAdver.strPic.equals(node.mAdver.strPic)) {
									BitmapUtils.DownLoadPic(mHttpAdverNode.mAdver.strPic, Constants.SD_TEMPSPLASH,
											mSplashInfoHandler);
								}
							}
						}
					}
				}

				else {
					// A reply that fails to parse clears both cached files, so the next launch has
					// no advert.
					System.out.println("---------------->false");
					// 网络返回的信息失败 删除广告信息
					deleteFile(new File(Constants.SD_DBSPLASHINFO));
					deleteFile(new File(Constants.SD_TEMPSPLASH));

				}
			}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole process, so the pending timer and threads cannot open another
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 回退键
			finish();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

}
