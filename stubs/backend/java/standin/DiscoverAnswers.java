package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
			MeAnswers.Message(b, "myzans", "newsmy", news, p.get("uid"), null);
			return b.Score(p.get("uid"), 2);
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
			MeAnswers.Message(b, "mycomments", "newsmy", news, p.get("uid"), p.get("info"));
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
			// piclittle 是最后一张，pic 是全部（逗号分开，正文网页里的图）
			String strPic = "";
			StringBuilder pics = new StringBuilder();
			for (String strId : p.getOrDefault("imgids", "").split(",")) {
				JSONObject pic = b.First("newsmypics", "imgid", strId);
				strPic = pic == null ? strPic : pic.getString("pic");
				pics.append(pic == null ? "" : (pics.length() == 0 ? "" : ",") + strPic);
			}
			JSONArray news = b.mData.getJSONArray("newsmy");
			news.put(new JSONObject().put("id", String.valueOf(news.length() + 1)).put("title", p.get("title")).put("piclittle", strPic)
					.put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("comment", "0").put("zan", "0")
					.put("info", p.get("info")).put("uid", user.get("id")).put("codew", p.get("codew")).put("imgids", p.getOrDefault("imgids", ""))
					.put("pic", pics.toString()).put("status", "1"));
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
			return b.Score(p.get("uid"), 2);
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
		/* 资讯（居民线听）：赞（每人一次）、评论列表（CommentNode 读的 newsnjcom 形状）、发评论 */
		case "public/ztophint/zjson": {
			JSONObject tophint = b.First("tophints", "id", p.get("tid"));
			if (b.First("users", "id", p.get("uid")) == null) {
				return b.Error(11);
			}
			if (tophint == null || !Zan(b, "tophint" + p.get("tid") + ":" + p.get("uid"))) {
				return b.Error(1);
			}
			tophint.put("zan", String.valueOf(tophint.optInt("zan") + 1));
			return b.Ok();
		}
		case "public/tophintcom/commentjson":
			return b.Ok().put("newsnjcom", Backend.Page(Newest(b.Find("tophintcoms", "tid", p.get("tid"))), p.get("currPage"), p.get("dataSize")));
		case "public/tophintcom/addcommentjson": {
			JSONObject tophint = b.First("tophints", "id", p.get("tid"));
			JSONObject user = b.First("users", "id", p.get("uid"));
			if (user == null) {
				return b.Error(11);
			}
			if (tophint == null || p.get("info") == null || p.get("info").trim().length() == 0) {
				return b.Error(1);
			}
			JSONArray comments = b.mData.getJSONArray("tophintcoms");
			comments.put(new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("tid", tophint.get("id")).put("info", p.get("info"))
					.put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("nickname", user.get("nickname"))
					.put("headpic", user.get("headpic")).put("uid", user.get("id")).put("sex", user.get("sex")));
			tophint.put("comcount", String.valueOf(tophint.optInt("comcount") + 1));
			return b.Ok();
		}
		/* 农历页（www.zdic.net/nongli/年-月-日.htm）：宜（ly2）忌（lj2）按这天的地支取自 yiji 表 */
		default:
			// The page built for a nongli date holds only the ly2 and lj2 divs. The 宜 and 忌 words
			// come from the yiji table, chosen by the day's earthly branch alone, while the
			// zdic.net page this path imitates is a full web page.
			if (strRoute.matches("nongli/[0-9]+-[0-9]+-[0-9]+\\.htm")) {
				return YiJi(b, strRoute.substring(7, strRoute.length() - 4));
			}
			return MentionAnswer(b, strRoute, p);
		}
	}

	static Object MentionAnswer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		switch (strRoute) {
		/* 待办家事：按月（flist 为最新一个月的，lists 为其余各月）、某月、某天、详情、删除、类别、加类别、传图、新建和修改 */
		case "shequ/index.php?user/get_usermention_list":
			return MentionList(b, p.get("uid"), p.get("page"));
		case "shequ/index.php?user/get_usermention_month":
			return MentionsIn(b, p.get("uid"), p.get("mtime"), "yyyy-MM");
		case "shequ/index.php?user/get_usermention_day":
			return MentionsIn(b, p.get("uid"), p.get("mtime"), "yyyy-MM-dd");
		case "shequ/index.php?user/get_usermention_detail": {
			JSONObject mention = Mention(b, p.get("uid"), p.get("id"));
			if (mention == null) {
				return new JSONObject().put("error", b.First("users", "id", p.get("uid")) == null ? 11 : 1);
			}
			JSONArray aids = new JSONArray();
			for (String strAid : mention.optString("aids").split(",")) {
				JSONObject pic = b.First("mentionpics", "aid", strAid);
				if (pic != null) {
					aids.put(pic);
				}
			}
			return new JSONObject().put("error", 0).put("data", MentionRow(b, mention).put("mid", mention.getString("mid"))
					.put("ctime", mention.getString("ctime")).put("aids", aids));
		}
		case "shequ/index.php?user/delete_usermention": {
			JSONObject mention = Mention(b, p.get("uid"), p.get("id"));
			if (mention == null) {
				return new JSONObject().put("error", b.First("users", "id", p.get("uid")) == null ? 11 : 1);
			}
			b.mData.getJSONArray("mentions").remove(Index(b.mData.getJSONArray("mentions"), mention));
			return new JSONObject().put("error", 0);
		}
		case "shequ/index.php?user/get_usermention_types":
			if (b.First("users", "id", p.get("uid")) == null) {
				return new JSONObject().put("error", "11");
			}
			return new JSONObject().put("error", "0").put("data", b.Find("mentiontypes", "uid", "0", p.get("uid")));
		case "shequ/index.php?user/add_usermention_type": {
			if (b.First("users", "id", p.get("uid")) == null) {
				return new JSONObject().put("error", 11);
			}
			String strName = p.get("mname") == null ? "" : p.get("mname").trim();
			if (strName.length() == 0 || strName.length() > 4) {
				return new JSONObject().put("error", 1);
			}
			JSONArray types = b.mData.getJSONArray("mentiontypes");
			JSONObject type = new JSONObject().put("mid", 100 + types.length()).put("uid", p.get("uid")).put("mname", strName);
			types.put(type);
			return new JSONObject().put("error", 0).put("data", new JSONObject().put("mid", String.valueOf(type.getInt("mid"))).put("mname", strName));
		}
		case "shequ/index.php?user/put_android_att": {
			if (b.First("users", "id", p.get("uid")) == null || p.get("pic[]") == null) {
				return new JSONObject().put("error", 11);
			}
			JSONArray pics = b.mData.getJSONArray("mentionpics");
			int iAid = 200 + pics.length() + 1;
			pics.put(new JSONObject().put("aid", String.valueOf(iAid)).put("filepath", "http://shequ.example/public/upload/mention/" + iAid + ".jpg"));
			return new JSONObject().put("error", 0).put("imgid", iAid);
		}
		case "shequ/index.php?user/put_usermention_android":
		case "shequ/index.php?user/edit_usermention_android":
			return SaveMention(b, p, strRoute.endsWith("edit_usermention_android"));
		default:
			return null;
		}
	}

	/**
	 * 某天（年-月-日）的宜忌页；日的地支按儒略日算（2000-01-01 为戊午日）
	 */
	static String YiJi(Backend b, String strDay) throws JSONException {
		String[] strParts = strDay.split("-");
		long lJulian = java.time.LocalDate.of(Integer.parseInt(strParts[0]), Integer.parseInt(strParts[1]), Integer.parseInt(strParts[2])).toEpochDay() + 2440588;
		String strZhi = String.valueOf("子丑寅卯辰巳午未申酉戌亥".charAt((int) ((lJulian + 49) % 60 % 12)));
		JSONObject yiji = b.First("yiji", "zhi", strZhi);
		StringBuilder html = new StringBuilder("<html><body><div class=\"ly2\">");
		for (String strYi : yiji.getString("yi").split(" ")) {
			html.append("<a href=\"#\">").append(strYi).append("</a>");
		}
		html.append("</div><div class=\"lj2\">");
		for (String strJi : yiji.getString("ji").split(" ")) {
			html.append("<a href=\"#\">").append(strJi).append("</a>");
		}
		return html.append("</div></body></html>").toString();
	}

	static String Format(String strSec, String strFormat) {
		return new SimpleDateFormat(strFormat).format(new Date(Long.parseLong(strSec) * 1000));
	}

	static int Index(JSONArray list, Object item) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.get(i) == item) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 这个用户的一条待办
	 */
	static JSONObject Mention(Backend b, String strUid, String strId) throws JSONException {
		JSONObject mention = b.First("mentions", "id", strId);
		return mention != null && mention.getString("uid").equals(strUid) ? mention : null;
	}

	/**
	 * 列表行：id、content、mtime，类别名取自 mentiontypes
	 */
	static JSONObject MentionRow(Backend b, JSONObject mention) throws JSONException {
		JSONObject type = b.First("mentiontypes", "mid", mention.getString("mid"));
		return new JSONObject().put("id", mention.getString("id")).put("content", mention.getString("content"))
				.put("mtime", mention.getString("mtime")).put("mname", type == null ? "" : type.getString("mname"));
	}

	/**
	 * 用户的待办，按时间排
	 */
	static List<JSONObject> Mentions(Backend b, String strUid) throws JSONException {
		JSONArray found = b.Find("mentions", "uid", strUid);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < found.length(); i++) {
			list.add(found.getJSONObject(i));
		}
		list.sort(Comparator.comparingLong(m -> Long.parseLong(m.optString("mtime"))));
		return list;
	}

	/**
	 * 和 strSec 同一月（yyyy-MM）或同一天（yyyy-MM-dd）的待办
	 */
	static JSONObject MentionsIn(Backend b, String strUid, String strSec, String strFormat) throws JSONException {
		if (b.First("users", "id", strUid) == null) {
			return new JSONObject().put("error", "11");
		}
		if (strSec == null || !strSec.matches("[0-9]+")) {
			return new JSONObject().put("error", "1");
		}
		String strWhen = Format(strSec, strFormat);
		JSONArray data = new JSONArray();
		for (JSONObject mention : Mentions(b, strUid)) {
			if (Format(mention.getString("mtime"), strFormat).equals(strWhen)) {
				data.put(MentionRow(b, mention).put("mid", mention.getString("mid")));
			}
		}
		return new JSONObject().put("error", "0").put("data", data);
	}

	/**
	 * 第 1 页：flist 是最新一个月的待办，lists 是其余有待办的月（months 为 yyyy.MM，mtime 为该月某一条的时间）；以后各页为空
	 */
	static JSONObject MentionList(Backend b, String strUid, String strPage) throws JSONException {
		if (b.First("users", "id", strUid) == null) {
			return new JSONObject().put("error", "11");
		}
		Map<String, List<JSONObject>> months = new TreeMap<String, List<JSONObject>>(Comparator.reverseOrder());
		for (JSONObject mention : Mentions(b, strUid)) {
			months.computeIfAbsent(Format(mention.getString("mtime"), "yyyy.MM"), k -> new ArrayList<JSONObject>()).add(mention);
		}
		JSONArray flist = new JSONArray();
		JSONArray lists = new JSONArray();
		if ("1".equals(strPage == null ? "1" : strPage)) {
			for (Map.Entry<String, List<JSONObject>> month : months.entrySet()) {
				if (flist.length() == 0) {
					for (JSONObject mention : month.getValue()) {
						flist.put(MentionRow(b, mention));
					}
				} else {
					lists.put(new JSONObject().put("months", month.getKey()).put("mtime", month.getValue().get(0).getString("mtime")));
				}
			}
		}
		return new JSONObject().put("error", "0").put("data", new JSONObject().put("flist", flist).put("lists", lists));
	}

	/**
	 * 新建或修改（id）一条待办；imgids 是传图时回的 aid
	 */
	static JSONObject SaveMention(Backend b, Map<String, String> p, boolean bEdit) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null) {
			return new JSONObject().put("error", 11);
		}
		if (b.First("mentiontypes", "mid", p.get("mid")) == null || p.get("mtime") == null || !p.get("mtime").matches("[0-9]+")) {
			return new JSONObject().put("error", 1);
		}
		JSONArray mentions = b.mData.getJSONArray("mentions");
		JSONObject mention = bEdit ? Mention(b, p.get("uid"), p.get("id")) : new JSONObject();
		if (mention == null) {
			return new JSONObject().put("error", 1);
		}
		if (!bEdit) {
			int iId = 0;
			for (int i = 0; i < mentions.length(); i++) {
				iId = Math.max(iId, mentions.getJSONObject(i).getInt("id"));
			}
			mentions.put(mention.put("id", String.valueOf(iId + 1)).put("uid", p.get("uid"))
					.put("ctime", String.valueOf(System.currentTimeMillis() / 1000)));
		}
		mention.put("mid", p.get("mid")).put("content", p.getOrDefault("content", "")).put("mtime", p.get("mtime"))
				.put("aids", p.getOrDefault("imgids", ""));
		return new JSONObject().put("error", 0).put("data", new JSONObject().put("id", mention.getString("id")));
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
