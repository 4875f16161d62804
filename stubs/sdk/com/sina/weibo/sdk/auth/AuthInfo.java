// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in: the app key, redirect URL and scope of a Weibo login. */
public class AuthInfo {
	String mAppKey;
	String mRedirectUrl;
	String mScope;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
		mRedirectUrl = redirectUrl;
		mScope = scope;
	}
}
