/*
 * Posts one record to the addcompjson endpoint and reads back the id returned for it. Request
 * URL-encodes every string argument, passes strCid as a number and sends the form body through
 * HttpUtil.doPost. DecodeJson stores errorCode when present and the reply's id in mstrID.
 */
package com.welvozo.shequ.node;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LongHuComplaintErrorNode {
	public int errorcode;
	public String mstrID = "";

	public LongHuComplaintErrorNode() {
	}

	/**
	 * A missing errorCode leaves errorcode at its last value, 0 on a fresh node. A missing id
	 * throws and returns false.
	 */
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			if(JsonRoot.has("errorCode")){
				errorcode  = JsonRoot.getInt("errorCode");
			}
			mstrID = JsonRoot.getString("id");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
    
	@SuppressLint("DefaultLocale")
	public static String Request(Context context, String strUId,int strCid,String strType,String strTitle,
			String strInfo,String strUname,String strCall) {
		// strCid is an int formatted with %s, so 7 becomes cid=7 and needs no encoding.
		String strRequestData = String.format("uid=%s&cid=%s&type=%s&title=%s&info=%s&uname=%s&call=%s",
				encode(strUId),strCid,encode(strType),encode(strTitle),encode(strInfo),encode(strUname),encode(strCall));
		return HttpUtil.doPost(context, "http://api.example/public/complaints/addcompjson", strRequestData);
	}

	private static String encode(String strValue) {
		try {
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
