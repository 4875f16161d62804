package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身里生活+：商城、特色服务、优惠券、家政、洗车、维修、支付的接口。
 */
class ServiceAnswers {

	/**
	 * 按路径回答；null 表示不是本区域的接口
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		MergeGoods(b);
		switch (strRoute) {
		/* ---------- 商城 ---------- */
		case "public/adver/adversijson":
			return b.Ok().put("adver", b.mData.getJSONArray("siadver"));
		case "public/adver/goodsadverjson":
			return b.Ok().put("adver", b.mData.getJSONArray("goodsadver"));
		case "shequ/index.php?goods/myindex":
			return Lists(Page(b.mData.getJSONArray("shopgoods"), p));
		case "shequ/index.php?goods/goods_cate_list":
			return Lists(b.mData.getJSONArray("goodscates"));
		case "shequ/index.php?goods/get_list_by_cateid":
			return Lists(Page(b.Find("shopgoods", "cateid", p.get("cateid")), p));
		case "shequ/index.php?goods/get_list_by_cateidorder":
			return Lists(Page(Sort(b.Find("shopgoods", "cateid", p.get("cateid")), p.get("orderby"), "asc".equals(p.get("type"))), p));
		case "shequ/index.php?user/isok_goods": {
			JSONObject goods = b.First("shopgoods", "gid", p.get("gid"));
			boolean bOk = goods != null && goods.optInt("dnum") > 0 && (goods.optInt("iscrazy") != 2 || goods.optInt("type") == 2);
			return Err(bOk ? 0 : 1);
		}
		case "shequ/index.php?user/put_order":
			return PutOrder(b, "goodsorders", "gid", "gname", p);
		case "shequ/index.php?user/isok_order":
			return Err(b.First("goodsorders", "ordernum", p.get("ordernum")) == null ? 1 : 0);
		/* ---------- 特色服务 ---------- */
		case "shequ/index.php?services/myindex":
			return Lists(Page(b.mData.getJSONArray("services"), p));
		case "shequ/index.php?services/put_order":
			return PutOrder(b, "serviceorders", "sid", "sname", p);
		/* ---------- 优惠券 ---------- */
		case "shequ/index.php?coupon/couponToAll":
			return Err(0).put("data", b.mData.getJSONArray("coupondefs"));
		case "shequ/index.php?coupon/getCouponByClient":
			return Receive(b, p.get("uid"), p.get("cid"));
		case "shequ/index.php?coupon/getAllCoupons":
			return Coupons(b, p);
		case "shequ/index.php?user/by_ordernum_update_cuid": {
			JSONObject coupon = b.First("svccoupons", "id", p.get("id"));
			if (coupon == null || coupon.optInt("status") != 0) {
				return Err(1).put("msg", "优惠券不可用");
			}
			coupon.put("status", 1).put("ordernum", p.get("ordernum"));
			// 付款后报用了券：券主人的生活家或精选服务订单，合计（单价×数量）减去券面值
			JSONObject def = b.First("coupondefs", "id", coupon.optString("cid"));
			JSONObject order = b.First("goodsorders", "ordernum", p.get("ordernum"));
			order = order == null ? b.First("serviceorders", "ordernum", p.get("ordernum")) : order;
			if (def != null && order != null && order.optString("uid").equals(coupon.optString("uid"))) {
				order.put("cvalue", def.optDouble("value")).put("totalprice", Math.max(0, Price(order.optString("totalprice")) - Price(def.optString("value"))) / 100.0);
			}
			return Err(0).put("msg", "");
		}
		/* ---------- 洗车 ---------- */
		case "shequ/index.php?goods/getServerTime":
			return Err(0).put("data", String.valueOf(System.currentTimeMillis() / 1000));
		case "shequ/index.php?xyxc/get_xyxc_type":
			return Lists(b.mData.getJSONArray("xichetypes"));
		case "shequ/index.php?xyxc/get_xyxc_area":
			return Lists(b.mData.getJSONArray("xicheareas"));
		case "shequ/index.php?xyxc/put_xyxc_common": {
			JSONObject answer = Book(b, "xicheorders", "X", p, "address", "mobile", "platenum", "workdate", "slot", "price");
			if (answer.getInt("error") == 0) {
				// 项目按价格认出（请求里只有价格）：xctype 是项目的名字
				JSONArray types = b.mData.getJSONArray("xichetypes");
				String strType = "";
				for (int i = 0; i < types.length(); i++) {
					strType = Price(types.getJSONObject(i).optString("price")) == Price(p.get("price")) ? types.getJSONObject(i).optString("name") : strType;
				}
				Last(b, "xicheorders").put("xctype", strType).put("status_text", "待付款");
			}
			return answer;
		}
		/* ---------- 家政 ---------- */
		case "shequ/index.php?hkjz/get_hkjz_tel":
			return Err(0).put("data", b.mData.getJSONObject("jiazhengtel").getString("tel"));
		case "shequ/index.php?hkjz/put_hkjz_common": {
			long[] times = { Seconds(p.get("stime"), "yyyy-MM-dd HH:mm:ss"), Seconds(p.get("etime"), "yyyy-MM-dd HH:mm:ss") };
			if (times[0] < 0 || times[1] < 0) {
				return Err(1).put("data", "");
			}
			JSONObject answer = Book(b, "jiazhengorders", "J", p, "num", "aid", "mobile", "stime", "etime", "content", "price");
			if (answer.getInt("error") == 0) {
				// 服务按单价（总价/人数）认出，请求里没有服务的 id；地址按 aid
				JSONArray services = b.mData.getJSONArray("jiazhengservices");
				JSONObject service = services.getJSONObject(0);
				for (int i = 0; i < services.length(); i++) {
					if (Price(services.getJSONObject(i).optString("price")) * Integer.parseInt(p.get("num")) == Price(p.get("price"))) {
						service = services.getJSONObject(i);
					}
				}
				JSONObject address = b.First("addresses", "aid", p.get("aid"));
				Last(b, "jiazhengorders").put("stime", String.valueOf(times[0])).put("etime", String.valueOf(times[1]))
						.put("zjid", service.getString("jzid")).put("goodname", service.getString("title"))
						.put("address", address == null ? "" : address.getString("address")).put("coupon", "").put("couponprice", "0")
						.put("cvalue", "0").put("statusmsg", "待付款");
			}
			return answer;
		}
		/* ---------- 维修 ---------- */
		case "public/adver/wanadverjson":
			return b.Ok().put("adver", b.mData.getJSONArray("wanadver"));
		case "shequ/index.php?wnx/put_android_att":
			return Upload(b, p);
		case "shequ/index.php?wnx/put_wnx_android":
			return BookRepair(b, p);
		default:
			return null;
		}
	}

	static JSONObject Err(int iError) throws JSONException {
		return new JSONObject().put("error", iError);
	}

	/** {"error":0,"data":{"lists":[...]}} */
	static JSONObject Lists(JSONArray list) throws JSONException {
		return Err(0).put("data", new JSONObject().put("lists", list));
	}

	/** page（从 1 起；0 也当第一页）和 limit（默认 15） */
	static JSONArray Page(JSONArray list, Map<String, String> p) throws JSONException {
		String strPage = p.get("page");
		if (strPage == null || Integer.parseInt(strPage) < 1) {
			strPage = "1";
		}
		return Backend.Page(list, strPage, p.get("limit") == null ? "15" : p.get("limit"));
	}

	static JSONArray Sort(JSONArray list, String strKey, boolean bAsc) throws JSONException {
		java.util.List<JSONObject> items = new java.util.ArrayList<JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			items.add(list.getJSONObject(i));
		}
		items.sort((a, c) -> (bAsc ? 1 : -1) * Double.compare(a.optDouble(strKey), c.optDouble(strKey)));
		return new JSONArray(items);
	}

	/**
	 * 商品详情（goods/get_inf_by_gid）由 Backend 从 goods 表回答：把商城的商品并进去（已有的 gid 补全字段）
	 */
	static void MergeGoods(Backend b) throws JSONException {
		JSONArray shop = b.mData.optJSONArray("shopgoods");
		JSONArray goods = b.mData.optJSONArray("goods");
		if (shop == null || goods == null) {
			return;
		}
		for (int i = 0; i < shop.length(); i++) {
			JSONObject item = shop.getJSONObject(i);
			JSONObject old = b.First("goods", "gid", item.getString("gid"));
			if (old == null) {
				goods.put(item);
			} else if (old != item) {
				for (java.util.Iterator<String> keys = item.keys(); keys.hasNext();) {
					String strKey = keys.next();
					old.put(strKey, item.get(strKey));
				}
				// 以后都是同一条记录（卖出、库存一起变）
				shop.put(i, old);
			}
		}
	}

	/**
	 * 下单：uid 不是用户时 error 11（要登录）；否则存下订单（合计是单价×数量，收货人按 aid 的地址），回 oid 和订单号。
	 * 用了券时，付款后 by_ordernum_update_cuid 再从合计里减去
	 */
	static JSONObject PutOrder(Backend b, String strTable, String strIdKey, String strNameKey, Map<String, String> p) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null) {
			return Err(11);
		}
		JSONArray orders = b.mData.getJSONArray(strTable);
		int iOid = 1;
		for (int i = 0; i < orders.length(); i++) {
			iOid = Math.max(iOid, orders.getJSONObject(i).optInt("oid") + 1);
		}
		String strOrderNum = ("goodsorders".equals(strTable) ? "G" : "S") + String.format("%d%04d", 20261214, iOid);
		JSONObject order = new JSONObject().put("oid", iOid).put("ordernum", strOrderNum).put("status", 0);
		for (String strKey : new String[] { "uid", "num", "price", "type", "aid", strIdKey, "thumb", strNameKey }) {
			order.put(strKey, p.get(strKey));
		}
		JSONObject address = b.First("addresses", "aid", p.get("aid"));
		order.put("totalprice", Price(p.get("price")) * Integer.parseInt(p.get("num")) / 100.0).put("cvalue", 0).put("iscom", "0").put("ptime", "")
				.put("uname", address == null ? "" : address.optString("uname")).put("mobile", address == null ? "" : address.optString("mobile"))
				.put("address", address == null ? "" : address.optString("address"));
		orders.put(order);
		return Err(0).put("data", new JSONObject().put("oid", iOid).put("ordernum", strOrderNum));
	}

	/** 预约：uid 不是用户时 error 11；否则存下预约，回订单号 */
	static JSONObject Book(Backend b, String strTable, String strPrefix, Map<String, String> p, String... keys) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null) {
			return Err(11).put("data", "");
		}
		JSONArray orders = b.mData.getJSONArray(strTable);
		String strOrderNum = strPrefix + String.format("%d%04d", 20261214, orders.length() + 1);
		JSONObject order = new JSONObject().put("ordernum", strOrderNum).put("uid", p.get("uid")).put("status", 0)
				.put("otime", String.valueOf(System.currentTimeMillis() / 1000));
		for (String strKey : keys) {
			order.put(strKey, p.get(strKey));
		}
		orders.put(order);
		return Err(0).put("data", new JSONObject().put("ordernum", strOrderNum));
	}

	/** 表里最后一条（刚存的） */
	static JSONObject Last(Backend b, String strTable) throws JSONException {
		JSONArray table = b.mData.getJSONArray(strTable);
		return table.getJSONObject(table.length() - 1);
	}

	/** 金额按分比较 */
	static long Price(String strPrice) {
		try {
			return Math.round(Double.parseDouble(strPrice) * 100);
		} catch (Exception e) {
			return -1;
		}
	}

	/** 时间文字转成秒（后台存的是时间戳）；不对时 -1 */
	static long Seconds(String strTime, String strFormat) {
		try {
			return new java.text.SimpleDateFormat(strFormat).parse(strTime).getTime() / 1000;
		} catch (Exception e) {
			return -1;
		}
	}

	/** 维修预约的图：先一张张传（pic[] 是文件名），回 imgid */
	static JSONObject Upload(Backend b, Map<String, String> p) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null || p.get("pic[]") == null) {
			return Err(1);
		}
		if (!b.mData.has("wnxuploads")) {
			b.mData.put("wnxuploads", new JSONArray());
		}
		JSONArray uploads = b.mData.getJSONArray("wnxuploads");
		int iId = uploads.length() + 1;
		uploads.put(new JSONObject().put("aid", String.valueOf(iId)).put("uid", p.get("uid")).put("name", p.get("pic[]"))
				.put("filepath", "http://api.example/shequ/upload/wnx/" + iId + ".jpg"));
		return Err(0).put("imgid", iId);
	}

	/** 维修预约：存成待付款的维修订单（地址按 aid，图按 imgids），我的维修订单里就有它 */
	static JSONObject BookRepair(Backend b, Map<String, String> p) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null) {
			return Err(11);
		}
		JSONObject address = b.First("addresses", "aid", p.get("aid"));
		long lTime = Seconds(p.get("stime"), "yyyy-MM-dd HH:mm");
		if (lTime < 0) {
			return Err(1).put("msg", "服务时间不对");
		}
		JSONArray pics = new JSONArray();
		for (String strId : p.getOrDefault("imgids", "").split(",")) {
			JSONObject pic = strId.length() == 0 ? null : b.First("wnxuploads", "aid", strId);
			if (pic != null) {
				pics.put(new JSONObject().put("aid", strId).put("filepath", pic.getString("filepath")));
			}
		}
		JSONArray orders = b.mData.getJSONArray("wnxorders");
		String strOrderNum = "W" + String.format("%d%04d", 20261214, orders.length() + 1);
		orders.put(new JSONObject().put("uid", p.get("uid")).put("ordernum", strOrderNum).put("stime", String.valueOf(lTime))
				.put("otime", String.valueOf(System.currentTimeMillis() / 1000)).put("address", address == null ? "" : address.getString("address"))
				.put("content", p.get("content")).put("price", "").put("status", "0").put("status_text", "待付款").put("phone", "")
				.put("mobile", p.get("mobile")).put("aid", p.get("aid")).put("uploads", pics));
		return Err(0).put("data", new JSONObject().put("ordernum", strOrderNum));
	}

	/** 领券：0 领到，1 已领过，3 已抢光 */
	static JSONObject Receive(Backend b, String strUid, String strCid) throws JSONException {
		JSONObject def = b.First("coupondefs", "id", strCid);
		if (def == null || b.First("users", "id", strUid) == null) {
			return Err(4).put("msg", "优惠券不存在");
		}
		JSONArray mine = b.Find("svccoupons", "uid", strUid);
		for (int i = 0; i < mine.length(); i++) {
			if (strCid.equals(mine.getJSONObject(i).optString("cid"))) {
				return Err(1).put("msg", "已领取");
			}
		}
		if (def.optInt("getNum") >= def.optInt("num")) {
			return Err(3).put("msg", "已抢光");
		}
		def.put("getNum", def.optInt("getNum") + 1);
		JSONArray all = b.mData.getJSONArray("svccoupons");
		int iId = 1;
		for (int i = 0; i < all.length(); i++) {
			iId = Math.max(iId, all.getJSONObject(i).optInt("id") + 1);
		}
		all.put(new JSONObject().put("id", iId).put("cid", def.getInt("id")).put("uid", strUid).put("status", 0)
				.put("time", MeAnswers.Today()).put("ordernum", ""));
		return Err(0).put("msg", "领取成功");
	}

	/** 结算时用户未用的券（servicetype 相符，serviceid 为 0 或相符）；id 是用户的券，cid 是券种 */
	static JSONObject Coupons(Backend b, Map<String, String> p) throws JSONException {
		if (b.First("users", "id", p.get("uid")) == null) {
			return Err(11);
		}
		JSONArray mine = b.Find("svccoupons", "uid", p.get("uid"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < mine.length(); i++) {
			JSONObject coupon = mine.getJSONObject(i);
			JSONObject def = b.First("coupondefs", "id", coupon.optString("cid"));
			if (coupon.optInt("status") != 0 || def == null || !def.optString("servicetype").equals(p.get("servicetype"))
					|| !(def.optInt("serviceid") == 0 || def.optString("serviceid").equals(p.get("serviceid")))) {
				continue;
			}
			JSONObject item = new JSONObject(def.toString());
			item.put("id", coupon.getInt("id")).put("cid", def.getInt("id")).put("time", coupon.optString("time"));
			list.put(item);
		}
		return Err(0).put("data", list);
	}
}
