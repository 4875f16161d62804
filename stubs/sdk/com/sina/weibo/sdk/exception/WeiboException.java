// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.exception;

/** Stand-in: an error of a Weibo login or share. */
public class WeiboException extends RuntimeException {
}
