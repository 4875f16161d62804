/*
 * Fetches one order's details by uid and order number and decodes the reply's "data" object into
 * mDetailJsonInfo, mixing string, int and float fields. Request returns the raw reply and
 * DecodeJson fills the info object, returning true once parsing finishes. The info is a non-static
 * inner class, so it holds a reference to its outer node. Both are Serializable, so serializing
 * the info also writes that node.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @ClassName: DetailJsonOrderNode
 * @Description: 订单详情
 */
public class DetailJsonOrderNode implements Serializable {
	private static final long serialVersionUID = 1L;
	public DetailJsonOrderInfo mDetailJsonInfo = new DetailJsonOrderInfo();
	public class DetailJsonOrderInfo implements Serializable{	
		private static final long serialVersionUID = 1L;
		public int miErrcode;
		public String mtrOrdernum = "";
		public String mstrThumb = "";
		public String mstrGname = "";
		public float mfTotalprice = 0;
		public int miNum = 0;
		public int miStatus = 0;
		public String mstrPtime = "";
		public String mstrAddress = "";
		public String mstrMobile = "";
		public String mstrUname = "";
		public String mstrIscom = "";
		/**
		 * Boxed Float, unlike mfTotalprice; the float cast on decode is autoboxed on assignment.
		 */
		public Float mfValue = (float) 0.0;
		
	}
	public boolean DecodeJson(String strData)
	{
		boolean bResult = false;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			
			// A missing "error" leaves miErrcode at its default of 0.
			if(JsonRoot.has("error"))
			{
				mDetailJsonInfo.miErrcode = JsonRoot.getInt("error");
			}
			
			
			// An empty-string "data" skips every nested field but still returns true.
			if(JsonRoot.has("data")
					&& !"".equals(JsonRoot.getString("data")))
			{
				JSONObject JsonSub = JsonRoot.getJSONObject("data");
				if(JsonSub.has("ordernum"))
				{
					mDetailJsonInfo.mtrOrdernum = JsonSub.getString("ordernum");
				}
							
				if(JsonSub.has("gname"))
				{
					mDetailJsonInfo.mstrGname = JsonSub.getString("gname");
				}
				if(JsonSub.has("thumb"))
				{
					mDetailJsonInfo.mstrThumb = JsonSub.getString("thumb");
				}
				// num and status are read as ints; a non-numeric value throws, and decoding
				// returns false with the earlier fields already set.
				if(JsonSub.has("num"))
				{
					mDetailJsonInfo.miNum = JsonSub.getInt("num");
				}
				
				if(JsonSub.has("totalprice"))
				{					
					// Read as double and narrowed to float, so 12.5 stays 12.5f, but long
					// fractions or large totals lose precision.
					mDetailJsonInfo.mfTotalprice = (float) JsonSub.getDouble("totalprice");
				}
				if(JsonSub.has("status"))
				{
					mDetailJsonInfo.miStatus = JsonSub.getInt("status");
				}
				if(JsonSub.has("ptime"))
				{
					mDetailJsonInfo.mstrPtime = JsonSub.getString("ptime");
				}
				if(JsonSub.has("address"))
				{
					mDetailJsonInfo.mstrAddress = JsonSub.getString("address");
				}
				if(JsonSub.has("mobile"))
				{
					mDetailJsonInfo.mstrMobile = JsonSub.getString("mobile");
				}
				if(JsonSub.has("uname"))
				{
					mDetailJsonInfo.mstrUname = JsonSub.getString("uname");
				}
				if(JsonSub.has("iscom"))
				{
					mDetailJsonInfo.mstrIscom = JsonSub.getString("iscom");
				}
				if(JsonSub.has("cvalue"))
				{
					mDetailJsonInfo.mfValue = (float) JsonSub.getDouble("cvalue");
				}
			}		
			bResult = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bResult; 
	}
	
	public static final String SHANGCHENG_URL="shequ/index.php";
	public static String Request(Context context,int iId, String orderNum) {
		// The uid must be an int for %d; orderNum is inserted without URL encoding.
		String strRequestData = String.format("m=user&c=index&a=get_order_detail&uid=%d&ordernum=%s", iId, orderNum);
		return HttpUtil.doGet(context, "http://community.example/" + SHANGCHENG_URL, strRequestData);
	}	
}
