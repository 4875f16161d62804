/*
 * Sends a delete request for a uid and reads the reply's "errorCode" and "deldate" into
 * mDelJfshopNotejsonInfo. DecodeJson returns true whenever the text parses, whatever the code, so
 * callers must check miErrcode themselves.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: DelJfshopNotejsonNode
 */
public class DelJfshopNotejsonNode {
	public DelJfshopNotejsonInfo mDelJfshopNotejsonInfo = new DelJfshopNotejsonInfo();
	public class DelJfshopNotejsonInfo {		
		public int miErrcode;
		/**
		 * Stays null until a decoded reply carries "deldate".
		 */
		public String mtrDeldate;
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean bResult = false;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			if(JsonRoot.has("errorCode"))
			{
				mDelJfshopNotejsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			if(JsonRoot.has("deldate"))
			{
				mDelJfshopNotejsonInfo.mtrDeldate = JsonRoot.getString("deldate");
			}
			bResult = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bResult; 
	}
	
	public static String Request(Context context,String strUserId) {
		String strGetYanzhUrl = "jfshopnote/deljfshopnotejson";
		String strRequestData = String.format("uid=%s", strUserId);
		return HttpUtil.doGet(context, "http://community.example/public/" + strGetYanzhUrl, strRequestData);
	}
	
}
