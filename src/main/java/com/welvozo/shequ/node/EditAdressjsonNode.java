/*
 * Edits an existing address by aid through Request, or adds one through RequestAdd. Both send the
 * same text fields to the same path, and DecodeJson stores the reply's integer "error" in
 * mEditAdressjsonInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * @ClassName: EditAdressjsonNode
 * @Description: 修改地址
 */
public class EditAdressjsonNode {
	public EditAdressjsonInfo mEditAdressjsonInfo = new EditAdressjsonInfo();
	public class EditAdressjsonInfo {		
		public int miErrcode;
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean bResult = false;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			
			if(JsonRoot.has("error"))
			{
				mEditAdressjsonInfo.miErrcode = JsonRoot.getInt("error");
			}
			bResult = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bResult; 
	}
	
	public static final String SHANGCHENG_URL="shequ/index.php";
	public static String Request(Context context,
			String strUname,String strMobile,String strArea,
			String strAddress,int iZipcode,int iAid,int strUid) {
		// Text fields pass through Uri.encode so spaces, ampersands and non-ASCII names cannot
		// break the query. The zipcode is an int, so a leading zero is lost: 012345 is sent as
		// "12345".
		String strRequestData = String.format("m=user&c=index&a=edit_address&uname=%s&mobile=%s&area=%s&address=%s&zipcode=%d&aid=%d&uid=%d", 
				Uri.encode(strUname),Uri.encode(strMobile),Uri.encode(strArea),Uri.encode(strAddress),iZipcode,iAid,strUid);
		return HttpUtil.doGet(context, "http://community.example/" + SHANGCHENG_URL, strRequestData);
	}
	
	public static String RequestAdd(Context context,
			String strUname,String strMobile,String strArea,
			String strAddress,int iZipcode,int uid) {
		// Uses put_address with the same encoded fields but sends no aid.
		String strRequestData = String.format("m=user&c=index&a=put_address&uname=%s&mobile=%s&area=%s&address=%s&zipcode=%d&uid=%d", 
				Uri.encode(strUname),Uri.encode(strMobile),Uri.encode(strArea),Uri.encode(strAddress),iZipcode,uid);
		return HttpUtil.doGet(context, "http://community.example/" + SHANGCHENG_URL, strRequestData);
	}
}
