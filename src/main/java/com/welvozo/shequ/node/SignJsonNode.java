/*
 * Handles the daily sign-in calls for a user and parses their flat JSON reply. Request and
 * RequestTwo hit two different sign endpoints with differently named user parameters. DecodeJson
 * copies the optional errorCode, score and status keys onto the shared mSignJsonInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class SignJsonNode {

	public class SignJsonInfo
	{
		public int miErrcode;
		public String mstrScore;
		public String mstrStatus;
	}
	
	public SignJsonInfo mSignJsonInfo = new SignJsonInfo();
	
	/**
	 * Each key is optional, and one that is absent keeps the previous value, which is 0 or null
	 * before the first decode, so the fields can mix data from two replies.
	 */
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			if (JsonRoot.has("errorCode"))
			{
				mSignJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			if (JsonRoot.has("score"))
			{
				mSignJsonInfo.mstrScore = JsonRoot.getString("score");
			}
			if (JsonRoot.has("status"))
			{
				mSignJsonInfo.mstrStatus = JsonRoot.getString("status");
			}
		}
		catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();
		}
		
		return bRet;
	}
	
	public static String Request(Context context,String strUserId)
	{
		String strGetYanzhUrl = "sign/signjson";
		String strRequestData = String.format("uid=%s", strUserId);
		return HttpUtil.doGet(context, 
				"http://community.example/public/" + strGetYanzhUrl,
				strRequestData);		
	}
	/**
	 * Same host and shape as Request, but it calls signstatusjson and names the parameter userid
	 * rather than uid.
	 */
	public static String RequestTwo(Context context,String strUserId)
	{
		String strGetYanzhUrl = "sign/signstatusjson";
		String strRequestData = String.format("userid=%s", strUserId);
		return HttpUtil.doGet(context, 
				"http://community.example/public/" + strGetYanzhUrl,
				strRequestData);		
	}
}
