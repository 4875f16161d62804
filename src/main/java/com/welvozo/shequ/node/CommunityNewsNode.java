/*
 * Decodes one page of community news, together with its advertisement list, and builds the paged
 * request for it. Requset sends the page number, PAGE_SIZE and a ccode to the news endpoint. The
 * reply goes to DecodeJson, which walks the root keys, filling mAdversList from adver and
 * mNJEyeNodesList from communitynews. IsEnd then compares the news count with PAGE_SIZE to decide
 * whether another page exists.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityNewsNode {
    /**
     * Six news items make a full page; the same number is sent as pageSize and checked by IsEnd.
     */
    private static final int PAGE_SIZE = 6;

    public List<CommunityNewsAdversNode> mAdversList = new LinkedList<CommunityNewsAdversNode>(); // 广告
    public List<CommunityNode> mNJEyeNodesList = new LinkedList<CommunityNode>();

    // 广告的结点
    public class CommunityNewsAdversNode {
        public  String strId = "";
        public  String strPic = "";
        public  String strUrl = "";
        public  String strTop = "";
        public  String strTtype = "";
        public  String strTid = "";
        public  String strPtype = "";
        public  String strPtitle = "";
        public  String strAtype = "";
        public  String strCcode = "";
        public  String strCdate = "";
        public  String strEnddate = "";
        public  String strStatus = "";
    }

    // 内容的结点
    public class CommunityNode {
        public String strId = "";
        public String strTitle = "";
        public String strPiclittle = "";
        public String strType = "";
        public String strCdate = "";
        public String strTname = "";
        public String strComment = "";
        public String strPic = "";
        public String strInfo = "";
        public String strCname = "";
        public String strZan = "";
        public String strShare = "";
        public String strLevel = "";
        public String strStatus = "";
        public String strTop = "";
        public String strContent = "";
    }

    /**
     * Six items means more may follow; fewer, for example 4, marks the last page. Ads are not
     * counted.
     */
    public boolean IsEnd() {
        return !(mNJEyeNodesList.size() == PAGE_SIZE);
    }

    public boolean DecodeJson(String strData) {
        boolean bRet = false;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            // errorCode is required. A nonzero value skips all parsing and leaves both lists as
            // the previous decode left them.
            int iRet = JsonRoot.getInt("errorCode");
            if (iRet == 0) {
                // Keys are visited in whatever order the JSON object yields them. Each list is
                // cleared only when its own key is present, so a reply without adver keeps the old
                // ads.
                Iterator<String> iterator = JsonRoot.keys();
                while (iterator.hasNext()) {

                    Object name = iterator.next();
                    String strKey = name.toString();

                    // 广告数据
                    if (strKey.equals("adver")) {
                        JSONArray AdversArray = JsonRoot.getJSONArray("adver");
                        int iLen = AdversArray.length(); // 广告list的长度
                        mAdversList.clear();
                        for (int i = 0; i < iLen; i++) {

                            JSONObject Adver = AdversArray.getJSONObject(i); // 每个广告对象
                            CommunityNewsAdversNode AdversNode = new CommunityNewsAdversNode();

                            // Only ttype, tid, pic and url are read, and all four are required. A
                            // missing one throws, ends the whole decode with false, and leaves the
                            // list partly filled.
                            AdversNode.strTtype = Adver.getString("ttype");
                            AdversNode.strTid = Adver.getString("tid");
                            AdversNode.strPic = Adver.getString("pic");
                            AdversNode.strUrl = Adver.getString("url");


                            mAdversList.add(AdversNode);

                        }
                    } else if (strKey.equals("communitynews")) {
                        JSONArray CommunityNewsArray = JsonRoot
                                .getJSONArray("communitynews");
                        int iLen = CommunityNewsArray.length();
                        mNJEyeNodesList.clear();
                        for (int i = 0; i < iLen; i++) {
                            JSONObject community = CommunityNewsArray
                                    .getJSONObject(i);
                            CommunityNode communityNode = new CommunityNode();
                            // 其他数据的json解析
                            communityNode.strId = community.getString("id");
                            communityNode.strTitle = community.getString("title");
                            communityNode.strInfo = community.getString("info");
                            communityNode.strPiclittle = community.getString("piclittle");
                            communityNode.strPic = community.getString("pic");
                            communityNode.strType = community.getString("type");
                            communityNode.strCdate = community.getString("cdate");
                            communityNode.strCname = community.getString("cname");
                            communityNode.strComment = community.getString("comment");
                            communityNode.strZan = community.getString("zan");
                            mNJEyeNodesList.add(communityNode);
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

    /**
     * For page 3 and ccode c1 the query is currPage=3&pageSize=6&ccode=c1.
     */
    static public String Requset(Context contex, int iRequestPage, String strccode) {
        String strRequestCommunity = String.format(
                "currPage=%d&pageSize=%d&ccode=%s", iRequestPage, PAGE_SIZE,
                strccode);
        return HttpUtil.doGet(contex, "http://api.example/public/" +
                "communitynews/communitynewspagejson", strRequestCommunity);
    }
}
