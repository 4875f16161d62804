// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): not served by Maven Central.
// It records what the app asks and talks to no Weibo server; no share or login result is reported back.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in: the picture of a Weibo share. */
public class ImageObject {
	public Bitmap mBitmap;

	public void setImageObject(Bitmap bitmap) {
		// The SDK compresses the picture into imageData bytes instead.
		mBitmap = bitmap;
	}
}
