/*
 * Loads one page of comp entries for a uid. Request sends uid, currPage and PAGE_SIZE to the
 * compjson endpoint through HttpUtil.doGet. DecodeJson turns the reply into ComplaintInfo entries
 * in mComplaintList. IsEnd compares the decoded count with PAGE_SIZE to decide whether more pages
 * may follow.
 */
package com.welvozo.shequ.node;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LongHuComplaintNode {
	private static final int PAGE_SIZE = 10;
	public int iRet;
	public int miCurrentPage;
	public int miPageSize;
	public List<ComplaintInfo> mComplaintList = new LinkedList<ComplaintInfo>();

	public class ComplaintInfo {
		public String strID = "";
		public String strTitle = "";
		public String strCdate = "";
		public String strUanme = "";
		public String strStatus = "";
		public ComplaintInfo(){

		}
	}

	public LongHuComplaintNode() {
	}

	/**
	 * With PAGE_SIZE 10, 4 entries gives true and 10 gives false.
	 */
	public boolean IsEnd() {
		return mComplaintList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// Returns true for any parsable reply that has errorCode, even a nonzero one. In that
			// case the list keeps its previous entries, and only iRet tells the two outcomes
			// apart.
			iRet  = JsonRoot.getInt("errorCode");
			if(iRet == 0){
				miCurrentPage = JsonRoot.getInt("currPage");
				// The reply's pageCount is what lands in miPageSize.
				miPageSize = JsonRoot.getInt("pageCount");
				JSONArray AdverArray = JsonRoot.getJSONArray("comp");
				int iLen = AdverArray.length();
				mComplaintList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject complaint = AdverArray.getJSONObject(i);
					ComplaintInfo node = new ComplaintInfo();
					// All five keys are required. One missing key throws, returns false, and
					// leaves the list holding only the entries added before it.
					node.strID = complaint.getString("id");
					node.strTitle = complaint.getString("title");
					node.strCdate  = complaint.getString("cdate");
					node.strUanme = complaint.getString("uname");
					node.strStatus = complaint.getString("status");
					mComplaintList.add(node);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
    
	@SuppressLint("DefaultLocale")
	public static String Request(Context context, int iCurrentPage, String strUId) {
		// The ints are formatted with %s, which prints plain digits, e.g. currPage=2&pageSize=10.
		String strRequestData = String.format("uid=%s&currPage=%s&pageSize=%s",
				strUId, iCurrentPage, PAGE_SIZE);
		return HttpUtil.doGet(context, "http://api.example/public/complaints/compjson", strRequestData);
	}
}
