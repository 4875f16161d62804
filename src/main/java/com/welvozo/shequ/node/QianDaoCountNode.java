/*
 * Asks for a user's sign-in record for the current month and keeps the dates returned. Request
 * sends the uid to the monthly sign path. DecodeJson returns true only for errorCode 0, and then
 * copies "dateArr" into strDateArr when it is present.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 签到次数：
 * 			URL：sign/monthsign；
     		参数：(uid=[必填P])；
        	返回：errorCode=0,dateArr=当月签到日期
 *********************************************/
public class QianDaoCountNode {
	public static String MOTHSIGN = "sign/monthsign";
	public String strDateArr;
	public QianDaoCountNode(){
		
	}
	
	public boolean DecodeJson(String strData){
		boolean bRet = false;
		
		try {
			JSONObject RootJosn = new JSONObject(strData);
			
			int iErrorCode = RootJosn.getInt("errorCode");
			if(iErrorCode == 0){
				bRet = true;
				if(RootJosn.has("dateArr")){
					// Stored as the string that getString returns. When the key is absent, the old
					// value is left in place, which is null on a new node.
					strDateArr = RootJosn.getString("dateArr");
				}
			}else{
				bRet = false;
			}
		} catch (JSONException e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}
	
	public static String Request(Context context,String strUID) {
		String strRequestData = "";
		
		strRequestData = String.format("uid=%s", strUID);
		
		return HttpUtil.doGet(context, "http://api.example/public/" + MOTHSIGN, strRequestData);
	}
	
	
}
