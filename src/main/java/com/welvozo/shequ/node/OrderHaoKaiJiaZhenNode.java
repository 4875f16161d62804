/*
 * Fetches a page of a user's orders for this service and decodes the JSON list into
 * OrderHaoKaiJiaZhenInfo records. Request builds the query from page, user id and type. DecodeJson
 * then refills mOrderHaoKaiJiaZhenInfoList, and IsEnd compares its size with PAGE_SIZE to tell
 * whether more pages may follow. iRet and the list are per-instance state that each successful
 * decode replaces.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHaoKaiJiaZhenNode 
{
	public static final int PAGE_SIZE = 15;
	public static final String SHANGCHENG_URL ="shequ/index.php";
	/**
	 * Null until the first decode; afterwards it holds the error code as text, with "0" meaning
	 * the list was rebuilt.
	 */
	public String iRet;
	public  List<OrderHaoKaiJiaZhenInfo> mOrderHaoKaiJiaZhenInfoList = new LinkedList<OrderHaoKaiJiaZhenInfo>();
	
	public OrderHaoKaiJiaZhenNode()
	{
		
	}
	
	public class OrderHaoKaiJiaZhenInfo
	{
		public OrderHaoKaiJiaZhenInfo()
		{
			
		}
		public String mstrOrdernum ="";
		public String mstrNum     ="";
    	public String mstrStime   ="";     //服务开始时间
    	public String mstrEtime  ="";     //服务结束时间
    	public String mstrAdress="";     //保洁地址
    	public String mstrMobile ="";	  //服务电话
    	public String mstrZJID ="";	  
    	public String mstrPrice       ="";    //价格
    	public String mstrGoodName ="";   //商品名称
    	public String mstrStatus ="";     //订单状态
    	public String mstrStatusMsg = ""; //订单状态的说明
	}
	
	/**
	 * Only an exactly full page of 15 returns false; 14 or 0 records mean the last page was
	 * reached.
	 */
	public boolean IsEnd()
	{
		return (!(mOrderHaoKaiJiaZhenInfoList.size() == PAGE_SIZE));
 }

	
	public boolean DecodeJson(String strData)
	{
		boolean isSuccess = true;

		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			// Because error is read before anything else, a reply without it throws and leaves the
			// list as it was.
			iRet = JsonRoot.getString("error");
			
			//信息获取成功
			if(iRet.equals("0"))
			{
				String mstrDateString = JsonRoot.getString("data");
				if(mstrDateString != null)
				{
					// data is taken as text and parsed again; if data or lists is missing,
					// getString throws and the catch returns false.
					JSONObject jsonData = new JSONObject(mstrDateString);
					mstrDateString = jsonData.getString("lists");
					if( mstrDateString != null)
					{
						JSONArray mListArray = jsonData.getJSONArray("lists");
						int iLen = mListArray.length();
						// The list is emptied only after lists is known to be an array, so error
						// replies keep the old records.
						mOrderHaoKaiJiaZhenInfoList.clear();
						for(int i=0; i<iLen; i++)
						{
							JSONObject mOrders = mListArray.getJSONObject(i);
							OrderHaoKaiJiaZhenInfo node  = new OrderHaoKaiJiaZhenInfo();
							
							if(mOrders.has("ordernum"))
								node.mstrOrdernum  =    mOrders.getString("ordernum");
							if(mOrders.has("goodname"))
								node.mstrGoodName   = mOrders.getString("goodname");
							if(mOrders.has("price"))
							    node.mstrPrice       = mOrders.getString("price");
							if(mOrders.has("zjid"))
								node.mstrZJID       = mOrders.getString("zjid");
							// Missing keys keep their empty-string defaults; statusmsg fills
							// mstrStatusMsg and address fills mstrAdress.
							if(mOrders.has("statusmsg"))
								node.mstrStatusMsg = mOrders.getString("statusmsg");
							if(mOrders.has("status"))
								node.mstrStatus   = mOrders.getString("status");
							if(mOrders.has("stime"))
								node.mstrStime = mOrders.getString("stime");
							if(mOrders.has("etime"))
								node.mstrEtime  = mOrders.getString("etime");
							if(mOrders.has("num"))
								node.mstrNum  = mOrders.getString("num");
							if(mOrders.has("address"))
								node.mstrAdress= mOrders.getString("address");
							if(mOrders.has("mobile"))
								node.mstrMobile = mOrders.getString("mobile");
							
							mOrderHaoKaiJiaZhenInfoList.add(node);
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
			// Only parse failures give false; callers read iRet for server-side errors.
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	public static String Request(Context context,   int iRequestPage, String strUserid, String strType)
	{
		// Every placeholder is %s, so the int page and PAGE_SIZE appear in string form, e.g. page
		// 2 gives page=2&limit=15; uid comes from strUserid.
		String strRequestData = String.format("m=hkjz&c=index&a=get_hkjzorder_list&uid=%s&page=%s&limit=%s&type=%s", strUserid, iRequestPage,PAGE_SIZE, strType);
		String strUrl  = "http://api.example/shequ/index.php";
		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
	
}
