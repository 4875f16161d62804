/*
 * Pages through recently published posts for one channel. The static Request builds a GET query
 * from a page number, the fixed PAGE_SIZE, a basetype and the caller's uid, then returns the
 * response text from HttpUtil.doGet. The caller passes that text to DecodeJson on an instance,
 * which refills mNeighborSaidZuiJinFaBu with one node per element of the "said" array. IsEnd reads
 * that same list, so its answer only has meaning after DecodeJson has run for the latest page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b>功能：</b>最近发布节点类 <br/>
 */
public class NeighborSaidZuiJinFaBuCodes implements Serializable {
	/** 功能描述：实现序列化接口. */
	private static final long serialVersionUID = 1L;
	/**
	 * Request sends this value as pageSize and IsEnd compares against it, so the two sides of
	 * paging stay in step only while both use this one constant.
	 */
	public static final int PAGE_SIZE = 15;
	/**
	 * Holds only the most recently decoded page. Each decode with errorCode 0 clears it first, so
	 * callers that show several pages must copy the items out before the next decode.
	 */
	public List<NeighborSaidZuiJinFaBu> mNeighborSaidZuiJinFaBu;
	public NeighborSaidZuiJinFaBuCodes() {
		mNeighborSaidZuiJinFaBu = new ArrayList<NeighborSaidZuiJinFaBu>();

	}
	/**
	 * Any page size other than PAGE_SIZE counts as the last page. For example, 15 items gives
	 * false because another page may follow, while 7 or 0 items gives true. A final page of
	 * exactly 15 items reports false, and only the next, empty page reports true.
	 */
	public boolean IsEnd()
	{
		return mNeighborSaidZuiJinFaBu.size()!=PAGE_SIZE;
	}
	/**
	 * Returns true whenever the text parses and has an integer errorCode, even a non-zero one; in
	 * that case the list is left untouched and keeps the previous page. A parse error, a missing
	 * errorCode, or a missing "said" array under code 0 prints the stack trace and returns false.
	 * Nodes added before such a failure stay in the list.
	 */
	public boolean DecodeJson(String strData)
	{

		
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			if(iRet==0)
			{
				JSONArray MshaiyArray =JsonRoot.getJSONArray("said");
				int aRequestSize=MshaiyArray.length();
				int iLen=MshaiyArray.length();

				mNeighborSaidZuiJinFaBu.clear();
				for(int i=0;i<iLen;i++)
				{
					JSONObject shai=MshaiyArray.getJSONObject(i);
					NeighborSaidZuiJinFaBu node=new NeighborSaidZuiJinFaBu();
					// Every key is optional. An absent key leaves the field at the empty string
					// set by the node's constructor.
					if(shai.has("id"))
					{
						node.strID = shai.getString("id");
					}
					if(shai.has("uid"))
					{
						node.strUid = shai.getString("uid");
					}
					if(shai.has("content"))
					{
						node.strContent = shai.getString("content");
					}
					//攻略的评论数
					if(shai.has("comment"))
					{
						node.strComcount = shai.getString("comment");
					}
					//攻略的点赞数
					if(shai.has("zan"))
					{
						node.strZan = shai.getString("zan");
					}
					//攻略的缩略图
					if(shai.has("pic"))
					{
						node.strPic = shai.getString("pic");
					}
					//攻略的大图
					if(shai.has("picbig"))
					{
						node.strPicbig = shai.getString("picbig");
					}
					//攻略的发布时间
					if(shai.has("cdate"))
					{
						node.strCdate = shai.getString("cdate");
					}
					//纬度，"0.0"与"1.0"视为无效
					if(shai.has("latitude"))
					{
						node.strLatitude = shai.getString("latitude");
						// The exact text is compared, so "0" or "0.00" passes through unchanged.
						// Latitude and longitude are blanked independently, so a node can end up
						// with one coordinate and not the other.
						if(node.strLatitude.equals("0.0")||node.strLatitude.equals("1.0"))
							node.strLatitude="";
					}
					//经度，"0.0"与"1.0"视为无效
					if(shai.has("longitude"))
					{
						node.strLongitude = shai.getString("longitude");
						if(node.strLongitude.equals("0.0")||node.strLongitude.equals("1.0"))
							node.strLongitude="";
					}
					//频道
					if(shai.has("basetype"))
					{
						node.strBasetype = shai.getString("basetype");
					}
					if(shai.has("subtype"))
					{
						node.strSubtype = shai.getString("subtype");
					}
					if(shai.has("title"))
					{
						node.strTitle = shai.getString("title");
					}
					//广告有效期的开始日期
					if(shai.has("sdate"))
					{
						node.strSdate = shai.getString("sdate");
					}
					//广告有效期的结束日期
					if(shai.has("edate"))
					{
						node.strEdate = shai.getString("edate");
					}
					//广告在小区的开始日期
					if(shai.has("pdate"))
					{
						node.strPdate = shai.getString("pdate");
					}
					if(shai.has("plat"))
					{
						node.strPlat = shai.getString("plat");
					}
					//广告的报价
					if(shai.has("price"))
					{
						node.strPrice = shai.getString("price");
					}
					if(shai.has("level"))
					{
						node.strLevel = shai.getString("level");
					}
					if(shai.has("codew"))
					{
						node.strCodew = shai.getString("codew");
					}
					if(shai.has("sex"))//用户的性别
					{
						node.strSex = shai.getString("sex");
					}
					if(shai.has("nickname"))//用户的昵称
					{
						node.strNickname = shai.getString("nickname");
					}
					if(shai.has("headpic"))//用户的头像地址
					{
						node.strHeadpic = shai.getString("headpic");
					}
					if(shai.has("name"))//用户的真实姓名
					{
						node.strName = shai.getString("name");
					}
					if(shai.has("iszan"))//是否点赞
					{
						node.strIszan = shai.getString("iszan");
					}
					if(shai.has("myuid"))//返回当前用户的UID
					{
						node.strMyuid = shai.getString("myuid");
					}
					if(shai.has("mn"))//标签
					{
						node.strMn = shai.getString("mn");
					}

					// Nodes are appended in array order, so list positions follow the server's
					// order.
					mNeighborSaidZuiJinFaBu.add(node);
				}
			}
			
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();

		}
		return false;
	}

	/**
	 * Values are inserted as given, without URL encoding, and a null string argument appears as
	 * the text "null". For example, page 2, basetype "1" and uid "100" give
	 * "currPage=2&pageSize=15&basetype=1&myuid=100".
	 */
	public static String Request(Context context,int iRequestPage,String strBasetype,String strMyUid){
		String strRequestData =String.format("currPage=%d&pageSize=%d&basetype=%s&myuid=%s",iRequestPage,PAGE_SIZE,strBasetype,strMyUid);
		return HttpUtil.doGet(context, "http://api.example/public/said/getsaidbydatejson", strRequestData);
	}
	/**************************节点类*******************************************************/
	/**
	 * <b>功能：</b>最近发布的攻略 <br/>
	 */
	public class NeighborSaidZuiJinFaBu implements Serializable{
		/** 功能描述：实现序列化接口. */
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
		public String strIszan;//是否点赞
		public String strMyuid;//返回当前用户的UID
		public String strMn;
		/**
		 * Can only be created through an enclosing NeighborSaidZuiJinFaBuCodes instance, as
		 * DecodeJson does. Every field starts as an empty string, so DecodeJson only has to set
		 * the keys that are present.
		 */
		public NeighborSaidZuiJinFaBu()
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
			strIszan="";
			strMyuid="";
			strMn="";
		}
	}
}
