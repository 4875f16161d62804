/*
 * Sends a like on a thread post and reads the errorCode and score of the reply. Request builds the
 * query from the user, post and author ids plus an encoded nickname and content, and DecodeJson
 * stores the two result ints.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TaiKongZhongZiZanNode {
	public int miErrorCode;
	public int miZanCode;
	
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			// Both keys are required, and if score is missing miErrorCode is already updated while
			// the method returns false.
			miErrorCode = JsonRoot.getInt("errorCode");
			miZanCode = JsonRoot.getInt("score");
		}
		catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}
	
	public static String Request(Context context,String strUid,String strSid,String strUhead,String strSuid,String strNickName,String strContent)
	{
		// Only nickname and content are percent-encoded because they carry free text, and type is
		// fixed to 1. strUhead does not go into the query.
		String strRequestData = String.format("uid=%s&sid=%s&suid=%s&nickname=%s&content=%s&type=1", strUid,strSid,strSuid,Uri.encode(strNickName),Uri.encode(strContent));
		return HttpUtil.doGet(context, 
				"http://community.example/public/zsaid/zjson",
				strRequestData);
	}
}
