/*
 * Loads one page of servicebm summaries (id, title, small picture) filtered by codew and codec
 * from servicebm/servicebmpagejson. Request asks for PAGE_SIZE rows per page, and DecodeJson
 * replaces ServicebmList with the rows received. IsEnd treats any page that is not exactly
 * PAGE_SIZE long as the last one.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiSheQuBMFWNodelist {
    /**
     * Sent as dataSize and also compared by IsEnd, so the two stay in step.
     */
    private static final int PAGE_SIZE = 10;
    private static String SERVICEBMURL = "servicebm/servicebmpagejson";
    public class ServicebmNode{
        public String strId;
        public String strTitle;
        public String strPiclittle;
    }

    public List<ServicebmNode> ServicebmList = new ArrayList<ServicebmNode>();

    public boolean IsEnd(){
        // For example, 10 rows gives false, while 4 rows or an empty list gives true.
        if(ServicebmList.size()!=PAGE_SIZE){
            return true;
        }else {
            return  false;
        }
    }
    public boolean DecodeJson(String strDate){
        try{
            JSONObject RootJson = new JSONObject(strDate);
            int iErrorCode = RootJson.getInt("errorCode");
            // The list is cleared as soon as errorCode parses, before the code is checked. A
            // nonzero code leaves the list empty and returns false. A reply without servicebm also
            // leaves it empty but returns true.
            ServicebmList.clear();
            if(iErrorCode==0){
                if(RootJson.has("servicebm")){
                    JSONArray arry = RootJson.getJSONArray("servicebm");
                    for(int i=0;i< arry.length();i++){
                        ServicebmNode node = new ServicebmNode();
                        JSONObject json = arry.getJSONObject(i);
                        // Each field is optional and stays null when its key is missing.
                        if(json.has("id")){
                            node.strId = json.getString("id");
                        }
                        if(json.has("title")){
                            node.strTitle = json.getString("title");
                        }
                        if(json.has("piclittle")){
                            node.strPiclittle = json.getString("piclittle");
                        }
                        ServicebmList.add(node);
                    }
                }
            }else{
                return  false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * servicebm/servicebmpagejson
     * currPage : 第几页
     * dataSize :输出数据条数
     * codew
     * codec
     */
    public static String Request(Context context,int iCurrent,String strCodew,String strCodec) {
        String strRequest = String.format(
                "currPage=%d&dataSize=%d&codew=%s&codec=%s", iCurrent,PAGE_SIZE ,strCodew ,strCodec);
        String strlUrl = "http://service.example/public/" + SERVICEBMURL;
        String strResult = HttpUtil.doGet(context, strlUrl, strRequest);
        return strResult;
    }
}
