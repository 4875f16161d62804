/*
 * Fetches one page of news and advert items by HTTP GET and parses the JSON reply into two lists.
 * Request builds the query from a page number and the fixed page size and returns the raw reply
 * text. The caller passes that text to DecodeJson, which fills mAdversList and mNJEyeNodesList.
 * IsEnd then compares the news count with the page size to tell whether more pages remain. Each
 * list is replaced only when its key is in the reply, so an instance holds the most recently
 * decoded page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsNJPageNode {
	public static final String NEWSNJ_URL = "newsnj/newsnjpagejson";
	/**
	 * Sent as dataSize in every request and used by IsEnd as the size of a full page.
	 */
	static final int PAGE_SIZE = 15;
	/**
	 * Holds the errorCode of the last DecodeJson; it keeps its old value when the text fails to
	 * parse before the code is read.
	 */
	public int iRet;

	public List<MyNewsAdversNode> mAdversList = new LinkedList<MyNewsAdversNode>();
	public List<NJEyeNode> mNJEyeNodesList = new LinkedList<NJEyeNode>();

	/**
	 * A page of any size other than PAGE_SIZE counts as the last one: 15 items returns false,
	 * while 9 or 0 items returns true.
	 */
	public boolean IsEnd() {
		if (mNJEyeNodesList.size() != PAGE_SIZE)
			return true;
		else
			return false;
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = false;
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			iRet = JsonRoot.getInt("errorCode");
			if (iRet == 0) {
				// Only the "adver" and "newsnj" keys are read and all others are skipped; a key
				// missing from the reply leaves its list holding the previous page.
				Iterator<?> itKey = JsonRoot.keys();
				while (itKey.hasNext()) {
					Object iKey = itKey.next();
					String strKey = iKey.toString();

					if (strKey.equals("adver")) {
						JSONArray AdversArray = JsonRoot
								.getJSONArray(("adver"));
						int iLen = AdversArray.length();
						// The array is fetched before the clear, so a non-array "adver" throws
						// with the old list intact.
						mAdversList.clear();

						for (int i = 0; i < iLen; i++) {
							JSONObject Adver = AdversArray.getJSONObject(i);
							MyNewsAdversNode node = new MyNewsAdversNode();

							// getString throws on a missing field, which ends the decode with
							// false and leaves the list holding the entries added so far; only
							// four of the node's fields are filled, the rest stay "".
							node.strTtype = Adver.getString("ttype");
							node.strTid = Adver.getString("tid");
							node.strPic = Adver.getString("pic");
							node.strUrl = Adver.getString("url");

							mAdversList.add(node);
						}
					} else if (strKey.equals("newsnj")) {
						JSONArray MyNewsArray = JsonRoot
								.getJSONArray("newsnj");
						int iLen = MyNewsArray.length();
						mNJEyeNodesList.clear();
						for (int i = 0; i < iLen; i++) {
							JSONObject newsnj = MyNewsArray.getJSONObject(i);

							NJEyeNode node = new NJEyeNode();

							// All eight keys must be present in each news entry, or the decode
							// stops here with false.
							node.strId = newsnj.getString("id");
							node.strTitle = newsnj.getString("title");
							node.strPiclittle = newsnj.getString("piclittle");
							node.strType = newsnj.getString("type");
							node.strCdate = newsnj.getString("cdate");
							node.strZan = newsnj.getString("zan");
							node.strComment = newsnj.getString("comment");
							node.strInfo = newsnj.getString("info");

							mNJEyeNodesList.add(node);
						}
					}
				}
			}else if(iRet == 11){
				// 返回成功，但是为空数据
			}
			// Reached for every errorCode, so true means only that the text parsed; check iRet for
			// the server's result.
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bRet;
	}

	public static String Request(Context context, int iRequestPage) {
		// For page 2 this gives "currPage=2&dataSize=15".
		String strRequestData = String.format("currPage=%d&dataSize=%d",
				iRequestPage, PAGE_SIZE);
		return HttpUtil.doGet(context, "http://community.example/public/" + NEWSNJ_URL, strRequestData);
	}

	public class MyNewsAdversNode {
		public String strId = "";
		public String strPic = "";
		public String strUrl = "";
		public String strTop = "";
		public String strTtype = "";
		public String strTid = "";
		public String strPtype = "";
		public String strPtitle = "";
		public String strAtype = "";
		public String strCcode = "";
		public String strCdate = "";
		public String strEnddate = "";
		public String strStatus = "";
	}

	;

	public class NJEyeNode {

		public String strId = "";
		public String strTitle = "";
		public String strPiclittle = "";
		public String strType = "";
		public String strCdate = "";
		public String strTname = "";
		public String strComment = "";
		public String strPic = "";
		public String strInfo = "";
		public String strCname = "";
		public String strZan = "";
		public String strShare = "";
		public String strLevel = "";
		public String strStatus = "";
		public String strTop = "";
		public String strContent = "";
	}

	;
};
