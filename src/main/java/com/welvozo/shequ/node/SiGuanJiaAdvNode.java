/*
 * Fetches a list of banner entries, each with a picture, a link and a target type and id, and
 * decodes them from the adver array into mSiGuanJiaAdvNodes, replacing the previous list.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiGuanJiaAdvNode {
	
	/**
	 * One entry; fields start as "" so keys absent from the JSON stay empty.
	 */
	public class SiGuanJiaAdv
    {
        public String strPic = "";
        public String strUrl ="";
        public String strTtype ="";
        public String strTid = "";

    }
	
	public List<SiGuanJiaAdv> mSiGuanJiaAdvNodes = new LinkedList<SiGuanJiaAdv>();

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);

			// A missing or non-numeric errorCode throws and DecodeJson returns false; a nonzero
			// value returns true and leaves the list unchanged.
			int iAdvRet = JsonRoot.getInt("errorCode");
			if (0 == iAdvRet) {
				JSONArray SiGuanJiaAdvArray = JsonRoot.getJSONArray("adver");
				int iLen = SiGuanJiaAdvArray.length();
				
				
				// Cleared only after the adver array was found; an exception in the loop leaves
				// the list partly filled.
				mSiGuanJiaAdvNodes.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject SiGuanJiaAdv1 = SiGuanJiaAdvArray.getJSONObject(i);

					SiGuanJiaAdv node = new SiGuanJiaAdv();
					if (SiGuanJiaAdv1.has("pic"))
						node.strPic = SiGuanJiaAdv1.getString("pic");
					if (SiGuanJiaAdv1.has("ttype"))
						node.strTtype = SiGuanJiaAdv1.getString("ttype");
					if (SiGuanJiaAdv1.has("tid"))
						node.strTid = SiGuanJiaAdv1.getString("tid");
					if (SiGuanJiaAdv1.has("url"))
						node.strUrl = SiGuanJiaAdv1.getString("url");

					mSiGuanJiaAdvNodes.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	public static String Request(Context context) {

		// Formatting an empty pattern with no arguments gives the empty string, so no query fields
		// are built for this request.
		String strRequestData = String.format("");
		String strParam = HttpUtil.doGet(context,
				"http://api.example/public/adver/adversijson", strRequestData);

		return strParam;
	}

}
