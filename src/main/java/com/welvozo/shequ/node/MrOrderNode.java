/*
 * Fetches the details of one order and turns the JSON reply into plain string fields. The static
 * Request builds the query from a user id and an order number, sends it with HttpUtil.doGet and
 * returns the raw reply. The caller then passes that text to DecodeJson on an instance, which
 * fills mDetailJsonInfo and its upload list. Request never touches instance state.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情接口返回的节点数据
 */
public class MrOrderNode 
{
	public DetailJsonInfo mDetailJsonInfo = new DetailJsonInfo();
	
	/**
	 * Every field starts as the empty string, so a key missing from the reply reads as "" rather
	 * than null.
	 */
	public class DetailJsonInfo
	{	
		public String miErrcode			 	= "";
		public String mstrOrdernum			 	= "";
		public String mstrStime					= "";
		public String mstrOtime					= "";
		public String mstrAddress				= "";
		public String mstrContent				= "";
		public String mstrUploads			 	= "";
		public String mstrStatus			 	= "";
		public String mstrPhone			 	    = "";
		public String mstrStatus_text			= "";
		
		public List<DetailJsonInfoUpload> mDetailJsonInfoUploadList = new LinkedList<DetailJsonInfoUpload>();
	}
	
	public class DetailJsonInfoUpload
	{
		public String mstrFilepath = "";
		public String mstrAid 	   = "";
	}
	
	/**
	 * Returns false when the text is not valid JSON or a value has the wrong type, but fields set
	 * before the failing key keep their new values. Upload entries are appended, so a second call
	 * on the same instance adds to those from the first.
	 */
	public boolean DecodeJson(String data)
	{
		boolean result = true;
		try {
			JSONObject JsonRoot = new JSONObject(data);
			
			if(JsonRoot.has("error"))
			{				
				mDetailJsonInfo.miErrcode		= JsonRoot.getString("error");
				
			}
			// Skips the payload when the server sends "data" as an empty string instead of an
			// object.
			if(JsonRoot.has("data")&&!"".equals(JsonRoot.getString("data")))
			{
				JSONObject JsonSub = JsonRoot.getJSONObject("data");
				
				if(JsonSub.has("ordernum"))
				{
					mDetailJsonInfo.mstrOrdernum	 	= JsonSub.getString("ordernum");
					
				}
				if(JsonSub.has("stime"))
				{
					mDetailJsonInfo.mstrStime			= JsonSub.getString("stime");
					
				}
				if(JsonSub.has("otime"))
				{
					mDetailJsonInfo.mstrOtime			= JsonSub.getString("otime");
					
				}
				if(JsonSub.has("address"))
				{
					mDetailJsonInfo.mstrAddress		= JsonSub.getString("address");
					
				}
				if(JsonSub.has("content"))
				{
					mDetailJsonInfo.mstrContent		= JsonSub.getString("content");
					
				}
				
				if(JsonSub.has("status"))
				{
					mDetailJsonInfo.mstrStatus		= JsonSub.getString("status");					
				}
				
				if(JsonSub.has("phone"))
				{
					mDetailJsonInfo.mstrPhone		= JsonSub.getString("phone");					
				}
				
				if(JsonSub.has("status_text"))
				{
					mDetailJsonInfo.mstrStatus_text		= JsonSub.getString("status_text");					
				}
				
				if(JsonSub.has("uploads"))
				{				
					String uploadslist  = JsonSub.getString("uploads");
					// An empty "uploads" string means there are no attachments. Any other value
					// must be an array, or the exception path returns false.
					if(uploadslist != null && !"".equals(uploadslist) )
					{
						JSONArray muploadslistListArray = JsonSub.getJSONArray("uploads");
						
						int iLen = muploadslistListArray.length();
						for(int i = 0; i < iLen; i++)
						{
							JSONObject subNode =  muploadslistListArray.getJSONObject(i);
							
							DetailJsonInfoUpload node = new DetailJsonInfoUpload();
							
							if(subNode.has("filepath"))
							{								
								node.mstrFilepath			= subNode.getString("filepath");							
							}
							if(subNode.has("aid"))
							{								
								node.mstrAid			= subNode.getString("aid");							
							}
							
							mDetailJsonInfo.mDetailJsonInfoUploadList.add(node);
						}
					}
				}
			}
		}		
		catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}	
	
	/*
	 * 请求订单详情
	 */
	public static String Request(Context context,  int iuid, String strordernum)
	{
		String strGetYanzhUrl 	= "shequ/index.php";
		
		// For uid 12 and order "A1" this gives
		// "m=wnx&c=index&a=get_wnxorder_detail&uid=12&ordernum=A1".
		String strRequestData 	=  String.format("m=wnx&c=index&a=get_wnxorder_detail&uid=%d&ordernum=%s",iuid, strordernum);

		String strResult   = HttpUtil.doGet(context, "http://api.example/" + strGetYanzhUrl, strRequestData);
		
		return strResult;
	}
}
