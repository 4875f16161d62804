/*
 * Pages through the users that share a codew value. Request asks for page miCurrPage with
 * PAGE_SIZE rows per page, DecodeJson appends the returned users to mUserList and records the
 * server's total in miCount, and IsEnd judges from the list size whether another page is expected.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListAllNode {
	
	static final int PAGE_SIZE = 15;
	
	public int miCount = 0;
	
	public List<UserListNode> mUserList = new ArrayList<UserListNode>();
	
	public class UserListNode{
		public String strId;
		public String strNickname;
		public String strHeadpic;
		public String strLat;
		public String strLon;
		public String strSex;
		public String strMn;
	}
	
	public static String USERBYCCODEeJSON ="index/userbyccodejson";
	
	/**
	 * Compares the whole accumulated list with PAGE_SIZE: exactly 15 entries gives false, 7
	 * entries gives true.
	 */
	public boolean IsEnd(){		
		return mUserList.size() == PAGE_SIZE ? false : true;
	}
	
	public boolean DecodeJson(String Data)
	{
		try {
			JSONObject Rootjson = new JSONObject(Data);
			int iErrorCode= Rootjson.getInt("errorCode");
			
			if(Rootjson.has("count"))
			{
				// Read before the error check, so miCount is updated even when errorCode is
				// non-zero.
				miCount = Rootjson.getInt("count");
			}
			
			if(iErrorCode!=0)
			{
				return false;
			}
			
			if(Rootjson.has("user"))
			{
				// Users are appended and the list is never cleared here, so reusing an instance
				// keeps the users of earlier pages.
				JSONArray mArray = Rootjson.getJSONArray("user");
				int miLen = mArray.length();
				for(int i = 0;i<miLen;i++)
				{
					JSONObject json = mArray.getJSONObject(i);
					
					UserListNode node = new UserListNode();
					
					if(json.has("id"))
					{
						node.strId = json.getString("id");
					}
					
					if(json.has("nickname"))
					{
						node.strNickname = json.getString("nickname");
					}
					
					if(json.has("headpic"))
					{
						node.strHeadpic = json.getString("headpic");
					}
					
					if(json.has("lat"))
					{
						node.strLat = json.getString("lat");
					}
					if(json.has("lon"))
					{
						node.strLon = json.getString("lon");
					}
					if(json.has("sex"))
					{
						node.strSex = json.getString("sex");
					}
					if(json.has("mn"))
					{
						node.strMn = json.getString("mn");
					}
					
					mUserList.add(node);
				}
			}
			
		} catch (JSONException e) {
			// JSON errors are printed and the method still returns true.
			e.printStackTrace();
		}
		return true;
	}
	
	public static String Request(Context context,String mstrCodew,int miCurrPage) {
		
		// For example codew "abc" and page 2 give codew=abc&currPage=2&pageSize=15.
		String mstrRequest = String.format(
			     "codew=%s&currPage=%d&pageSize=%s",mstrCodew,miCurrPage,PAGE_SIZE);

		return HttpUtil.doGet(context,"http://community.example/public/" + USERBYCCODEeJSON,mstrRequest);
	}
	

}
