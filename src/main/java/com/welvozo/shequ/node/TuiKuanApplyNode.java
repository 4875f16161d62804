/*
 * Sends an order refund request with a reason and parses the result. Both request methods call the
 * same index.php path with the same parameters and differ only in the m value (services or user).
 * DecodeJson then reads the reply into mTuiKuanApplyInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TuiKuanApplyNode {
	public static final String SHANGCHENG_URL = "shequ/index.php";
	public TuiKuanApplyInfo mTuiKuanApplyInfo = new TuiKuanApplyInfo();

	public class TuiKuanApplyInfo 
	{
		public int miErrcode = 0;
		public String mstrMessage = "";

	}
	/**
	 * Without an "error" key nothing changes and true is returned. When "error" is present, "msg"
	 * is required too; if msg is missing, miErrcode has already been set when false is returned.
	 */
	public boolean DecodeJson(String strData) 
	{
		try 
		{
			JSONObject JsonRoot = new JSONObject(strData);
			if(JsonRoot.has("error"))
			{
				mTuiKuanApplyInfo.miErrcode = JsonRoot.getInt("error");
				mTuiKuanApplyInfo.mstrMessage = JsonRoot.getString("msg");
			}
				
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
		
	public static String RequestTuiKujinxuanApply(Context context, int iUid, String strOrderNum,String strReason) 
	{
		// Only the reason is encoded; ordernum is inserted as given and must already be URL-safe.
		String strRequestData = String.format("m=services&c=index&a=put_order_refund&uid=%d&ordernum=%s&reason=%s", iUid,strOrderNum,Uri.encode(strReason));
		return HttpUtil.doGet(context,"http://api.example/" +  SHANGCHENG_URL,
				strRequestData);
	}
	
	public static String RequestTuiKuApply(Context context, int iUid, String strOrderNum,String strReason) 
	{
		String strRequestData = String.format("m=user&c=index&a=put_order_refund&uid=%d&ordernum=%s&reason=%s", iUid,strOrderNum,Uri.encode(strReason));
		return HttpUtil.doGet(context,"http://api.example/" +  SHANGCHENG_URL,
				strRequestData);
	}
}
