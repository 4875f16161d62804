/*
 * Requests the count of pending items for a day and stores the reply's "error" and "data" values
 * as strings in mDaiBanShiNumInfo. DecodeJson overwrites only the keys present, so an absent key
 * keeps the earlier value.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: DaiBanShiNumNode
 * @Description: 代办事项个数
 */
public class DaiBanShiNumNode {
	public DaiBanShiNumInfo mDaiBanShiNumInfo = new DaiBanShiNumInfo();
	public class DaiBanShiNumInfo {
		public String miErrcode = "";
		public String miData = "";
				
	}
	public boolean DecodeJson(String strData)
	{
		boolean bResult = false;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			
			if(JsonRoot.has("error"))
			{
				mDaiBanShiNumInfo.miErrcode = JsonRoot.getString("error");
			}
			if(JsonRoot.has("data"))
			{
				mDaiBanShiNumInfo.miData = JsonRoot.getString("data");
			}
			bResult = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bResult; 
	}

	/**
	 * The int uid goes through %s, which prints its decimal value, so 42 becomes "uid=42".
	 */
	public static String Request(Context context,String strMtime,int strUid) {

		String strRequestData = String.format("mtime=%s&uid=%s&c=index&a=get_mentionnum_day&m=user",
				strMtime,strUid);
		
		return HttpUtil.doGet(context, "http://community.example/shequ/index.php", strRequestData);
	}

}
