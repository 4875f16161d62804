/*
 * Fetches a list from the "adverindex/adverindexthreejson" path and parses each element of the
 * "adverindex" array into a WojiaJhsXyPlyNode. Request sends an empty query string and returns the
 * raw reply. DecodeJson checks errorCode and then appends one node per array element to
 * mWoJiaJhsXyList, in array order.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WojiaJhsXyNode {
	
	public List<WojiaJhsXyPlyNode> mWoJiaJhsXyList = new ArrayList<WojiaJhsXyPlyNode>();

	public static String ADVERINDEX = "adverindex/adverindexthreejson";
	
	public  boolean DecodeJson(String strData)
	{
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode != 0) {
				return false;
			}
			// Entries are appended to whatever the list already holds. For example, decoding two
			// replies of 3 items each on one instance leaves 6 entries.
			if (RootJson.has("adverindex"))
			{
				JSONArray arrylsit = RootJson.getJSONArray("adverindex");
				for (int i = 0; i < arrylsit.length(); i++) {
					JSONObject json = arrylsit.getJSONObject(i);
					WojiaJhsXyPlyNode node = new WojiaJhsXyPlyNode();
					// Every key is optional and an absent key leaves the field null. A present
					// non-string value is converted by getString, so a numeric id 7 is stored as
					// "7".
					if (json.has("id"))
					{
						node.strId = json.getString("id");
					}
					if (json.has("pic"))
					{
						node.strPic = json.getString("pic");
					}
					if (json.has("url"))
					{
						node.strUrl = json.getString("url");
					}
					if (json.has("ttype"))
					{
						node.strTtype = json.getString("ttype");
					}
					if (json.has("tid"))
					{
						node.strTid = json.getString("tid");
					}
					if (json.has("ptitle"))
					{
						node.strPtitle = json.getString("ptitle");
					}
					if (json.has("info"))
					{
						node.strInfo = json.getString("info");
					}
					if (json.has("shareurl"))
					{
						node.strShareurl = json.getString("shareurl");
					}
				
					mWoJiaJhsXyList.add(node);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	
	public static String Request(Context context)
	{
		String strRequest = "";
		strRequest = HttpUtil.doGet(context, "http://api.example/public/" + ADVERINDEX, strRequest);
		return strRequest;
	}
	
	/**
	 * One public String per key read in DecodeJson; each starts null.
	 */
	public class WojiaJhsXyPlyNode
	{
		public String strId;
		public String strPic;
		public String strUrl;
		public String strTtype;
		public String strTid;
		public String strPtitle;
		public String strInfo;
		public String strShareurl;
		
	}
	
}
