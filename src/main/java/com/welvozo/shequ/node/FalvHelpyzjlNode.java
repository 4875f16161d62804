/*
 * Loads the detail of one legal consultation question by numeric id and copies the reply's quiz
 * object into mQuiz. DecodeJson overwrites only the fields present in the reply. For absent keys,
 * values from an earlier decode or the constructor's empty defaults remain. Reusing one instance
 * for several ids can therefore mix fields from different questions.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

/*邻里APP-法律帮助-约咨记录*/
public class FalvHelpyzjlNode
{
    static private String QUIZURL = "quiz/detailbyidjson";

    /**
     * All fields are held as the strings the server sends, dates and status included, so any
     * numeric use needs parsing by the caller.
     */
    public class Quiz
    {
        public String strId;           //quiz id
        public String strUid;          //用户id
        public String strLid;          //律师id
        public String strInfo;         //问题
        public String strTitle;        //标题
        public String strAnswer;       //答案
        public String strCdate;        //创建日期
        public String strAdate;        //回复日期
        public String strStatus;       //状态（0：待回答 1：已回答 ）
        public String strLname;        //律师姓名
        public String strHicon;        //律师头像

        public Quiz()
        {
            strId = "";
            strUid = "";
            strLid = "";
            strInfo = "";
            strTitle = "";
            strAnswer = "";
            strCdate = "";
            strAdate = "";
            strStatus = "";
            strLname = "";
            strHicon = "";
        }
    }

    /**
     * Created once per node and filled in place by DecodeJson, never replaced.
     */
    public Quiz mQuiz = new Quiz();

    public boolean DecodeJson(String strDate)
    {
        try {
            JSONObject RootJson = new JSONObject(strDate);
            // A missing or non-numeric errorCode throws here, and the method returns false.
            int iErrorCode = RootJson.getInt("errorCode");
            if(iErrorCode != 0)
            {
                return false;
            }

            // A missing quiz key leaves mQuiz untouched, and the method still returns true.
            if(iErrorCode == 0 && RootJson.has("quiz") == true)
            {
                // The quiz value is read as text and parsed again. With Android's org.json,
                // getString turns a nested object into its JSON text, so both a nested object and
                // a JSON-encoded string parse here.
                JSONObject jsonQuiz = new JSONObject(RootJson.getString("quiz"));
                // has() is also true for a key mapped to JSON null. With Android's org.json,
                // getString then gives the text null.
                if(jsonQuiz.has("id") == true)
                {
                    mQuiz.strId = jsonQuiz.getString("id");
                }
                if(jsonQuiz.has("uid") == true)
                {
                    mQuiz.strUid = jsonQuiz.getString("uid");
                }
                if(jsonQuiz.has("lid") == true)
                {
                    mQuiz.strLid = jsonQuiz.getString("lid");
                }
                if(jsonQuiz.has("info") == true)
                {
                    mQuiz.strInfo = jsonQuiz.getString("info");
                }
                if(jsonQuiz.has("title") == true)
                {
                    mQuiz.strTitle = jsonQuiz.getString("title");
                }
                if(jsonQuiz.has("answer") == true)
                {
                    mQuiz.strAnswer = jsonQuiz.getString("answer");
                }
                if(jsonQuiz.has("cdate") == true)
                {
                    mQuiz.strCdate = jsonQuiz.getString("cdate");
                }
                if(jsonQuiz.has("adate") == true)
                {
                    mQuiz.strAdate = jsonQuiz.getString("adate");
                }
                if(jsonQuiz.has("status") == true)
                {
                    mQuiz.strStatus = jsonQuiz.getString("status");
                }
                if(jsonQuiz.has("lname") == true)
                {
                    mQuiz.strLname = jsonQuiz.getString("lname");
                }
                if(jsonQuiz.has("hicon") == true)
                {
                    mQuiz.strHicon = jsonQuiz.getString("hicon");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String Request(Context context,int id)
    {
        // The id is written with %d, so it goes out as a plain decimal number with no encoding
        // needed.
        String strRequest = String.format("id=%d", id);
        return HttpUtil.doGet(context, "http://community.example/public/"+QUIZURL, strRequest);
    }
}
