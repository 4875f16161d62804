/*
 * Posts a comment to the index.php comment action and reads back its status. RequestWrite sends
 * the id, content, uid and title as query parameters in one GET. DecodeJson stores the reply's
 * integer "error" and its "msg" text in public fields for the caller to inspect.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CommentWriteGreenHomeNode {
	public int iErrorCode;
	public String strMsg;

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// Both keys are required. If either is missing or the wrong type, the method returns
			// false, with iErrorCode possibly already set.
			iErrorCode = JsonRoot.getInt("error");
			strMsg = JsonRoot.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String RequestWrite(Context context, String strId, String strContent, String strUid, String strTitle){
		// The id, uid and title pass through encode. The content is placed in the query as given,
		// so any URL encoding of it is left to the caller.
		String strRequestData = String.format("m=sqcomment&c=index&a=get_comment&id=%s&content=%s&uid=%s&title=%s", encode(strId), strContent, encode(strUid), encode(strTitle));
		String strResult = "";
		strResult = HttpUtil.doGet(context, "http://community.example/shequ/index.php", strRequestData);
		return strResult;
	}

	private static String encode(String strValue) {
		try {
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
