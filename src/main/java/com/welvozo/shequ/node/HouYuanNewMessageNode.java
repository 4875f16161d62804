package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the unread message, like and comment counts, plus the notification port.
 */
public class HouYuanNewMessageNode {
	public static String MSGJSONMSG = "user/msgcountjson";
	static String strVersion = "17";
	public class HouYuanNews
	{
		public int miMsgcount = 0;
		public int miZancount = 0;
		public int miComcount = 0;
		public int miNotifyPort;
	};
	public HouYuanNews mNewsNode = new HouYuanNews();

	public boolean DecodeJson(String strData) {
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iError = RootJson.getInt("errorCode");

			// A non-zero errorCode returns false and leaves the earlier counts untouched.
			if (iError != 0)
				return false;

			// Absent counts keep their previous value, which is 0 on a fresh node.
			if (RootJson.has("msgcount"))
				mNewsNode.miMsgcount = RootJson.getInt("msgcount");

			if (RootJson.has("zancount"))
				mNewsNode.miZancount = RootJson.getInt("zancount");

			if (RootJson.has("comcount"))
				mNewsNode.miComcount = RootJson.getInt("comcount");

			// Without "np", the port falls back to Constants.NOTIFICATION_SERVER_PORT.
			if (RootJson.has("np"))
				mNewsNode.miNotifyPort = RootJson.getInt("np");
			else
				mNewsNode.miNotifyPort = Constants.NOTIFICATION_SERVER_PORT;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static String Request(Context context, String strCodea,String strCodes, String strCodec, String strCodew, String strUid )
	{
		// strVersion is sent with every request as the version parameter.
		String strRequest = String.format("version=%s&codea=%s&codes=%s&codec=%s&codew=%s&uid=%s", strVersion, strCodea, strCodes, strCodec, strCodew, strUid);
		return HttpUtil.doGet(context, "http://community.example/public/" +MSGJSONMSG,strRequest);
	}
}
