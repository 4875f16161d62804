/*
 * Sends a like for a news item as a GET to the zan endpoint. The reply's errorCode and score are
 * decoded into the public fields, and the text Request returns is what DecodeJson expects.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class MyNewsContentZanNode {

	public int miErrorCode;	
	public int miScore;
	
	
	public boolean DecodeJson(String strData){
		boolean bRet = true;
		JSONObject JsonRoot;
		try {
			JsonRoot = new JSONObject(strData);
			
			// Both keys are required. If score is missing, the method returns false with
			// miErrorCode already updated.
			miErrorCode = JsonRoot.getInt("errorCode");
			miScore = JsonRoot.getInt("score");
			
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}

		return bRet;


	}	
	
	public static String Request(Context context, String strID, String strNewId, String strHeadPic, String strTitle, String strUid, String strNickName)
	{
		// The query order differs from the parameter order: strID fills uid, strNewId fills nid,
		// strTitle fills title, strUid fills nuid and strNickName fills nickname.
		String strRequestData = String.format("uid=%s&nid=%s&title=%s&nuid=%s&nickname=%s",  strID, strNewId, strTitle, strUid, strNickName);
		String strJson = HttpUtil.doGet(context, ZAN_URL, strRequestData);
		
		return strJson;
	}
	
	private static final String ZAN_URL = "http://api.example/public/znewsmy/zjson";
}
