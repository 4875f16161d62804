/*
 * Fetches one page of car-wash orders for a user and turns the JSON reply into a list of order
 * records. A caller sends the query with the static Request and passes the returned text to
 * DecodeJson, which fills mOrderAListXiCheInfoLists. The caller then asks IsEnd whether another
 * page may exist. The list and iRet are instance state that each decode overwrites, so one node
 * holds one page at a time.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAListXiCheNode 
{

	/**
	 * Sent as the limit parameter and also compared by IsEnd, so both agree on the page length.
	 */
	public final static int PAGE_SIZE = 15;
	public int miPageSize = 0;
	public int miCurPage = 0;
	/**
	 * Holds the server's error code as text after DecodeJson; "0" means the list was rebuilt.
	 */
	public String iRet = "";	
	public  List<OrderAListXiCheInfo> mOrderAListXiCheInfoLists = new LinkedList<OrderAListXiCheInfo>();
	
	public OrderAListXiCheNode()
	{
		
	}
	
	public class OrderAListXiCheInfo
	{
		public String mstrOrdernum = "";     //订单号
		public String mstrAddress  = "";     //地址
		public String mstrStatus    = "";     //状态
		public String mstrPrice = "";
		public String mstrStatus_text = ""; //状态的文字信息
		public String mstrMobile      = ""; //联系方式
		public String mstrPlatenum     = ""; //车牌号
		public String mstrWorkdate   = ""; //预约时间 
		public String mstrSlot       = "";   //时间段
		public String mstrType      = "";   //洗车类型
	}
	
	/**
	 * A full page suggests more data: 15 records give false, 7 give true, and an empty list also
	 * gives true.
	 */
	public boolean IsEnd()
	{
		return (!(mOrderAListXiCheInfoLists.size() == PAGE_SIZE));
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean isSuccess = true;

		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			// A missing error key throws, and the method returns false with the list untouched.
			iRet = JsonRoot.getString("error");
			
			//信息获取成功
			if(iRet.equals("0"))
			{
				// The data value is read as text and parsed again as an object; a missing data or
				// lists key throws into the catch block.
				String mstrDateString = JsonRoot.getString("data");
				if(mstrDateString != null)
				{
					JSONObject jsonData = new JSONObject(mstrDateString);
					mstrDateString = jsonData.getString("lists");
					if( mstrDateString != null)
					{
						JSONArray mHouYuanGoodOrdersListArray = jsonData.getJSONArray("lists");
						int iLen = mHouYuanGoodOrdersListArray.length();
						// Cleared only here, so a reply with a non-zero error code leaves the
						// previous page's records in place; if an element fails partway, the list
						// holds the records read before it.
						mOrderAListXiCheInfoLists.clear();
						for(int i=0; i<iLen; i++)
						{
							JSONObject mHouYuanXiCheOrders = mHouYuanGoodOrdersListArray.getJSONObject(i);
							OrderAListXiCheInfo node  = new OrderAListXiCheInfo();
							
							// Each key is optional; an absent key leaves the field at its
							// empty-string default.
							if(mHouYuanXiCheOrders.has("ordernum"))
								node.mstrOrdernum  = mHouYuanXiCheOrders.getString("ordernum");
							if(mHouYuanXiCheOrders.has("mobile"))
								node.mstrMobile   = mHouYuanXiCheOrders.getString("mobile");
							if(mHouYuanXiCheOrders.has("address"))
								node.mstrAddress   = mHouYuanXiCheOrders.getString("address");
							if(mHouYuanXiCheOrders.has("status"))
								node.mstrStatus     = mHouYuanXiCheOrders.getString("status");
							if(mHouYuanXiCheOrders.has("status_text"))
								node.mstrStatus_text = mHouYuanXiCheOrders.getString("status_text");
							if(mHouYuanXiCheOrders.has("price"))
								node.mstrPrice    = mHouYuanXiCheOrders.getString("price");
							if(mHouYuanXiCheOrders.has("platenum"))
								node.mstrPlatenum = mHouYuanXiCheOrders.getString("platenum");
							if(mHouYuanXiCheOrders.has("workdate"))
								node.mstrWorkdate = mHouYuanXiCheOrders.getString("workdate");
							if(mHouYuanXiCheOrders.has("slot"))
								node.mstrSlot   = mHouYuanXiCheOrders.getString("slot");
							if(mHouYuanXiCheOrders.has("xctype"))
								node.mstrType  = mHouYuanXiCheOrders.getString("xctype");
							
							mOrderAListXiCheInfoLists.add(node);
						}
					}
				}
			}
			else
			{
				if(iRet.equals("11"))
				{
					
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// False only for parse errors; a reply with a non-zero error code still returns true,
			// so callers must check iRet.
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	public static String Request(Context context, int iUid, int iPage, String strType)
	{
		// uid, page and the fixed limit of 15 are formatted as decimals; strType is inserted as
		// given.
		String strRequestData = String.format("m=xyxc&c=index&a=get_xyxcorder_list&uid=%d&page=%d&limit=%d&type=%s", 
				iUid, iPage, PAGE_SIZE, strType);
		String strUrl  = "http://api.example/shequ/index.php";
		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
}
