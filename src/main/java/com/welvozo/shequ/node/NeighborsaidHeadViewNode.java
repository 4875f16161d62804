/*
 * Loads a list of entries from the "adversaid" array of a response. The static Request fetches the
 * response text with an empty query. DecodeJson on an instance then turns each array element into
 * a NeighborsaidHeadView held in mNHeadViewList. The list is rebuilt only by a decode with
 * errorCode 0, and callers read it directly after DecodeJson returns.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b>功能：</b>邻聊广告位列表节点类 <br/>
 */
public class NeighborsaidHeadViewNode implements Serializable{
	

	/**
	 * 功能描述：实现序列化接口.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, not null. Each decode with errorCode 0 replaces its whole contents.
	 */
	public List<NeighborsaidHeadView>mNHeadViewList;
	public NeighborsaidHeadViewNode()
	{
		mNHeadViewList = new LinkedList<NeighborsaidHeadView>();
	}
	/**
	 * True means the text parsed and carried an integer errorCode, whatever its value; a non-zero
	 * code leaves the list as it was. A parse failure, a missing errorCode, or a missing
	 * "adversaid" array under code 0 returns false and logs nothing. Elements decoded before the
	 * failure remain in the list.
	 */
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("errorCode");
			if(iRet==0)
			{
				JSONArray NeighborsaidHeadViewArry =JsonRoot.getJSONArray("adversaid");
				int iLen=NeighborsaidHeadViewArry.length();

				mNHeadViewList.clear();
				for(int i=0;i<iLen;i++)
				{
					// Every element must be a JSON object; any other entry throws and ends the
					// whole decode with false.
					JSONObject NeighborsaidHeadView1=NeighborsaidHeadViewArry.getJSONObject(i);
					NeighborsaidHeadView nodeHead=new NeighborsaidHeadView();
					// An absent key keeps the constructor's empty string. A numeric value such as
					// "incount": 12 is read back as the text "12".
					if(NeighborsaidHeadView1.has("ttype"))
					{
						nodeHead.strTtype = NeighborsaidHeadView1.getString("ttype");
					}
					if(NeighborsaidHeadView1.has("tid"))
					{
						nodeHead.strTid = NeighborsaidHeadView1.getString("tid");
					}
					if(NeighborsaidHeadView1.has("tdate"))
					{
						nodeHead.strTdate = NeighborsaidHeadView1.getString("tdate");
					}
					if(NeighborsaidHeadView1.has("ptype"))
					{
						nodeHead.strPtype = NeighborsaidHeadView1.getString("ptype");
					}
					if(NeighborsaidHeadView1.has("title"))
					{
						nodeHead.strTitle = NeighborsaidHeadView1.getString("title");
					}
					if(NeighborsaidHeadView1.has("info"))
					{
						nodeHead.strInfo = NeighborsaidHeadView1.getString("info");
					}
					if(NeighborsaidHeadView1.has("pic"))
					{
						nodeHead.strPic = NeighborsaidHeadView1.getString("pic");
					}
					if(NeighborsaidHeadView1.has("picbig"))
					{
						nodeHead.strPicbig = NeighborsaidHeadView1.getString("picbig");
					}
					if(NeighborsaidHeadView1.has("price"))
					{
						nodeHead.strPrice = NeighborsaidHeadView1.getString("price");
					}
					if(NeighborsaidHeadView1.has("uhead"))
					{
						nodeHead.strUhead = NeighborsaidHeadView1.getString("uhead");
					}
					if(NeighborsaidHeadView1.has("uname"))
					{
						nodeHead.strUname = NeighborsaidHeadView1.getString("uname");
					}
					if(NeighborsaidHeadView1.has("astart"))
					{
						nodeHead.strAstart = NeighborsaidHeadView1.getString("astart");
					}
					if(NeighborsaidHeadView1.has("aend"))
					{
						nodeHead.strAend = NeighborsaidHeadView1.getString("aend");
					}
					if(NeighborsaidHeadView1.has("pstart"))
					{
						nodeHead.strPstart = NeighborsaidHeadView1.getString("pstart");
					}
					if(NeighborsaidHeadView1.has("pend"))
					{
						nodeHead.strPend = NeighborsaidHeadView1.getString("pend");
					}
					if(NeighborsaidHeadView1.has("address"))
					{
						nodeHead.strAddress = NeighborsaidHeadView1.getString("address");
					}
					if(NeighborsaidHeadView1.has("incount"))
					{
						nodeHead.strIncount = NeighborsaidHeadView1.getString("incount");
					}
					if(NeighborsaidHeadView1.has("comcount"))
					{
						nodeHead.strComcount = NeighborsaidHeadView1.getString("comcount");
					}
					if(NeighborsaidHeadView1.has("iszan"))
					{
						nodeHead.strIszan = NeighborsaidHeadView1.getString("iszan");
					}
					if(NeighborsaidHeadView1.has("myuid"))
					{
						nodeHead.strMyuid = NeighborsaidHeadView1.getString("myuid");
					}
					if(NeighborsaidHeadView1.has("pcount"))
					{
						nodeHead.strPcount = NeighborsaidHeadView1.getString("pcount");
					}
					if(NeighborsaidHeadView1.has("pstatus"))
					{
						nodeHead.strPstatus = NeighborsaidHeadView1.getString("pstatus");
					}


					// Entries keep the order of the server's array.
					mNHeadViewList.add(nodeHead);
				}
			}
			
			return true;
		}catch(Exception e)
		{

		}
		return false;
	}
	
	/**
	 * Sends no parameters and returns the result of HttpUtil.doGet as it is, ready for DecodeJson.
	 */
	public static String Request(Context context){
		return HttpUtil.doGet(context, "http://api.example/public/said/adversaidjson", "");
	}

	/**
	 * <b>功能：</b>NeighborsaidHeadView节点类 <br/>
	 */
	public class NeighborsaidHeadView implements Serializable {
		/**
		 * 功能描述：实现序列化接口.
		 */
		private static final long serialVersionUID = 1L;
		public String strTtype ;
		public String strTid ;//返回信息的id
		public String strTdate ;//返回发布的时间
		public String strPtype ;
		public String strTitle ;
		public String strInfo ;//返回在小区中发布的简介
		public String strPic ;//返回在小区中方案的缩略图
		public String strPicbig ;//返回在小区中方案的大图
		public String strPrice ;//返回在小区中方案的报价
		public String strUhead ;//返回发布方案的用户头像地址
		public String strUname ;//返回发布者的真实姓名
		public String strAstart ;//返回广告有效期的开始日期
		public String strAend ;//返回广告有效期的结束日期
		public String strPstart ;//返回广告在小区的开始日期
		public String strPend ;//返回广告在小区的结束日期
		public String strAddress ;//返回地址
		public String strIncount ;//返回进入数
		public String strComcount ;//返回评论数
		public String strIszan ;//是否当前用户点赞
		public String strMyuid ;//当前用户的uid
		public String strPcount ;
		public String strPstatus ;
		
		/**
		 * The constructor sets this to 0 and DecodeJson never writes it, so any other value comes
		 * from callers.
		 */
		public int miI;
		/**
		 * Can only be created through an enclosing NeighborsaidHeadViewNode. Every string field
		 * starts empty, so a key missing from the JSON leaves "" rather than null.
		 */
		public NeighborsaidHeadView()
		{
			strTtype ="";
			strTid ="";
			strTdate ="";
			strPtype ="";
			strTitle ="";
			strInfo ="";
			strPic ="";
			strPicbig ="";
			strPrice ="";
			strUhead ="";
			strUname ="";
			strAstart ="";
			strAend ="";
			strPstart ="";
			strPend ="";
			strAddress ="";
			strIncount ="";
			strComcount ="";
			strIszan ="";
			strMyuid ="";
			strPcount ="";
			strPstatus ="";
			
			miI=0;
		}

	}
}
