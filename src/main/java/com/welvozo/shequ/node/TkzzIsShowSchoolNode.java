/*
 * Fetches and parses the server's user-type answer for a tcode. Request sends a GET with the tcode
 * as its only parameter and returns the raw reply. The caller then passes that reply to
 * DecodeJson, which fills mTkzzIsShowSchoolInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TkzzIsShowSchoolNode {
	public static final String SHANGCHENG_URL = "tcodes/usertypebytcode";
	public TkzzIsShowSchoolInfo mTkzzIsShowSchoolInfo = new TkzzIsShowSchoolInfo();

	public class TkzzIsShowSchoolInfo {
		public int miErrcode = 0;
		public int miType = 0;

	}
	
	/**
	 * Both keys are optional, and a missing one leaves its field at the earlier value (0 on a new
	 * node). Returns false only when the text is not JSON or a value cannot be read as an int,
	 * e.g. "type":"abc".
	 */
	public boolean DecodeJson(String strData) {
		try 
		{
			JSONObject JsonRoot = new JSONObject(strData);
			if(JsonRoot.has("errorCode"))
				mTkzzIsShowSchoolInfo.miErrcode = JsonRoot.getInt("errorCode");
			if(JsonRoot.has("type"))
				mTkzzIsShowSchoolInfo.miType = JsonRoot.getInt("type");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
		
	public static String Request(Context context, String strTcode) 
	{
		String strRequestData = String.format("tcode=%s", strTcode);
		return HttpUtil.doGet(context,"http://api.example/public/" + SHANGCHENG_URL,
				strRequestData);
	}
}
