/*
 * Fetches one page of the user's own posts from the shai endpoint and parses them into
 * HouYuanMineActivityInfo entries. Request returns the raw reply, DecodeJson fills iRet and the
 * list, and IsEnd compares the list size with PAGE_SIZE. Request also sends PAGE_SIZE as dataSize.
 * Every field is kept as a string.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineActivityNode {
	
	
	public int iRet = 0;

	/**
	 * Replaced, not appended, on each successful decode. A non-zero errorCode, or a parse failure
	 * before the loop, leaves it as it was.
	 */
	public List<HouYuanMineActivityInfo> mHouYuanMineActivityInfoList = new LinkedList<HouYuanMineActivityInfo>();  //我的同说数组
	
	// 同说列表
	public class HouYuanMineActivityInfo{
		
		public String mstrId = "";          //同说id
		public String mstrPic = "";    //同说图片
		public String mstrTitle = "";      //同说标题
		public String mstrInfo = "";   //同说内容
		public String mstrCdate = "";   //同说创建日期
		public String mstrShaiend = "";   //同说结束日期			
	}
	//判断最后一页
	private static final int PAGE_SIZE = 15;
	/**
	 * True unless the last page held exactly 15 entries, so a short page such as 4 ends paging.
	 */
	public boolean IsEnd()
	{
		if (this.mHouYuanMineActivityInfoList.size() != PAGE_SIZE)
		{
			return true;
		}
		return false;
	}
	
	//自定义解析json方法
	public boolean DecodeJson(String strData)
	{
		boolean bRet = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			this.iRet = JsonRoot.getInt("errorCode");

			if (this.iRet == 0)
			{
				//我的同说列表封装
				JSONArray mineNewsArray = JsonRoot.getJSONArray("shai");												
				int iLen = mineNewsArray.length(); //获取同说列表长度
				
				this.mHouYuanMineActivityInfoList.clear();
				
				for (int i = 0; i < iLen; i++)
				{
					JSONObject mineActivity = mineNewsArray.getJSONObject(i); 										

					HouYuanMineActivityInfo node =  new HouYuanMineActivityInfo();
															
					if (true == mineActivity.has("id")) node.mstrId = mineActivity.getString("id");			
					
					if (true == mineActivity.has("pic")) node.mstrPic = mineActivity.getString("pic");	
					
					if (true == mineActivity.has("title")) node.mstrTitle = mineActivity.getString("title");
					
					if (true == mineActivity.has("info")) node.mstrInfo = mineActivity.getString("info");
							
					if (true == mineActivity.has("cdate")) node.mstrCdate = mineActivity.getString("cdate");
					
					if (true == mineActivity.has("shaiend")) node.mstrShaiend = mineActivity.getString("shaiend");
																							
					this.mHouYuanMineActivityInfoList.add(node);
				}										
			}
			else
			{
				// Non-zero codes are only recorded in iRet; the method still returns true.
				switch (this.iRet)
				{
					default:
					{
						break;
					}
				}
			}
		}
		catch (Exception e)
        {
            e.printStackTrace();
			bRet = false;
        }
        finally
        {
        }
		return bRet;
	}
	
	public static final String SHANGCHENG_URL = "shai/shaiuserpagejson";
	
	//自定义请求数据方法
	public static String Request(Context context, int iRequestPage, String strUserid)
	{
		// Page 1 gives currPage=1&dataSize=15, followed by the user id as passed in.
		String strRequestData = String.format("currPage=%d&dataSize=%d&uid=%s", iRequestPage, PAGE_SIZE, strUserid);
		String strUrlString = "http://community.example/public/" + SHANGCHENG_URL;
		return HttpUtil.doGet(context, strUrlString, strRequestData);
	}
}
