/*
 * Pages through office entries filtered by four region codes and collects the advertisement list
 * sent with them. Request asks for one page of prePageCount items. DecodeJson fills mOfficeList
 * and mAdverList from the reply, replacing each list only when its key is present. IsEnd then
 * tells the caller whether the last page was full.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiSheQuBSZNNodelist {
	public static final String OFFICEURL = "office/officejson";
	
	/**
	 * Sent as pageSize in Request and also the count IsEnd compares against.
	 */
	private static final int prePageCount = 15; 
	
	
	public class Office{
		public String strId;
		public String strTitle;
		public Office(){
			strId = "";
			strTitle = "";
		}
	}

	public class Adver{
		public String strPic;
		public String strUrl;
		public String strTtype;
		public String strTid;
		
		public Adver(){
			strPic = "";
			strUrl = "";
			strTtype = "";
			strTid = "";
		}
	}
	
	
	public List<Office> mOfficeList = new LinkedList<Office>();
	public List<Adver> mAdverList = new LinkedList<Adver>();
	
	public boolean IsEnd(){
		// Only a count of exactly 15 gives false. A short page such as 7 or 0 items, or any other
		// count, gives true.
		return mOfficeList.size() != prePageCount? true:false;
	}
	
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			if (iRet != 0)
				return false;
			
			Iterator<String> keys = JsonRoot.keys();
			while (keys.hasNext()) {
				Object nextKey = keys.next();
				String strKey = nextKey.toString();
				if (strKey.equals("office")){
					JSONArray OfficeArray = JsonRoot.getJSONArray("office");
					int iLen = OfficeArray.length();
					
					// Cleared just before refilling, so the list holds only the latest page, not a
					// running total.
					mOfficeList.clear();
					for (int i = 0; i< iLen; ++i){
						JSONObject Office = OfficeArray.getJSONObject(i);
						// The JSONObject variable named Office shares its name with the inner
						// class, but Java still reads Office here as the type.
						Office node = new Office();
						
						node.strId = Office.getString("id");
						node.strTitle= Office.getString("title");
						
						mOfficeList.add(node);
					}
				}else if (strKey.equals("adver")){
					JSONArray AdverArray = JsonRoot.getJSONArray("adver");
					int iLen = AdverArray.length();
					
					// Replaced only when the reply has an "adver" key, so a page without adverts
					// keeps the earlier list.
					mAdverList.clear();
					for (int i = 0; i< iLen; ++i){
						JSONObject Adver = AdverArray.getJSONObject(i);
						Adver node = new Adver();
						
						node.strPic = Adver.getString("pic");
						node.strUrl= Adver.getString("url");
						node.strTtype = Adver.getString("ttype");
						node.strTid = Adver.getString("tid");
						
						mAdverList.add(node);
					}
				}
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
		return true;
	}
	
	public static String Request(Context context, int iRequestPage, String strCodew, 
									String strCodec, String strCodes, String strCodea){
		// For example, page 2 with codes "a", "b", "c" and "d" gives
		// "currPage=2&pageSize=15&codew=a&codec=b&codes=c&codea=d". The codes are inserted as
		// given.
		String strRequestData = String.format("currPage=%d&pageSize=%d&codew=%s&codec=%s&codes=%s&codea=%s", iRequestPage, prePageCount, strCodew, strCodec, strCodes, strCodea);
		String strFullUrl = "http://community.example/public/"+ OFFICEURL;
		return HttpUtil.doGet(context, strFullUrl, strRequestData);
	}

	
}
