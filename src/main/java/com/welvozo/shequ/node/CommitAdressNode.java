/*
 * Parses the server's reply to a default-address lookup into one shared CommitAdressInfo, and
 * builds that lookup request. A caller sends RequestAddress, passes the returned text to
 * DecodeJson on a node instance, then reads mCommitAdressInfo. Fields are only overwritten, never
 * reset, so a reused node keeps values from an earlier reply wherever the new one omits a key.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommitAdressNode {

    public static final String SHANGCHENG_URL = "shequ/index.php";

    /**
     * Filled by DecodeJson with the error code and, when an address came back, its parts.
     */
    public CommitAdressInfo mCommitAdressInfo = new CommitAdressInfo();
    public List<CommitAdressInfo> mServicebmList = new ArrayList<CommitAdressInfo>();

    public class CommitAdressInfo {

        public int miErrcode = 0;
        public int miAid = 0;
        public int miUid = 0;
        public String mstrAdress = "";
        public String mstrUname = "";
        public String mstrMobile = "";
        public String mstrData = "";    //如果有数据就是"no" 无数据为空

        public String mstrArea = "";
        public int miZipcode = 0;
        public int miIsdefault = 0;

    }

    public boolean DecodeJson(String strData) {

        boolean bRet = false;
        try {

            JSONObject JsonRoot = new JSONObject(strData);
            if (JsonRoot.has("error")) {
                mCommitAdressInfo.miErrcode = JsonRoot.getInt("error");
                // A nonzero error returns false before any address field is touched; a missing
                // error key leaves miErrcode as it was.
                if (mCommitAdressInfo.miErrcode != 0) {
                    return bRet;
                }
            }

            //data为[]时表示没有缺省地址
            String mstrDate = JsonRoot.getString("data");
            if (JsonRoot.has("data")) {

                // getString on an array gives its JSON text, so an empty array reads as "[]". That
                // case means there is no default address: only the marker is cleared, and the
                // earlier address fields stay.
                if ("[]".equals(mstrDate)) {
                    mCommitAdressInfo.mstrData = "";
                }else {
                    mCommitAdressInfo.mstrData = "no";
                    JSONObject JsonSub = JsonRoot.getJSONObject("data");

                    if (JsonSub.has("aid")) {
                        mCommitAdressInfo.miAid = JsonSub.getInt("aid");
                    }
                    if (JsonSub.has("uid")) {
                        mCommitAdressInfo.miUid = JsonSub.getInt("uid");
                    }
                    if (JsonSub.has("address")) {
                        mCommitAdressInfo.mstrAdress = JsonSub.getString("address");
                    }
                    if (JsonSub.has("uname")) {
                        mCommitAdressInfo.mstrUname = JsonSub.getString("uname");
                    }
                    if (JsonSub.has("mobile")) {
                        mCommitAdressInfo.mstrMobile = JsonSub.getString("mobile");
                    }
                    if (JsonSub.has("area")) {
                        mCommitAdressInfo.mstrArea = JsonSub.getString("area");
                    }
                    if (JsonSub.has("zipcode")) {
                        mCommitAdressInfo.miZipcode = JsonSub.getInt("zipcode");
                    }
                    if (JsonSub.has("isdefault")) {
                        mCommitAdressInfo.miIsdefault = JsonSub.getInt("isdefault");
                    }

                }
            }
            // Reaching this point means decoding succeeded, including the no-address case.
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bRet;
    }

    /**
     * The uid is formatted with %d, so 42 gives the query
     * m=user&c=index&a=get_default_address&uid=42, sent by GET to index.php. The reply text is
     * returned undecoded.
     */
    public static String RequestAddress(Context contex, int strUid) {

        String strLoginUrl = "m=user&c=index&a=get_default_address&uid=%d";
        String strRequestData = String.format(strLoginUrl, strUid);
        return HttpUtil.doGet(contex, "http://api.example/" + SHANGCHENG_URL, strRequestData);

    }

}
