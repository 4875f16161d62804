/*
 * Saves a user's reminder through the put_usermention_android action: content, type id, time and
 * comma-separated community ids. The inner AddPutUserMention parses the reply's error code. Here
 * the parser lives on the inner class, so callers need an outer instance to create it.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class AddPutUserMentionNode {
	public class AddPutUserMention{
		public int miErrorCode;
		public boolean DecodeJson(String strData){
			boolean bRet = true;
			try{
				JSONObject JsonRoot = new JSONObject(strData);
				// error is read without a has check, so a reply lacking it makes DecodeJson return
				// false.
				miErrorCode = JsonRoot.getInt("error");
			}catch(Exception e){
				e.printStackTrace();
				bRet = false;
			}
			return bRet;
		}
	}
	
	/**
	 * m=user&c=index&a=put_usermention_android User 编辑用户提醒时间
	 * uid 登录用户id 
	 * content 内容
	 * mid 类型id
	 * mtime 提醒时间
	 * aids 微社区id（多个用,分割）
	 */

	public static String Request(Context context, int miUserId,
			String strContent, int miMid, String MstrMtime, String mstrAids) {
		String strRequestData = String
				.format("m=user&c=index&a=put_usermention_android&uid=%s&content=%s&mid=%d&mtime=%s&aids=%s",
						miUserId, Uri.encode(strContent), miMid, MstrMtime, mstrAids);
		String strUrl = "http://service.example/shequ/index.php";
		String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
		return strResult;
	}
}
