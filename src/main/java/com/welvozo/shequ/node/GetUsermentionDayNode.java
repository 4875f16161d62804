/*
 * Fetches a user's mention log entries for a given time value. Each entry's id, content, time,
 * type id and type name are decoded into mDayItemList. Error values 0 and 11 both count as
 * success, but only 0 has data to parse.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUsermentionDayNode {

    public static String Request(Context context,int miUserId, String strMonth) {

        // The int user id is turned into text with +"" to fill the %s placeholder. strMonth is
        // sent as given, without encoding.
        String strRequestData = String.format("m=user&c=index&a=get_usermention_day&uid=%s&mtime=%s",miUserId+"", strMonth);

        return HttpUtil.doGet(context, "http://community.example/shequ/index.php",strRequestData);
    }

    /**
     * The fields have no defaults, but each one is set by getString before the item is added, so
     * every added item is complete.
     */
    public class DayItem {
        public String strID;        //日志id
        public String strContent;    //日志内容
        public String strMtime;			//"2013-09-26 10:11:30"
        public String strMid;				// "2"
        public String strMname;   //"招讯"
    }

    public String mierror;

    public List<DayItem> mDayItemList = new LinkedList<DayItem>();
    public boolean DecodeJson(String strData) {
        boolean bParseSucc = false;
        try {
            //检查JSON合法性
            JSONObject jsonRoot = new JSONObject(strData);

            mierror = jsonRoot.getString("error");

            if (mierror.equals("0") || mierror.equals("11")) {
                // On error 11 the list is neither read nor cleared, so entries from an earlier
                // decode remain while the method returns true.
                if(mierror.equals("0")) {
                    // 判断集合是否大于0
                    if (mDayItemList.size() > 0) {
                        mDayItemList.clear();
                    }

                    JSONArray jsonDataArray = jsonRoot.getJSONArray("data");

                    for (int i = 0; i < jsonDataArray.length(); ++i) {
                        JSONObject obj = (JSONObject) jsonDataArray.get(i);
                        DayItem item = new DayItem();

                        item.strID = obj.getString("id");
                        item.strContent = obj.getString("content");
                        item.strMtime = obj.getString("mtime");
                        item.strMid = obj.getString("mid");
                        item.strMname = obj.getString("mname");

                        mDayItemList.add(item);
                    }
                }
                // Reached only if the loop finished. A missing key throws first and returns false,
                // leaving the list partly filled.
                bParseSucc = true;

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return bParseSucc;
    }
}
