/*
 * Fetches the details of one car-wash order by uid and order number and copies the reply into the
 * reused mDetailJsonInfo. Request returns the reply text for DecodeJson to parse. The same
 * DetailJsonInfo is kept across calls, so fields whose keys are missing in a later reply keep
 * their earlier values.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * 订单详细信息
 */
public class OrderYiXiCheDetailNode 
{
	public OrderYiXiCheDetailNode()
	{
		
	}
	
	public DetailJsonInfo mDetailJsonInfo = new DetailJsonInfo();
	public class DetailJsonInfo
	{
		public DetailJsonInfo()
		{
			
		}
		
		/**
		 * The error value kept as text; DecodeJson stores it without checking it, so callers
		 * compare it themselves.
		 */
		public String  miErrcode = "";
		public String mstrOrdernum = "";    //订单号
		public String mstrStatus  = "";	    //状态
		public String mstrStatus_text = ""; //状态说明
		public String mstrAddress    = "";  //洗车地址
		public String mstrMobile    = "";   //电话
		public String mstrPlatenum    = ""; //车牌号
		public String mstrWorkdate  = "";   //预约时间
		public String mstrSlot = "";        //时间段
		public String mstrPrice = "";	  //服务价格
		public String mstrOtime = "";		  //下单时间
		/**
		 * Filled from the xctype key.
		 */
		public String mstrType = "";
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean isSuccess = true;

		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			// error and data are both optional; a reply with neither returns true and changes
			// nothing.
			if(JsonRoot.has("error"))
			{
				mDetailJsonInfo.miErrcode  = JsonRoot.getString("error");
			}
			
			//信息获取成功
			if(JsonRoot.has("data"))
			{
				String strDate = JsonRoot.getString("data");
				// An empty string for data means no details; any other non-object value throws at
				// getJSONObject and returns false before any field is set.
				if(!"".equals(strDate))
				{
					JSONObject JsonSub = JsonRoot.getJSONObject("data");
					if(JsonSub.has("ordernum"))
						mDetailJsonInfo.mstrOrdernum = JsonSub.getString("ordernum");
					if(JsonSub.has("status"))
						mDetailJsonInfo.mstrStatus = JsonSub.getString("status");
					if(JsonSub.has("mobile"))
						mDetailJsonInfo.mstrMobile = JsonSub.getString("mobile");
					if(JsonSub.has("platenum"))
						mDetailJsonInfo.mstrPlatenum = JsonSub.getString("platenum");
					if(JsonSub.has("workdate"))
						mDetailJsonInfo.mstrWorkdate = JsonSub.getString("workdate");
					if(JsonSub.has("address"))
						mDetailJsonInfo.mstrAddress = JsonSub.getString("address");
					if(JsonSub.has("slot"))
						mDetailJsonInfo.mstrSlot = JsonSub.getString("slot");
					if(JsonSub.has("price"))
						mDetailJsonInfo.mstrPrice = JsonSub.getString("price");
					if(JsonSub.has("status_text"))
						mDetailJsonInfo.mstrStatus_text  = JsonSub.getString("status_text");
					if(JsonSub.has("otime"))
						mDetailJsonInfo.mstrOtime = JsonSub.getString("otime");
					if(JsonSub.has("xctype"))
						mDetailJsonInfo.mstrType = JsonSub.getString("xctype");
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			isSuccess = false;
		}
		
		// True means the text parsed, not that the server reported success.
		return isSuccess;
	}

	public static String Request(Context context, int iuid, String strordernum)
	{
		// uid is formatted as a decimal and the order number is inserted as given.
		String strRequestData = String.format("m=xyxc&c=index&a=get_xyxcorder_detail&uid=%d&ordernum=%s", iuid, strordernum );
		
		String strUrl  = "http://api.example/shequ/index.php";
		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
}
