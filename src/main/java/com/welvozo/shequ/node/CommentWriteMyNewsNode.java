/*
 * Submits a comment on a news item to the newsmycom add endpoint and reads the outcome. Request
 * URL-encodes all seven values and sends them as one GET query. DecodeJson then stores the integer
 * errorCode and the status string from the reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CommentWriteMyNewsNode {
	public int iErrorCode;
	public String strStatus;
	
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// A missing errorCode or status throws and returns false. An errorCode that was read
			// stays set even if status then fails.
			iErrorCode = JsonRoot.getInt("errorCode");
			strStatus = JsonRoot.getString("status");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strNid, String strUid, String strInfo, String strTitle, String strUhead, String strNickName, String strNuid){
	// The placeholders follow the argument order, so nid, uid, info, title, uhead, nickname and
	// nuid must be passed in that sequence. A null argument is sent as the text "null".
	String strRequestData = String.format("nid=%s&uid=%s&info=%s&title=%s&uhead=%s&nickname=%s&nuid=%s",encode(strNid), encode(strUid), encode(strInfo), encode(strTitle), encode(strUhead), encode(strNickName), encode(strNuid));
	String strResult =  HttpUtil.doGet(context, "http://community.example/public/newsmycom/addcommentjson", strRequestData);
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
