/*
 * Uploads files together with form parameters and parses the reply. Request posts them with
 * HttpUtil.postInfo and returns the response text, and DecodeJson copies errorCode and backimg
 * into UpImageNodeo.
 */
package com.welvozo.shequ.node;

import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

public class UpImageViewNode {
	public UpheadJsonInfo UpImageNodeo = new UpheadJsonInfo();

	public class UpheadJsonInfo 
	{
		public int miErrcode;
		public String strBackimgc;
		
	}
	
	/**
	 * Both keys are optional. These fields start as 0 and null, not empty strings, so strBackimgc
	 * stays null when backimg is absent.
	 */
	public boolean DecodeJson(String strData) 
	{

		try 
		{
			JSONObject JsonRoot = new JSONObject(strData);
			if(JsonRoot.has("errorCode"))
				UpImageNodeo.miErrcode = JsonRoot.getInt("errorCode");
			if(JsonRoot.has("backimg"))
				UpImageNodeo.strBackimgc = JsonRoot.getString("backimg");
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String Request(Map<String, String> params, FormFile[] strFiles) 
	{
		String strWojiaUrl = "user/androidbackimgjson";
		return HttpUtil.postInfo(String.format("http://api.example/public/"+ strWojiaUrl), params, strFiles);
	}
	
	
}
