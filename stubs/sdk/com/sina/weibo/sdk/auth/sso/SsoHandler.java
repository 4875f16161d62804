// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: Weibo single sign-on. authorize is recorded in {@link #CALLS} ("authorize appKey");
 * the listener is never called, as when the user leaves the login without coming back.
 */
public class SsoHandler {
	/** What the app asked, in order (for tests to read). */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		// Unlike the real handler, which starts a Weibo login screen here, this stub opens
		// nothing.
		CALLS.add("authorize");
	}

	/** Hands the login activity's result on; the stand-in starts none, so nothing comes back. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
