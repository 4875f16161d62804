/*
 * Fetches one page of notices for a user and parses the "msg" array into
 * HouYuanMineMessageNoticeInfo entries. Request sends the page, PAGE_SIZE, four code values and
 * the user id. DecodeJson stores errorCode in iRet and rebuilds the list, and IsEnd compares the
 * page's length with PAGE_SIZE. Fields are kept as strings and left empty when their key is
 * absent.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineMessageNoticeNode {
	
public int iRet = 0;

	/**
	 * One page only: emptied and refilled on each successful decode.
	 */
	public List<HouYuanMineMessageNoticeInfo> mHouYuanMineMessageNoticeInfoList = new LinkedList<HouYuanMineMessageNoticeInfo>();  //消息列表
		
	// 消息列表
	public class HouYuanMineMessageNoticeInfo{
		
		public String mstrTitle = "";          //消息标题
		public String mstrPiclittle = "";    //消息图片
		public String mstrIntro = "";      //消息内容
		public String mstrStype = "";   //消息类型
		public String mstrSid = ""; //消息ID
		public String mstrStatus = "";      //消息状态
		public String mstrTouid = "";    //接收者ID
		public String mstrCcode = "";   //菜单ID
		public String mstrCdate = "";		//消息发布日期
							
	}
	//判断最后一页
	private static final int PAGE_SIZE = 15;
	/**
	 * True for any page size other than 15, so 0 or 9 notices end paging and 15 does not.
	 */
	public boolean IsEnd()
	{
		if (this.mHouYuanMineMessageNoticeInfoList.size() != PAGE_SIZE)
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
				//消息列表封装
				JSONArray mineMessageArray = JsonRoot.getJSONArray("msg");												
				int iLen = mineMessageArray.length(); //获取消息长度
				
				// Cleared only after the array is found; an exception inside the loop leaves the
				// entries added so far.
				this.mHouYuanMineMessageNoticeInfoList.clear();
				
				for (int i = 0; i < iLen; i++)
				{
					JSONObject mineMessage = mineMessageArray.getJSONObject(i); 										

					HouYuanMineMessageNoticeInfo node =  new HouYuanMineMessageNoticeInfo();
															
					if (true == mineMessage.has("title")) node.mstrTitle = mineMessage.getString("title");			
					
					if (true == mineMessage.has("piclittle")) node.mstrPiclittle = mineMessage.getString("piclittle");	
					
					if (true == mineMessage.has("intro")) node.mstrIntro = mineMessage.getString("intro");
					
					if (true == mineMessage.has("stype")) node.mstrStype = mineMessage.getString("stype");							
																				
					if (true == mineMessage.has("sid")) node.mstrSid = mineMessage.getString("sid");
					
					if (true == mineMessage.has("status")) node.mstrStatus = mineMessage.getString("status");	
					
					if (true == mineMessage.has("touid")) node.mstrTouid = mineMessage.getString("touid");
					
					if (true == mineMessage.has("ccode")) node.mstrCcode = mineMessage.getString("ccode");	
							
					this.mHouYuanMineMessageNoticeInfoList.add(node);
				}										
			}
			else
			{
				// Non-zero codes leave everything else unchanged and return true.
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
	
	public static final String SHANGCHENG_URL = "msg/msgpagejson";
	
	//自定义请求数据方法
	public static String Request(Context context, int iRequestPage, String strcodea, String strcodes, String strcodec, String strcodew, String strUserid)
	{
		// The four code strings and the user id are placed in this fixed order. String.format
		// writes a null argument as the text "null". Page 1 starts the query with
		// currPage=1&dataSize=15.
		String strRequestData = String.format("currPage=%s&dataSize=%s&codea=%s&codes=%s&codec=%s&codew=%s&uid=%s", iRequestPage, PAGE_SIZE, strcodea, strcodes, strcodec, strcodew, strUserid);
		String strUrlString = "http://community.example/public/" + SHANGCHENG_URL;
		return HttpUtil.doGet(context, strUrlString, strRequestData);
	}
}
