/*
 * Sends an account, a new password and a verification code to reset a password, and reads back
 * only the reply's error code.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class BackPwdJsonNode {
	public class CommitNewPswInfo{
		public int miErrcode;
	}
	
	public CommitNewPswInfo mCommitNewPswInfo = new CommitNewPswInfo();
	
	/**
	 * Returns true for any parseable JSON, whatever its errorCode, so callers must read
	 * mCommitNewPswInfo.miErrcode. That field stays 0 on a fresh instance when the key is absent.
	 */
	public boolean DecodeJson(String strData){
		try {
			
			JSONObject JsonRoot = new JSONObject(strData);
			if (JsonRoot.has("errorCode"))
				mCommitNewPswInfo.miErrcode = JsonRoot.getInt("errorCode");
			
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
		return true;		
	}
	
	public static String Request(Context context, String strPhone,String strNewPsw,String strVcode ){
		String strGetYanzhUrl = "user/backpwdjson";
		String strRequestData = String.format("account=%s&newpwd=%s&vcode=%s", strPhone, strNewPsw,strVcode);
		String strFullUrl = "http://community.example/public/"+ strGetYanzhUrl;
		return HttpUtil.doGet(context, strFullUrl, strRequestData);
	}
}
