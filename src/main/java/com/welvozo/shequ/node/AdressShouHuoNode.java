/*
 * Fetches a user's shipping addresses with get_address_list. The reply's data array becomes
 * AdressShouHuoInfo entries in mAdressShouHuoInfoList, and iRet keeps the server's error code for
 * the caller. Request and DecodeJson are used in that order, and each successful decode replaces
 * the previous list. AdressShouHuoInfo is a non-static inner class that refers to its outer
 * instance, so the outer class must also be Serializable for entries to serialize.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdressShouHuoNode implements Serializable {
    private static final long serialVersionUID = -5784310253121383330L;
    public static final String SHANGCHENG_URL = "shequ/index.php";

    public class AdressShouHuoInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int iAid;
        public int iUid;
        public String strAdress;
        public String strUname;
        public String strMobile;
        public String strArea;
        public int iZipcode;
        public int iIsdefault;

        /**
         * Strings start empty rather than null, so an entry whose JSON lacks a text key still
         * yields "". The int fields default to 0.
         */
        public AdressShouHuoInfo() {
            strAdress = "";
            strUname = "";
            strMobile = "";
            strArea = "";
        }
    }

    public List<AdressShouHuoInfo> mAdressShouHuoInfoList = new LinkedList<AdressShouHuoInfo>();
    public int iRet;

    // 解析Json数据
    public boolean DecodeJson(String strData) {
        boolean bRet = true;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            // error is read without a has check, so a reply missing it throws and DecodeJson
            // returns false with the list untouched.
            iRet = JsonRoot.getInt("error");
            if (iRet == 0) {
                JSONArray AdressShouHuopArray = JsonRoot.getJSONArray("data");
                int iLen = AdressShouHuopArray.length();
                // The list is cleared only after the data array has been found. A nonzero error or
                // a missing data key therefore keeps the old entries.
                mAdressShouHuoInfoList.clear();
                for (int i = 0; i < iLen; i++) {
                    JSONObject mAdressDui = AdressShouHuopArray.getJSONObject(i);
                    AdressShouHuoInfo node = new AdressShouHuoInfo();
                    // Every key is optional, and absent keys keep the constructor defaults. A
                    // present int key with a non-numeric value throws and aborts the whole decode,
                    // leaving the list only partly refilled.
                    if (mAdressDui.has("aid")) {
                        node.iAid = mAdressDui.getInt("aid");
                    }
                    if (mAdressDui.has("uid")) {
                        node.iUid = mAdressDui.getInt("uid");
                    }
                    if (mAdressDui.has("address")) {
                        node.strAdress = mAdressDui.getString("address");
                    }
                    if (mAdressDui.has("uname")) {
                        node.strUname = mAdressDui.getString("uname");
                    }
                    if (mAdressDui.has("mobile")) {
                        node.strMobile = mAdressDui.getString("mobile");
                    }
                    if (mAdressDui.has("area")) {
                        node.strArea = mAdressDui.getString("area");
                    }
                    if (mAdressDui.has("zipcode")) {
                        node.iZipcode = mAdressDui.getInt("zipcode");
                    }
                    if (mAdressDui.has("isdefault")) {
                        node.iIsdefault = mAdressDui.getInt("isdefault");
                    }

                    mAdressShouHuoInfoList.add(node);
                }
            } else {
                iRet = iRet;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * m=user&c=index&a=get_address_list User 获取地址列表
     * uid 登录用户id
     */
    public static String Request(Context context, int iId) {
        // iId is an int printed via %s, which yields its decimal text; for example, 42 gives
        // uid=42.
        String strRequestData = String.format(
                "m=user&c=index&a=get_address_list&uid=%s", iId);
        String strUrl = "http://service.example/" + SHANGCHENG_URL;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }

}
