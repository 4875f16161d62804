package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身里邻里圈、一起玩、太空种子、投票的接口。
 * 邻里圈的说说在 said 表（新的在前），评论在 saidcom 表，赞在 zsaid 表，举报在 reports 表。
 */
class NeighbourAnswers {
	/** 上传的图片按序编号 */
	static int miImgId = 100;

	/**
	 * 按路径回答；null 表示不是本区域的接口
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		Object seed = SpaceSeed(b, strRoute, p);
		if (seed != null) {
			return seed;
		}
		switch (strRoute) {
		case "public/said/adversaidjson":
			return b.Ok().put("adversaid", Table(b, "adversaid"));
		case "public/said/saidbycodeajson":
			return b.Ok().put("said", Backend.Page(Said(b, p.get("ccode"), null, p.get("basetype"), p.get("myuid")), p.get("currPage"), p.get("pageSize")));
		case "public/said/nearbyjson":
			return b.Ok().put("said", Backend.Page(Nearby(Said(b, null, null, p.get("basetype"), p.get("myuid")), p.get("lon"), p.get("lat")), p.get("currPage"), p.get("pageSize")));
		case "public/said/getsaidbydatejson":
			return b.Ok().put("said", Backend.Page(Said(b, null, null, p.get("basetype"), p.get("myuid")), p.get("currPage"), p.get("pageSize")));
		case "public/said/hissaidpagejson":
			return b.Ok().put("said", Backend.Page(Said(b, null, p.get("userid"), null, p.get("myuid")), p.get("currPage"), p.get("pageSize")));
		case "public/said/detailjson": {
			JSONObject said = b.First("said", "id", p.get("sid"));
			return said == null ? b.Error(1) : b.Ok().put("said", said);
		}
		case "public/saidcom/commentjson":
			return b.Ok().put("saidcom", Backend.Page(Reverse(b.Find("saidcom", "sid", p.get("sid"))), p.get("currPage"), p.get("dataSize")));
		case "public/zsaid/zjson":
			return Zan(b, p);
		case "public/saidcom/saidcompic":
		case "public/said/androidsaidpic":
			return b.Ok().put("imgid", String.valueOf(++miImgId));
		case "public/saidcom/addandroidsaidcomjson":
			return Comment(b, p, "said", "sid", "saidcom", "content", "touid", "comment");
		case "public/said/addandroidsaidjson":
			return AddSaid(b, p);
		case "public/report/addreportjson":
			if (p.get("info") == null || p.get("info").length() == 0) {
				return b.Error(1);
			}
			Table(b, "reports").put(new JSONObject(p));
			return b.Ok();
		case "public/comlist/comlistjson":
			return b.Ok().put("currPage", Integer.parseInt(p.get("currPage")))
					.put("comlist", Backend.Page(b.Find("comlist", "codew", p.get("codew")), p.get("currPage"), p.get("dataSize")));
		case "public/comlist/addcomjson": {
			JSONArray comlist = Table(b, "comlist");
			JSONObject item = new JSONObject().put("id", String.valueOf(comlist.length() + 1));
			for (String strKey : new String[] { "name", "calla", "callb", "callc", "codew", "codec", "codes", "codea" }) {
				item.put(strKey, p.get(strKey) == null ? "" : p.get(strKey));
			}
			comlist.put(item);
			return b.Ok();
		}
		case "public/comlistnote/addcomnotejson":
			// 纠错先存下来，待后台核实
			Table(b, "comlistnotes").put(new JSONObject(p));
			return b.First("comlist", "id", p.get("cid")) == null ? b.Error(1) : b.Ok();
		case "public/complaints/compjson":
			return b.Ok().put("currPage", Integer.parseInt(p.get("currPage"))).put("pageCount", Integer.parseInt(p.get("pageSize")))
					.put("comp", Backend.Page(Reverse(b.Find("complaints", "uid", p.get("uid"))), p.get("currPage"), p.get("pageSize")));
		case "public/complaints/addcompjson":
			return AddComplaint(b, p);
		case "public/complaints/compitemjson": {
			JSONObject comp = b.First("complaints", "id", p.get("id"));
			return comp == null ? b.Error(1) : b.Ok().put("comp", comp).put("compcom", Backend.Page(b.Find("compcom", "cid", p.get("id")), p.get("currPage"), p.get("pageSize")));
		}
		case "public/play/codesplaypagejson":
			return b.Ok().put("adver", b.Find("playadver", "codew", p.get("codew")))
					.put("play", Backend.Page(Reverse(b.Find("plays", "codew", p.get("codew"))), p.get("currPage"), p.get("dataSize")));
		case "public/shai/shaipagejson":
			return b.Ok().put("adver", b.Find("playadver", "codew", p.get("codew")))
					.put("shai", Backend.Page(Reverse(b.Find("shais", "codew", p.get("codew"))), p.get("currPage"), p.get("dataSize")));
		case "public/play/playjson": {
			JSONObject play = b.First("plays", "id", p.get("id"));
			if (play == null) {
				return b.Error(1);
			}
			JSONObject head = new JSONObject(play.toString()).put("ccode", play.optString("codew")).put("share", "0").put("picfun", "")
					.put("top", "0").put("pstatus", 2);
			return b.Ok().put("currPage", Integer.parseInt(p.get("currPage"))).put("play", head)
					.put("playcom", Backend.Page(Reverse(b.Find("playcoms", "pid", p.get("id"))), p.get("currPage"), p.get("dataSize")));
		}
		case "public/playcom/commentjson":
			return b.Ok().put("playcom", Backend.Page(Reverse(b.Find("playcoms", "pid", p.get("pid"))), p.get("currPage"), p.get("dataSize")));
		case "public/playcom/playcompic":
			return b.Ok().put("imgid", String.valueOf(++miImgId));
		case "public/playcom/androidaddcommentjson":
			return Comment(b, p, "plays", "pid", "playcoms", "content", "senduid", "comcount");
		case "public/playin/addplayinjson": {
			JSONObject play = b.First("plays", "id", p.get("pid"));
			if (b.First("users", "id", p.get("uid")) == null) {
				return b.Error(11);
			}
			if (play == null) {
				return b.Error(1);
			}
			// 同一人再下单（如上一单没付成）替换他原来的那一单
			JSONArray playins = Table(b, "playins");
			int iCount = Integer.parseInt(p.get("pcount").trim());
			for (int i = playins.length() - 1; i >= 0; i--) {
				JSONObject playin = playins.getJSONObject(i);
				if (playin.optString("uid").equals(p.get("uid")) && playin.optString("pid").equals(p.get("pid"))) {
					iCount -= Integer.parseInt(playin.optString("pcount").trim());
					playins.remove(i);
				}
			}
			playins.put(new JSONObject(p));
			play.put("incount", String.valueOf(play.optInt("incount") + iCount));
			return b.Ok();
		}
		case "public/scorenote/playinjson":
			return b.Score(p.get("uid"), 2);
		case "public/shai/shaijson": {
			JSONObject shai = b.First("shais", "id", p.get("id"));
			if (shai == null) {
				return b.Error(1);
			}
			JSONObject head = new JSONObject(shai.toString()).put("incount", "0").put("picpu", "").put("toppu", "").put("top", "0")
					.put("status", "0").put("ccode", shai.optString("codew")).put("check", "1").put("picadver", "").put("tophint", "0")
					.put("adver", "0").put("topindex", "0").put("pushmsg", "0").put("cname", "");
			for (String strKey : new String[] { "codea", "codes", "codec" }) {
				head.put(strKey, shai.optString(strKey));
			}
			return b.Ok().put("currPage", 1).put("shai", head)
					.put("shaicom", Backend.Page(Reverse(b.Find("shaicoms", "sid", p.get("id"))), "1", p.get("dataSize")));
		}
		case "public/shaicom/commentjson":
			return b.Ok().put("shaicom", Backend.Page(Reverse(b.Find("shaicoms", "sid", p.get("sid"))), p.get("currPage"), p.get("dataSize")));
		case "public/shaicom/shaicompic":
		case "public/index/jsonpostpic":
			return b.Ok().put("imgid", String.valueOf(++miImgId));
		case "public/shaicom/androidaddcommentjson":
			return Comment(b, p, "shais", "sid", "shaicoms", "info", "senduid", "comcount");
		case "public/shai/androidaddshaijson": {
			if (b.First("users", "id", p.get("uid")) == null) {
				return b.Error(11);
			}
			JSONArray shais = Table(b, "shais");
			JSONObject shai = new JSONObject().put("id", String.valueOf(shais.length() + 1)).put("sex", User(b, p.get("uid")).optString("sex"))
					.put("comcount", "0").put("zan", "0").put("share", "0").put("pic", Pics(p.get("imgids"))).put("picbig", Pics(p.get("imgids")))
					.put("type", "0").put("cdate", Now());
			for (String strKey : new String[] { "uid", "uhead", "uname", "title", "info", "shaistart", "shaiend", "codew", "codec", "codes", "codea" }) {
				shai.put(strKey, p.get(strKey) == null ? "" : p.get(strKey));
			}
			shais.put(shai);
			return b.Score(p.get("uid"), 2).put("status", "0");
		}
		case "shequ/index.php?contribute/get_fields_by_id": {
			JSONObject vote = b.First("votes", "id", p.get("id"));
			return vote == null ? new JSONObject().put("error", 1) : new JSONObject().put("error", 0).put("data", vote);
		}
		case "shequ/index.php?contribute/get_lists_by_typeid": {
			JSONArray entries = b.Find("voteentries", "typeid", p.get("id"));
			JSONArray found = new JSONArray();
			for (int i = 0; i < entries.length(); i++) {
				if (p.get("title") == null || entries.getJSONObject(i).optString("title1").contains(p.get("title"))) {
					found.put(entries.get(i));
				}
			}
			return new JSONObject().put("error", 0).put("data", new JSONObject().put("lists", Backend.Page(found, p.get("page"), p.get("limit"))));
		}
		case "shequ/index.php?contribute/form_zan": {
			// 每人每个作品投一票：30108 已投过，11 未登录
			JSONObject entry = b.First("voteentries", "id", p.get("eid"));
			if (b.First("users", "id", p.get("uid")) == null) {
				return new JSONObject().put("error", 11).put("msg", "请先登录");
			}
			if (entry == null) {
				return new JSONObject().put("error", 1).put("msg", "作品不存在");
			}
			JSONArray votes = b.Find("votezans", "uid", p.get("uid"));
			for (int i = 0; i < votes.length(); i++) {
				if (votes.getJSONObject(i).optString("eid").equals(p.get("eid"))) {
					return new JSONObject().put("error", 30108).put("msg", "您已经投过票了");
				}
			}
			Table(b, "votezans").put(new JSONObject().put("uid", p.get("uid")).put("eid", p.get("eid")));
			entry.put("zan", entry.optInt("zan") + 1);
			return new JSONObject().put("error", 0).put("msg", "投票成功");
		}
		case "shequ/index.php?contribute/put_android_att":
			return new JSONObject().put("error", 0).put("imgid", ++miImgId);
		case "shequ/index.php?contribute/put_android": {
			// 报名投稿：作品进作品墙，票数 0
			if (b.First("users", "id", p.get("userid")) == null) {
				return new JSONObject().put("error", 11).put("msg", "请先登录");
			}
			if (b.First("votes", "id", p.get("id")) == null) {
				return new JSONObject().put("error", 1).put("msg", "评选不存在");
			}
			JSONArray entries = Table(b, "voteentries");
			JSONObject entry = new JSONObject().put("id", String.valueOf(100 + entries.length())).put("typeid", p.get("id"))
					.put("userid", p.get("userid")).put("time", Now()).put("isok", "1").put("shuser", "").put("type", "0").put("zan", 0)
					.put("content2", "").put("filepath", Pics(p.get("imgids")));
			for (String strKey : new String[] { "title1", "title2", "title3", "title4", "title5", "content1" }) {
				entry.put(strKey, p.get(strKey) == null ? "" : p.get(strKey));
			}
			entries.put(entry);
			return new JSONObject().put("error", 0).put("msg", "报名成功");
		}
		default:
			return null;
		}
	}

	/**
	 * 投诉：errorCode 11 未登录，1 没选部门（cid）或标题、内容为空；回 id
	 */
	static JSONObject AddComplaint(Backend b, Map<String, String> p) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null) {
			return b.Error(11).put("id", "");
		}
		if (p.get("cid") == null || p.get("cid").matches("0?") || p.get("title") == null || p.get("title").length() == 0 || p.get("info") == null || p.get("info").length() == 0) {
			return b.Error(1).put("id", "");
		}
		JSONArray complaints = Table(b, "complaints");
		String strId = String.valueOf(complaints.length() + 1);
		JSONObject comp = new JSONObject().put("id", strId).put("comcount", "0").put("check", "0").put("status", "0").put("cdate", Now());
		for (String strKey : new String[] { "uid", "cid", "type", "title", "info", "uname", "call" }) {
			comp.put(strKey, p.get(strKey) == null ? "" : p.get(strKey));
		}
		complaints.put(comp);
		return b.Ok().put("id", strId);
	}

	static JSONArray Table(Backend b, String strTable) throws JSONException {
		if (!b.mData.has(strTable)) {
			b.mData.put(strTable, new JSONArray());
		}
		return b.mData.getJSONArray(strTable);
	}

	static JSONArray Reverse(JSONArray list) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = list.length() - 1; i >= 0; i--) {
			out.put(list.get(i));
		}
		return out;
	}

	static String Now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 说说，新的在前；按小区、作者、类别（空为全部）筛选，iszan 是 myuid 赞过没有
	 */
	static JSONArray Said(Backend b, String strCodew, String strUid, String strBasetype, String strMyUid) throws JSONException {
		JSONArray all = Table(b, "said");
		JSONArray out = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject said = all.getJSONObject(i);
			if ((strCodew != null && !strCodew.equals(said.optString("codew"))) || (strUid != null && !strUid.equals(said.optString("uid")))
					|| (strBasetype != null && strBasetype.length() > 0 && !strBasetype.equals(said.optString("basetype")))) {
				continue;
			}
			if (said.optString("subtype").length() == 0) {
				// 种子数据里早先的说说没有 subtype：0 是一般的说说
				said.put("subtype", "0");
			}
			said.put("iszan", IsZan(b, strMyUid, said.optString("id")) ? "1" : "0").put("myuid", strMyUid == null ? "" : strMyUid);
			out.put(said);
		}
		return out;
	}

	static boolean IsZan(Backend b, String strUid, String strSid) throws JSONException {
		JSONArray zans = b.Find("zsaid", "uid", strUid);
		for (int i = 0; i < zans.length(); i++) {
			if (zans.getJSONObject(i).optString("sid").equals(strSid)) {
				return true;
			}
		}
		return false;
	}

	static void Bump(JSONObject record, String strKey) throws JSONException {
		record.put(strKey, String.valueOf(record.optInt(strKey) + 1));
	}

	/**
	 * 赞（作者的赞列表 myzans 加一条）：errorCode 0 加了 score 积分，1 已赞，2 说说或用户不存在
	 */
	static JSONObject Zan(Backend b, Map<String, String> p) throws JSONException {
		JSONObject said = b.First("said", "id", p.get("sid"));
		if (said == null || b.First("users", "id", p.get("uid")) == null) {
			return b.Error(2).put("score", 0);
		}
		if (IsZan(b, p.get("uid"), p.get("sid"))) {
			return b.Error(1).put("score", 0);
		}
		Table(b, "zsaid").put(new JSONObject().put("uid", p.get("uid")).put("sid", p.get("sid")));
		Bump(said, "zan");
		MeAnswers.Message(b, "myzans", "said", said, p.get("uid"), null);
		return b.Score(p.get("uid"), 1);
	}

	static JSONObject User(Backend b, String strUid) throws JSONException {
		JSONObject user = b.First("users", "id", strUid);
		return user == null ? new JSONObject() : user;
	}

	static String Pics(String strImgIds) {
		if (strImgIds == null || strImgIds.length() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String strId : strImgIds.split(",")) {
			sb.append(sb.length() == 0 ? "" : ",").append("http://community.example/public/upload/said/" + strId + ".jpg");
		}
		return sb.toString();
	}

	/**
	 * 评论或回复：存进 strComments 表，指向 strParents 表里 id 为 p[strKey] 的那一条（说说、太空种子日记、一起玩、晒），
	 * 那一条的 strCount 加一，它的作者的评论列表（mycomments）加一条。回复的对象在 p[strTo]；一级评论的 touid 是 "0"
	 * （评论行按 "0" 不显示“回复某人:”）。
	 * errorCode 11 未登录，1 没有那一条
	 */
	static JSONObject Comment(Backend b, Map<String, String> p, String strParents, String strKey, String strComments, String strText,
			String strTo, String strCount) throws JSONException {
		JSONObject parent = b.First(strParents, "id", p.get(strKey));
		if (b.First("users", "id", p.get("uid")) == null) {
			return b.Error(11);
		}
		if (parent == null) {
			return b.Error(1);
		}
		JSONObject user = User(b, p.get("uid"));
		JSONArray comments = Table(b, strComments);
		comments.put(new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("uid", p.get("uid")).put(strKey, p.get(strKey))
				.put(strText, p.get(strText)).put("latitude", "").put("longitude", "").put("pic", Pics(p.get("imgids")))
				.put("picbig", Pics(p.get("imgids"))).put("cdate", Now()).put("status", "1").put("codew", user.optString("codew"))
				.put("sex", user.optString("sex")).put("nickname", user.optString("nickname")).put("headpic", user.optString("headpic"))
				.put("name", user.optString("nickname")).put("touid", p.get(strTo) == null || p.get(strTo).length() == 0 ? "0" : p.get(strTo))
				.put("toname", User(b, p.get(strTo)).optString("nickname")).put("mn", user.optString("mn"))
				.put("usernickname", user.optString("nickname")).put("wname", "").put("wtoname", ""));
		Bump(parent, strCount);
		MeAnswers.Message(b, "mycomments", strParents, parent, p.get("uid"), p.get(strText));
		return b.Score(p.get("uid"), 1).put("status", 1);
	}

	/**
	 * 发布说说：作者的小区，类别 basetype；errorCode 11 未登录
	 */
	static JSONObject AddSaid(Backend b, Map<String, String> p) throws JSONException {
		JSONObject user = b.First("users", "id", p.get("uid"));
		if (user == null) {
			return b.Error(11);
		}
		JSONObject codes = b.First("communities", "codew", user.optString("codew"));
		JSONArray said = Table(b, "said");
		int iId = 0;
		for (int i = 0; i < said.length(); i++) {
			iId = Math.max(iId, said.getJSONObject(i).optInt("id"));
		}
		JSONObject item = new JSONObject().put("id", String.valueOf(iId + 1)).put("uid", p.get("uid")).put("content", p.get("content"))
				.put("comment", "0").put("zan", "0").put("pic", Pics(p.get("imgids"))).put("picbig", Pics(p.get("imgids")))
				.put("cdate", Now()).put("longitude", p.get("longitude")).put("latitude", p.get("latitude")).put("status", "1")
				.put("check", "1").put("codew", user.optString("codew")).put("sex", user.optString("sex"))
				.put("nickname", user.optString("nickname")).put("headpic", user.optString("headpic"))
				.put("name", codes == null ? "" : codes.optString("wname")).put("mn", user.optString("mn"))
				.put("type", p.get("type")).put("basetype", p.get("basetype") == null ? "" : p.get("basetype"));
		for (String strKey : new String[] { "title", "subtype", "price", "plat", "pdate", "sdate", "edate", "level" }) {
			item.put(strKey, p.get(strKey) == null ? "" : p.get(strKey));
		}
		said.put(item);
		return b.Score(p.get("uid"), 2).put("status", 1);
	}

	/**
	 * 离我最近：只有带坐标的说说，近的在前（按经纬度差的平方）
	 */
	static JSONArray Nearby(JSONArray said, String strLon, String strLat) throws JSONException {
		double dLon = Double.parseDouble(strLon);
		double dLat = Double.parseDouble(strLat);
		java.util.List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		for (int i = 0; i < said.length(); i++) {
			JSONObject item = said.getJSONObject(i);
			if (item.optString("longitude").matches("-?[0-9.]+") && item.optString("latitude").matches("-?[0-9.]+")) {
				found.add(item);
			}
		}
		found.sort((x, y) -> Double.compare(Math.pow(x.optDouble("longitude") - dLon, 2) + Math.pow(x.optDouble("latitude") - dLat, 2),
				Math.pow(y.optDouble("longitude") - dLon, 2) + Math.pow(y.optDouble("latitude") - dLat, 2)));
		return new JSONArray(found);
	}

	/******************************** 太空种子 *********************************/
	/*
	 * 学校（或小组）在 tcodes 表（tcode 邀请码、name、type 0 是学校），登记的学生在 tusers 表（uid、tname、tcode），
	 * 种植日记在 tsaid 表（新的在前），评论在 tsaidcom 表，赞在 tzans 表。日记、评论、赞和邻里圈走同样的路径，
	 * 带 type=1。
	 */

	/**
	 * 太空种子的接口；null 表示不是
	 */
	static Object SpaceSeed(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		boolean bSeed = "1".equals(p.get("type"));
		switch (strRoute) {
		case "public/user/tregistjson":
			return TRegist(b, p);
		case "public/user/tloginjson": {
			// 登记过（tusers 里有这个帐号和邀请码）为 0
			JSONObject user = b.First("users", "account", p.get("account"));
			JSONObject tuser = user == null ? null : b.First("tusers", "uid", user.optString("id"));
			return tuser != null && tuser.optString("tcode").length() > 0 && tuser.optString("tcode").equals(p.get("tcode")) ? b.Ok() : b.Error(1);
		}
		case "public/tcodes/usertypebytcode": {
			JSONObject tcode = b.First("tcodes", "tcode", p.get("tcode"));
			return tcode == null ? b.Error(1) : b.Ok().put("type", tcode.optInt("type"));
		}
		case "public/said/gettsaidbydatejson":
			return b.Ok().put("said", Backend.Page(Reverse(Table(b, "tsaid")), p.get("currPage"), p.get("pageSize")));
		case "public/said/tsaidbytcodejson":
			return b.Ok().put("said", Backend.Page(Reverse(b.Find("tsaid", "tcode", p.get("tcode"))), p.get("currPage"), p.get("pageSize")));
		case "public/said/tuserallsaidjson":
			return b.Ok().put("said", Backend.Page(Reverse(b.Find("tsaid", "uid", p.get("userid"))), p.get("currPage"), p.get("pageSize")));
		case "public/said/tdetailjson": {
			JSONObject said = b.First("tsaid", "id", p.get("sid"));
			return said == null ? b.Error(1) : b.Ok().put("said", said);
		}
		case "public/saidcom/tcommentjson":
			return b.Ok().put("saidcom", Backend.Page(Reverse(b.Find("tsaidcom", "sid", p.get("sid"))), p.get("currPage"), p.get("dataSize")));
		case "public/zan/jftopjson":
			return b.Ok().put("jftop", Backend.Page(ScoreTop(b), p.get("currPage"), p.get("dataSize")));
		case "public/user/getuserbytnamejson": {
			JSONArray tusers = Table(b, "tusers");
			JSONArray found = new JSONArray();
			for (int i = 0; p.get("tname") != null && i < tusers.length(); i++) {
				JSONObject tuser = tusers.getJSONObject(i);
				if (tuser.optString("tname").contains(p.get("tname"))) {
					JSONObject user = User(b, tuser.optString("uid"));
					found.put(new JSONObject().put("id", tuser.optString("uid")).put("tname", tuser.optString("tname"))
							.put("name", School(b, tuser.optString("tcode"))).put("headpic", user.optString("headpic")).put("sex", user.optString("sex")));
				}
			}
			return b.Ok().put("user", found);
		}
		case "public/zsaid/zjson":
			return bSeed ? TZan(b, p) : null;
		case "public/said/addandroidsaidjson":
			return bSeed ? TAddSaid(b, p) : null;
		case "public/saidcom/addandroidsaidcomjson":
			return bSeed ? Comment(b, p, "tsaid", "sid", "tsaidcom", "content", "touid", "comment") : null;
		default:
			return null;
		}
	}

	static String School(Backend b, String strTcode) throws JSONException {
		JSONObject tcode = b.First("tcodes", "tcode", strTcode);
		return tcode == null ? "" : tcode.optString("name");
	}

	/**
	 * 登记：errorCode 1 帐号不存在或没填姓名，2 邀请码不对；回 tname、tcode、type
	 */
	static JSONObject TRegist(Backend b, Map<String, String> p) throws JSONException {
		JSONObject user = b.First("users", "account", p.get("account"));
		if (user == null || p.get("tname") == null || p.get("tname").length() == 0) {
			return b.Error(1);
		}
		JSONObject tcode = b.First("tcodes", "tcode", p.get("vcode"));
		if (tcode == null) {
			return b.Error(2);
		}
		JSONObject tuser = b.First("tusers", "uid", user.optString("id"));
		if (tuser == null) {
			tuser = new JSONObject().put("uid", user.optString("id"));
			Table(b, "tusers").put(tuser);
		}
		tuser.put("tname", p.get("tname")).put("tcode", p.get("vcode"));
		user.put("tname", p.get("tname")).put("tcode", p.get("vcode"));
		return b.Ok().put("tname", p.get("tname")).put("tcode", p.get("vcode")).put("type", tcode.optInt("type"));
	}

	/**
	 * 积分榜：各学生日记得到的赞数，多的在前
	 */
	static JSONArray ScoreTop(Backend b) throws JSONException {
		JSONArray tusers = Table(b, "tusers");
		List<JSONObject> top = new ArrayList<JSONObject>();
		for (int i = 0; i < tusers.length(); i++) {
			JSONObject tuser = tusers.getJSONObject(i);
			JSONArray said = b.Find("tsaid", "uid", tuser.optString("uid"));
			int iCount = 0;
			for (int j = 0; j < said.length(); j++) {
				iCount += said.getJSONObject(j).optInt("zan");
			}
			top.add(new JSONObject().put("id", tuser.optString("uid")).put("tname", tuser.optString("tname")).put("zcount", String.valueOf(iCount)));
		}
		top.sort((x, y) -> Integer.compare(y.optInt("zcount"), x.optInt("zcount")));
		return new JSONArray(top);
	}

	/**
	 * 赞日记：errorCode 0 加了 score 积分，1 已赞，2 日记或用户不存在
	 */
	static JSONObject TZan(Backend b, Map<String, String> p) throws JSONException {
		JSONObject said = b.First("tsaid", "id", p.get("sid"));
		if (said == null || b.First("users", "id", p.get("uid")) == null) {
			return b.Error(2).put("score", 0);
		}
		JSONArray zans = b.Find("tzans", "uid", p.get("uid"));
		for (int i = 0; i < zans.length(); i++) {
			if (zans.getJSONObject(i).optString("sid").equals(p.get("sid"))) {
				return b.Error(1).put("score", 0);
			}
		}
		Table(b, "tzans").put(new JSONObject().put("uid", p.get("uid")).put("sid", p.get("sid")));
		Bump(said, "zan");
		MeAnswers.Message(b, "myzans", "tsaid", said, p.get("uid"), null);
		return b.Score(p.get("uid"), 1);
	}

	/**
	 * 发日记：须已登记（tusers）；errorCode 11 未登录，1 未登记
	 */
	static JSONObject TAddSaid(Backend b, Map<String, String> p) throws JSONException {
		JSONObject user = b.First("users", "id", p.get("uid"));
		if (user == null) {
			return b.Error(11);
		}
		JSONObject tuser = b.First("tusers", "uid", p.get("uid"));
		if (tuser == null) {
			return b.Error(1);
		}
		JSONArray said = Table(b, "tsaid");
		JSONObject item = new JSONObject().put("id", String.valueOf(said.length() + 1)).put("uid", p.get("uid")).put("content", p.get("content"))
				.put("comment", "0").put("zan", "0").put("pic", Pics(p.get("imgids"))).put("picbig", Pics(p.get("imgids")))
				.put("cdate", Now()).put("longitude", p.get("longitude") == null ? "" : p.get("longitude"))
				.put("latitude", p.get("latitude") == null ? "" : p.get("latitude")).put("status", "1").put("check", "1").put("type", "1")
				.put("codew", user.optString("codew")).put("sex", user.optString("sex")).put("nickname", tuser.optString("tname"))
				.put("headpic", user.optString("headpic")).put("name", School(b, tuser.optString("tcode"))).put("tcode", tuser.optString("tcode"));
		said.put(item);
		return b.Score(p.get("uid"), 2).put("status", 1);
	}
}
