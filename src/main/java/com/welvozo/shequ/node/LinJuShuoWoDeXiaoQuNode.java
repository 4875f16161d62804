/*
 * Holds one page of said entries, fetched by one of three static request methods and parsed by
 * DecodeJson into mLinJuShuoWoDeXiaoQu. Each request method sends currPage, PAGE_SIZE, ccode and
 * myuid through HttpUtil.doGet to a different said endpoint; the base Request also sends basetype.
 * DecodeJson replaces the list with the reply's said array. IsEnd then compares that count with
 * PAGE_SIZE to tell whether another page may follow. The node and each entry are Serializable, so
 * a decoded page can be serialized whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinJuShuoWoDeXiaoQuNode implements Serializable{
	/**
	 * Holds only the most recently decoded page, in the order of the reply's said array.
	 */
	public List<LinJuShuoWoDeXiaoQu> mLinJuShuoWoDeXiaoQu = new LinkedList<LinJuShuoWoDeXiaoQu>();
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as an empty string, so a key absent from the reply reads as "" rather
	 * than null.
	 */
	public class LinJuShuoWoDeXiaoQu implements Serializable {
		private static final long serialVersionUID = 1L;

		public String strID = "";
		public String strUid = "";
		public String strComcount = "";
		public String strContent = "";
		public String strZan = "";
		public String strPic = "";
		public String strPicbig = "";
		public String strCdate  = "";
		public String strLongitude ="";
		public String strLatitude = "";
		public String strBasetype = "";
		public String strSubtype  = "";
		public String strTitle = "";
		public String strSdate = "";
		public String strEdate = "";
		public String strPdate = "";
		public String strPlat = "";
		public String strPrice = "";
		public String strLevel = "";
		public String strCodew = "";
		public String strSex = "";
		public String strNickname = "";
		public String strHeadpic = "";
		public String strName = "";
		public String strIszan ="";
		public String strMyuid = "";
		public String strMn = "";
	}
	/**
	 * The same value is sent as pageSize by every request method and used by IsEnd, so changing it
	 * changes both.
	 */
	public static final int PAGE_SIZE = 15;

	/**
	 * A short page counts as the last one. With PAGE_SIZE 15, a reply of 9 entries gives true and
	 * one of 15 gives false. A final page of exactly 15 entries therefore still reports false, and
	 * only the next, empty page gives true.
	 */
	public boolean IsEnd() {
		return mLinJuShuoWoDeXiaoQu.size() != PAGE_SIZE;
	}

	/**
	 * Returns true only when errorCode is 0 and every said element parses. A missing said array or
	 * a non-object element throws and returns false. Because the list was already cleared, it then
	 * keeps only the entries added before the failure.
	 */
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			// A nonzero errorCode returns false and leaves the previous list as it was.
			if(iRet==0){
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");
				MshaiyArray.length();

				int iLen = MshaiyArray.length();
				// Each decode replaces the previous page; entries from earlier pages are not kept
				// in this list.
				mLinJuShuoWoDeXiaoQu.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject shai = MshaiyArray.getJSONObject(i);
					LinJuShuoWoDeXiaoQu node = new LinJuShuoWoDeXiaoQu();
					// Each key is read only if present, so the entry keeps its empty-string
					// default for any key the server omits.
					if(shai.has("id")){
						node.strID = shai.getString("id");
					}
					if(shai.has("uid")){
						node.strUid = shai.getString("uid");
					}
					if(shai.has("content")){
						node.strContent = shai.getString("content");
					}
					// The reply's comment key is stored in strComcount, not in a field of the same
					// name.
					if(shai.has("comment")){
						node.strComcount = shai.getString("comment");
					}
					if(shai.has("zan")){
						node.strZan = shai.getString("zan");
					}
					if(shai.has("pic")){
						node.strPic = shai.getString("pic");
					}
					if(shai.has("picbig")){
					   node.strPicbig = shai.getString("picbig");
					}
					if(shai.has("cdate")){
						node.strCdate = shai.getString("cdate");
					}
					if(shai.has("latitude")){
						node.strLatitude = shai.getString("latitude");
					}
					if(shai.has("longitude")){
						node.strLongitude = shai.getString("longitude");
					}
					if(shai.has("basetype")){
						node.strBasetype = shai.getString("basetype");
					}
					if(shai .has("title")){
						node.strTitle = shai.getString("title");
					}
					if(shai.has("subtype")){
						node.strSubtype  = shai.getString("subtype");
					}
					if(shai.has("sdate")){
						node.strSdate = shai.getString("sdate");
					}
					if(shai .has("edate")){
						node.strEdate = shai.getString("edate");
					}
					if(shai.has("pdate")){
						node.strPdate = shai.getString("pdate");
					}
					if(shai.has("plat")){
						node.strPlat = shai.getString("plat");
					}
					if(shai.has("price")){
						node.strPrice = shai.getString("price");
					}
					if(shai .has("level")){
						node.strLevel = shai.getString("level");
					}
					if(shai.has("codew")){
						node.strCodew = shai.getString("codew");
					}
					if(shai.has("sex")){
						node.strSex = shai.getString("sex");
					}
					if(shai.has("nickname")){
						node.strNickname = shai.getString("nickname");
					}
					if(shai.has("headpic")){
						node.strHeadpic = shai.getString("headpic");
					}
					if(shai.has("name")){
						node.strName = shai.getString("name");
					}
					if(shai.has("iszan")){
						node.strIszan = shai.getString("iszan");
					}
					if(shai.has("myuid")){
						node.strMyuid = shai.getString("myuid");
					}
					if(shai.has("mn")){
						node.strMn = shai.getString("mn");
					}
					mLinJuShuoWoDeXiaoQu.add(node);
				}
			}
			// Reaching true here always follows a fully rebuilt list.
			return (iRet == 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * iRequestPage is sent as currPage unchanged. strCcode, strBasetype and strMyUid are inserted
	 * without URL-encoding.
	 */
	public static String Request(Context context, int iRequestPage,
					String strCcode,String strBasetype,String strMyUid) {
				String strRequest = String
						.format("currPage=%d&pageSize=%d&ccode=%s&basetype=%s&myuid=%s",
								iRequestPage, PAGE_SIZE,strCcode ,strBasetype,strMyUid);
				return HttpUtil.doGet(context, "http://api.example/public/said/saidbycodeajson", strRequest);
	}

	//得到我的热点
		public static String RequestWoDeHot(Context context, int iRequestPage,
					String strCcode,String strMyUid) {
				// Same paging query as Request but without basetype, sent to the hotsaidjson
				// endpoint.
				String strRequest = String
						.format("currPage=%d&pageSize=%d&ccode=%s&myuid=%s",
								iRequestPage, PAGE_SIZE,strCcode ,strMyUid);
				return HttpUtil.doGet(context, "http://api.example/public/said/hotsaidjson", strRequest);
	}

	//得到我得求助点
	public static String RequestWoDeHelp(Context context, int iRequestPage,
			String strCcode,String strMyUid) {
		// Same query as RequestWoDeHot, sent to the helpsaidjson endpoint instead.
		String strRequest = String
				.format("currPage=%d&pageSize=%d&ccode=%s&myuid=%s",
						iRequestPage, PAGE_SIZE,strCcode ,strMyUid);
		return HttpUtil.doGet(context, "http://api.example/public/said/helpsaidjson", strRequest);
	}

}
