// Stand-in for the JPush (Jiguang) Android SDK, cn.jpush.android.api: not served by Maven Central.
// It keeps what the app asks in memory and talks to no push server.
package cn.jpush.android.api;

import java.util.Set;

/** Stand-in: the answer to JPushInterface.setAliasAndTags (0 = set). */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
