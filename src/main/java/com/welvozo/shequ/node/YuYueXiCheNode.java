/*
 * Submits uid, address, mobile, plate number, work date, slot and price to index.php. It then
 * parses the reply's error code and order number into mYuYueXiCheInfo. DecodeJson returns false
 * only when the text or the data object cannot be parsed; the server's own result is in miErrcode.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class YuYueXiCheNode {
	
	public YuYueXiCheInfo mYuYueXiCheInfo = new YuYueXiCheInfo();

	public class YuYueXiCheInfo
	{
		public int miErrcode; 
		public String mstrOrdernum = "";		
	}

	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			if (JsonRoot.has("error")) {
				// Without an error key, miErrcode keeps its previous value, 0 on a fresh instance,
				// the same value as a success code of 0.
				mYuYueXiCheInfo.miErrcode = JsonRoot.getInt("error");
			}
			if (JsonRoot.has("data"))
			{
				// An empty-string data is skipped. Any other value must be a JSON object, or
				// getJSONObject throws and the method returns false.
				if ("".equals(JsonRoot.getString("data")))
				{
				}
				else 
				{
					JSONObject JsonSub = JsonRoot.getJSONObject("data");
					if (JsonSub.has("ordernum")) {
						// mstrOrdernum stays "" unless data holds an ordernum key.
						mYuYueXiCheInfo.mstrOrdernum = JsonSub.getString("ordernum");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	
	
	public static String Request(Context context,int iId,String strAddress, 
			String strMobile, String strPlatenum,String strWorkdate,String strSlot, 
			String strPrice)
	{
		String strGetYanzhUrl = "shequ/index.php";
		// uid is formatted with %d. Address is URL-encoded; plate number and the other values are
		// inserted unencoded.
		String strRequestData = String.format(
				"m=%s&c=%s&a=%s&uid=%d&address=%s&mobile=%s&platenum=%s&workdate=%s&slot=%s&price=%s","xyxc",
				"index", "put_xyxc_common",iId,Uri.encode(strAddress),strMobile,strPlatenum,strWorkdate,strSlot,strPrice);
		strRequestData = HttpUtil.doGet(context, "http://api.example/"
				+ strGetYanzhUrl, strRequestData);
		return strRequestData;
	}
	
}
