/*
 * Holds one page of district news and its adverts, decoded from a JSON reply. Request selects by
 * four codes and SelcetRequest by one code; both send a page number and the fixed size of 15 by
 * GET and return the raw reply. DecodeJson fills mAdvList and mAreaNewsList from that text, and
 * IsEnd compares the news count with the page size. Each entry field is read only when its key is
 * present, so missing fields keep the empty-string default instead of failing the decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NewsQuXianNode
 * @Description: 区县新闻的Node
 * 
 */
public class NewsQuXianNode {
	// 页面大小
	private final static int PAGE_SIZE = 15; 
	
	/**
	 * Advert entry; DecodeJson sets only pic, url, ttype and tid, and the other fields stay "".
	 */
	public class NewsQuXianAdver{
		public String strId="";
		public String strPic="";
		public String strUrl="";
		public String strTop="";
		public String strTtype="";
		public String strTid="";
		public String strPtype="";
		public String strPtitle="";
		public String strAtype="";
		public String strCcode="";
		public String strCdate="";
		public String strEnddate="";
		public String strStatus="";
	};
	
	/**
	 * News entry; DecodeJson fills id, title, piclittle, type, cdate, comment, zan and info, and
	 * the rest stay "".
	 */
	public class NewsQuXianAreaNews {
		public String strId = "";
		public String strTitle = "";
		public String strPiclittle = "";
		public String strType = "";
		public String strCdate = "";
		public String strTname = "";
		public String strComment = "";
		public String strPic = "";
		public String strInfo = "";
		public String strCname = "";
		public String strZan = "";
		public String strShare = "";
		public String strLevel = "";
		public String strStatus = "";
		public String strTop = "";
		public String strContent = "";
	}

	/**
	 * Replaced only by a decode whose reply has "adver"; otherwise it keeps the previous adverts.
	 */
	public List<NewsQuXianAdver> mAdvList = new ArrayList<NewsQuXianAdver>();
	
	
	/**
	 * Replaced only by a decode whose reply has "areanews"; otherwise it keeps the previous page.
	 */
	public List<NewsQuXianAreaNews> mAreaNewsList = new ArrayList<NewsQuXianAreaNews>();

	/**
	 * @Title: IsEnd
	 * @Description: 是否超过最后一页
	 * @return 如果超过最后一页返回true否则false
	 */
	public boolean IsEnd() {
		// With 15 entries this returns false, meaning more pages remain; with 7 or 0 it returns
		// true.
		if (mAreaNewsList.size() != PAGE_SIZE)
			return true;
		else
			return false;
	}

	/**
	 * @Title: DecodeJson
	 * @Description: 刷新数据
	 * @param strData
	 *            需要解析的json
	 * @return 返回true则成功
	 */
	public boolean DecodeJson(String strData) {
		boolean bRet = false;

		try {
			JSONObject MyJson = new JSONObject(strData);	
			
			// getInt throws when errorCode is absent or not a number, which ends in the catch and
			// returns false.
			int iErrorCode = MyJson.getInt("errorCode");
			if (iErrorCode == 0) {
				// 解析广告
				if(MyJson.has("adver")){
					JSONArray Advarry = MyJson.getJSONArray("adver");
					int Advlen = Advarry.length();
					// The clear comes after getJSONArray, so a non-array value throws and leaves
					// the old adverts in place.
					mAdvList.clear();					 
					for (int j = 0; j < Advlen; j++) {
						NewsQuXianAdver node = new NewsQuXianAdver();
						JSONObject AdvJson = Advarry.getJSONObject(j);
						if(AdvJson.has("pic")){
							node.strPic = AdvJson.getString("pic");
						}
						if(AdvJson.has("url")){
							node.strUrl = AdvJson.getString("url");
						}
						if(AdvJson.has("ttype")){
							node.strTtype= AdvJson.getString("ttype");
						}
						if(AdvJson.has("tid")){				
							node.strTid = AdvJson.getString("tid");
						}
						mAdvList.add(node);
					}
					
				}
				
				if (MyJson.has("areanews")) {
					JSONArray arry = MyJson.getJSONArray("areanews");
					int len = arry.length();
					mAreaNewsList.clear();
					for (int i = 0; i < len; i++) {
						NewsQuXianAreaNews myNewNode = new NewsQuXianAreaNews();
						JSONObject Json = arry.getJSONObject(i);
						
						if(Json.has("id")){
							myNewNode.strId = Json.getString("id");
						}
						if(Json.has("title")){
							myNewNode.strTitle = Json.getString("title");
						}
						if(Json.has("piclittle")){
							myNewNode.strPiclittle = Json.getString("piclittle");
						}
						if(Json.has("type")){
							myNewNode.strType= Json.getString("type");
						}
						if(Json.has("cdate")){				
							myNewNode.strCdate = Json.getString("cdate");
						}
						if(Json.has("comment")){
							myNewNode.strComment = Json.getString("comment");
						}
						if(Json.has("zan")){
							myNewNode.strZan = Json.getString("zan");
						}
						if(Json.has("info")){
							myNewNode.strInfo = Json.getString("info");
						}
						
 
						mAreaNewsList.add(myNewNode);
					}
				}
				
				// Set only for errorCode 0; any other code returns false and leaves both lists
				// untouched.
				bRet = true;
			}
		} catch (JSONException e) {

			// A failure partway through a loop leaves that list holding only the entries decoded
			// before it.
			e.printStackTrace();
		}
		return bRet;
	}

	public static String Request(Context context, int iRequestPage,
			String strCodew, String strCodec, String strCodes, String strCodea) {
		// Page 1 with codes a, b, c, d gives
		// "currPage=1&dataSize=15&codew=a&codec=b&codes=c&codea=d"; the values go into the query
		// exactly as passed.
		String strRequest = String
				.format("currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s",
						iRequestPage, PAGE_SIZE, strCodew, strCodec, strCodes,
						strCodea);
		return HttpUtil.doGet(context,
				"http://community.example/public/newsnj/areanewsjson", strRequest);
	}
	

	/**
	 * Uses the same paging but sends the single code under the parameter name acode.
	 */
	public static String SelcetRequest(Context context, int iRequestPage ,String strCodea){
		String strRequest = String
				.format("currPage=%d&dataSize=%d&acode=%s",
						iRequestPage, PAGE_SIZE,  strCodea);
		return HttpUtil.doGet(context, "http://community.example/public/newsnj/areanewsbycodesjson", strRequest);
	}
}
