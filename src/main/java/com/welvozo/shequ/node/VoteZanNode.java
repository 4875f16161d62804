/*
 * Submits a like for a vote entry and reads back the server's error code and message. The raw
 * reply from Request is passed to DecodJson, which stores iError and strMsg for the caller to
 * inspect.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteZanNode {
	public int iError;
	public String strMsg;
	
	/** 
	 * 解析点赞结果
	 * @param strData  
	 * @return 
	 * */ 
	public boolean DecodJson(String strData)
	{
		try {
			JSONObject Rootjson = new JSONObject(strData);
			// True only means both "error" and "msg" were read. If "msg" is missing, iError has
			// already been updated but false is returned.
			iError = Rootjson.getInt("error");
			strMsg = Rootjson.getString("msg");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/** 
	 * 提交点赞
	 * @param mstrUid  id
	 * @param mstrEid  id
	 * @param strPhone 手机号码
	 * @param strUkey  key值
	 * @return 
	 * */ 
	public static String Request(Context context, String mstrUid, String mstrEid,String strPhone,String strUkey)
	{
		// All four values are inserted into the query without encoding.
		String mstrRequest = String.format("m=contribute&c=index&a=form_zan&uid=%s&eid=%s&account=%s&ukey=%s", 
				mstrUid, mstrEid, strPhone, strUkey);
		String result = HttpUtil.doGet(context, "http://community.example/shequ/index.php", mstrRequest);
		return result;
	}
}
