/*
 * Pages through a user's coupons. Request asks for one page of PAGE_SIZE coupons with a given
 * status. Requestcount asks for up to 500 coupons with status 1 and no page. Both send their query
 * with HttpUtil.doGet and return the raw reply. DecodeJson parses that reply into mMyCouponsNode
 * and the total and current page strings, and IsEnd then tells the caller whether another page may
 * follow.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCouponNode extends BaseActivity
{
	/**
	 * Request sends this as the limit and IsEnd compares against it, so the two stay consistent.
	 */
	public static final int PAGE_SIZE = 15;
	public String mStrMsg="";
	public String iRet = "";
	public String mstrTotalpage = "";
	public String mstrNowpage = "";
	
	public List<MyCouponsNode> mMyCouponsNode = new LinkedList<MyCouponsNode>();
	
	/**
	 * A full page of 15 means more may follow, while 7, or 0, marks the last page. The limit of
	 * 500 in Requestcount is not tied to this size.
	 */
	public boolean IsEnd()
	{
		return mMyCouponsNode.size() != PAGE_SIZE;
	}
	
	/**
	 * The fields start as null, so keys missing from a coupon object stay null.
	 */
	public class MyCouponsNode
	{
		public String strId;
		public String strUid;
		public String strCid;
		public String strTime;
		public String strExpireTime;
		public String strStatus;
		public String strUsedTime;
		public String strMobile;
		public String strOpenid;
		public String strName;
		public String strInfo;
		public String strType;
		public String strServicetype;
		public String strServiceid;
		public String strNum;
		public String strGetNum;
		public String strIsLimit;
		public String strPrice;
		public String strValue;
		public String strAvailTime;
		public String strContent;
		public String strGetTtype;
		public String strSetTtype;
		public String strCostScore;
		public String strShareCode;
	}
	
	/**
	 * The result depends on the error string. "0" parses the page and returns true, and "11"
	 * returns false. Any other code, such as "3", returns true with an empty list. A missing
	 * "error", "totalpage" or "nowpage", or malformed JSON, returns false.
	 */
	public boolean DecodeJson(String data)
	{
		boolean result = false;		

		try 
		{
			JSONObject JsonRoot = new JSONObject(data);
			iRet = JsonRoot.getString("error");
			// Cleared before the error check, so a failed or non-zero reply leaves the list empty
			// rather than holding the previous page.
			mMyCouponsNode.clear();
			if(iRet.equals("0"))
			{
				// Scans the root keys for "data" and reads the payload once that key is found. A
				// reply without "data" leaves the list empty.
				Iterator<String> iterator = JsonRoot.keys();
				while(iterator.hasNext())
				{
					Object objKey	= iterator.next();
					if(objKey.toString().equals("data"))
					{
						JSONObject myCouponObject = JsonRoot.getJSONObject("data");
						mstrTotalpage = myCouponObject.getString("totalpage");
						mstrNowpage = myCouponObject.getString("nowpage");
						// Without "lists" the page counters are still set, but no coupons are
						// added.
						if(myCouponObject.has("lists"))
						{
							JSONArray ListArray 	= myCouponObject.getJSONArray("lists");
													
							int iLen = ListArray.length();	
							
							mMyCouponsNode.clear();
							
							for(int i = 0; i <  iLen; i++)
							{
								JSONObject jsonObject = ListArray.getJSONObject(i);
								
								MyCouponsNode node = new MyCouponsNode();
								
								if(jsonObject.has("id"))
								{
									node.strId = jsonObject.getString("id");
								}
								
								if(jsonObject.has("uid"))
								{
									node.strUid = jsonObject.getString("uid");
								}
								
								if(jsonObject.has("cid"))
								{
									node.strCid = jsonObject.getString("cid");
								}
								
								if(jsonObject.has("time"))
								{
									node.strTime = jsonObject.getString("time");
								}
								
								if(jsonObject.has("expireTime"))
								{
									node.strExpireTime = jsonObject.getString("expireTime");
								}
								
								if(jsonObject.has("status"))
								{
									node.strStatus = jsonObject.getString("status");
								}
								
								if(jsonObject.has("usedTime"))
								{
									node.strUsedTime = jsonObject.getString("usedTime");
								}
								
								if(jsonObject.has("mobile"))
								{
									node.strMobile = jsonObject.getString("mobile");
								}
								
								if(jsonObject.has("openid"))
								{
									node.strOpenid = jsonObject.getString("openid");
								}
								
								if(jsonObject.has("name"))
								{
									node.strName = jsonObject.getString("name");
								}
								
								if(jsonObject.has("info"))
								{
									node.strInfo = jsonObject.getString("info");
								}
								
								if(jsonObject.has("type"))
								{
									node.strType = jsonObject.getString("type");
								}
								
								if(jsonObject.has("servicetype"))
								{
									node.strServicetype = jsonObject.getString("servicetype");
								}
								
								if(jsonObject.has("serviceid"))
								{
									node.strServiceid = jsonObject.getString("serviceid");
								}
								
								if(jsonObject.has("num"))
								{
									node.strNum = jsonObject.getString("num");
								}
								
								if(jsonObject.has("getNum"))
								{
									node.strGetNum = jsonObject.getString("getNum");
								}
								
								if(jsonObject.has("isLimit"))
								{
									node.strIsLimit = jsonObject.getString("isLimit");
								}
								
								if(jsonObject.has("price"))
								{
									node.strPrice = jsonObject.getString("price");
								}
								
								if(jsonObject.has("value"))
								{
									node.strValue = jsonObject.getString("value");
								}
								
								if(jsonObject.has("availTime"))
								{
									node.strAvailTime = jsonObject.getString("availTime");
								}
								
								if(jsonObject.has("content"))
								{
									node.strContent = jsonObject.getString("content");
								}
								
								if(jsonObject.has("getTtype"))
								{
									node.strGetTtype = jsonObject.getString("getTtype");
								}
								
								if(jsonObject.has("setTtype"))
								{
									node.strSetTtype = jsonObject.getString("setTtype");
								}
								
								if(jsonObject.has("costScore"))
								{
									node.strCostScore = jsonObject.getString("costScore");
								}
								
								if(jsonObject.has("shareCode"))
								{
									node.strShareCode = jsonObject.getString("shareCode");
								}
								
								mMyCouponsNode.add(node);
								
							}
						}
						else if(iRet.equals("11"))
						{
							return result;
						}
					}
				}
			}
			
			// Once parsing succeeds, "11" is the only error code that yields false.
			result = !iRet.equals("11");
						
		} 
		catch (Exception e)
		{		
			result = false;
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String Request(Context context, String mstrUid, int miStatus, int miRequestPage)
	{			
		 // The int status goes through %s, which prints it in decimal just as %d would. For
		 // example, uid "8", status 1 and page 2 give
		 // "m=coupon&c=index&a=userCoupons&uid=8&status=1&page=2&limit=15".
		 String strRequestMyCoupon = String.format("m=coupon&c=index&a=userCoupons&uid=%s&status=%s&page=%d&limit=%d", mstrUid, miStatus, miRequestPage ,PAGE_SIZE);

		 String strResult = HttpUtil.doGet(context, "http://api.example/shequ/index.php", strRequestMyCoupon);
		 
		 return strResult;
	}
	
	public static String Requestcount(Context context, String mstrUid)
	{			
		 // Uses a fixed status of 1 and a limit of 500 with no page parameter, so one reply holds
		 // up to 500 coupons.
		 String strRequestMyCoupon = String.format("m=coupon&c=index&a=userCoupons&uid=%s&status=1&limit=500", mstrUid);

		 String strResult = HttpUtil.doGet(context, "http://api.example/shequ/index.php", strRequestMyCoupon);
		 
		 return strResult;
	}
}
