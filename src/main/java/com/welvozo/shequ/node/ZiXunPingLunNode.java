package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class ZiXunPingLunNode {
	
	public static String AddcommentJsonAddcomment = "tophintcom/addcommentjson";
	
	/**
	 * Returns true when errorCode is 0 and false for any other code.
	 */
	public Boolean DecodeJson(String strDate)
	{
		JSONObject RootJson;
		try {
			RootJson = new JSONObject(strDate);	
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0) 
			{
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		
		return false;
		
	}
	
	public static String Request(Context context,String strUid,String strTid,String strInfo)
	{
		// uid, tid and the comment text are inserted as given, without URL encoding.
		String strRequest = String.format("uid=%s&tid=%s&info=%s",strUid,strTid,strInfo);
		strRequest = HttpUtil.doGet(context, "http://api.example/public/" + AddcommentJsonAddcomment, strRequest);
		
		return strRequest;
		
	}

}
