/*
 * Fetches one page of likes on the user's posts and parses the "zanlist" array into
 * HouYuanMineMessageZanInfo entries. Request sends the receiving user id, the page number and
 * PAGE_SIZE. DecodeJson stores errorCode in iRet and rebuilds the list on success, and IsEnd
 * treats any page that is not exactly PAGE_SIZE long as the last. Every field is a string and
 * stays empty when its key is missing.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineMessageZanNode {
	
	public int iRet = 0;

	/**
	 * Holds the last decoded page only; DecodeJson clears it before adding entries.
	 */
	public List<HouYuanMineMessageZanInfo> mHouYuanMineMessageZanInfoList = new LinkedList<HouYuanMineMessageZanInfo>();  //赞列表
		
	// 消息列表
	public class HouYuanMineMessageZanInfo{
		
		public String mstrTitle = "";          //赞标题
		public String mstrTtype = "";    //类型
		public String mstrTid = "";      //帖子ID
		public String mstrFromuid = "";   //点赞者ID
		public String mstrFromname = ""; //点赞者昵称
		public String mstrFromicon = "";      //点赞者头像
		public String mstrTouid = "";    //楼主id
		public String mstrCdate = "";   //时间
		public String mstrSex = "";   //点赞者性别
		public String mstrName = "";   //楼层名称
		public String mstrMN = ""; //楼层数
							
	}
	//判断最后一页
	private static final int PAGE_SIZE = 15;
	/**
	 * With 15 per page, a reply of 15 likes returns false and a reply of 14 returns true. A final
	 * full page needs one more empty request before this returns true.
	 */
	public boolean IsEnd()
	{
		if (this.mHouYuanMineMessageZanInfoList.size() != PAGE_SIZE)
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
			// A missing errorCode throws, so the method returns false before the list is touched.
			this.iRet = JsonRoot.getInt("errorCode");

			if (this.iRet == 0)
			{
				//消息列表封装
				JSONArray mineMessageArray = JsonRoot.getJSONArray("zanlist");												
				int iLen = mineMessageArray.length(); //获取消息长度
				
				// Cleared only after "zanlist" is found; an exception in the loop leaves the
				// entries added so far.
				this.mHouYuanMineMessageZanInfoList.clear();
				
				for (int i = 0; i < iLen; i++)
				{
					JSONObject mineMessage = mineMessageArray.getJSONObject(i); 										

					HouYuanMineMessageZanInfo node =  new HouYuanMineMessageZanInfo();
															
					if (true == mineMessage.has("title")) node.mstrTitle = mineMessage.getString("title");			
					
					if (true == mineMessage.has("ttype")) node.mstrTtype = mineMessage.getString("ttype");	
					
					if (true == mineMessage.has("tid")) node.mstrTid = mineMessage.getString("tid");
					
					if (true == mineMessage.has("fromuid")) node.mstrFromuid = mineMessage.getString("fromuid");							
																				
					if (true == mineMessage.has("fromname")) node.mstrFromname = mineMessage.getString("fromname");
					
					if (true == mineMessage.has("fromicon")) node.mstrFromicon = mineMessage.getString("fromicon");	
					
					if (true == mineMessage.has("touid")) node.mstrTouid = mineMessage.getString("touid");
					
					if (true == mineMessage.has("cdate")) node.mstrCdate = mineMessage.getString("cdate");	
									
					if (true == mineMessage.has("sex")) node.mstrSex = mineMessage.getString("sex");
					
					if (true == mineMessage.has("name")) node.mstrName = mineMessage.getString("name");	
					
					if (true == mineMessage.has("mn")) node.mstrMN = mineMessage.getString("mn");		
					
					this.mHouYuanMineMessageZanInfoList.add(node);
				}										
			}
			else
			{
				// Non-zero codes are kept in iRet only; the method still returns true.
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
	
	public static final String SHANGCHENG_URL = "zan/listbytouidjson";
	
	//自定义请求数据方法
	public static String Request(Context context, String strUserid, int iRequestPage)
	{
		// %s prints the int page and size as decimals, so page 4 gives currPage=4&dataSize=15
		// after the touid value.
		String strRequestData = String.format("touid=%s&currPage=%s&dataSize=%s", strUserid, iRequestPage, PAGE_SIZE);
		String strUrlString = "http://community.example/public/" + SHANGCHENG_URL;
		return HttpUtil.doGet(context, strUrlString, strRequestData);
	}
}
