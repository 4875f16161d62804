/*
 * Fetches a single announcement by id for sharing and keeps its title, picture, counts and text in
 * ShareNode. Request returns the raw reply text, and DecodeJson parses it.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoFenXiangNode {
	/**
	 * Null until a decode finds a news object. Each such decode replaces it with a new instance,
	 * so fields from an earlier result never carry over.
	 */
	public NewsNode ShareNode;
	public class NewsNode {
		public String strId;
		public String strTitle;
		public String strInfo;
		public String strPiclittle;
		public String strZan;
		public String strComment;
		
	}
	
	
	public static String GONGGAOFENXIANGJSON = "hint/newsviewjson";
	
	
	//解析json
	public boolean DecodeJson(String strData){
			try {
			
				JSONObject RootJson = new JSONObject(strData);
				int iErrorCode = RootJson.getInt("errorCode");
		
				// A non-zero errorCode returns false and leaves ShareNode as it was.
				if (iErrorCode != 0) {
					return false;
				}

				// A success reply without news returns true without touching ShareNode, which may
				// then still be null.
				if (RootJson.has("news")) {
					JSONObject Json = RootJson.getJSONObject("news");
				
					
		      ShareNode = new NewsNode();
		
					if (Json.has("id"))
						ShareNode.strId = Json.getString("id");
					if (Json.has("title"))
						ShareNode.strTitle = Json.getString("title");
					if (Json.has("piclittle"))
						ShareNode.strPiclittle = Json.getString("piclittle");
					if (Json.has("zan"))
						ShareNode.strZan = Json.getString("zan");
					if (Json.has("comment"))
						ShareNode.strComment = Json.getString("comment");
					
					if (Json.has("info"))
						ShareNode.strInfo = Json.getString("info");
					
                  

				}

			} catch (JSONException e) {
				// A JSON error is printed and the method still returns true. ShareNode may then be
				// partly filled or left over from an earlier call.
				e.printStackTrace();
			}

			return true;
	}
	
	/***************************
     * strId:公告编号
     **************************/
    public static String Request(Context context,String strID)
    
    {
		// The id is inserted into the query as given, so a null id becomes the text "null".
		String strRequest = String.format("id=%s", strID);
		String strResult=HttpUtil.doGet(context, "http://api.community.example/public/"+GONGGAOFENXIANGJSON, strRequest);
		return strResult;
    	
    }

}
