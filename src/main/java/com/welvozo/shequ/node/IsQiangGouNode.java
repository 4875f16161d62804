/*
 * Asks the server whether a given goods id is available and keeps only the numeric error value
 * from the reply. Request sends the GET query, and DecodeJson copies error into mIsQiangGouInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class IsQiangGouNode {
	public IsQiangGouInfo mIsQiangGouInfo = new IsQiangGouInfo();

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// When error is absent, miErrcode keeps its default of 0 and the method still returns
			// true.
			if (JsonRoot.has("error"))
				mIsQiangGouInfo.miErrcode = JsonRoot.getInt("error");
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, int iGid) {
		String strGetYanzhUrl = "shequ/index.php";
		// A gid of 7 gives m=user&c=index&a=isok_goods&gid=7.
		String strRequestData = String.format("m=%s&c=%s&a=%s&gid=%d", 
												"user", 
												"index", 
												"isok_goods", 
												iGid);
		return HttpUtil.doGet(context, "http://community.example/" + strGetYanzhUrl, strRequestData);
	}

	public class IsQiangGouInfo {
		// 服务器返回的 error 值
		public int miErrcode;
	}
}
