/*
 * Requests a type list from index.php and parses data.lists into name and price pairs in
 * mYuYueXiCheServiceInfoList. DecodeJson reads data as a string and parses it again. It therefore
 * accepts data either as a nested object or as a string that contains JSON.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YuYueXiCheServiceNode {
	
	
	public List<YuYueXiCheServiceInfo> mYuYueXiCheServiceInfoList = new LinkedList<YuYueXiCheServiceInfo>();
	
	public static final String SHANGCHENG_URL = "shequ/index.php";

	public static String Request(Context context)
	{

		String strRequestData = String.format(
				"m=%s&c=%s&a=%s", "xyxc",
				"index", "get_xyxc_type");
		
		strRequestData = HttpUtil.doGet(context, "http://api.example/"
				+ SHANGCHENG_URL, strRequestData);
		return strRequestData;
	}
	
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("error");
			// A nonzero error skips parsing and still returns true, leaving the previous list
			// contents in place.
			if (iRet == 0) {
				String mstrDateString = JsonRoot.getString("data");
				if (mstrDateString != null) {
					JSONObject jsonData = new JSONObject(mstrDateString);
					String mstrLists = jsonData.getString("lists");
					if (mstrLists != null) {
						JSONArray mtArray = jsonData.getJSONArray("lists");
						int iLen = mtArray.length();
						// The list is cleared only once lists has been read. A failure on element
						// i leaves elements 0 to i-1 in the list, and the method returns false.
						mYuYueXiCheServiceInfoList.clear();
						for (int i = 0; i < iLen; i++) {
							JSONObject msubinfo = mtArray.getJSONObject(i);
							YuYueXiCheServiceInfo node = new YuYueXiCheServiceInfo();
							if (msubinfo.has("name"))
							{
								node.mstrName = msubinfo.getString("name");
							}
							if (msubinfo.has("price"))
							{
								node.mstrPrice  = msubinfo.getString("price");
							}
							mYuYueXiCheServiceInfoList.add(node);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public class YuYueXiCheServiceInfo{
		/**
		 * Both fields default to "", so an element missing name or price yields an empty string
		 * rather than null.
		 */
		public  String mstrName = "";
		public  String mstrPrice = "";
	}
}
