/*
 * Fetches one page of a user's mention records and decodes two arrays from the data object. The
 * flist entries go into mFirstList, and the lists entries, each a months and mtime pair, go into
 * mListsList. Both lists are cleared on success before parsing. flist is optional, while lists is
 * required.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUsermentionListNode {

    public static String Request(Context context,String strUserId,int iPageNum) {
        String strRequestData = String.format("m=user&c=index&a=get_usermention_list&uid=%s&page=%d",strUserId,iPageNum);

        return HttpUtil.doGet(context, "http://community.example/shequ/index.php",strRequestData);
    }

    /**
     * Static, so it holds the error text of the last decode by any instance.
     */
    public static String strError;
    public class First{
        public String strID;        //记录 upost_id或者upost_id
        public String strContent;    //内容
        public String strMtime;
        public String strMname;				//类型名称 (日志类型：工作，招讯，投诉...)
    }

    public List<First> mFirstList = new LinkedList<First>();

    public class Lists{
        public String strMonths;
        public String strMtime;
    }

    public List<Lists> mListsList = new LinkedList<Lists>();

    public boolean DecodeJson(String strData) {
        boolean bParseSucc = false;
        try {
            //检查JSON合法性
            JSONObject JsonRoot = new JSONObject(strData);
            strError = JsonRoot.getString("error");

            if(strError.equals("0")) {
                // 判断集合是否大于0
                if (mFirstList.size() > 0) {
                    mFirstList.clear();
                }
                if (mListsList.size() > 0) {
                    mListsList.clear();
                }

                // data is read as text and parsed again. With Android's org.json this accepts a
                // nested object as well as an object sent as a string.
                JSONObject jsonData = new JSONObject(JsonRoot.getString("data"));
                // Without flist, mFirstList stays empty after the clear above.
                if(jsonData.has("flist"))
                {
                    JSONArray jsonFirstArray = jsonData.getJSONArray("flist");

                    for (int i = 0; i < jsonFirstArray.length(); ++i) {
                        JSONObject obj = (JSONObject) jsonFirstArray.get(i);
                        First first = new First();

                        first.strID = obj.getString("id");
                        first.strContent = obj.getString("content");
                        first.strMtime = obj.getString("mtime");
                        first.strMname = obj.getString("mname");

                        mFirstList.add(first);
                    }
                }


                // Unlike flist, a missing lists key throws. The method then returns false even
                // though mFirstList was already filled.
                JSONArray jsonListsArray = jsonData.getJSONArray("lists");
                for(int i=0; i<jsonListsArray.length();++i)
                {
                    JSONObject obj = (JSONObject)jsonListsArray.get(i);
                    Lists item = new Lists();

                    item.strMonths = obj.getString("months");
                    item.strMtime = obj.getString("mtime");

                    mListsList.add(item);
                }

                // Example: a reply with error 0, three flist items and two lists items leaves 3
                // and 2 entries and returns true.
                bParseSucc = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return bParseSucc;
    }
}
