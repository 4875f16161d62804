/*
 * Cancels an order by its id and reports whether the reply's errorCode was zero, keeping that code
 * in iErrorCode for the caller.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 取消订单
 *
 */
public class CancelOrder {

	/** 取消订单的链接后缀 */
	public static String CANCELORDER = "order/exitorderjson";
	
	/**错误信息*/
	public int iErrorCode;
	
	/**
	 * 解析json数据
	 * @param strDate
	 * @return errorCode不为0时返回false
	 */
	public boolean DecodJson(String strDate)
	{
		// Starts true and is only ever cleared, so false also covers a parse failure. In that case
		// iErrorCode keeps its earlier value if the failure came before the assignment.
		boolean bstatus = true;
		try {
			JSONObject orderjson = new JSONObject(strDate);
			iErrorCode = orderjson.getInt("errorCode");

			
			if (iErrorCode !=0)
				bstatus = false;
			
		} catch (JSONException e) {
			e.printStackTrace();
			bstatus = false;
		}
			
		return bstatus;
	}
	
	/**
	 * 取消订单接口调用
	 * @param context
	 * @param strId 订单编号
	 * @return
	 */
	public static String Rquest(Context context, String strId ){
		// For example, id "A1" gives "id=A1".
		String strRequest = String.format("id=%s",strId);
		String strFullUrl = "https://house-api.example/api/public/"+ CANCELORDER;
		return HttpUtil.doGet(context, strFullUrl, strRequest);
	}
}
