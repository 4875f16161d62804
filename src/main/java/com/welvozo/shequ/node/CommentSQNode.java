/*
 * Fetches a page of community news comments and decodes the "communitynewscom" array into NewsJson
 * records. Request sends nid, pageSize 15 and currPage. DecodeJson refills NewsJsonList from the
 * reply, and IsEnd compares the list size with PAGE_SIZE to decide whether paging can stop. The
 * errorCode is checked but not kept, so success is known only from the list contents.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentSQNode {
	private static final int PAGE_SIZE = 15;
	public List<NewsJson> NewsJsonList = new ArrayList<NewsJson>();
	
	/**
	 * Only a page of exactly 15 entries counts as possibly having more. For example, 15 gives
	 * false and 14 gives true.
	 */
	public boolean IsEnd() {
		return NewsJsonList.size() != PAGE_SIZE;
	}
	
	public Boolean DecodeJson(String strDate){
		try{ 
			JSONObject RootJson = new JSONObject(strDate);
			// The code is held in a local variable only. A non-zero value gives an empty list with
			// a true return.
			int iErrorCode = RootJson.getInt("errorCode");
			// Clearing happens before the code check, so a failed server reply never shows the
			// previous page's comments.
			NewsJsonList.clear();
			if(iErrorCode == 0)
			{
				if(RootJson.has("communitynewscom")){
					JSONArray Arry = RootJson.getJSONArray("communitynewscom");
					int len = Arry.length();
					for(int i=0; i<len; i++){
						JSONObject Json = Arry.getJSONObject(i);
						NewsJson node = new NewsJson();
						if(Json.has("id")){
							// Every field is optional and left null when absent.
							node.strId = Json.getString("id");
						}
						if(Json.has("info")){
							node.strInfo = Json.getString("info");
						}
						if(Json.has("cdate")){
							node.strCdate = Json.getString("cdate");
						}
						if(Json.has("nickname")){
							node.strNickName = Json.getString("nickname");
						}
						if(Json.has("headpic")){
							node.strHeadpic = Json.getString("headpic");
						}
						if(Json.has("uid")){
							node.strUid =  Json.getString("uid");
						}
						if(Json.has("sex")){
							node.strSex = Json.getString("sex");
						}
						NewsJsonList.add(node);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strNid, int iCurrpage){
		// The parameter here is pageSize, not the dataSize used by the other comment endpoints.
		String strRequest = String.format("nid=%s&pageSize=%d&currPage=%d", encode(strNid), PAGE_SIZE,iCurrpage);
		String strResult =  HttpUtil.doGet(context, "http://community.example/public/communitynewscom/commentjson", strRequest);
		return strResult;
	}
	
	private static String encode(String strValue) {
		try {
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public class NewsJson{
		public String strId;
		public String strInfo;
		public String strCdate;
		public String strNickName;
		public String strHeadpic; 
		public String strUid;
		public String strSex;
	}  
}
