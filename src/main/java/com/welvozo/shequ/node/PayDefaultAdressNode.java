/*
 * Loads a user's default address into a serializable holder. Request builds the query from
 * caller-chosen module, controller and action names plus a uid. DecodeJson then fills
 * mDefaultAdress from the data object of the reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class PayDefaultAdressNode implements Serializable
{
	private static final long serialVersionUID = -1339355525432476296L;
	
	public PayDefaultAdress mDefaultAdress;
	
	public PayDefaultAdressNode()
	{
		
	}
	
	 public class PayDefaultAdress implements Serializable
	 {
		private static final long serialVersionUID = -6919420651232059350L;
		public int iAid = 0;
		 public int iUid = 0;
		 public String strAdress = "";
		 public String strUname = "";
		 public String strMobile = "";
		 public String strArea = "";
		 public int iZipcode = 0;
		 public int isDefault;
		 
		 public PayDefaultAdress()
		 {
			 
		 }
	 }
	
	public boolean DecodeJson(String strData)
	{
		boolean isSuccess = true;
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			int iRet = JsonRoot.getInt("error");
			// data is read before error is checked, so a reply lacking data fails even when error
			// is non-zero.
			String mstrDateString = JsonRoot.getString("data");
			
			// A fresh address replaces the old one only after error and data were read; if either
			// is missing, the previous value remains.
			mDefaultAdress = new PayDefaultAdress();
			// A non-zero code still returns true, with mDefaultAdress left at its defaults.
			if(iRet == 0)
			{
				if(mstrDateString != null )
				{
					JSONObject subNode = JsonRoot.getJSONObject("data");

					// Every key is required here; one missing key throws, returns false and leaves
					// the new address partly filled.
					mDefaultAdress.iAid =    subNode.getInt   ("aid");
					mDefaultAdress.iUid = subNode.getInt("uid");
					mDefaultAdress.strAdress = subNode.getString("address");
					mDefaultAdress.strUname  = subNode.getString("uname");
					mDefaultAdress.strMobile  = subNode.getString("mobile");
					mDefaultAdress.strArea = subNode.getString("area");
					mDefaultAdress.iZipcode = subNode.getInt("zipcode");
					mDefaultAdress.isDefault = subNode.getInt("isdefault");
				}
			}
			else
			{
				//没有数据 或者请求不成功
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	public static String Request(Context context, String strM, String strC, String strA, int iNid)
	{
		// The uid slot is filled from iNid.
		String strRequest = String.format("m=%s&c=%s&a=%s&uid=%d", strM, strC, strA, iNid);
		String strUrl = "http://api.example/shequ/index.php";
		return HttpUtil.doGet(context, strUrl, strRequest);
	} 
}
