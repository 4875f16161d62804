/*
 * Decodes a list of shai posts from a JSON response into ShaiCodesShaiPage entries held in
 * mShaiCodesShaiPageList. No request method is defined here, so the caller supplies the response
 * text to DecodeJson. Each decode with errorCode 0 replaces the list contents.
 */
package com.welvozo.shequ.node;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeighborSaidCodes {

	/**
	 * A non-static inner class, so entries are created through the outer instance. strSex has no
	 * initial value, but every decoded entry sets it along with the other fields.
	 */
	public class ShaiCodesShaiPage{
		public ShaiCodesShaiPage() {
			super();
		}

		public String strID = "";    	//说说id 	
		public String strUid = "";	//uid 	
		public String strUhead = "";	//头像 	
		public String strUname = "";	//昵称	
		public String strTitle = "";	//标题
		public String strInfo = "";	//整个说说的description
		public String strShaistart = "";	//起始码	
		public String strShaiend = "";	//结束码
		public String strComcount = ""; 	//评论数
		public String strZan = ""; //赞	
		public String strShare = "";			//分享
		public String strType = "";  //类型
		public String strPic = "";	//图片
		public String strCdate = "";	//发布时间
		public String strSex; //性别
	}

	public List<ShaiCodesShaiPage> mShaiCodesShaiPageList = new LinkedList<ShaiCodesShaiPage>();

	public boolean DecodeJson(String strData){
		boolean bRet = true;
		JSONObject JsonRoot;
		try {
			JsonRoot = new JSONObject(strData);

			int iRet = JsonRoot.getInt("errorCode");

			// A nonzero errorCode returns true without touching the list.
			if (iRet == 0)
			{
				// Every key read below is required. A single missing one throws, the method
				// returns false, and the list holds only the entries decoded before it.
				JSONArray MshaiyArray = JsonRoot.getJSONArray("shai");

				int iCount = MshaiyArray.length();
				mShaiCodesShaiPageList.clear();
				for (int i=0;i<iCount;i++)
				{
					JSONObject shai = MshaiyArray.getJSONObject(i);
					ShaiCodesShaiPage ShaiInfo = new ShaiCodesShaiPage();
					// Values come through getString, so numeric counts such as zan, share or
					// comcount arrive as text; 5 becomes "5".
					ShaiInfo.strID = shai.getString("id");									//说说ID
					ShaiInfo.strUname = shai.getString("uname");							//昵称
					ShaiInfo.strUhead = shai.getString("uhead");									//头像
					ShaiInfo.strInfo = shai.getString("info");									//info
					ShaiInfo.strShaistart = shai.getString("shaistart");							//起始码
					ShaiInfo.strShaiend = shai.getString("shaiend");								//结束码
					ShaiInfo.strComcount = shai.getString("comcount");								//评论数量
					ShaiInfo.strZan = shai.getString("zan");										//赞
					ShaiInfo.strShare = shai.getString("share");									//分享数量
					ShaiInfo.strTitle = shai.getString("title");									//发布的说说标题
					ShaiInfo.strType = shai.getString("type");										//发布的说说类型
					ShaiInfo.strPic = shai.getString("pic");										//图片
					ShaiInfo.strCdate = shai.getString("cdate");									//发布时间
					ShaiInfo.strUid = shai.getString("uid");										//发布人的ID
					ShaiInfo.strSex = shai.getString("sex");										//发布人的性别
					mShaiCodesShaiPageList.add(ShaiInfo);
				}
			}      

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}

		return bRet;

	}	
}
