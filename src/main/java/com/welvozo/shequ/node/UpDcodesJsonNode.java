/*
 * Sends an id and codew through HttpUtil.DoLogin and parses the reply into mUpDcodesJsonInfo:
 * errorCode, the integer mn and, when present, the nested "codes" object with its code and name
 * fields. Request and DecodeJson share no state, so the caller must pass Request's return value to
 * DecodeJson.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class UpDcodesJsonNode {
	public UpDcodesJsonInfo mUpDcodesJsonInfo = new UpDcodesJsonInfo();

	public class UpDcodesJsonInfo {
		public int miErrcode = 0;
		/**
		 * This field is an int despite its prefix. It stays 0 when mn is absent, and a non-numeric
		 * mn makes DecodeJson return false.
		 */
		public int mstrMN = 0;
		public String mtrCodes = "";
		public String mstrWcode = "";
		public String mstrCCode = "";
		public String mstrScode = "";
		public String mstrAcode = "";
		public String mstrCname = "";
		public String mstrWname = "";
	}
		
	public boolean DecodeJson(String strData) {
		try 
		{
			JSONObject JsonRoot = new JSONObject(strData);
			if(JsonRoot.has("errorCode"))
				mUpDcodesJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			if(JsonRoot.has("mn"))
				mUpDcodesJsonInfo.mstrMN = JsonRoot.getInt("mn");
			if(JsonRoot.has("codes"))
			{
				// Stores the raw text of the codes value, which for an object is its JSON text,
				// before the value is checked.
				mUpDcodesJsonInfo.mtrCodes = JsonRoot.getString("codes");
				// An empty string skips the nested fields, leaving them at their defaults. A
				// non-empty value that is not an object, e.g. "x", makes getJSONObject throw and
				// returns false, with errorCode, mn and mtrCodes already set.
				if(!"".equals(JsonRoot.getString("codes")))
				{
					// Every nested key is optional. The nested "codes" key fills mstrScode, not
					// mtrCodes.
					JSONObject JsonSub = JsonRoot.getJSONObject("codes");
					if(JsonSub.has("codew"))
						mUpDcodesJsonInfo.mstrWcode = JsonSub.getString("codew");
					if(JsonSub.has("codec"))
						mUpDcodesJsonInfo.mstrCCode = JsonSub.getString("codec");
					if(JsonSub.has("codes"))
						mUpDcodesJsonInfo.mstrScode = JsonSub.getString("codes");
					if(JsonSub.has("codea"))
						mUpDcodesJsonInfo.mstrAcode = JsonSub.getString("codea");
					if(JsonSub.has("cname"))
						mUpDcodesJsonInfo.mstrCname = JsonSub.getString("cname");
					if(JsonSub.has("wname"))
						mUpDcodesJsonInfo.mstrWname = JsonSub.getString("wname");
				}
				
			}
				
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strId, String strCodew) 
	{
		String strLoginUrl = "user/updcodesjson";
		String strRequestData = String.format("id=%s&codew=%s",strId,strCodew);
		return HttpUtil.DoLogin(context, "http://api.example/public/"+ strLoginUrl, strRequestData);
	}
}
