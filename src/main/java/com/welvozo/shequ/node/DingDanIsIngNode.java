/*
 * Calls isok_order for one order number and stores only the reply's integer "error" in
 * mDingDanIsIngInfo. DecodeJson returns true whenever the text parses, so the outcome must be read
 * from miErrcode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: DingDanIsIngNode
 */
public class DingDanIsIngNode {
	public DingDanIsIngInfo mDingDanIsIngInfo = new DingDanIsIngInfo();
	public class DingDanIsIngInfo {		
		public int miErrcode;	
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean bResult = false;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			
			if(JsonRoot.has("error"))
			{
				mDingDanIsIngInfo.miErrcode = JsonRoot.getInt("error");
			}
			
			bResult = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bResult; 
	}
	
	public static String Request(Context context,String strOrdernum) {
		String strGetYanzhUrl = "shequ/index.php";
		// The fixed m, c and a values are filled in through placeholders; the order number is
		// appended unencoded.
		String strRequestData = String.format("m=%s&c=%s&a=%s&ordernum=%s", 
				"user","index","isok_order",strOrdernum);
		return HttpUtil.doGet(context, "http://community.example/" + strGetYanzhUrl, strRequestData);
	}	
}
