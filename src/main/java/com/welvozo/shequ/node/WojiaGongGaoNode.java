/*
 * Fetches and parses a single record held under the "hint" key of a JSON reply. Request builds a
 * four-parameter query for the "hint/indexhintjson" path. DecodeJson checks errorCode. When it is
 * zero and a "hint" object exists, DecodeJson fills a fresh WojiaHintNode and stores it in
 * mWojianode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WojiaGongGaoNode {
	
	public static String WOJIAHINTLISTJSON = "hint/indexhintjson";
	
	public WojiaHintNode mWojianode = new WojiaHintNode();

	
	public  boolean DecodeJson(String strData)
	{
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			// A nonzero errorCode returns false before mWojianode is touched, so the record from
			// an earlier decode stays in place.
			if (iErrorCode != 0) {
				return false;
			}
			if (RootJson.has("hint"))
			{
				// A new node replaces the old one, so fields absent from this reply come out null
				// instead of carrying over from a previous decode.
				mWojianode = new WojiaHintNode();
				JSONObject json = RootJson.getJSONObject("hint");
				if (json.has("id"))
				{
					mWojianode.strId = json.getString("id");
				}
				if (json.has("title"))
				{
					mWojianode.strTitle = json.getString("title");
				}
				if (json.has("cdate"))
				{
					mWojianode.strCdate = json.getString("cdate");
				}
				if (json.has("piclittle"))
				{
					mWojianode.strPiclittle = json.getString("piclittle");
				}
				if (json.has("sort"))
				{
					mWojianode.strSort = json.getString("sort");
				}
				if (json.has("zan"))
				{
					mWojianode.strZan = json.getString("zan");
				}
				if (json.has("comment"))
				{
					mWojianode.strComment = json.getString("comment");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	
	
	
	public static String Request(Context context, String strCodea, String strCodes,String strCodec,String strCodew)
	{
		// The four values are inserted with %s as given, without URL encoding; a null argument
		// becomes the text "null".
		String strRequest = String.format("codea=%s&codes=%s&codec=%s&codew=%s", strCodea,strCodes,strCodec,strCodew);
		strRequest = HttpUtil.doGet(context, "http://api.example/public/" + WOJIAHINTLISTJSON, strRequest);
		return strRequest;
	}
	
	
	
	public class WojiaHintNode
	{
		public String strId;
		public String strTitle;
		public String strCdate;
		public String strPiclittle;
		public String strSort;
		public String strZan;
		public String strComment;

	}
}
