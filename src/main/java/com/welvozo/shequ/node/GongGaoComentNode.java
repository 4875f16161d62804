/*
 * Loads one page of comments on an announcement and parses them into Hintcom records. Request
 * sends the announcement id and page number with a fixed page size of 15 and returns the raw
 * reply. DecodeJson then reads the reply's errorCode and the hintcom array into mHintcomJsonList,
 * emptying it first.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongGaoComentNode {

    /**
     * Holds comments from the latest decode only, and earlier pages are dropped. A caller that
     * shows several pages must keep its own copy.
     */
    public List<Hintcom> mHintcomJsonList = new ArrayList<Hintcom>();

    private static String HINTCOM_URL = "hintcom/commentjson";

    public class Hintcom {
        public String strId;
        public String strInfo;
        public String strCdate;
        public String strNickName;
        public String strHeadpic;
        public String strUid;
        public String strSex;
    }

    /***********************
     * 解析json
     * 
     * @return
     ****************************/
    public Boolean DecodeJson(String strDate) {
        // Returns false only when errorCode is present and non-zero. If errorCode cannot be read,
        // the exception is caught before the list is cleared, so it keeps the previous result and
        // the method still returns true.
        try {
            JSONObject RootJson = new JSONObject(strDate);
            int iErrorCode = RootJson.getInt("errorCode");

            mHintcomJsonList.clear();
            if (iErrorCode != 0) {
                return false;
            }

            if (RootJson.has("hintcom")) {
                JSONArray Arry = RootJson.getJSONArray("hintcom");

                int len = Arry.length();
                for (int i = 0; i < len; i++) {
                    JSONObject Json = Arry.getJSONObject(i);
                    Hintcom node = new Hintcom();

                    // Every field, including id and uid, is read as a string, and an absent key
                    // leaves the field null.
                    if (Json.has("id"))
                        node.strId = Json.getString("id");

                    if (Json.has("info"))
                        node.strInfo = Json.getString("info");

                    if (Json.has("cdate"))
                        node.strCdate = Json.getString("cdate");

                    if (Json.has("nickname"))

                        node.strNickName = Json.getString("nickname");
                    if (Json.has("headpic"))
                        node.strHeadpic = Json.getString("headpic");

                    if (Json.has("uid"))
                        node.strUid = Json.getString("uid");
                    if (Json.has("sex"))
                        node.strSex = Json.getString("sex");

                    mHintcomJsonList.add(node);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;

    }

    /********************************************************
     *  strNid  公告id
     *  iCurrPage 当前页
     *  一页15条数据
     *************************************************/
    public static String Request(Context context, String strNid, int iCurrpage) {
        // dataSize is fixed at 15 per page, and iCurrpage is sent as given. For example,
        // announcement 8 page 2 gives hid=8&dataSize=15&currPage=2.
        String strRequest = String.format("hid=%s&dataSize=%d&currPage=%d",
                strNid, 15, iCurrpage);

        String strResult = HttpUtil.doGet(context,
                "http://api.community.example/public/" + HINTCOM_URL, strRequest);
        return strResult;
    }
}
