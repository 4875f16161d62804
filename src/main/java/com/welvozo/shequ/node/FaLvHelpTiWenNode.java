/*
 * Sends a user's question text to the quiz endpoint as a GET request and decodes the JSON reply.
 * The status string is kept only when errorCode is 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/*邻里APP-法律协助-提问*/
public class FaLvHelpTiWenNode {
    static public String QUIZRUL = "quiz/addquizjson";

    public static String Request(Context context, int strUid, String strInfo)
    {
        // An int formatted with %s prints as plain decimal. Only the info text is URI-encoded, so
        // an & or = inside it cannot split the query.
        String strRequestData = String.format("uid=%s&info=%s",strUid,Uri.encode(strInfo));
        return HttpUtil.doGet(context, "http://community.example/public/" + QUIZRUL,strRequestData);
    }

    public String  mstrStatus = "";

    public boolean DecodeJson(String strData)
    {
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            int iRet = JsonRoot.getInt("errorCode");
            if(iRet != 0)
                return false;

            // On a nonzero errorCode, or when parsing fails, mstrStatus keeps its previous value.
            mstrStatus = JsonRoot.getString("status");

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
