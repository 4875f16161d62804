/*
 * Builds query strings for profile-editing requests and decodes the JSON reply that each edit
 * returns. Each static Request method URL-encodes its arguments through encode, formats them into
 * a query string, and hands the endpoint and query to HttpUtil.doGet, returning whatever string
 * that call yields. The caller then passes that string to DecodeJson on an instance, which stores
 * the error code and score in mCommitMessageInfo for later reads.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CommitMessageNode {
    public CommitMessageInfo mCommitMessageInfo = new CommitMessageInfo();//个人资料提交都返回一个 errorCode和score返回值
    /**
     * Holds the outcome of the latest DecodeJson call; both values start at 0 and persist between
     * calls.
     */
    public class CommitMessageInfo
    {
        public int miErrcode = 0;
        public int miScore = 0;
    }

    /**
     * Returns true only when the text parses as a JSON object and any present errorCode and score
     * read as ints; on failure it returns false, and fields set before the failing read keep their
     * new values.
     */
    public boolean DecodeJson(String strData)
    {
        boolean bRet = false;
        try {

            JSONObject JsonRoot = new JSONObject(strData);
            // When errorCode is absent the previous value is kept, so a reused instance can report
            // an earlier call's code.
            if (JsonRoot.has("errorCode")) {
                mCommitMessageInfo.miErrcode = JsonRoot.getInt("errorCode");
            }


           if (JsonRoot.has("score")) {
                mCommitMessageInfo.miScore = JsonRoot.getInt("score");
            }else{
                mCommitMessageInfo.miScore = 0;
            }

            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bRet;
    }

    /**
     * A null argument becomes the literal text "null" through String.valueOf(Object), so it is
     * sent as that word instead of an empty value.
     */
    static String encode(String strValue) {
        if (strValue == null) {
            return String.valueOf(strValue);
        }
        try {
            // Spaces become '+' and non-ASCII text becomes percent-encoded UTF-8 bytes, so values
            // containing '&' or '=' cannot break the query format.
            return URLEncoder.encode(strValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return strValue;
        }
    }

    public static String RequestNickName(Context contex, String strId, String strNickName) {

        String strLoginUrl = "user/editnicknamejson";
        // Example: id "7" and nickname "a b" yield "id=7&nickname=a+b".
        String strRequestData = String.format("id=%s&nickname=%s", encode(strId), encode(strNickName));
        // The base address and endpoint path are joined here, while the query string goes to
        // HttpUtil.doGet as a separate argument.
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    public static String RequestAccount(Context contex, String strAccount, String strId, String strYama) {

        String strLoginUrl = "user/editaccountjson";
        // The third argument is sent under the parameter name code, after the new account and the
        // id.
        String strRequestData = String.format("newaccount=%s&id=%s&code=%s", encode(strAccount), encode(strId), encode(strYama));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    public static String RequestEmail(Context contex, String strId, String strEmail) {

        String strLoginUrl = "user/editemailjson";
        String strRequestData = String.format("id=%s&email=%s", encode(strId), encode(strEmail));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    public static String RequestJob(Context contex, String strId, String strJob) {

        String strLoginUrl = "user/editjobjson";
        String strRequestData = String.format("id=%s&job=%s", encode(strId), encode(strJob));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    public static String RequestSex(Context contex, String strId, String strSex) {

        String strLoginUrl = "user/editsexjson";
        String strRequestData = String.format("id=%s&sex=%s", encode(strId), encode(strSex));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    public static String RequestMarry(Context contex, String strId, String strMarry) {

        String strLoginUrl = "user/editmarryjson";
        String strRequestData = String.format("id=%s&marry=%s", encode(strId), encode(strMarry));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    /**
     * The value goes out under the parameter name children, while the endpoint path is
     * editchildrenjson.
     */
    public static String RequestChilren(Context contex, String strId, String strZinv) {

        String strLoginUrl = "user/editchildrenjson";
        String strRequestData = String.format("id=%s&children=%s", encode(strId), encode(strZinv));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    public static String RequestXingZuo(Context contex, String strId, String strXingZuo) {

        // The endpoint path and parameter name both use the shortened form xingz.
        String strLoginUrl = "user/editxingzjson";
        String strRequestData = String.format("id=%s&xingz=%s", encode(strId), encode(strXingZuo));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    public static String RequestHobby(Context contex, String strId, String strHobby) {

        String strLoginUrl = "user/edithobbyjson";
        String strRequestData = String.format("id=%s&hobby=%s", encode(strId), encode(strHobby));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }

    public static String RequestBirthday(Context contex, String strId, String strBirthday) {

        String strLoginUrl = "user/editbirthdayjson";
        String strRequestData = String.format("id=%s&birthday=%s", encode(strId), encode(strBirthday));
        return HttpUtil.doGet(contex, "http://api.example/public/" + strLoginUrl, strRequestData);

    }
}
