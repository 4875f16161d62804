/*
 * Builds an HTML page for a route. For a RECORDS route, the key parameter is looked up in each
 * listed table in turn, and the first match's title, date, text and picture fields are rendered,
 * with dates of nine or more digits written as year-month-day. Any other route renders the
 * webpages row with the same route. Null comes back when no row is found.
 */
package standin;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身里 app 用 WebView 显示的网页：记录的页（公告、社区新闻、我的新闻、资讯、头条、绿色家园、商品、
 * 精选服务、投票作品）由网址里的键找到的记录写成；固定的页（协议、帮助、法律援助的说明、洗衣介绍、
 * 服务首页等）是 webpages 表里按网址存的一条。回答是 HTML 字符串（Backend.Handle 按 text/html 发出）。
 */
class PageAnswers {
	/** 记录的页：网址 → 表（空格分开，依次找）、记录的键、网址里的参数，及标题、日期、正文、图片的字段 */
	static final String[][] RECORDS = {
		{ "public/hint/newsview", "notices hints", "id", "key", "title", "cdate", "info", "piclittle" },
		{ "public/communitynews/newsview", "communitynews", "id", "key", "title", "cdate", "info", "pic" },
		{ "public/newsmy/newsview", "newsmy", "id", "key", "title", "cdate", "info", "pic piclittle" },
		{ "public/tophint/newsview", "tophints", "id", "key", "title", "cdate", "intro", "pic" },
		{ "public/newsnj/newsview", "newsnj", "id", "key", "title", "cdate", "info", "piclittle" },
		{ "shequ/index.php?sqcomment/myshow", "greenhome", "id", "id", "title", "inputtime", "content", "thumb" },
		{ "shequ/index.php?goods/myshow", "shopgoods", "gid", "gid", "gname", "inputtime", "detail", "thumb" },
		{ "shequ/index.php?services/myshow", "services", "sid", "sid", "sname", "inputtime", "detail", "thumb" },
		{ "shequ/index.php?contribute/show", "voteentries", "id", "id", "title1", "time", "content1", "filepath" } };

	/**
	 * 按路径回答；null 表示不是网页，或没有网址里的键所指的记录（HTTP 404）
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		for (String[] page : RECORDS) {
			if (page[0].equals(strRoute)) {
				for (String strTable : page[1].split(" ")) {
					JSONObject record = b.First(strTable, page[2], p.get(page[3]));
					if (record != null) {
						return Page(record, page[4], page[5], page[6], page[7]);
					}
				}
				return null;
			}
		}
		JSONObject fixed = b.First("webpages", "route", strRoute);
		return fixed == null ? null : Page(fixed, "title", "", "info", "");
	}

	/**
	 * 一条记录的网页：标题、日期（秒数写成年月日）、正文和图片（strPics 里各字段的地址，逗号分开的多张）
	 */
	static String Page(JSONObject record, String strTitle, String strDate, String strText, String strPics) {
		String strWhen = record.optString(strDate);
		if (strWhen.matches("[0-9]{9,}")) {
			strWhen = DiscoverAnswers.Format(strWhen, "yyyy-MM-dd");
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
				.append(Html(record.optString(strTitle))).append("</title></head>\n<body><h1>").append(Html(record.optString(strTitle)))
				.append("</h1>\n<p class=\"date\">").append(Html(strWhen)).append("</p>\n<p>").append(Html(record.optString(strText)))
				.append("</p>\n");
		Set<String> pics = new LinkedHashSet<String>();
		for (String strField : strPics.split(" ")) {
			for (String strPic : record.optString(strField).split(",")) {
				if (strPic.trim().length() > 0) {
					// 相对的地址（社区新闻的图）在 public/ 下，和 app 的拼法一样
					pics.add(strPic.startsWith("http") ? strPic.trim() : "/public/" + strPic.trim());
				}
			}
		}
		for (String strPic : pics) {
			html.append("<img src=\"").append(Html(strPic)).append("\">\n");
		}
		return html.append("</body></html>\n").toString();
	}

	/** 文字里的 HTML 特殊字符转义，换行成 <br> */
	static String Html(String str) {
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
	}
}
