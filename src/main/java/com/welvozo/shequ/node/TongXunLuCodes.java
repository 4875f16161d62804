/*
 * Loads one page of contact-list entries filtered by four codes. Request sends the page number,
 * PAGE_SIZE and the codes. DecodeJson records currPage from the reply and, on errorCode 0,
 * replaces mTongXunLuNodes with the "comlist" array. IsEnd compares that page's length with
 * PAGE_SIZE to decide whether paging stops.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TongXunLuCodes {
	
	/**
	 * Request and IsEnd both use this value: the page size requested is also the length that means
	 * more pages may follow.
	 */
	private static final int PAGE_SIZE = 15;
	public List<TongXunLuNode> mTongXunLuNodes = new LinkedList<TongXunLuNode>();
	public class TongXunLuNode {

		public String strId = ""; 
		public String strName = ""; 
		public String strCalla = "";
		public String strCallb = ""; 
		public String strCallc = ""; 
		public String strCcode = ""; 
		
	}
	
	public int miCurPage; 
	public int miPageSize;
	public boolean IsEnd()
	{
		if(mTongXunLuNodes.size()!=PAGE_SIZE)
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
			// currPage is read before the errorCode test, so a reply without it returns false even
			// when errorCode is 0. On a nonzero errorCode, miCurPage is still updated while the
			// list is not.
			miCurPage = JsonRoot.getInt("currPage");
			if(0 == iRet)
			{
				
				JSONArray TongxunluArray = JsonRoot.getJSONArray("comlist");
				int iLen = TongxunluArray.length();
				mTongXunLuNodes.clear();
				for(int i=0;i<iLen;i++)
				{
					JSONObject Tongxunlu = TongxunluArray.getJSONObject(i);
					TongXunLuNode node = new TongXunLuNode();
					// id, name, calla, callb and callc are all required. One missing key aborts
					// with false after the list was already cleared, leaving only the earlier
					// elements.
					node.strId = Tongxunlu.getString("id");
					node.strName = Tongxunlu.getString("name");
					node.strCalla = Tongxunlu.getString("calla");
					node.strCallc = Tongxunlu.getString("callc");
					node.strCallb = Tongxunlu.getString("callb");
					mTongXunLuNodes.add(node);
					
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
	
	public static String Request(Context context, int iRequestPage,String strCodew,String strCodec,String strCodes,String strCodea) 
	{
		String SHANGCHENG_URL = "comlist/comlistjson";
		// The four code values are inserted without encoding, so they must already be URL-safe.
		String strRequestData = String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s",iRequestPage,PAGE_SIZE ,strCodew,strCodec,strCodes,strCodea);
		return HttpUtil.doGet(context,"http://api.example/public/"+ SHANGCHENG_URL,
				strRequestData);
	}
}
