/*
 * Sends a report about a community post by its id and keeps the reply's errorCode in
 * mReportContentInfo. DecodeJson returns false only when the text cannot be parsed as JSON, so the
 * server's code itself must be read from miErrcode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class GreenHomeReportNode {
	public GreenHomeReportContentInfo mReportContentInfo = new GreenHomeReportContentInfo();

	// 返回信息标题
	public class GreenHomeReportContentInfo {
		/**
		 * Stays 0, or keeps its previous value, when the reply has no errorCode.
		 */
		public int miErrcode;
	}

	@SuppressWarnings("unchecked")
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			if (JsonRoot.has("errorCode"))
				mReportContentInfo.miErrcode = JsonRoot.getInt("errorCode");

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}

	public static String Request(Context context, String strtoid) {
		String strRequestData = String.format(
				"m=sqcomment&c=index&a=jubao&id=%s", strtoid);

		// The id is inserted into the query as given.
		String strResult = HttpUtil.doGet(context, "http://api.community.example/shequ/index.php",
				strRequestData);
		return strResult;

	}

}
