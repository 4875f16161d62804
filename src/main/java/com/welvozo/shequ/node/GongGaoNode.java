/*
 * Loads one page of announcements for an area given by province, city, district and street codes,
 * and parses the reply into HintNode records. Request builds the query with a page size of 15 and
 * returns the raw text. DecodeJson clears mHintList and refills it from the hints array, so after
 * a successful decode the list holds just that page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoNode {

    /**
     * Replaced, not appended to, on each decode that reads errorCode.
     */
    public List<HintNode> mHintList = new ArrayList<HintNode>();

    public static String HINTLISTJSON = "hint/hintlistjson";

    /**
     * One announcement as listed. Every field is text, and a key missing from the reply leaves it
     * null.
     */
    public class HintNode {

        public String strId;
        public String strTitle;
        public String strCdate;
        public String strPiclittle;
        public String strSort;
        public String strZan;
        public String strComment;
        public String strInfo;

    }

    /***********************
     * 解析json
     * 
     * @return
     ****************************/
    public boolean DecodeJson(String strData) {

        try {
            JSONObject RootJson = new JSONObject(strData);
            // If the text is not JSON or errorCode is missing, the exception is caught before the
            // list is cleared, so the previous page stays and true is returned.
            int iErrorCode = RootJson.getInt("errorCode");

            // Cleared before the error check, so a non-zero errorCode returns false with an empty
            // list.
            mHintList.clear();
            if (iErrorCode != 0) {
                return false;
            }

            if (RootJson.has("hints")) {
                JSONArray arrylsit = RootJson.getJSONArray("hints");

                // length() is evaluated again on each pass, which gives the same count because the
                // array is not changed inside the loop.
                for (int i = 0; i < arrylsit.length(); i++) {
                    JSONObject json = arrylsit.getJSONObject(i);
                    HintNode node = new HintNode();
                    if (json.has("id"))
                        node.strId = json.getString("id");

                    if (json.has("title"))
                        node.strTitle = json.getString("title");

                    if (json.has("cdate"))
                        node.strCdate = json.getString("cdate");

                    if (json.has("piclittle"))
                        node.strPiclittle = json.getString("piclittle");
                    if (json.has("sort"))
                        node.strSort = json.getString("sort");

                    if (json.has("zan"))
                        node.strZan = json.getString("zan");

                    if (json.has("comment"))
                        node.strComment = json.getString("comment");

                    if (json.has("info"))
                        node.strInfo = json.getString("info");

                    mHintList.add(node);

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;

    }

    /*****************************
     * iCurrPage当前页 strCodea 省级行政单位id strCodes 市级行政单位id strCodec 区级行政单位id
     * strCodew 街道单位id
     ************************************/

    public static String Request(Context context, int iCurrPage,
            String strCodea, String strCodes, String strCodec, String strCodew) {
        // The four codes go in order from province to street, each inserted with %s as given, so a
        // null code becomes the text "null". For example, page 2 with codes 11, 1101, 110101 and
        // 11010101 yields currPage=2&dataSize=15&codea=11&codes=1101&codec=110101&codew=11010101.
        String strRequest = String.format(
                "currPage=%d&dataSize=%d&codea=%s&codes=%s&codec=%s&codew=%s",
                iCurrPage, 15, strCodea, strCodes,
                strCodec, strCodew);
        String strResult = HttpUtil.doGet(context, "http://api.community.example/public/"
            + HINTLISTJSON, strRequest);
        return strResult;

    }

}
