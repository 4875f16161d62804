/*
 * Fetches a user's coupons for one service and turns the JSON reply into CouponNode objects.
 * Requset builds the query for a GET to the shequ index script and returns the reply text.
 * DecodeJson then reads that text into mCouponNode, replacing what an earlier call left there, and
 * keeps the reply's error code in iRet.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsecouponNode {
	public String mStrError="";
	public String mStrMsg="";
	/**
	 * Holds the reply's error field as text; only "0" leads to the data array being read.
	 */
	public String iRet="";
	public List<CouponNode> mCouponNode = new LinkedList<CouponNode>();
	public boolean DecodeJson(String strData) {

		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// A reply without an error key throws here, so DecodeJson returns false and the list
			// keeps its previous contents.
			iRet = JsonRoot.getString("error");
			  //得到error字段
			
			mCouponNode.clear();
			
			if (iRet.equals("0"))
			{
				if(JsonRoot.has("data"))
				{
					///data是一个数组，数组里面还有些键值对
					JSONArray ListArray = JsonRoot.getJSONArray("data");
				    int iLen = ListArray.length();
				    mCouponNode.clear();
				    // Each array element becomes one node, and keys the element lacks stay at 0
				    // for int fields and null for String fields. If a value cannot be read as the
				    // expected type, the exception ends the loop and DecodeJson returns false with
				    // the nodes added so far still in the list.
				    for (int i = 0; i < iLen; i++) {
				    	JSONObject jsonObject = ListArray.getJSONObject(i);
						CouponNode node = new CouponNode();
						////data当中的每条数据
						if (jsonObject.has("id")) {
							node.strId = jsonObject.getInt("id");  
							}	
						if (jsonObject.has("uid")) {
							node.strUid = jsonObject.getInt("uid");
							}
						if (jsonObject.has("cid")) {
							node.strCid = jsonObject.getInt("cid");
							}
						if (jsonObject.has("time")) {
							node.strTime = jsonObject.getString("time");
							}
						if (jsonObject.has("expireTime")) {
							node.strExpireTime = jsonObject.getString("expireTime");
							}
						if (jsonObject.has("status")) {
							node.strStatus = jsonObject.getInt("status");
							}
						if (jsonObject.has("usedTime")) {
							node.strUsedTime = jsonObject.getString("usedTime");
							}
						if (jsonObject.has("name")) {
							node.strName = jsonObject.getString("name");
							}
						if (jsonObject.has("type")) {
							node.strType = jsonObject.getInt("type");
							}
						if (jsonObject.has("servicetype")) {
							node.strServicetype = jsonObject.getInt("servicetype");
							}
						if (jsonObject.has("serviceid")) {
							node.strServiceid = jsonObject.getInt("serviceid");
							}
						if (jsonObject.has("num")) {
							node.strNum = jsonObject.getInt("num");
							}
						if (jsonObject.has("getNum")) {
							node.strGetNum = jsonObject.getInt("getNum");
							}
						if (jsonObject.has("isLimit")) {
							node.strIsLimit = jsonObject.getInt("isLimit");
							}
						if (jsonObject.has("price")) {
							node.strPrice = jsonObject.getString("price");
							}
						if (jsonObject.has("value")) {
							node.strValue = jsonObject.getString("value");
							}
						if (jsonObject.has("availTime")) {
							node.strAvailTime = jsonObject.getString("availTime");
							}
						if (jsonObject.has("content")) {
							node.strContent = jsonObject.getString("content");
							}
						if (jsonObject.has("getTtype")) {
							node.strGetTtype = jsonObject.getInt("getTtype");
							}
						if (jsonObject.has("shareCode")) {
							node.strShareCode = jsonObject.getString("shareCode");
							}
						
						mCouponNode.add(node);
						
						
				    }
				}
			}
			else
			{
				if(iRet.equals("11"))
				{
				}				
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	
	/**
	 * One coupon entry; despite the str prefix, many fields hold ints read with getInt.
	 */
	public class CouponNode{
		public int strId;
		public int strUid;
		public int strCid;
		public String strTime;
		public String strExpireTime;
		public int strStatus;
		public String strUsedTime;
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
	}
	
	
	
	
	public static String Requset(Context context,String mstrUid, int miServicetype,
			int miServiceid) {


		// For example uid "5", servicetype 2 and serviceid 9 give
		// m=coupon&c=index&a=getAllCoupons&uid=5&servicetype=2&serviceid=9.
		String strRequestCoupon = String.format(
			     "m=coupon&c=index&a=getAllCoupons&uid=%s&servicetype=%s&serviceid=%s",mstrUid,miServicetype,miServiceid);
		
	
		return HttpUtil.doGet(context,"http://community.example/shequ/index.php",strRequestCoupon);
	}

}
