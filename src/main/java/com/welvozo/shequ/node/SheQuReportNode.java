/*
 * Sends a report naming a sender, a target, a content item, a type and a text, and reads the error
 * code of the reply into mReportContentInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class SheQuReportNode {
	public class SheQuReportContentInfo {
		public int miErrcode;
	}

	public SheQuReportContentInfo mReportContentInfo = new SheQuReportContentInfo();

	public SheQuReportNode() {
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			// If errorCode is absent the field keeps its earlier value, 0 on a new node, and the
			// method still returns true.
			if (JsonRoot.has("errorCode"))
				mReportContentInfo.miErrcode = JsonRoot.getInt("errorCode");

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	public static String Request(Context context, String strUserId,
			String strtoid, String strcontentid, String strtype, String strinfo) {

		// Each value is percent-encoded, so characters such as & or = in info stay inside their
		// own field.
		String strRequestData = String.format(
				"fromid=%s&toid=%s&contentid=%s&type=%s&info=%s", Uri.encode(strUserId),
				Uri.encode(strtoid), Uri.encode(strcontentid), Uri.encode(strtype), Uri.encode(strinfo));
		String strParam = HttpUtil.doGet(context,
				"http://api.example/public/report/addreportjson",
				strRequestData);

		return strParam;
	}
}
