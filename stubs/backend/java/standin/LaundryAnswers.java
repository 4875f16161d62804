/*
 * Answers the laundry routes from the shared b.mData tables and returns null for any route it does
 * not handle. An order's state lives in its status string: AddOrder creates it at "0", cancelling
 * is allowed only from "0" and sets "10", and a third-party payment report on the order code sets
 * "2". Orders lists one account's orders newest first and puts them in one of two groups: finished
 * (status 10 or 15) or ongoing (everything else).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身里洗衣（洗洋洋）的接口：衣物价目（laundryclothes，按 type 分六类）、服务区域（laundryareas）、
 * 订单（laundryorders，按 account；status 10 取消、15 完成算已完成，其余进行中）和订单评价（laundrycomments）。
 */
class LaundryAnswers {
	static final String[] TYPES = { "cloth", "down", "shuoes", "towel", "bag", "other" };

	/**
	 * 按路径回答；null 表示不是本区域的接口
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		switch (strRoute) {
		case "LhHouseApi/public/index/indexjson": {
			JSONObject json = b.Ok();
			for (String strType : TYPES) {
				json.put(strType, b.Find("laundryclothes", "type", strType));
			}
			return json;
		}
		case "api/public/area/areajson":
			return b.Ok().put("area", b.mData.getJSONArray("laundryareas"));
		case "LhHouseApi/public/order/onorderjson":
			return b.Ok().put("order", Backend.Page(Orders(b, p.get("account"), false), p.get("currPage"), p.get("dataSize")));
		case "LhHouseApi/public/order/endorderjson":
			return b.Ok().put("order", Backend.Page(Orders(b, p.get("account"), true), p.get("currPage"), p.get("dataSize")));
		case "HouseApi/public/order/addorderjson":
			return AddOrder(b, p);
		case "api/public/order/exitorderjson": {
			// 只有待付款（status 0）的订单可以取消
			JSONObject order = b.First("laundryorders", "id", p.get("id"));
			if (order == null || !"0".equals(order.optString("status"))) {
				return b.Error(1);
			}
			order.put("status", "10");
			return b.Ok();
		}
		case "LhHouseApi/public/user/msgcountjson": {
			// 我的页的洗衣订单提示：帐号待付款（status 0）的订单数
			int iCount = 0;
			JSONArray mine = b.Find("laundryorders", "account", p.get("account"));
			for (int i = 0; i < mine.length(); i++) {
				iCount += "0".equals(mine.getJSONObject(i).optString("status")) ? 1 : 0;
			}
			return b.Ok().put("msgcount", iCount);
		}
		case "LhHouseApi/public/user/paybyotherjson": {
			// 第三方付款成功的上报：ocode 是附加费单号（addocode）时附加费已付，是订单号时订单已付
			JSONObject order = b.First("laundryorders", "addocode", p.get("ocode"));
			if (order != null) {
				order.put("pstatus", "2");
				return b.Ok();
			}
			order = b.First("laundryorders", "ocode", p.get("ocode"));
			if (order == null) {
				return b.Error(1);
			}
			order.put("status", "2").put("pay", p.get("pay"));
			return b.Ok();
		}
		case "LhHouseApi/public/user/payaddbyotherjson": {
			// 付款失败或取消的上报：收下，订单不变
			JSONArray found = b.Find("laundryorders", "addocode", p.get("ocode"));
			return found.length() == 0 && b.First("laundryorders", "ocode", p.get("ocode")) == null ? b.Error(1) : b.Ok();
		}
		case "api/public/ordercomment/orderjson": {
			JSONObject comment = b.First("laundrycomments", "ocode", p.get("ocode"));
			return comment == null ? b.Ok() : b.Ok().put("ordercomment", comment);
		}
		case "api/public/ordercomment/addcommentjson": {
			JSONObject order = b.First("laundryorders", "ocode", p.get("ocode"));
			if (order == null || b.First("laundrycomments", "ocode", p.get("ocode")) != null || p.get("note") == null
					|| p.get("note").length() == 0) {
				return b.Error(1);
			}
			b.mData.getJSONArray("laundrycomments").put(new JSONObject().put("ocode", p.get("ocode")).put("account", p.get("account"))
					.put("level", p.get("level")).put("note", p.get("note"))
					.put("cdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("status", "1"));
			return b.Ok();
		}
		default:
			return null;
		}
	}

	/**
	 * 这个帐号的订单，新的在前：bEnd 为已完成（取消或派送完成），否则进行中
	 */
	static JSONArray Orders(Backend b, String strAccount, boolean bEnd) throws JSONException {
		JSONArray mine = b.Find("laundryorders", "account", strAccount);
		JSONArray orders = new JSONArray();
		for (int i = mine.length() - 1; i >= 0; i--) {
			String strStatus = mine.getJSONObject(i).optString("status");
			if (("10".equals(strStatus) || "15".equals(strStatus)) == bEnd) {
				orders.put(mine.getJSONObject(i));
			}
		}
		return orders;
	}

	/**
	 * 下单：存下订单（待付款），回 order[0]；帐号、衣物清单或金额缺了 errorCode 1
	 */
	static JSONObject AddOrder(Backend b, Map<String, String> p) throws JSONException {
		String strAccount = p.get("account");
		if (strAccount == null || strAccount.length() == 0 || p.get("clist") == null || p.get("clist").length() == 0
				|| p.get("porder") == null) {
			return b.Error(1);
		}
		JSONArray orders = b.mData.getJSONArray("laundryorders");
		int iId = 0;
		for (int i = 0; i < orders.length(); i++) {
			iId = Math.max(iId, orders.getJSONObject(i).getInt("id"));
		}
		Date now = new Date();
		double dOrder = Double.parseDouble(p.get("porder"));
		double dCount = dOrder - Num(p.get("pqu")) - Num(p.get("phui"));
		JSONObject order = new JSONObject().put("id", String.valueOf(iId + 1))
				.put("ocode", "XY" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%03d", iId + 1))
				.put("account", strAccount).put("pay", "").put("note", p.get("note")).put("gdate", p.get("gdate"))
				.put("username", p.get("username")).put("call", p.get("call")).put("address", p.get("address"))
				.put("aname", p.get("aname")).put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
				.put("porder", String.format("%.2f", dOrder)).put("pcount", String.format("%.2f", dCount))
				.put("pqu", p.get("pqu")).put("phui", p.get("phui")).put("clist", p.get("clist")).put("status", "0")
				.put("paddnote", "").put("padd", "0").put("pstatus", "0").put("addocode", "");
		orders.put(order);
		return b.Ok().put("order", new JSONArray().put(order));
	}

	static double Num(String str) {
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			return 0;
		}
	}
}
