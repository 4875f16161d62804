/*
 * Fetches and parses one page of posts for a given user. Request builds the GET query for a page
 * number and user id, using a fixed page size of 15. The caller gives the response string to
 * DecodeJson, which stores errorCode in iRet. Only when errorCode is 0 does DecodeJson clear the
 * list and add one HouYuanMineTieInfo per element of the said array. IsEnd afterwards reports the
 * last page whenever that list does not hold exactly 15 items.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineTieNode {
	public static final String SHANGCHENG_URL ="said/hissaidpagejson";
	// 分页大小
	private static final int PAGE_SIZE = 15;
	
	public int iRet;
	
	public List<HouYuanMineTieInfo> mHouYuanMineTieInfoList;
	
	public HouYuanMineTieNode() {
		mHouYuanMineTieInfoList = new LinkedList<HouYuanMineTieInfo>();
	}
	
	/**
	 * For example, 15 items returns false and 9 returns true; an undecoded node has an empty list
	 * and also returns true.
	 */
	public boolean IsEnd() {
		if (mHouYuanMineTieInfoList.size() != PAGE_SIZE) {
			return true;
 		}
		return false;
	}
	
	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			this.iRet = JsonRoot.getInt("errorCode");	
			// The list is cleared only on errorCode 0, so a failed request leaves the earlier page
			// visible to callers.
			if (this.iRet == 0) {
				JSONArray mineTieZiArray = JsonRoot.getJSONArray("said");
				int iLen = mineTieZiArray.length();
				mHouYuanMineTieInfoList.clear();
				for (int i = 0; i < iLen; ++i) {
					JSONObject mineTie = mineTieZiArray.getJSONObject(i);
					HouYuanMineTieInfo node = new HouYuanMineTieInfo();
					// Missing keys leave the field at its empty-string default.
					if (mineTie.has("id"))
						node.strId = mineTie.getString("id");
					if (mineTie.has("uid"))
						node.strUid = mineTie.getString("uid");
					if (mineTie.has("content"))
						node.strContent = mineTie.getString("content");
					if (mineTie.has("comment"))
						node.strComment = mineTie.getString("comment");
					if (mineTie.has("zan"))
						node.strZan = mineTie.getString("zan");
					if (mineTie.has("pic"))
						node.strPic = mineTie.getString("pic");
					if (mineTie.has("picbig"))
						node.strPicbig = mineTie.getString("picbig");
					if (mineTie.has("cdate"))
						node.strCdate = mineTie.getString("cdate");
					
					if (mineTie.has("longitude"))
						node.strLongitude = mineTie.getString("longitude");
					if (mineTie.has("latitude"))
						node.strLatitude = mineTie.getString("latitude");
					
					if (mineTie.has("status"))
						node.strStatus = mineTie.getString("status");
					if (mineTie.has("check"))
						node.strCheck = mineTie.getString("check");
					if (mineTie.has("codew"))
						node.strCodew = mineTie.getString("codew");

					if (mineTie.has("sex"))
						node.strSex = mineTie.getString("sex");
					
					if (mineTie.has("nickname"))
						node.strNickname = mineTie.getString("nickname");
					
					if (mineTie.has("headpic"))
						node.strHeadpic = mineTie.getString("headpic");
					
					if (mineTie.has("name"))
						node.strName = mineTie.getString("name");
					
					mHouYuanMineTieInfoList.add(node);
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a missing errorCode or said key returns false; a failure partway
			// through the array leaves the earlier items in the list.
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, int iRequestPage , String strUserid ) {
		// Page 2 for user 42 gives currPage=2&pageSize=15&userid=42.
		String strRequestData = String.format("currPage=%s&pageSize=%d&userid=%s", iRequestPage, PAGE_SIZE, strUserid);
		return HttpUtil.doGet(context, "http://community.example/public/" + SHANGCHENG_URL, strRequestData);
	}

	public class HouYuanMineTieInfo {
		public String strId="";
  		public String strUid="";
		public String strContent="";
		public String strComment="";
		public String strZan="";
		public String strPic="";
		public String strPicbig="";
		public String strCdate="";
		public String strLongitude="";
		public String strLatitude="";
		public String strStatus="";
		public String strCheck="";
		public String strCodew="";
		public String strSex="";
		public String strNickname="";
		public String strHeadpic="";
		public String strName="";
		public String strDistance = "";
		
	}
}
