/*
 * Submits a cash payment for an order and reads back only its error code. Request formats the
 * order number, user id and price into the query and returns the raw reply, which DecodeJson
 * parses into miErrcode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class MrYiFuKuanNode 
{
	public MrYiFuKuanNodeInfo mMrYiFuKuanNodeInfo = new MrYiFuKuanNodeInfo();
	
	public class MrYiFuKuanNodeInfo
	{
		public int 	miErrcode;
	}
	
	/**
	 * miErrcode stays 0 when "error" is absent. A reply that is not JSON, or an "error" that is
	 * not a number, returns false.
	 */
	public boolean DecodeJson(String data)
	{
		boolean result = true;
		try {
			JSONObject JsonRoot = new JSONObject(data);
			
			if(JsonRoot.has("error"))
			{			
				mMrYiFuKuanNodeInfo.miErrcode		= JsonRoot.getInt("error");				
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}	
	
	/*
	 * 提交订单的现金支付
	 */
	public static String Request(Context context, String strOrdernum, String strUid, String strPrice)
	{
		String strGetYanzhUrl 	= "shequ/index.php";
		
		String strRequestData 	=  String.format("m=%s&c=%s&a=%s&ordernum=%s&uid=%s&price=%s", 
								   "wnx", "index", "pay_cash", strOrdernum, strUid, strPrice);

		String strResult   = HttpUtil.doGet(context, "http://api.example/" + strGetYanzhUrl, strRequestData);
		
		return strResult;
	}
}
