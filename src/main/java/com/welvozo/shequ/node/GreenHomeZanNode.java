/*
 * Sends a like for a community post on behalf of a user and stores the reply's error code and
 * message as text. DecodeJson returns false when either field is missing or the text is not JSON,
 * and true otherwise, whatever the code says.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class GreenHomeZanNode {
	public String mstrErrorCode = "";
	public String mstrMsg = "";

	@SuppressWarnings("unchecked")
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			mstrErrorCode = JsonRoot.getString("error");
			// error is read first, so when msg is missing the new code is kept while mstrMsg keeps
			// its earlier value.
			mstrMsg = JsonRoot.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}
	public static String Requests(Context context, String strID,
			String strUid) {
		String strRequestData = String.format(
				"m=sqcomment&c=index&a=get_zan&id=%s&uid=%s",
				strID, strUid);

		String strResult = HttpUtil.doGet(context, "http://api.community.example/shequ/index.php",
				strRequestData);
		return strResult;

	}
}
