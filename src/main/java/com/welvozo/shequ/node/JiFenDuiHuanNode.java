/*
 * Fetches and parses one page of a user's points-exchange records up to a cutoff date. Request
 * builds the GET query with page number, a fixed page size of 15, the date and the user id. The
 * caller passes the response to DecodeJson, which stores errorCode in iRet. Only when errorCode is
 * 0 does DecodeJson refill the list from the jfshop array. IsEnd uses the list size to decide
 * whether paging should stop.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiFenDuiHuanNode {
	public static final String SHANGCHENG_URL = "jfshopnote/jfshopnotelistjson";
	// 分页大小
	private static final int PAGE_SIZE = 15;
	public int iRet;
	public List<JiFenDuiHuanInfo> mJiFenDuiHuanInfoList;
	public JiFenDuiHuanNode() {
		mJiFenDuiHuanInfoList = new LinkedList<JiFenDuiHuanInfo>();
	}

	/**
	 * Exactly 15 records means another page may exist; any other size, including an empty list
	 * before decoding, returns true.
	 */
	public boolean IsEnd() {
		if (mJiFenDuiHuanInfoList.size() != PAGE_SIZE) {
			return true;
		}
		return false;
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			this.iRet = JsonRoot.getInt("errorCode");	
			// A non-zero errorCode leaves the list as it was from the previous call.
			if (this.iRet == 0) {
				JSONArray mjiFenDuiHuanpArray = JsonRoot.getJSONArray("jfshop");
				int iLen = mjiFenDuiHuanpArray.length();
				mJiFenDuiHuanInfoList.clear();
				for (int i = 0; i < iLen; ++i) {
					JSONObject mJifenDui = mjiFenDuiHuanpArray.getJSONObject(i);
					JiFenDuiHuanInfo node = new JiFenDuiHuanInfo();
					// Fields whose key is missing keep their empty-string default.
					if (mJifenDui.has("id"))
						node.mstrId = mJifenDui.getString("id");

					if (mJifenDui.has("gpics"))
						node.mstrGpics = mJifenDui.getString("gpics");

					if (mJifenDui.has("goods"))
						node.mstrGoods = mJifenDui.getString("goods");

					if (mJifenDui.has("score"))
						node.mstrScore = mJifenDui.getString("score");
					
					if (mJifenDui.has("cdate"))
						node.mstrCdate = mJifenDui.getString("cdate");

					mJiFenDuiHuanInfoList.add(node);
				}
			}
		} catch (Exception e) {
			// Missing errorCode or jfshop, or bad JSON, returns false; records added before a
			// failing element remain.
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Page 1, date d and user 42 give currPage=1&dataSize=15&deldate=d&uid=42; the date is
	 * inserted as given.
	 */
	public static String Request(Context context, int iRequestPage, String strDate, String strId) {
		/*uid 用户id
		deldate 截止日期 */
		
		 String strRequestData = String.format("currPage=%s&dataSize=%s&deldate=%s&uid=%s",
				 				iRequestPage, PAGE_SIZE, strDate, strId);

		return HttpUtil.doGet(context, "http://community.example/public/"
				+ SHANGCHENG_URL, strRequestData);
	}
	
	public class JiFenDuiHuanInfo {
		/*gpics 商品图片
		id  兑换订单id
		goods 商品名称
		score 消耗积分
		cdate 兑换日期*/
		public String mstrGpics = "";
		public String mstrId = "";
		public String mstrGoods="";
		public String mstrScore="";
		public String mstrCdate="";
	}
}
