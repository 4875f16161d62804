/*
 * Loads one user-mention record with its attached pictures. Request sends a GET naming the uid and
 * record id to the shequ index script. DecodeJson reads the reply into a fresh UsermentionDetail,
 * whose picList gets one UsermentionDetailPic for each entry of the aids array.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsermentionDetailNode {
	/**
	 * Static, so the last decoded error code is shared by every instance and overwritten by each
	 * DecodeJson call.
	 */
	public static int iRet ;
	public UsermentionDetail mDetail = new UsermentionDetail();

	public boolean DecodeJson(String strData) {
		
		try  {
			JSONObject JsonRoot = new JSONObject(strData);
			iRet = JsonRoot.getInt("error");
			
			// A new object replaces the old one before the error check, so a non-zero error leaves
			// an empty detail and picList never grows across calls.
			mDetail = new UsermentionDetail();
			 
			if(iRet == 0) //返回的是整体的内容
			{
				// With error 0 the data object is required; if it is absent, getJSONObject throws
				// and the method returns false.
				JSONObject subNode = JsonRoot.getJSONObject("data");
				
				if(subNode.has("mid"))
					mDetail.strMid = subNode.getString("mid");
				if(subNode.has("ctime"))
					mDetail.strCtime = subNode.getString("ctime");
				if(subNode.has("mtime"))
					mDetail.strMtime = subNode.getString("mtime");
				if(subNode.has("content"))
					mDetail.strContent = subNode.getString("content");
				if(subNode.has("mname"))
					mDetail.strMname = subNode.getString("mname");
				
				if(subNode.has("aids"))  //这里面可能包括图片
				{
					JSONArray MshaiyArray = subNode.getJSONArray("aids");
					//这个东西就是图片了
					for(int i  = 0; i < MshaiyArray.length(); i++)
					{
						 JSONObject pic = MshaiyArray.getJSONObject(i);
						 UsermentionDetailPic node = new UsermentionDetailPic();
						 if(pic.has("aid"))
							 node.strAid = pic.getString("aid");
						 if(pic.has("filepath"))
							 node.strFilepath = pic.getString("filepath");
						 mDetail.picList.add(node);
					} 
				}
				
			}
			else
			{
				switch(iRet)
				{
					case 21:
					break;
				}
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	public static String Request(Context context, int iRequestUid,int iRequestId) {

		// For example uid 3 and id 42 give m=user&c=index&a=get_usermention_detail&uid=3&id=42.
		String strRequest = String.format("m=user&c=index&a=get_usermention_detail&uid=%d&id=%d",iRequestUid,iRequestId);
		

		
  		return HttpUtil.doGet(context,"http://community.example/shequ/index.php",strRequest);
	}
	
	public class UsermentionDetailPic 
	{
		public String strFilepath = "";
		public String strAid = "";
	}
	
	public class UsermentionDetail {
		public String strMid = "";
		public String strCtime = "";
		public String strMtime = "";
		public String strContent = "";
		public String strFilepath = "";
		public String strAid = "";
		public String strMname = "";
		public List<UsermentionDetailPic> picList = new LinkedList<UsermentionDetailPic>();
	}
}
