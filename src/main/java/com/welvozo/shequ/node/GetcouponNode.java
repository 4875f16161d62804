/*
 * Fetches coupon data from the community server and turns the reply into a list of CouponNode
 * records. The static request methods build a GET query string and return the raw response text:
 * one sends a user, service type, service id and price, and the other sends no parameters. The
 * caller then passes that text to DecodeJson on an instance, which fills mCouponNode and iRet. The
 * list is reused across calls, so each decode replaces what the previous one stored.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetcouponNode {
	public String mStrMsg = "";

	/**
	 * Raw value of the reply's error field, kept as text, where "0" marks success. It is left
	 * unchanged when the reply is not valid JSON.
	 */
	public String iRet = "";

	/**
	 * Holds the coupons from the most recent decode and is cleared at the start of every decode
	 * that manages to read the error field.
	 */
	public List<CouponNode> mCouponNode = new LinkedList<CouponNode>();

	/**
	 * One coupon entry. Fields the reply leaves out keep the Java defaults, 0 for the int fields
	 * and null for the strings, so readers must allow for both.
	 */
	public class CouponNode {
		public int strId;
		public int strCid;
        public String strTime;
        public String strExpireTime;
        public int strStatus;
        public String strName;
        public int strType;
        public int strServicetype;
        public int strServiceid;
        public int strNum;
        public int strGetNum;
        public int strIsLimit;
        public String strPrice;
        public String strValue;
        public String strAvailTime;
        public String strContent;
        public int strGetTtype;
        public String strShareCode;
        public String strInfo;
        public String strCostScore;
        public String strSetTtype;


	}

	@SuppressWarnings("unchecked")
	public boolean DecodeJson(String strData) {

		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// getString also accepts a numeric error, so both 0 and "0" compare equal to "0"
			// below. A missing error field throws and ends in the catch, returning false.
			iRet = JsonRoot.getString("error");

			// Clearing before the error check means a failed reply leaves the list empty rather
			// than holding the previous result.
			mCouponNode.clear();
			if (iRet.equals("0")) {
				// A success reply with no data array returns true with an empty list.
				if (JsonRoot.has("data")) {
					JSONArray ListArray = JsonRoot.getJSONArray("data");
					int iLen = ListArray.length();
					mCouponNode.clear();
					for (int i = 0; i < iLen; ++i) {
						JSONObject jsonObject = ListArray.getJSONObject(i);
						CouponNode node = new CouponNode();

						// Each key is read only when present. A value that cannot be read as an
						// int makes getInt throw, which aborts the whole decode and returns false,
						// leaving the entries added so far in the list.
						if (jsonObject.has("id"))
							node.strId = jsonObject.getInt("id");
						if (jsonObject.has("cid"))
							node.strCid = jsonObject.getInt("cid");
						if (jsonObject.has("time"))
							node.strTime = jsonObject.getString("time");
						if (jsonObject.has("expireTime"))
							node.strExpireTime = jsonObject.getString("expireTime");
						if (jsonObject.has("status"))
							node.strStatus = jsonObject.getInt("status");
						if (jsonObject.has("name"))
						    node.strName = jsonObject.getString("name");
						if (jsonObject.has("type"))
							node.strType = jsonObject.getInt("type");
						if (jsonObject.has("servicetype"))
							node.strServicetype = jsonObject.getInt("servicetype");
						if (jsonObject.has("serviceid"))
							node.strServiceid = jsonObject.getInt("serviceid");
						if (jsonObject.has("num"))
							node.strNum = jsonObject.getInt("num");
						if (jsonObject.has("getNum"))
							node.strGetNum = jsonObject.getInt("getNum");
						if (jsonObject.has("isLimit"))
							node.strIsLimit = jsonObject.getInt("isLimit");
						if (jsonObject.has("price"))
							node.strPrice = jsonObject.getString("price");
						if (jsonObject.has("value"))
							node.strValue = jsonObject.getString("value");
						if (jsonObject.has("availTime"))
							node.strAvailTime = jsonObject.getString("availTime");
						if (jsonObject.has("content"))
							node.strContent = jsonObject.getString("content");
						if (jsonObject.has("getTtype"))
							node.strGetTtype = jsonObject.getInt("getTtype");
						if (jsonObject.has("shareCode"))
							node.strShareCode = jsonObject.getString("shareCode");
						if (jsonObject.has("info"))
							node.strInfo = jsonObject.getString("info");
						if (jsonObject.has("costScore"))
							node.strCostScore = jsonObject.getString("costScore");
						if (jsonObject.has("setTtype"))
							node.strSetTtype = jsonObject.getString("setTtype");
                     
						mCouponNode.add(node);


					}
				}

				// 参数错误
			} else if (iRet.equals("11")) {
				// Error 11 is the only code that returns false here. Any other non-zero code falls
				// through and returns true with an empty list.
				return false;
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public static String Requsetzhifu(Context context,String mstrUid,int miServicetype,int miServiceid,String mstrTotalPrice) {
		// The int arguments go through %s, which prints them in decimal just as %d would. For
		// example, servicetype 3 and price "25.00" give
		// "...&servicetype=3&serviceid=...&price=25.00".
		String strRequestCoupon = String.format(
				"m=coupon&c=index&a=getAllCoupons&uid=%s&servicetype=%s&serviceid=%s&price=%s",
				mstrUid,miServicetype,miServiceid,mstrTotalPrice);

		String strResult = HttpUtil.doGet(context,
				"http://api.community.example/shequ/index.php", strRequestCoupon);
		return strResult;

	}
	
	/**
	 * Calls the couponToAll action with no user or page arguments, so String.format here only
	 * returns the fixed text.
	 */
	public static String Requset(Context context) {
		String strRequestCoupon = String.format(
				"m=coupon&c=index&a=couponToAll");
	
		String strResult = HttpUtil.doGet(context,
		"http://api.community.example/shequ/index.php", strRequestCoupon);
		return strResult;

	}

}
