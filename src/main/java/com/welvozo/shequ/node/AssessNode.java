/*
 * Builds GET requests that add a comment to an order or fetch an order's existing comment, and
 * decodes the JSON reply into a reusable OrderCommentNode. The static request methods return
 * HttpUtil.doGet's response string, which a caller can pass to DocodeJson before reading
 * CommentNode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessNode {
	public static String CommentJson = "ordercomment/addcommentjson";
	public static String CommentAlreadyJson = "ordercomment/orderjson";
	int iErrorCode;
	public class OrderCommentNode
	{
		public String strAccount;//评论用户账号
		public String strCdate;  //评论日期
		public String strLevel;  //评论级别
		public String strNote;   //评论内容
		public String strOcode;  //订单编号
		public String strStatus; //访问状态
	}
	
	public OrderCommentNode CommentNode = new OrderCommentNode();
	
	
	public Boolean DocodeJson(String strDate)
	{
		try {
			JSONObject Rootjson = new JSONObject(strDate);		
			iErrorCode = Rootjson.getInt("errorCode");
			// A nonzero code stops decoding before CommentNode is touched, so it keeps values from
			// any earlier reply.
			if (iErrorCode != 0)
				return false;
			if(Rootjson.has("ordercomment") == true)
			{
				JSONObject json = Rootjson.getJSONObject("ordercomment");
				// Each field is copied only if its key is present; an absent key leaves the
				// previous value, which is null on a fresh instance.
				if (json.has("account"))
					CommentNode.strAccount = json.getString("account");
				if (json.has("cdate"))
					CommentNode.strCdate = json.getString("cdate");
				if (json.has("level"))
					CommentNode.strLevel = json.getString("level");
				if (json.has("note"))
					CommentNode.strNote = json.getString("note");
				if (json.has("ocode"))
					CommentNode.strOcode = json.getString("ocode");
				if (json.has("status"))
					CommentNode.strStatus = json.getString("status");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return true;
	}
	
	public static String Request(Context context,String strAccount, String strOcode,String strNote,int strLevel)
	{
		String AssessJsonURL = "https://house-api.example/api/public/"+ CommentJson;
		// The level is an int formatted with %d, so level 5 ends the query with level=5.
		String strRequest = String.format("account=%s&ocode=%s&note=%s&level=%d", CommitMessageNode.encode(strAccount), CommitMessageNode.encode(strOcode),CommitMessageNode.encode(strNote),strLevel);
	
		return HttpUtil.doGet(context, AssessJsonURL, strRequest);
	}
	
	public static String RequestAlready(Context context,String strOcode)
	{
		String AssessJsonURL = "https://house-api.example/api/public/"+ CommentAlreadyJson;
		// Unlike Request, the order code is inserted without CommitMessageNode.encode.
		String strRequest = String.format("ocode=%s", strOcode);
	
		return HttpUtil.doGet(context, AssessJsonURL, strRequest);
	}
	
}
