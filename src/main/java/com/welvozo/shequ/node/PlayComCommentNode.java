/*
 * Loads one page of comments for an item identified by pid and keeps it for display. Request sends
 * the page index, a fixed page size and the id to HttpUtil.doGet. DecodeJson replaces
 * mPlaycomCommentList with the "playcom" entries. IsEnd tells the caller whether the page was
 * short and paging should stop.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayComCommentNode implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This is private, so callers cannot read it. IsEnd and Request both depend on it keeping the
	 * same value.
	 */
	private static final int PAGE_SIZE = 15;
	public List<PlaycomComment> mPlaycomCommentList;
	
	public PlayComCommentNode(){
		mPlaycomCommentList = new LinkedList<PlayComCommentNode.PlaycomComment>();
	}
	
	public boolean IsEnd() {
		// With 15 comments this returns false, and the next page should be requested. With 3
		// comments, or none, it returns true.
		return mPlaycomCommentList.size() != PAGE_SIZE;
	}
	
	/**
	 * Fields that a comment lacks stay null, except strPicbig, strTouid and strToname, which
	 * default to the empty string.
	 */
	public class PlaycomComment implements Serializable{
		private static final long serialVersionUID = 1L;
		public String strID;
		public String strUhead;
		public String strName;
		public String strXiaoquName;
		public String strContent;
		public String strPic;

		public String strPicbig = "";
		public String strUid;
		public String strCdate;
		public String strSex;

		public String strTouid = "";
		public String strToname = "";
		public PlaycomComment(){
			
		}
	}
	
	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject RootJsonNode = new JSONObject(strData);
			int iRet = RootJsonNode.getInt("errorCode");
			
			// A non-zero code skips the clear, so the previous page's comments remain and the
			// method still returns true.
			if (iRet == 0) {
				JSONArray PlaycomCommentArray = RootJsonNode.getJSONArray("playcom");
				int iLen = PlaycomCommentArray.length();
				mPlaycomCommentList.clear();
				for (int i = 0; i < iLen; i++) {
					// This local JSONObject shares its name with the inner class. Java still
					// resolves the type and constructor on the next line to the class, not to this
					// variable.
					JSONObject PlaycomComment = PlaycomCommentArray.getJSONObject(i);
					PlaycomComment node = new PlaycomComment();
					if (PlaycomComment.has("id")) {
						node.strID = PlaycomComment.getString("id");
					}
					if (PlaycomComment.has("headpic")) {
						node.strUhead = PlaycomComment.getString("headpic");
					}
					if (PlaycomComment.has("nickname")) {
						node.strName = PlaycomComment.getString("nickname");
					}
					if (PlaycomComment.has("name")) {
						node.strXiaoquName = PlaycomComment.getString("name");
					}
					if (PlaycomComment.has("content")) {
						node.strContent = PlaycomComment.getString("content");
					}
					if (PlaycomComment.has("pic")) {
						node.strPic = PlaycomComment.getString("pic");
					}
					if (PlaycomComment.has("picbig")) {
						node.strPicbig = PlaycomComment.getString("picbig");
					}
					if (PlaycomComment.has("uid")) {
						node.strUid = PlaycomComment.getString("uid");
					}
					if (PlaycomComment.has("cdate")) {
						node.strCdate = PlaycomComment.getString("cdate");
					}
					if (PlaycomComment.has("sex")) {
						node.strSex = PlaycomComment.getString("sex");
					}
					if (PlaycomComment.has("touid")) {
						node.strTouid = PlaycomComment.getString("touid");
					}
					if (PlaycomComment.has("toname")) {
						node.strToname = PlaycomComment.getString("toname");
					}
					mPlaycomCommentList.add(node);
				}
			}
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}

		return bRet;
	}

	public static String Request(Context context, int iPageIndex, String strID) {
		String strRequestData = "";

		strRequestData = String.format("currPage=%d&dataSize=%d&pid=%s", iPageIndex, PAGE_SIZE, strID);
		return HttpUtil.doGet(context, "http://api.example/public/" + "playcom/commentjson", strRequestData);
	}
}
