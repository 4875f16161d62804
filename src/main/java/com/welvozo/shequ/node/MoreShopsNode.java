/*
 * Loads one page of shop entries from the index.php endpoint into mMoreShopsInfo. The static
 * Request passes m, c, a, the fixed PAGE_SIZE as limit, and the page number to HttpUtil.doGet.
 * DecodeJson reads the reply's error code and its data object, and each element of the lists array
 * becomes one MoreShopsInfo. IsEnd compares the decoded count with PAGE_SIZE to say whether
 * another page may exist. Unlike the errorCode replies elsewhere in this package, the status key
 * here is error, and the entries sit one level down, under data.lists.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreShopsNode {
	/**
	 * Holds one lists element. Every field is text with an empty-string default.
	 */
	public class MoreShopsInfo {
		public String mstrSid = "";
		public String mstrSname = "";
		public String mstrThumb = "";
		public String mstrDetail = "";
		public String mstrPrice = "";
		public String mstrUnit = "";
		public String mstrSellnum = "";
		public String mstrListorder = "";
		public String mstrInputtime = "";
		public String mstrStatus = "";
		public String mstrUid  = "";
		public String mstrPosition = "";
		public String mstrSnum = "";
		public String mstrHotline = "";
		public String mstrCateid  = "";
		public String mstrCatename = "";
		public String mstrCommentnum = "";
		public MoreShopsInfo(){

		}
	}
	/**
	 * One value serves both as the limit sent by Request and as the full-page size checked by
	 * IsEnd, so the two always agree.
	 */
	private static final int PAGE_SIZE = 15;
	public int miPageSize = 0;
	public int miCurPage = 0 ;
	public List<MoreShopsInfo> mMoreShopsInfo = new LinkedList<MoreShopsInfo>();

	public MoreShopsNode() {
	}

	/**
	 * With PAGE_SIZE 15, 15 entries gives false and 12 gives true. A failed decode, or one with a
	 * nonzero error, leaves the previous count in place.
	 */
	public boolean IsEnd() {
		return mMoreShopsInfo.size() != PAGE_SIZE ;
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// A reply lacking the error key throws and returns false.
			int iRet = JsonRoot.getInt("error");
			// The data object is read as text and parsed again below. A missing data key throws
			// here, before error is checked.
			String mstrDateString = JsonRoot.getString("data");
			// With a nonzero error, the list is left untouched and the method still returns true,
			// so the return value alone does not show the server's code.
			if (iRet == 0 && mstrDateString != null) {
				JSONObject jsonData = new JSONObject(mstrDateString);
				String mstrLists = jsonData .getString("lists");
				if(mstrLists!=null){
					    JSONArray SiGuanJiaArray = jsonData.getJSONArray("lists");
						int	iLen = SiGuanJiaArray.length();
						// The list is cleared only after data and lists have been read, so a reply
						// whose data lacks lists throws before the old page is dropped.
						mMoreShopsInfo.clear();
						for(int i = 0;i < iLen ;i ++){
							JSONObject  moreShops = SiGuanJiaArray.getJSONObject(i);
							MoreShopsInfo node = new MoreShopsInfo();
							// Each key is optional, and an absent key leaves the empty-string
							// default.
							if(moreShops.has("sid")){
								node.mstrSid = moreShops.getString("sid");
							}
							if(moreShops.has("sname")){
								node.mstrSname = moreShops.getString("sname");
							}
							if(moreShops.has("thumb")){
								node.mstrThumb = moreShops.getString("thumb");
							}
							if(moreShops.has("detail")){
								node.mstrDetail = moreShops.getString("detail");
							}
							if(moreShops.has("price")){
								node.mstrPrice = moreShops.getString("price");
							}
							if(moreShops.has("unit")){
								node.mstrUnit = moreShops.getString("unit");
							}
							if(moreShops.has("sellnum")){
								node.mstrSellnum = moreShops.getString("sellnum");
							}
							if(moreShops.has("listorder")){
								node.mstrListorder = moreShops.getString("listorder");
							}
							if(moreShops.has("inputtime")){
								node.mstrInputtime = moreShops.getString("inputtime");
							}
							if(moreShops.has("status")){
								node.mstrStatus = moreShops.getString("status");
							}
							if(moreShops.has("uid")){
								node.mstrUid = moreShops.getString("uid");
							}
							if(moreShops.has("position")){
								node.mstrPosition = moreShops.getString("position");
							}
							if(moreShops.has("snum")){
								node.mstrSnum = moreShops.getString("snum");
							}
							if(moreShops.has("hotline")){
								node.mstrHotline = moreShops.getString("hotline");
							}
							if(moreShops.has("cateid")){
								node.mstrCateid = moreShops.getString("cateid");
							}
							if(moreShops.has("catename")){
								node.mstrCatename = moreShops.getString("catename");
							}
							if(moreShops.has("commentnum")){
								node.mstrCommentnum  = moreShops.getString("commentnum");
							}
							mMoreShopsInfo.add(node);
						}
				}
			}
			// True means the reply parsed, whether or not a new page was stored.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * m, c and a are passed as given, without URL-encoding; limit is PAGE_SIZE and page the page
	 * asked for.
	 */
	public static String Request(Context context, String strM,String strC,String strA,int iRequestPage) {
		String strRequestData = String.format("m=%s&c=%s&a=%s&limit=%d&page=%d",strM,strC,strA,PAGE_SIZE,iRequestPage);
		return HttpUtil.doGet(context, "http://api.example/shequ/index.php", strRequestData);
	}
}
