/*
 * Looks up the code set for a codew value. Request sends codew through HttpUtil.DoLogin and
 * returns the reply. DecodeJson fills mUpDcodesJsonNoInfo with errorCode and the fields of the
 * nested "codes" object.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class UpDcodesJsonNoNode {
	public UpDcodesJsonNoInfo mUpDcodesJsonNoInfo = new UpDcodesJsonNoInfo();

	public class UpDcodesJsonNoInfo {
		public int miErrcode = 0;
		/**
		 * Holds the raw text of the reply's "codes" value, which for an object is its JSON text.
		 * It stays empty when the key is absent.
		 */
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
				mUpDcodesJsonNoInfo.miErrcode = JsonRoot.getInt("errorCode");
			if(JsonRoot.has("codes"))
			{
				mUpDcodesJsonNoInfo.mtrCodes = JsonRoot.getString("codes");
				// An empty string means there is no code set, so the nested fields keep their
				// defaults. Any other non-object value, e.g. "abc", makes getJSONObject throw, so
				// false is returned after errorCode and mtrCodes were already set.
				if(!"".equals(JsonRoot.getString("codes")))
				{
					// Inside the object each key is optional. The nested "codes" key fills
					// mstrScode, not mtrCodes.
					JSONObject JsonSub = JsonRoot.getJSONObject("codes");
					if(JsonSub.has("codew"))
						mUpDcodesJsonNoInfo.mstrWcode = JsonSub.getString("codew");
					if(JsonSub.has("codec"))
						mUpDcodesJsonNoInfo.mstrCCode = JsonSub.getString("codec");
					if(JsonSub.has("codes"))
						mUpDcodesJsonNoInfo.mstrScode = JsonSub.getString("codes");
					if(JsonSub.has("codea"))
						mUpDcodesJsonNoInfo.mstrAcode = JsonSub.getString("codea");
					if(JsonSub.has("cname"))
						mUpDcodesJsonNoInfo.mstrCname = JsonSub.getString("cname");
					if(JsonSub.has("wname"))
						mUpDcodesJsonNoInfo.mstrWname = JsonSub.getString("wname");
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
	
	public static String Request(Context context, String strCodew) 
	{
		String strLoginUrl = "user/getcodesjson";
		String strRequestData = String.format("codew=%s",strCodew);
		return HttpUtil.DoLogin(context, "http://api.example/public/"+ strLoginUrl, strRequestData);
	}
}
