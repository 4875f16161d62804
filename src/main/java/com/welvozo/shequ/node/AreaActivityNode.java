/*
 * Loads the list of areas, each a code and name pair, from an endpoint that takes no parameters.
 * DecodeJson clears mAreaNodes once errorCode is zero and adds one AreaNode per array element.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaActivityNode {
	
	public class AreaNode
	{
		public String strArea;//区域编码
		public String strAname;//区域名称
	}
	
	public List<AreaNode> mAreaNodes = new ArrayList<AreaActivityNode.AreaNode>();
	/** 查询所有小区的链接后缀 */
    public static String AREAJsonAREA = "area/areajson";
	
	public Boolean	DecodeJson(String strData)
	{
		try{
			JSONObject RootJson = new JSONObject(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode != 0)
				return false;
			// Cleared only after errorCode is zero, so an error reply keeps the previous list.
			mAreaNodes.clear();
			if (RootJson.has("area") == true)
			{
				JSONArray mArray = RootJson.getJSONArray("area");
				for (int i = 0;i<mArray.length();++i)
				{
					AreaNode node = new AreaNode();
					JSONObject Json = mArray.getJSONObject(i);
					// A missing acode or aname leaves that field null, and the node is still
					// added.
					if (Json.has("acode")==true)
						node.strArea = Json.getString("acode");
					if (Json.has("aname") == true)
						node.strAname = Json.getString("aname");
					mAreaNodes.add(node);
				}
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		
		return true;
	}
	
	public static String Request(Context context )
	{
		String AreaJsonURL = "https://house-api.example/api/public/" + AREAJsonAREA;
		String strParam = "";		
		return HttpUtil.doGet(context, AreaJsonURL, strParam);
	}
	

}
