/*
 * Fetches one page of consultation questions tied to an id. Each entry's id, title and creation
 * date are decoded into mQuizList. Every DecodeJson call replaces the list contents. IsEnd then
 * uses that page's size to decide whether to stop paging.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*邻里APP-法律帮助-约咨记录*/
public class FalvHelpyzjlNodelist
{
    static private final int PAGE_SIZE = 10;
    static private String QUIZURL = "quiz/listbyidjson";

    public class Quiz
    {
        public String  strId;           //主题ID
        public String  strTitle;        //标题
        public String  strCdate;        //创建时间
        public Quiz()
        {
            strId = "";
            strTitle = "";
            strCdate = "";
        }
    }

    /**
     * Holds only the most recently decoded page. A caller that shows several pages needs to copy
     * the entries out before the next decode.
     */
    public List<Quiz> mQuizList = new LinkedList<Quiz>();

    public boolean IsEnd()
    {
        // For example, a page of 10 entries gives false and a page of 4 gives true. An error reply
        // clears the list, so it also reports the end.
        if(mQuizList.size() != PAGE_SIZE)
        {
            return true;
        }
        return false;
    }

    public boolean DecodeJson(String strDate)
    {
        try {
            JSONObject RootJson = new JSONObject(strDate);
            int iErrorCode = RootJson.getInt("errorCode");
            // Because the clear comes after errorCode is read, an error reply empties the list,
            // while an unparsable reply leaves the old page.
            mQuizList.clear();
            if(iErrorCode != 0)
            {
                return false;
            }

            if(RootJson.has("quizlist") == true)
            {
                JSONArray arry = RootJson.getJSONArray("quizlist");
                for (int i = 0; i < arry.length(); i++) {
                    Quiz node = new Quiz();
                    JSONObject json = arry.getJSONObject(i);

                    if(json.has("id") == true)
                    {
                        node.strId = json.getString("id");                           //主题ID
                    }
                    if(json.has("title") == true)
                    {
                        node.strTitle = json.getString("title");                           //标题
                    }
                    if(json.has("cdate") == true)
                    {
                        node.strCdate = json.getString("cdate");                     //创建时间
                    }

                    mQuizList.add(node);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        // Parse errors return false; entries added before the error are kept in the list.
        return true;
    }

    public static String Request(Context context,int iCurrent,int id)
    {
        // The format order is id, then the page number, then the page size, which differs from the
        // method's argument order.
        String strRequest = String.format("id=%d&currPage=%d&dataSize=%d", id, iCurrent, PAGE_SIZE);
        return HttpUtil.doGet(context, "http://community.example/public/"+QUIZURL, strRequest);
    }
}
