/*
 * Fetches a single featured-service record and copies its fields into mTSFNode. Request appends
 * SPESERVICES to the base path with an empty query. DecodJson fills the node that the constructor
 * created.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class WoJiaTeSeServerNode {
	public class TeSeFuWuNode {
		public String strId;
		public String strPic;
		public String strTtype;
		public String mstrUrl;
		public String mstrPtitle;
		/**
		 * Empty-string defaults mean a freshly built node never yields null fields.
		 */
		public TeSeFuWuNode() {
			strId = "";
			strPic = "";
			strTtype = "";
			mstrUrl = "";
			mstrPtitle = "";
		}
	}
	/**
	 * Reused across decodes, so keys absent from a later reply keep earlier values.
	 */
	public TeSeFuWuNode mTSFNode;
	public WoJiaTeSeServerNode() {
		mTSFNode = new TeSeFuWuNode();
	}
	
	/**
	 * This is public, static and not final, so reassigning it redirects every later Request.
	 */
	public static String SPESERVICES = "speservices/speservicesjson";
	/** 
	 * 解析我家特色服务数据数据
	 * @param strData 
	 * @return 
	 * */ 
	public boolean DecodJson(String strData)
	{
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			if(iErrorCode==0)
			{
				if(RootJson.has("speservices"))
				{
					JSONObject json = RootJson.getJSONObject("speservices");
					if(json.has("id"))
					{
						mTSFNode.strId = json.getString("id");
					}
					if(json.has("pic"))
					{
						mTSFNode.strPic = json.getString("pic");
					}
					if(json.has("ttype"))
					{
						mTSFNode.strTtype = json.getString("ttype");
					}
					if(json.has("url"))
					{
						mTSFNode.mstrUrl = json.getString("url");
					}
					if(json.has("ptitle"))
					{
						mTSFNode.mstrPtitle = json.getString("ptitle");
					}
				}
			}
			else
			{
				return false;
			}
		} catch (Exception e) {
			// Exceptions are printed and true is still returned. mTSFNode may then hold defaults,
			// earlier values, or a mix with the fields read before the failure. Only a nonzero
			// errorCode returns false.
			e.printStackTrace();
		}
		
		return true;
	}
	
	/** 
	 * 获取我家特色服务数据
	 * @param context
	 * @return 
	 * */ 
	public static String Request(Context context)
	{
		String strReqeust = "";
		 String strResult = HttpUtil.doGet(context, "http://community.example/public/"
		 + SPESERVICES,
					strReqeust);
		 return strResult;
	}
}
