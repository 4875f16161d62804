/*
 * Loads the advertisement tied to a code. Request sends the code to the advercodejson path and
 * returns the raw reply, and DecodeJson then copies the fields of the "adver" object into
 * mCommunityNode. The fields start as null, so any key the reply omits stays null.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommunityNode {

	public CommunityNode mCommunityNode = new CommunityNode();
	
	/**
	 * Request appends this path to its public base URL.
	 */
	public static String ADVERCODEJSON = "advercode/advercodejson";
	
	public class CommunityNode
	{
	 
		public String strID;
		public String strUid;
		public String strPic;
		public String strUrl;
		public String strTid;
		public String strTtype;
		public String strCcode;
		public String strCdate;
		public String strStatus;
		public String strInfo;
	}
	
	/**
	 * Returns true only when "errorCode" is 0. A missing code or malformed text lands in the outer
	 * catch and returns false. A non-zero code returns false without touching the fields.
	 */
	public boolean DecodeJson(String data)
	{
		boolean result = false;
		
		
		try {
			JSONObject RootJsonObject = new JSONObject(data);
              
			int iErrorCode = RootJsonObject.getInt("errorCode");
			if(iErrorCode == 0)
			{
				// A failure while reading "adver" is contained here: strPic is reset to "" and the
				// method still returns true. Fields read before the failure keep their values.
				try
				{
					if(RootJsonObject.has("adver"))
					{
						JSONObject jsonObject = RootJsonObject.getJSONObject("adver");
						
						if(jsonObject.has("id"))
						{
							mCommunityNode.strID = jsonObject.getString("id");
						}
						
						if(jsonObject.has("uid"))
						{
							mCommunityNode.strUid = jsonObject.getString("uid");
						}
						
						if(jsonObject.has("pic"))
						{
							mCommunityNode.strPic = jsonObject.getString("pic");
						}
						
						if(jsonObject.has("url"))
						{
							mCommunityNode.strUrl = jsonObject.getString("url");
						}
						
						if(jsonObject.has("tid"))
						{
							mCommunityNode.strTid = jsonObject.getString("tid");
						}
						
						if(jsonObject.has("ttype"))
						{
							mCommunityNode.strTtype = jsonObject.getString("ttype");
						}
						
						if(jsonObject.has("ccode"))
						{
							mCommunityNode.strCcode = jsonObject.getString("ccode");
						}
						
						if(jsonObject.has("cdate"))
						{
							mCommunityNode.strCdate = jsonObject.getString("cdate");
						}
						
						if(jsonObject.has("status"))
						{
							mCommunityNode.strStatus = jsonObject.getString("status");
						}
						
						if(jsonObject.has("info"))
						{
							mCommunityNode.strInfo = jsonObject.getString("info");
						}
					}
					
				}catch(Exception e){
					
					e.printStackTrace();
					mCommunityNode.strPic = "";
				}
				
				result = true;
			}
				

		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return result;
	}
	
    
public static String Request(Context context, String strCcode)
	
	{
	
		// For code "abc" the query is "ccode=abc".
		String strRequest = String.format("ccode=%s", strCcode);

		String strResult = HttpUtil.doGet(context, "http://api.example/public/"+ADVERCODEJSON, strRequest);
		
		return strResult;
		
	}

}
