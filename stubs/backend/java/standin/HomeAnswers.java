package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身里我家、公告、社区页面、我的小区的接口。
 */
class HomeAnswers {

	/**
	 * 按路径回答；null 表示不是本区域的接口
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		switch (strRoute) {
		/* 公告栏：首页横幅的公告（hints）和更多的公告（notices），按小区 */
		case "public/hint/hintlistjson": {
			JSONArray list = Join(b.Find("notices", "codew", p.get("codew")), b.Find("hints", "codew", p.get("codew")));
			return b.Ok().put("hints", Backend.Page(list, p.get("currPage"), p.get("dataSize")));
		}
		case "public/hint/newsviewjson": {
			JSONObject hint = Hint(b, p.get("id"));
			return hint == null ? b.Error(1) : b.Ok().put("news", new JSONObject(hint.toString()).put("info", hint.optString("info")));
		}
		case "public/zhint/zjson":
			return Zan(b, "zhints", Hint(b, p.get("hid")), p.get("uid"), 2);
		case "public/hintcom/commentjson":
			return b.Ok().put("hintcom", Backend.Page(b.Find("hintcoms", "hid", p.get("hid")), p.get("currPage"), p.get("dataSize")));
		case "public/hintcom/addcommentjson":
			return Comment(b, "hintcoms", "hid", Hint(b, p.get("hid")), p.get("uid"), p.get("info"), "comment");
		/* 社区新闻：按社区（codec） */
		case "public/communitynews/communitynewspagejson":
			return b.Ok().put("adver", b.Find("communityadver", "ccode", p.get("ccode")))
					.put("communitynews", Backend.Page(b.Find("communitynews", "ccode", p.get("ccode")), p.get("currPage"), p.get("pageSize")));
		case "public/communitynews/newsviewjson": {
			JSONObject news = b.First("communitynews", "id", p.get("id"));
			return news == null ? b.Error(1) : b.Ok().put("news", news);
		}
		case "public/zcommunitynews/zjson":
			return Zan(b, "zcommunitynews", b.First("communitynews", "id", p.get("nid")), p.get("uid"), 2);
		case "public/communitynewscom/commentjson":
			return b.Ok().put("communitynewscom",
					Backend.Page(b.Find("communitynewscoms", "nid", p.get("nid")), p.get("currPage"), p.get("pageSize")));
		case "public/communitynewscom/addcommentjson": {
			JSONObject json = Comment(b, "communitynewscoms", "nid", b.First("communitynews", "id", p.get("nid")), p.get("uid"),
					p.get("info"), "comment");
			return json.put("status", "0");
		}
		/* 办事指南、便民服务、联系社区 */
		case "public/office/officejson":
			return b.Ok().put("adver", b.Find("officeadver", "codec", p.get("codec")))
					.put("office", Backend.Page(b.Find("offices", "codew", p.get("codew")), p.get("currPage"), p.get("pageSize")));
		case "public/office/officeitemjson": {
			JSONObject office = b.First("offices", "id", p.get("id"));
			return office == null ? b.Error(1) : b.Ok().put("office", office);
		}
		case "public/servicebm/servicebmpagejson":
			return b.Ok().put("servicebm", Backend.Page(b.Find("servicebm", "codew", p.get("codew")), p.get("currPage"), p.get("dataSize")));
		case "public/servicebm/servicebmjson": {
			JSONObject service = b.First("servicebm", "id", p.get("id"));
			return service == null ? b.Error(1) : b.Ok().put("servicebm", service);
		}
		case "public/communitylx/communitylxjson": {
			JSONObject lx = b.First("communitylx", "ccode", p.get("ccode"));
			return lx == null ? b.Error(1) : b.Ok().put("communitylx", lx);
		}
		/* 我的小区：封面、邻居、热点（本小区的帖子，赞多的在前）、求助（basetype 5） */
		case "public/advercode/advercodejson": {
			// 待审核（status 0）的封面不显示
			JSONArray advers = b.Find("advercodes", "ccode", p.get("ccode"));
			for (int i = 0; i < advers.length(); i++) {
				if ("1".equals(advers.getJSONObject(i).optString("status"))) {
					return b.Ok().put("adver", advers.getJSONObject(i));
				}
			}
			return b.Ok();
		}
		/* 换小区封面：id、ccode 和图片（pic[]）存成待审核的封面 */
		case "public/advercode/androidaddadvercodejson": {
			JSONObject user = b.First("users", "id", p.get("id"));
			if (user == null || p.get("ccode") == null || p.get("ccode").length() == 0 || p.get("pic[]") == null) {
				return b.Error(1);
			}
			JSONArray advers = Table(b, "advercodes");
			advers.put(new JSONObject().put("id", String.valueOf(100 + advers.length())).put("ccode", p.get("ccode")).put("uid", p.get("id"))
					.put("pic", "http://api.example/public/upload/advercode/" + (100 + advers.length()) + ".jpg").put("url", "").put("tid", "0")
					.put("ttype", "0").put("cdate", NeighbourAnswers.Now()).put("status", "0").put("info", ""));
			return b.Ok();
		}
		/* 我家换背景：存成用户的 backimg，下次登录时带回 */
		case "public/user/androidbackimgjson": {
			JSONObject user = b.First("users", "id", p.get("id"));
			if (user == null || p.get("pic[]") == null) {
				return b.Error(1);
			}
			JSONArray backs = Table(b, "backimgs");
			String strPic = "http://api.example/public/upload/backimg/" + (100 + backs.length()) + ".jpg";
			backs.put(new JSONObject().put("uid", p.get("id")).put("pic", strPic));
			user.put("backimg", strPic);
			return b.Ok().put("backimg", strPic);
		}
		case "public/index/userbyccodejson": {
			JSONArray users = b.Find("users", "codew", p.get("codew"));
			JSONArray list = new JSONArray();
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				list.put(new JSONObject().put("id", user.get("id")).put("nickname", user.get("nickname")).put("headpic", user.optString("headpic"))
						.put("sex", user.optString("sex")).put("mn", user.optString("mn")));
			}
			return b.Ok().put("count", list.length()).put("user", Backend.Page(list, p.get("currPage"), p.get("pageSize")));
		}
		case "public/said/hotsaidjson": {
			JSONArray said = b.Find("said", "codew", p.get("ccode"));
			java.util.List<JSONObject> hot = new java.util.ArrayList<JSONObject>();
			for (int i = 0; i < said.length(); i++) {
				hot.add(said.getJSONObject(i));
			}
			hot.sort((x, y) -> y.optInt("zan") - x.optInt("zan"));
			return b.Ok().put("said", Backend.Page(new JSONArray(hot), p.get("currPage"), p.get("pageSize")));
		}
		case "public/said/helpsaidjson": {
			JSONArray said = b.Find("said", "codew", p.get("ccode"));
			JSONArray help = new JSONArray();
			for (int i = 0; i < said.length(); i++) {
				if ("5".equals(said.getJSONObject(i).optString("basetype"))) {
					help.put(said.getJSONObject(i));
				}
			}
			return b.Ok().put("said", Backend.Page(help, p.get("currPage"), p.get("pageSize")));
		}
		/* 生活圈：按类别的名录（周边好店另有 shops）、纠错 */
		case "public/communication/communicationlistjson": {
			JSONArray list = new JSONArray();
			JSONArray all = b.Find("communications", "codew", p.get("codew"));
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).optString("type").equals(p.get("type"))) {
					list.put(all.getJSONObject(i));
				}
			}
			JSONObject json = b.Ok().put("communication", Backend.Page(list, p.get("currPage"), p.get("dataSize")));
			JSONArray intro = b.Find("communicationintro", "codew", p.get("codew"));
			for (int i = 0; i < intro.length(); i++) {
				if (intro.getJSONObject(i).optString("type").equals(p.get("type"))) {
					json.put("intro", intro.getJSONObject(i));
				}
			}
			return json;
		}
		/* 添加信息的图片：一张张传（回 imgid），表单的 imgids 是传回的 id */
		case "public//shop/shoppic":
		case "public//communication/communicationpic": {
			if (b.First("users", "id", p.get("uid")) == null || p.get("pic[]") == null) {
				return b.Error(11);
			}
			JSONArray pics = Table(b, "addpics");
			String strId = String.valueOf(100 + pics.length() + 1);
			pics.put(new JSONObject().put("imgid", strId).put("pic", "http://service.example/public/upload/shop/" + strId + ".jpg"));
			return b.Ok().put("imgid", strId);
		}
		case "public/communication/androidaddcommunicationjson":
		case "public/shop/androidaddshopjson": {
			JSONObject user = b.First("users", "id", p.get("uid"));
			if (user == null) {
				return b.Error(11).put("msg", "请先登录");
			}
			String strTable = strRoute.contains("shop") ? "shops" : "communications";
			JSONObject item = new JSONObject().put("id", String.valueOf(100 + Table(b, strTable).length())).put("type", p.get("type"))
					.put("codew", p.get("codew")).put("uid", p.get("uid")).put("fromname", user.optString("nickname")).put("pic", "")
					.put("zan", "0").put("com", "0").put("mn", "0").put("cdate", NeighbourAnswers.Now());
			for (String strKey : new String[] { "name", "service", "phone", "address", "info" }) {
				item.put(strKey, p.getOrDefault(strKey, ""));
			}
			StringBuilder pics = new StringBuilder();
			for (String strId : p.getOrDefault("imgids", "").split(",")) {
				JSONObject pic = b.First("addpics", "imgid", strId);
				if (pic != null) {
					pics.append(pics.length() == 0 ? "" : ",").append(pic.getString("pic"));
				}
			}
			item.put("pic", pics.toString());
			Table(b, strTable).put(item);
			return b.Ok().put("msg", "添加成功").put("id", item.getString("id"));
		}
		case "public/shop/shoplistjson":
			return b.Ok().put("shop", Backend.Page(b.Find("shops", "codew", p.get("codew")), p.get("currPage"), p.get("dataSize")));
		case "public/correction/correctionjson": {
			if (b.First("users", "id", p.get("uid")) == null) {
				return b.Error(11);
			}
			Table(b, "corrections").put(new JSONObject().put("uid", p.get("uid")).put("cid", p.get("cid")).put("type", p.get("type"))
					.put("info", p.get("info")));
			return b.Ok();
		}
		/* 周边好店：详情、评论、赞 */
		case "public/shop/shopdetjson": {
			JSONObject shop = b.First("shops", "id", p.get("sid"));
			return shop == null ? b.Error(1) : b.Ok().put("shop", shop);
		}
		case "public/shopcom/shopcomlistjson":
			return b.Ok().put("shopcom", Backend.Page(b.Find("shopcoms", "sid", p.get("sid")), p.get("currPage"), p.get("pageSize")));
		case "public/zshop/zjson":
			return Zan(b, "zshops", b.First("shops", "id", p.get("sid")), p.get("uid"), 2);
		default:
			return null;
		}
	}

	/** 替身运行中新建的表（赞、评论），没有时建一个 */
	static JSONArray Table(Backend b, String strTable) throws JSONException {
		if (!b.mData.has(strTable)) {
			b.mData.put(strTable, new JSONArray());
		}
		return b.mData.getJSONArray(strTable);
	}

	static JSONArray Join(JSONArray a, JSONArray c) throws JSONException {
		JSONArray all = new JSONArray(a.toString());
		for (int i = 0; i < c.length(); i++) {
			all.put(c.get(i));
		}
		return all;
	}

	/** 公告：首页横幅的或更多的 */
	static JSONObject Hint(Backend b, String strId) throws JSONException {
		JSONObject hint = b.First("notices", "id", strId);
		return hint == null ? b.First("hints", "id", strId) : hint;
	}

	/** 点赞：errorCode 0 成功（送 iScore 积分，赞数加一），1 已赞过，2 没有这条或这个用户 */
	static JSONObject Zan(Backend b, String strTable, JSONObject item, String strUid, int iScore) throws JSONException {
		JSONObject user = b.First("users", "id", strUid);
		if (item == null || user == null) {
			return b.Error(2).put("score", 0);
		}
		JSONArray done = b.Find(strTable, "id", item.getString("id"));
		for (int i = 0; i < done.length(); i++) {
			if (strUid.equals(done.getJSONObject(i).getString("uid"))) {
				return b.Error(1).put("score", 0);
			}
		}
		Table(b, strTable).put(new JSONObject().put("id", item.getString("id")).put("uid", strUid));
		item.put("zan", String.valueOf(item.optInt("zan") + 1));
		return b.Score(strUid, iScore);
	}

	/** 评论：存进 strTable（strKey 指向 item），item 的评论数加一；errorCode 0 成功，-1 没有这条、用户或内容 */
	static JSONObject Comment(Backend b, String strTable, String strKey, JSONObject item, String strUid, String strInfo,
			String strCount) throws JSONException {
		JSONObject user = b.First("users", "id", strUid);
		if (item == null || user == null || strInfo == null || strInfo.trim().length() == 0) {
			return b.Error(-1);
		}
		JSONArray table = Table(b, strTable);
		JSONObject comment = new JSONObject().put("id", String.valueOf(100 + table.length())).put(strKey, item.getString("id"))
				.put("uid", strUid).put("info", strInfo).put("cdate", NeighbourAnswers.Now()).put("nickname", user.optString("nickname"))
				.put("headpic", user.optString("headpic")).put("sex", user.optString("sex"));
		// 最新的在前
		JSONArray list = new JSONArray().put(comment);
		for (int i = 0; i < table.length(); i++) {
			list.put(table.get(i));
		}
		b.mData.put(strTable, list);
		item.put(strCount, String.valueOf(item.optInt(strCount) + 1));
		return b.Ok().put("id", comment.getString("id"));
	}
}
