/*
 * Submits uid, num, aid, mobile, start and end times, content and price to the index.php endpoint.
 * It then parses the reply's error code and order number into mYuYueJiaZhenInfo. DecodeJson
 * returns false only when the text or the data object cannot be parsed; the server's own result is
 * in miErrcode.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class YuYueJiaZhenNode
{
	public YuYueJiaZhenInfo mYuYueJiaZhenInfo = new YuYueJiaZhenInfo();

	public class YuYueJiaZhenInfo
	{
		public int miErrcode; 
		public String mstrOrdernum = "";		
	}
	
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			if (JsonRoot.has("error")) {
				// Without an error key, miErrcode keeps its previous value, 0 on a fresh instance.
				mYuYueJiaZhenInfo.miErrcode = JsonRoot.getInt("error");
			}
			if (JsonRoot.has("data"))
			{
				// The data value may be an empty string instead of an object. That case is skipped
				// so that getJSONObject, which would throw and make the method return false, is
				// not called on it.
				if ("".equals(JsonRoot.getString("data")))
				{
				}
				else 
				{
					JSONObject JsonSub = JsonRoot.getJSONObject("data");
					if (JsonSub.has("ordernum")) {
						// mstrOrdernum starts as "" and changes only when data holds an ordernum
						// key.
						mYuYueJiaZhenInfo.mstrOrdernum = JsonSub.getString("ordernum");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, int iId, String strNum,int iAid, String strMobile, String strStime,
			String strEtime, String strContent, String strPrice)
	{
		String strGetYanzhUrl = "shequ/index.php";
		// uid and aid are formatted as ints with %d. content is URL-encoded; the rest go in as given.
		String strRequestData = String.format(
				"m=%s&c=%s&a=%s&uid=%d&num=%s&aid=%d&mobile=%s&stime=%s&etime=%s&content=%s&price=%s","hkjz",
				"index", "put_hkjz_common",iId,strNum,iAid,strMobile,strStime,strEtime,Uri.encode(strContent),strPrice);
		strRequestData = HttpUtil.doGet(context, "http://api.example/"
				+ strGetYanzhUrl, strRequestData);
		return strRequestData;
	}
}
