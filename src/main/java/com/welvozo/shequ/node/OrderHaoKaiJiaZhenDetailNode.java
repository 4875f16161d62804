/*
 * Fetches the details of a single order by uid and order number and copies the JSON reply into one
 * reusable DetailJsonInfo. Request returns the reply text, and DecodeJson fills mDetailJsonInfo
 * field by field. The same DetailJsonInfo instance is reused, so a key absent from a later reply
 * keeps the value from an earlier decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/**
 * 订单详细信息
 */
public class OrderHaoKaiJiaZhenDetailNode 
{
	public OrderHaoKaiJiaZhenDetailNode()
	{
		
	}
	
	public DetailJsonInfo mDetailJsonInfo = new DetailJsonInfo();
	public class DetailJsonInfo
	{
		public DetailJsonInfo()
		{
			
		}
		
		/**
		 * Holds the error value as text; DecodeJson stores it but never branches on it.
		 */
		public String  miErrcode = "";
		public String mstrOrdernum ="";
    	public String mstrNum     ="";
    	public String mstrStime   ="";     //服务开始时间
    	public String mstrEtime  ="";     //服务结束时间
    	public String mstrOtime  ="";     //下订单时间
    	public String mstrAddress="";     //保洁地址
    	public String mstrMobile ="";	  //服务电话
    	public String mstrContent="";	  //详细保洁内容
    	public String mstrCouPonPrice ="";   //折扣
    	public String Price       ="";    //价格
    	public String mstrGoodName ="";   //商品名称
    	public String mstrID       ="";   //服务ID
    	/**
    	 * Stays 0.0 unless the reply carries cvalue, which is read as a double and narrowed to
    	 * float.
    	 */
    	public Float  mfValue = 0.0F;     //服务值
    	public String mstrZhiFuStates ="";//支付状态
    	public String mstrYouHuiQuan  ="";//优惠券
	}
	
	public boolean DecodeJson(String strData)
	{
		boolean isSuccess = true;

		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			// Both error and data are optional here, unlike in the list nodes, so a reply with
			// neither still returns true and changes nothing.
			if(JsonRoot.has("error"))
			{
				mDetailJsonInfo.miErrcode  = JsonRoot.getString("error");
			}
			
			//信息获取成功
			if(JsonRoot.has("data"))
			{
				String strDate = JsonRoot.getString("data");
				// An empty-string data means no details; any other value must be a JSON object, or
				// getJSONObject throws and the method returns false without changing any field.
				if(!"".equals(strDate))
				{
					JSONObject JsonSub = JsonRoot.getJSONObject("data");
					if(JsonSub.has("ordernum"))
						mDetailJsonInfo.mstrOrdernum = JsonSub.getString("ordernum");
					if(JsonSub.has("num"))
						mDetailJsonInfo.mstrNum= JsonSub.getString("num");
					if(JsonSub.has("stime"))
						mDetailJsonInfo.mstrStime = JsonSub.getString("stime");
					if(JsonSub.has("etime"))
						mDetailJsonInfo.mstrEtime = JsonSub.getString("etime");
					if(JsonSub.has("otime"))
						mDetailJsonInfo.mstrOtime = JsonSub.getString("otime");
					if(JsonSub.has("address"))
						mDetailJsonInfo.mstrAddress = JsonSub.getString("address");
					if(JsonSub.has("mobile"))
						mDetailJsonInfo.mstrMobile = JsonSub.getString("mobile");
					if(JsonSub.has("content"))
						mDetailJsonInfo.mstrContent = JsonSub.getString("content");
					// The reply's status key is stored in mstrZhiFuStates, and coupon goes into
					// mstrYouHuiQuan.
					if(JsonSub.has("status"))
						mDetailJsonInfo.mstrZhiFuStates = JsonSub.getString("status");
					if(JsonSub.has("coupon"))
						mDetailJsonInfo.mstrYouHuiQuan  = JsonSub.getString("coupon");
					if(JsonSub.has("price"))
						mDetailJsonInfo.Price = JsonSub.getString("price");
					if(JsonSub.has("couponprice"))
						mDetailJsonInfo.mstrCouPonPrice = JsonSub.getString("couponprice");
					if(JsonSub.has("goodname"))
						mDetailJsonInfo.mstrGoodName   = JsonSub.getString("goodname");
					if(JsonSub.has("zjid"))
						mDetailJsonInfo.mstrID= JsonSub.getString("zjid");
					if(JsonSub.has("cvalue"))
						mDetailJsonInfo.mfValue= (float)JsonSub.getDouble("cvalue");
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			isSuccess = false;
		}
		
		return isSuccess;
	}
	/*提交方式：GET 参数：uid,ordernum*/
	public static String Request(Context context, int iuid, String strordernum)
	{
		// uid is formatted as a decimal and the order number is inserted as given.
		String strRequestData = String.format("m=hkjz&c=index&a=get_hkjzorder_detail&uid=%d&ordernum=%s", iuid, strordernum );
		
		String strUrl  = "http://api.example/shequ/index.php";
		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
}
