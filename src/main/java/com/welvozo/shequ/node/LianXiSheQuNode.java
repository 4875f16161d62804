/*
 * Fetches and parses one JSON reply. The static Request sends a ccode query through HttpUtil.doGet
 * to the path held in CommunityJsonCommunity. DoDecodeJson then fills the shared CommunitylxNode
 * instance, and any key missing from the reply keeps its previous value.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class LianXiSheQuNode {
	public CommunitylxNode CommunitylxNode = new CommunitylxNode();
	private static String CommunityJsonCommunity = "communitylx/communitylxjson";

	public class CommunitylxNode {
		public String strInfoservice;
		public String strInfolink;

		public CommunitylxNode(){

		}
	}

	/**
	 * Returns false when errorCode is nonzero or missing, or when parsing fails. A reply without a
	 * communitylx object still returns true and changes nothing.
	 */
	public Boolean DoDecodeJson(String strDate) {
		try {
			JSONObject RootJsonObject = new JSONObject(strDate);
			int iErrorCode = RootJsonObject.getInt("errorCode");
			if (iErrorCode != 0)
				return false;

			if (RootJsonObject.has("communitylx")) {
				JSONObject Json = RootJsonObject.getJSONObject("communitylx");
				if (Json.has("infoservice"))
					CommunitylxNode.strInfoservice = Json.getString("infoservice");

				if (Json.has("infolink"))
					CommunitylxNode.strInfolink = Json.getString("infolink");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * strCcode goes into the query without URL-encoding.
	 */
	public static String Request(Context context, String strCcode) {
		String strRequest = String.format("ccode=%s", strCcode);
		return HttpUtil.doGet(context, "http://api.example/public/" + CommunityJsonCommunity, strRequest);
	}
}
