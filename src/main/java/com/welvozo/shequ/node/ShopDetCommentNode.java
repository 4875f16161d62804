/*
 * Fetches one page of comments on a shop and decodes them into mDetCommentList. Request sends the
 * page number, a page size of 15 and the shop id. DecodeJson replaces the list with the page read
 * from the shopcom array. IsEnd compares the decoded count with the page size.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家评论
 * 
 */
public class ShopDetCommentNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Sent as pageSize and compared against in IsEnd.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * One comment; fields default to "" so keys missing from the JSON leave empty strings.
	 */
	public class ShopDetComment implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strId = "";
		public String strSid = ""; // 商家id
		public String strUid = "";
		public String strTouid = "";
		public String strInfo = "";
		public String strCdate = "";
		public String strPic = "";
		public String strPicBig = "";
		public String strStatus = "";
		public String strCodew = "";
		public String strSex = "";
		public String strNickName = "";
		public String strHeadPic = "";
		public String strName = "";
		public String strToName = "";
	}

	public List<ShopDetComment> mDetCommentList = new LinkedList<ShopDetComment>();

	/**
	 * True unless exactly 15 comments were decoded, e.g. 15 gives false and 3 gives true; a failed
	 * decode leaves the earlier list and therefore the earlier answer.
	 */
	public boolean IsEnd() {
		return mDetCommentList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			// A missing or non-numeric errorCode throws and the method returns false.
			int iRet = JsonRoot.getInt("errorCode");
			// A nonzero errorCode returns true without touching the list.
			if (0 == iRet) {
				JSONArray MshopyArray = JsonRoot.getJSONArray("shopcom");
				MshopyArray.length();
				int iLen = MshopyArray.length();
				// Cleared only after shopcom was found; an exception in the loop leaves a partly
				// filled list and returns false.
				mDetCommentList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject Shop = MshopyArray.getJSONObject(i);
					ShopDetComment node = new ShopDetComment();
					if (Shop.has("id"))
						node.strId = Shop.getString("id");
					if (Shop.has("sid"))
						node.strSid = Shop.getString("sid");
					if (Shop.has("uid"))
						node.strUid = Shop.getString("uid");
					if (Shop.has("touid"))
						node.strTouid = Shop.getString("touid");
					if (Shop.has("info"))
						node.strInfo = Shop.getString("info");
					if (Shop.has("cdate"))
						node.strCdate = Shop.getString("cdate");
					if (Shop.has("pic"))
						node.strPic = Shop.getString("pic");
					if (Shop.has("picbig"))
						node.strPicBig = Shop.getString("picbig");
					if (Shop.has("status"))
						node.strStatus = Shop.getString("status");
					if (Shop.has("codew"))
						node.strCodew = Shop.getString("codew");
					if (Shop.has("sex"))
						node.strSex = Shop.getString("sex");
					if (Shop.has("nickname"))
						node.strNickName = Shop.getString("nickname");
					if (Shop.has("headpic"))
						node.strHeadPic = Shop.getString("headpic");
					if (Shop.has("name"))
						node.strName = Shop.getString("name");
					if (Shop.has("toname"))
						node.strToName = Shop.getString("toname");
					mDetCommentList.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * The strUserid argument is sent as sid; for page 3 and id "12" the query is
	 * "currPage=3&pageSize=15&sid=12".
	 */
	public static String Request(Context context, int iRequestPage,
			String strUserid) {
		String strRequest = String.format(
				"currPage=%s&pageSize=%s&sid=%s", iRequestPage, PAGE_SIZE,
				strUserid);

		String strParam = HttpUtil.doGet(context,
				"http://api.example/public/shopcom/shopcomlistjson",
				strRequest);

		return strParam;
	}
}
