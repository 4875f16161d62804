/*
 * Sends a login request with account, tname and tcode and keeps only the errorCode of the reply. A
 * reply without errorCode makes DecodeJson return false and leaves miErrorCode unchanged.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TaiKongZhongZiLoginNode {
	public int miErrorCode;
	
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			miErrorCode = JsonRoot.getInt("errorCode");
		}
		catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();
		}
		
		return bRet;
	}
	
	public static String Request(Context context,String strAccount,String strTname,String strTcode)
	{
		// The three values go into the query as given, with no encoding, unlike the Uri.encode
		// calls in TaiKongZhongZiDengLuNode.
		String strRequestData = String.format("account=%s&tname=%s&tcode=%s", strAccount,strTname,strTcode);
		return HttpUtil.doGet(context, 
				"http://community.example/public/user/tloginjson",
				strRequestData);		
	}
}
