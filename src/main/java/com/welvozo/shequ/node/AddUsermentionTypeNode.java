/*
 * Creates a reminder type named by the user via add_usermention_type and reads back the new type's
 * mid and mname. DecodeJson returns true only when error is 0 and both fields were read.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class AddUsermentionTypeNode {
    /**
     * mierror is static, so all instances share the last decoded error code. It stays set even
     * when DecodeJson returns false.
     */
    public static int mierror;
    public String mstrMid;
    public String mstrMname;

    public boolean DecodeJson(String strData) {
        boolean bRet = false;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            mierror = JsonRoot.getInt("error");
            // Any nonzero error skips the data object and leaves bRet false, and mstrMid and
            // mstrMname keep their previous values.
            if (mierror == 0) {
                JSONObject JsonData = JsonRoot.getJSONObject("data");
                mstrMid = JsonData.getString("mid");
                mstrMname = JsonData.getString("mname");
                bRet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }
    public static String Request(Context context, int miUserId,
                                 String strMname ) {
        String strRequestData = String
                .format("m=user&c=index&a=add_usermention_type&uid=%s&mname=%s",
                        miUserId, Uri.encode(strMname));
        String strUrl = "http://service.example/shequ/index.php";
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }
}
