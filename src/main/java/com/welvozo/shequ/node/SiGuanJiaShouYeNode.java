/*
 * Loads the detail of one goods item, chosen by gid, into a single reusable SiGuanJiaShouYe held
 * by the node. Request sends the gid query, and DecodeJson copies each key it finds under
 * data.lists onto mGuanJiaShouYe. Both classes are Serializable so a decoded node can be passed
 * whole, for example between screens. Because the same object is updated in place, a key missing
 * from the reply keeps that field's earlier value.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class SiGuanJiaShouYeNode implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Being a non-static inner class, each instance holds a reference to its outer node, which is
	 * why the outer class must be Serializable as well.
	 */
	public class SiGuanJiaShouYe implements Serializable
	{
		
		private static final long serialVersionUID = -1759394437971423329L;
		public int iGid = 0;
		public String strGname = "";
		public String strThumb = "";
		public String strDetail = "";
		/**
		 * Stored as float even though the name starts with d, since the reply's double is narrowed
		 * on read.
		 */
		public float dPrice = 0.0f;
		public int iSellnum = 0;
		public int iListorder = 0;
		public int iInputtime = 0;
		public int iStatus = 0;
		public int iUid = 0;
		public int iPosition = 0;
		public int iDnum = 0;
		public String strHotLine = "";
		public int iIscrazy = 0;
		public int iCrazynum = 0;
		public int iStarttime = 0;
		public int iEndtime = 0;
		public int iTime=0;
		public int iType = 0;
	}
	
	public SiGuanJiaShouYe mGuanJiaShouYe = new SiGuanJiaShouYe();
	
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("error");
			// Unlike SiGuanJiaNode, data must be a real JSON object here, and a missing data key
			// throws and makes the method return false.
			JSONObject mstrDateString = JsonRoot.getJSONObject("data");
			if ((iRet != 0) || (mstrDateString == null))
			{
				bRet = true;
				
			}
			else
			{	
					// Every field below is guarded by has(), so only a key that is present
					// overwrites the field, and a key with the wrong type still throws and returns
					// false after the fields before it were set.
					JSONObject jsonData = mstrDateString.getJSONObject("lists");
					if (jsonData.has("gid")) {
						
						mGuanJiaShouYe.iGid =jsonData.getInt("gid");
					}
					if (jsonData.has("gname"))
					{
						mGuanJiaShouYe.strGname = jsonData.getString("gname");
					}
					if (jsonData.has("thumb"))
					{
						mGuanJiaShouYe.strThumb = jsonData.getString("thumb");
					}
					if (jsonData.has("detail"))
					{
						mGuanJiaShouYe.strDetail = jsonData.getString("detail");
					}
					if (jsonData.has("price"))
					{
						mGuanJiaShouYe.dPrice = (float)jsonData.getDouble("price");
					}
					if (jsonData.has("sellnum"))
					{
						mGuanJiaShouYe.iSellnum = jsonData.getInt("sellnum");
					}
					if (jsonData.has("listorder"))
					{
						mGuanJiaShouYe.iListorder = jsonData.getInt("listorder");
					}
					
					if (jsonData.has("inputtime"))
					{
						mGuanJiaShouYe.iInputtime = jsonData.getInt("inputtime");
					}
					if (jsonData.has("status"))
					{
						mGuanJiaShouYe.iStatus = jsonData.getInt("status");
					}				
					if (jsonData.has("uid"))
					{
						mGuanJiaShouYe.iUid = jsonData.getInt("uid");
					}
					if (jsonData.has("position"))
					{
						mGuanJiaShouYe.iPosition = jsonData.getInt("position");
					}
					if (jsonData.has("dnum"))
					{
						mGuanJiaShouYe.iDnum = jsonData.getInt("dnum");
					}
					if (jsonData.has("hotline"))
					{
						mGuanJiaShouYe.strHotLine = jsonData.getString("hotline");
					}
					if (jsonData.has("iscrazy"))
					{
						mGuanJiaShouYe.iIscrazy = jsonData.getInt("iscrazy");
					}
					
					if (jsonData.has("crazynum"))
					{
						mGuanJiaShouYe.iCrazynum = jsonData.getInt("crazynum");
					}
					if (jsonData.has("starttime"))
					{
						mGuanJiaShouYe.iStarttime = jsonData.getInt("starttime");
					}
					if (jsonData.has("endtime"))
					{
						mGuanJiaShouYe.iEndtime = jsonData.getInt("endtime");
					}	
					if (jsonData.has("time"))
					{
						mGuanJiaShouYe.iTime = jsonData.getInt("time");
					}				
					if (jsonData.has("type"))
					{
						mGuanJiaShouYe.iType = jsonData.getInt("type");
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
	
	public static String Request(Context context, String strM, String strC, String strA, int iGid)
	{
		// The single gid parameter picks the item, e.g. iGid 42 sends "...&gid=42".
		String strRequestData = String.format("m=%s&c=%s&a=%s&gid=%d", strM,strC,strA,iGid);
		return HttpUtil.doGet(context, 
				"http://community.example/shequ/index.php",
				strRequestData);		
	}
}
