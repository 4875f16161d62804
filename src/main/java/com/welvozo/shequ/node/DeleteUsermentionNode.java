/*
 * Deletes one pending item by uid and id, then records the reply's integer "error".
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: DeleteUsermentionNode
 */

public class DeleteUsermentionNode {
	/**
	 * Static, so every instance and caller sees the last decoded code. A reply without "error"
	 * throws, leaves this unchanged and returns false.
	 */
	public static int miErrorCode = 0;

	public boolean DecodeJson(String strData) {
		boolean bJson = false;
		int iErrorCode = 0;
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			iErrorCode = JsonRoot.getInt("error");
			miErrorCode = iErrorCode;
			bJson = true;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return bJson;
		
	}

	public static String Request(Context context,int miUserId,int iId) {
		String strRequestData = String.format("m=user&c=index&a=delete_usermention&uid=%s&id=%d", miUserId, iId);
		return HttpUtil.doGet(context, "http://community.example/shequ/index.php", strRequestData);
	}
}
