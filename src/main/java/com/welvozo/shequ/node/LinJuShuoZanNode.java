/*
 * Sends one request to the zjson endpoint and reads back an errorCode and a score. Request
 * URL-encodes each string argument through encode before HttpUtil.doGet. DecodeJson then fills
 * miErrorCode and miZanCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LinJuShuoZanNode {
	public int miZanCode;
	public int miErrorCode;

	public LinJuShuoZanNode(){

	}

	/**
	 * Returns true whenever both integers are present, whatever errorCode says. A missing score
	 * throws and returns false, though miErrorCode may already be set.
	 */
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			miErrorCode  = JsonRoot.getInt("errorCode");
			miZanCode = JsonRoot.getInt("score");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String Request(Context context, String strUid, String strSid, String strUhead, String strSuid,
								 String strNickName, String strContent) {
		String strRequestData = String.format("uid=%s&sid=%s&suid=%s&nickname=%s&content=%s",
				encode(strUid), encode(strSid), encode(strSuid), encode(strNickName), encode(strContent));
		return HttpUtil.doGet(context, "http://api.example/public/zsaid/zjson", strRequestData);
	}

	/**
	 * String.valueOf turns a null argument into the text "null", which is then encoded and sent.
	 * UTF-8 is always supported, so the IllegalStateException path is not expected.
	 */
	private static String encode(String strValue) {
		try {
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
