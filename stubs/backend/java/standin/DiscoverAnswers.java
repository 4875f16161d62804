package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身里发现、待办、法律援助、绿色家园、新闻、搜索、网页的接口。
 */
class DiscoverAnswers {

	/**
	 * 按路径回答；null 表示不是本区域的接口
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		switch (strRoute) {
		/* 发现页的功能盒子：用户选过的（boxchoices.select）为已选，否则按盒子自带的 ischoose */
		case "public/boxselect/boxjson":
			return Boxes(b, p.get("userid"));
		case "public/boxselect/boxselect": {
			if (b.First("users", "id", p.get("userid")) == null) {
				return b.Error(1);
			}
			JSONObject choice = b.First("boxchoices", "uid", p.get("userid"));
			if (choice == null) {
				b.mData.getJSONArray("boxchoices").put(choice = new JSONObject().put("uid", p.get("userid")));
			}
			choice.put("select", p.get("select") == null ? "" : p.get("select"));
			return b.Ok();
		}

		/* 法律援助：律师、我的提问（id=uid）、提问详情、提问（lid 为指定律师） */
		case "public/lawyer/lawyerlistjson":
			return b.Ok().put("lawyers", Backend.Page(b.mData.getJSONArray("lawyers"), p.get("currPage"), p.get("dataSize")));
		case "public/quiz/listbyidjson":
			return b.Ok().put("quizlist", Backend.Page(Newest(b.Find("quizzes", "uid", p.get("id"))), p.get("currPage"), p.get("dataSize")));
		case "public/quiz/detailbyidjson": {
			JSONObject quiz = b.First("quizzes", "id", p.get("id"));
			return quiz == null ? b.Error(1) : b.Ok().put("quiz", quiz.toString());
		}
		case "public/quiz/addquizjson":
			return AddQuiz(b, p);

		/* 绿色家园：文章列表（带广告）、计数、点赞、评论、举报 */
		case "shequ/index.php?sqcomment/mylist": {
			JSONArray all = Newest(b.mData.getJSONArray("greenhome"));
			int iLimit = Integer.parseInt(p.getOrDefault("limit", "15"));
			return new JSONObject().put("error", "0").put("adver", b.mData.getJSONArray("greenadver"))
					.put("data", new JSONObject().put("totalpage", String.valueOf((all.length() + iLimit - 1) / iLimit))
							.put("nowpage", p.getOrDefault("page", "1")).put("lists", Backend.Page(all, p.get("page"), p.get("limit"))));
		}
		case "shequ/index.php?sqcomment/zan_comment_num": {
			JSONObject green = b.First("greenhome", "id", p.get("id"));
			return green == null ? new JSONObject().put("error", "1") : new JSONObject().put("error", "0").put("data", new JSONArray().put(green));
		}
		case "shequ/index.php?sqcomment/get_zan": {
			JSONObject green = b.First("greenhome", "id", p.get("id"));
			if (green == null || b.First("users", "id", p.get("uid")) == null) {
				return new JSONObject().put("error", "11").put("msg", "请先登录");
			}
			if (!Zan(b, "green" + p.get("id") + ":" + p.get("uid"))) {
				return new JSONObject().put("error", "1").put("msg", "您已经赞过了");
			}
			green.put("zannum", String.valueOf(green.optInt("zannum") + 1));
			return new JSONObject().put("error", "0").put("msg", "点赞成功");
		}
		case "shequ/index.php?sqcomment/commentlist": {
			JSONArray all = Newest(b.Find("greencomments", "eid", p.get("id")));
			int iLimit = Integer.parseInt(p.getOrDefault("limit", "15"));
			return new JSONObject().put("error", "0").put("data", new JSONObject()
					.put("totalpage", String.valueOf((all.length() + iLimit - 1) / iLimit)).put("nowpage", p.getOrDefault("page", "1"))
					.put("lists", Backend.Page(all, p.get("page"), p.get("limit"))));
		}
		case "shequ/index.php?sqcomment/get_comment": {
			JSONObject green = b.First("greenhome", "id", p.get("id"));
			JSONObject user = b.First("users", "id", p.get("uid"));
			if (user == null) {
				return new JSONObject().put("error", 11).put("msg", "请先登录");
			}
			if (green == null || p.get("content") == null || p.get("content").length() == 0) {
				return new JSONObject().put("error", 1).put("msg", "评论失败");
			}
			JSONArray comments = b.mData.getJSONArray("greencomments");
			comments.put(new JSONObject().put("id", comments.length() + 1).put("eid", green.getInt("id")).put("status", 1)
					.put("time", System.currentTimeMillis() / 1000).put("content", p.get("content")).put("uid", user.getInt("id"))
					.put("title", green.get("title")).put("nickname", user.get("nickname")).put("headpic", user.get("headpic")));
			green.put("commentnum", String.valueOf(green.optInt("commentnum") + 1));
			return new JSONObject().put("error", 0).put("msg", "评论成功");
		}
		case "shequ/index.php?sqcomment/jubao": {
			JSONObject comment = b.First("greencomments", "id", p.get("id"));
			if (comment == null) {
				return b.Error(1);
			}
			comment.put("reported", comment.optInt("reported") + 1);
			return b.Ok();
		}

		/* 我的新闻：本小区的列表（带广告）、正文、赞（每人一次，加 2 分）、评论 */
		case "public/newsmy/newsmypagejson":
			return b.Ok().put("currPage", Integer.parseInt(p.getOrDefault("currPage", "1"))).put("adver", b.mData.getJSONArray("newsmyadver"))
					.put("newsmy", Backend.Page(Newest(b.Find("newsmy", "codew", p.get("codew"))), p.get("currPage"), p.get("dataSize")));
		case "public/newsmy/newsviewjson": {
			JSONObject news = b.First("newsmy", "id", p.get("id"));
			return news == null ? b.Error(1) : b.Ok().put("newsmy", news);
		}
		case "public/znewsmy/zjson": {
			JSONObject news = b.First("newsmy", "id", p.get("nid"));
			if (b.First("users", "id", p.get("uid")) == null) {
				return b.Error(11).put("score", 0);
			}
			if (news == null || !Zan(b, "newsmy" + p.get("nid") + ":" + p.get("uid"))) {
				return b.Error(1).put("score", 0);
			}
			news.put("zan", String.valueOf(news.optInt("zan") + 1));
			return b.Ok().put("score", 2);
		}
		case "public/newsmycom/commentjson":
			return b.Ok().put("newsmycom", Backend.Page(Newest(b.Find("newsmycom", "nid", p.get("nid"))), p.get("currPage"), p.get("dataSize")));
		case "public/newsmycom/addcommentjson": {
			JSONObject news = b.First("newsmy", "id", p.get("nid"));
			JSONObject user = b.First("users", "id", p.get("uid"));
			if (user == null) {
				return b.Error(11).put("status", "");
			}
			if (news == null || p.get("info") == null || p.get("info").length() == 0) {
				return b.Error(-1).put("status", "");
			}
			JSONArray comments = b.mData.getJSONArray("newsmycom");
			comments.put(new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("nid", news.get("id")).put("info", p.get("info"))
					.put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("nickname", user.get("nickname"))
					.put("headpic", user.get("headpic")).put("uid", user.get("id")).put("sex", user.get("sex")));
			news.put("comment", String.valueOf(news.optInt("comment") + 1));
			return b.Ok().put("status", "0");
		}
		/* 发新闻：先一张张传图（回 imgid），再提交表单（imgids 是传回的 id） */
		case "public/newsmy/newsmypic": {
			if (b.mData.optJSONArray("newsmypics") == null) {
				b.mData.put("newsmypics", new JSONArray());
			}
			JSONArray pics = b.mData.getJSONArray("newsmypics");
			int iId = 100 + pics.length() + 1;
			pics.put(new JSONObject().put("imgid", iId).put("pic", "http://api.example/public/upload/newsmy/" + iId + ".jpg"));
			return b.Ok().put("imgid", iId);
		}
		case "public/newsmy/androidaddnewsmyjson": {
			JSONObject user = b.First("users", "id", p.get("uid"));
			if (user == null) {
				return b.Error(11);
			}
			if (p.get("title") == null || p.get("title").trim().length() == 0 || p.get("info") == null || p.get("info").trim().length() == 0) {
				return b.Error(1);
			}
			String strPic = "";
			for (String strId : p.getOrDefault("imgids", "").split(",")) {
				JSONObject pic = b.First("newsmypics", "imgid", strId);
				strPic = pic == null ? strPic : pic.getString("pic");
			}
			JSONArray news = b.mData.getJSONArray("newsmy");
			news.put(new JSONObject().put("id", String.valueOf(news.length() + 1)).put("title", p.get("title")).put("piclittle", strPic)
					.put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("comment", "0").put("zan", "0")
					.put("info", p.get("info")).put("uid", user.get("id")).put("codew", p.get("codew")).put("imgids", p.getOrDefault("imgids", ""))
					.put("status", "1"));
			return b.Ok().put("status", 0);
		}
		/* 头条和各区新闻：列表（带广告）、正文、赞、评论；各区按 codea / acode（空为全部） */
		case "public/newsnj/newsnjpagejson":
			return b.Ok().put("adver", b.mData.getJSONArray("newsnjadver"))
					.put("newsnj", Backend.Page(Newest(b.mData.getJSONArray("newsnj")), p.get("currPage"), p.get("dataSize")));
		case "public/newsnj/areanewsjson":
		case "public/newsnj/areanewsbycodesjson": {
			String strAcode = p.containsKey("acode") ? p.get("acode") : p.get("codea");
			JSONArray news = strAcode == null || strAcode.length() == 0 ? b.mData.getJSONArray("newsnj") : b.Find("newsnj", "acode", strAcode);
			return b.Ok().put("adver", b.mData.getJSONArray("newsnjadver")).put("areanews", Backend.Page(Newest(news), p.get("currPage"), p.get("dataSize")));
		}
		case "public/newsnj/newsviewjson": {
			JSONObject news = b.First("newsnj", "id", p.get("id"));
			return news == null ? b.Error(1) : b.Ok().put("news", news);
		}
		case "public/znewsnj/zjson": {
			JSONObject news = b.First("newsnj", "id", p.get("nid"));
			if (b.First("users", "id", p.get("uid")) == null) {
				return b.Error(11).put("score", 0);
			}
			if (news == null || !Zan(b, "newsnj" + p.get("nid") + ":" + p.get("uid"))) {
				return b.Error(1).put("score", 0);
			}
			news.put("zan", String.valueOf(news.optInt("zan") + 1));
			return b.Ok().put("score", 2);
		}
		case "public/newsnjcom/commentjson":
			return b.Ok().put("newsnjcom", Backend.Page(Newest(b.Find("newsnjcom", "nid", p.get("nid"))), p.get("currPage"), p.get("dataSize")));
		case "public/newsnjcom/addcommentjson": {
			JSONObject news = b.First("newsnj", "id", p.get("nid"));
			JSONObject user = b.First("users", "id", p.get("uid"));
			if (user == null) {
				return b.Error(11);
			}
			if (news == null || p.get("info") == null || p.get("info").length() == 0) {
				return b.Error(1);
			}
			JSONArray comments = b.mData.getJSONArray("newsnjcom");
			comments.put(new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("nid", news.get("id")).put("info", p.get("info"))
					.put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("nickname", user.get("nickname"))
					.put("headpic", user.get("headpic")).put("uid", user.get("id")).put("sex", user.get("sex")));
			news.put("comment", String.valueOf(news.optInt("comment") + 1));
			return b.Ok();
		}
		/* 搜索：商品（名称）、帖子（内容）、晒（标题）、活动（标题）；SearchActivity 每类取前几条，SearchXiangXiActivity 分页 */
		case "shequ/index.php?goods/goodsSearch": {
			JSONArray goods = Contains(b, "shopgoods", "gname", p.get("title"));
			return new JSONObject().put("error", 0).put("data", new JSONObject().put("lists", p.containsKey("page")
					? Backend.Page(goods, p.get("page"), p.get("limit")) : Backend.Page(goods, "1", p.get("limit"))));
		}
		case "public/said/searchjson":
			return b.Ok().put("said", Backend.Page(Contains(b, "said", "content", p.get("title")), "1", "3"))
					.put("shai", Backend.Page(Contains(b, "shais", "title", p.get("title")), "1", "3"))
					.put("play", Backend.Page(Contains(b, "plays", "title", p.get("title")), "1", "3"));
		case "public/said/searchsaidjson":
			return b.Ok().put("said", Backend.Page(Contains(b, "said", "content", p.get("title")), p.get("currPage"), p.get("pageSize")));
		case "public/said/searchshaijson":
			return b.Ok().put("shai", Backend.Page(Contains(b, "shais", "title", p.get("title")), p.get("currPage"), p.get("pageSize")));
		case "public/said/searchplayjson":
			return b.Ok().put("play", Backend.Page(Contains(b, "plays", "title", p.get("title")), p.get("currPage"), p.get("pageSize")));
		default:
			return null;
		}
	}

	/**
	 * 表里 strKey 含 strText 的记录，新的在前
	 */
	static JSONArray Contains(Backend b, String strTable, String strKey, String strText) throws JSONException {
		JSONArray table = b.mData.optJSONArray(strTable);
		JSONArray found = new JSONArray();
		for (int i = 0; table != null && strText != null && i < table.length(); i++) {
			if (table.getJSONObject(i).optString(strKey).contains(strText)) {
				JSONObject row = new JSONObject(table.getJSONObject(i).toString());
				// 帖子行要读的、邻居区的帖子表里没有的字段
				for (String strField : new String[] { "iszan", "subtype" }) {
					row.put(strField, row.optString(strField, "0"));
				}
				found.put(row);
			}
		}
		return Newest(found);
	}

	/**
	 * 记下一次赞；赞过的为 false
	 */
	static boolean Zan(Backend b, String strKey) throws JSONException {
		if (b.mData.optJSONObject("zans") == null) {
			b.mData.put("zans", new JSONObject());
		}
		if (b.mData.getJSONObject("zans").has(strKey)) {
			return false;
		}
		b.mData.getJSONObject("zans").put(strKey, 1);
		return true;
	}

	static JSONObject Boxes(Backend b, String strUid) throws JSONException {
		JSONObject choice = b.First("boxchoices", "uid", strUid);
		JSONArray boxes = b.mData.getJSONArray("boxes");
		JSONArray out = new JSONArray();
		for (int i = 0; i < boxes.length(); i++) {
			JSONObject box = new JSONObject(boxes.getJSONObject(i).toString());
			if (choice != null && !"1".equals(box.getString("isforce"))) {
				box.put("ischoose", ("," + choice.getString("select") + ",").contains("," + box.getString("id") + ",") ? "1" : "0");
			}
			out.put(box);
		}
		return b.Ok().put("box", out);
	}

	/**
	 * errorCode：0 成功（status 0 待审核），1 没有这个用户，2 问题为空，3 没有这个律师
	 */
	static JSONObject AddQuiz(Backend b, Map<String, String> p) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null) {
			return b.Error(1);
		}
		String strInfo = p.get("info");
		if (strInfo == null || strInfo.trim().length() == 0) {
			return b.Error(2);
		}
		JSONObject lawyer = p.get("lid") == null ? null : b.First("lawyers", "id", p.get("lid"));
		if (p.get("lid") != null && lawyer == null) {
			return b.Error(3);
		}
		JSONArray quizzes = b.mData.getJSONArray("quizzes");
		quizzes.put(new JSONObject().put("id", String.valueOf(quizzes.length() + 1)).put("uid", p.get("uid"))
				.put("lid", lawyer == null ? "0" : lawyer.get("id")).put("info", strInfo)
				.put("title", strInfo.length() > 20 ? strInfo.substring(0, 20) : strInfo).put("answer", "")
				.put("cdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("adate", "").put("status", "0")
				.put("lname", lawyer == null ? "" : lawyer.get("lname")).put("hicon", lawyer == null ? "" : lawyer.get("hicon")));
		return b.Ok().put("status", "0");
	}

	/**
	 * 新加的在前
	 */
	static JSONArray Newest(JSONArray list) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = list.length() - 1; i >= 0; i--) {
			out.put(list.get(i));
		}
		return out;
	}
}
