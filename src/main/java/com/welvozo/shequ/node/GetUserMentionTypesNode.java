/*
 * Fetches the mention types for a user and decodes each entry's numeric mid and name into
 * mGetUserMentionTypesList. DecodeJson returns true only when error is 0 and every entry parses.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserMentionTypesNode {

    public static String Request(Context context,String strUserId) {
        String strRequestData = String.format("m=user&c=index&a=get_usermention_types&uid=%s",strUserId);

        return HttpUtil.doGet(context, "http://community.example/shequ/index.php",strRequestData);
    }


    public class GetUserMentionTypes
    {
        public int miMid;
        public String mstrMmname;

        public GetUserMentionTypes()
        {
            miMid = 0;
            mstrMmname = "";
        }
    }

    /**
     * Static, so it holds the error of the last decode by any instance and is shared by all of
     * them.
     */
    public static String mstrerror;
    public  List<GetUserMentionTypes> mGetUserMentionTypesList = new LinkedList<GetUserMentionTypes>();
    public boolean DecodeJson(String strData) {
        boolean bParseSucc = false;
        try {
            //检查JSON合法性
            JSONObject jsonRoot = new JSONObject(strData);

            // getString also accepts a numeric error and returns its text, so a 0 sent as a number
            // still matches below.
            mstrerror = jsonRoot.getString("error");

            if (mstrerror.equals("0")) {
                // 判断集合是否大于0
                if (mGetUserMentionTypesList.size() > 0) {
                    // The list is cleared only on success, so an error reply keeps the previous
                    // entries. A failure inside the loop leaves a partly filled list.
                    mGetUserMentionTypesList.clear();
                }

                JSONArray jsonDataArray = jsonRoot.getJSONArray("data");

                for (int i = 0; i < jsonDataArray.length(); ++i) {
                    // The cast throws if an element is not an object, which ends the parse with
                    // false.
                    JSONObject obj = (JSONObject) jsonDataArray.get(i);
                    GetUserMentionTypes item = new GetUserMentionTypes();

                    item.miMid = obj.getInt("mid");
                    item.mstrMmname = obj.getString("mname");
                    mGetUserMentionTypesList.add(item);
                }
                bParseSucc = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return bParseSucc;
    }
}
