/*
 * Allows one action per second app-wide: isFastClick returns true, then false until a delayed
 * message to unlockHandler clears the static flag.
 */
package com.welvozo.shequ.custom;

import android.os.Handler;
import android.os.Message;

public class Utils {
	private static long iclicTime = 1000;
	private static final int UNLOCK_CLICK = 1;
	private static boolean isClick = false;

	private static Handler unlockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == UNLOCK_CLICK) {
				isClick = false;
			}
		}

	};

	public static synchronized boolean isFastClick() {
		boolean result = true;
		if (isClick) {
			result = false;
			return result;
		} else {
			isClick = true;
			unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, iclicTime);
			return result;
		}
	}
}
