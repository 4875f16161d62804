/*
 * Answers paths under api/v1/ from the backend's data tables. Fixed paths return a whole array, or
 * a page of one wrapped as content. Channel paths filter newsitems by channelId, and a numeric
 * news path returns one item's id, title, date and body. List items go through Focus, which keeps
 * only the CONTENT fields, and then Page, which turns the zero-based page into the one-based page
 * that Backend.Page takes.
 */
package standin;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身里新闻版（com.wz66.wzplus，AppModule.URL_BASE 即 news.example/api/v1）的接口：
 * 频道、频道新闻与焦点图、要闻、新闻正文、视频、爱购商品、发现频道。页码 page 从 0 起，每页 limit 条；
 * excludeFocus=true 时列表不含焦点图新闻。回答的形状是 model 类（Jackson）读的。
 */
class NewsAnswers {
	static final String BASE = "api/v1/";
	static final Pattern CHANNEL = Pattern.compile("news/channels/(\\d+)(/focus)?");
	static final Pattern DETAIL = Pattern.compile("news/(\\d+)/?");
	/** 列表里每条新闻给出的字段（model.Content） */
	static final String[] CONTENT = { "id", "title", "smallImageUrl", "publishedAt", "attrImages" };

	/**
	 * 按路径回答；null 表示不是本区域的接口
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		if (!strRoute.startsWith(BASE)) {
			return null;
		}
		String strPath = strRoute.substring(BASE.length());
		switch (strPath) {
		case "news/channels":
			return b.mData.getJSONArray("newschannels");
		case "news/bignews":
			return new JSONObject().put("content", Page(Items(b, "bignews", null, p), p));
		case "news/bignews/focus":
			return Page(Items(b, "bignews", Boolean.TRUE, p), p);
		case "videos":
			return new JSONObject().put("content", Page(b.mData.getJSONArray("videos"), p));
		case "aigou/products":
			return new JSONObject().put("content", Page(b.mData.getJSONArray("aigouproducts"), p));
		case "discovery/channels/":
			return b.mData.getJSONArray("discoverychannels");
		}
		Matcher channel = CHANNEL.matcher(strPath);
		if (channel.matches()) {
			JSONArray items = new JSONArray();
			JSONArray all = b.Find("newsitems", "channelId", channel.group(1));
			for (int i = 0; i < all.length(); i++) {
				items.put(all.getJSONObject(i));
			}
			items = Focus(items, channel.group(2) != null ? Boolean.TRUE : null, p);
			return channel.group(2) != null ? Page(items, p) : new JSONObject().put("content", Page(items, p));
		}
		Matcher detail = DETAIL.matcher(strPath);
		if (detail.matches()) {
			JSONObject news = b.First("newsitems", "id", detail.group(1));
			return news == null ? null : new JSONObject().put("id", news.get("id")).put("title", news.get("title"))
					.put("publishedAt", news.get("publishedAt")).put("content", news.get("content"));
		}
		return null;
	}

	/**
	 * 要闻（bignews 为真）
	 */
	static JSONArray Items(Backend b, String strFlag, Boolean focus, Map<String, String> p) throws JSONException {
		JSONArray all = b.mData.getJSONArray("newsitems");
		JSONArray items = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optBoolean(strFlag)) {
				items.put(all.getJSONObject(i));
			}
		}
		return Focus(items, focus, p);
	}

	/**
	 * focus 为真时只留焦点图新闻，否则 excludeFocus=true 时去掉焦点图新闻；每条只给 CONTENT 的字段
	 */
	static JSONArray Focus(JSONArray items, Boolean focus, Map<String, String> p) throws JSONException {
		boolean bExclude = "true".equals(p.get("excludeFocus"));
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			boolean bFocus = item.optBoolean("focus");
			if (focus != null ? bFocus : !(bExclude && bFocus)) {
				JSONObject content = new JSONObject();
				for (String strKey : CONTENT) {
					content.put(strKey, item.opt(strKey));
				}
				found.put(content);
			}
		}
		return found;
	}

	/**
	 * 第 page 页（从 0 起），每页 limit 条
	 */
	static JSONArray Page(JSONArray list, Map<String, String> p) throws JSONException {
		int iPage = Integer.parseInt(p.getOrDefault("page", "0"));
		return Backend.Page(list, String.valueOf(iPage + 1), p.getOrDefault("limit", "10"));
	}
}
