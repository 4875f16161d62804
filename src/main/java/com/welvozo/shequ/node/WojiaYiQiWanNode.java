/*
 * Fetches a list from the "adver/indexadver" path and parses the "adver" array into PlayNode
 * records held in mPlayList. Request returns the raw reply text. DecodeJson checks errorCode and
 * then clears and refills the list, reading up to fourteen optional string keys for each element.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WojiaYiQiWanNode {
	
	public static String PLAYJSON_URL = "adver/indexadver";
	
	public List<PlayNode> mPlayList = new ArrayList<PlayNode>();
	
	public boolean DecodeJson(String strData)
	{
		PlayNode node;
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			// The list is cleared only after a zero errorCode, so an error reply leaves the
			// previous items visible to callers.
			if (iErrorCode != 0) {
				return false;
			}
			mPlayList.clear();
			if (RootJson.has("adver"))
			{
				JSONArray arryList = RootJson.getJSONArray("adver");
				for (int i = 0; i < arryList.length(); i++) {
					JSONObject Json = arryList.getJSONObject(i);
					// A new PlayNode is made on every pass, so list entries never share an
					// instance even though the variable is declared outside the loop.
					node = new PlayNode();
					if (Json.has("id"))
					{
						node.strId = Json.getString("id");
					}
					if (Json.has("pic"))
					{
						node.strPic = Json.getString("pic");
					}
					if (Json.has("url"))
					{
						node.strUrl = Json.getString("url");
					}
					if (Json.has("ttype"))
					{
						node.strTtype = Json.getString("ttype");
					}
					if (Json.has("tid"))
					{
						node.strTid = Json.getString("tid");
					}
					if (Json.has("ptype"))
					{
						node.strPtype = Json.getString("ptype");
					}
					if (Json.has("ptitle"))
					{
						node.strPtitle = Json.getString("ptitle");
					}
					if (Json.has("atype"))
					{
						node.strAtype = Json.getString("atype");
					}
					if (Json.has("ccode"))
					{
						node.strCcode = Json.getString("ccode");
					}
					if (Json.has("cdate"))
					{
						node.strCdate = Json.getString("cdate");
					}
					if (Json.has("enddate"))
					{
						node.strEnddate = Json.getString("enddate");
					}
					if (Json.has("status"))
					{
						node.strStatus = Json.getString("status");
					}
					
					if (Json.has("info"))
					{
						node.strInfo = Json.getString("info");
					}
					if (Json.has("shareurl"))
					{
						node.strShareurl = Json.getString("shareurl");
					}
					// One node is added per array element in array order, so list index i matches
					// element i of the reply.
					mPlayList.add(node);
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
		strRequest = HttpUtil.doGet(context, "http://api.example/public/" + PLAYJSON_URL, strRequest);
		return strRequest;
		
	}
	
	/**
	 * Holder for one array element; each field stays null when its key is absent from the reply.
	 */
	public class PlayNode
	{
		public String strId;
		public String strPic;
		public String strUrl;
		public String strTtype;
		public String strTid;
		public String strPtype;
		public String strPtitle;
		public String strAtype;
		public String strCcode;
		public String strCdate;
		public String strEnddate;
		public String strStatus;
		public String strEntop;
		public String strInfo;
		public String strShareurl;
		
	}
	

}
