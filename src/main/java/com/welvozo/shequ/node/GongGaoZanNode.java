/*
 * Sends a like for an announcement from a user and reads back the server's errorCode and, on
 * success, a score. Request returns the raw reply, and DecodeJson stores the code in iErrorCode so
 * a caller can see the server's code after a false result.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoZanNode {


    /**
     * Set from every reply that parses as JSON with an errorCode. On a false result from such a
     * reply it holds the server's non-zero code.
     */
    public int iErrorCode;
    /**
     * Updated only when a success reply carries score. Otherwise it keeps the value from an
     * earlier decode, starting at 0.
     */
    public int miScore;
    public static String ZHINT_URL = "zhint/zjson";

    // 解析json
    public boolean DecodeJson(String strData) {

        try {
            JSONObject RootJson = new JSONObject(strData);
            iErrorCode = RootJson.getInt("errorCode");

            if (iErrorCode != 0) {
                return false;
            }

            if (RootJson.has("score")) {
                miScore = RootJson.getInt("score");

            }

        } catch (JSONException e) {
            // A parse error returns false, and iErrorCode may be stale.
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /*****************
     * strUid 用户id
     * 
     * @param strHid
     *            公告id
     * 
     *******************/
    public static String Request(Context context, String strUid, String strHid) {

        // Both ids are put into the query as given, user first and then announcement.
        String strRequest = String.format("uid=%s&hid=%s", strUid, strHid);
         String strResult = HttpUtil.doGet(context,
         "http://api.community.example/public/" + ZHINT_URL, strRequest);
        return strResult;
    }

}
