/*
 * Posts form parameters and attached files through HttpUtil.postInfo, then reads the reply's
 * "errorCode" into miErrcode. DecodeJson returns true whenever the reply parses.
 */
package com.welvozo.shequ.node;

import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: ExaminePhoneNode
 */
public class ExaminePhoneNode {
	public int miErrcode;

	public boolean DecodeJson(String strData) {
		boolean bResult = false;
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			if (JsonRoot.has("errorCode")) {
				miErrcode = JsonRoot.getInt("errorCode");
			}
			bResult = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bResult;
	}

	/**
	 * Ends in "?" and is appended to the base path as is.
	 */
	public static String ADVERCODE = "advercode/androidaddadvercodejson?";

	public static String Request(Map<String, String> params, FormFile[] strFiles) {
		// No format arguments are given, so the joined path itself serves as the format string and
		// is returned unchanged.
		String strGetYanzhUrl = String.format("http://community.example/public/" + ADVERCODE);
		String strResult = HttpUtil.postInfo(strGetYanzhUrl, params, strFiles);
		return strResult;
	}
}
