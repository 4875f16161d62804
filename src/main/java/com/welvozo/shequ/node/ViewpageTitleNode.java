/*
 * Fetches the goods category list and turns its JSON reply into DataNode entries. Request builds a
 * fixed query and returns the raw reply string. The caller hands that string to DecodeJson, which
 * stores the reply's error code in iError and refills mAddDataList. Each decode clears the list
 * first, so the list holds only the latest reply's categories.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewpageTitleNode {
	public int iError;
	public List<DataNode> mAddDataList = new ArrayList<DataNode>();
	/**
	 * Every field starts as an empty string, so a key missing from the reply leaves "" rather than
	 * null.
	 */
	public class DataNode
	{
		public String strId = "";
		public String strName = "";
		public String strPid = "";
		public String strSort = "";
		public String strThumb = "";
	}
	/**
	 * Returns true for error 0 and for error 11. Returns false for any other code or any parse
	 * exception.
	 */
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject RootJson = new JSONObject(strData);
			iError = RootJson.getInt("error");
			// The list is cleared only after "error" has been read. A reply that is not JSON, or
			// that has no "error", leaves the previous list in place. Any readable code empties
			// the list, so error 11 returns true with no entries.
			mAddDataList.clear();
			if(iError==0)
			{
				if(RootJson.has("data"))
				{
					JSONObject jsonObject = RootJson.getJSONObject("data");
					if(jsonObject.has("lists"))
					{
						JSONArray Array = jsonObject.getJSONArray("lists");
						for(int j = 0 ; j<Array.length();j++)
						{
							DataNode node = new DataNode();
							JSONObject json = Array.getJSONObject(j);
							if(json.has("id"))
							{
								node.strId = json.getString("id");
							}
							if(json.has("name"))
							{
								node.strName = json.getString("name");
							}
							if(json.has("pid"))
							{
								node.strPid = json.getString("pid");
							}
							if(json.has("sort"))
							{
								node.strSort = json.getString("sort");
							}
							if(json.has("thumb"))
							{
								node.strThumb = json.getString("thumb");
							}
							mAddDataList.add(node);
						}
					}
				}
			}
			else if(iError==11)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public static String Request(Context context) {
		
		// With no arguments, String.format just returns the fixed query text.
		String strRequestData = String.format("m=goods&c=index&a=goods_cate_list");
		String result=HttpUtil.doGet(context, "http://community.example/shequ/index.php", strRequestData);
		return result;
	}
}
