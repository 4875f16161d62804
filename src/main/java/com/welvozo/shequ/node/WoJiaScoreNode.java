/*
 * Fetches the user's ranking count, score and ratio for a uid and codew, and stores them in
 * mScoreNode. The constructor creates the node once, so callers can read its fields even before
 * any decode. DecodeJson then fills the node from the raw reply that Request returns.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class WoJiaScoreNode {

	public class ScoreNode {
		public String strCount;// 排名
		public String strScore;// 分数
		public String strRatio;// 比例
	}

	/**
	 * The same node is reused across decodes. A key missing from a later reply keeps the value
	 * from an earlier one.
	 */
	public ScoreNode mScoreNode;

	public WoJiaScoreNode() {
		mScoreNode = new ScoreNode();
	}

	/** 
	 * 解析我家积分数据
	 * @param strData 
	 * @return 
	 * */ 
	public Boolean DecodeJson(String strData) {
		try {
			JSONObject root = new JSONObject(strData);
			int iError = root.getInt("errorCode");
			// Only a nonzero errorCode returns false. Parse exceptions are printed and the method
			// still returns true.
			if (iError != 0) {
				return false;
			}
			if (root.has("count")) {
				mScoreNode.strCount = root.getString("count");
			}
			if (root.has("score")) {
				mScoreNode.strScore = root.getString("score");
			}
			if (root.has("ratio")) {
				mScoreNode.strRatio = root.getString("ratio");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/** 
	 *获取我家界面数据
	 * @param uid
	 * @param codew 
	 * @return 
	 * */ 
	public static String Request(Context context, String uid, String codew) {
		// uid and codew are inserted into the query without encoding.
		String strRequest = String.format("uid=%s&codew=%s", uid, codew);
		String strUrl = "http://community.example/"
				.concat("public/user/wholemessage");
		String strResult = HttpUtil.doGet(context, strUrl, strRequest);
		return strResult;
	}

}
