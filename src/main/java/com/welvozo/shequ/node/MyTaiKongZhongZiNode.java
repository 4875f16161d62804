/*
 * Pages through one user's said posts near a location. Request asks for page iRequestPage with
 * PAGE_SIZE items. DecodeJson turns the returned "said" array into MyTaiKongZhongZi entries, and
 * IsEnd reports whether that page was the last. IsEnd reads the list DecodeJson filled, so it only
 * reflects the most recent decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTaiKongZhongZiNode implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * A non-static inner class, so each entry holds a reference to its enclosing node and is
	 * created through it, as DecodeJson does. Serializing an entry therefore also writes that
	 * node.
	 */
	public class MyTaiKongZhongZi implements Serializable{

		private static final long serialVersionUID = 1L;
		public MyTaiKongZhongZi() {
			super();
		}

		public String strId = "";    	//说说id 	
		public String strUid = "";	//uid 	
		public String strLongitude = "";	//经度 	
		public String strLatitude = "";	//纬度	
		public String strPic = "";	//小图	
		public String strPicbig = "";	//大图	
		public String strZan = "";	//赞	
		public String strCate = ""; //发布时间	
		public String strStatus = "";//状态 	
		public String strCodew = "";	//签名	
		public String strSex = "";	//性别	
		public String strNickName = "";	//昵称	
		public String strHeadpic = "";	//头像	
		public String strName = "";	//姓名	
		public String strComment = "";	//评论数	
		/**
		 * Starts as null, unlike the other fields, but every decoded entry sets it from "content".
		 * DecodeJson never fills strStatus, strCodew or strDistance, so they stay empty.
		 */
		public String strCotent;//内容
		public String strDistance = "";//距离
	}

	public List<MyTaiKongZhongZi> mMyTaiKongZhongZis = new LinkedList<MyTaiKongZhongZi>();

	/**
	 * Sent as pageSize by Request and compared by IsEnd, so both use the same count.
	 */
	private static final int PAGE_SIZE = 15;
	
	/**
	 * A page shorter than PAGE_SIZE means no more data. 15 entries gives false; 14 or 0 gives
	 * true.
	 */
	public boolean IsEnd()
	{
		return mMyTaiKongZhongZis.size() != PAGE_SIZE;		
	}
	
	public boolean DecodeJson(String strData){

		boolean bRet = true;

		JSONObject JsonRoot;
		try {
			JsonRoot = new JSONObject(strData);

			int iRet = JsonRoot.getInt("errorCode");

			if (iRet == 0)
			{
				// Every key read below is mandatory. One missing key throws and the method returns
				// false, with the list already cleared and partly refilled.
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");

				int iCount = MshaiyArray.length();
				mMyTaiKongZhongZis.clear();
				for (int i=0;i<iCount;i++)
				{
					JSONObject shai = MshaiyArray.getJSONObject(i);
					MyTaiKongZhongZi MyTaiKongZhongZiInfo = new MyTaiKongZhongZi();
					MyTaiKongZhongZiInfo.strId = shai.getString("id");
					MyTaiKongZhongZiInfo.strUid = shai.getString("uid");
					MyTaiKongZhongZiInfo.strZan = shai.getString("zan");
					MyTaiKongZhongZiInfo.strCotent = shai.getString("content");
					MyTaiKongZhongZiInfo.strLatitude = shai.getString("latitude");
					MyTaiKongZhongZiInfo.strLongitude = shai.getString("longitude");
					MyTaiKongZhongZiInfo.strPic = shai.getString("pic");
					MyTaiKongZhongZiInfo.strPicbig = shai.getString("picbig");
					// The value of "cdate" goes into strCate.
					MyTaiKongZhongZiInfo.strCate = shai.getString("cdate");

					MyTaiKongZhongZiInfo.strSex = shai.getString("sex");
					MyTaiKongZhongZiInfo.strNickName = shai.getString("nickname");
					MyTaiKongZhongZiInfo.strHeadpic = shai.getString("headpic");
					MyTaiKongZhongZiInfo.strName = shai.getString("name");
					MyTaiKongZhongZiInfo.strComment = shai.getString("comment");
					mMyTaiKongZhongZis.add(MyTaiKongZhongZiInfo);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}

		return bRet;


	}	
// currPage	页码	int
// pageSize	每页数量	int
// longitude	经度	
// latitude  纬度	
// userid	用户id	
	public static String Request(Context context, int iRequestPage, String strLongitude, String strLatitude, String strSuid)
	{
		// %s prints the ints as plain digits, so page 2 gives "currPage=2&pageSize=15&...".
		String strRequest = String.format("currPage=%s&pageSize=%s&longitude=%s&latitude=%s&userid=%s",  iRequestPage, PAGE_SIZE, strLongitude, strLatitude, strSuid);
		String strJson = HttpUtil.doGet(context, TKZZ_URL, strRequest);
		return strJson;
	}	
	
	private static final String TKZZ_URL = "http://api.example/public/said/tuserallsaidjson";
}
