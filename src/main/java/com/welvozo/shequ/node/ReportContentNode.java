/*
 * Sends a report through HttpUtil.doGet, giving sender, target, content id, type and text, and
 * reads back only the error code into ReportContentInfo. DecodeJson returns true whenever the
 * reply parses, whatever the code, so callers must inspect miErrcode for the outcome.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class ReportContentNode {

	public ReportContentInfo mReportContentInfo = new ReportContentInfo();

	public boolean DecodeJson(String strData) {
		boolean bOk = true;
		try {

			JSONObject JsonRoot = new JSONObject(strData);

			if (JsonRoot.has("errorCode"))
				mReportContentInfo.miErrcode = JsonRoot.getInt("errorCode");

			bOk = true;
		} catch (Exception e) {
			e.printStackTrace();
			bOk = false;
		}
		return bOk;
	}

	public static String Request(Context context, String strUserId,
			String strtoid, String strcontentid, String strtype, String strinfo) {
		String strGetYanzhUrl = "report/addreportjson";

		// The five arguments map in order to fromid, toid, contentid, type and info.
		String strRequestData = String
				.format("fromid=%s&toid=%s&contentid=%s&type=%s&info=%s",
						strUserId, strtoid, strcontentid, strtype, strinfo);

		return HttpUtil.doGet(context, "http://community.example/public/" + strGetYanzhUrl,
				strRequestData);
	}

	public class ReportContentInfo {
		public int miErrcode;
	}
}
