/*
 * Asks for a user's new-order count by uid and stores the reply's integer "error" and "data" in
 * mDingDanTiShiInfo. DecodeJson returns true once both lookups succeed and false if either value
 * is not an integer.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: DingDanTiShiNode
 * @Description: 获取用户订单提示
 */
public class DingDanTiShiNode {
	public DingDanTiShiInfo mDingDanTiShiInfo = new DingDanTiShiInfo();
	public class DingDanTiShiInfo {		
		public int miErrcode;
		/**
		 * Starts at 0 and is overwritten only when the reply has "data"; a non-integer value
		 * throws after the error code is already set.
		 */
		public int miData = 0;
		
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean bResult = false;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			
			if(JsonRoot.has("error"))
			{
				mDingDanTiShiInfo.miErrcode = JsonRoot.getInt("error");
			}
			if(JsonRoot.has("data")){
				mDingDanTiShiInfo.miData = JsonRoot.getInt("data");
			}
			bResult = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bResult; 
	}
	
	public static String Request(Context context,int iId) {
		String strRequestData = String.format("m=user&c=index&a=get_user_newordernum&uid=%d", iId);
		return HttpUtil.doGet(context, "http://community.example/shequ/index.php", strRequestData);
	}	
}
