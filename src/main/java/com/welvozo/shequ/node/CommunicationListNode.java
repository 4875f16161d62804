/*
 * Decodes one page of either a contact list or a nearby-shop list into CommunicationNode entries,
 * plus an optional intro block into mTopNodes. It also builds the two GET requests that fetch
 * them. Request asks the communication endpoint and RequestZhouBianHaoDian the shop endpoint, both
 * with a page size of PAGE_SIZE. The caller passes the reply to DecodeJson, then uses IsEnd to
 * tell whether more pages remain. After a reply with errorCode 0, the list holds only that reply's
 * entries.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationListNode {
    /**
     * Sent as dataSize in both requests, and used by IsEnd as the size of a full page.
     */
    public static final int PAGE_SIZE = 15;

    public static String COMMUNICATIONJSON = "communication/communicationlistjson";
    public static String SHOPLISTJSON = "shop/shoplistjson";
    //通讯录和网点共一个
    public TopNode mTopNodes = null;    //网点中包括服务名字和网点介绍
    public List<CommunicationNode> mCommunicationList = new ArrayList<CommunicationNode>();

    public class TopNode
    {
        public String strName;
        public String strInfoservice;
    }

    public class CommunicationNode
    {
        public String strID;
        public String strName;
        public String strService;
        public String strPhone;
        public String strAddress;
        public String strFromname;
        public String strInfo;
        public String strPic;
        public String strUid;//网点才有这个字段

    }


    /**
     * A page counts as the last one when its entry count differs from PAGE_SIZE: 15 entries means
     * more may follow, 9 means the end. When the final page holds exactly 15, the next request
     * brings an empty page, and an empty page then reports the end.
     */
    public boolean IsEnd()
    {
        return !(mCommunicationList.size() == PAGE_SIZE);
    }

    public boolean DecodeJson(String strData)
    {
        boolean bRet = false;
        try {
            JSONObject RootJson = new JSONObject(strData);
            // errorCode is required; without it getInt throws, the catch runs, and false is
            // returned.
            int iErrorCode = RootJson.getInt("errorCode");
            if(iErrorCode == 0)
            {
                // The list is cleared only after a zero errorCode, so a failed reply leaves the
                // previous page in place.
                mCommunicationList.clear();
                //先取字典，然后在取消息
                if(RootJson.has("intro"))
                {


                    // The intro has its own try, so a malformed intro loses only the intro and not
                    // the list parsing that follows. When the intro key is absent, mTopNodes keeps
                    // whatever an earlier decode set.
                    try {
                        JSONObject JsonTop = RootJson.getJSONObject("intro");
                        mTopNodes = new TopNode();
                        if(JsonTop.has("infoservice"))
                        {
                            mTopNodes.strInfoservice = JsonTop.getString("infoservice");
                        }
                        if(JsonTop.has("name"))
                        {
                            mTopNodes.strName = JsonTop.getString("name");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The communication array wins when both keys are present, and shop is read only
                // otherwise. Only shop entries carry uid, so strUid stays null for contacts.
                if(RootJson.has("communication"))
                {
                    JSONArray arry = RootJson.getJSONArray("communication");
                    int len = arry.length();
                    for(int i = 0; i < len; i++)
                    {
                        JSONObject json = arry.getJSONObject(i);

                        CommunicationNode node = new CommunicationNode();
                        // Every field is optional; an absent key leaves that field of the node
                        // null.
                        if(json.has("id"))
                        {
                            node.strID = json.getString("id");
                        }
                        if(json.has("name"))
                        {
                            node.strName = json.getString("name");
                        }
                        if(json.has("service"))
                        {
                            node.strService = json.getString("service");
                        }
                        if(json.has("phone"))
                        {
                            node.strPhone = json.getString("phone");
                        }
                        if(json.has("address"))
                        {
                            node.strAddress = json.getString("address");
                        }
                        if(json.has("fromname"))
                        {
                            node.strFromname = json.getString("fromname");
                        }
                        if(json.has("info"))
                        {
                            node.strInfo = json.getString("info");
                        }
                        if(json.has("pic"))
                        {
                            node.strPic = json.getString("pic");
                        }

                        mCommunicationList.add(node);
                    }
                }else if(RootJson.has("shop")){
                    JSONArray arry = RootJson.getJSONArray("shop");
                    int len = arry.length();
                    for(int i = 0; i < len; i++)
                    {
                        JSONObject json = arry.getJSONObject(i);

                        CommunicationNode node = new CommunicationNode();
                        if(json.has("id"))
                        {
                            node.strID = json.getString("id");
                        }
                        if(json.has("name"))
                        {
                            node.strName = json.getString("name");
                        }
                        if(json.has("service"))
                        {
                            node.strService = json.getString("service");
                        }
                        if(json.has("phone"))
                        {
                            node.strPhone = json.getString("phone");
                        }
                        if(json.has("address"))
                        {
                            node.strAddress = json.getString("address");
                        }
                        if(json.has("fromname"))
                        {
                            node.strFromname = json.getString("fromname");
                        }
                        if(json.has("info"))
                        {
                            node.strInfo = json.getString("info");
                        }
                        if(json.has("pic"))
                        {
                            node.strPic = json.getString("pic");
                        }
                        if(json.has("uid"))
                        {
                            node.strUid = json.getString("uid");
                        }

                        mCommunicationList.add(node);
                    }
                }
                // Also true when neither array is present; the list is then empty.
                bRet = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    static public String Request(Context contex,int iCurrPage,String strCodea, String strCodes, String strCodec, String strCodew, int iType)
    {
        // Page number and type use %d. For page 2 and type 1 the query is
        // currPage=2&dataSize=15&codea=...&codes=...&codec=...&codew=...&type=1.
        String strRequest = String.format("currPage=%d&dataSize=%d&codea=%s&codes=%s&codec=%s&codew=%s&type=%d", iCurrPage, PAGE_SIZE,
                strCodea, strCodes, strCodec, strCodew, iType);
        return HttpUtil.doGet(contex, "http://api.example/public/"+COMMUNICATIONJSON, strRequest);
    }

    static public String RequestZhouBianHaoDian(Context contex,int iCurrPage,String strCodew)
    {
        // Only codew is sent besides paging; page 1 gives currPage=1&dataSize=15&codew= followed
        // by strCodew.
        String strRequest = String.format("currPage=%d&dataSize=%d&codew=%s", iCurrPage, PAGE_SIZE, strCodew);
        return HttpUtil.doGet(contex, "http://api.example/public/"+SHOPLISTJSON, strRequest);
    }
}
