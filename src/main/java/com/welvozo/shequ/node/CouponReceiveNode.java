/*
 * Requests a coupon for a user by coupon id from the shop index endpoint, and decodes the error
 * and msg text from the reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class CouponReceiveNode {
    public String mstrError;
    public String mstrMsg;

    public boolean DecodeJson(String strData) {
        boolean bRet = false;
        try {

            JSONObject jsonRoot = new JSONObject(strData);

            // Both keys are required. error is read as text, so a numeric 0 comes back as "0".
            mstrError = jsonRoot.getString("error");

            mstrMsg = jsonRoot.getString("msg");

            bRet = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    static public String Request(Context contex, String strUiD, int miCid) {
        String strLoginUrl = "m=coupon&c=index&a=getCouponByClient&uid=%s&cid=%s";
        // %s formats the int cid as a decimal, so cid 5 becomes cid=5.
        String strRequestData = String.format(strLoginUrl, strUiD, miCid);
        return HttpUtil.doGet(contex, "http://api.example/shequ/index.php",
                strRequestData);
    }
}
