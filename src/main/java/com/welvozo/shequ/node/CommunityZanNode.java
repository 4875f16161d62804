/*
 * Sends a zan for a news item by user id and news id, and decodes the errorCode and score from the
 * reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class CommunityZanNode {

    public int miErrorCode ;
    public int miScore ;

    public boolean DecodeJson(String strData)
    {
        boolean bRet = false;
        try {
            JSONObject JsonRoot = new JSONObject(strData);

            // Both keys are required. If score is missing, miErrorCode is already set but false is
            // returned.
            miErrorCode = JsonRoot.getInt("errorCode");
            miScore = JsonRoot.getInt("score");
            bRet = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }
    static public String Request(Context contex, String strUid, String strID)
    {

        // 赞
        String strRequestData = String.format("uid=%s&nid=%s",strUid,strID);
        return HttpUtil.doGet(contex, "http://api.example/public/" + "zcommunitynews/zjson", strRequestData);

    }
}
