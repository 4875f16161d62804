/*
 * Fetches one page of the user's orders and turns the server reply into HouYuanGoodOrdersListInfo
 * entries. The static Request returns the raw reply from HttpUtil.doGet. The caller passes that
 * reply to DecodeJson on an instance, checks both the return value and iRet, then reads the list
 * and asks IsEnd whether to stop paging. Request and IsEnd share PAGE_SIZE, so the limit sent to
 * the server is also the size that marks a full page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @note 订单列表
 *
 */
public class HouYuanGoodOrdersListNode {
	/**
	 * Status from the reply's "error" key; 0 means the list was rebuilt. It keeps its old value if
	 * the reply fails to parse before that key is read.
	 */
	public int iRet = 0;
	
	public int miPageSize = 0;
	public int miCurPage = 0;

	public List<HouYuanGoodOrdersListInfo> mHouYuanGoodOrdersListInfoLists = new LinkedList<HouYuanGoodOrdersListInfo>();  //订单列表数组
	
	// 订单列表
	public class HouYuanGoodOrdersListInfo{
		
		public int miGid = 0;
		public int miOid = 0;      //订单id
		public String mstrOrdernum = ""; //订单号
		public String mstrThumb = "";      //商品头图
		public String mstrGname = "";      //商品名称
		public float mfTotalprice = 0;       //总金额
		public int miNum = 0;         //商品数量
		public int miStatus = 0;		//订单状态
		public String mstrIscom = "";
	}
	
	//判断最后一页
	private static final int PAGE_SIZE = 15;
	/**
	 * True whenever the last page did not hold exactly PAGE_SIZE entries: 7 orders gives true, 15
	 * gives false. A final page of exactly 15 still reports false, so only the empty page that
	 * follows ends paging.
	 */
	public boolean IsEnd()
	{
		if (this.mHouYuanGoodOrdersListInfoLists.size() != PAGE_SIZE)
		{
			return true;
		}
		return false;
	}
	
	//自定义解析json方法
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			this.iRet = JsonRoot.getInt("error");

			if (this.iRet == 0)
			{
				// The "data" value is taken as text and parsed again as its own object, so the
				// order list sits one level below the root.
				String mstrDateString = JsonRoot.getString("data");
				if (null != mstrDateString)
				{
					//订单列表封装
					JSONObject jsonData = new JSONObject(mstrDateString); 
										
					// Reading "lists" as text only checks that the key exists. A missing key
					// throws, and the method returns false before the old list is cleared.
					String mstrLists = jsonData.getString("lists");

					if (null != mstrLists)
					{
						//订单列表封装
						JSONArray mHouYuanGoodOrdersListArray = jsonData.getJSONArray("lists");												
						int iLen = mHouYuanGoodOrdersListArray.length(); //获取长度
						
						// Cleared only once a list is found, so a non-zero code keeps the previous
						// page. An exception partway through the loop leaves a partly filled list.
						this.mHouYuanGoodOrdersListInfoLists.clear();
						
						for (int i = 0; i < iLen; i++)
						{
							JSONObject mHouYuanGoodOrders = mHouYuanGoodOrdersListArray.getJSONObject(i); 																		

							HouYuanGoodOrdersListInfo node =  new HouYuanGoodOrdersListInfo();																
							
							if (true == mHouYuanGoodOrders.has("oid")) node.miOid = mHouYuanGoodOrders.getInt("oid");
							
							if (true == mHouYuanGoodOrders.has("ordernum")) node.mstrOrdernum = mHouYuanGoodOrders.getString("ordernum");
							
							if (true == mHouYuanGoodOrders.has("thumb")) node.mstrThumb = mHouYuanGoodOrders.getString("thumb");
							
							if (true == mHouYuanGoodOrders.has("gname")) node.mstrGname = mHouYuanGoodOrders.getString("gname");
							
							// Narrowed from double to float, so totals keep about seven
							// significant digits.
							if (true == mHouYuanGoodOrders.has("totalprice")) node.mfTotalprice = (float)mHouYuanGoodOrders.getDouble("totalprice");
							
							if (true == mHouYuanGoodOrders.has("num")) node.miNum = mHouYuanGoodOrders.getInt("num");
							
							if (true == mHouYuanGoodOrders.has("status")) node.miStatus = mHouYuanGoodOrders.getInt("status");
							
							if (true == mHouYuanGoodOrders.has("iscom")) node.mstrIscom = mHouYuanGoodOrders.getString("iscom");
							
							if (true == mHouYuanGoodOrders.has("gid")) node.miGid = mHouYuanGoodOrders.getInt("gid");
																									
							this.mHouYuanGoodOrdersListInfoLists.add(node);

						}
					}																										
				}				
			}
			else
			{
				// A non-zero code still returns true, so callers must check iRet and not only the
				// return value.
				switch (this.iRet)
				{
					default:
					{
						break;
					}
				}
			}
		}
		catch (Exception e)
        {
            e.printStackTrace();
			bRet = false;
        }
        finally
        {
        }
		return bRet;
	}
	
	//自定义请求数据方法
	public static String Request(Context context,int auth_uid, int type, int page ) {

		String strRequestData = String.format("m=user&c=index&a=get_order_list&uid=%d&type=%d&page=%d&limit=%d", auth_uid, type, page, PAGE_SIZE);
		String strUrlString = "http://community.example/shequ/index.php";
		return HttpUtil.doGet(context, strUrlString, strRequestData);
	}
}
