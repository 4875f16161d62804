/*
 * Requests a verification code for a new account number and stores the reply's integer "errorCode"
 * and string "code" in mEditAccountCodeJsonInfo. DecodeJson returns true whenever the text parses,
 * whatever the code.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: EditAccountCodeJsonNode
 * @Description: 获取验证信息
 */
public class EditAccountCodeJsonNode {
	public EditAccountCodeJsonInfo mEditAccountCodeJsonInfo = new EditAccountCodeJsonInfo();
	public class EditAccountCodeJsonInfo {

		public int miErrcode;
		/**
		 * Null until a decoded reply contains "code".
		 */
		public String mstrCode;
	}

	public boolean DecodeJson(String strData) {
		boolean bResult = false;
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			if (JsonRoot.has("errorCode")) {
				mEditAccountCodeJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			}

			if (JsonRoot.has("code")) {
				mEditAccountCodeJsonInfo.mstrCode = JsonRoot.getString("code");
			}
			
			bResult = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bResult;
	}

	public static String Request(Context context, String strPhone) {
		String strGetYanzhUrl = "user/editaccountcodejson";
		// The phone number is inserted without encoding, and version is always sent as 10.
		String strRequestData = String.format("newaccount=%s&version=10", strPhone);
		return HttpUtil.doGet(context, "http://community.example/public/" + strGetYanzhUrl, strRequestData);
	}
}
