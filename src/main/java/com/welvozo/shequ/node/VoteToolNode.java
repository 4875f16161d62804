/*
 * Loads one page of vote entries for a type id, optionally filtered by title, and parses it into
 * VoteNode objects. Request and RequestSearchVote send the page number together with the fixed
 * PAGE_SIZE and return the raw reply. DeCodeJson replaces mLVoteList with that page's entries.
 * IsEnd then compares the list size with PAGE_SIZE to decide whether further pages exist, so it
 * only reflects the most recent successful decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteToolNode {
	/**
	 * This is both the limit sent to the server and the threshold IsEnd tests, so changing it
	 * affects both at once.
	 */
	static int PAGE_SIZE = 6;
	public class VoteNode {
		public String strId;
		public String strUserId;
		public String strTime;
		public String strIsok;
		public String strShuser;
		public String strType;
		/**
		 * Unlike its siblings this field is an int read with getInt. A non-numeric "zan" value
		 * therefore throws and fails the whole decode.
		 */
		public int strZan;
		public String strTitle1;
		public String strTitle2;
		public String strTitle3;
		public String strTitle4;
		public String strTitle5;
		public String strContent1;
		public String strContent2;
		public String strFilepath;
	}

	/**
	 * Holds the entries of the last decoded page. Fields whose keys are absent stay null.
	 */
	public List<VoteNode> mLVoteList = new ArrayList<VoteToolNode.VoteNode>();
	
	/** 
	 * 判断是否是最后一页
	 * @return 
	 * */ 
	public boolean IsEnd()
	{
		// Example: 6 entries gives false, meaning more may follow; 4 entries gives true. A last
		// page of exactly 6 entries still reports false, and only the following request, which
		// returns fewer entries or none, reports true.
		if(mLVoteList.size()!=PAGE_SIZE){
			return true;
		}else{
			return false;
		}
	}
	
	/** 
	 * 获取投票
	 * @param mstrId  id
	 * @param page 页数
	 * @return 
	 * */ 
	public static String Request(Context context,String mstrId,int page) {
		// The id is inserted without encoding. The page number and PAGE_SIZE are formatted as
		// decimal integers.
		String mstrRequest = String.format("m=contribute&c=index&a=get_lists_by_typeid&id=%s&limit=%d&page=%d",
				mstrId,PAGE_SIZE,page);
		String result = HttpUtil.doGet(context, "http://community.example/shequ/index.php", mstrRequest);
		return result;
	}
	
	/** 
	 * 获取搜索投票
	 * @param mstrID  投票类型id
	 * @param mTitle  搜索标题
	 * @param page	  获取页数
	 * @return 
	 * */ 
	public static String RequestSearchVote(Context context,String mstrID,String mTitle,int page)
	{
		// Only the title goes through Uri.encode, so spaces, ampersands and non-ASCII text in it
		// do not break the query string.
		String mstrRequest = String.format("m=contribute&c=index&a=get_lists_by_typeid&id=%s&title=%s&limit=%d&page=%d",
				mstrID,Uri.encode(mTitle),PAGE_SIZE,page);
		String result = HttpUtil.doGet(context, "http://community.example/shequ/index.php", mstrRequest);
		return result;
	}
	
	/** 
	 * 解析投票数据
	 * @param strData  
	 * @return 
	 * */ 
	public boolean DeCodeJson(String strData) {
		try {
			JSONObject RootJson = new JSONObject(strData);
			int miError = RootJson.getInt("error");
			if (miError == 0) {
				
				// The list is cleared only when error is 0. A nonzero error returns false and
				// keeps the previous page. An exception partway through returns false with the
				// list cleared and only the entries added before the failure.
				mLVoteList.clear();
				if (RootJson.has("data")) {
					JSONObject BaseJson = RootJson.getJSONObject("data");
					if (BaseJson.has("lists")) {
						JSONArray arry = BaseJson.getJSONArray("lists");
						int miLen = arry.length();
						for (int i = 0; i < miLen; i++) {
							JSONObject json = arry.getJSONObject(i);
							VoteNode node = new VoteNode();
							if (json.has("id")) {
								node.strId = json.getString("id");
							}
							if (json.has("userid")) {
								node.strUserId = json.getString("userid");
							}
							if (json.has("time")) {
								node.strTime = json.getString("time");
							}
							if (json.has("isok")) {
								node.strIsok = json.getString("isok");
							}
							if (json.has("shuser")) {
								node.strShuser = json.getString("shuser");
							}
							if (json.has("type")) {
								node.strType = json.getString("type");
							}
							if (json.has("zan")) {
								node.strZan = json.getInt("zan");
							}
							if (json.has("title1")) {
								node.strTitle1 = json.getString("title1");
							}
							if (json.has("title2")) {
								node.strTitle2 = json.getString("title2");
							}
							if (json.has("title3")) {
								node.strTitle3 = json.getString("title3");
							}
							if (json.has("title4")) {
								node.strTitle4 = json.getString("title4");
							}
							if (json.has("title5")) {
								node.strTitle5 = json.getString("title5");
							}
							if (json.has("content1")) {
								node.strContent1 = json.getString("content1");
							}
							if(json.has("content2"))
							{
								node.strContent2 = json.getString("content2");
							}
							if(json.has("filepath"))
							{
								node.strFilepath = json.getString("filepath");
							}
							mLVoteList.add(node);
						}
					}
				}
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	
	
}
