/*
 * Fetches one news item by id and copies the fields of the reply's "newsmy" object into mNewsMy.
 * SelcetRequest sends the id and returns the raw reply, which the caller passes to DecodeJson.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class MyNewsAdverNode 
{
	public NewsMy mNewsMy = new NewsMy();
	/**
	 * Holds the last decoded "errorCode" even when DecodeJson returns false for a non-zero code.
	 * It keeps its earlier value if the reply fails to parse before the code is read.
	 */
	public int strErrorCode;
	
	
	public class NewsMy 
	{
		public String strId = "";
		public String strTitle = "";
		public String strInfo = "";
		public String strPiclittle = "";
		public String strComment = "";
		public String strZan = "";
		public String strUid = "";
	}
	
	/**
	 * A zero code returns true even without "newsmy", which leaves the fields at "" or at the
	 * values from an earlier decode.
	 */
	public boolean DecodeJson(String data)
	{
		boolean result = false;
		
		try 
		{
			JSONObject JsonRoot = new JSONObject(data);
			 strErrorCode = JsonRoot.getInt("errorCode");
             
			if( strErrorCode == 0)
			{				
				if(JsonRoot.has("newsmy"))
				{
					JSONObject jsonObject = JsonRoot.getJSONObject("newsmy");
					
					if(jsonObject.has("id"))
					{
						mNewsMy.strId = jsonObject.getString("id");
					}
					
					if(jsonObject.has("title"))
					{
						mNewsMy.strTitle = jsonObject.getString("title");
					}
					
					if(jsonObject.has("info"))
					{
						mNewsMy.strInfo = jsonObject.getString("info");
					}
					
					if(jsonObject.has("piclittle"))
					{
						mNewsMy.strPiclittle = jsonObject.getString("piclittle");
					}
					
					if(jsonObject.has("comment"))
					{
						mNewsMy.strComment = jsonObject.getString("comment");
					}
					
					if(jsonObject.has("zan"))
					{
						mNewsMy.strZan = jsonObject.getString("zan");
					}
					
					if(jsonObject.has("uid"))
					{
						mNewsMy.strUid = jsonObject.getString("uid");
					}
					
				}				
				
				result = true;
			}
				
			
		} catch (Exception e) {

			result = false;
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String SelcetRequest(Context context, String strId)
	{
     	 // For id "42" the query is "id=42".
     	 String strRequest = String.format("id=%s", strId);
	 
	 String strResult = HttpUtil.doGet(context, "http://api.example/public/newsmy/newsviewjson", strRequest);
	 
	 return strResult;
	}
}
