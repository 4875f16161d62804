/*
 * Fetches the neighbourhood posts list and parses each element of the "said" array into a SaidNode
 * in mSaidList. Request appends SaidJsonSaid to the base path and sends an empty query. DecodeJson
 * rebuilds the list from the reply, and callers read mSaidList after it returns.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoJiaLinLINode {
	public class SaidNode {
		public String strId;
		public String strUid;
		public String strContent;
		/**
		 * Filled from the "comment" key, not a "comcount" key.
		 */
		public String strComcount;
		public String strZan;
		public String strPic;
		public String strPicbig;
		public String strCdate;
		public String strLongitude;
		public String strLatitude;
		public String strStatus;
		public String strCheck;
		public String strCodew;
		public String strSex;
		public String strNickname;
		public String strHeadpic;
		public String strName;
		public String strMn;
	}

	public List<SaidNode> mSaidList = new ArrayList<SaidNode>();

	/**
	 * This is public, static and not final. Reassigning it changes the endpoint for every later
	 * Request from any instance.
	 */
	public static String SaidJsonSaid = "said/firstjson";

	/** 
	 * 解析我家邻里内容数据
	 * @param strData 
	 * @return 
	 * */ 
	public boolean DecodeJson(String strData) {
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0) {
				// The list is cleared only when errorCode is 0. A nonzero code returns false and
				// keeps the old list.
				mSaidList.clear();
				if (RootJson.has("said")) {
					JSONArray Arrylist = RootJson.getJSONArray("said");
					for (int i = 0; i < Arrylist.length(); i++) {
						SaidNode node = new SaidNode();
						JSONObject json = Arrylist.getJSONObject(i);
						if (json.has("id")) {
							node.strId = json.getString("id");
						}
						if (json.has("uid")) {
							node.strUid = json.getString("uid");
						}
						if (json.has("content")) {
							node.strContent = json.getString("content");
						}
						if (json.has("comment")) {
							node.strComcount = json.getString("comment");
						}
						if (json.has("zan")) {
							node.strZan = json.getString("zan");
						}
						if (json.has("pic")) {
							node.strPic = json.getString("pic");
						}
						if (json.has("picbig")) {
							node.strPicbig = json.getString("picbig");
						}
						if (json.has("cdate")) {
							node.strCdate = json.getString("cdate");
						}
						if (json.has("longitude")) {
							node.strLongitude = json.getString("longitude");
						}
						if (json.has("latitude")) {
							node.strLatitude = json.getString("latitude");
						}
						if (json.has("status")) {
							node.strStatus = json.getString("status");
						}
						if (json.has("check")) {
							node.strCheck = json.getString("check");
						}
						if (json.has("codew")) {
							node.strCodew = json.getString("codew");
						}
						if (json.has("sex")) {
							node.strSex = json.getString("sex");
						}
						if (json.has("nickname")) {
							node.strNickname = json.getString("nickname");
						}
						if (json.has("headpic")) {
							node.strHeadpic = json.getString("headpic");
						}
						if (json.has("name")) {
							node.strName = json.getString("name");
						}
						if (json.has("mn")) {
							node.strMn = json.getString("mn");
						}
						mSaidList.add(node);
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			// Exceptions are printed and execution falls through to return true. Only a nonzero
			// errorCode yields false. For example, if element 2 throws, the method returns true
			// with entries 0 and 1 in the list. If "errorCode" is missing, it returns true with
			// the old list untouched.
			e.printStackTrace();
		}
		return true;
	}

	/** 
	 * 获取我家邻里内容数据
	 * @param context
	 * @return 
	 * */ 
	public static String Request(Context context) {
		// The endpoint takes no parameters, so the query is empty.
		String strReqeust = "";
		String strResult = HttpUtil.doGet(context, "http://community.example/public/"
				+ SaidJsonSaid, strReqeust);
		return strResult;
	}

}
