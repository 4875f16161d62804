/*
 * Sends a user's box selection string. DecodeJson reports success only when errorCode is zero, and
 * a parse failure also gives false.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class BoxSelectBoxSelectNode {
	public Boolean DecodeJson(String strDate)
	{
		try {
			JSONObject RootJson = new JSONObject(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode != 0)
				return false;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		
		return true;
		
	}
	
	public static String Request(Context context, String strUsrID, String strData)
	{
		String strJsonUrl = "http://community.example/public/" +"boxselect/boxselect";
		// For example, user "u1" with selection "1,2" gives "userid=u1&select=1,2".
		String strRequest = String.format("userid=%s&select=%s", strUsrID,strData);
		return HttpUtil.doGet(context, strJsonUrl, strRequest);
	}
}
