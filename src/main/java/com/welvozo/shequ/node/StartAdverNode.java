/*
 * Fetches the start-up advert and holds it in mAdver so that a newly fetched advert can be
 * compared with a saved one. Request calls the endpoint with no parameters. DecodJson fills a
 * fresh Adver from the adver object, and isEqual compares two decoded nodes. Both classes are
 * Serializable, so a node can be stored or passed whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class StartAdverNode implements Serializable{
	private static final long serialVersionUID = -8472314296987912538L;
	
	public class Adver implements Serializable
	{
		private static final long serialVersionUID = 685187011504494841L;
		public String strPic;
		public String strUrl;
		public String strTtype;
		public String strTid;
		public String strStime;
		public String strEtime;
	}
	
	public Adver mAdver;
	public static String Request(Context context)
	{
		return HttpUtil.doGet(context, 
				"http://community.example/public/adver/startadverjson", "");		
	}
	/**
	 * Returns true only when errorCode is 0 and all six keys are read, so when a key is missing
	 * mAdver is already replaced by a partly filled object while the method returns false.
	 */
	public boolean DecodJson(String strDate)
	{
		boolean bRet = false;
		
		try {
			JSONObject RootJson = new JSONObject(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0)
			{
				mAdver = new Adver();				
				JSONObject adver = RootJson.getJSONObject("adver");
				mAdver.strPic = adver.getString("pic");
				mAdver.strUrl = adver.getString("url");
				mAdver.strTtype = adver.getString("ttype");
				mAdver.strTid = adver.getString("tid");
				mAdver.strStime = adver.getString("stime");
				mAdver.strEtime = adver.getString("etime");
				bRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return  bRet;
	}
	
	/**
	 * Only pic, url, ttype and tid are compared, so adverts that differ only in stime or etime
	 * count as equal. Both nodes must hold a non-null mAdver from a successful decode, or the call
	 * throws.
	 */
	public boolean isEqual(StartAdverNode node)
	{
		return mAdver.strPic.equals(node.mAdver.strPic)
				&& mAdver.strUrl.equals(node.mAdver.strUrl)
				&& mAdver.strTtype.equals(node.mAdver.strTtype)
				&& mAdver.strTid.equals(node.mAdver.strTid);
	}
}
