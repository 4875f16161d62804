/*
 * Asks the server to delete one order by order number and uid, then reports whether the reply's
 * error code was 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class OrderMrDeleteNode 
{
	public static final String   SHANGCHENG_URL = "shequ/index.php";

	public OrderMrDeleteInfo mOrderMrDeleteInfo = new OrderMrDeleteInfo();
	public class    OrderMrDeleteInfo
	{
		public OrderMrDeleteInfo()
		{
			
		}
	}
	
	public boolean    DecodeJson(String strData)
	{
		// Starts false, so a parse error, a missing or non-numeric error key, or any non-zero code
		// all give false.
		boolean isSuccess = false;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iErrorNo = JsonRoot.getInt("error");
			if(iErrorNo == 0)
			{
				isSuccess = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return isSuccess;
	}
	
	
	public static String RequestCancelOrder(Context context, String strOrdernum,  int iUid)
	{
		// The order number goes in as given and the uid as a decimal.
		String strRequestCancelData     = String.format("m=wnx&c=index&a=delete_wnxorder&ordernum=%s&uid=%d", strOrdernum,iUid);
		String  strUrl = "http://api.example/shequ/index.php";
		return HttpUtil.doGet(context, strUrl, strRequestCancelData);
	}
}
