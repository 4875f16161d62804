// Stand-in for Umeng's analytics SDK, com.umeng.analytics. Maven Central serves it, but its
// obfuscated bytecode fails verification once Robolectric instruments it, so the app cannot run
// with it on the host. It keeps what the app reports in memory and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in: page statistics. Calls are recorded in {@link #CALLS} ("onResume Class", "onPause Class"). */
public class MobclickAgent {

	/** What the app reported, in order (for tests to read). */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * No time is recorded, unlike Umeng's SDK, which times each span between onResume and onPause.
	 */
	public static void onResume(Context context) {
		CALLS.add("onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		CALLS.add("onPause " + context.getClass().getName());
	}
}
