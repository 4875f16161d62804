/*
 * Sends five values as a query to the shequ index.php endpoint and parses the reply's error and
 * msg into public fields.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiQuanSuccessNode {
	
	public int 	iError;
	
	public String strMsg;
	
	public boolean DecodJson(String strData)
	{
		try {
			JSONObject Rootjson =new JSONObject(strData);
			// Both keys are required. A missing key makes getInt or getString throw, and the
			// method returns false. If msg is the missing key, iError has already been updated.
			iError = Rootjson.getInt("error");
			strMsg = Rootjson.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
		
	}
	
	public static String Request(Context context, String mstrOrdernum, String mstrCuid,
			String mstrType,String mstrCoCupsId,String strUkey)
	{
		// All five values go in through %s without URL encoding.
		String mstrRequest = String
				.format("m=user&c=index&a=by_ordernum_update_cuid&ordernum=%s&cuid=%s&type=%s&id=%s&ukey=%s",
						mstrOrdernum, mstrCuid, mstrType, mstrCoCupsId,strUkey);
		mstrRequest = HttpUtil.doGet(context, "http://api.example/shequ/index.php",
				mstrRequest);
		return mstrRequest;
	}

}
