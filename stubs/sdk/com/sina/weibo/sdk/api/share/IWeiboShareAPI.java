// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Stand-in: the Weibo share API made by WeiboShareSDK. */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
			WeiboAuthListener listener);
}
