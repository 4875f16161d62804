/*
 * Checks the server for the latest app version. Request sends a GET with no parameters to the
 * version endpoint and returns the reply text. DecodeJson copies the fields of the version object
 * into mVersionJsonInfo as text.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class VersionJsonNode {

	public VersionJsonInfo mVersionJsonInfo = new VersionJsonInfo();
	
	
	public boolean DecodeJson(String strData) {
		
		try {			
			JSONObject JsonRoot = new JSONObject(strData);
			
			if(JsonRoot.has("version"))
			{
				JSONObject JsonSub;
				// strVersion receives the raw text of the version value, so it stays empty when
				// the server sends empty text and otherwise holds the object's JSON text.
				mVersionJsonInfo.strVersion= JsonRoot.getString("version");
				if(!"".equals(JsonRoot.getString("version")))
				{
					// A non-empty version value that is not an object makes getJSONObject throw,
					// and the method returns false.
					JsonSub = JsonRoot.getJSONObject("version");
					if(JsonSub.has("id")) {
						mVersionJsonInfo.strId = JsonSub.getString("id");
					}
					
					if(JsonSub.has("vcode")) {
						mVersionJsonInfo.strVcode = JsonSub.getString("vcode");
					}
					
					if(JsonSub.has("vinfo")) {
						mVersionJsonInfo.strVinfo = JsonSub.getString("vinfo");
					}
					
					if(JsonSub.has("vdate")) {
						mVersionJsonInfo.strVdate = JsonSub.getString("vdate");
					}					
					if(JsonSub.has("vname")) {
						mVersionJsonInfo.strVname = JsonSub.getString("vname");
					}					
					if(JsonSub.has("vurl")) {
						mVersionJsonInfo.strVurl = JsonSub.getString("vurl");
					}
					if(JsonSub.has("check")) {
						mVersionJsonInfo.strCheck = JsonSub.getString("check");
					}
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	public class VersionJsonInfo{
		public String strVersion = "";
		public String strId = "";
		public String strVcode = "";
		public String strVurl = "";
		public String strVdate = "";
		public String strVinfo = "";
		public String strVname = "";
		public String strCheck = "";
	}
	
	public static String Request(Context context) {


		String strGetYanzhUrl = "version/versionjson";

		return HttpUtil.doGet(context,"http://community.example/public/" + strGetYanzhUrl,"");
	}
}
