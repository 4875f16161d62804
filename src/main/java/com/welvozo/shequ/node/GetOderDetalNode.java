/*
 * Fetches one order's detail by user id and order number, with the module, controller and action
 * names supplied by the caller. The reply's data object is copied into a fresh GetOderDetal. Every
 * key of data is required: a missing one throws and DecodeJson returns false.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class GetOderDetalNode
{
    /**
     * The constructor's defaults survive only when the reply's error is nonzero.
     */
    public class GetOderDetal
    {
        public String strOrdernum;		//订单号
        public String strThumb;//", "缩略图
        public String strGname;//", "商品名
        public float ftotalprice;//", "0.01总价
        public int  imNum;//", "1总数量
        public int  imStatus;//", "2状态
        public String strPtime;//", "创建日期
        public String strAddress;//", "地址
        public String strMobile;//", "电话
        public String strUname;//", "收货人
        public int  iDnum;//", "2订单内商品种类总数

        public GetOderDetal()
        {
            strOrdernum = "";
            strThumb = "";
            strGname = "";
            ftotalprice = 0;
            imNum = 0;
            imStatus = 0;
            strPtime = "";
            strAddress = "";
            strMobile = "";
            strUname = "";
            iDnum = 0;
        }
    }

    public static String Request(Context context,String strMname,String strmCtrl,String strmAction,int mUid,String mOrdernum) {

        String strRequestData = String.format("m=%s&c=%s&a=%s&uid=%d&ordernum=%s",strMname,strmCtrl,strmAction,mUid,mOrdernum);

        return HttpUtil.doGet(context, "http://community.example/shequ/index.php",strRequestData);
    }

    /**
     * Stays null until a DecodeJson call gets past reading error.
     */
    public GetOderDetal mGetOderDetal;
    public boolean DecodeJson(String strData)
    {
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            int iRet = JsonRoot.getInt("error");

            // A new object is made after error is read but before it is checked. So a nonzero
            // error yields an object of defaults rather than the previous order. If data then
            // fails partway, the fields read so far stay set and the method returns false.
            mGetOderDetal = new GetOderDetal();
            if(0 == iRet)
            {
                JSONObject subNode = JsonRoot.getJSONObject("data");
                mGetOderDetal.strOrdernum = subNode.getString("ordernum");
                mGetOderDetal.strThumb = subNode.getString("thumb");
                mGetOderDetal.strGname =  subNode.getString("gname");
                // getDouble accepts a number or numeric text such as 0.01, and the cast to float
                // can round the value.
                mGetOderDetal.ftotalprice = (float)subNode.getDouble("totalprice");
                mGetOderDetal.imNum = subNode.getInt("num");
                mGetOderDetal.imStatus = subNode.getInt("status");
                mGetOderDetal.strPtime = subNode.getString("ptime");
                mGetOderDetal.strAddress = subNode.getString("address");
                mGetOderDetal.strMobile = subNode.getString("mobile");
                mGetOderDetal.strUname = subNode.getString("uname");
                mGetOderDetal.iDnum = subNode.getInt("dnum");
            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
