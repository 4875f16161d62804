/*
 * Fetches one news listing from the server and parses it. Request sends a GET to the news-view
 * endpoint with an id parameter and returns the raw response. DecodeJson parses that text into
 * NewsListNode entries held in mNewsListNodes. Callers pass Request's result to DecodeJson on the
 * same instance, and each decoded "news" array replaces the list contents.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNewsContentNode{

	/**
	 * One entry of the news array. Every field starts as an empty string, so a key missing from
	 * the JSON leaves "" rather than null. DecodeJson never fills strLevel or strErrorCode, so
	 * they stay empty.
	 */
	@SuppressWarnings("unused")
	public class NewsListNode {
		public String strId;
		public String strTitle;
		public String strPic;
		public String	strPiclittle;			
		public String	strInfo;	
		public String strCdate;		
		public String strCname; 	
		public String strZan;	
		public String	strComment;							
		public String	strShare;		
		public String	strLevel;			

		public String strStatus;
		public String strTop;
		public String strType;
		public String strErrorCode;
		public String	strUid;		

		public NewsListNode(){
			strId = "";
			strTitle = "";
			strPic = "";
			strPiclittle = "";
			strInfo = "";
			strCdate = "";
			strCname  = "";
			strZan = "";
			strComment = "";							
			strShare = "";
			strLevel = "";	

			strStatus = "";
			strTop = "";
			strType = "";
			strErrorCode = "";
			strUid = "";
		}
	}	

	/**
	 * Entries are kept in server order. DecodeJson clears the list before refilling it, so results
	 * replace earlier ones and are not appended.
	 */
	public List<NewsListNode> mNewsListNodes = new LinkedList<NewsListNode>();	

	@SuppressWarnings("unused")
	public boolean DecodeJson(String strData){
		boolean bRet = true;
		JSONObject JsonRoot;
		try {
			JsonRoot = new JSONObject(strData);

			int iRet = JsonRoot.getInt("errorCode");
			// A nonzero errorCode skips decoding but still returns true, which keeps the old list.
			if (0 == iRet)
			{
				// Walks every top-level key but acts only on "news". A response without that key
				// returns true and leaves the previous list in place.
				for( Iterator iterator = JsonRoot.keys(); iterator.hasNext();)
				{
					Object objKey = iterator.next();

					if (objKey.toString().equals("news"))
					{
						JSONArray AdversArray = JsonRoot.getJSONArray("news");
						int iLen =AdversArray.length();
						// The list is cleared only after the array is found. An exception mid-loop
						// leaves it holding just the entries decoded so far.
						mNewsListNodes.clear();
						for (int i=0;i<iLen;i++)
						{
							JSONObject News = AdversArray.getJSONObject(i);
							NewsListNode Info = new NewsListNode();

							// Each key is copied only if present. getString also accepts numbers
							// and stores their text, so "zan": 3 becomes "3".
							if (News.has("id"))
							{
								Info.strId = News.getString("id");
							}
							if (News.has("title"))
							{
								Info.strTitle = News.getString("title");
							}
							if (News.has("piclittle"))
							{
								Info.strPiclittle = News.getString("piclittle");
							}
							if (News.has("info"))
							{
								Info.strInfo = News.getString("info");
							}
							if (News.has("cdate"))
							{
								Info.strCdate = News.getString("cdate");
							}
							if (News.has("cname"))
							{
								Info.strCname = News.getString("cname");
							}
							if (News.has("zan"))
							{
								Info.strZan = News.getString("zan");
							}
							if (News.has("comment"))
							{
								Info.strComment = News.getString("comment");
							}
							if (News.has("share"))
							{
								Info.strShare = News.getString("share");
							}

							if (News.has("status"))
							{
								Info.strStatus = News.getString("status");
							}
							if (News.has("top"))
							{
								Info.strTop = News.getString("top");
							}
							if (News.has("type"))
							{
								Info.strType = News.getString("type");
							}
							if (News.has("pic"))
							{
								Info.strPic = News.getString("pic");
							}
							if (News.has("uid"))
							{
								Info.strUid = News.getString("uid");
							}
							mNewsListNodes.add(Info);
						}			
					}
				}
			}

		} catch (Exception e) {
			// Any parse or type error ends here and makes the method return false; this includes a
			// missing or non-integer errorCode.
			e.printStackTrace();
			bRet = false;
		}

		return bRet;


	}	

	public static String Request(Context context, String newId)
	{

		// The id is inserted verbatim, so newId "42" gives the query "id=42".
		String strRequestData = String.format("id=%s",  newId);

		// The string from HttpUtil.doGet is returned unchanged, in the form DecodeJson expects.
		String strJson = HttpUtil.doGet(context, NEWSVIEW_URL, strRequestData);

		return strJson;
	}

	private static final String NEWSVIEW_URL = "http://api.example/public/newsmy/newsviewjson";
}
