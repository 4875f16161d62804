/*
 * Fetches one news item by id and decodes it into mNews. Requst sends "id=<id>" by GET and returns
 * the raw reply. DecodeJson copies up to six fields of the "news" object into mNews, and each
 * field missing from the reply keeps its earlier value.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class NewsViewJsonNode {
	private static String NEWSNJURL = "newsnj/newsviewjson";
	/**
	 * Reused across decodes, so fields absent from a later reply still hold values from an earlier
	 * one.
	 */
	public News mNews = new News();

	public boolean DecodeJson(String strData) {
		boolean bRet = false;
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			int iErrorCode = JsonRoot.getInt("errorCode");
			if (iErrorCode == 0) {
				if (JsonRoot.has("news")) {
					JSONObject jsonObject = JsonRoot.getJSONObject("news");

					if (jsonObject.has("id")) {
						mNews.strId = jsonObject.getString("id");
					}
					if (jsonObject.has("title")) {
						mNews.strTitle = jsonObject.getString("title");
					}
					if (jsonObject.has("info")) {
						mNews.strInfo = jsonObject.getString("info");
					}
					if (jsonObject.has("piclittle")) {
						mNews.strPiclittle = jsonObject.getString("piclittle");
					}
					if (jsonObject.has("comment")) {
						mNews.strComment = jsonObject.getString("comment");
					}
					if (jsonObject.has("zan")) {
						mNews.strZan = jsonObject.getString("zan");
					}
				}

				// Also true when errorCode is 0 but "news" is absent; mNews is then unchanged.
				bRet = true;
			}

		} catch (Exception e) {
			// Catches every failure, including a missing or non-integer errorCode, so the method
			// returns false.
			e.printStackTrace();

		}

		return bRet;
	}

	public static String Requst(Context context, String strId) {

		String strRequest = String.format("id=%s", strId);
		return HttpUtil.doGet(context, "http://community.example/public/" + NEWSNJURL,
				strRequest);
	}

	public class News {
		public String strId = "";
		public String strTitle = "";
		public String strPiclittle = "";
		public String strInfo = "";
		public String strComment = "";
		public String strZan = "";
	};
}
