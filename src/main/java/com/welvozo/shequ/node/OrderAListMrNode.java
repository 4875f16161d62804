/*
 * Fetches one page of a user's orders by GET and decodes them into a list. Request sends uid,
 * page, a limit of PAGE_SIZE and a type code, and returns the raw reply. DecodeJson reads "error"
 * as text and, when it is "0", parses "data" as a second JSON object and rebuilds the list from
 * its "lists" array. IsEnd compares the entry count with PAGE_SIZE to tell whether this was the
 * last page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAListMrNode {
	public class HouYuanMrOrdersListInfo{
		public String mstrOrdernum = "";
		public String mstrStime = "";
		public String mstrAddress = "";
		public String mstrStatus = "";
		public String mstrPrice = "";
		public String mstrStatus_text = "";
		public String mstrOtime = "";


	};

	public static final int PAGE_SIZE = 15;
	public int miPageSize = 0;
	public int miCurPage = 0;
	/**
	 * Holds the "error" value of the last decode as text, for example "0".
	 */
	public String iRet = "";
	public List<HouYuanMrOrdersListInfo> mHouYuanMrOrdersListInfoLists = new LinkedList<HouYuanMrOrdersListInfo>();


	/**
	 * 判断是否为加载完毕列表
	 * @return 是否为最后一页
     */
	public boolean IsEnd(){
			if (mHouYuanMrOrdersListInfoLists.size() != PAGE_SIZE)
				return true;
			else
				return false;
	}

	/**
	 * 解析Json
	 * @param strData 传入的数据
	 * @return 解析Json是否success是的话返回true否则false
     */
	public boolean DecodeJson(String strData) {
		boolean bRet = false;
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			iRet = JsonRoot.getString("error");

			if (iRet.equals("0")) {
				// getString gives the text of "data" whether it arrives as an object or as a
				// string holding JSON, and the next line parses that text again.
				String mstrDateString = JsonRoot.getString("data");
				if(mstrDateString != null){
					JSONObject jsonData = new JSONObject(mstrDateString);
					// This read only tests that "lists" exists; getJSONArray below throws if the
					// value is not an array, which ends the decode with false.
					String mstrLists = jsonData.getString("lists");
					if(mstrLists != null){
						JSONArray mHouYuanGoodOrdersListArray = jsonData.getJSONArray("lists");
						int iLen = mHouYuanGoodOrdersListArray.length();
						// The list is cleared only once a lists array has been found, so a reply
						// without one keeps the previous page.
						mHouYuanMrOrdersListInfoLists.clear();

						for (int i = 0; i < iLen; i++) {
							JSONObject mHouYuanGoodOrders = mHouYuanGoodOrdersListArray.getJSONObject(i);
							HouYuanMrOrdersListInfo node = new HouYuanMrOrdersListInfo();

							// Each field is optional; any field that is absent stays "".
							if(mHouYuanGoodOrders.has("ordernum")) {
								node.mstrOrdernum = mHouYuanGoodOrders.getString("ordernum");
							}
							if(mHouYuanGoodOrders.has("stime")) {
								node.mstrStime = mHouYuanGoodOrders.getString("stime");
							}
							if(mHouYuanGoodOrders.has("address")) {
								node.mstrAddress = mHouYuanGoodOrders.getString("address");
							}
							if(mHouYuanGoodOrders.has("status")) {
								node.mstrStatus = mHouYuanGoodOrders.getString("status");
							}
							if(mHouYuanGoodOrders.has("status_text")) {
								node.mstrStatus_text = mHouYuanGoodOrders.getString("status_text");
							}
							if(mHouYuanGoodOrders.has("price")) {
								node.mstrPrice= mHouYuanGoodOrders.getString("price");
							}
							if(mHouYuanGoodOrders.has("otime")) {
								node.mstrOtime= mHouYuanGoodOrders.getString("otime");
							}
							mHouYuanMrOrdersListInfoLists.add(node);
						}
					}

				}


			}else if(iRet.equals("11")){
				// 返回成功，但是为空数据

			}

			// Reached for any error value once the root parses, so true does not mean the error
			// was "0"; check iRet for that.
			bRet = true;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 *  请求数据
	 * @param context 全局句柄
	 * @param iUid 客户id
	 * @param iPage 页面
	 * @param strType 页面列表CODE
     */
	public static String Request(Context context, int iUid,int iPage,String strType) {
		// For uid 7, page 2 and type "a" the query ends "&uid=7&page=2&limit=15&type=a".
		String strRequestData = String.format("m=wnx&c=index&a=get_wnxorder_list&uid=%d&page=%d&limit=%d&type=%s",iUid,
				iPage, PAGE_SIZE,strType);
		return HttpUtil.doGet(context, "http://community.example/shequ/index.php", strRequestData);
	}
};
