// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in: the callback of a Weibo login or share. */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
