/*
 * Sends a user's feedback (uid, phone and content) to feedback/addfeedbackjson and reads the
 * reply's errorCode into mAddFeedBackJsonInfo. Callers get the raw reply string from the static
 * Request, then pass it to DecodeJson on an instance and read miErrcode.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class AddFeedBackJsonNode {
    public class AddFeedBackJsonInfo {
        public int miErrcode;
    }

    public AddFeedBackJsonInfo mAddFeedBackJsonInfo = new AddFeedBackJsonInfo();

    // 解析Json数据
    public boolean DecodeJson(String strData) {
        boolean bRet = true;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            if (JsonRoot.has("errorCode")) {
                // miErrcode stays at its previous value (0 for a fresh instance) when errorCode is
                // absent. A string that is not valid JSON makes DecodeJson return false.
                AddFeedBackJsonNode.this.mAddFeedBackJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * feedback/addfeedbackjson
     * uid 登录用户id
     */
    public static String Request(Context context, String strUid, String strPhone, String strContent) {
        String strGetYanzhUrl = "feedback/addfeedbackjson";
        // Each value goes through Uri.encode, so an & or = typed in the feedback cannot split the
        // query into extra parameters.
        String strRequestData = String.format("uid=%s&phone=%s&content=%s",Uri.encode(strUid),Uri.encode(strPhone),Uri.encode(strContent));
        String strUrl = "http://service.example/public/" + strGetYanzhUrl;
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }
}
