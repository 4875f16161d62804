/*
 * Asks the index.php endpoint for one integer for a uid and keeps it, with the reply's error code,
 * in mMrDingDanTiShiInfo. Request formats m, c, a and the int uid into the query for
 * HttpUtil.doGet. DecodeJson copies error and data when they are present.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class MrDingDanTiShiNode {
	public class MrDingDanTiShiInfo {
		public int miErrcode;
		public int miData = 0;
		public MrDingDanTiShiInfo() {
		}
	}

	public MrDingDanTiShiInfo mMrDingDanTiShiInfo = new MrDingDanTiShiInfo();

	public MrDingDanTiShiNode() {
	}

	/**
	 * Both keys are optional, so a reply of {} returns true with miData left at its previous
	 * value, 0 on a fresh node. A non-integer data throws and returns false.
	 */
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			if (JsonRoot.has("error")) {
				mMrDingDanTiShiInfo.miErrcode  = JsonRoot.getInt("error");
			}
			if(JsonRoot.has("data")){
				mMrDingDanTiShiInfo.miData = JsonRoot.getInt("data");
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String Request(Context context, String strM,String strC, String strA, int iId) {
		// iId is formatted with %d, so it is sent as plain digits, e.g. uid=42.
		String strRequestData = String.format("m=%s&c=%s&a=%s&uid=%d", strM, strC, strA, iId);
		return HttpUtil.doGet(context, "http://api.example/shequ/index.php", strRequestData);
	}

}
