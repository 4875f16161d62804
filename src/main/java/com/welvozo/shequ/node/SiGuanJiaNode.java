/*
 * Fetches one page of goods listings from the community server and turns the JSON reply into a
 * list of SiGuanJia records. The static Request builds a GET query asking for PAGE_SIZE rows of a
 * given page. DecodeJson then replaces mSiGuanJiaNodes with the rows under data.lists. IsEnd reads
 * that list to tell whether the page came back short, which marks the last page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiGuanJiaNode {
	private static final int PAGE_SIZE = 15;
	public int miPageSize = 0;
	public int miCurPage = 0;
	
	/**
	 * One listing row; every field is copied from the key of the same stem in a lists entry, and
	 * the defaults show only before a decode.
	 */
	public class SiGuanJia
	{
		public int iGid =0;
		public String strGname = "";
		public String strThumb = "";
		public String strDetail ="";
		public float fPrice=0.0f;
		public int iSellnum=0;
		public int iListorder=0;
		public int iInputtime = 0;
		public int iStatus = 0;	
		public int iUid = 0;
		public int iPosition =0;
		public int iDnum = 0;
		public String strHotline = "";
	}
	
	public List<SiGuanJia> mSiGuanJiaNodes = new LinkedList<SiGuanJia>();
	
	/**
	 * A page counts as last when it holds any count other than PAGE_SIZE, for example 7 rows (or
	 * 0) gives true and 15 gives false, so a final page of exactly 15 needs one more request that
	 * returns fewer.
	 */
	public boolean IsEnd()
	{
		return mSiGuanJiaNodes.size() != PAGE_SIZE;
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("error");
			// The data value is read as a string and parsed again below, so it may arrive either
			// as a nested object or as a JSON-encoded string.
			String mstrDateString = JsonRoot.getString("data");
			if ((iRet != 0) || (mstrDateString == null))
			{
				bRet = true;
				
			}
			else
			{
				JSONObject jsonData = new JSONObject(mstrDateString);
				String mstrLists = jsonData.getString("lists");
				if (mstrLists == null)
				{
					
				}
				else
				{
					// The list is cleared only after lists is found, so a nonzero error keeps the
					// rows from the previous page.
					JSONArray SiGuanJiaArray = jsonData.getJSONArray("lists");
					int iLen = SiGuanJiaArray.length();
					mSiGuanJiaNodes.clear();
					for(int i= 0;i<iLen;i++)
					{
						// Every key below is required, and a missing one throws into the catch and
						// returns false, leaving the rows read before it in the list.
						JSONObject SiGuanJia1 = SiGuanJiaArray.getJSONObject(i);
						SiGuanJia node = new SiGuanJia();
						node.iGid = SiGuanJia1.getInt("gid");
						node.strGname = SiGuanJia1.getString("gname");
						node.strThumb = SiGuanJia1.getString("thumb");
						node.strDetail = SiGuanJia1.getString("detail");
						node.fPrice = (float)SiGuanJia1.getDouble("price");
						node.iSellnum = SiGuanJia1.getInt("sellnum");
						node.iListorder = SiGuanJia1.getInt("listorder");
						node.iInputtime = SiGuanJia1.getInt("inputtime");
						node.iStatus = SiGuanJia1.getInt("status");					
						node.iUid = SiGuanJia1.getInt("uid");
						node.iPosition = SiGuanJia1.getInt("position");
						node.iDnum = SiGuanJia1.getInt("dnum");
						node.strHotline = SiGuanJia1.getString("hotline");
						mSiGuanJiaNodes.add(node);
					}
				}
			}
		}
		catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();	
		}
		return bRet;
	}
	
	public static String Request(Context context, String strM, String strC, String strA, int iRequestPage)
	{
		// The query takes limit from PAGE_SIZE so that IsEnd agrees with the server, e.g. page 2
		// gives "...&limit=15&page=2".
		String strRequestData = String.format("m=%s&c=%s&a=%s&limit=%d&page=%d", strM,strC,strA, PAGE_SIZE, iRequestPage);
		return HttpUtil.doGet(context, 
				"http://community.example/shequ/index.php",
				strRequestData);		
	}
}
