/*
 * Submits a sign-up for an activity and reads back the result code. Request builds the query for
 * playin/addplayinjson. DecodeJson only stores "errorCode" in miErrorCode and returns true
 * whenever that key parses, so callers must test miErrorCode themselves.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * 购买活动：playin/addplayinjson
 */
public class PlayPayNode {
	public int miErrorCode;

	public PlayPayNode() {

	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject RootJsonNode = new JSONObject(strData);
			miErrorCode = RootJsonNode.getInt("errorCode");
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}
	
	public static String Request(Context context, String strPid,String strUid, 
			String strUname,String strCall,String mstrPrice,String strPcount,
			String strNote,String strOrdercode,String strPaytype,String strPayname) {

		String strRequestData = "";

		// Only the name and the note pass through Uri.encode; the other values are inserted as
		// given. In the query, pcount comes before price, the reverse of the parameter order.
		strRequestData = String.format(
				"pid=%s&uid=%s&uname=%s&call=%s&pcount=%s&price=%s&note=%s&ordercode=%s&paytype=%s&payname=%s",
				strPid,strUid,Uri.encode(strUname),strCall,strPcount,mstrPrice,Uri.encode(strNote),strOrdercode,strPaytype,strPayname);

		return HttpUtil.doGet(context, "http://api.example/public/"
				+ "playin/addplayinjson", strRequestData);
	}
}
