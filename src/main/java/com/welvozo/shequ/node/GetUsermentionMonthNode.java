/*
 * Fetches a user's mention records for a given month value. Each entry's id, content, time and
 * type name are decoded into mMonthItemList. Only error 0 counts as success.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUsermentionMonthNode {

    public static String Request(Context context,int miUserId, String strMonth) {

        // The user id goes in with %d, and strMonth is inserted as given, without encoding.
        String strRequestData = String.format("m=user&c=index&a=get_usermention_month&uid=%d&mtime=%s",miUserId, strMonth);

        return HttpUtil.doGet(context, "http://community.example/shequ/index.php",strRequestData);
    }

    public class MonthItem{
        public String strID;        //记录 upost_id或者upost_id
        public String strContent;    //内容
        public String strMtime;			//timeline时间 (2013-09)
        public String strMname;				//类型名称 (日志类型：工作，招讯，投诉...)
    }

    /**
     * Unlike the error fields of the types and list nodes, this one is per instance, not static.
     */
    public String mstrerror;

    public List<MonthItem> mMonthItemList = new LinkedList<MonthItem>();
    public boolean DecodeJson(String strData) {
        boolean bParseSucc = false;
        try {
            //检查JSON合法性
            JSONObject jsonRoot = new JSONObject(strData);

            mstrerror = jsonRoot.getString("error");

            if (mstrerror.equals("0")) {
                // 判断集合是否大于0
                if (mMonthItemList.size() > 0) {
                    // Cleared only on success, so any other error keeps the previous entries. A
                    // missing key in the loop returns false with a partial list.
                    mMonthItemList.clear();
                }

                JSONArray jsonDataArray = jsonRoot.getJSONArray("data");

                for (int i = 0; i < jsonDataArray.length(); ++i) {
                    JSONObject obj = (JSONObject) jsonDataArray.get(i);
                    MonthItem item = new MonthItem();

                    item.strID = obj.getString("id");
                    item.strContent = obj.getString("content");
                    item.strMtime = obj.getString("mtime");
                    item.strMname = obj.getString("mname");

                    mMonthItemList.add(item);
                }
                // Example: data with two entries gives two MonthItems and true, and an empty data
                // array gives an empty list and true.
                bParseSucc = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return bParseSucc;
    }
}
