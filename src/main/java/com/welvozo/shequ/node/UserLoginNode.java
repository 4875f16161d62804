/*
 * Logs a user in and keeps the returned profile in mLoginInfo. Request and RequestNo post the
 * account, password and app version to the login endpoint through HttpUtil.DoLogin and return the
 * reply text; Request also sends latitude and longitude. DecodeJson then copies the error code,
 * ukey, the user object and the codes object into LoginInfo. Because codes is read after user, its
 * codew value replaces the one from user. Both classes are Serializable, so the profile can be
 * serialized as a whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.util.HttpUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class UserLoginNode implements Serializable {
	
	private static final long serialVersionUID = 802239426068912553L;
	public LoginInfo mLoginInfo= new LoginInfo();
	
	/**
	 * Every field starts as empty text, or "0" for strID and 0 for the ints, so keys missing from
	 * the reply leave readable defaults instead of null.
	 */
	public class LoginInfo implements Serializable{

		private static final long serialVersionUID = 1073570981487582020L;
		public String  mstrUkey = "";
		public int 	mimn = 0;
		public int 	miErrcode = 0;
		/**
		 * Holds the codes value as raw text, set even when that value is empty.
		 */
		public String mtrCodes = "";
		public String strID = "0";
		public String strAccount = "";
		public String strNickName = "";
		public String strPwd = "";
		public String strEmail = "";
		public String strCodew = "";
		public String strSex = "";
		public String strAddress = "";
		public String strScore = "";
		public String strMycouponscount="";
		public String strHeadPic = "";
		public String strLat = ""; 
		public String strLon = "";
		public String strCdate = "";
		public String strLoginTime = "";
		public String strLoginIp = "";
		public String strDelDate = "";
		public String strBirthday = "";
		public String strMarry = "";
		public String strChildren = "";
		public String strJob = "";
		public String strHobby = "";
		public String strXingz = "";
		public String strDoorPlate = "";
		public String strStatus = "";
		public String strRandNum = "";
		public String strPnnum = "";
		public String strPnpass = "";
		public String strCodea = "";
		public String strCodes = "";
		public String strCodec = "";
		public String strZanTime = "";
		public String strTopHintTime = "";
		public String strComTime = "";
		public String strMsgTime = "";
		public String strSign = "";
		public String strBackimg = "";
		public String strWcode = "";
		public String strCCode = "";
		public String strScode = "";
		public String strAcode = "";
		public String strCname = "";
		public String strWname = "";
		public String strTname = "";
		public String strTcode = "";
	}
	
	/**
	 * Keys are read independently; a value of the wrong type, such as a non-numeric mn, throws and
	 * returns false, leaving the fields set before it already changed.
	 */
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			
			// errorCode is stored but not checked here, so callers read miErrcode to tell success
			// from failure.
			if(JsonRoot.has("errorCode"))
				mLoginInfo.miErrcode = JsonRoot.getInt("errorCode");
			if(JsonRoot.has("ukey"))
				mLoginInfo.mstrUkey = JsonRoot.getString("ukey");

			// The user block runs only when the key exists; a reply without it leaves the previous
			// profile fields as they were.
			if(JsonRoot.has("user")) {
				JSONObject JsonSub;
				// A user value whose text form is empty means there is no profile; decoding stops
				// here with true, so a codes object in the same reply is not read.
				if("".equals(JsonRoot.getString("user")))		{
					return true;
				}
				
				JsonSub = JsonRoot.getJSONObject("user");
			
			if (JsonSub.has("id"))
				mLoginInfo.strID = JsonSub.getString("id");
			if (JsonSub.has("account"))	
				mLoginInfo.strAccount = JsonSub.getString("account");
			if (JsonSub.has("nickname"))	
				mLoginInfo.strNickName = JsonSub.getString("nickname");
			if (JsonSub.has("pwd"))
				mLoginInfo.strPwd = JsonSub.getString("pwd");
			if (JsonSub.has("email"))
				mLoginInfo.strEmail = JsonSub.getString("email");	
			if (JsonSub.has("codew"))
				mLoginInfo.strCodew = JsonSub.getString("codew");	
			if (JsonSub.has("sex"))
				mLoginInfo.strSex = JsonSub.getString("sex");	
			if (JsonSub.has("address"))
				mLoginInfo.strAddress = JsonSub.getString("address");	
			if (JsonSub.has("score"))
				mLoginInfo.strScore = JsonSub.getString("score");	
			if (JsonSub.has("headpic"))
				mLoginInfo.strHeadPic = JsonSub.getString("headpic");	
			if (JsonSub.has("lat"))
				mLoginInfo.strLat = JsonSub.getString("lat");
			if (JsonSub.has("lon"))
				mLoginInfo.strLon = JsonSub.getString("lon");	
			if (JsonSub.has("cdate"))
				mLoginInfo.strCdate = JsonSub.getString("cdate");	
			if (JsonSub.has("logintime"))
				mLoginInfo.strLoginTime = JsonSub.getString("logintime");	
			if (JsonSub.has("loginip"))
				mLoginInfo.strLoginIp  = JsonSub.getString("loginip");	
			if (JsonSub.has("deldate"))
				mLoginInfo.strDelDate = JsonSub.getString("deldate");
			if (JsonSub.has("birthday"))
				mLoginInfo.strBirthday = JsonSub.getString("birthday");	
			if (JsonSub.has("marry"))
				mLoginInfo.strMarry = JsonSub.getString("marry");	
			if (JsonSub.has("children"))
				mLoginInfo.strChildren = JsonSub.getString("children");	
			if (JsonSub.has("job"))
				mLoginInfo.strJob = JsonSub.getString("job");	
			if (JsonSub.has("hobby"))
				mLoginInfo.strHobby = JsonSub.getString("hobby");		
			if (JsonSub.has("xingz"))
				mLoginInfo.strXingz = JsonSub.getString("xingz");	
			if (JsonSub.has("doorplate"))
				mLoginInfo.strDoorPlate = JsonSub.getString("doorplate");	
			if (JsonSub.has("status"))
				mLoginInfo.strStatus = JsonSub.getString("status");	
			if (JsonSub.has("randnum"))
				mLoginInfo.strRandNum = JsonSub.getString("randnum");
			if (JsonSub.has("pnnum"))
				mLoginInfo.strPnnum = JsonSub.getString("pnnum");	
			if (JsonSub.has("pnpass"))
				mLoginInfo.strPnpass= JsonSub.getString("pnpass");	
			if (JsonSub.has("codea"))
				mLoginInfo.strCodea = JsonSub.getString("codea");	
			if (JsonSub.has("codes"))
				mLoginInfo.strCodes = JsonSub.getString("codes");	
			if (JsonSub.has("codec"))
				mLoginInfo.strCodec = JsonSub.getString("codec");	
			if (JsonSub.has("zantime"))
				mLoginInfo.strZanTime = JsonSub.getString("zantime");	
			if (JsonSub.has("tophinttime"))
				mLoginInfo.strTopHintTime= JsonSub.getString("tophinttime");	
			if (JsonSub.has("comtime"))
				mLoginInfo.strComTime= JsonSub.getString("comtime");	
			if (JsonSub.has("msgtime"))
				mLoginInfo.strMsgTime= JsonSub.getString("msgtime");	
			if (JsonSub.has("sign"))
				mLoginInfo.strSign = JsonSub.getString("sign");	
			if (JsonSub.has("backimg"))
				mLoginInfo.strBackimg= JsonSub.getString("backimg");
			if (JsonSub.has("tname"))
				mLoginInfo.strTname = JsonSub.getString("tname");	
			if (JsonSub.has("tcode"))
				mLoginInfo.strTcode = JsonSub.getString("tcode");
			// mn is the only user field read as an int.
			if (JsonSub.has("mn"))
				mLoginInfo.mimn = JsonSub.getInt("mn");	
			}
			
			if(JsonRoot.has("codes"))
			{
				JSONObject JsonSub; 
				mLoginInfo.mtrCodes = JsonRoot.getString("codes");
				// Empty codes text means there is no object to read; otherwise the value must be a
				// JSON object, or getJSONObject throws and the method returns false.
				if (!"".equals(JsonRoot.getString("codes")))
				{
					JsonSub = JsonRoot.getJSONObject("codes");
					if (JsonSub.has("codew"))
					{
						mLoginInfo.strWcode = JsonSub.getString("codew");
						// Copied into strCodew too, overriding the codew from the user object
						// because this block runs after it.
						mLoginInfo.strCodew = mLoginInfo.strWcode;
					}
					
					if (JsonSub.has("codec"))
						mLoginInfo.strCCode = JsonSub.getString("codec");
					if (JsonSub.has("codes"))
						mLoginInfo.strScode = JsonSub.getString("codes");
					if (JsonSub.has("codea"))
						mLoginInfo.strAcode = JsonSub.getString("codea");
					if (JsonSub.has("cname"))
						mLoginInfo.strCname = JsonSub.getString("cname");
					if (JsonSub.has("wname"))
						mLoginInfo.strWname = JsonSub.getString("wname");
					
					
				}
				
			}			
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	public static String Request(Context context,String strPhone,String strPwd,double dlat,double dlon) {

		// The context must belong to an app whose Application object is GlobApplication, or the
		// cast throws.
		GlobApplication App = (GlobApplication)context.getApplicationContext();
		int iVersionCode = App.getVersion();
		
		String strLoginUrl = "user/loginjson";
		// pnpass carries the same value as account, and the doubles are written by %s as
		// Double.toString writes them: account "u1", pwd "x", lat 30.5, lon 120.25 and version 12
		// give account=u1&pwd=x&pnpass=u1&lat=30.5&lon=120.25&version=12.
		String strRequestData = String.format("account=%s&pwd=%s&pnpass=%s&lat=%s&lon=%s&version=%d",strPhone,strPwd,strPhone,dlat,dlon,iVersionCode);

		return HttpUtil.DoLogin(context,"http://community.example/public/" + strLoginUrl,strRequestData);
	}
	
	/**
	 * Same request as Request, but with no lat and lon parameters.
	 */
	public static String RequestNo(Context context,String strPhone,String strPwd) {

		GlobApplication App = (GlobApplication)context.getApplicationContext();
		int iVersionCode = App.getVersion();
		
		String strLoginUrl = "user/loginjson";
		String strRequestData = String.format("account=%s&pwd=%s&pnpass=%s&version=%d",strPhone,strPwd,strPhone,iVersionCode);

		return HttpUtil.DoLogin(context,"http://community.example/public/" + strLoginUrl,strRequestData);
		
	}
	
	
	
	
	
}
