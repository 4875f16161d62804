/*
 * Fetches one page of posts and stores them as TkzzZuiXinFaBu entries. RequestZuiJinFaBu sends
 * only the page number and PAGE_SIZE, and DecodeJson replaces mTkzzZuiXinFaBu with the reply's
 * "said" array. IsEnd checks that page's size to tell whether another request can return more. The
 * node and its entry type are both Serializable, so a parsed page can be serialized as a whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TkzzZuiXinFaBuNode implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public static final int PAGE_SIZE = 15;
	public List<TkzzZuiXinFaBu> mTkzzZuiXinFaBu = new LinkedList<TkzzZuiXinFaBu>();
	/**
	 * This is a non-static inner class, so serializing an entry drags its enclosing node along
	 * through the outer reference. This succeeds only because the node itself is Serializable.
	 */
	public class TkzzZuiXinFaBu implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String strID = ""; 
		public String strStatus = ""; 
		public String strCheck = ""; 
		public String strType = ""; 
		public String strUid = ""; 
		public String strComcount = ""; 
		public String strContent = ""; 
		public String strZan = ""; 
		public String strPic = ""; 
		public String strPicbig = ""; 
		public String strCdate = ""; 
		public String strLongitude = ""; 
		public String strLatitude = ""; 
		public String strNickname = ""; 
		public String strHeadpic = ""; 
		public String strName = ""; 
		public String strCodew = ""; 
		public String strSex = "";
	}
	
	/**
	 * A full page (15 entries) returns false so the caller asks for the next page. Any other
	 * count, including 0, returns true.
	 */
	public boolean IsEnd()
	{
		if(mTkzzZuiXinFaBu.size()!=PAGE_SIZE)
		{
			return true;
		}
		return false;
	}
	public boolean DecodeJson(String strData) {
		try 
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			// A nonzero errorCode skips the array entirely: the old list stays and true is
			// returned. So a true result alone does not mean the list was refreshed.
			if(0 == iRet)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");
				int iArrCount = MshaiyArray.length();
				int iLen = MshaiyArray.length();
				mTkzzZuiXinFaBu.clear();
				for(int i=0;i<iLen;i++)
				{
					JSONObject shai = MshaiyArray.getJSONObject(i);
					TkzzZuiXinFaBu node = new TkzzZuiXinFaBu();
					// All fifteen keys are required. If one is missing, getString throws, false is
					// returned, and the list, already cleared, holds only the elements parsed
					// before the failing one.
					node.strID = shai.getString("id");
					node.strUid = shai.getString("uid");
					node.strContent = shai.getString("content");
					node.strComcount = shai.getString("comment");
					node.strZan = shai.getString("zan");
					node.strPic = shai.getString("pic");
					node.strPicbig = shai.getString("picbig");
					node.strCdate = shai.getString("cdate");
					node.strLatitude = shai.getString("latitude");
					node.strLongitude = shai.getString("longitude");
					node.strNickname = shai.getString("nickname");
					node.strHeadpic = shai.getString("headpic");
					node.strName = shai.getString("name");
					node.strCodew = shai.getString("codew");
					node.strSex = shai.getString("sex");
					mTkzzZuiXinFaBu.add(node);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String RequestZuiJinFaBu(Context context, int iRequestPage,String strLongitude,String strLatitude,String strOrder) 
	{
		String SHANGCHENG_URL = "said/gettsaidbydatejson";
		// Only paging is sent; the location and order arguments are not used by the format
		String strRequest = String.format("currPage=%d&pageSize=%d", iRequestPage,PAGE_SIZE,strLongitude,strLatitude,strOrder);
		return HttpUtil.doGet(context,"http://api.example/public/"+ SHANGCHENG_URL,
				strRequest);
	}
}
