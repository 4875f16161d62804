/*
 * Fetches the text and picture shown on the registration screen. DecodeJson builds a fresh
 * TaiKongZhongZiLoginContent on each call and fills it from the root keys info and pic.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TaiKongZhongZiLoginContentNode {
	public class TaiKongZhongZiLoginContent
	{
		public String mstrPic;
		public String mstrInfo;
	}
	
	public TaiKongZhongZiLoginContent mTaiKongZhongZiLoginContent;
	
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			mTaiKongZhongZiLoginContent = new TaiKongZhongZiLoginContent();
			// Only info is tested, so a reply with info but no pic throws and returns false,
			// leaving mstrPic null. A reply without info returns true with both fields null.
			if (JsonRoot.has("info"))
			{
				mTaiKongZhongZiLoginContent.mstrPic =  JsonRoot.getString("pic");
				mTaiKongZhongZiLoginContent.mstrInfo =  JsonRoot.getString("info");
			}
		}
		catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();
		}
		
		return bRet;
	}
	
	public static String Request(Context context)
	{
		return HttpUtil.doGet(context, 
				"http://community.example/public/user/tregistinfojson",
				"");		
	}
}
