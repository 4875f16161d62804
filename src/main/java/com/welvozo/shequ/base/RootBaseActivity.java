/*
 * A base activity that screens extend. onCreate installs a shell layout with a HeadView, a main
 * content area, a network-error area and a five-tab bottom bar, and callers then use SetBodyView
 * to inflate their own page into it. Bottom-tab clicks start the matching activity with
 * reorder-to-front, and the highlighted tab is chosen by matching the head title against fixed
 * strings. While the activity is resumed, a broadcast receiver and the analytics and push SDK
 * hooks are active, and the message icon is refreshed from counts held in GlobApplication. The
 * ll_main and ll_wangluoyichang areas share the vertical space through layout weights, which the
 * network-error methods swap.
 */
package com.welvozo.shequ.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PersonalTwoActivity;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.baibaoxiang.BaiBaoXiangActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.siguanjia.SiGuanJiaActivity;
import com.welvozo.shequ.custom.BadgeView;
import com.welvozo.shequ.node.HouYuanNewMessageNode;
import com.umeng.analytics.MobclickAgent;

public class RootBaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Time of the last back press that showed the exit toast, in ms since the epoch; the starting
	 * value 0 means the first press always shows the toast.
	 */
	private long miExitTime = 0;
	/**
	 * Request id passed to ActivityListener.OnWangLuoYiChangClick when the error area is tapped.
	 */
	public int miWlycRequestID;
	/**
	 * Receives taps on the error area; while it is null those taps do nothing.
	 */
	ActivityListener mActivityListener;
	/**
	 * Built lazily by getIntentFilter and reused on each resume.
	 */
	IntentFilter mIntentFilter = null;
	/**
	 * Created anew in each onResume and unregistered in onPause, so it is registered only while
	 * the activity is resumed.
	 */
	BroadcastReceiver mReciver = null;
	/**
	 * Created on the first SmallPointShow call and reused afterwards.
	 */
	BadgeView mBadgeView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every other helper here looks up views by ids from activity_base, so this has to run
		// before SetBodyView or any of them.
		setContentView(R.layout.activity_base);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
		GlobApplication App = (GlobApplication) getApplicationContext();
		// Adds this instance to GlobApplication's activity list; onDestroy removes it, so the list
		// holds instances that were created but not yet destroyed.
		App.mActivityList.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobApplication App = (GlobApplication) getApplicationContext();
		App.mActivityList.remove(this);
	};

	public void SetBackGroundColor(int iColor) {
		findViewById(R.id.ll_base).setBackgroundColor(iColor);
	}

	/**
	 * 设置活动监听器
	 * 
	 * @param Listener
	 */
	public void SetActivityListener(ActivityListener Listener) {
		mActivityListener = Listener;
	}

	/**
	 * 活动监听器的接口
	 * 
	 */
	public static interface ActivityListener {
		/**
		 * Called with miWlycRequestID when the user taps the error area shown by
		 * SetWangLuoYiChang(int).
		 */
		public void OnWangLuoYiChangClick(int iRequestID);
	}

	/**
	 * 设置显示主体页面
	 * 
	 * @param iLayOutResID
	 *            将要从布局文件中创建页面
	 * @param strTitle
	 *            导航条标题
	 * @param isHeadHide
	 *            头部是否隐藏
	 * @param isBottomHide
	 *            底部是否隐藏
	 */
	public void SetBodyView(int iLayOutResID, String strTitle, boolean isHeadHide, boolean isBottomHide) {
		LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_main);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout_ attributes on the page's root are ignored, and
		// addView gives it default LinearLayout params.
		View v = inflater.inflate(iLayOutResID, null);
		// Clearing first lets SetBodyView be called again to swap pages without stacking them.
		llContent.removeAllViews();
		llContent.addView(v);

		llContent.setVisibility(View.VISIBLE);
		LinearLayout llWangLuoYiChang = (LinearLayout) findViewById(R.id.ll_wangluoyichang);
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The error area is filled here so that SetWangLuoYiChang(int) only has to show it.
		View vYiChang = factory.inflate(R.layout.wangluoyichang, null);
		llWangLuoYiChang.removeAllViews();
		llWangLuoYiChang.addView(vYiChang);
		llWangLuoYiChang.setVisibility(View.GONE);

		// Start in the normal state: the error area gets weight 0 and the content weight 1, so the
		// content takes all remaining height. SetWangLuoYiChang(int) and SetWangLuoZhengChang swap
		// these weights.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llWangLuoYiChang.getLayoutParams();
		params.weight = 0;
		llWangLuoYiChang.setLayoutParams(params);
		params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
		params.weight = 1;
		llContent.setLayoutParams(params);
		// Hiding is one-way; passing false does not re-show a head hidden by an earlier call.
		if (isHeadHide == true) {
			HiddenHead();
		}

		if (isBottomHide == true) {
			HiddenBottom();
		} else {
			// Tab listeners are attached only when the bar is shown; onClick dispatches on these
			// ids.
			findViewById(R.id.wojia).setOnClickListener(this);
			findViewById(R.id.siguanjia).setOnClickListener(this);
			findViewById(R.id.linjushuo).setOnClickListener(this);
			findViewById(R.id.baibaoxiang).setOnClickListener(this);
			findViewById(R.id.houyuan).setOnClickListener(this);
		}

		SetTitle(strTitle);

		// Clear all five tab images before highlighting so exactly one tab is selected; e.g. the
		// title "邻里圈" maps to index 2 and highlights img_linjushuo.
		ResetItems();
		SelectItem(strTitle);

	}

	/**
	 * 设置左上角消息
	 * 
	 * @param b
	 */
	public void isShowMessage(boolean b) {
		((HeadView) findViewById(R.id.headview)).SetMesTopShow(b);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		// A reused instance, such as one brought forward by the reorder-to-front intents in
		// onClick, highlights its tab again from the title already shown in the head.
		SelectItem(((HeadView) findViewById(R.id.headview)).GetTitle());
	}

	/**
	 * 重置底部标签
	 */
	public void ResetItems() {
		((ImageView) findViewById(R.id.img_wojia)).setBackgroundResource(R.drawable.home_botton1);
		((ImageView) findViewById(R.id.img_siguanjia)).setBackgroundResource(R.drawable.siguanjia_botton1);
		((ImageView) findViewById(R.id.img_linjushuo)).setBackgroundResource(R.drawable.linjushuo_botton1);
		((ImageView) findViewById(R.id.img_baibaoxiang)).setBackgroundResource(R.drawable.baibaoxiang_botton1);
		((ImageView) findViewById(R.id.img_houyuan)).setBackgroundResource(R.drawable.houyuan_botton1);
	}

	/**
	 * Maps a title to a tab index by exact match; any other title selects index 0 (img_wojia). A
	 * null title throws NullPointerException at equals.
	 */
	void SelectItem(String strTitle) {
		if (strTitle.equals("生活+"))
			SelectItem(1);
		else if (strTitle.equals("邻里圈"))
			SelectItem(2);
		else if (strTitle.equals("发现"))
			SelectItem(3);
		else if (strTitle.equals("后院"))
			SelectItem(4);
		else
			SelectItem(0);
	}

	/**
	 * 选中底部标签,方便风格设置
	 * 
	 * @param iIndex
	 */
	public void SelectItem(int iIndex) {
		// Sets only the selected tab's image, so callers reset the others first with ResetItems;
		// indexes outside 0 to 4 change nothing.
		switch (iIndex) {
		case 0:
			((ImageView) findViewById(R.id.img_wojia)).setBackgroundResource(R.drawable.home_botton2);
			break;
		case 1:
			((ImageView) findViewById(R.id.img_siguanjia)).setBackgroundResource(R.drawable.siguanjia_botton2);
			break;
		case 2:
			((ImageView) findViewById(R.id.img_linjushuo)).setBackgroundResource(R.drawable.linjushuo_botton2);
			break;
		case 3:
			((ImageView) findViewById(R.id.img_baibaoxiang)).setBackgroundResource(R.drawable.baibaoxiang_botton2);
			break;
		case 4:
			((ImageView) findViewById(R.id.img_houyuan)).setBackgroundResource(R.drawable.houyuan_botton2);
			break;
		default:
			break;
		}
	}

	public void HiddenBottom() {
		findViewById(R.id.bottomview).setVisibility(View.GONE);
	}

	public void HiddenHead() {
		findViewById(R.id.headview).setVisibility(View.GONE);
	}

	public void SetTitle(String strTitle) {
		((HeadView) findViewById(R.id.headview)).SetTitle(strTitle);
	}

	public void SetHeadLeft(int iResID) {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(iResID);
	}

	/**
	 * Clears any text first so that only the image shows in tv_right.
	 */
	public void SetHeadRight(int iResID) {
		((TextView) ((HeadView) findViewById(R.id.headview)).findViewById(R.id.tv_right)).setText("");
		((HeadView) findViewById(R.id.headview)).SetRightImg(iResID);
	}

	public void SetHeadRightText(String strTitle) {
		((HeadView) findViewById(R.id.headview)).SetRightTitle(strTitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wojia: {
			Intent intent = new Intent(this, WoJiaActivity.class);
			// Reorder-to-front brings an existing instance of the target forward instead of
			// creating another on top of the stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
			break;
		case R.id.siguanjia: {
			Intent intent = new Intent(this, SiGuanJiaActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			SelectItem(1);
		}
			break;
		case R.id.linjushuo: {
			Intent intent = new Intent(this, LinJuShuoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
			break;
		case R.id.baibaoxiang: {
			Intent intent = new Intent(this, BaiBaoXiangActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
			break;
		case R.id.houyuan: {
			GlobApplication App = (GlobApplication) getApplicationContext();
			// Only a logged-in user reaches HouYuanActivity; otherwise PersonalTwoActivity is
			// started, without the reorder-to-front flag.
			if (App.isLogin()) {
				Intent intent = new Intent(this, HouYuanActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, PersonalTwoActivity.class);
				startActivity(intent);

			}
		}
			break;
		case R.id.ll_wangluoyichang:
			if (mActivityListener != null) {
				LinearLayout llWangLuoYiChang = (LinearLayout) findViewById(R.id.ll_wangluoyichang);
				// The listener is removed before the callback so further taps do nothing until
				// SetWangLuoYiChang(int) attaches it again.
				llWangLuoYiChang.findViewById(R.id.ll_wangluoyichang).setOnClickListener(null);
				mActivityListener.OnWangLuoYiChangClick(miWlycRequestID);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Double-back exit: a press more than 2000 ms after the recorded time shows the toast
			// and records the new time, and a press within 2000 ms exits. E.g. presses at 10000
			// and 11500 differ by 1500, so the app exits; presses at 10000 and 12500 differ by
			// 2500, so the toast only shows again.
			if (System.currentTimeMillis() - miExitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				miExitTime = System.currentTimeMillis();
			} else {
				GlobApplication App = (GlobApplication) getApplicationContext();
				App.RemoveAllActivity();
				// Ends the whole process after GlobApplication.RemoveAllActivity, not just this
				// activity.
				System.exit(0);
			}
			// Back is consumed in both branches, so the default back handling never runs for this
			// key.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registerReceiver call in onResume, which set mReciver.
		unregisterReceiver(mReciver);
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver on each resume, matched by the unregister in onPause.
		mReciver = new ServiceMsgReciver();
		registerReceiver(mReciver, getIntentFilter());
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Refreshes the message icon on every return to the foreground, so counts that changed
		// while another screen was showing are reflected.
		SetHouYuanMsg();

	}

	void SetHouYuanMsg() {
		GlobApplication App = (GlobApplication) getApplicationContext();
		HouYuanNewMessageNode.HouYuanNews News = App.getHouYuanNews();
		if (News != null) {
			// Sums three news counters and six order counters; e.g. 2 + 0 + 1 with all orders at 0
			// gives 3, which selects mesg_home_top1. With no news object the icon is left
			// unchanged.
			int iCountNum = News.miMsgcount + News.miZancount + News.miComcount + App.getOrdersWash() + App.getOrdersWNX()
					+ App.getOrdersForGoods() + App.getOrdersZJZ() + App.getOrdersYXC() + App.getOrdersJXFW();
			if (iCountNum > 0) {
				((HeadView) findViewById(R.id.headview)).setMesgImg(R.drawable.mesg_home_top1);
			} else {
				((HeadView) findViewById(R.id.headview)).setMesgImg(R.drawable.mesg_home_top);
			}
		}
	}

	/**
	 * 注册意图
	 * 
	 * @return
	 */
	private IntentFilter getIntentFilter() {
		// Built once and cached; its single action is the broadcast that ServiceMsgReciver
		// handles.
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();

			mIntentFilter.addAction("org.crazyit.action.CRAZY_BROADCAST");
		}
		return mIntentFilter;
	}

	public class ServiceMsgReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int iValue = 0;
			// A missing operatortype extra defaults to 0, which also triggers the refresh; any
			// other value is ignored.
			iValue = intent.getIntExtra("operatortype", iValue);
			switch (iValue) {
			case 0:
				SetHouYuanMsg();
				break;
			default:
				break;
			}
		}
	}

	void SmallPointShow(boolean isShowHouYuanTip, int iHowNumber) {
		if (mBadgeView == null) {
			// The badge is anchored to the head's mesg_home_top icon and configured only once.
			mBadgeView = new BadgeView(this, findViewById(R.id.mesg_home_top));
			mBadgeView.setTextColor(Color.WHITE);
			mBadgeView.setTextSize(10);
			mBadgeView.setBadgePosition(2);
			mBadgeView.setBadgeMargin(6, 6); // 水平边距,竖直边距
			System.out.println("------------------->Width:" + mBadgeView.getWidth()
					+ "Height:" + mBadgeView.getHeight());
		}
		// The text is updated on every call, even when the badge's visibility is left unchanged.
		mBadgeView.setText(iHowNumber + "");
		// While mes_top is GONE, the badge keeps its current shown or hidden state; only when the
		// indicator is not GONE does isShowHouYuanTip decide.
		if (findViewById(R.id.mes_top).getVisibility() != View.GONE) {
			if (isShowHouYuanTip)
				mBadgeView.show();
			else
				mBadgeView.hide();
		}
	}

	/** *************************************网络错误****************************************************************************************************************** */

	/**
	 * 设置网络异常全屏状态
	 */
	public void SetWangLuoYiChang() {
		// Unlike SetWangLuoYiChang(int), this replaces the page inside ll_main with the error
		// layout and hides the bottom bar, so the page comes back only through SetBodyView; no
		// click listener is attached.
		LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_main);
		llContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.wangluoyichang, null);
		llContent.addView(v);
		HiddenBottom();
	}

	/**
	 * 以按钮的形式设置网络错误状态
	 * 
	 * @param iRequestID
	 */
	public void SetWangLuoYiChang(int iRequestID) {

		LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_main);
		// Hides the page without removing it, so SetWangLuoZhengChang can bring it back as it was.
		llContent.setVisibility(View.GONE);

		LinearLayout llWangLuoYiChang = (LinearLayout) findViewById(R.id.ll_wangluoyichang);
		llWangLuoYiChang.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llWangLuoYiChang.getLayoutParams();
		// The error area gets weight 1 and the content 0, the reverse of SetBodyView's starting
		// state.
		params.weight = 1;
		llWangLuoYiChang.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
		params.weight = 0;
		llContent.setLayoutParams(params);

		// Taps on the error area go to onClick, which forwards them to mActivityListener.
		llWangLuoYiChang.findViewById(R.id.ll_wangluoyichang).setOnClickListener(this);

	}

	/** *************************************网络Zhengchang****************************************************************************************************************** */
	public void SetWangLuoZhengChang() {
		// Reverses SetWangLuoYiChang(int): the content becomes visible with weight 1, and the
		// error area is hidden with weight 0 and its listener removed.
		LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_main);
		llContent.setVisibility(View.VISIBLE);

		LinearLayout llWangLuoYiChang = (LinearLayout) findViewById(R.id.ll_wangluoyichang);
		llWangLuoYiChang.setVisibility(View.GONE);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llWangLuoYiChang.getLayoutParams();
		params.weight = 0;
		llWangLuoYiChang.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
		params.weight = 1;
		llContent.setLayoutParams(params);

		llWangLuoYiChang.findViewById(R.id.ll_wangluoyichang).setOnClickListener(null);// 卸载监听器
	}

}
