/*
 * Loads the header post of one discussion thread, chosen by sid plus the viewer's coordinates,
 * into a single TaiKongZhongZiHead. Request builds the query, and DecodeJson replaces
 * mTaiKongZhongZiHead with a new object on every call. It then fills that object from the said
 * object only when errorCode is 0. Both classes are Serializable so the decoded head can be passed
 * on whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TaiKongZhongZiHeadNode implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * All fields start as empty strings, so a head decoded from a nonzero errorCode reply reads as
	 * blank values rather than nulls.
	 */
	public class TaiKongZhongZiHead implements Serializable 
	{
		private static final long serialVersionUID = 1L;
		
		public String strId="";
		public String strDistance="";
		public String strCdate="";
		public String strZan="";
		public String strComment="";
		public String strHeadpic="";
		public String strNickname="";
		public String strContent="";
		public String strName="";
		public String strPic="";
		public String strPicbig="";
		public String strLongitude="";
		public String strLatitude="";
		public String strSex="";
	}
	
	public TaiKongZhongZiHead mTaiKongZhongZiHead;
	
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			// The object is replaced before errorCode is checked, so a reply with an error clears
			// any head decoded earlier.
			mTaiKongZhongZiHead = new TaiKongZhongZiHead();
			if (iRet == 0)
			{
				// All thirteen keys are required, and a missing one throws into the catch,
				// returning false with the fields before it already set.
				JSONObject subNode = JsonRoot.getJSONObject("said");
				mTaiKongZhongZiHead.strId = subNode.getString("id");
				mTaiKongZhongZiHead.strCdate = subNode.getString("cdate");
				mTaiKongZhongZiHead.strZan = subNode.getString("zan");
				mTaiKongZhongZiHead.strComment = subNode.getString("comment");
				mTaiKongZhongZiHead.strHeadpic = subNode.getString("headpic");
				mTaiKongZhongZiHead.strNickname = subNode.getString("nickname");
				mTaiKongZhongZiHead.strContent = subNode.getString("content");
				mTaiKongZhongZiHead.strPicbig = subNode.getString("picbig");
				mTaiKongZhongZiHead.strName = subNode.getString("name");
				mTaiKongZhongZiHead.strLongitude = subNode.getString("longitude");
				mTaiKongZhongZiHead.strLatitude = subNode.getString("latitude");
				mTaiKongZhongZiHead.strPic = subNode.getString("pic");
				mTaiKongZhongZiHead.strSex = subNode.getString("sex");
			}
		}
		catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();	
		}
		return bRet;
	}
	
	public static String Request(Context context, String strSid, String strLongitude, String strLatitude)
	{
		// Longitude and latitude are passed through as given, so the caller decides their text
		// format.
		String strRequestData = String.format("sid=%s&longitude=%s&latitude=%s", strSid,strLongitude,strLatitude);
		return HttpUtil.doGet(context, 
				"http://community.example/public/said/tdetailjson",
				strRequestData);		
	}
}
