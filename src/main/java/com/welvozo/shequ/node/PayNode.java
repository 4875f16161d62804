/*
 * Reports a payment to the server and reads back its verdict. RequestOther and RequestAdd build
 * the same four-field query and differ only in the path appended to the shared base address. The
 * reply text goes to DecodJson, which keeps the server's code in iErrorCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNode {
	public static String PAYBYOTHER_URL_PAYBYOTHER = "user/paybyotherjson";
	public static String PAYADDBYOTHERt_URL_PAYADDBYOTHERt = "user/payaddbyotherjson";
	// 服务器返回错误代码
	public int iErrorCode;

	public PayNode() {

	}

	/**
	 * Returns true only when "errorCode" is 0. Any other code, a missing key or text that is not
	 * JSON gives false. Check iErrorCode to tell a server refusal apart from bad input, since a
	 * missing key leaves the old value in place.
	 */
	public boolean DecodJson(String strDate) {
		boolean bRet = true;

		try {
			JSONObject RootjasonNode = new JSONObject(strDate);
			iErrorCode = RootjasonNode.getInt("errorCode");
			if (iErrorCode == 0) {
				bRet = true;
			} else {
				bRet = false;
			}

		} catch (JSONException e) {
			bRet = false;
			e.printStackTrace();
		}

		return bRet;
	}

	public static String RequestOther(Context context, String strOcode,
			String strPay, String strPayid, String strPaycount) {
		String strRequestData;

		strRequestData = String.format(
				"ocode=%s&pay=%s&payid=%s&paycount=%s", strOcode, strPay,
				strPayid, strPaycount);

		return HttpUtil.doGet(context, "https://paytest.example/LhHouseApi/public/"
				+ PAYBYOTHER_URL_PAYBYOTHER, strRequestData);
	}

	public static String RequestAdd(Context context, String strOcode,
			String strPay, String strPayid, String strPaycount) {
		String strRequestData;

		strRequestData = String.format(
				"ocode=%s&pay=%s&payid=%s&paycount=%s", strOcode, strPay,
				strPayid, strPaycount);

		return HttpUtil.doGet(context, "https://paytest.example/LhHouseApi/public/"
				+ PAYADDBYOTHERt_URL_PAYADDBYOTHERt, strRequestData);
	}
}
