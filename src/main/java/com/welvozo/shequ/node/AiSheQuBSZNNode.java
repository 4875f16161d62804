/*
 * Fetches one office item by its numeric id and parses the reply into a single reusable office
 * record. Request builds the query and calls HttpUtil.doGet. The caller then passes the returned
 * text to DecodeJson, which overwrites the fields of mOffice in place.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class AiSheQuBSZNNode {
	/**
	 * Path suffix that Request joins to its fixed base address.
	 */
	private static String OFFICEURL = "office/officeitemjson";
	
	public class office{
		public String strId;
		public String strTitle;
		public String strInfo;
		public String strPiclittle;
		public String strPic;
		public String strCdate;
		public String strCname;
		public String strTop;
		public String strUid;
		public String strStatus;
		public String strCcode;
		public String strCodea;
		public String strCodes;
		public String strCodec;
		public String strCodew;
	}
	
	/**
	 * Holds one record per instance. A decode that finds the "office" key replaces every field, so
	 * earlier values survive only when the reply lacks that key.
	 */
	public office mOffice = new office();
	
	public boolean DecodeJson(String strData){
		try {
			
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			if (iRet != 0)
				return true;
			
			// Walks all top-level keys and acts only on "office", so any other key is ignored.
			Iterator<String> keys = JsonRoot.keys();
			while (keys.hasNext()) {
				Object nextKey = keys.next();
				if (nextKey.toString().equals("office")){
					JSONObject  jsonObject = JsonRoot.getJSONObject("office");
					// getString throws when any of these keys is missing. The catch then returns
					// false, and the fields assigned before the failure keep their new values.
					mOffice.strId = jsonObject.getString("id");
					mOffice.strTitle = jsonObject.getString("title");
					
					mOffice.strInfo = jsonObject.getString("info");
					mOffice.strPiclittle = jsonObject.getString("piclittle");
					mOffice.strPic = jsonObject.getString("pic");
					mOffice.strCdate= jsonObject.getString("cdate");
					
					mOffice.strCname = jsonObject.getString("cname");
					mOffice.strTop = jsonObject.getString("top");
					mOffice.strUid = jsonObject.getString("uid");
					mOffice.strStatus = jsonObject.getString("status");
					
					mOffice.strCcode = jsonObject.getString("ccode");
					mOffice.strCodea = jsonObject.getString("codea");
					mOffice.strCodes = jsonObject.getString("codes");
					
					mOffice.strCodec = jsonObject.getString("codec");
					mOffice.strCodew = jsonObject.getString("codew");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
		return true;		
	}
	
	public static String Request(Context context, int miID ){
		// %s applied to an int prints the decimal number, so id 42 gives "id=42".
		String strRequestData = String.format("id=%s", miID);
		String strFullUrl = "http://community.example/public/"+ OFFICEURL;
		return HttpUtil.doGet(context, strFullUrl, strRequestData);
	}

}
