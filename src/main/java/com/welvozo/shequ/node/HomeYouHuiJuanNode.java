/*
 * Asks the server for the coupons granted to a user on first login and parses them into
 * YouHuiJuanNode entries. Request returns the raw reply, and DecodeJson reads its data array,
 * adding one entry per element to mHuiJuanList.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeYouHuiJuanNode {

    /**
     * Never cleared by DecodeJson, so decoding two replies on one instance yields both sets of
     * coupons in order.
     */
    public List<YouHuiJuanNode> mHuiJuanList = new ArrayList<YouHuiJuanNode>();

    public class YouHuiJuanNode {
        public String strName;
        public String strValue;
        public String strInfo;
        /**
         * Read with getInt, so a missing type leaves 0.
         */
        public int strType;
    }

    /**
     * 新用户登录获取优惠券解析json
     * 
     * @return
     ***************************************/
    public boolean DecodeJson(String strData) {
        try {
            JSONObject RootJson = new JSONObject(strData);
            int iError = RootJson.getInt("error");
            // A non-zero error returns false before anything is added.
            if (iError != 0) {
                return false;
            }

            if (RootJson.has("data")) {
                JSONArray arry = RootJson.getJSONArray("data");
                int len = arry.length();

                // A JSON error part way through is caught, and the method returns true with the
                // entries added before it.
                for (int i = 0; i < len; i++) {
                    JSONObject json = arry.getJSONObject(i);
                    YouHuiJuanNode node = new YouHuiJuanNode();
                    if (json.has("name"))
                        node.strName = json.getString("name");
                    if (json.has("value"))
                        node.strValue = json.getString("value");
                    if (json.has("info"))
                        node.strInfo = json.getString("info");
                    if (json.has("type"))
                        node.strType = json.getInt("type");

                    mHuiJuanList.add(node);

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;

    }

    /***********************************
     * strUid 用户ID
     * 
     **************************************/

    public static String Request(Context context, String strUid) {

        // uid is placed into the query as given. For example, uid 42 yields
        // m=coupon&c=index&a=firstLoginCoupon&uid=42.
        String strRequest = String.format(
                "m=coupon&c=index&a=firstLoginCoupon&uid=%s", strUid);
        String strResult = HttpUtil.doGet(context, "http://api.community.example/shequ/index.php",
                strRequest);
        return strResult;
    }

}
