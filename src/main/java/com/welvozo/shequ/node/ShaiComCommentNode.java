/*
 * Fetches one page of comments for an item and turns the JSON reply into a list of comment
 * records. Request builds a paged GET query with a fixed page size of 15. DecodeJson parses that
 * reply into mShaicomCommentList, replacing the page held before. IsEnd then compares the decoded
 * page's length with the page size.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShaiComCommentNode implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Sent as dataSize in Request and compared against by IsEnd, so both sides of paging depend on
	 * this one value.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * Every field starts as "" so a key absent from the JSON leaves an empty string instead of
	 * null; the JSON key name fills mstrXiaoquName and picbig fills strPicbig.
	 */
	public class ShaicomCommentInfo  implements Serializable{
		private static final long serialVersionUID = 1L;
		public String mstrID = "";
		public String mstrInfo = "";
		public String mstrHeadpic = "";
		public String mstrNickname = "";
		public String mstrPic = "";
		public String strPicbig = "";
		public String mstrCdate = "";
		public String mstrUid = "";
		public String mstrSex = "";
		public String mstrXiaoquName = "";
		public String mstrTouid = "";
		public String mstrToname = "";

	}

	public List<ShaicomCommentInfo> mShaicomCommentList = new LinkedList<ShaicomCommentInfo>();

	/**
	 * True unless exactly PAGE_SIZE items were decoded: 15 items gives false, 7 or 0 gives true. A
	 * decode that failed or saw a nonzero errorCode leaves the list as it was, so the answer then
	 * describes the earlier page.
	 */
	public boolean IsEnd() {
		return mShaicomCommentList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			// getInt throws when errorCode is missing or not numeric, which lands in the catch and
			// yields false.
			int iRet = JsonRoot.getInt("errorCode");
			// A nonzero errorCode skips parsing yet still returns true with the list untouched, so
			// true only means the reply was valid JSON with a numeric errorCode.
			if (0 == iRet) {
				JSONArray PlaycomCommentArray = JsonRoot.getJSONArray("shaicom");
				int iLen = PlaycomCommentArray.length();
				// Runs only after the shaicom array was found, so a reply without it keeps the old
				// list; an exception later in the loop leaves the list partly filled and returns
				// false.
				mShaicomCommentList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject ShaicomComment = PlaycomCommentArray
							.getJSONObject(i);
					ShaicomCommentInfo node = new ShaicomCommentInfo();
					// Each key is copied only when present, so a reply may omit any of them.
					if (ShaicomComment.has("id"))
						node.mstrID = ShaicomComment.getString("id");
					if (ShaicomComment.has("headpic"))
						node.mstrHeadpic = ShaicomComment.getString("headpic");
					if (ShaicomComment.has("nickname"))
						node.mstrNickname = ShaicomComment
								.getString("nickname");
					if (ShaicomComment.has("info"))
						node.mstrInfo = ShaicomComment.getString("info");
					if (ShaicomComment.has("pic"))
						node.mstrPic = ShaicomComment.getString("pic");
					if (ShaicomComment.has("picbig"))
						node.strPicbig = ShaicomComment.getString("picbig");
					if (ShaicomComment.has("uid"))
						node.mstrUid = ShaicomComment.getString("uid");
					if (ShaicomComment.has("cdate"))
						node.mstrCdate = ShaicomComment.getString("cdate");
					if (ShaicomComment.has("sex"))
						node.mstrSex = ShaicomComment.getString("sex");
					if (ShaicomComment.has("name"))
						node.mstrXiaoquName = ShaicomComment.getString("name");
					if (ShaicomComment.has("touid"))
						node.mstrTouid = ShaicomComment.getString("touid");
					if (ShaicomComment.has("toname"))
						node.mstrToname = ShaicomComment.getString("toname");
					mShaicomCommentList.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * With strID "42" and iCurrPage 2 the query is "sid=42&dataSize=15&currPage=2"; the result of
	 * doGet is returned unchanged for DecodeJson to parse.
	 */
	public static String Request(Context context, String strID, int iCurrPage) {

		String strRequestData = String.format(
				"sid=%s&dataSize=%s&currPage=%s", strID, PAGE_SIZE, iCurrPage);
		String strParam = HttpUtil.doGet(context,
				"http://api.example/public/shaicom/commentjson", strRequestData);

		return strParam;
	}

}
