/*
 * Sends a like for a news item and reads back the score. Requst sends a GET to an endpoint built
 * from a fixed prefix plus NEWS2_URL. DecodeJson reports success only when errorCode is 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class NanJinXinWenNode {
	public int iErrorCode;
	public int iScore;

	public Boolean DecodeJson(String strDate)
	{
		JSONObject RootJson;
		try {
			RootJson = new JSONObject(strDate);
			iErrorCode = RootJson.getInt("errorCode");
			// Every nonzero errorCode returns false, 11 included. When "score" is absent, iScore
			// keeps its earlier value.
			if (0 == iErrorCode)
			{
				if (RootJson.has("score"))
				{
					iScore = RootJson.getInt("score");
				}		
			}
			else if (11 == iErrorCode)
			{
				return false;
			}
			else
			{
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;

	}	

	public static String Requst(Context context,  String strUid, String strNid)
	{
		String strRequest = String.format("uid=%s&nid=%s",  strUid, strNid);
		String strJson = HttpUtil.doGet(context, "http://api.example/public/" + NEWS2_URL, strRequest);

		return strJson;
	} 
	
	private static final String NEWS2_URL = "znewsnj/zjson";
	/**
	 * Holds a %s placeholder to be filled with String.format. Nothing in this class reads it.
	 */
	public static final String NEWSVIEW_URL = "newsnj/newsview?key=%s";
}
