/*
 * Loads an activity's details together with one page of its comments from play/playjson. Request
 * sends the page index, a page size of 15 and the activity id, and DecodeJson reads the reply into
 * mPlay and mPlaycomList. mPlay is rebuilt on each decode. The comment list is a single object
 * that is cleared and refilled, so anything holding the old list sees it change.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayPlayNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Created once in the constructor and cleared on each decode with code 0; it is never
	 * replaced.
	 */
	public List<PlayPlaycom> mPlaycomList;
	public PlayPlayPlay mPlay;

	public PlayPlayNode() {
		mPlaycomList = new LinkedList<PlayPlayNode.PlayPlaycom>();
	}

	/**
	 * Holds the activity details. Fields the reply lacks stay null or 0, while strID and strPicbig
	 * default to the empty string.
	 */
	public class PlayPlayPlay implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strID = "";
		public int iCurrPage;
		public int iPageSize;
		public int iZanpageSize;
		public int iPstatus;
		public String strCcode;
		public String strUid;
		public String strTitle;
		public String strInfo;
		public String strPrice;
		public String strPcount;
		public String strAddress;
		public String strApplystart;
		public String strApplyend;
		public String strPlaystart;
		public String strPlayend;
		public String strComcount;
		public String strZan;
		public String strShare;
		public String strIncount;
		public String strType;
		public String strPic;
		public String strPicbig = "";
		public String strPicfun;
		public String strTop;
		public String strCdate;
		public String strUhead;
		public String strUname;

		public String strSex;
		public String strtopfun;
		public String strPicpu;
		public String strToppu;

		public PlayPlayPlay() {

		}
	}

	/**
	 * Matches PlayComCommentNode.PlaycomComment field for field, including the empty-string
	 * defaults for strPicbig, strTouid and strToname. Missing keys leave the other fields null.
	 */
	public class PlayPlaycom implements Serializable {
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

		public PlayPlaycom() {

		}
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject RootJsonNode = new JSONObject(strData);
			int iRet = RootJsonNode.getInt("errorCode");

			// mPlay is replaced before errorCode is checked and before currPage is read, so after
			// any parsable reply it is a fresh object. If currPage is missing, getInt throws, the
			// method returns false and mPlay is left empty.
			mPlay = new PlayPlayPlay();
			mPlay.iCurrPage = RootJsonNode.getInt("currPage");

			// With a non-zero code, mPlay carries only iCurrPage, and mPlaycomList keeps the
			// previous page's comments.
			if (iRet == 0) {
				JSONArray PlaycomCommentArray = RootJsonNode
						.getJSONArray("playcom");
				int iLen = PlaycomCommentArray.length();
				mPlaycomList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject PlaycomComment = PlaycomCommentArray
							.getJSONObject(i);
					PlayPlaycom node = new PlayPlaycom();
					// Every comment key is optional and is read only when has reports it, so a
					// partial comment never makes the decode fail.
					if (PlaycomComment.has("id")) {
						node.strID = PlaycomComment.getString("id");
					}
					if (PlaycomComment.has("headpic")) {
						node.strUhead = PlaycomComment.getString("headpic");
					}
					if (PlaycomComment.has("nickname")) {
						node.strName = PlaycomComment.getString("nickname");
					}
					if (PlaycomComment.has("content")) {
						node.strContent = PlaycomComment.getString("content");
					}
					if (PlaycomComment.has("name")) {
						node.strXiaoquName = PlaycomComment.getString("name");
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
					mPlaycomList.add(node);
				}

				// The play object itself is required. getJSONObject throws when it is absent, so
				// the method returns false even though the comments above were already stored.
				JSONObject subNode = RootJsonNode.getJSONObject("play");
				if (subNode.has("id")) {
					mPlay.strID = subNode.getString("id");
				}
				if (subNode.has("ccode")) {
					mPlay.strCcode = subNode.getString("ccode");
				}
				if (subNode.has("uid")) {
					mPlay.strUid = subNode.getString("uid");
				}
				if (subNode.has("title")) {
					mPlay.strTitle = subNode.getString("title");
				}
				if (subNode.has("info")) {
					mPlay.strInfo = subNode.getString("info");
				}
				if (subNode.has("price")) {
					mPlay.strPrice = subNode.getString("price");
				}
				if (subNode.has("pcount")) {
					mPlay.strPcount = subNode.getString("pcount");
				}
				if (subNode.has("address")) {
					mPlay.strAddress = subNode.getString("address");
				}
				if (subNode.has("applystart")) {
					mPlay.strApplystart = subNode.getString("applystart");
				}
				if (subNode.has("applyend")) {
					mPlay.strApplyend = subNode.getString("applyend");
				}
				if (subNode.has("playstart")) {
					mPlay.strPlaystart = subNode.getString("playstart");
				}
				if (subNode.has("playend")) {
					mPlay.strPlayend = subNode.getString("playend");
				}
				if (subNode.has("comcount")) {
					mPlay.strComcount = subNode.getString("comcount");
				}
				if (subNode.has("zan")) {
					mPlay.strZan = subNode.getString("zan");
				}
				if (subNode.has("share")) {
					mPlay.strShare = subNode.getString("share");
				}
				if (subNode.has("incount")) {
					mPlay.strIncount = subNode.getString("incount");
				}
				if (subNode.has("type")) {
					mPlay.strType = subNode.getString("type");
				}
				if (subNode.has("pic")) {
					mPlay.strPic = subNode.getString("pic");
				}
				if (subNode.has("picbig")) {
					mPlay.strPicbig = subNode.getString("picbig");
				}
				if (subNode.has("picfun")) {
					mPlay.strPicfun = subNode.getString("picfun");
				}
				if (subNode.has("top")) {
					mPlay.strTop = subNode.getString("top");
				}
				if (subNode.has("cdate")) {
					mPlay.strCdate = subNode.getString("cdate");
				}
				if (subNode.has("uhead")) {
					mPlay.strUhead = subNode.getString("uhead");
				}
				if (subNode.has("uname")) {
					mPlay.strUname = subNode.getString("uname");
				}
				// pstatus is the only detail read as an int. A value that cannot become an int
				// throws, and the decode returns false with the earlier fields already set.
				if (subNode.has("pstatus")) {
					mPlay.iPstatus = subNode.getInt("pstatus");
				}
			}
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}

		return bRet;
	}

	public static String Request(Context context, int iPageIndex,
			String strKey) {
		String strRequestData = "";

		// A local page size of 15. This class has no IsEnd, so a caller that pages has to compare
		// the comment count itself.
		final int PAGE_SIZE = 15;
		strRequestData = String.format("currPage=%d&dataSize=%d&id=%s",
				iPageIndex, PAGE_SIZE, strKey);
		return HttpUtil.doGet(context, "http://api.example/public/" + "play/playjson",
				strRequestData);
	}
}
