/*
 * Pages through the comments on one said post. Request sends the post id, PAGE_SIZE as dataSize,
 * the page number and coordinates to the comment endpoint. DecodeJson turns the "saidcom" array
 * into NeighborSaidXiangXi entries in mSaidXiangXis. IsEnd uses the entry count to tell whether
 * the last page was reached, so it reflects whatever list the latest DecodeJson call left.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeighborSaidXiangXiNode implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * A non-static inner class, so DecodeJson creates entries through the outer instance and each
	 * entry refers back to it.
	 */
	public class NeighborSaidXiangXi implements Serializable{
		private static final long serialVersionUID = 1L;
		public NeighborSaidXiangXi() {
			super();
		}

		
		public String strId = ""; 	//id
		public String strUid = ""; 	//uid	
		public String strSid = "";	//说说id 	
		public String strLongitude = "";		//经度	
		public String strLatitude = "";		//纬度	
		public String strPic = "";	// 小图	
		public String strPicbig = "";	//大图	
		public String strCate = "";	//发表时间	

		public String strStatus = "";	//状态	
		public String strCodew = ""; 	//签名	
		public String strSex = "";	//性别	
		public String strNickName = "";	//昵称	
		public String strHeadpic = "";		//头像	
		public String strName = "";	//姓名	
		public String strTouid = "";	//被评论人的uid	
		public String strToname = "";	//被评论人的姓名	
		/**
		 * Starts as null rather than empty, but every decoded entry sets it from "content".
		 * strCate holds the value of "cdate".
		 */
		public String strCotent;	//内容
		public String strMn = "";	//附近人数
	}

	public List<NeighborSaidXiangXi> mSaidXiangXis = new LinkedList<NeighborSaidXiangXi>();

	/**
	 * Sent as dataSize and checked by IsEnd. It is private here, unlike in
	 * NeighborSaidLiWoZuiJinNode.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * True for any count other than 15, such as 0, 9 or 16; false only for a full page.
	 */
	public boolean IsEnd()
	{
		return mSaidXiangXis.size() != PAGE_SIZE;		
	}
	
	public boolean DecodeJson(String strData){

		boolean bRet = true;

		JSONObject JsonRoot;
		try {
			JsonRoot = new JSONObject(strData);

			int iRet = JsonRoot.getInt("errorCode");

			// A nonzero errorCode returns true and leaves the list as it was, so IsEnd then
			// reports on the previous page.
			if (iRet == 0)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("saidcom");

				int iCount = MshaiyArray.length();
				mSaidXiangXis.clear();
				for (int i=0;i<iCount;i++)
				{
					JSONObject shai = MshaiyArray.getJSONObject(i);
					NeighborSaidXiangXi SaidXiangXiInfo = new NeighborSaidXiangXi();
					SaidXiangXiInfo.strId = shai.getString("id");
					
					SaidXiangXiInfo.strUid = shai.getString("uid");
					SaidXiangXiInfo.strSid = shai.getString("sid");
					SaidXiangXiInfo.strCotent = shai.getString("content");
					SaidXiangXiInfo.strLatitude = shai.getString("latitude");
					SaidXiangXiInfo.strLongitude = shai.getString("longitude");
					SaidXiangXiInfo.strPic = shai.getString("pic");
					// picbig, status and mn are optional. Every other key read here is required,
					// and a missing one throws so the method returns false with the list partly
					// refilled.
					if(shai.has("picbig"))
					{
						SaidXiangXiInfo.strPicbig = shai.getString("picbig");
					}

					SaidXiangXiInfo.strCate = shai.getString("cdate");

					if(shai.has("status"))
					{
						SaidXiangXiInfo.strStatus = shai.getString("status");
					}

					SaidXiangXiInfo.strCodew = shai.getString("codew");
					SaidXiangXiInfo.strSex = shai.getString("sex");
					SaidXiangXiInfo.strNickName = shai.getString("nickname");
					SaidXiangXiInfo.strHeadpic = shai.getString("headpic");
					SaidXiangXiInfo.strName = shai.getString("name");
					SaidXiangXiInfo.strSex = shai.getString("sex");
					SaidXiangXiInfo.strTouid = shai.getString("touid");
					SaidXiangXiInfo.strToname = shai.getString("toname");
					
					if(shai.has("mn"))
					{
						SaidXiangXiInfo.strMn = shai.getString("mn");
					}
					
					mSaidXiangXis.add(SaidXiangXiInfo);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}

		return bRet;


	}	
	// sid	说说id	
	// dataSize	每页数量	
	// currPage  当前页页码	
	// longitude  传入当前经纬度	
	// latitude  传入当前经纬度

	public static String Request(Context context, String strSid, int iRequestPage, String strLongitude, String strLatitude)
	{
		// dataSize comes before currPage in the query. Sid "8" on page 2 gives
		// "sid=8&dataSize=15&currPage=2&longitude=...&latitude=...".
		String strRequest = String.format("sid=%s&dataSize=%s&currPage=%s&longitude=%s&latitude=%s",  strSid, PAGE_SIZE, iRequestPage, strLongitude, strLatitude);
		String strJson = HttpUtil.doGet(context, SAIDCOMCOMENTJSON_URL, strRequest);
		return strJson;
	}	
	
	private static final String SAIDCOMCOMENTJSON_URL = "http://api.example/public/saidcom/commentjson";
}
