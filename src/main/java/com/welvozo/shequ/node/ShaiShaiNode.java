/*
 * Loads one post together with the first page of its comments and decodes both from a single JSON
 * reply. Request asks for the post by id with a page size of 15 but no page number. DecodeJson
 * builds a fresh mPlay for the post, reads the current page number from the reply, and refills
 * mPlaycomList from the shaicom array before reading the shai object. IsEnd reports whether the
 * comment page came back shorter or longer than 15.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShaiShaiNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by the dataSize request parameter and IsEnd.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * Fields of the post itself; each starts as "" so keys absent from shai leave empty strings,
	 * while iCurrPage comes from the reply root rather than from shai.
	 */
	public class ShaiShaiNodeInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String mstrUhead = "";
		public String mstrUname = "";
		public String mstrTitle = "";
		public String mstrShaistart = "";
		public String mstrShaiend = "";
		public String mstrIncount = "";
		public String mstrComcount = "";
		public String mstrZan = "";
		public String mstrShare = "";
		public String mstrType = "";
		public String mstrPicbig = "";
		public String mstrPicpu = "";
		public String mstrToppu = "";
		public String mstrTop = "";
		public String mstrStatus = "";
		public String mstrCcode = "";
		public String mstrCodea = "";
		public String mstrCodes = "";
		public String mstrCodec = "";
		public String mstrCodew = "";
		public String mstrCheck = "";
		public String mstrPicadver = "";
		public String mstrTophint = "";
		public String mstrAdver = "";
		public String mstrTopindex = "";
		public String mstrPushmsg = "";
		public String mstrCname = "";
		public String mstrID = "";

		public String mstrInfo = "";
		public String mstrCdate = "";
		public String mstrPic = "";
		public String mstrUid = "";
		public String mstrSex = "";
		public int iCurrPage;
	}

	/**
	 * One comment on the post, filled from one element of the shaicom array; the JSON key name is
	 * stored in mstrXiaoquName.
	 */
	public class ShaiShaicom  implements Serializable{
		public String mstrID = "";
		public String mstrInfo = "";
		public String mstrCdate = "";
		public String mstrPic = "";
		public String strPicbig = "";
		public String mstrUid = "";
		public String mstrSex = "";
		public String mstrNickname = "";
		public String mstrHeadpic = "";
		public String mstrXiaoquName = "";
		public String mstrTouid = "";
		public String mstrToname = "";
	}

	/**
	 * Replaced by a new object on every DecodeJson call, before errorCode is checked, so it is
	 * non-null after any call that got past parsing the root and errorCode.
	 */
	public ShaiShaiNodeInfo mPlay;
	/**
	 * Cleared and refilled on each successful decode; holds the comments of one page only.
	 */
	public List<ShaiShaicom> mPlaycomList = new LinkedList<ShaiShaicom>();

	/**
	 * Example: 15 decoded comments gives false, 4 gives true; a decode that failed before the
	 * clear keeps the previous list and its answer.
	 */
	public boolean IsEnd() {
		return mPlaycomList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			// Throws when errorCode is missing or not numeric, leading to the catch and a false
			// return.
			int iRet = JsonRoot.getInt("errorCode");
			// Created before the errorCode check, so a nonzero errorCode still leaves mPlay
			// holding only iCurrPage and empty strings.
			mPlay = new ShaiShaiNodeInfo();
			// Read regardless of errorCode, so a reply without currPage fails the whole decode and
			// returns false even when it only reports an error.
			mPlay.iCurrPage = JsonRoot.getInt("currPage");

			// On a nonzero errorCode the list keeps its previous content and the method returns
			// true.
			if (0 == iRet) {
				JSONArray PlaycomCommentArray = JsonRoot.getJSONArray("shaicom");
				int iLen = PlaycomCommentArray.length();
				// Reached only once the shaicom array exists; an exception inside the loop leaves
				// a partly filled list.
				mPlaycomList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject PlaycomComment = PlaycomCommentArray.getJSONObject(i);
					ShaiShaicom node = new ShaiShaicom();
					if (PlaycomComment.has("id"))
						node.mstrID = PlaycomComment.getString("id");
					if (PlaycomComment.has("headpic"))
						node.mstrHeadpic = PlaycomComment.getString("headpic");
					if (PlaycomComment.has("nickname"))
						node.mstrNickname = PlaycomComment.getString("nickname");
					if (PlaycomComment.has("pic"))
						node.mstrPic = PlaycomComment.getString("pic");
					if (PlaycomComment.has("picbig"))
						node.strPicbig = PlaycomComment.getString("picbig");
					if (PlaycomComment.has("uid"))
						node.mstrUid = PlaycomComment.getString("uid");
					if (PlaycomComment.has("cdate"))
						node.mstrCdate = PlaycomComment.getString("cdate");
					if (PlaycomComment.has("sex"))
						node.mstrSex = PlaycomComment.getString("sex");
					if (PlaycomComment.has("info"))
						node.mstrInfo = PlaycomComment.getString("info");
					if (PlaycomComment.has("name"))
						node.mstrXiaoquName = PlaycomComment.getString("name");
					if (PlaycomComment.has("touid"))
						node.mstrTouid = PlaycomComment.getString("touid");
					if (PlaycomComment.has("toname"))
						node.mstrToname = PlaycomComment.getString("toname");
					mPlaycomList.add(node);
				}
				// Read after the comment loop, so a reply with comments but no shai object returns
				// false even though mPlaycomList was already refilled.
				JSONObject subNode = JsonRoot.getJSONObject("shai");

				// Each key is copied only if present; info, cdate, pic, uid and sex fill the
				// fields declared after the blank line in ShaiShaiNodeInfo.
				if (subNode.has("id"))
					mPlay.mstrID = subNode.getString("id");
				if (subNode.has("uid"))
					mPlay.mstrUid = subNode.getString("uid");
				if (subNode.has("uhead"))
					mPlay.mstrUhead = subNode.getString("uhead");
				if (subNode.has("uname"))
					mPlay.mstrUname = subNode.getString("uname");
				if (subNode.has("title"))
					mPlay.mstrTitle = subNode.getString("title");
				if (subNode.has("info"))
					mPlay.mstrInfo = subNode.getString("info");
				if (subNode.has("shaistart"))
					mPlay.mstrShaistart = subNode.getString("shaistart");
				if (subNode.has("shaiend"))
					mPlay.mstrShaiend = subNode.getString("shaiend");
				if (subNode.has("incount"))
					mPlay.mstrIncount = subNode.getString("incount");
				if (subNode.has("comcount"))
					mPlay.mstrComcount = subNode.getString("comcount");
				if (subNode.has("zan"))
					mPlay.mstrZan = subNode.getString("zan");
				if (subNode.has("share"))
					mPlay.mstrShare = subNode.getString("share");
				if (subNode.has("type"))
					mPlay.mstrType = subNode.getString("type");
				if (subNode.has("pic"))
					mPlay.mstrPic = subNode.getString("pic");
				if (subNode.has("picbig"))
					mPlay.mstrPicbig = subNode.getString("picbig");
				if (subNode.has("picpu"))
					mPlay.mstrPicpu = subNode.getString("picpu");
				if (subNode.has("toppu"))
					mPlay.mstrToppu = subNode.getString("toppu");
				if (subNode.has("top"))
					mPlay.mstrTop = subNode.getString("top");
				if (subNode.has("cdate"))
					mPlay.mstrCdate = subNode.getString("cdate");
				if (subNode.has("status"))
					mPlay.mstrStatus = subNode.getString("status");
				if (subNode.has("ccode"))
					mPlay.mstrCcode = subNode.getString("ccode");
				if (subNode.has("codea"))
					mPlay.mstrCodea = subNode.getString("codea");
				if (subNode.has("codes"))
					mPlay.mstrCodes = subNode.getString("codes");
				if (subNode.has("codec"))
					mPlay.mstrCodec = subNode.getString("codec");
				if (subNode.has("codew"))
					mPlay.mstrCodew = subNode.getString("codew");
				if (subNode.has("check"))
					mPlay.mstrCheck = subNode.getString("check");
				if (subNode.has("picadver"))
					mPlay.mstrPicadver = subNode.getString("picadver");
				if (subNode.has("tophint"))
					mPlay.mstrTophint = subNode.getString("tophint");
				if (subNode.has("adver"))
					mPlay.mstrAdver = subNode.getString("adver");
				if (subNode.has("topindex"))
					mPlay.mstrTopindex = subNode.getString("topindex");
				if (subNode.has("pushmsg"))
					mPlay.mstrPushmsg = subNode.getString("pushmsg");
				if (subNode.has("cname"))
					mPlay.mstrCname = subNode.getString("cname");
				if (subNode.has("sex"))
					mPlay.mstrSex = subNode.getString("sex");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * With strID "7" the query is "id=7&dataSize=15"; no page number is sent, and doGet's string
	 * is returned for DecodeJson.
	 */
	public static String Request(Context context, String strID) {
		String strRequestData = String.format("id=%s&dataSize=%s", strID,
				PAGE_SIZE);
		String strParam = HttpUtil.doGet(context,
				"http://api.example/public/shai/shaijson", strRequestData);

		return strParam;
	}

}
