/*
 * Submits a legal-aid question and, when the reply's "errorCode" is 0, keeps its "status" in
 * mstrStatus.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: FaLvHelpLSTiWenNode
 * @Description: 法律援助提问
 */
public class FaLvHelpLSTiWenNode {
	public String mstrStatus = "";

	public boolean DecodeJson(String strData) {
		boolean bResult = false;
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			int iError = JsonRoot.getInt("errorCode");
			// Success needs both a zero code and a "status" key; a missing "status" throws, so the
			// result is false and mstrStatus keeps its earlier value.
			if (iError == 0) {
				mstrStatus = JsonRoot.getString("status");
				bResult = true;
			} else
				bResult = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bResult;
	}

	public static String QUIZURL = "quiz/addquizjson";

	public static String Request(Context context, int strUid, String strLid, String strInfo) {
		// Only the question text is URL-encoded; the int uid is printed through %s as its decimal
		// value.
		String strRequestData = String.format("uid=%s&lid=%s&info=%s", strUid, strLid, Uri.encode(strInfo));
		return HttpUtil.doGet(context, "http://community.example/public/" + QUIZURL, strRequestData);
	}
}
