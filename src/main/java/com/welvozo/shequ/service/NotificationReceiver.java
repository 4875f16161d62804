/*
 * Turns incoming push data into system notifications and registers the user's push alias and tags.
 * JPush custom messages and the app's own NOTIFICATIONRECEIVER broadcast are handled alike: both
 * carry title, msg and msgtype, which NotifyMsg decodes and routes to a detail screen that
 * Notification posts. The NOTIFICATIONUSERPHONE broadcast sets the phone as the alias and four
 * login codes as tags. The result reaches mAliasCallback, which retries timeouts through mHandler
 * a minute later. mContext is overwritten on every broadcast and is the context that the handler
 * and the notification code use afterwards.
 */
package com.welvozo.shequ.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.falvhelp.YzjlContentActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.webview.ZiXunContentActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.util.Tools;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
	Context mContext;
	LoginToNotificationThread mLoginToNotificationThread;

	public static final String NOTIFICATIONRECEIVER = "NOTIFICATIONRECEIVER";
	public static final String NOTIFICATIONUSERPHONE="NOTIFICATIONUSERPHONE";
	
	/**
	 * Values of the msgtype field. Only 2 to 7 and 9 have a case in NotifyMsg. JIFENKOUCHU,
	 * LONGHUXIYI, BANBENGENGXIN and any other number are parsed but post nothing.
	 */
	public static final int YIQIWAN = 2;
	public static final int NANJINGXINWEN = 3;
	public static final int SHEQUXINWEN = 4;
	public static final int GONGGAO = 5;
	public static final int WOXINWEN = 6;
	public static final int ZIXUN = 7;
	public static final int FALVEYUANZHU=9;
	public static final int JIFENKOUCHU=10;
	public static final int LONGHUXIYI=11;
	public static final int BANBENGENGXIN=13;
	
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				// A retry passes only the alias carried in msg.obj and gives null for the tags.
				JPushInterface.setAliasAndTags(mContext.getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
		}
	};

	// 设置回调函数
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int iCode, String strAlias, Set<String> tags) {
			switch (iCode) {
			case 0:
				Tools.Logger(NotificationService.class,
						"Set tag and alias success");
				break;
			// 6002 is the timeout code handled here. The alias is queued on mHandler with a 60,000
			// ms delay, and the retry reports back to this same callback, so repeated timeouts
			// keep retrying every minute.
			case 6002:
				Tools.Logger(NotificationService.class,
						"Failed to set alias and tags due to timeout. Try again after 60s.");
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(0, strAlias), 1000 * 60);
				break;
			default:
				Tools.Logger(NotificationService.class, "Failed with errorCode = "
						+ iCode);
				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle bundle = intent.getExtras();
		System.out.println(intent.getAction());
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

			try {
				// The JPush message body is itself a JSON object. If it lacks title, msg or
				// msgtype, the JSONException lands in the catch, and nothing is posted or
				// reported.
				String strJPushMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				JSONObject rootJson = new JSONObject(strJPushMsg);

				String strTitle = rootJson.getString("title");
				String strMsg = rootJson.getString("msg");
				String strType = rootJson.getString("msgtype");

				NotifyMsg(strTitle, strMsg, strType);

				// Reports the message id as opened right after posting, before the user has tapped
				// anything.
				JPushInterface.reportNotificationOpened(mContext, bundle
						.getString(JPushInterface.EXTRA_MSG_ID));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (NOTIFICATIONRECEIVER.equals(intent.getAction())) {
			String strTitle = intent.getStringExtra("title");
			String strMsg = intent.getStringExtra("msg");
			String strType = intent.getStringExtra("msgtype");

			NotifyMsg(strTitle, strMsg, strType);
		}

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String strRegId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			System.out.println(strRegId);
		}
		
		if(NOTIFICATIONUSERPHONE.equals(intent.getAction()))
		{
			String strPhone=intent.getStringExtra("phone");
			
			GlobApplication App = (GlobApplication) mContext.getApplicationContext();
			String strIde1=App.GetLoginInfo().strWcode;
			String strIde2=App.GetLoginInfo().strCCode;
			String strIde3=App.GetLoginInfo().strScode;
			String strIde4=App.GetLoginInfo().strAcode;
			
			// A set, so equal codes collapse into one tag, and a null code is added as a null
			// element.
			Set<String> tags=new HashSet<String>();
			tags.add(strIde1);
			tags.add(strIde2);
			tags.add(strIde3);
			tags.add(strIde4);
			
			JPushInterface.setAliasAndTags(context.getApplicationContext(), strPhone, tags, mAliasCallback);
		}
	}

	/**
	 * Both title and msg arrive Base64-encoded without line wrapping, and msgtype arrives as a
	 * decimal string. A bad encoding, a non-numeric type or a missing key throws, and the catch
	 * drops the message.
	 */
	void NotifyMsg(String strTitle, String strMsg, String strType) {
		try {
			strTitle = new String(Base64.decode(strTitle.getBytes(),
					Base64.NO_WRAP));
			strMsg = new String(Base64.decode(strMsg.getBytes(), Base64.NO_WRAP));

			int iType = Integer.parseInt(strType);
			Tools.Logger(NotificationReceiver.class, strMsg);

			switch (iType) {
			case YIQIWAN:{
				// For every handled type, the decoded msg is JSON holding an integer tid and the
				// text to show. Example: msgtype "5" with {"tid":42,"msg":"..."} opens
				// GongGaoContentActivity with extra id "42" and posts notification 42.
				JSONObject jsonRoot=new JSONObject(strMsg);

				Intent notifyIntent=new Intent(mContext,YiQiWanXiangXiActivity.class);
				String strID=String.format("%d",jsonRoot.getInt("tid"));
				notifyIntent.putExtra("id", strID);
				strMsg=jsonRoot.getString("msg");
				
				this.Notification(strID,strTitle,strMsg,notifyIntent);
			}
				break;
			case NANJINGXINWEN:{
				JSONObject jsonRoot=new JSONObject(strMsg);
				
				Intent notifyIntent=new Intent(mContext,NanJingXinWenContentActivity.class);
				String strID=String.format("%d",jsonRoot.getInt("tid"));
				notifyIntent.putExtra("id", strID);
				strMsg=jsonRoot.getString("msg");
				
				this.Notification(strID,strTitle,strMsg,notifyIntent);
			}
				break;
			// Community news opens the same activity as NANJINGXINWEN; only the type code differs.
			case SHEQUXINWEN:{
				JSONObject jsonRoot=new JSONObject(strMsg);
				
				Intent notifyIntent=new Intent(mContext,NanJingXinWenContentActivity.class);
				String strID=String.format("%d",jsonRoot.getInt("tid"));
				notifyIntent.putExtra("id", strID);
				strMsg=jsonRoot.getString("msg");
				
				this.Notification(strID,strTitle,strMsg,notifyIntent);
			}
				break;
			case GONGGAO:{
				JSONObject jsonRoot=new JSONObject(strMsg);
				
				Intent notifyIntent=new Intent(mContext,GongGaoContentActivity.class);
				String strID=String.format("%d",jsonRoot.getInt("tid"));
				notifyIntent.putExtra("id", strID);
				strMsg=jsonRoot.getString("msg");
				
				this.Notification(strID,strTitle,strMsg,notifyIntent);
			}
				break;
			case WOXINWEN:{
				JSONObject jsonRoot=new JSONObject(strMsg);
				
				Intent notifyIntent=new Intent(mContext,MyNewsContentActivity.class);
				String strID=String.format("%d",jsonRoot.getInt("tid"));
				notifyIntent.putExtra("id", strID);
				strMsg=jsonRoot.getString("msg");
				
				this.Notification(strID,strTitle,strMsg,notifyIntent);
			}
				break;
			case ZIXUN:{
				JSONObject jsonRoot=new JSONObject(strMsg);
				
				Intent notifyIntent=new Intent(mContext,ZiXunContentActivity.class);
				String strID=String.format("%d",jsonRoot.getInt("tid"));
				notifyIntent.putExtra("id", strID);
				strMsg=jsonRoot.getString("msg");
				
				this.Notification(strID,strTitle,strMsg,notifyIntent);
			}
				break;
			case FALVEYUANZHU:{
				JSONObject jsonRoot=new JSONObject(strMsg);
				
				Intent notifyIntent=new Intent(mContext,YzjlContentActivity.class);
				String strID=String.format("%d",jsonRoot.getInt("tid"));
				notifyIntent.putExtra("id", strID);
				strMsg=jsonRoot.getString("msg");
				
				this.Notification(strID,strTitle,strMsg,notifyIntent);
			}
				break;
			default:
				break;
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void Notification(String strID,String strTitle,String strMsg,Intent intent)
	{
		// tid serves as both the PendingIntent request code and the notification id. A later push
		// with the same tid therefore replaces the shown notification, even across types. strID
		// must be a decimal integer, or parseInt throws into NotifyMsg's catch.
		int iID=Integer.parseInt(strID);
		
		// Flags 0 reuse an existing PendingIntent with the same request code and an equal intent,
		// which keeps that intent's original extras.
		PendingIntent pi=PendingIntent.getActivity(mContext, iID, intent, 0);
		// Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL turns on the
		// default sound, vibration and lights.
		Notification notification=new NotificationCompat.Builder(mContext)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(strTitle)
		.setContentTitle(strTitle)
		.setContentText(strMsg)
		.setContentIntent(pi)
		.setAutoCancel(true)
		.setDefaults(Notification.DEFAULT_ALL)
		.getNotification();
		
		NotificationManager nManager=(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.notify(iID, notification);		
	}
}
