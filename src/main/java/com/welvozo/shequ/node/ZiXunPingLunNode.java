/*
 * Sends a uid, a tid and a text to the "tophintcom/addcommentjson" path. DecodeJson reduces the
 * reply to a single Boolean that is true only when errorCode is 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class ZiXunPingLunNode {
	
	public static String AddcommentJsonAddcomment = "tophintcom/addcommentjson";
	
	/**
	 * The return type is a boxed Boolean, but each path returns true or false, never null.
	 */
	public Boolean DecodeJson(String strDate)
	{
		JSONObject RootJson;
		try {
			RootJson = new JSONObject(strDate);	
			// A nonzero errorCode, malformed JSON or a missing errorCode key each yield false. The
			// return value therefore does not tell a refused request from an unreadable reply.
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0) 
			{
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return false;
		
	}
	
	public static String Request(Context context,String strUid,String strTid,String strInfo)
	{
		// uid and tid are inserted as given; the comment text is URL-encoded.
		String strRequest = String.format("uid=%s&tid=%s&info=%s",strUid,strTid,Uri.encode(strInfo));
		strRequest = HttpUtil.doGet(context, "http://api.example/public/" + AddcommentJsonAddcomment, strRequest);
		
		return strRequest;
		
	}

}
