/*
 * Sends a registration request with an account, tname and tcode, and parses the reply's errorCode,
 * tname, tcode and type into public fields. Each key is optional and overwrites its field only
 * when present.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TaiKongZhongZiDengLuNode {
	public int miErrorCode;
	public String strTname;
	public String strTcode;
	public int miType;
	
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			if (JsonRoot.has("errorCode"))
			{
				miErrorCode = JsonRoot.getInt("errorCode");
			}
			if (JsonRoot.has("tname"))
			{
				strTname = JsonRoot.getString("tname");
			}
			if (JsonRoot.has("tcode"))
			{
				strTcode = JsonRoot.getString("tcode");
			}
			if (JsonRoot.has("type"))
			{
				miType = JsonRoot.getInt("type");
			}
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
		// tname and tcode are percent-encoded with Uri.encode so that spaces or non-ASCII text
		// stay in one parameter, and tcode is sent under the name vcode.
		String strRequestData = String.format("account=%s&tname=%s&vcode=%s", strAccount,Uri.encode(strTname),Uri.encode(strTcode));
		return HttpUtil.doGet(context, 
				"http://community.example/public/user/tregistjson",
				strRequestData);		
	}
}
