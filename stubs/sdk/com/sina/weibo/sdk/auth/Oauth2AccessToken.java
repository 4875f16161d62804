// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** Stand-in: the token of a Weibo login, read from the login's answer. */
public class Oauth2AccessToken {
	private String mToken = "";

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (values != null && values.getString("access_token") != null) {
			token.mToken = values.getString("access_token");
		}
		return token;
	}

	public boolean isSessionValid() {
		return mToken.length() > 0;
	}

	public String getToken() {
		return mToken;
	}
}
