/*
 * Fetches one page of another user's said posts for a location and the logged-in user, keeping
 * only each post's id. Request builds the paged query and returns the raw JSON. DecodeJson
 * replaces mTieZiList with one TieZiNode per array element.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTieZiNode  implements Serializable{

	private static final long serialVersionUID = 1L;

	public class TieZiNode implements Serializable{
		private static final long serialVersionUID = 1L;
		public TieZiNode() {
			super();
		}
		
		/**
		 * Stays empty when the element has no "id" key. The entry is still added, so the list size
		 * matches the array length.
		 */
		public String strID = "";
	}
	
	public List<TieZiNode> mTieZiList = new LinkedList<TieZiNode>();

	/**
	 * Only used as the pageSize query value, since this class has no IsEnd check.
	 */
	private static final int PAGE_SIZE = 15;
	public boolean DecodeJson(String strData){

		boolean bRet = true;

		JSONObject JsonRoot;
		try {
			JsonRoot = new JSONObject(strData);

			int iRet = JsonRoot.getInt("errorCode");

			// A nonzero errorCode returns true and leaves the list unchanged. A missing "said"
			// array throws and returns false.
			if (iRet == 0)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");

				int iCount = MshaiyArray.length();
				mTieZiList.clear();
				for (int i=0;i<iCount;i++)
				{
					JSONObject shai = MshaiyArray.getJSONObject(i);
					TieZiNode Info = new TieZiNode();
					if (shai.has("id"))
					{
						Info.strID = shai.getString("id");
					}
					mTieZiList.add(Info);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}

		return bRet;


	}	
	// currPage	页码	int
	// pageSize	每页数量	int
	// longitude	经度	
	// latitude  纬度	
	// userid	用户id
	//myuid	当前登陆用户
	public static String Request(Context context, int iRequestPage, String strLongitude, String strLatitude, String strSuid, String strMyuid)
	{
		String strRequest = String.format("currPage=%s&pageSize=%s&longitude=%s&latitude=%s&userid=%s&myuid=%s",  iRequestPage, PAGE_SIZE, strLongitude, strLatitude, strSuid, strMyuid);
		String strJson = HttpUtil.doGet(context, HISSAIDPAGEJSON_URL, strRequest);
		return strJson;
	}	

	private static final String HISSAIDPAGEJSON_URL = "http://api.example/public/said/hissaidpagejson";
}
