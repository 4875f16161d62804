/*
 * Fetches one servicebm record by id from servicebm/servicebmjson and copies its fields into
 * mservicebm. DecodeJson also writes the record's pic into the static
 * BMFWContentActivity.mStrPicc, so decoding changes state outside this object. Request must run
 * first to get the reply string.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.activity.aishequ.BMFWContentActivity;
import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class AiSheQuBMFWNode {
    /**
     * Relative path appended to the public base URL in Request.
     */
    private static String SERVICEBMURL = "servicebm/servicebmjson";
    /**
     * Every field is a String, even id, uid and status, because DecodeJson reads them all with
     * getString.
     */
    public class servicebm{
        public String strId;
        public String strTitle;
        public String strInfo;
        public String strPiclittle;
        public String strPic;
        public String strCdate;
        public String strCname;
        public String strTop;
        public String strUid;
        public String strStatus;
        public String strType;
        public String strCcode;
        public String strCodea;
        public String strCodes;
        public String strCodec;
        public String strCodew;
    }
    public servicebm mservicebm = new servicebm();

    public boolean DecodeJson(String strData) {
        boolean bRet = true;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            // errorCode is required, so a missing key throws and DecodeJson returns false. A
            // nonzero code returns true and leaves mservicebm unchanged.
            int iRet = JsonRoot.getInt("errorCode");
            if(iRet==0) {
                // Scanning all keys for servicebm works like a has check. If the key is absent,
                // the loop ends with mservicebm untouched and the result is still true.
                Iterator<String> it = JsonRoot.keys();
                while (it.hasNext()) {
                    Object key = it.next();
                    String strKey = key.toString();
                    if (strKey.equals("servicebm")) {
                        JSONObject json = JsonRoot.getJSONObject("servicebm");
                        // All sixteen keys are required. A missing one throws midway, leaving the
                        // fields before it updated and the rest at their old values.
                        mservicebm.strId = json.getString("id");
                        mservicebm.strTitle = json.getString("title");
                        mservicebm.strInfo = json.getString("info");
                        mservicebm.strPiclittle = json.getString("piclittle");
                        mservicebm.strPic = json.getString("pic");
                        // Set before the later fields are read, so the static picture path is
                        // updated even if a field after it is missing.
                        BMFWContentActivity.mStrPicc = mservicebm.strPic;
                        mservicebm.strCdate = json.getString("cdate");
                        mservicebm.strCname = json.getString("cname");
                        mservicebm.strTop = json.getString("top");
                        mservicebm.strUid = json.getString("uid");
                        mservicebm.strStatus = json.getString("status");
                        mservicebm.strType = json.getString("type");
                        mservicebm.strCcode = json.getString("ccode");
                        mservicebm.strCodea = json.getString("codea");
                        mservicebm.strCodes = json.getString("codes");
                        mservicebm.strCodec = json.getString("codec");
                        mservicebm.strCodew = json.getString("codew");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * servicebm/servicebmjson
     * id :业务id
     */
    public static String Request(Context context,int WID){
        // WID is an int printed via %s; for example, 8 gives id=8.
        String strRequestData = String.format(
                "id=%s",WID);
        String strUrl = "http://service.example/public/" + SERVICEBMURL;
        String strResult = HttpUtil.doGet(context,strUrl,strRequestData);
        return strResult;
    }
}
