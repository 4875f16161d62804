/*
 * Formats several address and order actions against shequ/index.php. They delete an address, set
 * the default address, and cancel orders in the user, services, xyxc and hkjz modules. Every
 * Request method only builds an m/c/a query and returns the raw reply. Callers then pass that
 * reply to DecodeJson, which reads its error field into mAdressDeleteInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class AdressDeleteNode {
    /**
     * Relative path appended to the host by every request method here, so changing it moves all
     * six calls.
     */
    public static final String SHANGCHENG_URL = "shequ/index.php";

    public class AdressDeleteInfo {
        public int miErrcode;
    }

    public AdressDeleteInfo mAdressDeleteInfo = new AdressDeleteInfo();

    // 解析Json数据
    public boolean DecodeJson(String strData) {
        boolean bRet = true;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            if (JsonRoot.has("error")) {
                // A reply without error leaves miErrcode at its previous value, which is 0 for a
                // fresh instance.
                AdressDeleteNode.this.mAdressDeleteInfo.miErrcode = JsonRoot
                        .getInt("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * m=user&c=index&a=del_address User 删除地址 aid 地址id
     */
    public static String RequestDeleteAdress(Context context, int strUid,
                                             int strAid) {
        // Both ids are ints, despite the str prefixes, and are printed with %d. For example, uid
        // 12 and aid 5 give ...&uid=12&aid=5.
        String strRequestData = String.format(
                "m=user&c=index&a=del_address&uid=%d&aid=%d", strUid, strAid);
        String strUrl = "http://service.example/" + SHANGCHENG_URL;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }

    public static String RequestSetAdress(Context context, int strUid,
                                          int strAid) {
        // Sends the same uid/aid pair as the delete call, but with the put_default_address action.
        String strRequestData = String.format(
                "m=user&c=index&a=put_default_address&uid=%d&aid=%d", strUid,
                strAid);
        String strUrl = "http://service.example/" + SHANGCHENG_URL;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }

    public static String RequestCancelOrder(Context context, String strOrdernum) {
        // Cancels by order number alone; no uid is sent. The xyxc and hkjz variants below also
        // send uid.
        String strRequestData = String.format("m=user&c=index&a=delete_order&ordernum=%s",
                strOrdernum);
        String strUrl = "http://service.example/" + SHANGCHENG_URL;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }

    public static String RequestJinPinCancelOrder(Context context, String strOrdernum) {
        // Identical to RequestCancelOrder except that the module is m=services.
        String strRequestData = String.format("m=services&c=index&a=delete_order&ordernum=%s",
                strOrdernum);
        String strUrl = "http://service.example/" + SHANGCHENG_URL;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }

    public static String RequestCancelXiCheOrder(Context context, String strOrdernum,String strId) {
        // Uses module xyxc with action delete_xyxcorder, and takes the uid as a String.
        String strRequestData = String.format("m=xyxc&c=index&a=delete_xyxcorder&ordernum=%s&uid=%s",
                strOrdernum,strId);
        String strUrl = "http://service.example/" + SHANGCHENG_URL;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }

    public static String RequestCancelZhaiJiaZheng(Context context, String strOrdernum,String strId) {
        // Uses module hkjz with the plain delete_order action, order number first and uid second.
        String strRequestData = String.format("m=hkjz&c=index&a=delete_order&ordernum=%s&uid=%s",
                strOrdernum,strId);
        String strUrl = "http://service.example/" + SHANGCHENG_URL;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }
}
