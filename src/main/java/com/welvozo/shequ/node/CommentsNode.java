/*
 * Submits a comment on a newsnjcom news item and records the reply's errorCode. Request builds an
 * encoded nid, uid and info query and performs the GET. Decodejson parses the reply and stores the
 * code in a static field.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsNode {
	public static String NEWSNJCOM = "newsnjcom/addcommentjson";
	/**
	 * Static, so the value is shared by every CommentsNode and is overwritten by each decode.
	 */
	public static int iErrorCode;
	
	/**
	 * Only JSONException is caught. Any other runtime exception passes to the caller instead of
	 * producing false.
	 */
	public Boolean Decodejson(String strData){
		try {
			JSONObject RootJson = new JSONObject(strData);
			iErrorCode = RootJson.getInt("errorCode");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	public static String Request(Context context, String strnid, String strUid, String strInfo){
		// All three values are URL-encoded, and a null becomes the literal "null".
		String strRequest = String.format("nid=%s&uid=%s&info=%s", encode(strnid), encode(strUid), encode(strInfo));
		String strResult =  HttpUtil.doGet(context, "http://community.example/public/" + NEWSNJCOM, strRequest);
		return strResult;
	}

	private static String encode(String strValue) {
		try {
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
