/*
 * Fetches one page of activities the user has joined and parses the "myplayin" array into
 * HouYuanMineHuoDongInfo entries. Request sends the user id with the page number and PAGE_SIZE.
 * DecodeJson records errorCode in iRet and rebuilds the list on success, and IsEnd compares the
 * page size with PAGE_SIZE to tell whether more pages may follow. Every field is a string except
 * the participation status, which is read as an int.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineHuoDongNode {
	
	public int iRet = 0;

	/**
	 * Rebuilt from scratch on every successful decode, so it holds one page; callers keep earlier
	 * pages themselves.
	 */
	public List<HouYuanMineHuoDongInfo> mHouYuanMineHuoDongInfoList = new LinkedList<HouYuanMineHuoDongInfo>();  //我的活动数组
	
	// 活动列表
	public class HouYuanMineHuoDongInfo {
		public String mstrId = "";          // 活动id
		public String mstrUid = "";
		public String mstrUhead = "";
		public String mstrUname = "";
		public String mstrTitle = "";
		public String mstrPrice = "";      //活动费用
		public String mstrAddress = "";    //活动地点
		public String mstrApplyStart = "";      //活动报名开始日期
		public String mstrApplyEnd = "";   //活动报名结束日期
		public String mstrPlayStart = ""; //活动开始日期
		public String mstrPlayend = ""; //活动结束日期
		public String mstrComcount = ""; //评论统计
		public String mstrIncount = "";   //参与统计
		public String mstrType = "";   //报名方式
		public String mstrPic = "";   //活动图片
		public String mstrCdate = "";   //活动添加日期
		public String mstrInfo = "";   //活动内容
		/**
		 * The only numeric field; it stays 0 when "pstatus" is absent.
		 */
		public int iPstatus = 0;   // 参加状态
		public String mstrPcount = "";   // 人数统计
	}
	//判断最后一页
	private static final int PAGE_SIZE = 15;
	/**
	 * Returns true for any count other than 15, including 0 before the first decode. A page of
	 * exactly 15 returns false even when it is the last.
	 */
	public boolean IsEnd()
	{
		if (this.mHouYuanMineHuoDongInfoList.size() != PAGE_SIZE)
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
			// A missing or non-numeric "errorCode" throws, so the method returns false and the
			// list is not touched.
			this.iRet = JsonRoot.getInt("errorCode");

			if (this.iRet == 0)
			{
				//我的活动列表封装
				JSONArray MplayArray = JsonRoot.getJSONArray("myplayin");												
				int iLen = MplayArray.length(); //获取活动列表长度
				
				// Cleared only after the array is found. If a later entry throws, the list keeps
				// the entries added before it and the method returns false.
				this.mHouYuanMineHuoDongInfoList.clear();
				
				for (int i = 0; i < iLen; i++)
				{
					JSONObject MplayInfo = MplayArray.getJSONObject(i); 										

					HouYuanMineHuoDongInfo node =  new HouYuanMineHuoDongInfo();
															
					// Every key is optional; absent keys leave the empty-string default.
					if (true == MplayInfo.has("id")) node.mstrId = MplayInfo.getString("id");			
					
					if (true == MplayInfo.has("uid")) node.mstrUid = MplayInfo.getString("uid");	
					
					if (true == MplayInfo.has("uhead")) node.mstrUhead = MplayInfo.getString("uhead");
					
					if (true == MplayInfo.has("uname")) node.mstrUname = MplayInfo.getString("uname");
							
					if (true == MplayInfo.has("title")) node.mstrTitle = MplayInfo.getString("title");
					
					if (true == MplayInfo.has("price")) node.mstrPrice = MplayInfo.getString("price");
					
					if (true == MplayInfo.has("address")) node.mstrAddress = MplayInfo.getString("address");
					
					if (true == MplayInfo.has("applystart")) node.mstrApplyStart = MplayInfo.getString("applystart");
																					
					if (true == MplayInfo.has("applyend")) node.mstrApplyEnd = MplayInfo.getString("applyend");
					
					if (true == MplayInfo.has("playstart")) node.mstrPlayStart = MplayInfo.getString("playstart");
					
					if (true == MplayInfo.has("playend")) node.mstrPlayend = MplayInfo.getString("playend");
					
					if (true == MplayInfo.has("comcount")) node.mstrComcount = MplayInfo.getString("comcount");					
																		
					if (true == MplayInfo.has("incount")) node.mstrIncount = MplayInfo.getString("incount");
																								
					if (true == MplayInfo.has("type")) node.mstrType = MplayInfo.getString("type");
					
					if (true == MplayInfo.has("pic")) node.mstrPic = MplayInfo.getString("pic");						
																				
					if (true == MplayInfo.has("cdate")) node.mstrCdate = MplayInfo.getString("cdate");
					
					if (true == MplayInfo.has("info")) node.mstrInfo = MplayInfo.getString("info");
					
					// getInt throws when the value cannot be read as a number, which abandons the
					// whole page rather than just this entry.
					if (true == MplayInfo.has("pstatus")) node.iPstatus = MplayInfo.getInt("pstatus");
					
					if (true == MplayInfo.has("pcount")) node.mstrPcount = MplayInfo.getString("pcount");					
																																					
					this.mHouYuanMineHuoDongInfoList.add(node);
				}										
			}
			else
			{
				// Non-zero codes leave the previous list in place and still return true; the code
				// itself is kept only in iRet.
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
	
	//自定义请求数据方法
	public static String Request(Context context, String auth_id, int iCurrPage)
	{
		// For id "42" and page 3 this yields id=42&dataSize=15&currPage=3.
		String strRequestData = String.format("id=%s&dataSize=%d&currPage=%d", auth_id, PAGE_SIZE, iCurrPage);
		String strUrlString = "http://community.example/public/user/myplayinjson";
		return HttpUtil.doGet(context, strUrlString, strRequestData);
	}
	
}
