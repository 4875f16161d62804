/*
 * Submits a correction report made up of uid, cid, type and free text, then reads back the result
 * code. Request returns the raw reply, and DecodeJson stores its "errorCode" in miErrorCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class WoDeXiaoQuJiuCuoNode {
	public int miErrorCode;

	/**
	 * True only means "errorCode" was read. Whether the report was accepted must be judged from
	 * miErrorCode.
	 */
	public boolean DecodeJson(String strData) {
		try {
			JSONObject RootJson = new JSONObject(strData);
			miErrorCode = RootJson.getInt("errorCode");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 
	 * 纠错内容提交
	 * @param strUid  代表id
	 * @param strCid  代表id
	 * @param strType
	 * @param strInfo 
	 * @return 
	 * */ 
	public static String Request(Context context, String strUid, String strCid,
			String strType, String strInfo) {
		String strRequestData = String.format(
				"uid=%s&cid=%s&type=%s&info=%s", strUid, strCid, strType,
				Uri.encode(strInfo));
		String strResult = HttpUtil.doGet(context,
				"http://community.example/public/correction/correctionjson",
				strRequestData);
		return strResult;
	}
}
