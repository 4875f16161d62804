/*
 * Requests one page of comments from the index.php endpoint, 15 per page, and decodes the reply
 * into HuanbaoCommentNode records. Requset builds the query and DecodeJson parses the reply into
 * public fields. IsEnd then compares the decoded count with the page size to judge whether more
 * pages exist. The shared PAGE_SIZE keeps the request limit and the end test in step.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentGreenHomeNode {
	/**
	 * Sent as the limit parameter and also used by IsEnd as the size of a full page.
	 */
	private static final int PAGE_SIZE = 15;
	
	public String mStrError = "";
	public String mStrMsg = "";
	public String mStrTotalPage = "";
	public String mStrNowPage = "";
	/**
	 * The raw "error" string from the last decode, for example "0" on success. DecodeJson returns
	 * true for any error value it can read, so callers must check this field.
	 */
	public String iRet = "";
	public List<HuanbaoCommentNode> mCommentNodes = new LinkedList<HuanbaoCommentNode>();
	
	/**
	 * A full page of 15 means more may follow. For example, 7 decoded comments means this was the
	 * last page. An empty list also counts as the end.
	 */
	public boolean IsEnd() {
		return mCommentNodes.size() != PAGE_SIZE;
	}
	
	public boolean DecodeJson(String strData) {
		try {
			JSONObject myJsonRoot;
			myJsonRoot = new JSONObject(strData);
			iRet = myJsonRoot.getString("error");
			if (iRet.equals("0")) {
			// Walking the keys finds "data" at most once, the same as a has("data") test.
			for(Iterator iterator = myJsonRoot.keys(); iterator.hasNext();) {
				Object curObj = iterator.next();
					if(curObj.toString().equals("data")){
						JSONObject myNewsObject = myJsonRoot.getJSONObject("data");
						// Both page fields are read with getString, and a missing one throws and
						// makes the decode return false.
						mStrTotalPage = myNewsObject.getString("totalpage");
						mStrNowPage = myNewsObject.getString("nowpage");
						if(myNewsObject.has("lists"))
						{
							JSONArray listArray = myNewsObject.getJSONArray("lists");
							int iLen = listArray.length();
							// The list is cleared only when "lists" is present, so a reply without
							// it keeps the comments from the previous decode.
							mCommentNodes.clear();
							for(int i = 0;i <iLen;i++){
								JSONObject allobj = listArray.getJSONObject(i);
								HuanbaoCommentNode node =new HuanbaoCommentNode();
								if(allobj.has("id")){
									// A numeric id such as 42 is turned into the string "42" by
									// the empty-string prefix. A non-integer value throws.
									node.strId = "" + allobj.getInt("id");
								}
								if(allobj.has("eid")){
									node.strEid = allobj.getInt("eid");
								}
								if(allobj.has("status")){
									node.strStatus = allobj.getInt("status");
								}
								if(allobj.has("time")){
									// Time is read as an integer and kept as its decimal string.
									node.strTime = "" + allobj.getInt("time");
								}
								if(allobj.has("content")){
									node.strContent = allobj.getString("content");
								}
								if(allobj.has("uid")){
									node.strUid = allobj.getInt("uid");
								}
								if(allobj.has("title")){
									node.strTitle = allobj.getString("title");
								}
								if(allobj.has("nickname")){
									node.strNickName = allobj.getString("nickname");
								}
								if(allobj.has("headpic")){
									node.strHeadpic = allobj.getString("headpic");
								}
								mCommentNodes.add(node);
								}
							}  
						}
					}
				} else if (iRet.equals("11")) {
				}
			} catch (Exception e) {
				// Any JSON error, or a missing "error" key, returns false. The fields set before
				// the failure keep their new values.
				e.printStackTrace();
				return false;
			}
		return true;
	}
	
	public static String Requset(Context context, String mstrNid, int iPage){
		// For id "a b" and page 2 this yields id=a+b&page=2&limit=15, because URLEncoder turns
		// spaces into plus signs.
		String strRequest = String.format("m=sqcomment&c=index&a=commentlist&id=%s&page=%d&limit=%d", encode(mstrNid),iPage,PAGE_SIZE);
		String strResult = "";
		strResult =  HttpUtil.doGet(context, "http://community.example/shequ/index.php", strRequest);
		return strResult;
	}
	
	private static String encode(String strValue) {
		try {
			// String.valueOf turns a null argument into the text "null" before encoding. UTF-8
			// must exist on every Java platform, so the catch does not fire in practice.
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public class HuanbaoCommentNode {
		public String strId;
		public int strEid;
		public int strStatus;
		public String strTime;
		public String strTitle = "";
		public int strUid;
		public String strSex = "";
		public String strContent;
		public String strNickName = ""; 
		public String strHeadpic = "";
	}
}
