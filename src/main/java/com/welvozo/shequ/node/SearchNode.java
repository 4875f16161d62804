/*
 * Runs two kinds of search and flattens the results into mSearchList as NodeSearch entries.
 * Request searches by title and uid, and DecodeJson appends one node per element of the "said",
 * "shai" and "play" arrays, tagging each with strType and filling only that type's field group.
 * RequestShangPin searches goods, with the limit taken from the static iCuPage, and
 * DecodeJsonShangpin clears the list before adding "good" nodes. Only the goods decoder clears, so
 * DecodeJson appends to whatever the list already holds.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNode {

	public static String SEARCHJSON = "said/searchjson";
	/**
	 * Both decoders write this list. After DecodeJson, entries appear in the order said, then
	 * shai, then play.
	 */
	public List<NodeSearch> mSearchList = new ArrayList<NodeSearch>();// 查询结果;

	public boolean DecodeJson(String strData) {
		boolean bOk = false;
		try {
			JSONObject RootJson = new JSONObject(strData);
			// getInt throws when "errorCode" is missing, and the outer catch then leaves bOk
			// false.
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0) {
				// Each array is parsed in its own try, so a bad element stops only its own group.
				// Elements before it stay added, later groups still parse, and the method still
				// returns true.
				try {
					if (RootJson.has("said")) {
						JSONArray arry = RootJson.getJSONArray("said");
						int len = arry.length();
						for (int i = 0; i < len; i++) {
							NodeSearch node = new NodeSearch();
							JSONObject Josn = arry.getJSONObject(i);

							// Only the first element of each group gets position "1", marking
							// where the group starts in the combined list. For example, three said
							// items and two shai items set it at list indexes 0 and 3.
							if (i == 0) {
								node.strPosition = "1";
							}
							// The tag is the only way to tell which field group of this node is
							// filled: strS fields for said, strSh for shai, strP for play and strG
							// for goods.
							node.strType = "said";

							if (Josn.has("id"))
								node.strSId = Josn.getString("id");
							if (Josn.has("uid"))
								node.strSUid = Josn.getString("uid");
							if (Josn.has("content"))
								node.strSContent = Josn.getString("content");
							if (Josn.has("comment"))
								node.strSComment = Josn.getString("comment");
							if (Josn.has("zan"))
								node.strSZan = Josn.getString("zan");
							if (Josn.has("iszan"))
								node.strSIsZan = Josn.getString("iszan");
							if (Josn.has("pic"))
								node.strSPic = Josn.getString("pic");
							if (Josn.has("picbig"))
								node.strSPicbig = Josn.getString("picbig");
							if (Josn.has("cdate"))
								node.strSCdate = Josn.getString("cdate");
							if (Josn.has("longitude"))
								node.strSLongitude = Josn
										.getString("longitude");
							if (Josn.has("latitude"))
								node.strSLatitude = Josn.getString("latitude");
							if (Josn.has("basetype"))
								node.strSBasetype = Josn.getString("basetype");
							if (Josn.has("subtype"))
								node.strSSubtype = Josn.getString("subtype");
							if (Josn.has("sex"))
								node.strSSex = Josn.getString("sex");
							if (Josn.has("nickname"))
								node.strSNickname = Josn.getString("nickname");
							if (Josn.has("headpic"))
								node.strSHeadpic = Josn.getString("headpic");
							if (Josn.has("mn"))
								node.strSMn = Josn.getString("mn");
							if (Josn.has("name"))
								node.strSName = Josn.getString("name");
							if (Josn.has("title"))
								node.strSTitle = Josn.getString("title");
							if (Josn.has("sdate"))
								node.strSSdate = Josn.getString("sdate");
							if (Josn.has("edate"))
								node.strSEdate = Josn.getString("edate");
							if (Josn.has("pdate"))
								node.strSPdate = Josn.getString("pdate");
							if (Josn.has("plat"))
								node.strSPlat = Josn.getString("plat");
							if (Josn.has("price"))
								node.strSPrice = Josn.getString("price");
							if (Josn.has("level"))
								node.strSLevel = Josn.getString("level");

							mSearchList.add(node);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (RootJson.has("shai")) {
						JSONArray arry = RootJson.getJSONArray("shai");
						int len = arry.length();
						for (int i = 0; i < len; i++) {
							NodeSearch node = new NodeSearch();
							JSONObject Josn = arry.getJSONObject(i);

							if (i == 0) {
								node.strPosition = "1";
							}
							node.strType = "shai";

							// Shai entries use the strSh fields, which are separate from the strS
							// fields, so one NodeSearch class can carry every result type.
							if (Josn.has("id"))
								node.strShId = Josn.getString("id");
							if (Josn.has("uid"))
								node.strShUId = Josn.getString("uid");
							if (Josn.has("uhead"))
								node.strShUhead = Josn.getString("uhead");
							if (Josn.has("uname"))
								node.strShUname = Josn.getString("uname");
							if (Josn.has("title"))
								node.strShTitle = Josn.getString("title");
							if (Josn.has("info"))
								node.strShInfo = Josn.getString("info");
							if (Josn.has("shaistart"))
								node.strShShaistart = Josn
										.getString("shaistart");
							if (Josn.has("shaiend"))
								node.strShShaiend = Josn.getString("shaiend");
							if (Josn.has("comcount"))
								node.strShComcount = Josn.getString("comcount");
							if (Josn.has("zan"))
								node.strShZan = Josn.getString("zan");
							if (Josn.has("share"))
								node.strShShare = Josn.getString("share");
							if (Josn.has("type"))
								node.strShType = Josn.getString("type");
							if (Josn.has("pic"))
								node.strShPic = Josn.getString("pic");
							if (Josn.has("picbig"))
								node.strShPicbig = Josn.getString("picbig");
							if (Josn.has("cdate"))
								node.strShCdate = Josn.getString("cdate");
							if (Josn.has("sex"))
								node.strShSex = Josn.getString("sex");

							mSearchList.add(node);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (RootJson.has("play")) {
						JSONArray arry = RootJson.getJSONArray("play");
						int len = arry.length();
						for (int i = 0; i < len; i++) {
							NodeSearch node = new NodeSearch();
							JSONObject Josn = arry.getJSONObject(i);

							if (i == 0) {
								node.strPosition = "1";
							}
							// Entries from the "play" array are tagged "paly", so any comparison
							// against strType must use exactly that string.
							node.strType = "paly";

							if (Josn.has("id"))
								node.strPId = Josn.getString("id");
							if (Josn.has("uid"))
								node.strPUid = Josn.getString("uid");
							if (Josn.has("uhead"))
								node.strPUhead = Josn.getString("uhead");
							if (Josn.has("uname"))
								node.strPUname = Josn.getString("uname");
							if (Josn.has("title"))
								node.strPTitle = Josn.getString("title");
							if (Josn.has("info"))
								node.strPInfo = Josn.getString("info");
							if (Josn.has("address"))
								node.strPAddress = Josn.getString("address");
							if (Josn.has("applystart"))
								node.strPApplystart = Josn
										.getString("applystart");
							if (Josn.has("applyend"))
								node.strPApplyend = Josn.getString("applyend");
							if (Josn.has("playstart"))
								node.strPPlaystart = Josn
										.getString("playstart");
							if (Josn.has("playend"))
								node.strPPlayend = Josn.getString("playend");
							if (Josn.has("comcount"))
								node.strPComcount = Josn.getString("comcount");
							if (Josn.has("zan"))
								node.strPZan = Josn.getString("zan");
							if (Josn.has("incount"))
								node.strPIncount = Josn.getString("incount");
							if (Josn.has("type"))
								node.strPType = Josn.getString("type");
							if (Josn.has("pic"))
								node.strPPic = Josn.getString("pic");
							if (Josn.has("picbig"))
								node.strPPicbig = Josn.getString("picbig");
							if (Josn.has("cdate"))
								node.strPCdate = Josn.getString("cdate");
							if (Josn.has("pcount"))
								node.strPPcount = Josn.getString("pcount");
							if (Josn.has("price"))
								node.strPPrice = Josn.getString("price");

							mSearchList.add(node);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set as soon as the error code is 0, even if every group's try failed.
				bOk = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bOk;
	}

	/**
	 * The search text goes through Uri.encode, so spaces and non-ASCII characters survive the
	 * query string; for example, "a b" becomes "a%20b". The uid is inserted as given.
	 */
	public static String Request(Context context, String strContent,
			String strUid) {
		String strRequest = String.format("title=%s&uid=%s", Uri.encode(strContent),
				strUid);
		return HttpUtil.doGet(context, "http://community.example/public/" + SEARCHJSON, strRequest);
	}

	/**
	 * json数据解析函数
	 * 
	 * @param strData
	 *            要解析的数据
	 * @return 成功则返回true否则返回false
	 */
	public boolean DecodeJsonShangpin(String strData) {
		boolean bOk = false;
		try {
			JSONObject RootJson = new JSONObject(strData);
			// This reply format uses "error" instead of "errorCode" and nests its items under
			// data.lists.
			int iErrorCode = RootJson.getInt("error");
			if (iErrorCode == 0) {
				// The list is cleared only after a zero code, so a failed or unparsable reply
				// leaves the previous results in place.
				mSearchList.clear();
				if (RootJson.has("data")) {
					JSONObject BaseJson = RootJson.getJSONObject("data");
					if (BaseJson.has("lists")) {
						JSONArray arry = BaseJson.getJSONArray("lists");
						int len = arry.length();
						for (int i = 0; i < len; i++) {
							JSONObject json = arry.getJSONObject(i);
							NodeSearch node = new NodeSearch();
							
							if(i==0)node.strPosition="1";
							
							node.strType = "good";
							
							if (json.has("gid"))node.strGGid = json.getString("gid");
							if (json.has("gname"))	node.strGGname = json.getString("gname");
							if (json.has("thumb"))node.strGThumb = json.getString("thumb");
							if (json.has("detail"))node.strGDetail = json.getString("detail");
							// The price is read as a double and narrowed to float, so "12.5"
							// becomes 12.5f. A non-numeric price throws, which ends the loop with
							// the earlier goods already added and makes the method return false.
							if (json.has("price"))	node.strGPrice = (float) json.getDouble("price");
							if (json.has("sellnum"))node.strGSellnum = json.getString("sellnum");
							if (json.has("listorder")) node.strGListorder = json.getString("listorder");
							if (json.has("inputtime"))node.strGInputtime = json.getString("inputtime");
							if (json.has("status"))node.strGStatus = json.getString("status");
							if (json.has("uid")) node.strGUid = json.getString("uid");
							if (json.has("position"))	node.strGPosition = json.getString("position");
							if (json.has("dnum"))node.strGDnum = json.getString("dnum");
							if (json.has("hotline"))node.strGHotline = json.getString("hotline");
							if (json.has("cateid"))node.strGCateid = json.getString("cateid");
							if (json.has("catename"))node.strGCatename = json.getString("catename");
							if (json.has("commentnum"))node.strGCommentnum = json.getString("commentnum");
							if (json.has("iscrazy"))node.strGIscrazy = json.getString("iscrazy");
							if (json.has("crazynum"))node.strGCrazynum = json.getString("crazynum");
							if (json.has("starttime"))node.strGStarttime = json.getString("starttime");
							if (json.has("endtime"))node.strGEndtime = json.getString("endtime");
							
							mSearchList.add(node);
						}
					}
				}
				bOk = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bOk;
	}

	/**
	 * Static and mutable, so it is shared by every caller. Its value is sent as the limit
	 * parameter, 3 unless changed.
	 */
	public static int iCuPage=3;
	public static String RequestShangPin(Context context, String strContent) {
		// For example, title "tea" with iCuPage at 3 produces
		// "m=goods&c=index&a=goodsSearch&title=tea&limit=3".
		String strRequest = String.format("m=goods&c=index&a=goodsSearch&title=%s&limit=%d", Uri.encode(strContent),iCuPage);
		return HttpUtil.doGet(context,"http://community.example/shequ/index.php", strRequest);
	}
}
