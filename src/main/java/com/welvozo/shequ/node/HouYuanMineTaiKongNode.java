/*
 * Fetches and parses one page of a user's posts, each carrying author details, location, like and
 * comment counts. Request builds the GET query for a page number and user id, using a fixed page
 * size of 15. The caller passes the response to DecodeJson, which records errorCode in iRet. Only
 * when errorCode is 0 does DecodeJson replace the list with one HouYuanMineTaiKongInfo per element
 * of the said array. IsEnd compares the resulting list size with the page size to decide whether
 * paging should stop.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineTaiKongNode {
	public static final String SHANGCHENG_URL = "said/tuserallsaidjson";
	// 分页大小
	private static final int PAGE_SIZE = 15;
	public int iRet;
	
	public List<HouYuanMineTaiKongInfo> mHouYuanMineTaiKongInfoList;
	
	public HouYuanMineTaiKongNode() {
		mHouYuanMineTaiKongInfoList = new LinkedList<HouYuanMineTaiKongInfo>();
	}
	/**
	 * A page of exactly 15 items means more may follow; any other count, including an empty list
	 * before the first decode, returns true.
	 */
	public boolean IsEnd() {
		if (mHouYuanMineTaiKongInfoList.size() != PAGE_SIZE) {
			return true;
 		}
		return false;
	}
	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			this.iRet = JsonRoot.getInt("errorCode");	
			// A non-zero errorCode skips the array entirely, so the list from the previous call is
			// kept.
			if (this.iRet == 0) {
				JSONArray mineTaiKongArray = JsonRoot.getJSONArray("said");
				int iLen = mineTaiKongArray.length();
				mHouYuanMineTaiKongInfoList.clear();
				for (int i = 0; i < iLen; ++i) {
					JSONObject mineTaiKong = mineTaiKongArray.getJSONObject(i);
					HouYuanMineTaiKongInfo node = new HouYuanMineTaiKongInfo();
					// Each field is copied only when its key exists; otherwise the field keeps its
					// initializer.
					if (mineTaiKong.has("id"))
						node.mstrId = mineTaiKong.getString("id");
					
					if (mineTaiKong.has("uid"))
						node.mstrUid = mineTaiKong.getString("uid");

					if (mineTaiKong.has("zan"))
						node.mstrZan = mineTaiKong.getString("zan");

					if (mineTaiKong.has("content"))
						node.mstrCotent = mineTaiKong.getString("content");
					
					if (mineTaiKong.has("latitude"))
						node.mstrLatitude = mineTaiKong.getString("latitude");
						
					if (mineTaiKong.has("longitude"))
						node.mstrLongitude = mineTaiKong.getString("longitude");
					
					if (mineTaiKong.has("picbig"))
						node.mstrPicbig = mineTaiKong.getString("picbig");

					// The cdate value is stored in mstrCate.
					if (mineTaiKong.has("cdate"))
						node.mstrCate = mineTaiKong.getString("cdate");
					
					if (mineTaiKong.has("sex"))
						node.mstrSex = mineTaiKong.getString("sex");
					
					if (mineTaiKong.has("nickname"))
						node.mstrNickName = mineTaiKong.getString("nickname");
					
					if (mineTaiKong.has("headpic"))
						node.mstrHeadpic = mineTaiKong.getString("headpic");
					
					if (mineTaiKong.has("name"))
						node.mstrName = mineTaiKong.getString("name");
					
					if (mineTaiKong.has("distance"))
						node.mstrDistance = mineTaiKong.getString("distance");
					
					if (mineTaiKong.has("comment"))
						node.mstrComment  = mineTaiKong.getString("comment");
					
					if (mineTaiKong.has("pic"))
						node.mstrPic = mineTaiKong.getString("pic");

					mHouYuanMineTaiKongInfoList.add(node);
				}
			}
		} catch (Exception e) {
			// Any JSON error, such as a missing errorCode or said key, returns false; items
			// already added before a bad element remain.
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, int iRequestPage , String strUserid ) {
		// The ints are formatted as decimal text. Page 3 for user 42 gives
		// currPage=3&pageSize=15&longitude=&latitude=&userid=42, with both coordinates sent empty.
		String strRequestData = String.format("currPage=%s&pageSize=%s&longitude=%s&latitude=%s&userid=%s", iRequestPage, PAGE_SIZE, "", "", strUserid);
		return HttpUtil.doGet(context, "http://community.example/public/" + SHANGCHENG_URL, strRequestData);
	}

	public class HouYuanMineTaiKongInfo {
		public String mstrId = "";
		public String mstrUid = "";
		public String mstrLongitude = ""; //经度
		public String mstrLatitude = ""; //纬度
		/**
		 * Unlike its neighbours this field has no initializer, so it stays null when the response
		 * has no content key.
		 */
		public String mstrCotent;
		public String mstrPic = ""; // 小图路径
		public String mstrPicbig = ""; //大图路径
		public String mstrZan = "";
		public String mstrCate = "";
		public String mstrStatus = "";
		public String mstrCodew = "";
		public String mstrSex = "";
		public String mstrNickName = "";
		public String mstrHeadpic = "";
		public String mstrName = "";
		public String mstrComment = "";
		//离用户的距离
		public String mstrDistance = "";
	}
}
