/*
 * Asks the server for its current time through the goods module. The error code and time text from
 * the reply are stored in mFuWuTimeInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class FuWuTimeNode
{
    public static String Request(Context context) {
        String strRequestData = String.format("m=%s&c=%s&a=%s","goods","index","getServerTime");

        return HttpUtil.doGet(context, "http://community.example/shequ/index.php",strRequestData);
    }

    public class FuWuTimeInfo
    {
        public int miErrcode;
        public String strTime;

    }


    public FuWuTimeInfo mFuWuTimeInfo = new FuWuTimeInfo();
    public boolean DecodeJson(String strData)
    {
        try{
            JSONObject JsonRoot = new JSONObject(strData);

            // Both keys are optional. An absent error leaves miErrcode at 0 or its last value, and
            // an absent data leaves strTime null or its last value. Either way the method returns
            // true.
            if(JsonRoot.has("error")) {
                mFuWuTimeInfo.miErrcode = JsonRoot.getInt("error");
            }

            if(JsonRoot.has("data")) {
                mFuWuTimeInfo.strTime = JsonRoot.getString("data");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
