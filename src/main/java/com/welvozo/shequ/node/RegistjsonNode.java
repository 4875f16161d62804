/*
 * Registers a user: Request builds a form body from the phone, password, nickname and two codes
 * and sends it through HttpUtil.DoLogin, returning the raw reply text. DecodeJson parses such a
 * reply into the flat RegistInfo record held in mRegistInfo. The two methods share nothing but the
 * string passed between them, since Request is static. Keys missing from a reply leave their
 * fields untouched, so readers see empty strings, or 0 for the error code, rather than nulls.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class RegistjsonNode {

	/**
	 * This is the only place results are kept. Repeated DecodeJson calls on one node overwrite
	 * only the keys present in each reply, so values from an earlier reply can survive into a
	 * later one.
	 */
	public RegistInfo mRegistInfo = new RegistInfo();

	/**
	 * Returns false only when something throws, such as invalid JSON, a non-integer "errorCode" or
	 * a "user" value that is not an object. A reply with no "user" key still returns true with
	 * only miErrcode set.
	 */
	public boolean DecodeJson(String strData) {
		boolean bOk = true;
		try {

			JSONObject JsonRoot = new JSONObject(strData);

			if (JsonRoot.has("errorCode"))
				mRegistInfo.miErrcode = JsonRoot.getInt("errorCode");

			// The empty-string test lets a reply carry "user":"" without reaching getJSONObject,
			// which would throw on a plain string and make the whole decode fail.
			if (JsonRoot.has("user")
					&& !"".equals(JsonRoot.getString("user"))) {
				// Each key is copied only when present. getString turns numbers into their text
				// form, so a numeric id or score arrives as, for example, "42".
				JSONObject JsonSub = JsonRoot.getJSONObject("user");

				if (JsonSub.has("id"))
					mRegistInfo.mstrID = JsonSub.getString("id");

				if (JsonSub.has("account"))
					mRegistInfo.mstrAccount = JsonSub.getString("account");

				if (JsonSub.has("nickname"))
					mRegistInfo.mstrNickName = JsonSub.getString("nickname");

				if (JsonSub.has("pwd"))
					mRegistInfo.mstrPwd = JsonSub.getString("pwd");

				if (JsonSub.has("email"))
					mRegistInfo.mstrEmail = JsonSub.getString("email");

				if (JsonSub.has("sex"))
					mRegistInfo.mstrSex = JsonSub.getString("sex");

				if (JsonSub.has("address"))
					mRegistInfo.mstrAddress = JsonSub.getString("address");

				if (JsonSub.has("score"))
					mRegistInfo.mstrScore = JsonSub.getString("score");

				if (JsonSub.has("headpic"))
					mRegistInfo.mstrHeadPic = JsonSub.getString("headpic");

				if (JsonSub.has("lat"))
					mRegistInfo.mstrLat = JsonSub.getString("lat");

				if (JsonSub.has("lon"))
					mRegistInfo.mstrLon = JsonSub.getString("lon");

				if (JsonSub.has("cdate"))
					mRegistInfo.mstrCdate = JsonSub.getString("cdate");

				if (JsonSub.has("logintime"))
					mRegistInfo.mstrLoginTime = JsonSub.getString("logintime");

				if (JsonSub.has("loginip"))
					mRegistInfo.mstrLoginIp = JsonSub.getString("loginip");

				if (JsonSub.has("deldate"))
					mRegistInfo.mstrDelDate = JsonSub.getString("deldate");

				if (JsonSub.has("birthday"))
					mRegistInfo.mstrBirthday = JsonSub.getString("birthday");

				if (JsonSub.has("marry"))
					mRegistInfo.mstrMarry = JsonSub.getString("marry");

				if (JsonSub.has("children"))
					mRegistInfo.mstrChildren = JsonSub.getString("children");

				if (JsonSub.has("job"))
					mRegistInfo.mstrJob = JsonSub.getString("job");

				if (JsonSub.has("hobby"))
					mRegistInfo.mstrHobby = JsonSub.getString("hobby");

				if (JsonSub.has("xingz"))
					mRegistInfo.mstrXingz = JsonSub.getString("xingz");

				if (JsonSub.has("doorplate"))
					mRegistInfo.mstrDoorPlate = JsonSub.getString("doorplate");

				if (JsonSub.has("status"))
					mRegistInfo.mstrStatus = JsonSub.getString("status");

				if (JsonSub.has("randnum"))
					mRegistInfo.mstrRandNum = JsonSub.getString("randnum");

				if (JsonSub.has("pnnum"))
					mRegistInfo.mstrPnnum = JsonSub.getString("pnnum");

				if (JsonSub.has("pnpass"))
					mRegistInfo.mstrPnpass = JsonSub.getString("pnpass");

				if (JsonSub.has("codea"))
					mRegistInfo.mstrCodea = JsonSub.getString("codea");

				if (JsonSub.has("codes"))
					mRegistInfo.mstrCodes = JsonSub.getString("codes");

				if (JsonSub.has("codec"))
					mRegistInfo.mstrCodec = JsonSub.getString("codec");

				if (JsonSub.has("codew"))
					mRegistInfo.mstrCodew = JsonSub.getString("codew");

				if (JsonSub.has("zantime"))
					mRegistInfo.mstrZanTime = JsonSub.getString("zantime");

				if (JsonSub.has("tophinttime"))
					mRegistInfo.mstrTopHintTime = JsonSub
							.getString("tophinttime");

				if (JsonSub.has("comtime"))
					mRegistInfo.mstrComTime = JsonSub.getString("comtime");

				if (JsonSub.has("msgtime"))
					mRegistInfo.mstrMsgTime = JsonSub.getString("msgtime");

				if (JsonSub.has("backimg"))
					mRegistInfo.mstrBackimg = JsonSub.getString("backimg");

				if (JsonSub.has("tname"))
					mRegistInfo.mstrTname = JsonSub.getString("tname");

				if (JsonSub.has("tcode"))
					mRegistInfo.mstrTcode = JsonSub.getString("tcode");
			}

		} catch (Exception e) {
			// An exception stops the copying part-way: fields assigned before the failing key keep
			// their new values, while later ones keep what they had.
			e.printStackTrace();
			bOk = false;
		}
		return bOk;
	}

	/**
	 * Six form parameters come from five arguments, because strPhone fills both account and
	 * pnpass. For example, phone 138 and password x give "account=138&pwd=x&...&pnpass=138".
	 */
	public static String Request(Context context, String strPhone,
			String strPwd, String strNickName, String strVcode, String strIcode) {
		String strGetYanzhUrl = "user/registjson";

		String strRequestData = String
				.format("account=%s&pwd=%s&nickname=%s&vcode=%s&icode=%s&pnpass=%s",
						strPhone, strPwd, strNickName, strVcode, strIcode,
						strPhone);

		return HttpUtil.DoLogin(context, "http://community.example/public/" + strGetYanzhUrl,
				strRequestData);
	}

	/**
	 * RegistInfo is a non-static inner class, so it can only be created through an enclosing
	 * RegistjsonNode. Its strings start empty so that callers need no null checks when a key is
	 * absent.
	 */
	public class RegistInfo {
		/**
		 * Stays 0 unless the reply has an "errorCode" key, so 0 alone does not prove the server
		 * sent one.
		 */
		public int miErrcode;
		public String mstrID = "";
		public String mstrAccount = "";
		public String mstrNickName = "";
		public String mstrPwd = "";
		public String mstrEmail = "";
		public String mstrSex = "";
		public String mstrAddress = "";
		public String mstrScore = "";
		public String mstrHeadPic = "";
		public String mstrLat = "";
		public String mstrLon = "";
		public String mstrCdate = "";
		public String mstrLoginTime = "";
		public String mstrLoginIp = "";
		public String mstrDelDate = "";
		public String mstrBirthday = "";
		public String mstrMarry = "";
		public String mstrChildren = "";
		public String mstrJob = "";
		public String mstrHobby = "";
		public String mstrXingz = "";
		public String mstrDoorPlate = "";
		public String mstrStatus = "";
		public String mstrRandNum = "";
		public String mstrPnnum = "";
		public String mstrPnpass = "";
		public String mstrCodea = "";
		public String mstrCodes = "";
		public String mstrCodec = "";
		public String mstrCodew = "";

		public String mstrZanTime = "";
		public String mstrTopHintTime = "";
		public String mstrComTime = "";
		public String mstrMsgTime = "";

		public String mstrBackimg = "";

		public String mstrTname = "";
		public String mstrTcode = "";
	}
}
