// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: makes the Weibo share API. Every request sent is kept in {@link #SENT_REQUESTS};
 * the listener is never called.
 */
public class WeiboShareSDK {
	/** Every share request sent, in order (for tests to read). */
	public static final List<SendMultiMessageToWeiboRequest> SENT_REQUESTS =
			Collections.synchronizedList(new ArrayList<SendMultiMessageToWeiboRequest>());

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
					String token, WeiboAuthListener listener) {
				// Only records it: no Weibo app or web share page is opened, as the real API would
				// do.
				SENT_REQUESTS.add(request);
				return true;
			}
		};
	}
}
