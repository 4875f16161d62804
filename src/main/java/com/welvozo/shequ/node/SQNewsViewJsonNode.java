/*
 * Fetches one news item by id with HttpUtil.doGet. Requst is static and returns the raw reply,
 * while DecodeJson copies the id, title, info, piclittle, comment and zan values of its "news"
 * object into the instance's mNews.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class SQNewsViewJsonNode {

	public News mNews = new News();

	/**
	 * A path relative to the shared server base; Requst appends it to build the full address.
	 */
	private static String COMMUNITYNEWSNJURL = "communitynews/newsviewjson";

	public SQNewsViewJsonNode() {
	}

	/**
	 * json数据解析函数
	 * 
	 * @param strData
	 *            要解析的数据
	 * @return 成功则返回true否则返回false
	 */
	public boolean DecodeJson(String strData) {
		// Starts false, so any exception, including a missing "errorCode" (getInt throws), makes
		// the method return false.
		boolean bOk = false;
		try {
			JSONObject baseJson = new JSONObject(strData);

			int errorCode = baseJson.getInt("errorCode");
			// A nonzero code returns false without touching mNews. Code 0 with no "news" object
			// still returns true and leaves mNews at its previous values.
			if (errorCode == 0) {
				if (baseJson.has("news")) {
					JSONObject jsonObject = baseJson.getJSONObject("news");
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
				bOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bOk;
	}

	public static String Requst(Context context, String strId) {
		String strRequest = String.format("id=%s", strId);
		return HttpUtil.doGet(context, "http://community.example/public/" + COMMUNITYNEWSNJURL,
				strRequest);
	}

	public class News {
		public String strId = "";
		public String strTitle = "";
		public String strPiclittle = "";
		public String strInfo = "";
		public String strComment = "";
		public String strZan = "";

	}

}
