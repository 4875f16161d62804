/*
 * Fetches one exchange item by id and copies fields of the reply's "jfshop" object into
 * mDetailJsonInfo as strings. Request returns the raw reply; DecodeJson fills the info object and
 * returns true once the whole reply is read. It returns false when parsing or a typed lookup
 * throws, and any fields set before the failure are kept.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: DetailJsonNode
 * @Description: 兑换珂币详情
 */
public class DetailJsonNode {
	public DetailJsonInfo mDetailJsonInfo = new DetailJsonInfo();
	public class DetailJsonInfo {	
		public int miErrcode;
		public String mtrId = "";
		public String mstrGoods = "";
		public String mstrGpics = "";
		public String mstrGpic = "";
		public String mstrScore = "";
		public String mstrPrice = "";
		public String mstrRemarks = "";
		public String mstrTips = "";
		public String mstrEnddate = "";
		public String mstrStatus = "";
		public String mstrGcount = "";
		public String mstrScount = "";
		
	}
	public boolean DecodeJson(String strData)
	{
		boolean bResult = false;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			
			// Read as an int, so a non-numeric "errorCode" throws and ends decoding with false.
			if(JsonRoot.has("errorCode"))
			{
				mDetailJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			
			
			// An empty-string "jfshop" counts as no item: the nested block is skipped, prior field
			// values stay, and the result is still true. Any other non-object value makes
			// getJSONObject throw.
			if(JsonRoot.has("jfshop")
					&& !"".equals(JsonRoot.getString("jfshop")))
			{
				JSONObject JsonSub = JsonRoot.getJSONObject("jfshop");
				// Each field is copied only if present, so a partial item keeps earlier values for
				// the rest; numbers such as score arrive in their string form.
				if(JsonSub.has("id"))
				{
					mDetailJsonInfo.mtrId = JsonSub.getString("id");
				}
							
				if(JsonSub.has("goods"))
				{
					mDetailJsonInfo.mstrGoods = JsonSub.getString("goods");
				}
				if(JsonSub.has("gpics"))
				{
					mDetailJsonInfo.mstrGpics = JsonSub.getString("gpics");
				}
				if(JsonSub.has("gpic"))
				{
					mDetailJsonInfo.mstrGpic = JsonSub.getString("gpic");
				}
				if(JsonSub.has("score"))
				{
					mDetailJsonInfo.mstrScore = JsonSub.getString("score");
				}
				if(JsonSub.has("price"))
				{
					mDetailJsonInfo.mstrPrice = JsonSub.getString("price");
				}
				if(JsonSub.has("remarks"))
				{
					mDetailJsonInfo.mstrRemarks = JsonSub.getString("remarks");
				}
				if(JsonSub.has("tips"))
				{
					mDetailJsonInfo.mstrTips = JsonSub.getString("tips");
				}
				if(JsonSub.has("enddate"))
				{
					mDetailJsonInfo.mstrEnddate = JsonSub.getString("enddate");
				}
				if(JsonSub.has("status"))
				{
					mDetailJsonInfo.mstrStatus = JsonSub.getString("status");
				}
				if(JsonSub.has("gcount"))
				{
					mDetailJsonInfo.mstrGcount = JsonSub.getString("gcount");
				}
				if(JsonSub.has("scount"))
				{
					mDetailJsonInfo.mstrScount = JsonSub.getString("scount");
				}
			}		
			bResult = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bResult; 
	}
	
	public static String Request(Context context,String strId) {
		String strGetYanzhUrl = "jfshop/detailjson";
		// The id is inserted as given, without URL encoding.
		String strRequestData = String.format("id=%s", strId);
		return HttpUtil.doGet(context, "http://community.example/public/" + strGetYanzhUrl, strRequestData);
	}	
}
