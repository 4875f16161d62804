/*
 * Loads one page of goods for a category, optionally sorted, and decodes the reply's data.lists
 * array into AiLeHuoItem entries. Request and PaixuRequest both ask for PAGE_SIZE items per page.
 * DecodeJson replaces mAiLeHuoNodeList with the page received, and IsEnd compares that page's size
 * to PAGE_SIZE to tell the caller whether more pages may follow. iRet keeps the server error code
 * after each decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiLeHuoNode {
    /**
     * One goods record from the list. DecodeJson reads every key without a check, so a decoded
     * entry never keeps the constructor's defaults.
     */
    public class AiLeHuoItem {
        public int iGid ;
        public String strGname ;
        public String strThumb ;
        public String strDetail ; // 简介
        public float dPrice ; // 售价
        public int iSellnum ;
        public int iListorder ;
        public int iInputtime ;
        public int iStatus ;
        public int iUid ;
        public int iPosition ;
        public int iDnum ;
        public String strHotline ;
        public int iCateid ;
        public String strCatename ; // 分类标题
        public int iCommentnum ; // 评论数量

        public AiLeHuoItem(){
            iGid = 0;
            strGname = "";
            strThumb = "";
            strDetail = ""; // 简介
            dPrice = 0 ; // 售价
            iSellnum = 0;
            iListorder = 0;
            iInputtime = 0;
            iStatus = 0;
            iUid = 0;
            iPosition = 0;
            iDnum = 0;
            strHotline = "";
            iCateid = 0;
            strCatename = ""; // 分类标题
            iCommentnum = 0 ; // 评论数量
        }
    }

    public List<AiLeHuoItem> mAiLeHuoNodeList = new LinkedList<AiLeHuoItem>();

    /**
     * Serves as both the limit sent to the server and the full-page size IsEnd checks against, so
     * changing it changes both together.
     */
    public static final int PAGE_SIZE = 16 ;
    public int iRet ;

    //判断列表是否到了末尾
    public boolean IsEnd(){
        // Any size other than PAGE_SIZE counts as the end: 16 items gives false, while 9 or an
        // empty list gives true. A final page of exactly 16 still reports false, so the end is
        // only seen on the next, shorter page.
        if(mAiLeHuoNodeList.size()!= PAGE_SIZE){
            return true ;
        }else{
            return false ;
        }
    }


    // 解析Json数据
    public boolean DecodeJson(String strData) {
        boolean bRet = true;
        try {
            JSONObject JsonRoot = new JSONObject(strData);
            iRet = JsonRoot.getInt("error");
            if(iRet==0)
            {
                // data is taken as text and parsed again into a JSONObject. This works whether the
                // server sends data as a nested object or as a string holding one.
                String mstrDateString = JsonRoot.getString("data");
                if (mstrDateString !=null){
                    JSONObject jsonData = new JSONObject(mstrDateString);
                    // getString throws when lists is absent, so a reply without it ends the decode
                    // with false. getJSONArray then requires lists to be an actual array.
                    String mstrLists =jsonData.getString("lists");
                    if (mstrLists !=null){
                        JSONArray SiGuanJiaArray = jsonData.getJSONArray("lists");
                        int iLen = SiGuanJiaArray.length();
                        // The list is cleared only after lists is found. A failed or nonzero-error
                        // decode keeps the previous page, and IsEnd still answers for that page.
                        mAiLeHuoNodeList.clear();
                        for(int i=0;i<iLen;i++){
                            JSONObject SiGuanJia = SiGuanJiaArray.getJSONObject(i);
                            AiLeHuoItem node = new AiLeHuoItem();
                            // Each item must carry all sixteen keys with the right types. One bad
                            // item aborts the decode with false and leaves only the items before
                            // it in the list.
                            node.iGid = SiGuanJia.getInt("gid");
                            node.strGname = SiGuanJia.getString("gname");
                            node.strThumb = SiGuanJia.getString("thumb");
                            node.strDetail = SiGuanJia.getString("detail");
                            // price is parsed as a double and narrowed to float, so 19.99 is
                            // stored as the nearest float value.
                            node.dPrice = (float) SiGuanJia.getDouble("price");
                            node.iSellnum = SiGuanJia.getInt("sellnum");
                            node.iListorder = SiGuanJia.getInt("listorder");
                            node.iInputtime = SiGuanJia.getInt("inputtime");
                            node.iStatus = SiGuanJia.getInt("status");
                            node.iUid = SiGuanJia.getInt("uid");
                            node.iPosition = SiGuanJia.getInt("position");
                            node.iDnum = SiGuanJia.getInt("dnum");
                            node.strHotline = SiGuanJia.getString("hotline");
                            node.iCateid = SiGuanJia.getInt("cateid");
                            node.strCatename = SiGuanJia.getString("catename");
                            node.iCommentnum = SiGuanJia.getInt("commentnum");
                            mAiLeHuoNodeList.add(node);
                        }
                    }
                }
            }else{
                iRet = iRet ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * m=goods&c=index&a=get_list_by_cateid Goods 根据商品cateid获取商品列表
     * cateid 分类id
     * limit 输出列表条数
     * page 页码
     */
    public static String Request(Context context, String cateid,int iRequestPage) {
        // For example, cateid 7 and page 2 give cateid=7&limit=16&page=2.
        String strRequestData = String.format(
                "m=goods&c=index&a=get_list_by_cateid&cateid=%s&limit=%d&page=%d",
                cateid, PAGE_SIZE,iRequestPage);
        String strUrl = "http://service.example/shequ/index.php";
        String strResult = HttpUtil.doGet(context, strUrl, strRequestData);
        return strResult;
    }
    
    /**
     * m=goods&c=index&a=get_list_by_cateidorder Goods 根据商品cateid获取排序后的商品列表
     * orderby 排序方式
     * type 顺序
     * cateid 分类id
     * limit 输出商品数量
     * page 页码
     */
    public static String PaixuRequest(Context context,String cateid,String orderby,String type,int iRequestPage) {
        // Adds orderby and type before the same cateid, limit and page parameters, and uses the
        // get_list_by_cateidorder action.
        String strRequestPaixu = String.format(
                "m=goods&c=index&a=get_list_by_cateidorder&orderby=%s&type=%s&cateid=%s&limit=%d&page=%d",
                orderby,type,cateid, PAGE_SIZE,iRequestPage);
        String strUrl = "http://service.example/shequ/index.php";
        String strResult = HttpUtil.doGet(context, strUrl, strRequestPaixu);
        return strResult;
    }


}
