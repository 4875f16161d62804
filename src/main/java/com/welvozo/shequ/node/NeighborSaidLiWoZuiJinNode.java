/*
 * Loads nearby said posts page by page. Request sends the page number, PAGE_SIZE, coordinates, a
 * base type and the logged-in user id to the nearby endpoint. DecodeJson fills
 * mNeighborSaidZuiJinFaBu from the returned "said" array, and IsEnd uses that page's size to
 * decide whether more pages remain. Unlike its sibling node classes, DecodeJson treats a nonzero
 * errorCode as failure and accepts missing keys in each entry.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeighborSaidLiWoZuiJinNode implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * A non-static inner class, so each entry keeps a reference to its outer node. Serializing an
	 * entry also writes the enclosing node and its list.
	 */
	public class NeighborSaidLiWoZuiJin implements Serializable{

		private static final long serialVersionUID = 1L;
		public NeighborSaidLiWoZuiJin() {
			super();
		}

		public String strID = "";    	//说说id 	
		public String strUid = "";	//uid 	
		/**
		 * Filled from the JSON key "comment", not "comcount".
		 */
		public String strComcount = ""; //评论	
		public String strContent = "";	//说说	
		public String strZan = "";	//赞	
		public String strPic = "";	//小图	
		public String strPicbig = "";	//大图	
		public String strCdate = "";	//时间	
		public String strLongitude = "";	//经度	
		public String strLatitude = "";	//纬度	
		public String strBasetype = "";	//大类	
		public String strSubtype = "";	//子类	
		public String strTitle = "";	//产品属性_标题	
		public String strSdate = "";	//产品属性_开始日期	
		public String strEdate = "";	//产品属性_结束日期	
		public String strPdate = "";	//产品属性_购买期限	
		public String strPlat = "";	//参与人数	
		public String strPrice = "";	//产品属性_价格	
		public String strLevel = "";	//等级	
		public String strCodew = "";	//签名	
		public String strSex = "";	//性别	
		public String strNickname = "";	//昵称	
		public String strHeadpic = "";	//头像	
		public String strName = "";	//姓名	
		public String strIszan = "";	//是否赞过
		public String strMyuid = "";	//被登陆用户
		public String strMn = "";	//当前附近用户个数
	}

	/**
	 * Replaced on each successful decode. It stays unchanged when errorCode is nonzero or when
	 * parsing fails before the array is reached.
	 */
	public List<NeighborSaidLiWoZuiJin> mNeighborSaidZuiJinFaBu = new LinkedList<NeighborSaidLiWoZuiJin>();

	/**
	 * Public and shared by Request's pageSize parameter and IsEnd.
	 */
	public static final int PAGE_SIZE = 15;

	/**
	 * A full page of 15 returns false, so another page is worth requesting; 7 returns true. At the
	 * true end, a last page of exactly 15 still returns false, and the next request's short or
	 * empty page then ends paging.
	 */
	public boolean IsEnd()
	{
		return mNeighborSaidZuiJinFaBu.size() != PAGE_SIZE;		
	}
	
	/**
	 * Returns false on bad JSON, a missing integer errorCode, a nonzero errorCode, or a missing
	 * "said" array when errorCode is 0. A nonzero errorCode keeps the previous list.
	 */
	public boolean DecodeJson(String strData){

		boolean bRet = true;

		JSONObject JsonRoot;
		try {
			JsonRoot = new JSONObject(strData);

			int iRet = JsonRoot.getInt("errorCode");

			// Set before decoding so that a nonzero errorCode returns false. The catch can still
			// force false afterwards.
			bRet = (iRet == 0);

			if (iRet == 0)
			{
				// getJSONArray throws when "said" is missing. Control goes to the catch and the
				// method returns false before the list is cleared.
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");

				int iCount = MshaiyArray.length();
				mNeighborSaidZuiJinFaBu.clear();
				for (int i=0;i<iCount;i++)
				{
					JSONObject shai = MshaiyArray.getJSONObject(i);
					NeighborSaidLiWoZuiJin NeighborSaidLiWoZuiJinInfo = new NeighborSaidLiWoZuiJin();
					// Every key is optional. An absent key leaves that field at its empty-string
					// default, so no field is left null.
					if(shai.has("id"))
					{
						NeighborSaidLiWoZuiJinInfo.strID = shai.getString("id");
					}
					if(shai.has("uid"))
					{
						NeighborSaidLiWoZuiJinInfo.strUid = shai.getString("uid");
					}
					if(shai.has("content"))
					{
						NeighborSaidLiWoZuiJinInfo.strContent = shai.getString("content");
					}
					if(shai.has("comment"))
					{
						NeighborSaidLiWoZuiJinInfo.strComcount = shai.getString("comment");
					}
					if(shai.has("zan"))
					{
						NeighborSaidLiWoZuiJinInfo.strZan = shai.getString("zan");
					}
					if(shai.has("pic"))
					{
						NeighborSaidLiWoZuiJinInfo.strPic = shai.getString("pic");
					}
					if(shai.has("picbig"))
					{
						NeighborSaidLiWoZuiJinInfo.strPicbig = shai.getString("picbig");
					}
					if(shai.has("cdate"))
					{
						NeighborSaidLiWoZuiJinInfo.strCdate = shai.getString("cdate");
					}
					if(shai.has("latitude"))
					{
						NeighborSaidLiWoZuiJinInfo.strLatitude = shai.getString("latitude");
					}
					if(shai.has("longitude"))
					{
						NeighborSaidLiWoZuiJinInfo.strLongitude = shai.getString("longitude");
					}
					if(shai.has("basetype"))
					{
						NeighborSaidLiWoZuiJinInfo.strBasetype = shai.getString("basetype");
					}
					if(shai.has("title"))
					{
						NeighborSaidLiWoZuiJinInfo.strTitle = shai.getString("title");
					}
					if(shai.has("subtype"))
					{
						NeighborSaidLiWoZuiJinInfo.strSubtype = shai.getString("subtype");
					}
					if(shai.has("sdate"))
					{
						NeighborSaidLiWoZuiJinInfo.strSdate = shai.getString("sdate");
						
					}
					if(shai.has("edate"))
					{
						NeighborSaidLiWoZuiJinInfo.strEdate = shai.getString("edate");
					}
					if(shai.has("pdate"))
					{
						NeighborSaidLiWoZuiJinInfo.strPdate = shai.getString("pdate");
					}
					if(shai.has("plat"))
					{
						NeighborSaidLiWoZuiJinInfo.strPlat = shai.getString("plat");
					}
					if(shai.has("price"))
					{
						NeighborSaidLiWoZuiJinInfo.strPrice = shai.getString("price");
					}
					if(shai.has("level"))
					{
						NeighborSaidLiWoZuiJinInfo.strLevel = shai.getString("level");
					}
					if(shai.has("codew"))
					{
						NeighborSaidLiWoZuiJinInfo.strCodew = shai.getString("codew");
					}
					if(shai.has("sex"))
					{
						NeighborSaidLiWoZuiJinInfo.strSex = shai.getString("sex");
					}
					if(shai.has("nickname"))
					{
						NeighborSaidLiWoZuiJinInfo.strNickname = shai.getString("nickname");
					}
					if(shai.has("headpic"))
					{
						NeighborSaidLiWoZuiJinInfo.strHeadpic = shai.getString("headpic");
					}
					if(shai.has("name"))
					{
						NeighborSaidLiWoZuiJinInfo.strName = shai.getString("name");
					}
					if(shai.has("iszan"))
					{
						NeighborSaidLiWoZuiJinInfo.strIszan = shai.getString("iszan");
					}
					if(shai.has("myuid"))
					{
						NeighborSaidLiWoZuiJinInfo.strMyuid = shai.getString("myuid");
					}
					if(shai.has("mn"))
					{
						NeighborSaidLiWoZuiJinInfo.strMn = shai.getString("mn");
					}

					// Added even when every key was absent, so the list size equals the array
					// length and IsEnd counts array elements.
					mNeighborSaidZuiJinFaBu.add(NeighborSaidLiWoZuiJinInfo);
				}
			}


		} catch (Exception e) {
			// An error inside the loop, such as an element that is not an object, returns false
			// and leaves the list cleared and partly refilled.
			e.printStackTrace();
			bRet = false;
		}

		return bRet;


	}	

	// currPage	页码	int
	// pageSize	每页数量	int
	// longitude	经度	
	// latitude  纬度	
	// basetype	大类	
	// myuid	//被登陆用户		
	public static String Request(Context context, int iRequestPage, String strLongitude, String strLatitude, String strBasetype,String strMyUid)
	{
		// Page and size use %d, and the coordinates go out as lon and lat. Page 1 at 120.1, 30.2
		// gives "currPage=1&pageSize=15&lon=120.1&lat=30.2&basetype=...&myuid=...".
		String strRequestaa = String.format("currPage=%d&pageSize=%d&lon=%s&lat=%s&basetype=%s&myuid=%s",  iRequestPage, PAGE_SIZE, strLongitude, strLatitude, strBasetype, strMyUid);
		String strJson = HttpUtil.doGet(context, NEARBYJSON_URL, strRequestaa);
		return strJson;
	}	

	private static final String NEARBYJSON_URL = "http://api.example/public/said/nearbyjson";
}
