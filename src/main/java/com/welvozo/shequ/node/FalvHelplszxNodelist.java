/*
 * Fetches one page of lawyers from the lawyer list endpoint and decodes the reply into Lawyers
 * entries. DecodeJson replaces the list contents with the page it parses. IsEnd then uses that
 * page's size to tell whether paging should stop. Keys absent from an entry leave that field as an
 * empty string.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*邻里APP-法律帮助-找律师*/
public class FalvHelplszxNodelist
{
    /**
     * Sent as dataSize by Request and compared against in IsEnd, so both sides use the same page
     * length.
     */
    static private final int PAGE_SIZE = 10;
    static private String LAWYERURL = "lawyer/lawyerlistjson";

    /*
    {"errorCode":"0","lawyers":[{"id":"lsaaaaaaaaaaaaalan","lname":"姓名","speciality":"专长","hicon":"头像"}]}
    */

    public List<Lawyers> LawyersList = new LinkedList<Lawyers>();

    public class Lawyers
    {
        public String  strId;       //律师ID
        public String  strLname;    //律师姓名
        public String  strSpeciality;      //专长
        public String  strHicon;       //头像

        public Lawyers()
        {
            strId = "";
            strLname = "";
            strSpeciality = "";
            strHicon = "";
        }
    }

    /**
     * A page of exactly 10 returns false, and any other size returns true, for example 7 or 0. A
     * last page that happens to hold exactly 10 still returns false.
     */
    public boolean IsEnd()
    {
        if(LawyersList.size() != PAGE_SIZE)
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
            // The list is cleared right after errorCode is read, so an error reply also leaves it
            // empty. A reply without a readable errorCode throws before this point and leaves the
            // previous page in place.
            LawyersList.clear();
            if(iErrorCode != 0)
            {
                return false;
            }

            // A success reply with no lawyers key gives an empty list and returns true, which
            // IsEnd then reads as the end.
            if(RootJson.has("lawyers") == true)
            {
                JSONArray arry = RootJson.getJSONArray("lawyers");
                for (int i = 0; i < arry.length(); i++) {
                    Lawyers node = new Lawyers();
                    JSONObject json = arry.getJSONObject(i);

                    if(json.has("id") == true)
                    {
                        node.strId = json.getString("id");
                    }
                    if(json.has("lname") == true)
                    {
                        node.strLname = json.getString("lname");
                    }
                    if(json.has("speciality") == true)
                    {
                        node.strSpeciality = json.getString("speciality");
                    }
                    if(json.has("hicon") == true)
                    {
                        node.strHicon = json.getString("hicon");
                    }

                    LawyersList.add(node);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        // Parse errors return false; the items read before the error are kept in the list.
        return true;
    }

    public static String Request(Context context,int iCurrent)
    {
        // iCurrent is sent unchanged as currPage, with the fixed page size as dataSize.
        String strRequest = String.format("currPage=%d&dataSize=%d", iCurrent, PAGE_SIZE);
        return HttpUtil.doGet(context, "http://community.example/public/"+LAWYERURL, strRequest);
    }
}
