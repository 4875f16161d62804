/*
 * Requests one page of shai posts filtered by four code values and decodes the reply into a banner
 * list and a post list. RequestXianXia sends currPage with PAGE_SIZE and returns the raw text.
 * DecodeJson replaces each list only when its key is present and parses. IsEnd compares the post
 * count with PAGE_SIZE. The nested classes are non-static, so they can only be created through an
 * outer instance, and serializing one also writes that outer object.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShaiCodesPlayPageNode implements Serializable {
	private static final long serialVersionUID = 1L;

	public class PlayAdversNode implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * 图片地址
		 */
		public String mstrPic="";
		/**
		 * 跳转地址
		 */
		public String mstrUrl="";
		public String mstrTtype="";
		public String mstrTid="";
	}
	
	public class ShaiCodesPlayPageInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String mstrId="";
		public String mstrUhead="";
		public String strPicbig="";
		public String mstrUid="";
		public String mstrUname="";
		public String mstrTitle="";
		public String mstrInfo="";
		public String mstrShaiStart="";
		public String mstrShaiEnd="";
		public String mstrComCount="";
		public String mstrZan="";
		public String mstrShare="";
		public String mstrPic="";
		public String mstrType="";
		public String mstrCdate="";
		public String mstrSex="";
		
	}
	
	/**
	 * Replaced only when the reply carries a non-empty "adver" array; otherwise the banners from
	 * an earlier call stay.
	 */
	public List<PlayAdversNode> mAdversList = new LinkedList<>();
	
	public List<ShaiCodesPlayPageInfo> mShaiCodesPlayPageInfoList = new LinkedList<>();
	
	static public final int PAGE_SIZE=15;
	
	/**
	 * 判断是否已经请求到最后了; 为true时表示结束了
	 */
	public boolean IsEnd()
	{
		// With PAGE_SIZE 15, exactly 15 posts gives false and any other count gives true. If a
		// reply had no "shai" key, the count from the previous page is what gets tested.
		if(mShaiCodesPlayPageInfoList.size()!=PAGE_SIZE)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 解析Json,并存数据
	 * @param strData
	 */
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			// A missing errorCode throws into the catch, which returns false. A nonzero code skips
			// both lists and still returns true with them unchanged.
			int iRet = JsonRoot.getInt("errorCode");
			if(iRet == 0)
			{
				// Skips the banners when "adver" comes back as an empty string rather than an
				// array. If it is present but not an array, getJSONArray throws, and the method
				// returns false before the posts are read.
				if(JsonRoot.has("adver") && !"".equals(JsonRoot.getString("adver")))
				{
					String str=JsonRoot.getString("adver");
					if("".equals(str))
					{
						return true;
					}
					JSONArray AdversArray = JsonRoot.getJSONArray("adver");
					int iLen = AdversArray.length();
					// Cleared only after the array was obtained, so a missing or malformed array
					// leaves the old banners intact.
					mAdversList.clear();
					for (int i = 0; i < iLen; i++) 
					{
						JSONObject Adver = AdversArray.getJSONObject(i);
						PlayAdversNode node = new PlayAdversNode();
						if(Adver.has("ttype"))
						{
							node.mstrTtype = Adver.getString("ttype");
						}
						if(Adver.has("tid"))
						{
							node.mstrTid = Adver.getString("tid");
						}
						if(Adver.has("pic"))
						{
							node.mstrPic = Adver.getString("pic");
						}
						if(Adver.has("url"))
						{
							node.mstrUrl = Adver.getString("url");
						}
						mAdversList.add(node);
					}
				}
				// Posts are read only after the banners parsed without error, since both share the
				// one try block.
				if(JsonRoot.has("shai"))
				{
					JSONArray MplayArray=JsonRoot.getJSONArray("shai");
					int iLen=MplayArray.length();
					// If an element fails part-way through the loop, the list keeps the posts
					// added so far and the method returns false.
					mShaiCodesPlayPageInfoList.clear();
					for(int i=0;i<iLen;i++)
					{
						JSONObject shai=MplayArray.getJSONObject(i);
						ShaiCodesPlayPageInfo node=new ShaiCodesPlayPageInfo();
						if(shai.has("id"))
						{
							node.mstrId=shai.getString("id");
						}
						if(shai.has("uhead"))
						{
							node.mstrUhead=shai.getString("uhead");
						}
						if(shai.has("picbig"))
						{
							node.strPicbig=shai.getString("picbig");
						}
						if(shai.has("uid"))
						{
							node.mstrUid=shai.getString("uid");
						}
						if(shai.has("uname"))
						{
							node.mstrUname=shai.getString("uname");
						}
						if(shai.has("title"))
						{
							node.mstrTitle=shai.getString("title");
						}
						if(shai.has("info"))
						{
							
							node.mstrInfo=shai.getString("info");
						}
						if(shai.has("shaistart"))
						{
							node.mstrShaiStart=shai.getString("shaistart");
						}
						if(shai.has("shaiend"))
						{
							node.mstrShaiEnd=shai.getString("shaiend");
						}
						if(shai.has("comcount"))
						{
							node.mstrComCount=shai.getString("comcount");
						}
						if(shai.has("zan"))
						{
							node.mstrZan=shai.getString("zan");
						}
						if(shai.has("share"))
						{
							node.mstrShare=shai.getString("share");
						}
						if(shai.has("pic"))
						{
							node.mstrPic=shai.getString("pic");
						}
						if(shai.has("type"))
						{
							node.mstrType=shai.getString("type");
						}
						if(shai.has("cdate"))
						{
							node.mstrCdate=shai.getString("cdate");
						}
						if(shai.has("sex"))
						{
							node.mstrSex=shai.getString("sex");
						}
						mShaiCodesPlayPageInfoList.add(node);
					}
				}
			}
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static String RequestXianXia(Context context,int iCurrPage,String strCodew,String strCodec,String strCodes,String strCodea)
	{
		// The page size travels as dataSize, and the four codes are inserted without URI encoding.
		String strRequestData=String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s",iCurrPage,PAGE_SIZE,strCodew,strCodec,strCodes,strCodea);
		String response=HttpUtil.doGet(context,"http://api.neighborhood.example/public/shai/shaipagejson", strRequestData);
		return response;
	}
	
	
}
