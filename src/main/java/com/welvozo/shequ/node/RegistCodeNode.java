/*
 * Requests a registration code for a phone number and reads the reply. Request sends the number as
 * call, together with version=10. DecodeJson copies "errorCode" and "code" into mGetYanzhInfo when
 * they are present.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class RegistCodeNode {

	public class GetYanzhInfo {
		public int miErrcode;
		public String mstrCode;

		public GetYanzhInfo() {

		}
	}

	public GetYanzhInfo mGetYanzhInfo;

	public RegistCodeNode() {
		mGetYanzhInfo = new GetYanzhInfo();
	}

	/**
	 * Returns false only when the text is not valid JSON; a non-zero miErrcode still yields true.
	 * Absent keys leave the previous values, which are 0 and null on a new node.
	 */
	public boolean DecodeJson(String strData) {
		boolean bRet = true;

		try {
			JSONObject JsonRoot = new JSONObject(strData);

			if (JsonRoot.has("errorCode")) {
				mGetYanzhInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			
			if (JsonRoot.has("code")) {
				mGetYanzhInfo.mstrCode = JsonRoot.getString("code");
			}
			
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}

		return bRet;
	}

	public static String Request(Context context, String strPhone) {
		String strGetYanzhUrl = "user/registcodejson";

		String strRequestData = "";

		strRequestData = String.format("call=%s&version=10", strPhone);
		return HttpUtil.doGet(context, "http://api.example/public/"
				+ strGetYanzhUrl, strRequestData);
	}
}
