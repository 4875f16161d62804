/*
 * Decodes a page of top-hint entries and builds the paged request for them. Request sends the page
 * number, PAGE_SIZE and four codes to the tophint endpoint. DecodeJson rebuilds mTophinList from
 * the tophint array. IsEnd compares the list size with PAGE_SIZE to tell whether another page
 * exists.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsulTingNode {
    public static String TophintJsonTophint = "tophint/tophintpagejson";
    public List<TophinNode> mTophinList = new ArrayList<TophinNode>();
    /**
     * Three entries make a full page; the number is sent as dataSize and checked by IsEnd.
     */
    static final int PAGE_SIZE = 3;

    public class TophinNode {

        public String strId;//id
        public String strTitle;//标题
        public String strType;//中屏 小屏 图
        public String strCdate;//时间
        public String strStype;//样式
        public String strSid;//跳转内容的id
        public String strIntro;//简介
        public String strComcount;//参与人数
        public String strZan;//赞数
        public String strPiclittle;//小屏 图
        public String strPic;//大屏 图
    }

    /**
     * Three entries means more may follow; 2 or 0 marks the last page.
     */
    public boolean IsEnd() {
        return !(mTophinList.size() == PAGE_SIZE);
    }

    public boolean DecodeJson(String strData) {
        boolean bRet = true;

        try {
            JSONObject RootJson = new JSONObject(strData);
            int iErrorCode = RootJson.getInt("errorCode");

            // A nonzero errorCode returns false before the list is cleared, so the previous page
            // stays.
            if (iErrorCode != 0) {
                return false;
            }
            // Cleared before reading, so a reply without tophint leaves an empty list.
            mTophinList.clear();
            if (RootJson.has("tophint")) {

                JSONArray Arrylist = RootJson.getJSONArray("tophint");
                for (int i = 0; i < Arrylist.length(); i++) {
                    TophinNode node = new TophinNode();
                    JSONObject json = Arrylist.getJSONObject(i);
                    // Every key is optional; an absent one leaves its field null.
                    if (json.has("id")) {
                        node.strId = json.getString("id");
                    }
                    if (json.has("title")) {
                        node.strTitle = json.getString("title");
                    }
                    if (json.has("stype")) {
                        node.strType = json.getString("stype");
                    }
                    if (json.has("cdate")) {
                        node.strCdate = json.getString("cdate");
                    }
                    if (json.has("stype")) {
                        node.strStype = json.getString("stype");
                    }
                    if (json.has("id")) {
                        node.strId = json.getString("id");
                    }
                    if (json.has("sid")) {
                        node.strSid = json.getString("sid");
                    }
                    if (json.has("comcount")) {
                        node.strComcount = json.getString("comcount");
                    }
                    if (json.has("zan")) {
                        node.strZan = json.getString("zan");
                    }
                    if (json.has("intro")) {
                        node.strIntro = json.getString("intro");
                    }
                    if (json.has("pic")) {
                        node.strPic = json.getString("pic");
                    }
                    if (json.has("piclittle")) {
                        node.strPiclittle = json.getString("piclittle");
                    }
                    mTophinList.add(node);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return bRet;
    }

    static public String Request(Context contex, int iCurrPage, String strCodea,
                                 String strCodes, String strCodec, String strCodew) {
        // For page 1 the query begins currPage=1&dataSize=3, then carries codea, codes, codec and
        // codew in that order.
        String strRequest = String.format(
                "currPage=%d&dataSize=%d&codea=%s&codes=%s&codec=%s&codew=%s",
                iCurrPage, PAGE_SIZE, strCodea, strCodes, strCodec, strCodew);
        return HttpUtil.doGet(contex, "http://api.example/public/" +
                TophintJsonTophint, strRequest);
    }
}
