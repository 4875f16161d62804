/*
 * Requests the message count for an account and decodes errorCode and msgcount from the reply into
 * the single mServiceOrderTiShiInfo, which keeps its values across calls.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class ServiceOrderTiShiNode {
	public class ServiceOrderTiShiInfo
	{
		public int mimsgcount=0;
		public int miErrcode;
	}
	
	public ServiceOrderTiShiInfo mServiceOrderTiShiInfo = new ServiceOrderTiShiInfo();


	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// A missing key leaves the earlier value in place, so a reply without msgcount keeps
			// the previous count, or 0 on a fresh object.
			if(JsonRoot.has("errorCode"))
			{
				mServiceOrderTiShiInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			if(JsonRoot.has("msgcount"))
			{
				mServiceOrderTiShiInfo.mimsgcount = JsonRoot.getInt("msgcount");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * 用户消息数；
	 */
	public static String Request(Context context,String strAccount)
	{
		String strGetYanzhUrl = "user/msgcountjson";
		// The account is inserted as given, without URI encoding.
		String strRequestData = String.format("account=%s", strAccount);
		String response = HttpUtil.doGet(context,"https://test.neighborhood.example/LhHouseApi/public/" + strGetYanzhUrl, strRequestData);
		return response;
	}
}
