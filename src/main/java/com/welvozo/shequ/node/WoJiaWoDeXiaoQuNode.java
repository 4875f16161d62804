/*
 * Fetches the "my community" summary for a codew and flattens its sections into mWoDeXiaoQuList.
 * The sections are "communication", "user", "said" and "help", each becoming one WoDeXiaoQuNode
 * tagged by strPostion. A single node class carries fields for every section, and each entry fills
 * only its own group. Request returns the raw reply, and DecodeJson rebuilds the list from it.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WoJiaWoDeXiaoQuNode {

	/**
	 * Field groups by prefix: C from "communication", U from "user", S from "said", H from "help".
	 * strName is used only by the fallback entry. In any entry, the groups of the other sections
	 * stay null.
	 */
	public class WoDeXiaoQuNode {
		public String strCFromname;
		public String strCName;
		public String strCHeadpic;
		public String strCSex;
		public String strCType;
		public String strCScore;
		public String strCMn;

		/**
		 * Set to "0", "1", "2", "3" or "4" to mark which section filled the entry. Readers must
		 * branch on it to know which field group holds data.
		 */
		public String strPostion;

		public String strUID;
		public String strUNickname;
		public String strUHeadpic;
		public String strUSex;
		public String strUMn;

		public String strSID;
		public String strSBasetype;
		public String strSNickname;
		public String strSHeadpic;
		public String strSSex;
		public String strSMn;

		public String strHID;
		public String strHBasetype;
		public String strHNickname;
		public String strHHeadpic;
		public String strHSex;
		public String strHMn;

		public String strName;
	}

	/**
	 * Entries appear in the fixed order communication, user, said, help, skipping sections absent
	 * from the reply. For example, a reply with only "user" and "help" gives two entries tagged
	 * "1" and "3".
	 */
	public List<WoDeXiaoQuNode> mWoDeXiaoQuList = new ArrayList<WoJiaWoDeXiaoQuNode.WoDeXiaoQuNode>();

	/**
	 * This is public, static and not final, and it supplies the path Request appends to the base
	 * URL.
	 */
	public static String GoodthingsJson = "communication/mycommunicationjson";

	/** 
	 * 解析我的小区数据
	 * @param strData 
	 * @return 
	 * */ 
	public Boolean DecodeJson(String strData) {
		try {
			JSONObject RootJson = new JSONObject(strData);
			int iError = RootJson.getInt("errorCode");
			// A nonzero errorCode returns false before the list is cleared, so the previous
			// entries remain.
			if (iError != 0) {
				return false;
			}
			mWoDeXiaoQuList.clear();
			if (RootJson.has("communication")) {
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				// Each section is parsed in its own try block, and add is its last step. A section
				// that throws is dropped whole rather than added half-filled, while the remaining
				// sections are still read.
				try {
					JSONObject BaseJson = RootJson.getJSONObject("communication");
					if (BaseJson.has("fromname")) {
						mDeXiaoQuNode.strCFromname = BaseJson
								.getString("fromname");
					}
					if (BaseJson.has("name")) {
						mDeXiaoQuNode.strCName = BaseJson.getString("name");
					}
					if (BaseJson.has("headpic")) {
						mDeXiaoQuNode.strCHeadpic = BaseJson
								.getString("headpic");
					}
					if (BaseJson.has("sex")) {
						mDeXiaoQuNode.strCSex = BaseJson.getString("sex");
					}
					if (BaseJson.has("type")) {
						mDeXiaoQuNode.strCType = BaseJson.getString("type");
					}
					if (BaseJson.has("score")) {
						mDeXiaoQuNode.strCScore = BaseJson.getString("score");
					}
					if (BaseJson.has("mn")) {
						mDeXiaoQuNode.strCMn = BaseJson.getString("mn");
					}
					mDeXiaoQuNode.strPostion = "0";
					mWoDeXiaoQuList.add(mDeXiaoQuNode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (RootJson.has("user")) {
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				try {
					JSONObject BaseJson = RootJson.getJSONObject("user");
					if (BaseJson.has("id")) {
						mDeXiaoQuNode.strUID = BaseJson.getString("id");
					}
					if (BaseJson.has("nickname")) {
						mDeXiaoQuNode.strUNickname = BaseJson
								.getString("nickname");
					}
					if (BaseJson.has("headpic")) {
						mDeXiaoQuNode.strUHeadpic = BaseJson
								.getString("headpic");
					}
					if (BaseJson.has("sex")) {
						mDeXiaoQuNode.strUSex = BaseJson.getString("sex");
					}
					if (BaseJson.has("mn")) {
						mDeXiaoQuNode.strUMn = BaseJson.getString("mn");
					}
					mDeXiaoQuNode.strPostion = "1";
					mWoDeXiaoQuList.add(mDeXiaoQuNode);
				} catch (Exception e) {
				}
			}
			if (RootJson.has("said")) {
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				try {
					JSONObject BaseJson = RootJson.getJSONObject("said");
					if (BaseJson.has("id")) {
						mDeXiaoQuNode.strSID = BaseJson.getString("id");
					}
					if (BaseJson.has("basetype")) {
						mDeXiaoQuNode.strSBasetype = BaseJson
								.getString("basetype");
					}
					if (BaseJson.has("nickname")) {
						mDeXiaoQuNode.strSNickname = BaseJson
								.getString("nickname");
					}
					if (BaseJson.has("headpic")) {
						mDeXiaoQuNode.strSHeadpic = BaseJson
								.getString("headpic");
					}
					if (BaseJson.has("sex")) {
						mDeXiaoQuNode.strSSex = BaseJson.getString("sex");
					}
					if (BaseJson.has("mn")) {
						mDeXiaoQuNode.strSMn = BaseJson.getString("mn");
					}
					mDeXiaoQuNode.strPostion = "2";
					mWoDeXiaoQuList.add(mDeXiaoQuNode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (RootJson.has("help")) {
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				try {
					JSONObject BaseJson = RootJson.getJSONObject("help");
					if (BaseJson.has("id")) {
						mDeXiaoQuNode.strHID = BaseJson.getString("id");
					}
					if (BaseJson.has("basetype")) {
						mDeXiaoQuNode.strHBasetype = BaseJson
								.getString("basetype");
					}
					if (BaseJson.has("nickname")) {
						mDeXiaoQuNode.strHNickname = BaseJson
								.getString("nickname");
					}
					if (BaseJson.has("headpic")) {
						mDeXiaoQuNode.strHHeadpic = BaseJson
								.getString("headpic");
					}
					if (BaseJson.has("sex")) {
						mDeXiaoQuNode.strHSex = BaseJson.getString("sex");
					}
					if (BaseJson.has("mn")) {
						mDeXiaoQuNode.strHMn = BaseJson.getString("mn");
					}
					mDeXiaoQuNode.strPostion = "3";
					mWoDeXiaoQuList.add(mDeXiaoQuNode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (RootJson.has("name")) {
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				mDeXiaoQuNode.strName = RootJson.getString("name");
				// The "name" entry is added only when no section produced an entry. A reply with
				// errorCode 0 and just "name" yields one entry tagged "4". If any section is
				// present, "name" is ignored.
				if (mWoDeXiaoQuList.size() == 0) {
					mDeXiaoQuNode.strPostion = "4";
					mWoDeXiaoQuList.add(mDeXiaoQuNode);
				}
			}
		} catch (Exception e) {
			// Failures outside the section blocks are printed and the method still returns true,
			// keeping whatever entries were added before the failure.
			e.printStackTrace();
		}
		return true;
	}

	/** 
	 * 获取我的小区数据
	 * @param strCodew  
	 * @return 
	 * */ 
	public static String Request(Context context, String strCodew) {
		// codew is inserted into the query without encoding.
		String strRequest = String.format("codew=%s", strCodew);
		String strUrl = "http://community.example/public/" + GoodthingsJson;
		String strResult = HttpUtil.doGet(context, strUrl, strRequest);
		return strResult;
	}

}
