/*
 * Fetches a user's pending items for a given mtime and turns the JSON reply into a list of
 * DaiBanShi records. Request builds the query and returns the raw reply text; DecodeJson parses
 * that text into DaiBanJiaSHiList, which callers read directly after decoding.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DaiBanShiNode
 * @Description: 代办事项
 */
public class DaiBanShiNode {
	/**
	 * Shared result list; it is cleared only after the "error" code has been read as 0, so a reply
	 * with a nonzero code leaves the previous items in place.
	 */
	public List<DaiBanShi> DaiBanJiaSHiList = new ArrayList<DaiBanShi>();

	public class DaiBanShi {

		public String strId = "";
		public String strContent = "";
		public String strMtime = "";
		public String strMid = "";
		public String strMname = "";

		/**
		 * Compares all five fields by string content; two items match only when every field is
		 * equal.
		 */
		public boolean Equals(DaiBanShi Item) {

			if (strId.equals(Item.strId) && strContent.equals(Item.strContent)
					&& strMtime.equals(Item.strMtime) && strMid.equals(Item.strMid)
					&& strMname.equals(Item.strMname)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public Boolean DecodeJson(String strData) {

		try {
			JSONObject RootJson = new JSONObject(strData);
			int iError = RootJson.getInt("error");
			// A nonzero "error" returns false before the list is touched. A missing "error" key or
			// unparsable text throws, is printed, and the method still returns true.
			if (iError != 0)
				return false;

			// 先清空容器
			DaiBanJiaSHiList.clear();
			if (RootJson.has("data")) {

				JSONArray arryJson = RootJson.getJSONArray("data");
				for (int i = 0; i < arryJson.length(); i++) {

					JSONObject json = arryJson.getJSONObject(i);
					DaiBanShi node = new DaiBanShi();
					// Absent keys keep the field's empty-string default, so every stored item has
					// non-null fields.
					if (json.has("id")) {
						node.strId = json.getString("id");
					}
					if (json.has("content")) {
						node.strContent = json.getString("content");
					}
					if (json.has("mtime")) {
						node.strMtime = json.getString("mtime");
					}
					if (json.has("mid")) {
						node.strMid = json.getString("mid");
					}
					if (json.has("mname")) {
						node.strMname = json.getString("mname");
					}
					DaiBanJiaSHiList.add(node);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	public static String DAIBANJIASHI = "shequ/index.php";

	public static String Request(Context context,String strMtime,String strUid) {

		String strRequest = String.format("mtime=%s&uid=%s&c=index&a=get_usermention_day&m=user",strMtime,strUid);
		return HttpUtil.doGet(context, "http://community.example/" + DAIBANJIASHI, strRequest);
	}

}
