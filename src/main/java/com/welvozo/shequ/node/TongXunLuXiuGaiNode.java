/*
 * Submits new values for the three call fields of the entry cid. Request sends the GET and returns
 * the reply, and DecodeJson copies the reply's required errorCode into miErrorCode, returning
 * false when it cannot.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TongXunLuXiuGaiNode {
	public int miErrorCode;
	
	public boolean DecodeJson(String strData) {
		try 
		{
			JSONObject Root = new JSONObject(strData);
			miErrorCode = Root.getInt("errorCode");
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strCid,String strCalla,String strCallb,String strCallc) 
	{
		String SHANGCHENG_URL = "comlistnote/addcomnotejson";
		// The call fields are percent-encoded, but cid is inserted as given, so it must already be
		// URL-safe.
		String strRequestData = String.format("cid=%s&calla=%s&callb=%s&callc=%s",strCid,Uri.encode(strCalla),Uri.encode(strCallb),Uri.encode(strCallc));
		return HttpUtil.doGet(context,"http://api.example/public/"+ SHANGCHENG_URL,
				strRequestData);
	}
}
