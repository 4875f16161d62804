/*
 * Sends a points-shop note for a user and a goods id to jfshopnote/addjfshopnotejson, then parses
 * the reply's errorCode and score into mAddJfshopNoteJsonInfo. Request returns the raw reply, and
 * DecodeJson fills the holder from it. DecodeJson returns false only when the string is not JSON
 * or errorCode is not numeric.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class AddJfshopNoteJsonNode {
    public class AddJfshopNoteJsonInfo {
        public int miErrcode;
        public String mstrScore;
    }
    public AddJfshopNoteJsonInfo mAddJfshopNoteJsonInfo = new AddJfshopNoteJsonInfo();

    // 解析Json数据
    public boolean DecodeJson(String strData) {
        boolean bRet = true;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            if (JsonRoot.has("errorCode")) {
                AddJfshopNoteJsonNode.this.mAddJfshopNoteJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
            }
            if (JsonRoot.has("score")) {
                // score is kept as text. mstrScore has no default, so it stays null when the key
                // is missing.
                mAddJfshopNoteJsonInfo.mstrScore = JsonRoot.getString("score");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;

    }
    /**
     * jfshopnote/addjfshopnotejson
     * uid 登录用户id
     * gid 商品id
     */
    public static String Request(Context context,String strUid,String strId) {
        String strGetYanzhUrl = "jfshopnote/addjfshopnotejson";
        // Builds uid=...&gid=... as the query string. The endpoint path is appended to the public
        // base URL below.
        String strRequestData = String.format("uid=%s&gid=%s", strUid,strId);
        String strUrl = "http://service.example/public/" + strGetYanzhUrl;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }
}
