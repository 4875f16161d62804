// Stand-in for the JPush (Jiguang) Android SDK, cn.jpush.android.api: not served by Maven Central.
// It keeps what the app asks in memory and talks to no push server.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Stand-in: JPush's entry class. The broadcast actions and extras carry the public SDK's values,
 * so a test can send the app a push message the way JPush would. Calls are recorded in
 * {@link #CALLS} ("init", "onResume", "onPause", "setAliasAndTags alias tags",
 * "reportNotificationOpened msgId"); no alias/tag result is reported back.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	/** What the app asked, in order (for tests to read). */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public static void setDebugMode(boolean debug) {
		CALLS.add("setDebugMode " + debug);
	}

	/**
	 * The real SDK starts its push service and registers the device here, later broadcasting
	 * ACTION_REGISTRATION_ID; this stub only records the call, so no registration ID ever arrives.
	 */
	public static void init(Context context) {
		CALLS.add("init");
	}

	public static void onResume(Context context) {
		CALLS.add("onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		CALLS.add("onPause " + context.getClass().getName());
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		CALLS.add("setAliasAndTags " + alias + " " + tags);
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		CALLS.add("reportNotificationOpened " + msgId);
	}
}
