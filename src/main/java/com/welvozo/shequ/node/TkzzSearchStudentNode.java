/*
 * Searches users by tname. RequestSearch URL-encodes the name into a GET query, and DecodeJson
 * reads the reply's "user" array into mTkzzSerchStudentInfo, one entry per element, replacing
 * earlier results. No page number is sent, so all returned elements go into one list.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TkzzSearchStudentNode {
	
	public List<TkzzSerchStudentInfo> mTkzzSerchStudentInfo = new LinkedList<TkzzSerchStudentInfo>();
	public class TkzzSerchStudentInfo {
		
		public String strID = ""; 
		public String strTname = ""; 
		public String strName = ""; 
		public String strHeadpic = ""; 
		public String strSex = ""; 
		
	}
	
	
	
	/**
	 * In each element, id, tname, name, headpic and sex are each optional, and an absent key
	 * leaves that field as the empty string. Returns false if the text is not JSON or lacks
	 * errorCode. With a nonzero errorCode nothing is cleared and true is returned.
	 */
	public boolean DecodeJson(String strData) {
		try 
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			if(0 == iRet)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("user");
				int iArrCount = MshaiyArray.length();
				int iLen = MshaiyArray.length();
				mTkzzSerchStudentInfo.clear();
				for(int i=0;i<iLen;i++)
				{
					JSONObject shai = MshaiyArray.getJSONObject(i);
					TkzzSerchStudentInfo node = new TkzzSerchStudentInfo();
					if(shai.has("id"))
					node.strID = shai.getString("id");
					if(shai.has("tname"))
					node.strTname = shai.getString("tname");
					if(shai.has("name"))
					node.strName = shai.getString("name");
					if(shai.has("headpic"))
					node.strHeadpic = shai.getString("headpic");
					if(shai.has("sex"))
					node.strSex = shai.getString("sex");
					mTkzzSerchStudentInfo.add(node);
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
	
	public static String RequestSearch(Context context, String strTname) 
	{
		String SHANGCHENG_URL = "user/getuserbytnamejson";
		// Uri.encode percent-escapes the name, so spaces, & or non-ASCII text cannot split or
		// corrupt the query string.
		String strRequest = String.format("tname=%s", Uri.encode(strTname));
		return HttpUtil.doGet(context,"http://api.example/public/"+ SHANGCHENG_URL,
				strRequest);
	}
}
