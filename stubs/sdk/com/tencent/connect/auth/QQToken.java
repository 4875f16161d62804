// Stand-in for the Tencent QQ Open SDK (open_sdk jar): not served by Maven Central.
// It records what the app asks and talks to no QQ server; no share or login result is reported back.
package com.tencent.connect.auth;

/** Stand-in: the QQ login (app id, access token, open id) that Tencent.getQQToken() hands out. */
public class QQToken {
	String mAppId;
	String mAccessToken;
	String mExpiresIn;
	String mOpenId;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public void setAccessToken(String token, String expiresIn) {
		mAccessToken = token;
		mExpiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getOpenId() {
		return mOpenId;
	}
}
