/*
 * Fetches one record from the "play/indexseriesjson" path and copies the fields of its "play"
 * object into mWeekNode. DecodJson returns false only for a nonzero errorCode. The node is reused
 * across calls, so keys missing from a later reply keep the values of an earlier one.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class WojiaWeekNode {
	
	public static String WEEKPLAY_URL = "play/indexseriesjson";
	
	public WeekNode mWeekNode = new WeekNode();
	
	public boolean DecodJson(String strData)
	{
		
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0) {
				if (RootJson.has("play"))
				{
					JSONObject json = RootJson.getJSONObject("play");
					if (json.has("tid"))
					{
						// strId is filled from the "tid" key; no "id" key is read.
						mWeekNode.strId = json.getString("tid");
					}
					if (json.has("pic"))
					{
						mWeekNode.strPic = json.getString("pic");
					}
					if (json.has("ttype"))
					{
						mWeekNode.strTtype = json.getString("ttype");
					}
					if (json.has("url"))
					{
						mWeekNode.strUrl = json.getString("url");
					}
				}
			}else
			{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
		
	}
	
	public static String Request(Context context)
	{
		String strRequest = "";
		strRequest = HttpUtil.doGet(context, "http://api.example/public/" + WEEKPLAY_URL, strRequest);
		return strRequest;
	}
	
	public class WeekNode
	{
		/**
		 * Three fields start as empty strings, but strUrl starts as null. Code reading the URL
		 * before a reply supplies one must handle null.
		 */
		public String strId = "";//tid
		public String strPic = "";//图片
		public String strTtype="";//ttype
		public String strUrl;//网址
	}

}
