/*
 * Parses a JSON reply into a list of Advers records and issues the matching GET request. Request
 * fetches the raw reply from the "adver/adverindex" path with an empty query string. A caller then
 * passes that text to Decode, which refills AdvList.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WojiaAdvNode {
   
	public List<Advers> AdvList = new ArrayList<Advers>();
	
	public static String IndexjsonInde = "adver/adverindex";
	
	public boolean Decode(String strDate)
	{
		try {
			JSONObject RootJson = new JSONObject(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			// The list is cleared before errorCode is checked. A reply with a nonzero errorCode
			// therefore leaves AdvList empty rather than holding the previous items.
			AdvList.clear();
			if (iErrorCode != 0) {
				return false;
			}
			
			if (RootJson.has("adver"))
			{
				JSONArray arry = RootJson.getJSONArray("adver");
				for (int i = 0; i < arry.length(); i++) {
					JSONObject json = arry.getJSONObject(i);
					Advers node = new Advers();
					// Each key is optional: an absent key leaves that field null on the node, and
					// the node is still added.
					if (json.has("id"))
					{
						node.strId = json.getString("id");			
					}
					if (json.has("pic"))
					{
						node.strPic = json.getString("pic");			
					}
					if (json.has("url"))
					{
						node.strUrl = json.getString("url");			
					}
					if (json.has("ttype"))
					{
						node.strTtype = json.getString("ttype");			
					}
					if (json.has("tid"))
					{
						node.strTid = json.getString("tid");			
					}
					AdvList.add(node);
				}				
				}			
			
			} catch (Exception e) {
				e.printStackTrace();
			}
	return true;
		
		}
	

//图片浏览器的图片信息
/***************************/
	public class Advers
	{
		public String strId;//id
		public String strPic;// pic
		public String strUrl;// url
		public String strTtype;
		public String strTid;
	}
/***************************/
	
	
	
	
	public static String Request(Context context)
	{
		String strRequest = "";
		strRequest = HttpUtil.doGet(context, "http://api.example/public/" + IndexjsonInde, strRequest);
		return strRequest;
	}
	
}
