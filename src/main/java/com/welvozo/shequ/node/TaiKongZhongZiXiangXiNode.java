/*
 * Pages through the comments of one thread, chosen by sid, and keeps the latest page in
 * mTaiKongZhongZiXiangXis. Request asks for PAGE_SIZE comments of a page. DecodeJson replaces the
 * list with the saidcom array when errorCode is 0. IsEnd compares the list size with PAGE_SIZE to
 * spot the last page, so DecodeJson must run before IsEnd.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaiKongZhongZiXiangXiNode implements Serializable {
	private static final int PAGE_SIZE = 15;
	private static final long serialVersionUID = 1L;
	
	public class TaiKongZhongZiXiangXi implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String strId = "";
		public String strUid = "";
		public String strSid = "";
		/**
		 * Holds the reply's content key, and unlike the other fields it has no default, so it
		 * stays null until decoded.
		 */
		public String strCotent;
		public String strLongitude = "";
		public String strLatitude = "";
		public String strPic = "";
		public String strPicbig = "";
		/**
		 * Holds the reply's cdate key.
		 */
		public String strCate = "";
		public String strStatus = "";
		public String strCodew = "";
		public String strSex = "";
		public String strNickName = "";
		public String strHeadpic = "";
		public String strName = "";
		public String strTouid = "";
		public String strToname = "";
		public String strUsernickname = "";
		public String strWname = "";
		public String strWtoname = "";
	}
	
	
	public List<TaiKongZhongZiXiangXi> mTaiKongZhongZiXiangXis = new LinkedList<TaiKongZhongZiXiangXi>();
	
	/**
	 * Any size other than 15 means the last page, for example 0 or 9 comments give true.
	 */
	public boolean IsEnd()
	{
		return mTaiKongZhongZiXiangXis.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			// For a nonzero errorCode the list is not cleared and the method returns true, so the
			// previous page stays in place.
			int iRet = JsonRoot.getInt("errorCode");
			if (iRet == 0)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("saidcom");
				MshaiyArray.length();
				int iLen = MshaiyArray.length();
			    mTaiKongZhongZiXiangXis.clear();
			    for(int i=0;i<iLen;i++)
			    {
			    	JSONObject shai = MshaiyArray.getJSONObject(i);	
			    	TaiKongZhongZiXiangXi node = new TaiKongZhongZiXiangXi();
				
			    	node.strId = shai.getString("id");
		    		node.strUid = shai.getString("uid");
		    		node.strSid = shai.getString("sid");
		    		node.strCotent = shai.getString("content");
		    		
		    		node.strLatitude = shai.getString("latitude");
		    		node.strLongitude = shai.getString("longitude");
		    		node.strPic = shai.getString("pic");
		    		node.strPicbig = shai.getString("picbig");
		    		
		    		node.strCate = shai.getString("cdate");
		    		// status is the only optional key, and a comment without it keeps the empty
		    		// string default.
		    		if(shai.has("status")){
		    			node.strStatus = shai.getString("status");
		    		}
		    		// Every other key is required, and a missing one throws, returning false with
		    		// the comments read before it still in the list.
		    		node.strCodew = shai.getString("codew");
		    		node.strSex = shai.getString("sex");
		    		
		    		node.strNickName = shai.getString("nickname");
		    		node.strHeadpic = shai.getString("headpic");
		    		node.strName = shai.getString("name");
		    		node.strSex = shai.getString("sex");
		    		
		    		node.strTouid = shai.getString("touid");
		    		node.strToname = shai.getString("toname");
		    		node.strUsernickname = shai.getString("usernickname");
		    		node.strWname = shai.getString("wname");
		    		node.strWtoname = shai.getString("wtoname");
					mTaiKongZhongZiXiangXis.add(node);
				}
			}
		}
		catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();	
		}
		return bRet;
	}
	
	public static String Request(Context context,String strSid,int iRequestPage)
	{
		// The ints are formatted with %s, which prints them as plain decimals, e.g. sid 9, page 1
		// gives "sid=9&dataSize=15&currPage=1".
		String strRequest = String.format("sid=%s&dataSize=%s&currPage=%s", strSid,PAGE_SIZE,iRequestPage);
		return HttpUtil.doGet(context, 
				"http://community.example/public/saidcom/tcommentjson",
				strRequest);
	}
}
