/*
 * Sends a phone value and a code to the "user/checkcodejson" path and reads back the reply's
 * errorCode. DecodeJson returns false only when the text is not valid JSON; the outcome of the
 * check itself is carried in miErrcode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class YanMaYaZhenCodeNode {
	
	public YanMaYaZhenCodeInfo yanMaYaZhenCodeInfo = new YanMaYaZhenCodeInfo();
	

	public class YanMaYaZhenCodeInfo
	{
		public int miErrcode;	
	}
	
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// Without an errorCode key, miErrcode keeps its previous value, which is 0 on a fresh
			// instance.
			if (JsonRoot.has("errorCode")) {
				yanMaYaZhenCodeInfo.miErrcode = JsonRoot.getInt("errorCode");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strPhone, String strCode)
	{
		String strGetYanzhUrl = "user/checkcodejson";
		// Both values are inserted without URL encoding.
		String strRequestData = String.format("call=%s&code=%s",strPhone, strCode);
		strRequestData = HttpUtil.doGet(context, "http://api.example/public/" + strGetYanzhUrl, strRequestData);
		return strRequestData;
	}

}
