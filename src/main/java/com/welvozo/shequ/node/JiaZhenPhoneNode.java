/*
 * Asks the server for a phone number and keeps the error value and the data string from the reply.
 * Request sends a fixed GET query with no parameters of its own, and DecodeJson fills
 * mJiaZhenPhoneInfo from the response.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class JiaZhenPhoneNode {
	public JiaZhenPhoneInfo mJiaZhenPhoneInfo = new JiaZhenPhoneInfo();

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// Both keys are optional. A missing error leaves miErrcode at 0, and a missing data
			// leaves strData empty, so the method still returns true.
			if (JsonRoot.has("error"))
				mJiaZhenPhoneInfo.miErrcode = JsonRoot.getInt("error");
			if (JsonRoot.has("data"))
				mJiaZhenPhoneInfo.strData = JsonRoot.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context) {
		String strGetYanzhUrl = "shequ/index.php";
		String strRequestData = String.format("m=%s&c=%s&a=%s", 
												"hkjz", 
												"index", 
												"get_hkjz_tel");
		return HttpUtil.doGet(context, "http://community.example/" + strGetYanzhUrl, strRequestData);
	}

	public class JiaZhenPhoneInfo {
		public int miErrcode;
		
		public String strData = "";
	}
}
