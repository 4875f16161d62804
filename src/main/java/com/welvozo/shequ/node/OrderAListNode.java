/*
 * Loads one page of current or finished orders for an account and decodes them. RquestIng and
 * RquestOff send the same currPage, dataSize and account query and differ only in the path,
 * ORDER_ING_URL or ORDER_OFF_URL. DecodJson rebuilds AllNodes from the "order" array of the reply.
 * IsEnd reports the last page when the count is not the page size.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAListNode {
	/**
	 * Sent as dataSize by both request methods and used by IsEnd as the size of a full page.
	 */
	private static final int iPage_Size = 15;
	public final static String ORDER_ING_URL = "order/onorderjson";
	public final static String ORDER_OFF_URL = "order/endorderjson";
	
	public class OrderAllNode{
		public String strId = "";
		public String strOcode = "";
		public String strAddocode = "";
		public String strClist = "";
		public String strCdate = "";
		public String strNote = "";
		public String strPcount = "";
		public String strPorder = "";
		public String strPqu = "";
		public String strPhui = "";
		public String strStatus = "";
		public String strPstatus= "";
		public String strPadd = "";
		public String strPaddnote = "";
		public String strPay = "";	
		public String strAccount = "";
	}
	
	/**
	 * Cleared on every decode with errorCode 0, so it ends empty when that reply has no "order"
	 * key.
	 */
	public List<OrderAllNode> AllNodes = new ArrayList<OrderAllNode>();
	
	/**
	 * With 15 orders this returns false; with 3, or with an empty list, it returns true.
	 */
	public boolean IsEnd(){
		if(AllNodes.size() != iPage_Size){
			return true;
		}else{
			return false;
		}
	
	}
	
	/**
	 * Returns true only when errorCode is 0; any other code returns false and leaves AllNodes as
	 * it was.
	 */
	public boolean DecodJson(String strDate){
		try{
			JSONObject RootJson = new JSONObject(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			if(iErrorCode == 0){			
				
				if(iErrorCode == 0){
					// Because the clear comes before the "order" check, a reply with errorCode 0
					// and no orders still yields true and an empty list.
					AllNodes.clear();
					if(RootJson.has("order")){
						JSONArray array = RootJson.getJSONArray("order");
						// A JSONException partway through leaves the entries added so far and
						// makes the method return false.
						for(int i = 0 ; i < array.length(); i++){
							JSONObject subJson = array.getJSONObject(i);
							OrderAllNode orNodeOne = new OrderAllNode();
							
							// Each field is optional; any key absent from the entry keeps its ""
							// default.
							if(subJson.has("id")){
								orNodeOne.strId = subJson.getString("id");
							}
							if(subJson.has("ocode")){
								orNodeOne.strOcode = subJson.getString("ocode");
							}
							if(subJson.has("pay")){
								orNodeOne.strPay = subJson.getString("pay");
							}
							if(subJson.has("note")){
								orNodeOne.strNote = subJson.getString("note");
							}
							if(subJson.has("cdate")){
								orNodeOne.strCdate = subJson.getString("cdate");
							}
							if(subJson.has("porder")){
								orNodeOne.strPorder = subJson.getString("porder");
							}
							if(subJson.has("pcount")){
								orNodeOne.strPcount = subJson.getString("pcount");
							}
							if(subJson.has("pqu")){
								orNodeOne.strPqu = subJson.getString("pqu");
							}
							if(subJson.has("phui")){
								orNodeOne.strPhui = subJson.getString("phui");
							}
							if(subJson.has("clist")){
								orNodeOne.strClist = subJson.getString("clist");
							}
							if(subJson.has("status")){
								orNodeOne.strStatus = subJson.getString("status");
							}
							if(subJson.has("paddnote")){
								orNodeOne.strPaddnote = subJson.getString("paddnote");
							}
							if(subJson.has("padd")){
								orNodeOne.strPadd = subJson.getString("padd");
							}
							if(subJson.has("pstatus")){
								orNodeOne.strPstatus = subJson.getString("pstatus");
							}
							if(subJson.has("addocode")){
								orNodeOne.strAddocode = subJson.getString("addocode");
							}
							if(subJson.has("account")){
								orNodeOne.strAccount = subJson.getString("account");
							}
							AllNodes.add(orNodeOne);							
						}					
					}
					return true;	
				}
			}
			return false;
		}catch(JSONException e){
			// Covers text that cannot be parsed and an errorCode that is missing or not numeric.
			e.printStackTrace();
		}
			return false;
	}
	
	/**
	 * strCurrpage is an int page number; page 3 with account "u1" gives
	 * "currPage=3&dataSize=15&account=u1".
	 */
	public static String RquestIng(Context context,int strCurrpage, String strAccount){
		String strRequest = String.format(
				"currPage=%d&dataSize=%d&account=%s", strCurrpage,
				iPage_Size, strAccount);
		return HttpUtil.doGet(context, "https://orders-test.example/LhHouseApi/public/" + ORDER_ING_URL,
				strRequest);
	}
	
	/**
	 * Builds the same query as RquestIng; only the endpoint path differs.
	 */
	public static String RquestOff(Context context,int strCurrpage, String strAccount){
		String strRequest = String.format(
				"currPage=%d&dataSize=%d&account=%s", strCurrpage,
				iPage_Size, strAccount);
		return HttpUtil.doGet(context, "https://orders-test.example/LhHouseApi/public/" + ORDER_OFF_URL,
				strRequest);
	}

}
