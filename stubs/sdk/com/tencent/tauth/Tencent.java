// Stand-in for the Tencent QQ Open SDK (open_sdk jar): not served by Maven Central.
// It records what the app asks and talks to no QQ server; no share or login result is reported back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in: the QQ API object. shareToQQ, shareToQzone and login are recorded in {@link #CALLS}
 * (for example "shareToQQ {appName=.., imageUrl=.., ...}", "login all"); the listener is
 * never called, as when the user leaves QQ without coming back.
 */
public class Tencent {
	/** What the app asked, in order (for tests to read). */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private final QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Only records the bundle; the real call opens QQ or a web page to share and later reports to
	 * the listener.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		CALLS.add("shareToQQ " + describe(params));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		CALLS.add("shareToQzone " + describe(params));
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		CALLS.add("login " + scope);
		return 0;
	}

	public void setAccessToken(String token, String expiresIn) {
		mToken.setAccessToken(token, expiresIn);
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return mToken;
	}

	static String describe(Bundle params) {
		StringBuilder sb = new StringBuilder("{");
		for (String key : new TreeSet<String>(params.keySet())) {
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(key).append('=').append(params.get(key));
		}
		return sb.append('}').toString();
	}
}
