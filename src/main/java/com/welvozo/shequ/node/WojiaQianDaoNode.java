/*
 * Sends a uid to the "sign/signjson" path and reads back an errorCode and, on success, a score.
 * DecodeJson stores errorCode in the public iErrorCode field before deciding its result. Callers
 * can therefore read the code even when false is returned.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WojiaQianDaoNode {
	
	public static String SIGN_URL = "sign/signjson";
	
	public QIANDAONode mQianDaoNode = new QIANDAONode();
	
	public int iErrorCode;
	
	public  boolean DecodeJson(String strData)
	{
		JSONObject RootJson;
		try {
			try {
				RootJson = new JSONObject(strData);
			}catch (Exception e) {
				RootJson = new JSONObject(strData);
			}
			iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0) {
				if (RootJson.has("score"))
				{
					// The score is copied only when errorCode is 0 and the key exists; otherwise
					// mQianDaoNode keeps its earlier value.
					mQianDaoNode.strScore = RootJson.getString("score");
				}
			}else
			{
				return false;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	
	
	public static String Request(Context context,String strUid)
	{
		String strRequest = String.format("uid=%s", strUid);
		strRequest = HttpUtil.doGet(context, "http://api.example/public/" + SIGN_URL, strRequest);
		return strRequest;
	}
	
	
	public class QIANDAONode
	{
		public String strScore;
	}

}
