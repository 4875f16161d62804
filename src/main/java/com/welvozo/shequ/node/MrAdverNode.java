/*
 * Fetches the adver list from the wanadverjson endpoint with an empty query and parses it into
 * mAdversList. DecodeJson rebuilds the list only when errorCode is 0 and adver is present and not
 * an empty string; otherwise the previous entries stay.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MrAdverNode {

	public class MrAdversNodeInfo {
		public String mstrPic = "";
		public String mstrUrl = "";
		public String mstrTtype = "";
		public String mstrTid = "";
		public String mstrPtitle = "";
		public MrAdversNodeInfo(){

		}
	}

	public List<MrAdversNodeInfo> mAdversList = new LinkedList<MrAdversNodeInfo>();

	public MrAdverNode() {
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet  = JsonRoot.getInt("errorCode");
			// A reply whose adver is "" instead of an array returns true and keeps the old list. A
			// missing errorCode, or an adver that is neither "" nor an array, throws and returns
			// false.
			if(iRet == 0 && JsonRoot.has("adver") && !"".equals(JsonRoot.getString("adver"))){
				JSONArray AdversArray = JsonRoot.getJSONArray("adver");
				int iLen = AdversArray .length();
				// Clearing happens only after the array is obtained, so a rejected reply never
				// empties the list.
				mAdversList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject Adver = AdversArray.getJSONObject(i);
					MrAdversNodeInfo node = new MrAdversNodeInfo();
					// All five keys are optional and default to an empty string.
					if(Adver.has("ttype")){
						node.mstrTtype = Adver.getString("ttype");
					}
					if(Adver.has("tid")){
						node.mstrTid = Adver.getString("tid");
					}
					if(Adver.has("pic")){
						node.mstrPic = Adver.getString("pic");
					}
					if(Adver.has("url")){
						node.mstrUrl = Adver.getString("url");
					}
					if(Adver.has("ptitle")){
						node.mstrPtitle  = Adver.getString("ptitle");
					}
					mAdversList.add(node);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String Request(Context context) {
		 String strRequestData = "";
		 // The endpoint takes no parameters, so an empty query is passed.
		 return HttpUtil.doGet(context, "http://api.example/public/adver/wanadverjson", strRequestData);
	}
}
