/*
 * Parses the server's reply to a head-picture upload and sends that upload. Request posts the
 * caller's params and files to a fixed endpoint and returns the raw reply text, which a caller
 * then passes to DecodeJson to fill mUpheadJsonInfo.
 */
package com.welvozo.shequ.node;

import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

public class UpheadJsonNode {

	public UpheadJsonInfo mUpheadJsonInfo = new UpheadJsonInfo();
	
	
	/**
	 * Keys absent from the reply leave earlier values in place; any parse or type error is printed
	 * and the method returns false.
	 */
	public boolean DecodeJson(String strData) {
		
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			
			if(JsonRoot.has("errorCode"))
				mUpheadJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			if(JsonRoot.has("headpic"))
				mUpheadJsonInfo.strHpic = JsonRoot.getString("headpic");
			
			if(JsonRoot.has("score"))
				mUpheadJsonInfo.strScore = JsonRoot.getInt("score");

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	public class UpheadJsonInfo{
		public int miErrcode;
		public String strHpic;
		public int strScore = 0;
	}
	
	public static String Request(Map<String,String> params,FormFile[] strFiles) {


		String strGetYanzhUrl = "user/androidupheadjson";


		String strRequestUrl = String.format("http://community.example/public/" + strGetYanzhUrl);

		return HttpUtil.postInfo(strRequestUrl,params,strFiles);
	}
}
