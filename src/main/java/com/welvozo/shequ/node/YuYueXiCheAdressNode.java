/*
 * Fetches a list of names from index.php using fixed m, c and a parameters and parses data.lists
 * into mAddDataList. DecodeJson returns true only on the zero-error path; a nonzero error or a
 * parse failure returns false.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YuYueXiCheAdressNode {
	
	public  List<YuYueXiCheAdressInfo> mAddDataList =
			new ArrayList<YuYueXiCheAdressInfo>();
	
	public class YuYueXiCheAdressInfo
	{
		public String strName = "";
	}
	
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iError = RootJson.getInt("error");
			// The list is cleared before the error check. An error reply, or one without data or
			// lists, therefore leaves the list empty.
			mAddDataList.clear();
			if (iError == 0)
			{
				if (RootJson.has("data"))
				{		
					JSONObject jsonObject = RootJson.getJSONObject("data");
					if (jsonObject.has("lists")) {
						JSONArray Array = jsonObject.getJSONArray("lists");
						for (int j = 0; j < Array.length(); j++) {
							YuYueXiCheAdressInfo node = new YuYueXiCheAdressInfo();
							JSONObject json = Array.getJSONObject(j);
							if (json.has("name"))
							{
								node.strName = json.getString("name");
							}
						
							// An element without a "name" key still adds an entry, with strName
							// left as "".
							mAddDataList.add(node);
						}
					}	
				}
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
		
	}
	
	
	public static String Request(Context context)
	{
		// With no format arguments, String.format returns the literal unchanged.
		String strRequestData = String.format(
				"m=xyxc&c=index&a=get_xyxc_area");
		strRequestData = HttpUtil.doGet(context, "http://api.example/"
				+ "shequ/index.php", strRequestData);
		return strRequestData;
	}

}
