/*
 * Fetches one page of posts for a given user near a given position and turns them into
 * MyNeighborSaid entries. Request formats the page, page size, coordinates and both user ids into
 * the query, sends it with HttpUtil.doGet and returns the raw reply. DecodeJson replaces
 * mMyNeighborSaids with the posts from that reply, and IsEnd then says whether a further page may
 * exist. The node and its entries are Serializable, so the parsed list can be serialized as a
 * whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNeighborSaidNode implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Must equal the local PAGE_SIZE in Request, because IsEnd assumes that a full page holds
	 * exactly this many posts.
	 */
	private static final int PAGE_SIZE = 15;
	
	public List<MyNeighborSaid> mMyNeighborSaids = new LinkedList<MyNeighborSaid>();
	
	/**
	 * True whenever the last decode produced some number of posts other than 15. A page of exactly
	 * 15 reports false, so the caller asks for the next page, which may come back empty.
	 */
	public boolean IsEnd()
	{
		return mMyNeighborSaids.size() != PAGE_SIZE;
	}
	
	/**
	 * As an inner class, each entry holds a reference to its enclosing node, which is also
	 * Serializable, so serializing one entry also writes the node and its whole list. The fields
	 * default to "", so missing keys never leave null.
	 */
	public class MyNeighborSaid implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String strID 		= "";
		public String strUid 		= "";
		public String strComcount 	= "";
		public String strContent 	= "";
		public String strZan 		= "";
		public String strPic 		= "";
		public String strPicbig 	= "";
		public String strCdate 		= "";
		public String strLongitude 	= "";
		public String strLatitude   = "";
		public String strBasetype 	= "";
		public String strSubtype 	= "";
		public String strTitle 		= "";
		public String strSdate 		= "";
		public String strEdate 		= "";
		public String strPdate 		= "";
		public String strPlat 		= "";
		public String strPrice 		= "";
		public String strLevel 		= "";
		public String strCodew 		= "";
		public String strSex		= "";
		public String strNickname   = "";
		public String strHeadpic    = "";
		public String strName		= "";
		public String strIszan      = "";
		public String strMyuid 		= "";
		public String strMn			= "";
	}
	
	/**
	 * Returns true only when "errorCode" is 0 and the "said" array parses. A missing code, a
	 * missing or non-array "said" when the code is 0, or a post with a wrong-typed value ends in
	 * false.
	 */
	public boolean DecodeJson(String data)
	{
		boolean result = true;
		
		try
		{
			JSONObject JsonRoot = new JSONObject(data);
			
			int iRet = JsonRoot.getInt("errorCode");
			
			result = (iRet == 0);
			
			if(iRet == 0)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");
			    
				MshaiyArray.length();

				int iLen = MshaiyArray.length();
				
				// The list is cleared only after the array has been found, so a non-zero error
				// code keeps the previous page's posts.
				mMyNeighborSaids.clear();
				
				for(int i = 0; i <  iLen; i++)
				{					
					JSONObject shai = MshaiyArray.getJSONObject(i);      
					
					MyNeighborSaid node = new MyNeighborSaid();                 
								    
					if(shai.has("id"))
					{
						node.strID = shai.getString("id");
					}
					
					if(shai.has("uid"))
					{
						node.strUid = shai.getString("uid");
					}
					
					if(shai.has("content"))
					{
						node.strContent = shai.getString("content");
					}
					
					// The reply's "comment" value is stored as strComcount.
					if(shai.has("comment"))
					{
						node.strComcount = shai.getString("comment");
					}
					
					if(shai.has("zan"))
					{
						node.strZan = shai.getString("zan");
					}
					
					if(shai.has("pic"))
					{
						node.strPic = shai.getString("pic");
					}
					
					if(shai.has("picbig"))
					{
						node.strPicbig = shai.getString("picbig");
					}
					
					if(shai.has("cdate"))
					{
						node.strCdate = shai.getString("cdate");
					}
					
					if(shai.has("latitude"))
					{
						node.strLatitude = shai.getString("latitude");
					}
					
					if(shai.has("longitude"))
					{
						node.strLongitude = shai.getString("longitude");
					}
					
					if(shai.has("basetype"))
					{
						node.strBasetype = shai.getString("basetype");
					}
					
					if(shai.has("title"))
					{
						node.strTitle = shai.getString("title");
					}
					
					if(shai.has("subtype"))
					{
						node.strSubtype = shai.getString("subtype");
					}
					
					if(shai.has("sdate"))
					{
						node.strSdate = shai.getString("sdate");
					}
					
					if(shai.has("edate"))
					{
						node.strEdate = shai.getString("edate");
					}
					
					if(shai.has("pdate"))
					{
						node.strPdate = shai.getString("pdate");
					}
					
					if(shai.has("plat"))
					{
						node.strPlat = shai.getString("plat");
					}
					
					if(shai.has("price"))
					{
						node.strPrice = shai.getString("price");
					}
					
					if(shai.has("level"))
					{
						node.strLevel = shai.getString("level");
					}
					
					
					if(shai.has("codew"))
					{
						node.strCodew = shai.getString("codew");
					}
					
					if(shai.has("sex"))
					{
						node.strSex = shai.getString("sex");
					}
					
					if(shai.has("nickname"))
					{
						node.strNickname = shai.getString("nickname");
					}
					
					if(shai.has("headpic"))
					{
						node.strHeadpic = shai.getString("headpic");
					}
					
					if(shai.has("name"))
					{
						node.strName = shai.getString("name");
					}
					
					if(shai.has("iszan"))
					{
						node.strIszan = shai.getString("iszan");
					}
					
					if(shai.has("myuid"))
					{
						node.strMyuid = shai.getString("myuid");
					}
					
					if(shai.has("mn"))
					{
						node.strMn = shai.getString("mn");
					}
					
					mMyNeighborSaids.add(node);
				}		
			}
			
		}catch(Exception e){
			result = false;
			e.printStackTrace();
		}
		
		return result;
	}
	

	/**
	 * The local PAGE_SIZE shadows the class constant with the same value. %s prints the ints in
	 * decimal, so page 3 starts the query with "currPage=3&pageSize=15". strSuid is sent as userid
	 * and strMyuid as myuid.
	 */
	public static String Request(Context context, int iRequestPage, String strLongitude, String strLatitude, String strSuid, String  strMyuid)
	{
		 int PAGE_SIZE = 15;
		
		 String strRequest = String.format("currPage=%s&pageSize=%s&longitude=%s&latitude=%s&userid=%s&myuid=%s", 
				 iRequestPage, PAGE_SIZE, strLongitude, strLatitude, strSuid, strMyuid);
		
		 String strResult = HttpUtil.doGet(context, "http://api.example/public/said/hissaidpagejson", strRequest);
		 
		 return strResult;
	}

}
