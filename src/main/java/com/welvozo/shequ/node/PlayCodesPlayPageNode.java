/*
 * Fetches one page of a filtered activity listing together with the banner entries shown with it.
 * Request asks for page iPageIndex with PAGE_SIZE rows and four code filters. The reply text goes
 * to DecodeJson, which replaces mAdversList from "adver" and mPlayCodesPlayPageList from "play".
 * IsEnd then compares the row count with PAGE_SIZE to decide whether paging should stop.
 */
package com.welvozo.shequ.node;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * the node for play
 *
 */
@SuppressLint("DefaultLocale")
public class PlayCodesPlayPageNode implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Rows requested per page. IsEnd relies on the server returning exactly this many rows on
	 * every page except the last.
	 */
	public static final int PAGE_SIZE = 15;

	public List<PlayAdversNode> mAdversList;

	public List<PlayCodesPlayPage> mPlayCodesPlayPageList;

	public class PlayAdversNode implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strPic = "";
		public String strUrl = "";
		public String strTtype = "";
		public String strTid = "";

		public PlayAdversNode() {

		}
	}

	public class PlayCodesPlayPage implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strUid = "";
		public String strComCount = "";
		public String strApplyStart = "";
		public String strIncount = "";
		public String strUname = "";
		public String strPlayend = "";
		public String strPic = "";
		public String strPicbig = "";
		public String strType = "";
		public String strApplyEnd = "";
		public String strInfo = "";
		public String strID = "";
		public String strPlayStart = "";
		public String strSex;
		public String strShare = "";
		public String strTitle = "";
		public String strPrice = "";
		public String strPcount = "";
		public String strZan = "";
		public String strAddress = "";
		public String strCdate = "";
		public String strUhead = "";
	}

	public PlayCodesPlayPageNode() {
		mAdversList = new LinkedList<PlayCodesPlayPageNode.PlayAdversNode>();
		mPlayCodesPlayPageList = new LinkedList<PlayCodesPlayPageNode.PlayCodesPlayPage>();
	}

	public boolean IsEnd() {
		// A full page means more may follow: 15 rows gives false, while 7 or 0 rows give true. It
		// only reads the list size, so call it after DecodeJson. If the last page holds exactly 15
		// rows, one more request returns 0 rows, and only then does this report true.
		return mPlayCodesPlayPageList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject RootJsonNode = new JSONObject(strData);
			int iRet = RootJsonNode.getInt("errorCode");
			// On a non-zero code neither list is cleared. Both keep the previous page's contents,
			// and the method still returns true.
			if (iRet == 0) {
				JSONArray AdversArray = RootJsonNode.getJSONArray("adver");
				int iLen = AdversArray.length();
				// Each list is cleared just before its array is read, so results replace earlier
				// ones rather than append to them. A caller that shows several pages has to copy
				// the rows out first.
				mAdversList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject Adver = AdversArray.getJSONObject(i);
					PlayAdversNode node = new PlayAdversNode();
					node.strTtype = Adver.getString("ttype");
					node.strTid = Adver.getString("tid");
					node.strPic = Adver.getString("pic");
					node.strUrl = Adver.getString("url");
					mAdversList.add(node);
				}

				JSONArray MplayArray = RootJsonNode.getJSONArray("play");
				iLen = MplayArray.length();
				mPlayCodesPlayPageList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject play = MplayArray.getJSONObject(i);
					PlayCodesPlayPage node = new PlayCodesPlayPage();
					// Every key except picbig is read with getString, which throws when the key is
					// absent. The catch then returns false, and the list keeps the rows already
					// added.
					node.strUid = play.getString("uid");
					node.strComCount = play.getString("comcount");
					node.strApplyStart = play.getString("applystart");
					node.strIncount = play.getString("incount");
					node.strUname = play.getString("uname");
					node.strPlayend = play.getString("playend");
					node.strPic = play.getString("pic");
					if (play.has("picbig")) {
						node.strPicbig = play.getString("picbig");
					}
					node.strType = play.getString("type");
					node.strApplyEnd = play.getString("applyend");
					node.strInfo = play.getString("info");
					node.strID = play.getString("id");
					node.strPlayStart = play.getString("playstart");
					node.strTitle = play.getString("title");
					node.strPrice = play.getString("price");
					node.strPcount = play.getString("pcount");
					node.strZan = play.getString("zan");
					node.strAddress = play.getString("address");
					node.strCdate = play.getString("cdate");
					node.strUhead = play.getString("uhead");
					mPlayCodesPlayPageList.add(node);
				}
			}
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}

		return bRet;
	}

	public static String Request(Context context, int iPageIndex,
			String strCodew, String strCodec, String strCodes, String strCodea) {
		String strRequestData = "";

		// dataSize always carries PAGE_SIZE, which keeps the request in step with IsEnd.
		strRequestData = String.format(
				"currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s",
				iPageIndex, PAGE_SIZE, strCodew, strCodec,strCodes,strCodea);
		return HttpUtil
				.doGet(context, "http://api.example/public/"
						+ "play/codesplaypagejson", strRequestData);
	}
}
