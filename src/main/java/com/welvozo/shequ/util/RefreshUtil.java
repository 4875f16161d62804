/*
 * Holds one-shot values passed between screens in a serializable map; a later GetRefresh with the
 * same key returns null.
 */
package com.welvozo.shequ.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递的刷新项，由 GlobApplication 存在 Constants.SD_DBINTENT 文件里。
 * Each value is read once: GetRefresh removes it.
 */
public class RefreshUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	Map<String, Object> mRefreshMap = new HashMap<String, Object>();

	public void SetRefresh(String strKey, Object obj) {
		mRefreshMap.put(strKey, obj);
	}

	/**
	 * remove returns the value and drops it, so a missing or already-read key gives null.
	 */
	public Object GetRefresh(String strKey) {
		return mRefreshMap.remove(strKey);
	}
}
