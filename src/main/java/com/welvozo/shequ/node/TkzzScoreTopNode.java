/*
 * Loads one page of a ranking list. RequestJftop asks for page iRequestPage with PAGE_SIZE rows,
 * and DecodeJson turns the reply's "jftop" array into mTkzzScoreTopInfo, replacing the previous
 * page. IsEnd then reads that list to tell whether more pages follow, so it only means something
 * after DecodeJson has run.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TkzzScoreTopNode {
	
	public static final int PAGE_SIZE = 15;
	public List<TkzzScoreTopInfo> mTkzzScoreTopInfo = new LinkedList<TkzzScoreTopInfo>();
	public class TkzzScoreTopInfo {

		public String strID = ""; 
		public String strTname = ""; 
		public String strZcount = ""; 
		
	}
	/**
	 * Any page whose length differs from PAGE_SIZE counts as the last one: 15 rows gives false
	 * (fetch more), while 9 rows or 0 rows gives true.
	 */
	public boolean IsEnd()
	{
		if(mTkzzScoreTopInfo.size()!=PAGE_SIZE)
		{
			return true;
		}
		return false;
	}
	public boolean DecodeJson(String strData) {
		try 
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			// With a nonzero errorCode the list keeps its previous contents and true is still
			// returned. A reply without errorCode, or without jftop on success, throws and yields
			// false.
			if(0 == iRet)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("jftop");
				int iArrCount = MshaiyArray.length();
				int iLen = MshaiyArray.length();
				mTkzzScoreTopInfo.clear();
				for(int i=0;i<iLen;i++)
				{
					JSONObject shai = MshaiyArray.getJSONObject(i);
					TkzzScoreTopInfo node = new TkzzScoreTopInfo();
					if(shai.has("id"))
					node.strID = shai.getString("id");
					if(shai.has("tname"))
					node.strTname = shai.getString("tname");
					if(shai.has("zcount"))
					node.strZcount = shai.getString("zcount");
					mTkzzScoreTopInfo.add(node);
				}
				
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String RequestJftop(Context context, int iRequestPage) 
	{
		String SHANGCHENG_URL = "zan/jftopjson";
		String strRequest = String.format("currPage=%d&dataSize=%d", iRequestPage,PAGE_SIZE);
		return HttpUtil.doGet(context,"http://api.example/public/" + SHANGCHENG_URL,
				strRequest);
	}
}
