/*
 * Fetches the scrolling adverts for the home page and parses them into WojiaAdverTopNode entries.
 * Request builds the URL from the ADVERINDEXTOP path, and DecodeJson appends one node for each
 * entry of the adverindex array. The list is never cleared, so a second decode on the same
 * instance adds to the first.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TianTianDayGondNode {
	/**
	 * Public, static and not final, so any caller can change the path that Request uses.
	 */
	public static String ADVERINDEXTOP = "adverindex/adverindextopjson"; //滚动广告
	public class WojiaAdverTopNode {
		public String strId;
		public String strPic;
		public String strUrl;
		public String strTtype;
		public String strTid;
		public String strPtitle;
		public String strInfo;
		public String strShareurl;
	}
	public List<WojiaAdverTopNode> mWoJiaAdvTopList = new ArrayList<WojiaAdverTopNode>();

	/**
	 * Returns false only for a nonzero errorCode. A missing errorCode or bad JSON ends in the
	 * catch, and the method then returns true with whatever nodes were added before the failure.
	 */
	public boolean DecodeJson(String strData) {
		
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode != 0) {
				return false;
			}

			// adverindex: 播报广告
			if (RootJson.has("adverindex")) {
				JSONArray arrylsit = RootJson.getJSONArray("adverindex");
				for (int i = 0; i < arrylsit.length(); i++) {
					JSONObject json = arrylsit.getJSONObject(i);
					WojiaAdverTopNode node = new WojiaAdverTopNode();
						// Every key is optional, so an advert may keep null fields, and an entry
						// with none of them still adds an all-null node.
						if (json.has("id")) {
							node.strId = json.getString("id");
						}
						if (json.has("pic")) {
							node.strPic = json.getString("pic");
						}
						if (json.has("url")) {
							node.strUrl = json.getString("url");
						}
						if (json.has("ttype")) {
							node.strTtype = json.getString("ttype");
						}	
						if (json.has("tid")) {
							node.strTid = json.getString("tid");
						}
						if (json.has("ptitle")) {
							node.strPtitle = json.getString("ptitle");
						}	
						if (json.has("info")) {
							node.strInfo = json.getString("info");
						}
						if (json.has("shareurl")) {
							node.strShareurl = json.getString("shareurl");
						}
					mWoJiaAdvTopList.add(node);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static String Request(Context context) {
		return HttpUtil.doGet(
				context,
				"http://community.example/public/"
						+ ADVERINDEXTOP, "");
	}
}
