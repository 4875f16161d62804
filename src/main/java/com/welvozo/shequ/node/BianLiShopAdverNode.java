/*
 * Fetches the shop advertisement list and parses each entry into a BianLiShopAdver with a picture,
 * url, type and target id. Request sends no parameters. DecodeJson replaces mBianLiShopAdverNode
 * only when errorCode is zero.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BianLiShopAdverNode {
		
	public class BianLiShopAdver{
		public String strPic;
		public String strUrl;
		public String strTtype;
		public String strTid;
		
		/**
		 * These empty defaults never reach the list, because all four getString calls run before
		 * add.
		 */
		public BianLiShopAdver(){
			strPic = "";
			strUrl = "";
			strTtype = "";
			strTid = "";
		}
	}
	
	public List<BianLiShopAdver> mBianLiShopAdverNode = new LinkedList<BianLiShopAdver>();
	
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			
			int iAdvRet = JsonRoot.getInt("errorCode");
			// A nonzero errorCode skips parsing and reaches return true, leaving the previous list
			// untouched.
			if (iAdvRet == 0) {
				JSONArray BianLiShopAdverArray = JsonRoot.getJSONArray("adver");
				int iLen = BianLiShopAdverArray.length();
				// Cleared only after the array was fetched, so a missing "adver" key throws first
				// and keeps the old list. A bad element partway through leaves a partly filled
				// list and returns false.
				mBianLiShopAdverNode.clear();
				for (int i = 0; i< iLen; ++i){
					JSONObject BianLiShopAdver = BianLiShopAdverArray.getJSONObject(i);
					BianLiShopAdver node = new BianLiShopAdver();
					node.strPic = BianLiShopAdver.getString("pic");
					node.strTtype = BianLiShopAdver.getString("ttype");
					node.strTid = BianLiShopAdver.getString("tid");
					node.strUrl = BianLiShopAdver.getString("url");
					
					mBianLiShopAdverNode.add(node);
					
				}
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
		return true;
	}
	
	public static String Request(Context context){
		String strRequestData = String.format("");
		String strFullUrl = "http://community.example/public/"+"adver/goodsadverjson";
		return HttpUtil.doGet(context, strFullUrl, strRequestData);
	}
}
