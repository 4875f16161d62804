/*
 * A settings screen that shows one of five panels in a single layout: the menu, password change,
 * two web pages and feedback. miStep chooses the panel and visiableInterface applies it, while
 * mbIsBack decides whether back returns to the menu or leaves the screen. The password change,
 * feedback submission and version check each run a request on a new thread and post the raw
 * response string to their own Handler. Those handlers decode the string on the main thread and
 * then show toasts, update labels or navigate. A version check starts as the screen is created,
 * and logout is confirmed through a lazily built popup.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.UpgradeManager;
import com.welvozo.shequ.node.AddFeedBackJsonNode;
import com.welvozo.shequ.node.SetChangePswNode;
import com.welvozo.shequ.node.VersionJsonNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邻家后院设置页面
 */
public class HouYuanSetActivity extends BaseActivity implements UpgradeManager.UpGradeListener{

	/**
	 * Created on the first logout tap by initPopupMenu and reused after that, so its inner
	 * listeners are attached only once.
	 */
	PopupWindow mPopupMenu;
	/**
	 * Values 1 to 5 select the menu, password, about page, statement page and feedback panels;
	 * visiableInterface ignores any other value.
	 */
	int miStep = 1;								//当前所在页面流程
	/**
	 * True while a sub-panel (steps 2 to 5) is showing; the back key and img_back read it to
	 * choose between returning to step 1 and leaving to HouYuanActivity.
	 */
	boolean mbIsBack = false;					//监听返回
	/**
	 * Replaced with a new instance on every password-change reply before decoding.
	 */
	SetChangePswNode mSetChangePswNode = null;	    //修改密码节点
	AddFeedBackJsonNode mAddFeedBackJsonNode = null;
	private TextView mTvhuancSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed on entry, because the password and feedback EditTexts live in
		// the same layout even while hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SetBodyView(R.layout.activity_houyuanset, "设置", false, true);
		SetHeadLeft(R.drawable.back);
		// The version request starts before initView, but its reply is handled on the main thread
		// only after onCreate returns, so the views it touches are already wired.
		intdate();
		initView();
		Tools.closeImm(HouYuanSetActivity.this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initView(){
		// Kept as a field because the cache-clear branch passes this view to
		// UrlImageViewHelper.clearCache.
		mTvhuancSize = (TextView)findViewById(R.id.huanc_size);
		// Every clickable view shares clickListener, which dispatches on the view id.
		findViewById(R.id.rl_changepsw).setOnClickListener(clickListener);
		findViewById(R.id.about_shming).setOnClickListener(clickListener);
		findViewById(R.id.shequ_shming).setOnClickListener(clickListener);
		findViewById(R.id.rl_update).setOnClickListener(clickListener);
		findViewById(R.id.rl_huancun).setOnClickListener(clickListener);
		findViewById(R.id.rl_fankui).setOnClickListener(clickListener);
		findViewById(R.id.btn_tuichu).setOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.sure_change).setOnClickListener(clickListener);
		findViewById(R.id.tv_tijiaofanlui).setOnClickListener(clickListener);
		findViewById(R.id.rl_shareminehome).setOnClickListener(clickListener); //分享我们
		findViewById(R.id.rl_help).setOnClickListener(clickListener);
		//显示缓存的大小
		mTvhuancSize.setText(UrlImageViewHelper.getCacheSize(HouYuanSetActivity.this));
	}



	/**
	 * 请求修改密码
	 */
	void ChangePsw(final String strUserId,final String strUserPsw,final String strNewPsw) {
		// The blocking request runs off the main thread; its string result goes into message.obj,
		// and handler treats null as a network failure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = SetChangePswNode.Request(HouYuanSetActivity.this,strUserId,strUserPsw,strNewPsw);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				// handler is created while the activity is constructed on the main thread, so its
				// handleMessage runs on the UI thread and may touch views and toasts.
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 提交反馈意见
	 */
	void CommitFanKui(final String strUserId,final String strPhone,final String strContent) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same pattern as ChangePsw, but the reply goes to handlerTwo.
				String strRet = AddFeedBackJsonNode.Request(HouYuanSetActivity.this,strUserId,strPhone,strContent);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handlerTwo.sendMessage(message);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the img_back case in clickListener: from a sub-panel it returns to the menu,
		// otherwise it opens HouYuanActivity and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mbIsBack){
				miStep = 1;
				visiableInterface();
				mbIsBack = false;
			} else {
				Intent intent = new Intent(HouYuanSetActivity.this,HouYuanActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return false;
	}

	// 显示隐藏页面
	void visiableInterface(){
		// Each branch sets mbIsBack and the title, then makes exactly one of the five panels
		// visible and hides the other four.
		if(miStep == 1){
			mbIsBack = false;
			SetTitle("设置");
			findViewById(R.id.ll_shezhi).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_changepsw).setVisibility(View.GONE);
			findViewById(R.id.wb_aboutshequ).setVisibility(View.GONE);
			findViewById(R.id.wb_shequshming).setVisibility(View.GONE);
			findViewById(R.id.ll_fankuiyij).setVisibility(View.GONE);
		}else if(miStep == 2){
			mbIsBack = true;
			SetTitle("修改密码");
			findViewById(R.id.ll_shezhi).setVisibility(View.GONE);
			findViewById(R.id.ll_changepsw).setVisibility(View.VISIBLE);
			findViewById(R.id.wb_aboutshequ).setVisibility(View.GONE);
			findViewById(R.id.wb_shequshming).setVisibility(View.GONE);
			findViewById(R.id.ll_fankuiyij).setVisibility(View.GONE);
			// Puts the cursor in the old-password field, since the activity started with the soft
			// input hidden.
			findViewById(R.id.oldpsw).requestFocus();
		}else if(miStep == 3){
			mbIsBack = true;
			SetTitle("关于我们");
			findViewById(R.id.ll_shezhi).setVisibility(View.GONE);
			findViewById(R.id.ll_changepsw).setVisibility(View.GONE);
			findViewById(R.id.wb_aboutshequ).setVisibility(View.VISIBLE);
			findViewById(R.id.wb_shequshming).setVisibility(View.GONE);
			findViewById(R.id.ll_fankuiyij).setVisibility(View.GONE);
		}else if(miStep == 4){
			mbIsBack = true;
			SetTitle("我们声明");
			findViewById(R.id.ll_shezhi).setVisibility(View.GONE);
			findViewById(R.id.ll_changepsw).setVisibility(View.GONE);
			findViewById(R.id.wb_aboutshequ).setVisibility(View.GONE);
			findViewById(R.id.wb_shequshming).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_fankuiyij).setVisibility(View.GONE);
		}else if(miStep == 5){
			mbIsBack = true;
			SetTitle("意见反馈");
			findViewById(R.id.ll_shezhi).setVisibility(View.GONE);
			findViewById(R.id.ll_changepsw).setVisibility(View.GONE);
			findViewById(R.id.wb_aboutshequ).setVisibility(View.GONE);
			findViewById(R.id.wb_shequshming).setVisibility(View.GONE);
			findViewById(R.id.ll_fankuiyij).setVisibility(View.VISIBLE);
			// Fills the feedback phone field each time the feedback panel opens.
			AddPhone();
		}
	}
	//显示意见反馈的电话号码
	void AddPhone(){
		// The displayed number is the login account (strAccount) from the application's stored
		// login info.
		GlobApplication App = (GlobApplication) getApplicationContext();
		((TextView)findViewById(R.id.et_phonenb)).setText(App.GetLoginInfo().strAccount);
	}
	/**界面点击事件*/
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.img_back:
					if(mbIsBack){
						miStep = 1;
						visiableInterface();
						mbIsBack = false;
					} else {
						Intent intent = new Intent(HouYuanSetActivity.this,HouYuanActivity.class);
						startActivity(intent);
						finish();
					}
					break;
				case R.id.rl_changepsw:	//修改密码
					miStep = 2;
					visiableInterface();
					break;
				case R.id.about_shming: //关于我们
					// The page is loaded on every tap of the entry, before the panel switches to
					// step 3.
					WebView wxieyi = (WebView)findViewById(R.id.wb_aboutshequ);
					wxieyi.loadUrl(String.format("http://community.example/public/protocol/about025"));
					WebSettings settings = wxieyi.getSettings();
					settings.setSupportZoom(true);

					miStep = 3;
					visiableInterface();
					break;
				case R.id.shequ_shming: //我们声明
					WebView wxieyi1 = (WebView)findViewById(R.id.wb_shequshming);
					wxieyi1.loadUrl(String.format("http://community.example/public/protocol/aboutregist"));
					WebSettings settings1 = wxieyi1.getSettings();
					settings1.setSupportZoom(true);

					miStep = 4;
					visiableInterface();
					break;
				case R.id.rl_update:	//升级
					// The activity implements UpGradeListener, and OnUpgradeResult below handles
					// the upgrade outcomes it receives.
					new UpgradeManager(HouYuanSetActivity.this,true);
					break;
				case R.id.rl_shareminehome: {	//分享我们
					// SharedActivity receives the share data in a Bundle under the keys title,
					// content, imgurl and redirecturl.
					String strRedirectUrl = "http://www.portal.example/root/tech/app/we_app.html";
					String strPicUrl = "http://community.example/public/upload/share.png";
					Intent shareIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("title", "我们");
					bundle.putString("content", "我们——幸福生活小管家。传递最新城市生活资讯，构建邻里互动平台，提供24小时送达购物及上门服务!");
					bundle.putString("imgurl", strPicUrl);
					bundle.putString("redirecturl", strRedirectUrl);
					shareIntent.putExtras(bundle);
					shareIntent.setClass(getApplicationContext(), SharedActivity.class);
					startActivity(shareIntent);
					overridePendingTransition(R.anim.activity_open, 0);
					break;
				}
				case R.id.rl_help:		//帮助
					Intent intent = new Intent(HouYuanSetActivity.this,HouYuanUseHelpActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_huancun://缓存
					// The counter is a field that nothing in this class resets. Taps 1 to 4 clear
					// the image cache, and from the fifth tap on, a toast shows the value
					// getHaiwanVersion returns for the key UMENG_CHANNEL.
					miClickNumber++;
					if(miClickNumber < 5) {
						//清除缓存
						UrlImageViewHelper.clearCache(mTvhuancSize);
						break;
					}else {
						GlobApplication App = (GlobApplication) getApplicationContext();
						String strwenJianVaule = App.getHaiwanVersion(HouYuanSetActivity.this,"UMENG_CHANNEL");
						Toast.makeText(HouYuanSetActivity.this, strwenJianVaule, Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.rl_fankui://反馈
					miStep = 5;
					visiableInterface();
					break;
				case R.id.btn_tuichu://退出
					initPopupMenu();
					break;
				case R.id.sure_change://确定修改
					//先隐藏键盘
					Tools.closeImm(HouYuanSetActivity.this);

					// All three inputs are trimmed, so input made only of spaces counts as empty.
					String strOldpsw = ((EditText)findViewById(R.id.oldpsw)).getText().toString().trim(); //去除空格
					String strNewpsw = ((EditText)findViewById(R.id.newpsw)).getText().toString().trim();
					String strSureNewpsw = ((EditText)findViewById(R.id.surenewpsw)).getText().toString().trim();

					// The checks run in this order: old password present, new password present and
					// valid, confirmation present, and confirmation equal to the new password. The
					// first failing check shows a toast and returns.
					if("".equals(strOldpsw)){
						Toast.makeText(HouYuanSetActivity.this, "请输入原密码！", Toast.LENGTH_SHORT).show();
						return;
					}
					//密码判断一下
					Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,16}");
					// matches() must consume the whole string, so the new password must be 6 to 16
					// ASCII letters or digits. For example, abc123 passes, while abc12 (5
					// characters) and abc_123 fail.
					Matcher m = p.matcher(strNewpsw);
					boolean flag = m.matches();
					if("".equals(strNewpsw)){
						Toast.makeText(HouYuanSetActivity.this, "请输入新密码！", Toast.LENGTH_SHORT).show();
						return;
					}else if(!flag){
						Toast.makeText(HouYuanSetActivity.this, "新密码请输入（6~16）位英文字母或数字！", Toast.LENGTH_SHORT).show();
						return;
					}
					if("".equals(strSureNewpsw)){
						Toast.makeText(HouYuanSetActivity.this, "请确认输入新密码！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(!strNewpsw.equals(strSureNewpsw)){
						Toast.makeText(HouYuanSetActivity.this, "两次输入密码不正确，请重新输入！", Toast.LENGTH_SHORT).show();
						return;
					}
					// The loading overlay stays up until handler calls ToastUtil.offRefresh.
					ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, HouYuanSetActivity.this);
					GlobApplication App = (GlobApplication) getApplicationContext();
					// Only the user id, the old password and the new password are sent; the
					// confirmation is checked locally.
					ChangePsw(App.GetUserId(),strOldpsw,strNewpsw);
					break;
				case R.id.tv_tijiaofanlui:
					//先隐藏键盘
					Tools.closeImm(HouYuanSetActivity.this);

					String strFankuiContent = ((EditText)findViewById(R.id.et_fankuicontent)).getText().toString().trim(); //去除空格
					// After trimming, feedback must be 1 to 50 characters long; a 51-character
					// text is rejected before any request is made.
					if("".equals(strFankuiContent)){
						Toast.makeText(HouYuanSetActivity.this, "请填写提交意见！", Toast.LENGTH_SHORT).show();
						return;
					}else if(strFankuiContent.length() > 50){
						Toast.makeText(HouYuanSetActivity.this, "您的内容过长！", Toast.LENGTH_SHORT).show();
						return;
					}
					ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, HouYuanSetActivity.this);
					GlobApplication Applica = (GlobApplication) getApplicationContext();
					// The phone sent is the account from the login info, not the text shown in
					// et_phonenb.
					CommitFanKui(Applica.GetUserId(),Applica.GetLoginInfo().strAccount,strFankuiContent);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 修改密码回调
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null reply means a network error, and a false DecodeJson means the request failed.
			// Otherwise miErrcode decides the outcome: 0 goes to login, 1 is a generic failure, 2
			// means a wrong old password, and 11 shows the login popup.
			mSetChangePswNode = new SetChangePswNode();
			//网络异常
			if(msg.obj == null){
				Toast.makeText(HouYuanSetActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
				return;
			}
			if (!mSetChangePswNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(HouYuanSetActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
				return;
			} else {
				if (0 == mSetChangePswNode.mSetChangePswInfo.miErrcode) {
					Toast.makeText(HouYuanSetActivity.this, "密码修改成功请重新登录！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
					//跳转到登录界面
					Intent intent = new Intent(HouYuanSetActivity.this, LoginActivity.class);
					startActivity(intent);
					// Finishing the activity keeps the back key from returning to this screen
					// after the password change.
					finish();

				} else if(1 == mSetChangePswNode.mSetChangePswInfo.miErrcode){
					Toast.makeText(HouYuanSetActivity.this, "失败！",	Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();

				}else if(2 == mSetChangePswNode.mSetChangePswInfo.miErrcode){
					Toast.makeText(HouYuanSetActivity.this, "原密码错误！",	Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();

				}else if (11 == mSetChangePswNode.mSetChangePswInfo.miErrcode) {
					ToastUtil.offRefresh();
					ToastUtil.initPopupLogion(HouYuanSetActivity.this);
				}
			}
		}
	};

	/**
	 * 意見反馈回调
	 */
	Handler handlerTwo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Decodes like handler, but here only error codes 0, 1 and 11 have branches.
			mAddFeedBackJsonNode = new AddFeedBackJsonNode();
			//网络异常
			if(msg.obj == null){
				Toast.makeText(HouYuanSetActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
				return;
			}
			if (!mAddFeedBackJsonNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(HouYuanSetActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
				return;
			} else {
				if (0 == mAddFeedBackJsonNode.mAddFeedBackJsonInfo.miErrcode) {
					Toast.makeText(HouYuanSetActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
					//重新打开设置界面
					Intent intent = new Intent(HouYuanSetActivity.this, HouYuanSetActivity.class);
					startActivity(intent);
					ToastUtil.offRefresh();
					finish();
				} else if(1 == mAddFeedBackJsonNode.mAddFeedBackJsonInfo.miErrcode){
					Toast.makeText(HouYuanSetActivity.this, "失败！",	Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();

				}else if (11 == mAddFeedBackJsonNode.mAddFeedBackJsonInfo.miErrcode) {
					ToastUtil.offRefresh();
					ToastUtil.initPopupLogion(HouYuanSetActivity.this);
				}
			}
		}
	};

	private void initPopupMenu() {
		// The view and its listeners are built only once; the settings below run on every call.
		if (null == mPopupMenu) {
			LayoutInflater ml = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = ml.inflate(R.layout.activity_houyuansettuichu, null);
			//确认退出登录
			((TextView)v.findViewById(R.id.tvv_tuichu)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					GlobApplication App = (GlobApplication) getApplicationContext();
					//跳转到登录界面
					Intent intent = new Intent(HouYuanSetActivity.this, LoginActivity.class);
					// When isJiZhuMiMa is true, the account and password are passed to
					// LoginActivity as extras before the login info is cleared.
					if(App.isJiZhuMiMa() == true){
						intent.putExtra("userphone",App.GetLoginInfo().strAccount);
						intent.putExtra("userpwd",App.GetLoginInfo().strPwd);
					}
					startActivity(intent);
					// SetLoginInfo(null) runs after the intent extras have been read from the
					// login info, so the prefill still gets them.
					App.SetLoginInfo(null);			//删除登录信息
					mPopupMenu.dismiss();
					App.RemoveAllActivity();
					finish();
				}
			});

			//取消退出
			((TextView) v.findViewById(R.id.btn_quxiao)).setOnClickListener(
					new OnClickListener() {
						public void onClick(View view) {
							mPopupMenu.dismiss();
						}
					});
			// Full-screen width and height with focusable set to true, so the popup's buttons
			// receive touches.
			mPopupMenu = new PopupWindow(v,
					getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}
		// 点击弹出框其他区域弹出框消失
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		// 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
		mPopupMenu.setFocusable(true);
		// 设置允许在外点击消失
		mPopupMenu.setOutsideTouchable(true);
		// 刷新状态
		mPopupMenu.update();

		// Shown at the bottom of the window, using ll_shezhi for its window token.
		mPopupMenu.showAtLocation((View) findViewById(R.id.ll_shezhi),
				Gravity.BOTTOM, 0, 0);
		mPopupMenu.showAsDropDown(findViewById(R.id.btn_tuichu));
	}

	//记录点击的次数
	int miClickNumber = 0;
	Handler handlerThree = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Parses the version reply. An empty strVersion or strVcode means the app is already
			// up to date, and an empty strVersion also removes the update row's click listener.
			VersionJsonNode versionJsonNode = new VersionJsonNode();
			//网络异常
			if(msg.obj == null){
				Toast.makeText(HouYuanSetActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!versionJsonNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(HouYuanSetActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				return;
			} else {
			//直接判断如果为空返回的就是最新的
				if("".equals(versionJsonNode.mVersionJsonInfo.strVersion)){
					((TextView)findViewById(R.id.tv_version)).setText("已经是最新版本");
					//点击不更新
					findViewById(R.id.rl_update).setOnClickListener(null);

				}else{
					//比较我现在的版本
					String mstrVcoder = versionJsonNode.mVersionJsonInfo.strVcode;	//获取版本号

					// Covers a reply that has a version name but no version code.
					if(mstrVcoder == null || "".equals(mstrVcoder)) {
						//如果为空
						((TextView) findViewById(R.id.tv_version)).setText("已经是最新版本");
						return;
					}

					// For example, with an installed code of 12, a server code of "13" shows the
					// update text with strVname, while "12" or a non-number (parsed as -1) shows
					// the up-to-date text.
					int currentVersionCode = Tools.getVersionCode(HouYuanSetActivity.this);
					//获取当前的版本号比较
					int versionCode = -1;
					try {
						// NumberFormatException is turned into -1, which the check below treats as
						// no update.
						versionCode = Integer.parseInt(versionJsonNode.mVersionJsonInfo.strVcode);
					} catch (NumberFormatException e) {
						versionCode = -1;
					}

					//发现新版本
					if(versionCode != -1 && versionCode > currentVersionCode){
						//显示new的图片
						findViewById(R.id.iv_newpic).setVisibility(View.VISIBLE);
						//有新版本
						((TextView)findViewById(R.id.tv_version)).setText("更新至"+versionJsonNode.mVersionJsonInfo.strVname+"版本");
					}else{
						((TextView)findViewById(R.id.tv_version)).setText("已经是最新版本");
					}
				}
			}
		}
	};

	/**
	 * Runs VersionJsonNode.Request on a new thread and passes the string result to handlerThree.
	 */
	void  GetCompared(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = VersionJsonNode.Request(HouYuanSetActivity.this);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handlerThree.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Runs only from onCreate, so the version label is checked once for each creation of the
	 * activity.
	 */
	private void intdate(){
		//异步请求获取版本号和apk下载地址，
		GetCompared();
	}

	@Override
	public void OnUpgradeResult(int iRetCode, int iUpgradeType) {
		// An iUpgradeType of -1 is treated as a network failure and shows a toast. Otherwise an
		// iRetCode of 1 closes every tracked activity and ends the process.
		if(-1 == iUpgradeType){
			Toast.makeText(HouYuanSetActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			return;
		}
		if(1 == iRetCode){
			GlobApplication App = (GlobApplication) getApplicationContext();
			App.RemoveAllActivity();
			// Ends the whole process after RemoveAllActivity has finished the activities the
			// application tracks.
			System.exit(0);
		}
	}
}
