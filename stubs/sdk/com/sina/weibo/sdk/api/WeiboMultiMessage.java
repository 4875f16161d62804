// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.api;

/** Stand-in: a Weibo share made of a text and an optional picture. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
