/*
 * Posts a user's comment on an announcement through a GET request and checks whether the server
 * accepted it. Request URL-encodes each parameter as UTF-8 before building the query, and
 * Decodejson reduces the reply to a single success flag.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoLanComentNode {

    public static String GONGGAOCOMENT_URL = "hintcom/addcommentjson";

    /**
     * Returns true only for an errorCode of zero. Unparsable text or a missing errorCode returns
     * false.
     */
    public Boolean Decodejson(String strData) {
        try {
            JSONObject RootJson = new JSONObject(strData);

            Boolean ret = true;
            int iErrorCode = RootJson.getInt("errorCode");
            if (iErrorCode == 0) {
                ret = true;
            } else {
                ret = false;
            }
            return ret;
        } catch (JSONException e) {

            e.printStackTrace();
            return false;
        }
    }

    /*************************************
     * strNid 公告ID strUid 用户ID strInfo 评论值
     ***************************************/

    public static String Request(Context context, String strnid, String strUid,
            String strInfo) {

        // Each value is encoded so that characters such as & or = in the comment text cannot split
        // it into extra parameters. For example, "a&b" is sent as a%26b, and a space becomes +.
        String strRequest = String.format("hid=%s&uid=%s&info=%s",
                encodeParam(strnid), encodeParam(strUid), encodeParam(strInfo));
        String strResult = HttpUtil.doGet(context, "http://api.community.example/public/"
            + GONGGAOCOMENT_URL, strRequest);
        return strResult;
    }

    private static String encodeParam(String value) {
        // String.valueOf turns a null argument into the text "null", so a null id is sent as that
        // word rather than causing an exception.
        String strValue = String.valueOf(value);
        try {
            return URLEncoder.encode(strValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            // If it were, it would send the text unencoded.
            return strValue;
        }
    }
    
    

}
