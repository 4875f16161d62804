/*
 * Answers the profile, settings, message, points, coupon, address and order routes, changing the
 * JSON tables in b.mData in place, and returns null for any other route. One kind of order can sit
 * in two tables, a booked table and a seed table. ServiceList, ServiceDetail, ServiceDelete, Count
 * and Rate search both. Order matches a row on both ordernum and uid. Rows are removed through
 * Index, which compares by identity, so the object passed in must be the same instance the table
 * holds. Dates come from the system clock: Today gives yyyy-MM-dd and Now gives Unix seconds.
 */
package standin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身里后院：个人资料、地址、设置、消息、我的发布、积分、优惠券、订单的接口。
 */
class MeAnswers {
	/** 签到一次得的积分 */
	static final int SIGN_SCORE = 5;
	/** 第一次上传头像得的积分 */
	static final int HEAD_SCORE = 10;
	/** 上传过的头像数（头像地址各不相同） */
	static int miHeads;
	/** 我的消息里赞和评论的来源：表、ttype（赞、评论列表按它打开那一条）、“来自”后的名称 */
	static final String[][] SOURCES = { { "said", "2", "邻里圈" }, { "newsmy", "4", "我的新闻" }, { "tsaid", "5", "太空种子" }, { "shais", "6", "晒" } };

	/**
	 * 按路径回答；null 表示不是本区域的接口
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		switch (strRoute) {
		/******************************** 后院首页、签到、积分 *********************************/
		case "public/user/scorejson": {
			JSONObject user = b.First("users", "id", p.get("id"));
			return user == null ? b.Error(1) : b.Ok().put("score", user.optString("score"));
		}
		case "public/sign/signjson": {
			JSONObject user = b.First("users", "id", p.get("uid"));
			if (user == null) {
				return b.Error(1);
			}
			if (Signed(b, p.get("uid"))) {
				return b.Error(2);
			}
			b.mData.getJSONArray("signs").put(new JSONObject().put("uid", p.get("uid")).put("date", Today()));
			user.put("score", String.valueOf(user.optInt("score") + SIGN_SCORE));
			return b.Ok().put("score", String.valueOf(SIGN_SCORE));
		}
		case "public/sign/signstatusjson":
			return b.Ok().put("status", Signed(b, p.get("userid")) ? "1" : "0");
		case "public/sign/monthsign": {
			JSONArray signs = b.Find("signs", "uid", p.get("uid"));
			StringBuilder dates = new StringBuilder();
			for (int i = 0; i < signs.length(); i++) {
				String strDate = signs.getJSONObject(i).getString("date");
				if (strDate.startsWith(Today().substring(0, 7))) {
					dates.append(dates.length() == 0 ? "" : ",").append(strDate);
				}
			}
			return b.Ok().put("dateArr", dates.toString());
		}
		case "shequ/index.php?user/get_mentionnum_day":
			return new JSONObject().put("error", "0").put("data", String.valueOf(b.Find("mentions", "uid", p.get("uid")).length()));
		case "shequ/index.php?user/get_user_newordernum":
			return Count(b, "goodsorders", p);
		case "shequ/index.php?wnx/get_wnxorder_num":
			return Count(b, "wnxorders", p);
		case "shequ/index.php?hkjz/get_hkjzorder_num":
			return Count(b, "jiazhengorders", p, "myjiazhengorders");
		case "shequ/index.php?xyxc/get_xyxcorder_num":
			return Count(b, "xicheorders", p, "myxicheorders");
		case "shequ/index.php?services/get_user_newordernum":
			return Count(b, "serviceorders", p, "myserviceorders");
		/******************************** 个人资料 *********************************/
		case "public/user/editnicknamejson":
		case "public/user/editemailjson":
		case "public/user/editjobjson":
		case "public/user/editsexjson":
		case "public/user/editmarryjson":
		case "public/user/editchildrenjson":
		case "public/user/editxingzjson":
		case "public/user/edithobbyjson":
		case "public/user/editbirthdayjson": {
			// 改一项资料：参数名就是字段名，昵称被别人占用时 errorCode 2
			JSONObject user = b.First("users", "id", p.get("id"));
			String strField = strRoute.substring("public/user/edit".length(), strRoute.length() - "json".length());
			String strValue = p.get(strField);
			if (user == null || strValue == null) {
				return b.Error(1);
			}
			JSONObject other = b.First("users", strField, strValue);
			if ("nickname".equals(strField) && other != null && other != user) {
				return b.Error(2);
			}
			user.put(strField, strValue);
			return b.Ok().put("score", "0");
		}
		/******************************** 设置 *********************************/
		case "public/user/changepwdjson": {
			JSONObject user = b.First("users", "id", p.get("id"));
			if (user == null || p.get("newpwd") == null || p.get("newpwd").length() == 0) {
				return b.Error(1);
			}
			if (!user.getString("pwd").equals(p.get("pwd"))) {
				return b.Error(2);
			}
			user.put("pwd", p.get("newpwd"));
			return b.Ok();
		}
		case "public/feedback/addfeedbackjson": {
			if (b.First("users", "id", p.get("uid")) == null || p.get("content") == null || p.get("content").length() == 0) {
				return b.Error(1);
			}
			JSONArray feedback = b.mData.optJSONArray("feedback");
			if (feedback == null) {
				b.mData.put("feedback", feedback = new JSONArray());
			}
			feedback.put(new JSONObject().put("uid", p.get("uid")).put("phone", p.get("phone")).put("content", p.get("content")).put("cdate", Now()));
			return b.Ok();
		}
		/******************************** 我的消息 *********************************/
		case "public/zan/listbytouidjson":
			// 新的在前
			return b.Ok().put("zanlist", Backend.Page(NeighbourAnswers.Reverse(b.Find("myzans", "touid", p.get("touid"))), p.get("currPage"), p.get("dataSize")));
		case "public/zan/comlistbytouidjson":
			return b.Ok().put("comlist", Backend.Page(NeighbourAnswers.Reverse(b.Find("mycomments", "touid", p.get("touid"))), p.get("currPage"), p.get("dataSize")));
		case "public/zan/cleanjson":
			return Clean(b, "myzans", p.get("uid"));
		case "public/zan/cleancomjson":
			return Clean(b, "mycomments", p.get("uid"));
		case "public/msg/msgpagejson":
			return b.Ok().put("msg", Backend.Page(Notices(b, p), p.get("currPage"), p.get("dataSize")));
		/******************************** 生活家订单 *********************************/
		case "shequ/index.php?user/get_order_list": {
			// type 1 已付款（status 1~5），2 未付款（0），3 已退款（6）
			JSONArray mine = b.Find("goodsorders", "uid", p.get("uid"));
			JSONArray orders = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				int iStatus = mine.getJSONObject(i).getInt("status");
				int iType = iStatus == 0 ? 2 : iStatus == 6 ? 3 : 1;
				if (String.valueOf(iType).equals(p.get("type"))) {
					orders.put(mine.get(i));
				}
			}
			return new JSONObject().put("error", 0).put("data", new JSONObject().put("lists", Backend.Page(orders, p.get("page"), p.get("limit"))));
		}
		case "shequ/index.php?user/get_order_detail": {
			JSONObject order = Order(b, "goodsorders", p);
			if (order == null) {
				return new JSONObject().put("error", 1).put("data", "");
			}
			// 付款页还要商品的库存 dnum
			JSONObject goods = b.First("goods", "gid", order.optString("gid"));
			return new JSONObject().put("error", 0).put("data", new JSONObject(order.toString()).put("dnum", goods == null ? 0 : goods.optInt("dnum")));
		}
		case "shequ/index.php?user/delete_order": {
			// 只能取消未付款的订单
			JSONObject order = b.First("goodsorders", "ordernum", p.get("ordernum"));
			if (order == null || order.getInt("status") != 0) {
				return new JSONObject().put("error", 1);
			}
			b.mData.getJSONArray("goodsorders").remove(Index(b.mData.getJSONArray("goodsorders"), order));
			return new JSONObject().put("error", 0);
		}
		case "shequ/index.php?user/put_order_refund": {
			JSONObject order = Order(b, "goodsorders", p);
			if (order == null || p.get("reason") == null || p.get("reason").length() == 0) {
				return new JSONObject().put("error", 1).put("msg", "申请失败！");
			}
			order.put("status", 5).put("reason", p.get("reason"));
			return new JSONObject().put("error", 0).put("msg", "申请成功！");
		}
		/******************************** 万能修订单 *********************************/
		case "shequ/index.php?wnx/get_wnxorder_list": {
			// type 1 处理中（status 0 待付款、1 已付款），2 已完成（2 完成、3 已评价）
			JSONArray mine = b.Find("wnxorders", "uid", p.get("uid"));
			JSONArray orders = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				if ((mine.getJSONObject(i).getInt("status") < 2 ? "1" : "2").equals(p.get("type"))) {
					orders.put(mine.get(i));
				}
			}
			return new JSONObject().put("error", "0").put("data", new JSONObject().put("lists", Backend.Page(orders, p.get("page"), p.get("limit"))));
		}
		case "shequ/index.php?wnx/get_wnxorder_detail": {
			JSONObject order = Order(b, "wnxorders", p);
			return order == null ? new JSONObject().put("error", "1").put("data", "") : new JSONObject().put("error", "0").put("data", order);
		}
		case "shequ/index.php?wnx/delete_wnxorder": {
			JSONObject order = Order(b, "wnxorders", p);
			if (order == null || order.getInt("status") != 0) {
				return new JSONObject().put("error", 1);
			}
			b.mData.getJSONArray("wnxorders").remove(Index(b.mData.getJSONArray("wnxorders"), order));
			return new JSONObject().put("error", 0);
		}
		case "shequ/index.php?wnx/pay_cash": {
			// 记下现金付的钱，订单转为已付款
			JSONObject order = Order(b, "wnxorders", p);
			if (order == null || order.getInt("status") != 0 || p.get("price") == null) {
				return new JSONObject().put("error", 1);
			}
			order.put("status", "1").put("status_text", "已付款").put("price", p.get("price")).put("paytype", "cash");
			return new JSONObject().put("error", 0);
		}
		/******************************** 我的发布 *********************************/
		case "public/user/mynewsmyjson":
			return b.Ok().put("newsmy", Backend.Page(b.Find("newsmy", "uid", p.get("uid")), p.get("currPage"), p.get("dataSize")));
		case "public/shai/shaiuserpagejson":
			return b.Ok().put("shai", Backend.Page(b.Find("shais", "uid", p.get("uid")), p.get("currPage"), p.get("dataSize")));
		/******************************** 洗车订单 *********************************/
		case "shequ/index.php?xyxc/get_xyxcorder_list":
			return ServiceList(b, p, "xicheorders", "myxicheorders");
		case "shequ/index.php?xyxc/get_xyxcorder_detail":
			return ServiceDetail(b, p, "xicheorders", "myxicheorders");
		case "shequ/index.php?xyxc/delete_xyxcorder":
			return ServiceDelete(b, p, "xicheorders", "myxicheorders");
		/******************************** 家政订单 *********************************/
		case "shequ/index.php?hkjz/get_hkjzorder_list":
			return ServiceList(b, p, "jiazhengorders", "myjiazhengorders");
		case "shequ/index.php?hkjz/get_hkjzorder_detail":
			return ServiceDetail(b, p, "jiazhengorders", "myjiazhengorders");
		case "shequ/index.php?hkjz/delete_order":
			return ServiceDelete(b, p, "jiazhengorders", "myjiazhengorders");
		/******************************** 精选服务订单 *********************************/
		case "shequ/index.php?services/get_order_list": {
			// type 1 已付款（status 1~4），2 未付款（0），3 已退款（5）
			JSONArray mine = b.Find("serviceorders", "uid", p.get("uid"));
			JSONArray seeds = b.Find("myserviceorders", "uid", p.get("uid"));
			for (int i = 0; i < seeds.length(); i++) {
				mine.put(seeds.get(i));
			}
			JSONArray orders = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				int iStatus = mine.getJSONObject(i).optInt("status");
				if (String.valueOf(iStatus == 0 ? 2 : iStatus == 5 ? 3 : 1).equals(p.get("type"))) {
					orders.put(mine.get(i));
				}
			}
			return new JSONObject().put("error", 0).put("data", new JSONObject().put("lists", Backend.Page(orders, p.get("page"), p.get("limit"))));
		}
		case "shequ/index.php?services/get_order_detail": {
			JSONObject order = Order(b, "serviceorders", p);
			order = order == null ? Order(b, "myserviceorders", p) : order;
			return order == null ? new JSONObject().put("error", 1).put("data", "") : new JSONObject().put("error", 0).put("data", order);
		}
		case "shequ/index.php?services/delete_order":
			// 这个请求只带订单号
			for (String strTable : new String[] { "serviceorders", "myserviceorders" }) {
				JSONObject order = b.First(strTable, "ordernum", p.get("ordernum"));
				if (order != null && order.optInt("status") == 0) {
					b.mData.getJSONArray(strTable).remove(Index(b.mData.getJSONArray(strTable), order));
					return new JSONObject().put("error", 0);
				}
			}
			return new JSONObject().put("error", 1);
		/******************************** 收货地址 *********************************/
		case "shequ/index.php?user/get_address_list":
			return new JSONObject().put("error", 0).put("data", b.Find("addresses", "uid", p.get("uid")));
		case "shequ/index.php?user/put_address": {
			JSONArray addresses = b.mData.getJSONArray("addresses");
			int iAid = 0;
			for (int i = 0; i < addresses.length(); i++) {
				iAid = Math.max(iAid, addresses.getJSONObject(i).getInt("aid"));
			}
			JSONObject address = Address(new JSONObject().put("aid", iAid + 1).put("uid", Integer.parseInt(p.get("uid"))), p)
					.put("isdefault", b.Find("addresses", "uid", p.get("uid")).length() == 0 ? 1 : 0);
			addresses.put(address);
			return new JSONObject().put("error", 0);
		}
		case "shequ/index.php?user/edit_address": {
			JSONObject address = Address(b, p);
			if (address == null) {
				return new JSONObject().put("error", 1);
			}
			Address(address, p);
			return new JSONObject().put("error", 0);
		}
		case "shequ/index.php?user/put_default_address": {
			JSONObject address = Address(b, p);
			if (address == null) {
				return new JSONObject().put("error", 1);
			}
			JSONArray mine = b.Find("addresses", "uid", p.get("uid"));
			for (int i = 0; i < mine.length(); i++) {
				mine.getJSONObject(i).put("isdefault", 0);
			}
			address.put("isdefault", 1);
			// 默认地址排到最前（get_default_address 回这个用户的第一条）
			JSONArray addresses = b.mData.getJSONArray("addresses");
			addresses.remove(Index(addresses, address));
			JSONArray sorted = new JSONArray().put(address);
			for (int i = 0; i < addresses.length(); i++) {
				sorted.put(addresses.get(i));
			}
			b.mData.put("addresses", sorted);
			return new JSONObject().put("error", 0);
		}
		case "shequ/index.php?user/del_address": {
			JSONObject address = Address(b, p);
			if (address == null) {
				return new JSONObject().put("error", 1);
			}
			b.mData.getJSONArray("addresses").remove(Index(b.mData.getJSONArray("addresses"), address));
			return new JSONObject().put("error", 0);
		}
		/******************************** 优惠券 *********************************/
		case "shequ/index.php?coupon/userCoupons": {
			if (b.First("users", "id", p.get("uid")) == null) {
				return new JSONObject().put("error", "11");
			}
			JSONArray mine = Coupons(b, p.get("uid"));
			JSONArray coupons = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				if (mine.getJSONObject(i).optString("status").equals(p.get("status"))) {
					coupons.put(mine.get(i));
				}
			}
			int iLimit = Integer.parseInt(p.getOrDefault("limit", "15"));
			return new JSONObject().put("error", "0").put("data", new JSONObject().put("totalpage", String.valueOf((coupons.length() + iLimit - 1) / iLimit))
					.put("nowpage", p.getOrDefault("page", "1")).put("lists", Backend.Page(coupons, p.get("page"), String.valueOf(iLimit))));
		}
		/******************************** 积分商城 *********************************/
		case "public/jfshop/jfshoplistjson":
			return b.Ok().put("jfshop", Backend.Page(b.mData.getJSONArray("jfshop"), p.get("currPage"), p.get("dataSize")));
		case "public/jfshop/detailjson": {
			JSONObject goods = b.First("jfshop", "id", p.get("id"));
			JSONObject note = b.First("jfshopnotes", "id", p.get("id"));
			if (goods == null && note != null) {
				// 兑换记录的详情页带的是记录的 id
				goods = b.First("jfshop", "id", note.getString("gid"));
			}
			return goods == null ? b.Error(1).put("jfshop", "") : b.Ok().put("jfshop", goods);
		}
		case "public/jfshopnote/addjfshopnotejson": {
			JSONObject user = b.First("users", "id", p.get("uid"));
			JSONObject goods = b.First("jfshop", "id", p.get("gid"));
			if (user == null || goods == null) {
				return b.Error(1);
			}
			if (user.optInt("score") < goods.optInt("score")) {
				return b.Error(2);
			}
			if (goods.optInt("gcount") <= goods.optInt("scount")) {
				return b.Error(3);
			}
			int iScore = user.optInt("score") - goods.optInt("score");
			user.put("score", String.valueOf(iScore));
			goods.put("scount", String.valueOf(goods.optInt("scount") + 1));
			JSONArray notes = b.mData.getJSONArray("jfshopnotes");
			notes.put(new JSONObject().put("id", String.valueOf(100 + notes.length())).put("uid", p.get("uid")).put("gid", goods.get("id"))
					.put("goods", goods.get("goods")).put("gpics", goods.get("gpics")).put("score", goods.get("score")).put("cdate", Now()));
			return b.Ok().put("score", String.valueOf(iScore));
		}
		case "public/jfshopnote/jfshopnotelistjson": {
			JSONArray mine = b.Find("jfshopnotes", "uid", p.get("uid"));
			JSONArray notes = new JSONArray();
			String strDel = p.getOrDefault("deldate", "");
			for (int i = mine.length() - 1; i >= 0; i--) {
				if (mine.getJSONObject(i).getLong("cdate") >= (strDel.length() == 0 ? 0 : Long.parseLong(strDel))) {
					notes.put(mine.get(i));
				}
			}
			return b.Ok().put("jfshop", Backend.Page(notes, p.get("currPage"), p.get("dataSize")));
		}
		case "public/jfshopnote/deljfshopnotejson":
			// 清空：此后只列 deldate 之后的兑换记录
			return b.First("users", "id", p.get("uid")) == null ? b.Error(1) : b.Ok().put("deldate", String.valueOf(Long.parseLong(Now()) + 1));
		/******************************** 订单评价、精选服务退款 *********************************/
		case "shequ/index.php?goods/put_comment_android":
			return Rate(b, p, "iscom", "1", "goodsorders");
		case "shequ/index.php?services/put_servicescomment_android":
			return Rate(b, p, "iscom", "1", "serviceorders", "myserviceorders");
		case "shequ/index.php?wnx/put_wnxcomment_android":
			return Rate(b, p, "status", "4", "wnxorders");
		case "shequ/index.php?xyxc/put_xyxccomment_android":
			return Rate(b, p, "status", "4", "xicheorders", "myxicheorders");
		case "shequ/index.php?hkjz/put_comment_android":
			return Rate(b, p, "status", "3", "jiazhengorders", "myjiazhengorders");
		case "shequ/index.php?services/put_order_refund": {
			JSONObject order = Order(b, "serviceorders", p);
			order = order == null ? Order(b, "myserviceorders", p) : order;
			if (order == null || p.get("reason") == null || p.get("reason").length() == 0) {
				return new JSONObject().put("error", 1).put("msg", "申请失败！");
			}
			order.put("status", 4).put("reason", p.get("reason"));
			return new JSONObject().put("error", 0).put("msg", "申请成功！");
		}
		/******************************** 头像、换登录手机号 *********************************/
		case "public/user/androidupheadjson": {
			// 文件字段 pic[] 的值是文件名；存成头像的地址，第一次上传头像加积分
			JSONObject user = b.First("users", "id", p.get("id"));
			String strFile = p.get("pic[]");
			if (user == null || strFile == null || strFile.length() == 0) {
				return b.Error(1);
			}
			int iScore = user.optString("headpic").length() == 0 ? HEAD_SCORE : 0;
			String strHead = "http://community.example/public/upload/head/" + p.get("id") + "_" + (++miHeads) + "_" + new File(strFile).getName();
			user.put("headpic", strHead).put("score", String.valueOf(user.optInt("score") + iScore));
			return b.Ok().put("headpic", strHead).put("score", iScore);
		}
		case "public/user/editaccountcodejson":
			// 新手机号须未注册（2），号码不对为 1
			return b.SendCode(p.get("newaccount"), true);
		case "public/user/editaccountjson": {
			// errorCode：0 成功，1 用户不存在，2 手机号已注册，3 验证码不对
			JSONObject user = b.First("users", "id", p.get("id"));
			String strPhone = p.get("newaccount");
			if (user == null || strPhone == null) {
				return b.Error(1);
			}
			if (b.First("users", "account", strPhone) != null) {
				return b.Error(2);
			}
			if (!b.IsCode(strPhone, p.get("code"))) {
				return b.Error(3);
			}
			user.put("account", strPhone);
			b.mCodes.remove(strPhone);
			return b.Ok().put("score", "0");
		}
		/******************************** 我参加的活动 *********************************/
		case "public/user/myplayinjson": {
			// 报名过的一起玩活动（报名记录在 playins 表，每个活动一次），pstatus 按日期：
			// 1 未到报名时间，2 报名中，3 报名已结束，4 进行中，5 已结束
			JSONArray ins = b.Find("playins", "uid", p.get("id"));
			JSONArray plays = new JSONArray();
			for (int i = 0; i < ins.length(); i++) {
				JSONObject play = b.First("plays", "id", ins.getJSONObject(i).optString("pid"));
				if (play != null && !Has(plays, play.getString("id"))) {
					String strToday = Today();
					int iStatus = strToday.compareTo(play.optString("applystart")) < 0 ? 1 : strToday.compareTo(play.optString("applyend")) <= 0 ? 2
							: strToday.compareTo(play.optString("playstart")) < 0 ? 3 : strToday.compareTo(play.optString("playend")) <= 0 ? 4 : 5;
					plays.put(new JSONObject(play.toString()).put("pstatus", iStatus));
				}
			}
			return b.Ok().put("myplayin", Backend.Page(plays, p.get("currPage"), p.get("dataSize")));
		}
		default:
			return null;
		}
	}

	/**
	 * 这个用户的券：送的（usercoupons），和在领取优惠券里领到的（svccoupons，按券种 coupondefs 补全：status 1 未使用、
	 * 2 已使用，有效期从领取那天起 availTime 天）
	 */
	static JSONArray Coupons(Backend b, String strUid) throws JSONException {
		JSONArray mine = b.Find("usercoupons", "uid", strUid);
		JSONArray claimed = b.Find("svccoupons", "uid", strUid);
		for (int i = 0; i < claimed.length(); i++) {
			JSONObject coupon = claimed.getJSONObject(i);
			JSONObject def = b.First("coupondefs", "id", coupon.optString("cid"));
			if (def != null) {
				long lTime = ServiceAnswers.Seconds(coupon.optString("time"), "yyyy-MM-dd");
				mine.put(new JSONObject(def.toString()).put("id", coupon.get("id")).put("uid", strUid).put("cid", coupon.get("cid"))
						.put("status", coupon.optInt("status") == 0 ? "1" : "2").put("time", String.valueOf(lTime))
						.put("expireTime", String.valueOf(lTime + def.optLong("availTime") * 24 * 3600)).put("usedTime", ""));
			}
		}
		return mine;
	}

	/**
	 * 服务订单列表：type 1 处理中（status 0 待付款、1 已付款），2 已完成；预约下的单在 strBooked 表，种子在 strSeeds 表
	 */
	static JSONObject ServiceList(Backend b, Map<String, String> p, String strBooked, String strSeeds) throws JSONException {
		JSONArray mine = b.Find(strBooked, "uid", p.get("uid"));
		JSONArray seeds = b.Find(strSeeds, "uid", p.get("uid"));
		for (int i = 0; i < seeds.length(); i++) {
			mine.put(seeds.get(i));
		}
		JSONArray orders = new JSONArray();
		for (int i = 0; i < mine.length(); i++) {
			if ((mine.getJSONObject(i).optInt("status") < 2 ? "1" : "2").equals(p.get("type"))) {
				orders.put(mine.get(i));
			}
		}
		return new JSONObject().put("error", "0").put("data", new JSONObject().put("lists", Backend.Page(orders, p.get("page"), p.get("limit"))));
	}

	static JSONObject ServiceDetail(Backend b, Map<String, String> p, String strBooked, String strSeeds) throws JSONException {
		JSONObject order = Order(b, strBooked, p);
		order = order == null ? Order(b, strSeeds, p) : order;
		return order == null ? new JSONObject().put("error", "1").put("data", "") : new JSONObject().put("error", "0").put("data", order);
	}

	/**
	 * 取消：只能取消未付款（status 0）的订单
	 */
	static JSONObject ServiceDelete(Backend b, Map<String, String> p, String strBooked, String strSeeds) throws JSONException {
		for (String strTable : new String[] { strBooked, strSeeds }) {
			JSONObject order = Order(b, strTable, p);
			if (order != null && order.optInt("status") == 0) {
				b.mData.getJSONArray(strTable).remove(Index(b.mData.getJSONArray(strTable), order));
				return new JSONObject().put("error", 0);
			}
		}
		return new JSONObject().put("error", 1);
	}

	/**
	 * 评价订单：存下星级和意见，订单的 strKey 改为 strValue（已评价）；uid 不是用户时 error 11
	 */
	static JSONObject Rate(Backend b, Map<String, String> p, String strKey, String strValue, String... tables) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null) {
			return new JSONObject().put("error", 11);
		}
		for (String strTable : tables) {
			JSONObject order = Order(b, strTable, p);
			if (order != null && p.get("content") != null && p.get("content").length() > 0) {
				order.put(strKey, strValue);
				for (String strText : new String[] { "status_text", "statusmsg" }) {
					if (order.has(strText)) {
						order.put(strText, "已评价");
					}
				}
				JSONArray comments = b.mData.optJSONArray("ordercomments");
				if (comments == null) {
					b.mData.put("ordercomments", comments = new JSONArray());
				}
				comments.put(new JSONObject().put("m", p.get("m")).put("ordernum", p.get("ordernum")).put("uid", p.get("uid"))
						.put("star", p.get("star")).put("content", p.get("content")).put("cdate", Now()));
				return new JSONObject().put("error", 0);
			}
		}
		return new JSONObject().put("error", 1);
	}

	/**
	 * 这个用户的订单号为 ordernum 的订单
	 */
	static JSONObject Order(Backend b, String strTable, Map<String, String> p) throws JSONException {
		JSONArray orders = b.Find(strTable, "ordernum", p.get("ordernum"));
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).optString("uid").equals(p.get("uid"))) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * 通知：发给这个用户（uid）的，和发给他所在区、街道、社区或小区（codea、codes、codec、codew）的
	 */
	static JSONArray Notices(Backend b, Map<String, String> p) throws JSONException {
		JSONArray mine = b.Find("mynotices", "touid", p.get("uid"));
		JSONArray codes = b.Find("mynotices", "ccode", p.get("codea"), p.get("codes"), p.get("codec"), p.get("codew"));
		for (int i = 0; i < codes.length(); i++) {
			if (Index(mine, codes.get(i)) < 0) {
				mine.put(codes.get(i));
			}
		}
		return mine;
	}

	/**
	 * 别人赞了（strList 为 myzans）或评论了（mycomments，strInfo 是评论）strTable 表里的 item：给 item 的作者的列表加一条，
	 * 带上列表打开它用的 ttype。自己的、没有作者的和列表打不开的（如一起玩的活动）不加
	 */
	static void Message(Backend b, String strList, String strTable, JSONObject item, String strFromUid, String strInfo) throws JSONException {
		JSONObject from = b.First("users", "id", strFromUid);
		String strTo = item.optString("uid");
		for (String[] source : SOURCES) {
			if (source[0].equals(strTable) && from != null && strTo.length() > 0 && !strTo.equals(strFromUid)) {
				JSONObject message = new JSONObject().put("touid", strTo).put("fromuid", strFromUid).put("fromname", from.optString("nickname"))
						.put("fromicon", from.optString("headpic")).put("sex", from.optString("sex")).put("mn", from.optString("mn"))
						.put("tid", item.optString("id")).put("title", item.optString("title").length() > 0 ? item.optString("title") : item.optString("content"))
						.put("ttype", source[1]).put("name", source[2]).put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				NeighbourAnswers.Table(b, strList).put(strInfo == null ? message : message.put("info", strInfo));
			}
		}
	}

	/**
	 * 清空发给这个用户的赞或评论：errorCode 0 清空了，1 本来就是空的
	 */
	static JSONObject Clean(Backend b, String strTable, String strUid) throws JSONException {
		JSONArray table = b.mData.getJSONArray(strTable);
		JSONArray rest = new JSONArray();
		for (int i = 0; i < table.length(); i++) {
			if (!table.getJSONObject(i).optString("touid").equals(strUid)) {
				rest.put(table.get(i));
			}
		}
		b.mData.put(strTable, rest);
		return b.Error(rest.length() == table.length() ? 1 : 0);
	}

	/**
	 * 这个用户 aid 的地址
	 */
	static JSONObject Address(Backend b, Map<String, String> p) throws JSONException {
		JSONArray mine = b.Find("addresses", "uid", p.get("uid"));
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).optString("aid").equals(p.get("aid"))) {
				return mine.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject Address(JSONObject address, Map<String, String> p) throws JSONException {
		return address.put("uname", p.get("uname")).put("mobile", p.get("mobile")).put("area", p.get("area"))
				.put("address", p.get("address")).put("zipcode", Integer.parseInt(p.getOrDefault("zipcode", "0")));
	}

	static int Index(JSONArray list, Object item) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.get(i) == item) {
				return i;
			}
		}
		return -1;
	}

	static String Today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 当前的 Unix 时间（秒）
	 */
	static String Now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 活动列表里有没有 id 为 strId 的
	 */
	static boolean Has(JSONArray plays, String strId) throws JSONException {
		for (int i = 0; i < plays.length(); i++) {
			if (strId.equals(plays.getJSONObject(i).optString("id"))) {
				return true;
			}
		}
		return false;
	}

	static boolean Signed(Backend b, String strUid) throws JSONException {
		JSONArray signs = b.Find("signs", "uid", strUid);
		for (int i = 0; i < signs.length(); i++) {
			if (Today().equals(signs.getJSONObject(i).getString("date"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 订单提示数：这个用户未付款（status 0）的订单数；seeds 是同一种订单的种子表（列表也列它们）
	 */
	static JSONObject Count(Backend b, String strTable, Map<String, String> p, String... seeds) throws JSONException {
		JSONArray orders = b.Find(strTable, "uid", p.get("uid"));
		for (String strSeeds : seeds) {
			JSONArray seeded = b.Find(strSeeds, "uid", p.get("uid"));
			for (int i = 0; i < seeded.length(); i++) {
				orders.put(seeded.get(i));
			}
		}
		int iCount = 0;
		for (int i = 0; i < orders.length(); i++) {
			iCount += "0".equals(orders.getJSONObject(i).optString("status")) ? 1 : 0;
		}
		return new JSONObject().put("error", 0).put("data", iCount);
	}
}
