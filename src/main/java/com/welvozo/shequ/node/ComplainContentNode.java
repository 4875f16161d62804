/*
 * Fetches a complaint item with its comments and decodes the JSON reply into an instance. Request
 * formats the id and page number into a query string and returns what HttpUtil.doGet yields for
 * the compitemjson endpoint. DecodeJson then stores errorCode in iRet and, only when it is 0,
 * fills mComp from the "comp" object and rebuilds mcompcomList from the "compcom" array.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 爱民生下的投诉帮内容里评论实体类
 *
 *
 */
public class ComplainContentNode {

    /**
     * Set from errorCode on each decode; 0 means the comp and compcom data were read.
     */
    public int iRet = 0;
    public comp mComp = new comp();
    public List<compcom> mcompcomList = new LinkedList<compcom>();

    public class comp {
        public String strUid;
        public String strCid;
        public String strId;
        public String strType;
        public String strTitle;
        public String strInfo;
        public String strCdate;
        public String strUname;
        public String strStatus;
        public String strCall;
        public String strComcount;
        public String strCheck;

    }

    public class compcom {

        public String strCcid;
        public String strCcname;
        public String strCcinfo;
        public String strCcdate;

    }

    /**
     * Returns false if parsing fails or any required key is missing, and true otherwise, including
     * when errorCode is non-zero.
     */
    public boolean DecodeJson(String strData) {
        boolean bRet = false;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            // A missing errorCode throws, so the method returns false without touching iRet.
            iRet = JsonRoot.getInt("errorCode");
            // A non-zero code skips all content, leaving mComp and the list as they were.
            if (iRet == 0) {

                // Keys other than comp and compcom are ignored, and either key may be absent
                // without error.
                Iterator<String> iterator = JsonRoot.keys();
                while (iterator.hasNext()) {

                    Object name = iterator.next();
                    String strKey = name.toString();

                    if (strKey.equals("comp")) {
                        JSONObject compcont = JsonRoot.getJSONObject("comp");
                        // Every field is required; if one is missing, getString throws and the
                        // fields assigned before it keep their new values.
                        mComp.strUid = compcont.getString("uid");
                        mComp.strCid = compcont.getString("cid");
                        mComp.strType = compcont.getString("type");
                        mComp.strTitle = compcont.getString("title");
                        mComp.strInfo = compcont.getString("info");
                        mComp.strCdate = compcont.getString("cdate");
                        mComp.strUname = compcont.getString("uname");
                        mComp.strStatus = compcont.getString("status");
                        mComp.strCall = compcont.getString("call");
                        mComp.strComcount = compcont.getString("comcount");
                        mComp.strId = compcont.getString("id");
                        mComp.strCheck = compcont.getString("check");
                    } else if (strKey.equals("compcom")) {
                        JSONArray ReplyContentArray = JsonRoot.getJSONArray("compcom");
                        int iLen = ReplyContentArray.length();
                        // Clearing first makes each decode replace the comments rather than
                        // append, but a failure partway leaves only the entries added so far.
                        mcompcomList.clear();
                        for (int i = 0; i < iLen; i++) {
                            JSONObject ReplyContent = ReplyContentArray.getJSONObject(i);
                            compcom mcompcom = new compcom();
                            mcompcom.strCcid = ReplyContent.getString("ccid");
                            mcompcom.strCcname = ReplyContent.getString("ccname");
                            mcompcom.strCcinfo = ReplyContent.getString("ccinfo");
                            mcompcom.strCcdate = ReplyContent.getString("ccdate");
                            mcompcomList.add(mcompcom);
                        }

                    }
                }
            }
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    static public String Request(Context contex, int iID, int iCurrentPage) {

        // Both ints are formatted with %s, so id 12 on page 3 yields "id=12&currPage=3".
        String strRequestData = String.format("id=%s&currPage=%s", iID, iCurrentPage);
        return HttpUtil.doGet(contex, "http://api.example/public/" + "complaints/compitemjson", strRequestData);

    }
}
