/*
 * Loads the header of one vote by id: its descriptive fields plus up to six title labels nested
 * under "fields". Request returns the raw reply. DecodeJson parses it into a fresh VoteTopNode
 * stored in mVoteTopNode, and callers read that field after a true result.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteTopsNode {
	public class VoteTopNode {
		public String mstrId;
		public String mstrDes;
		public String mstrName;
		public String mstrContent;
		public String mstrTime;
		public String mstrThumb;
		public String mstrTitle1;
		public String mstrTitle2;
		public String mstrTitle3;
		public String mstrTitle4;
		public String mstrTitle5;
		public String mstrTitle6;
	}
	
	/**
	 * Stays null until a decode sees error 0. After that it is replaced on each such decode, and
	 * any key missing from the reply leaves its field null.
	 */
	public VoteTopNode  mVoteTopNode;
	
	/** 
	 * 解析投票顶部数据
	 * @param strData  
	 * @return 
	 * */ 
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject RootJson = new JSONObject(strData);
			int miError = RootJson.getInt("error");
			if (miError == 0) {
				// The node is created before "data" is checked. Error 0 without "data" therefore
				// yields a node with every field null, and the method still returns true.
				mVoteTopNode = new VoteTopNode();
				if (RootJson.has("data")) {
					JSONObject BaseJson = RootJson.getJSONObject("data");
					if (BaseJson.has("id")) {
						mVoteTopNode.mstrId = BaseJson.getString("id");
					}
					if (BaseJson.has("des")) {
						mVoteTopNode.mstrDes = BaseJson.getString("des");
					}
					if (BaseJson.has("name")) {
						mVoteTopNode.mstrName = BaseJson.getString("name");
					}
					if (BaseJson.has("content")) {
						mVoteTopNode.mstrContent = BaseJson.getString("content");
					}
					if (BaseJson.has("time")) {
						mVoteTopNode.mstrTime = BaseJson.getString("time");
					}
					if (BaseJson.has("thumb")) {
						mVoteTopNode.mstrThumb = BaseJson.getString("thumb");
					}
					// If "fields" is present but not an object, getJSONObject throws and false is
					// returned. mVoteTopNode is then already replaced and holds only the fields
					// read so far.
					if (BaseJson.has("fields")) {
						JSONObject Json = BaseJson.getJSONObject("fields");
						if (Json.has("title1")) {
							mVoteTopNode.mstrTitle1 = Json.getString("title1");
						}
						if (Json.has("title2")) {
							mVoteTopNode.mstrTitle2 = Json.getString("title2");
						}
						if (Json.has("title3")) {
							mVoteTopNode.mstrTitle3 = Json.getString("title3");
						}
						if (Json.has("title4")) {
							mVoteTopNode.mstrTitle4 = Json.getString("title4");
						}
						if (Json.has("title5")) {
							mVoteTopNode.mstrTitle5 = Json.getString("title5");
						}
						if(Json.has("title6"))
						{
							mVoteTopNode.mstrTitle6 = Json.getString("title6");
						}
					}
				}
			}
				else
				{
					// On a nonzero error the previous mVoteTopNode is kept unchanged.
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
	         return true;
		}
	
	/** 
	 * 获取投票顶部数据
	 * @param mstrId  id
	 * @return 
	 * */ 
		public static String Request(Context context,String mstrId)
		{
			// The id is inserted into the query without encoding.
			String mstrRequest = String.format("m=contribute&c=index&a=get_fields_by_id&id=%s",
					mstrId);
			String result = HttpUtil.doGet(context, "http://community.example/shequ/index.php", mstrRequest);
			return result;
		}
}
