/*
 * Lists the coupons on offer and lets a logged-in user claim the one whose id is in miCid, showing
 * a result popup. Request fetches the list and RequestReceive submits a claim, each on its own
 * thread. Both post the raw response string to mHandler, whose what code picks the decoder.
 * Receive lets a claim start only when processFlag is set, and TimeThread sets it again one second
 * later. The popup panel depends on the claim status and on whether mstrShareCode is non-empty.
 * Share panels lead to ShareScoupon, which builds a share link or sends the user to login.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.adapter.GetCouponsAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.CouponReceiveNode;
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class GetCouponsActivity extends BaseActivity {

	private GetCouponsAdapter mAdapter;
	private ListView mListView;
	PopupWindow mPopuWindow;
	/**
	 * Coupon id sent with each claim. Nothing in this class assigns it, so it must be set before
	 * Receive is called.
	 */
	public int miCid;
	/**
	 * True when a claim may start. setProcessFlag clears it, and TimeThread sets it back one
	 * second later.
	 */
	private boolean processFlag = true;
	public String mstrTitle="“我们”优惠券疯狂派送中，速速来领！";
	public String mstrContent="";
	/**
	 * An empty share code selects popup panels that have no share action. Nothing in this class
	 * assigns it.
	 */
	public String mstrShareCode="";
	private final int GETCOUPONS_HEADREFRESHLISTENER = 0;
	private final int RECEIVECOUPONS_REFRESHLISTENER = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_getcoupons,
				"领取优惠券",false,true);
		InitController();
	}
	
	private void InitController(){
		SetLeftImg(R.drawable.back);
		ImageView mImageView = (ImageView) findViewById(R.id.img_back);
		mImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GetCouponsActivity.this.finish();
			}
		});
		//ListView
		mListView = (ListView) findViewById(R.id.lv_getcoupons);
		mAdapter = new GetCouponsAdapter(this);
		mListView.setAdapter(mAdapter);
		// The adapter is still empty here; rows appear when mHandler processes the list response.
		mAdapter.notifyDataSetChanged();
		Request(GETCOUPONS_HEADREFRESHLISTENER);// 获取优惠券列表
	}
	
	/**
	 * Synchronized on the activity, while TimeThread's reset writes the field without locking.
	 */
	private synchronized void setProcessFlag() {
		processFlag = false;
	}
	/**
	 * Fetches the coupon list off the main thread and hands the raw string, possibly null, to
	 * mHandler with what set to iRequsest.
	 */
	private void Request(final int iRequsest){
				Thread thread = new Thread(new Runnable() {
				public void run() {
				Message message = new Message();
				GlobApplication applicationContext = (GlobApplication) getApplicationContext();
				String mstrRequest = GetcouponNode.Requset(GetCouponsActivity.this);
				message.what = iRequsest;
				message.obj = mstrRequest;
				mHandler.sendMessage(message);
			}
		});
		thread.start();
	}
	
	private void RequestReceive(final int iRequsest){
				Thread thread = new Thread(new Runnable() {
					public void run() {
					Message message = new Message();
					GlobApplication App = (GlobApplication) getApplicationContext();
					// Sends the current user's strID together with miCid, then posts the result
					// string to mHandler under the given code.
					String mstrRequest = CouponReceiveNode.Request(GetCouponsActivity.this,App.GetLoginInfo().strID,miCid);
					message.what = iRequsest;
					message.obj = mstrRequest;
					mHandler.sendMessage(message);
				}
			});
			thread.start();	
	}
	
	/**
	 * Example: a tap at 0 s clears the flag, starts the claim and starts the timer. A tap at 0.4 s
	 * sees false and is dropped, and a tap at 1.2 s can claim again. The reset depends only on
	 * time, not on the claim response arriving.
	 */
	public void Receive() {
		if (processFlag) {
			setProcessFlag();
			RequestReceive(RECEIVECOUPONS_REFRESHLISTENER);
			new TimeThread().start();
		}
	}
	
	private class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				// 1秒后改回标志
				sleep(1000);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	void ShareScoupon(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		// Same login rule as elsewhere: strID must be non-null, non-empty and not "0", otherwise
		// LoginActivity opens instead.
		if (null!=App.GetLoginInfo().strID && !"".equals(App.GetLoginInfo().strID) &&
				!"0".equals(App.GetLoginInfo().strID)) {// 已登录
			String strRequestData = String.format("?m=coupon&c=share&a=sharecoupon&shareCode=%s",mstrShareCode);
			String mStrRedirectUrl = String.format("%s%s",
					"http://community.example/", "shequ/index.php" +strRequestData);
			
			String imgrul="http://community.example/"+"shequ/statics/images/coupon.jpg";			
			
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("title", mstrTitle);
			mBundle.putString("content", mstrContent);
			mBundle.putString("imgurl", imgrul);
			mBundle.putString("redirecturl", mStrRedirectUrl);
			
			mIntent.putExtras(mBundle);
			mIntent.setClass(this,SharedActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_open, 0);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);	
		}
		
		
	}
	
	/**
	 * Appended to on every successful list load and never cleared in this class.
	 */
	private List<GetcouponNode.CouponNode> mCouponNode = new LinkedList<GetcouponNode.CouponNode>();
	
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The null check covers both message codes before the switch, so a missing response
			// always shows the generic failure toast.
			if (null == msg.obj) {
				Toast.makeText(GetCouponsActivity.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			switch (msg.what) {
			case GETCOUPONS_HEADREFRESHLISTENER: {// 优惠券列表
				GetcouponNode mGetcouponNode = new GetcouponNode();
				if (mGetcouponNode.DecodeJson((String) msg.obj)) {
					// Clearing first makes each list load replace the adapter's rows instead of
					// appending to them.
					mAdapter.RemoveAll();
					mCouponNode.addAll(mGetcouponNode.mCouponNode);
					mAdapter.AddItems(mGetcouponNode.mCouponNode);
					mAdapter.notifyDataSetChanged();
				} else {
					// On a decode failure, an iRet of "11" opens the login popup from ToastUtil
					// instead of the generic failure toast.
					if("11".equals(mGetcouponNode.iRet)){
						 ToastUtil.initPopupLogion(GetCouponsActivity.this);
					}else{
						Toast.makeText(GetCouponsActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					}
					return;
				}
			}
				break;
			case RECEIVECOUPONS_REFRESHLISTENER: {// 领取优惠券
				CouponReceiveNode mCouponReceiveNode = new CouponReceiveNode();
				if (mCouponReceiveNode.DecodeJson((String) msg.obj)) {
					//状态值,0表示领取成功，1表示该优惠券已领取
					if ("0".equals(mCouponReceiveNode.mstrError)) {
						initPopupMenu(1);
					}else if ("1".equals(mCouponReceiveNode.mstrError)) {// 次优惠券已领取
						initPopupMenu(2);
					} else if ("2".equals(mCouponReceiveNode.mstrError)) {// 已领取,可分享
						initPopupMenu(2);
					}else if ("3".equals(mCouponReceiveNode.mstrError)) {// 已抢光
						initPopupMenu(3);
					}  else {
						Toast.makeText(GetCouponsActivity.this,mCouponReceiveNode.mstrMsg, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(GetCouponsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Each call inflates a new view and a new PopupWindow, and mPopuWindow is repointed to the
	 * newest one.
	 */
	private void initPopupMenu(int status){
		
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.popuwindow_receivesuccess, null);
		
		LinearLayout ReceivesuccessLayout=(LinearLayout)rootView.findViewById(R.id.ll_receivecoupon_secuss);
		// setAlpha takes 0 to 255, so 150 leaves the panel background partly transparent.
		ReceivesuccessLayout.getBackground().setAlpha(150);
		//PopupWindow 
	    mPopuWindow = new PopupWindow(rootView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
	    // A background drawable is set so that touches outside the popup can dismiss it.
	    mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
	    mPopuWindow.setFocusable(true);
	    mPopuWindow.setOutsideTouchable(true);
	    
	    // A tap anywhere on the popup's root view closes it.
	    rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopuWindow.dismiss();
			}
		});
	    mPopuWindow.update();
	    // Anchored below the head view. The status panels are made visible after showing, in the
	    // same view tree, so they still appear.
	    mPopuWindow.showAsDropDown((HeadView)findViewById(R.id.headview));
	    
	    //点击监听
	    if(status==1){//优惠券领取成功
	    	// Each status has two panels: with a share code it shows one whose share button calls
	    	// ShareScoupon, and without one it shows the matching "wu" panel with no share action.
	    	// Example: status 2 with an empty code shows ll_getcoupon_yilingquwu.
	    	if (!"".equals(mstrShareCode)&& null!=mstrShareCode){
    		((LinearLayout)rootView.findViewById(R.id.ll_getcoupon_chenggong)).setVisibility(View.VISIBLE);
    		rootView.findViewById(R.id.ll_coupon_share_lingqu).setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					 ShareScoupon();
 				}
 			});}else{
 	    		((LinearLayout)rootView.findViewById(R.id.ll_getcoupon_chenggongwu)).setVisibility(View.VISIBLE);
 	    		}
	    }else if(status==2){//优惠券已领取
	    	if (!"".equals(mstrShareCode)&& null!=mstrShareCode){
    		((LinearLayout)rootView.findViewById(R.id.ll_getcoupon_yilingqu)).setVisibility(View.VISIBLE);
    		rootView.findViewById(R.id.ll_coupon_share_yilingqu).setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					 ShareScoupon();
 				}
 			});}else{
 	    		((LinearLayout)rootView.findViewById(R.id.ll_getcoupon_yilingquwu)).setVisibility(View.VISIBLE);
 	    		}
	    	}else if(status==3){//优惠券已抢光
		    	// Status 3 follows the same share-code choice between the qiangguang panel with a
		    	// share button and the one without.
		    	if (!"".equals(mstrShareCode)&& null!=mstrShareCode){
	    		((LinearLayout)rootView.findViewById(R.id.ll_getcoupon_qiangguang)).setVisibility(View.VISIBLE);
	    		rootView.findViewById(R.id.ll_coupon_share_yiqiangguagn).setOnClickListener(new View.OnClickListener() {
	 				@Override
	 				public void onClick(View v) {
	 					 ShareScoupon();
	 				}
	 			});}else{
	 	    		((LinearLayout)rootView.findViewById(R.id.ll_getcoupon_qiangguangwu)).setVisibility(View.VISIBLE);
	 	    		}
		    	}
		}
	
}
