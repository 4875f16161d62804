/*
 * Sends a like for an item and reads back errorCode and score from the reply. The user, item,
 * avatar, owner, title and nickname are all URI-encoded into the query.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/*邻里APP-访问创业赞*/
public class FangMaZanNode {


    public static String Request(Context context,String strUid, String strPid, String strUhead,String strPuid, String strTitle,
                          String strNickName) {
        String strRequestData = String.format("uid=%s&pid=%s&uhead=%s&puid=%s&title=%s&nickname=%s",Uri.encode(strUid),Uri.encode(strPid),Uri.encode(strUhead),Uri.encode(strPuid),Uri.encode(strTitle)
                ,Uri.encode(strNickName));

        return HttpUtil.doGet(context, "http://community.example/public/zplay/zjson",strRequestData);
    }

    public int miZanCode; //赞评分
    public int miErrorCode;
    public boolean DecodeJson(String strData)
    {
        try {
            JSONObject JsonRoot = new JSONObject(strData);

            // Both values are stored before any check, so a nonzero miErrorCode still returns
            // true. A reply without score returns false but keeps the errorCode already read.
            miErrorCode = JsonRoot.getInt("errorCode");
            miZanCode = JsonRoot.getInt("score");

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
