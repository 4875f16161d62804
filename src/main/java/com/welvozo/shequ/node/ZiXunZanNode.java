/*
 * Likes one news item for one user: Request sends the two ids as a GET query, and DecodeJson
 * reduces the JSON answer to a yes or no on its errorCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * 资讯（tophint）点赞。
 */
public class ZiXunZanNode {
	public static String ZTOPHINT_URL = "ztophint/zjson";

	/**
	 * errorCode 为 0 时返回 true；其他值、空内容或无法解析都返回 false（已经赞过）
	 */
	public boolean DecodeJson(String strData) {
		try {
			JSONObject RootJson = new JSONObject(strData);
			// getInt throws when errorCode is missing or is not a number, so that case falls into
			// the catch and also gives false.
			return RootJson.getInt("errorCode") == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * strUid 用户id，strTid 资讯id
	 */
	public static String Request(Context context, String strUid, String strTid) {
		String strRequest = String.format("uid=%s&tid=%s", strUid, strTid);
		return HttpUtil.doGet(context, "http://api.example/public/" + ZTOPHINT_URL, strRequest);
	}
}
