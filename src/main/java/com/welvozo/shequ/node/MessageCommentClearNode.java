/*
 * Sends a uid to the cleancomjson endpoint through HttpUtil.doGet and checks the reply's
 * errorCode. DecodeJson keeps the code in iErrorCode and returns true only when it is 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCommentClearNode {
	public static String COMMENTCLEARJSON = "zan/cleancomjson";
	public int iErrorCode = 0 ;

	public MessageCommentClearNode(){

	}

	/**
	 * A reply without errorCode raises JSONException and returns false, leaving iErrorCode at its
	 * last value.
	 */
	public boolean DecodeJson(String strData) {
		try {
				JSONObject JsonRoot = new JSONObject(strData);
				iErrorCode = JsonRoot.getInt("errorCode");
				if(iErrorCode != 0)
					return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * strUID is inserted without URL-encoding.
	 */
	public static String Request(Context context, String strUID) {
		String strRequestData = String.format("uid=%s",
				strUID);
		return HttpUtil
				.doGet(context, "http://api.example/public/" + COMMENTCLEARJSON,
						strRequestData);
	}

}
