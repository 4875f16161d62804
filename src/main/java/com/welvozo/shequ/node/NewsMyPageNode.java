/*
 * Decodes one page of the user's news list together with any advert entries sent with it. Request
 * sends the page number, PAGE_SIZE under the name dataSize, and four code strings. DecodeJson
 * walks the top-level keys of the response, rebuilding mAdversList from "adver" and mMyNewsList
 * from "newsmy". IsEnd looks only at mMyNewsList, so adverts have no effect on paging.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b>功能：</b>我的消息（新闻）列表节点类 <br/>
 */
public class NewsMyPageNode{
	private static final int PAGE_SIZE = 15;
	/**
	 * Public so callers can read the raw errorCode after DecodeJson, because DecodeJson returns
	 * true for every integer code.
	 */
	public int iRet;
	/**
	 * Set only when errorCode is 0. The key is required in that case, so a missing "currPage"
	 * makes DecodeJson return false.
	 */
	public int miCurPage;
	public int miPageSize;
	public List<MyNewsAdversNode> mAdversList;
	/**
	 * Cleared only when the response contains a "newsmy" key. A response without it leaves the
	 * previous page in place, and IsEnd still measures that old page.
	 */
	public List<MyNewsNode> mMyNewsList;
	public NewsMyPageNode() {
		mAdversList = new LinkedList<MyNewsAdversNode>();
		mMyNewsList = new LinkedList<MyNewsNode>();
	}
	/**
	 * Exactly 15 news items gives false, and any other count gives true. Adverts are not counted.
	 */
	public boolean IsEnd()
	{
		return mMyNewsList.size()!=PAGE_SIZE;
	}
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			iRet = JsonRoot.getInt("errorCode");
			if(iRet==0)
			{
				miCurPage=JsonRoot.getInt("currPage");
				// Only keys present in the response trigger a rebuild. Key order does not matter,
				// because each branch touches only its own list.
				Iterator<String> iterator = JsonRoot.keys();
				while(iterator.hasNext())
				{
					Object objKey= iterator.next();
					String strKey=objKey.toString();
					if(strKey.equals("adver"))
					{
						JSONArray AdversArray =JsonRoot.getJSONArray("adver");
						int iLen=AdversArray.length();

						mAdversList.clear();
						for(int i=0;i<iLen;i++)
						{
							JSONObject Adver=AdversArray.getJSONObject(i);
							// Only ttype, tid, pic and url are read; every other field of the node
							// stays "".
							MyNewsAdversNode node=new MyNewsAdversNode();
							if(Adver.has("ttype"))
							{
								node.strTtype = Adver.getString("ttype");
							}
							//广告发布的鲜果的ID
							if(Adver.has("tid"))
							{
								node.strTid = Adver.getString("tid");
							}
							//广告图片的URL
							if(Adver.has("pic"))
							{
								node.strPic = Adver.getString("pic");
							}
							//点击广告图片跳转的URL
							if(Adver.has("url"))
							{
								node.strUrl = Adver.getString("url");
							}

							mAdversList.add(node);
						}
					}
					else if(strKey.equals("newsmy"))
					{
						JSONArray MyNewsArray =JsonRoot.getJSONArray("newsmy");
						int iLen=MyNewsArray.length();
						mMyNewsList.clear();
						for(int i=0;i<iLen;i++)
						{
							JSONObject nife=MyNewsArray.getJSONObject(i);
							// Eight keys are read here; strType, strCount and the remaining fields
							// keep their empty defaults.
							MyNewsNode node=new MyNewsNode();
							//新闻的ID
							if(nife.has("id"))
							{
								node.strId = nife.getString("id");
							}
							//新闻的标题
							if(nife.has("title"))
							{
								node.strTitle = nife.getString("title");
							}
							//新闻的缩略图
							if(nife.has("piclittle"))
							{
								node.strPiclittle = nife.getString("piclittle");
							}
							//创建时间（markdown字符串）
							if(nife.has("cdate"))
							{
								node.strCdate = nife.getString("cdate");
							}
							//评论数
							if(nife.has("comment"))
							{
								node.strComment = nife.getString("comment");
							}
							//点赞数
							if(nife.has("zan"))
							{
								node.strZan = nife.getString("zan");
							}
							//新闻简介
							if(nife.has("info"))
							{
								node.strInfo = nife.getString("info");
							}
							//发布者的UID
							if(nife.has("uid"))
							{
								node.strUid = nife.getString("uid");
							}
							mMyNewsList.add(node);
						}
					}
				}
			}
			else if(iRet == 11)
			{
				return true;
			}
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * For example, page 1 with codes "a", "b", "c" and "d" gives
	 * "currPage=1&dataSize=15&codew=a&codec=b&codes=c&codea=d".
	 */
	public static String Request(Context context,int iRequestPage,String strCodew,String strCodec,String strCodes,String strCodea){
		String strRequestData =String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s",iRequestPage,PAGE_SIZE,strCodew,strCodec,strCodes,strCodea);
		return HttpUtil.doGet(context, "http://api.example/public/newsmy/newsmypagejson", strRequestData);
	}

	/**
	 * Every field defaults to an empty string at its declaration, and the class has no
	 * constructor.
	 */
	public class MyNewsAdversNode {
		public String strId = "";//主键ID
		public String strPic = "";//广告图片的URL
		public String strUrl = "";//点击广告图片跳转的URL
		public String strTop = "";//是否在首页展示，0表示不展示，1表示展示
		public String strTtype = "";//1新闻
		public String strTid = "";//广告发布的鲜果的ID
		public String strPtype = "";//广告发布的位置
		public String strPtitle = "";//广告标题
		public String strAtype = "";//广告状态，0准备中，1发布中，2发布结束
		public String strCcode = "";//广告可以发布的城市编码
		public String strCdate = "";//广告可以发布的时间
		public String strEnddate = "";//广告结束的时间（markdown格式时间）
		public String strStatus = "";//0表示有效，其它表示无效
	}

	public class MyNewsNode{
		public String strId = "";//新闻的ID
		public String strTitle = "";//新闻的标题
		public String strPiclittle = "";//新闻的缩略图
		public String strType = "";//新闻的发布类型
		public String strCdate = "";//创建时间（markdown字符串）
		public String strComment = "";//评论数
		public String strUid = "";//发布者的UID
		public String strCount = "";//阅读数
		public String strTop = "";//是否首页展示，0表示不展示，1表示展示
		public String strCcode = "";//发布者的城市编码
		public String strStatus = "";//0表示有效，其它表示无效
		public String strPic = "";//新闻的照片URL
		public String strInfo = "";//新闻简介
		public String strCname = "";//城市名称
		public String strZan = "";//点赞数
		public String strShare = "";//转发数
		public String strLevel = "";//推荐等级
	}


}
