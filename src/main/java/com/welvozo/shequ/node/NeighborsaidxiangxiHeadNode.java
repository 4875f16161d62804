/*
 * Fetches and decodes the detail of one post. Request sends the post id together with the caller's
 * longitude and latitude. DecodeJson reads the single "said" object of the response into a new
 * NeighborsaidxiangxiHead stored in mNeighborsaidxiangxiHead. That field is null until a decode
 * gets past reading errorCode, so callers should check the return value before using it.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <b>功能：</b>发布详细信息类 <br/>
 */
public class NeighborsaidxiangxiHeadNode implements Serializable{
	/**
	 * 功能描述：实现序列化接口.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each decode that reads errorCode replaces this with a new object, even for a non-zero code,
	 * so a caller holding the old reference keeps the old data. If the text is not JSON or lacks
	 * errorCode, the field keeps its previous value, which starts as null.
	 */
	public NeighborsaidxiangxiHead mNeighborsaidxiangxiHead;
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			// Because the object is created before errorCode is tested, a non-zero code still
			// yields a non-null head whose fields are all empty strings.
			mNeighborsaidxiangxiHead = new NeighborsaidxiangxiHead();
			if(iRet==0)
			{
				// Here "said" is a single object rather than an array. If it is missing under code
				// 0, getJSONObject throws and the method returns false, with the head left empty.
				JSONObject HiRequestSize =JsonRoot.getJSONObject("said");
				if(HiRequestSize.has("id"))
				{
					mNeighborsaidxiangxiHead.strID = HiRequestSize.getString("id");
				}
				if(HiRequestSize.has("uid"))
				{
					mNeighborsaidxiangxiHead.strUid = HiRequestSize.getString("uid");
				}
				if(HiRequestSize.has("content"))
				{
					mNeighborsaidxiangxiHead.strContent = HiRequestSize.getString("content");
				}
				//攻略的评论数
				if(HiRequestSize.has("comment"))
				{
					mNeighborsaidxiangxiHead.strComcount = HiRequestSize.getString("comment");
				}
				//攻略的点赞数
				if(HiRequestSize.has("zan"))
				{
					mNeighborsaidxiangxiHead.strZan = HiRequestSize.getString("zan");
				}
				//攻略的缩略图
				if(HiRequestSize.has("pic"))
				{
					mNeighborsaidxiangxiHead.strPic = HiRequestSize.getString("pic");
				}
				//攻略的大图
				if(HiRequestSize.has("picbig"))
				{
					mNeighborsaidxiangxiHead.strPicbig = HiRequestSize.getString("picbig");
				}
				//攻略的发布时间
				if(HiRequestSize.has("cdate"))
				{
					mNeighborsaidxiangxiHead.strCdate = HiRequestSize.getString("cdate");
				}
				//纬度
				if(HiRequestSize.has("latitude"))
				{
					// Coordinates are stored exactly as received; "0.0" is kept rather than
					// blanked as in the list decoder.
					mNeighborsaidxiangxiHead.strLatitude = HiRequestSize.getString("latitude");
				}
				//经度
				if(HiRequestSize.has("longitude"))
				{
					mNeighborsaidxiangxiHead.strLongitude = HiRequestSize.getString("longitude");
				}
				//频道
				if(HiRequestSize.has("basetype"))
				{
					mNeighborsaidxiangxiHead.strBasetype = HiRequestSize.getString("basetype");
				}
				if(HiRequestSize.has("title"))
				{
					mNeighborsaidxiangxiHead.strTitle = HiRequestSize.getString("title");
				}
				//广告有效期的开始日期
				if(HiRequestSize.has("sdate"))
				{
					mNeighborsaidxiangxiHead.strSdate = HiRequestSize.getString("sdate");
				}
				//广告有效期的结束日期
				if(HiRequestSize.has("edate"))
				{
					mNeighborsaidxiangxiHead.strEdate = HiRequestSize.getString("edate");
				}
				//广告在小区的开始日期
				if(HiRequestSize.has("pdate"))
				{
					mNeighborsaidxiangxiHead.strPdate = HiRequestSize.getString("pdate");
				}
				if(HiRequestSize.has("plat"))
				{
					mNeighborsaidxiangxiHead.strPlat = HiRequestSize.getString("plat");
				}
				//广告的报价
				if(HiRequestSize.has("price"))
				{
					mNeighborsaidxiangxiHead.strPrice = HiRequestSize.getString("price");
				}
				if(HiRequestSize.has("level"))
				{
					mNeighborsaidxiangxiHead.strLevel = HiRequestSize.getString("level");
				}
				if(HiRequestSize.has("codew"))
				{
					mNeighborsaidxiangxiHead.strCodew = HiRequestSize.getString("codew");
				}
				//用户的性别
				if(HiRequestSize.has("sex"))
				{
					mNeighborsaidxiangxiHead.strSex = HiRequestSize.getString("sex");
				}
				//返回用户的昵称
				if(HiRequestSize.has("nickname"))
				{
					mNeighborsaidxiangxiHead.strNickname = HiRequestSize.getString("nickname");
				}
				//返回用户的头像地址
				if(HiRequestSize.has("headpic"))
				{
					mNeighborsaidxiangxiHead.strHeadpic = HiRequestSize.getString("headpic");
				}
				//返回用户的真实姓名
				if(HiRequestSize.has("name"))
				{
					mNeighborsaidxiangxiHead.strName = HiRequestSize.getString("name");
				}
				if(HiRequestSize.has("mn"))
				{
					mNeighborsaidxiangxiHead.strMn = HiRequestSize.getString("mn");
				}
			}
			
			// Reached for any integer errorCode, so true does not mean the server reported
			// success. Callers that need to know must inspect the fields.
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();

		}
		return false;
	}
	
	/**
	 * Values are inserted without encoding. For example, sid "42", longitude "120.1" and latitude
	 * "30.2" give "sid=42&longitude=120.1&latitude=30.2".
	 */
	public static String Request(Context context, String strSid, String strLongitude, String strLatitude){
		String strRequestData =String.format("sid=%s&longitude=%s&latitude=%s",strSid,strLongitude,strLatitude);
		return HttpUtil.doGet(context, "http://api.example/public/said/detailjson", strRequestData);
	}
	public class NeighborsaidxiangxiHead implements Serializable{
		/**
		 * 功能描述：实现序列化接口.
		 */
		private static final long serialVersionUID = 1L;
		public String strID;//返回攻略的id
		public String strUid;//返回攻略的发布人的uid
		public String strComcount;//返回攻略的评论数
		public String strContent;//返回攻略的内容
		public String strZan;//返回攻略的点赞数
		public String strPic;//返回攻略的缩略图
		public String strPicbig;//返回攻略的大图
		public String strCdate;//返回攻略的发布时间，markdown
		public String strLongitude;//返回经度
		public String strLatitude;//返回纬度
		public String strBasetype;//频道
		public String strSubtype;
		public String strTitle;
		public String strSdate;//广告有效期的开始日期
		public String strEdate;//广告有效期的结束日期
		public String strPdate;//广告在小区的开始日期
		public String strPlat;
		public String strPrice;//返回广告的报价
		public String strLevel;
		public String strCodew;
		public String strSex;//返回用户的性别
		public String strNickname;//返回用户的昵称
		public String strHeadpic;//返回用户的头像地址
		public String strName;//返回用户的真实姓名
		public String strMn;
		/**
		 * Needs an enclosing NeighborsaidxiangxiHeadNode instance. Every field starts empty, so
		 * keys absent from the response read as "".
		 */
		public NeighborsaidxiangxiHead()
		{
			strID="";
			strUid="";
			strComcount="";
			strContent="";
			strZan="";
			strPic="";
			strPicbig="";
			strCdate="";
			strLongitude="";
			strLatitude="";
			strBasetype="";
			strSubtype="";
			strTitle="";
			strSdate="";
			strEdate="";
			strPdate="";
			strPlat="";
			strPrice="";
			strLevel="";
			strCodew="";
			strSex="";
			strNickname="";
			strHeadpic="";
			strName="";
			strMn="";

		}
	}
}
