/*
 * Sends uid and sid to the zshop zjson path and reads errorCode and score from the reply into
 * public int fields.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class ZhouBianShopZanNode {
	
	public int miErrorCode;
	
	public int miZanCode;
	
	public static String Request(Context context,String strUid,String strSid)
	{
		String strRequest = String.format("uid=%s&sid=%s", strUid,strSid);
		strRequest = HttpUtil.doGet(context, "http://api.example/public/zshop/zjson", strRequest);
		
		return strRequest;
		
	}
	
	public boolean DecodeJson(String strData)
	{
		JSONObject JsonRoot;
		try {
			JsonRoot = new JSONObject(strData);
			miErrorCode = JsonRoot.getInt("errorCode");
			// Both keys are required. A missing or non-numeric score makes getInt throw and the
			// method return false, though miErrorCode may already be set.
			miZanCode = JsonRoot.getInt("score");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
