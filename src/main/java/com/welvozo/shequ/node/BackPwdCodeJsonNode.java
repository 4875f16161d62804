/*
 * Requests a password-reset verification code for a phone number and records the code and error
 * code from the reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class BackPwdCodeJsonNode {
public class GetYanzhInfoTwo{
		public String mstrCode;
		public int miErrcode;
	}
	
	public GetYanzhInfoTwo mGetYanzhInfo = new GetYanzhInfoTwo();
	
	/**
	 * Neither key is required. An absent key leaves its field as before, 0 or null on a fresh
	 * instance, and only unparseable text yields false.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			if (JsonRoot.has("errorCode"))
				mGetYanzhInfo.miErrcode = JsonRoot.getInt("errorCode");
			if(JsonRoot.has("code"))
				mGetYanzhInfo.mstrCode = JsonRoot.getString("code");
			
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
		return true;		
	}
	
	public static String Request(Context context, String strPhone ){
		String strGetYanzhUrl = "user/backpwdcodejson";
		// The version is fixed, so phone 123 gives "call=123&version=10".
		String strRequestData = String.format("call=%s&version=10", strPhone);
		String strFullUrl = "http://community.example/public/"+ strGetYanzhUrl;
		return HttpUtil.doGet(context, strFullUrl, strRequestData);
	}
	
}
