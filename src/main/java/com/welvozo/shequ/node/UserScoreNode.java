/*
 * Fetches a user's score by id. Request sends a GET with id set to strUserId to the score endpoint
 * and returns the reply text. DecodeJson stores errorCode and score in mUserScoreInfo and returns
 * false only when parsing or type conversion fails.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class UserScoreNode {

	public UserScoreInfo mUserScoreInfo = new UserScoreInfo();
	
	
	public boolean DecodeJson(String strData) {
		
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			
			if(JsonRoot.has("errorCode"))
				mUserScoreInfo.miErrcode = JsonRoot.getInt("errorCode");
			// score is kept as text, so a numeric value is accepted as well as a string.
			if(JsonRoot.has("score"))
				mUserScoreInfo.strScore = JsonRoot.getString("score");

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	public class UserScoreInfo{
		public int miErrcode;
		public String strScore;
	}
	
	public static String Request(Context context,String strUserId) {


		String strGetYanzhUrl = "user/scorejson";

		String strRequestData =  String.format("id=%s",strUserId);

		return HttpUtil.doGet(context,"http://community.example/public/" + strGetYanzhUrl,strRequestData);
	}
}
