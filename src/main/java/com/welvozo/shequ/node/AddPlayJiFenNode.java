/*
 * Reports a play purchase to scorenote/playinjson, sending the user id, item id, title and order
 * code. The reply's errorCode and score are decoded into mAddPlayJiFenNode. The static Request
 * fetches the reply, and DecodeJson on an instance parses it afterwards.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class AddPlayJiFenNode {
    public class AddPlayJiFen {
        public int miErrcode;
        public String strScore = "";
    }
    public AddPlayJiFen mAddPlayJiFenNode = new AddPlayJiFen();

    public boolean DecodeJson(String strData) {
        boolean bRet = true;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            if (JsonRoot.has("errorCode")) {
                // score is read only inside the errorCode branch. A reply with errorCode but no
                // score throws after miErrcode is already set, so DecodeJson returns false. When
                // errorCode is absent, strScore keeps its "" default.
                mAddPlayJiFenNode.miErrcode = JsonRoot.getInt("errorCode");
                mAddPlayJiFenNode.strScore = JsonRoot.getString("score");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }
    /**
     * scorenote/playinjson
     * uid 登录用户id
     * tid 商品id
     * title 商品名称
     * ordercode 订单编号
     */
    public static String Request(Context context,String strUid,String strtid,String strTitle,String strOrdercode) {
        String strGetYanzhUrl = "scorenote/playinjson";
        // The values are joined in the order uid, tid, title, ordercode, and each %s inserts the
        // caller's string unchanged.
        String strRequestData = String.format("uid=%s&tid=%s&title=%s&ordercode=%s", strUid,strtid,strTitle,strOrdercode);
        String strUrl = "http://service.example/public/" + strGetYanzhUrl;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }

}
