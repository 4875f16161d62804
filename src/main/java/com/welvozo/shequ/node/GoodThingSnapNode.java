/*
 * Fetches the flash-sale details of a goods item by its id and copies them into the single
 * mSnapNode held by the instance. Request returns the raw reply text, and DecodeJson reads
 * data.lists from it when the error field is 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodThingSnapNode {
	/**
	 * Created once and reused, so a field the next reply omits keeps the value from the previous
	 * decode.
	 */
	public SnapNode mSnapNode = new SnapNode();

	// 返回优惠信息结构
	public class SnapNode {
		/**
		 * Starts as "0", while the other fields start null until a reply supplies them.
		 */
		public String strTime = "0";
		public String strIscrazy;
		public String strCrazynum;
		public String strStarttime;
		public String strEndtime;
		public String strType;
		public String strThumb;
	}

	@SuppressWarnings("unchecked")
	public boolean DecodeJson(String strData) {
		try {
			JSONObject RootJson = new JSONObject(strData);

			// The status is read from error here, not errorCode. A missing or non-numeric error
			// throws, is caught below, and the method then returns true.
			int iErrorCode = RootJson.getInt("error");
			if (iErrorCode != 0) {
				return false;
			}

			if (RootJson.has("data")) {
				JSONObject BaseJson = RootJson.getJSONObject("data");
				if (BaseJson.has("lists")) {
					// lists is read as one object, not an array. An array there throws
					// JSONException, which is caught, and the method still returns true.
					JSONObject Json = BaseJson.getJSONObject("lists");
					if (Json.has("iscrazy"))
						mSnapNode.strIscrazy = Json.getString("iscrazy");

					if (Json.has("crazynum"))
						mSnapNode.strCrazynum = Json.getString("crazynum");

					if (Json.has("starttime"))
						mSnapNode.strStarttime = Json.getString("starttime");
					if (Json.has("endtime"))
						mSnapNode.strEndtime = Json.getString("endtime");
					if (Json.has("type"))
						mSnapNode.strType = Json.getString("type");
					if (Json.has("time"))
						mSnapNode.strTime = Json.getString("time");
					if (Json.has("thumb"))
						mSnapNode.strThumb = Json.getString("thumb");

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static String Request(Context context, String strID) {
		String strRequest = String.format(
				"m=goods&c=index&a=get_inf_by_gid&gid=%s", strID);
		String strResult = HttpUtil.doGet(context, "http://api.community.example/shequ/index.php",
				strRequest);
		return strResult;

	}

}
