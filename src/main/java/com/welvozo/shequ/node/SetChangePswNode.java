/*
 * Sends the user id, current password and new password as query parameters to the change-password
 * path, and decodes the reply's errorCode into mSetChangePswInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class SetChangePswNode {
	
	public class SetChangePswInfo
	{
		public int miErrcode;
	}
	
	public SetChangePswInfo mSetChangePswInfo = new SetChangePswInfo();


	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			if(JsonRoot.has("errorCode"))
			{
				// A reply without errorCode still returns true, and miErrcode keeps its prior
				// value (0 on a fresh object), so true only means the text parsed as JSON.
				mSetChangePswInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static String Request(Context context,String strUserId,String strUserPsw,String strNewPsw)
	{
		String strGetYanzhUrl = "user/changepwdjson";
		// All three values are inserted as given, without URI encoding.
		String strRequestData = String.format("id=%s&pwd=%s&newpwd=%s", strUserId,strUserPsw,strNewPsw);
		String response = HttpUtil.doGet(context,"http://api.neighborhood.example/public/" + strGetYanzhUrl, strRequestData);
		return response;
	}

}
