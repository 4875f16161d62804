/*
 * Sends a uid to the cleanjson endpoint through HttpUtil.doGet and checks the reply's errorCode.
 * DecodeJson keeps the code in iErrorCode and returns true only when it is 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageZanClearNode {
	public static String ZANCLEARJSON = "zan/cleanjson";
	public int iErrorCode = 0 ;

	public MessageZanClearNode(){

	}

	public boolean DecodeJson(String strData) {
		try {
			    
				JSONObject JsonRoot = new JSONObject(strData);
				iErrorCode = JsonRoot.getInt("errorCode");
				// A 0 falls through to return true, and any other code returns false.
				if(iErrorCode == 0){

				}else
					return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String Request(Context context, String strUID) {
		// strUID is inserted without URL-encoding.
		String strRequestData = String.format("uid=%s",
				strUID);
			return HttpUtil
		   .doGet(context, "http://api.example/public/" + ZANCLEARJSON,
						strRequestData);
	}

}
