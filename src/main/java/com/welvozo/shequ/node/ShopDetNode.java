/*
 * Fetches the detail record of one shop by its id and decodes the shop object of the reply into
 * mShopDet. Request sends the shop id and a data size of 15. DecodeJson replaces mShopDet on each
 * call and copies whichever keys the shop object carries.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;

import org.json.JSONObject;

// 商家详细信息点
public class ShopDetNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public, and sent as dataSize in Request.
	 */
	public static final int miDataSize =15;
    /**
     * Details of one shop; the JSON key com fills strComment.
     */
    public class ShopDet implements Serializable
    {
		private static final long serialVersionUID = 1L;
		public String strName ="";
        public String strFromName ="";
        public String strPhone ="";
        public String strAddress ="";
        public String strInfo ="";
        public String strPic ="";
        public String strCdate ="";
        public String strHeadPic ="";
        public String strCodew ="";
        public String strCname ="";
        public String strSex ="";
        public String strZan ="";
        public String strComment ="";
        public String strMn;
    }
    /**
     * Null until DecodeJson gets past reading errorCode.
     */
    public ShopDet mShopDet;
    public boolean DecodeJson(String strData)
    {
        try
        {
            JSONObject JsonRoot = new JSONObject(strData);
          
            int iRet = JsonRoot.getInt("errorCode");
            // Made before the errorCode check, so on a nonzero errorCode mShopDet exists but holds
            // only its defaults, and the method returns true.
            mShopDet = new ShopDet();
            if (0 == iRet)
            {	
            	// Throws when the shop object is missing, so an errorCode of 0 without it returns
            	// false, leaving mShopDet at its defaults.
            	JSONObject subNode= JsonRoot.getJSONObject("shop");
            	
                // Each key is copied only if present.
                if(subNode.has("name"))
                	mShopDet.strName = subNode.getString("name");
               
                if(subNode.has("fromname"))
                	mShopDet.strFromName = subNode.getString("fromname");
                if(subNode.has("phone"))
                	mShopDet.strPhone = subNode.getString("phone");
                if(subNode.has("address"))
                	mShopDet.strAddress = subNode.getString("address");
                if(subNode.has("info"))
                	mShopDet.strInfo = subNode.getString("info");
                if(subNode.has("pic"))
                	mShopDet.strPic = subNode.getString("pic");
                if(subNode.has("cdate"))
                	mShopDet.strCdate = subNode.getString("cdate");
                if(subNode.has("headpic"))
                	mShopDet.strHeadPic = subNode.getString("headpic");
                if(subNode.has("codew"))
                	mShopDet.strCodew = subNode.getString("codew");
                if(subNode.has("cname"))
                	mShopDet.strCname = subNode.getString("cname");
                if(subNode.has("sex"))
                	mShopDet.strSex = subNode.getString("sex");
                if(subNode.has("zan"))
                	mShopDet.strZan = subNode.getString("zan");
                if(subNode.has("com"))
                	mShopDet.strComment = subNode.getString("com");
                if(subNode.has("mn"))
                	mShopDet.strMn = subNode.getString("mn");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true ;
    }

    /**
     * With strSid "5" the query is "sid=5&dataSize=15"; doGet's string is returned as it is.
     */
    public static String Request(Context context, String strSid) {
		  
          String strRequestData = String.format("sid=%s&dataSize=%s", strSid,miDataSize);
          String strParam = HttpUtil.doGet(context, "http://api.example/public/shop/shopdetjson", strRequestData);
          
          return strParam;
      }
}
