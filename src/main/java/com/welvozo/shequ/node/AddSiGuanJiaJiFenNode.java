/*
 * Records a purchase for points at scorenote/buyjson, sending the user id, product id and product
 * name. The reply's errorCode and score are decoded into mAddSiGuanJiaJiFen. Request returns the
 * raw reply string, and DecodeJson is then called on it.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class AddSiGuanJiaJiFenNode {
    public class AddSiGuanJiaJiFen {
        public int miErrcode;
        public String strScore = "";
    }
    public AddSiGuanJiaJiFen mAddSiGuanJiaJiFen = new AddSiGuanJiaJiFen();

    public boolean DecodeJson(String strData) {
        boolean bRet = true;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            if (JsonRoot.has("errorCode")) {
                // score is read only when errorCode exists. If errorCode is present but score is
                // not, the exception makes DecodeJson return false. miErrcode is already updated
                // by then, and strScore keeps its prior value.
                mAddSiGuanJiaJiFen.miErrcode = JsonRoot.getInt("errorCode");
                mAddSiGuanJiaJiFen.strScore = JsonRoot.getString("score");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }
    /**
     * scorenote/buyjson
     * uid 登录用户id
     * tid 产品id
     * tname 产品名称
     */
    public static String Request(Context context,String strUid,String strtid,String strtname) {
        String strGetYanzhUrl = "scorenote/buyjson";
        String strRequestData = String.format("uid=%s&tid=%s&tname=%s", strUid,strtid,strtname);
        String strUrl = "http://service.example/public/" + strGetYanzhUrl;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }

}
