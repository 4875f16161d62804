/*
 * Adds an entry to a contact list on the server. Request sends the name, three call fields and
 * four code values as a GET and returns the reply, and DecodeJson stores the reply's errorCode in
 * miErrorCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class TongXunLuAddFenLeiNode {
	public int miErrorCode;
	
	public boolean DecodeJson(String strData) {
		try 
		{
			JSONObject Root = new JSONObject(strData);
			// errorCode is required. If it is missing the method returns false and miErrorCode
			// keeps its earlier value (0 on a new node).
			miErrorCode = Root.getInt("errorCode");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strName,String strCalla,String strCallb,String strCallc,String strWcode,String strCcode,String strScode,String strAcode) 
	{
		String SHANGCHENG_URL = "comlist/addcomjson";
		// Every value is percent-encoded, and the parameter names differ from the query keys:
		// strWcode goes out as codew, strCcode as codec, strScode as codes and strAcode as codea.
		String strRequestData = String.format("name=%s&calla=%s&callb=%s&callc=%s&codew=%s&codec=%s&codes=%s&codea=%s",Uri.encode(strName),Uri.encode(strCalla),Uri.encode(strCallb),Uri.encode(strCallc),Uri.encode(strWcode) ,Uri.encode(strCcode),Uri.encode(strScode),Uri.encode(strAcode));
		return HttpUtil.doGet(context,"http://api.example/public/"+ SHANGCHENG_URL,
				strRequestData);
	}
}
