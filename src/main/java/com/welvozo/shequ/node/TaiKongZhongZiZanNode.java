package com.welvozo.shequ.node;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TaiKongZhongZiZanNode {
	public int miErrorCode;
	public int miZanCode;
	
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			miErrorCode = JsonRoot.getInt("errorCode");
			miZanCode = JsonRoot.getInt("score");
		}
		catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}
	
	public static String Request(Context context,String strUid,String strSid,String strUhead,String strSuid,String strNickName,String strContent)
	{
		String strRequestData = String.format("uid=%s&sid=%s&suid=%s&nickname=%s&content=%s&type=1", strUid,strSid,strSuid,encodeParam(strNickName),encodeParam(strContent));
		return HttpUtil.doGet(context, 
				"http://community.example/public/zsaid/zjson",
				strRequestData);
	}

	private static String encodeParam(String s)
	{
		try
		{
			return s == null ? null : URLEncoder.encode(s, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return s;
		}
	}
}
