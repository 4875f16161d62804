/*
 * Fetches a page of service orders for a user and decodes the JSON reply into typed
 * OrderJinPinServiceInfo records. Request builds the query, DecodeJson parses the reply and
 * replaces mOrderJinPinServiceInfoList, and IsEnd uses the list size to decide whether another
 * page may exist. Unlike the other list nodes, this one reads the error code and several fields as
 * numbers. A value there that can't be read as a number makes the whole decode fail.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderJinPinServiceNode 
{
	
	/**
	 * Private, so callers outside this class see the page length only through the result of IsEnd.
	 */
	private final static int PAGE_SIZE = 15;
	public int miPageSize = 0;	
	public int miCurPage = 0;
	/**
	 * Holds the numeric error code after a decode; 0 means the list was rebuilt.
	 */
	public int iRet;
	public  List<OrderJinPinServiceInfo> mOrderJinPinServiceInfoList = new LinkedList<OrderJinPinServiceInfo>();
	
	public OrderJinPinServiceNode()
	{
		
	}

	public class OrderJinPinServiceInfo
	{
		public OrderJinPinServiceInfo()
		{
			
		}
		public int    miOid   = 0;
		public String mstrOrdernum = "";
		public String mstrThumb = "";
		public String mstrSname = "";
		public float  mfPrice    = 0;
		public int    miNum  = 0;
		public int    miStatus = 0;
		public String mstrIscom = "";
		public String mstrSid     = "";
		public String mstrHotline  = "";
		
		
	}
	
	/**
	 * Returns false only when exactly 15 records were decoded, e.g. 15 gives false and 9 gives
	 * true.
	 */
	public boolean IsEnd()
	{
		return (!(mOrderJinPinServiceInfoList.size() == PAGE_SIZE));
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean isSuccess = true;

		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			// getInt makes the error value numeric; a missing or non-numeric code throws and
			// returns false with the list unchanged.
			iRet = JsonRoot.getInt("error");
			
			//信息获取成功
			if(iRet == 0)
			{
				String mstrDateString = JsonRoot.getString("data");
				if(mstrDateString != null)
				{
					JSONObject jsonData = new JSONObject(mstrDateString);
					mstrDateString = jsonData.getString("lists");
					if( mstrDateString != null)
					{
						JSONArray mHouYuanGoodOrdersListArray = jsonData.getJSONArray("lists");
						int iLen = mHouYuanGoodOrdersListArray.length();
						// Cleared only after lists is found, so a non-zero error keeps the
						// previous page's records.
						mOrderJinPinServiceInfoList.clear();
						for(int i=0; i<iLen; i++)
						{
							JSONObject mHouYuanGoodOrders = mHouYuanGoodOrdersListArray.getJSONObject(i);
							OrderJinPinServiceInfo node  = new OrderJinPinServiceInfo();
							//逐个字段读取,缺少的字段保留默认值
							if(mHouYuanGoodOrders.has("oid"))
								node.miOid  = mHouYuanGoodOrders.getInt("oid");
							if(mHouYuanGoodOrders.has("ordernum"))
								node.mstrOrdernum    = mHouYuanGoodOrders.getString("ordernum");
							if(mHouYuanGoodOrders.has("thumb"))
								node.mstrThumb    = mHouYuanGoodOrders.getString("thumb");
							if(mHouYuanGoodOrders.has("sname"))
								node.mstrSname    = mHouYuanGoodOrders.getString("sname");
							// The total price is read from totalprice as a double and narrowed to
							// float.
							if(mHouYuanGoodOrders.has("totalprice"))
								node.mfPrice    = (float)mHouYuanGoodOrders.getDouble("totalprice");
							if(mHouYuanGoodOrders.has("num"))
								node.miNum    = mHouYuanGoodOrders.getInt("num");
							// oid, num and status are read as ints; a value that can't be read as
							// a number throws and leaves the list partly filled.
							if(mHouYuanGoodOrders.has("status"))
								node.miStatus     = mHouYuanGoodOrders.getInt("status");
							if(mHouYuanGoodOrders.has("iscom"))
								node.mstrIscom = mHouYuanGoodOrders.getString("iscom");
							if(mHouYuanGoodOrders.has("sid"))
								node.mstrSid    = mHouYuanGoodOrders.getString("sid");
							if(mHouYuanGoodOrders.has("hotline"))
								node.mstrHotline  = mHouYuanGoodOrders.getString("hotline");
							
							mOrderJinPinServiceInfoList.add(node);
						}
					}
				}
			}
			else
			{
				if(iRet == 11)
				{
					
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Non-zero error codes still return true; only exceptions give false.
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	
	public static String Request(Context context, int iUid, int iType, int iPage)
	{
		// The query fields go in this order: uid, type, page, then the fixed limit.
		String strRequestData = String.format("m=services&c=index&a=get_order_list&uid=%d&type=%d&page=%d&limit=%d", 
				iUid, iType, iPage, PAGE_SIZE);
		String strUrl  = "http://api.example/shequ/index.php";
		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
}
