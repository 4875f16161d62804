/*
 * Fetches and parses one page of a user's news entries. Request builds a GET query from the user
 * id, the page number and a fixed page size of 15, and returns the raw response. The caller hands
 * that response to DecodeJson on a node instance. DecodeJson stores errorCode in iRet and, only
 * when it is 0, rebuilds the list with one HouYuanMineNewsInfo per element of the newsmy array.
 * IsEnd then reads the list size to decide whether more pages follow, so it only means something
 * after a successful decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineNewsNode {
	public static final String SHANGCHENG_URL ="user/mynewsmyjson";
	// 分页大小
	private static final int PAGE_SIZE = 15;
	/**
	 * errorCode from the last DecodeJson; it stays 0 before any decode and keeps its old value if
	 * parsing fails before the code is read.
	 */
	public int iRet;
	
	public List<HouYuanMineNewsInfo> mHouYuanMineNewsInfoList;
	
	public HouYuanMineNewsNode() {
		mHouYuanMineNewsInfoList = new LinkedList<HouYuanMineNewsInfo>();
	}
	
	/**
	 * Only a full page of exactly 15 items counts as not-last; 14, 0 or an over-long page all end
	 * paging, and before any decode the empty list also yields true.
	 */
	public boolean IsEnd() {
		if (mHouYuanMineNewsInfoList.size() != PAGE_SIZE) {
			return true;
 		}
		return false;
	}
		
	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			this.iRet = JsonRoot.getInt("errorCode");	
			if (this.iRet == 0) {
				JSONArray mineNewsArray = JsonRoot.getJSONArray("newsmy");
				int iLen = mineNewsArray.length();
				// Clearing happens only once errorCode is 0 and newsmy was found, so an error
				// response leaves the previous page's items in place.
				mHouYuanMineNewsInfoList.clear();
				for (int i = 0; i < iLen; ++i) {
					JSONObject mineNews = mineNewsArray.getJSONObject(i);
					HouYuanMineNewsInfo node = new HouYuanMineNewsInfo();
					// An absent key leaves the field at its empty-string default.
					if (mineNews.has("id"))
						node.mstrId = mineNews.getString("id");

					if (mineNews.has("piclittle"))
						node.mstrPiclittle = mineNews.getString("piclittle");

					if (mineNews.has("title"))
						node.mstrTitle = mineNews.getString("title");

					if (mineNews.has("info"))
						node.mstrInfo = mineNews.getString("info");

					if (mineNews.has("cdate"))
						node.mstrCdate = mineNews.getString("cdate");

					if (mineNews.has("status"))
						node.mstrStatus = mineNews.getString("status");

					mHouYuanMineNewsInfoList.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, String strUserid , int iRequestPage) {
		// For user 42 and page 2 this gives uid=42&currPage=2&dataSize=15.
		String strRequestData = String.format("uid=%s&currPage=%d&dataSize=%d", strUserid, iRequestPage, PAGE_SIZE);
		return HttpUtil.doGet(context, "http://community.example/public/" + SHANGCHENG_URL, strRequestData);
	}
	
	public class HouYuanMineNewsInfo {
		/*String id 系统消息id
		string piclittle 图片链接url
		string title 标题
		string info 内容
		string cdate 时间
		string status 状态
		*/
		public String mstrId ="";
		public String mstrPiclittle="";
		public String mstrTitle="";
		public String mstrInfo="";
		public String mstrCdate="";
		public String mstrStatus="";
	}
}
