// Stand-in for the Tencent QQ Open SDK (open_sdk jar): not served by Maven Central.
// It records what the app asks and talks to no QQ server; no share or login result is reported back.
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: posts to Tencent Weibo with a QQ login. Posts are recorded in {@link #POSTS}
 * ("text openid content" or "pictext openid content picture"); the listener is never called.
 */
public class Weibo {
	/** The posts asked for, in order (for tests to read). */
	public static final List<String> POSTS = Collections.synchronizedList(new ArrayList<String>());

	private final QQToken mToken;

	public Weibo(Context context, QQToken token) {
		mToken = token;
	}

	public void sendText(String content, IUiListener listener) {
		// Only records it; the real class posts it to Tencent Weibo and answers through the
		// listener.
		POSTS.add("text " + mToken.getOpenId() + " " + content);
	}

	public void sendPicText(String content, String picPath, IUiListener listener) {
		POSTS.add("pictext " + mToken.getOpenId() + " " + content + " " + picPath);
	}
}
