/*
 * Loads one page of community posts together with a list of advertisements and parses them into
 * HuanbaoNode and GreenHomeAdversNode records. Requset posts the page number with a limit of
 * PAGE_SIZE. DecodeJson walks the reply's top-level keys, refilling mAdversList from adver and
 * mHuanbaoNodesList plus the page counters from data. IsEnd compares the number of posts received
 * with PAGE_SIZE, so it gives a meaningful answer only after DecodeJson has run.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GreenHomeNode {

	/**
	 * Used both as the request limit and by IsEnd, so changing it changes the page size asked for
	 * and the count at which IsEnd reports that more may follow.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * 错误代码
	 */
	public String iRet = "";
	/**
	 * 广告内容
	 */
	public List<GreenHomeAdversNode> mAdversList = new LinkedList<GreenHomeAdversNode>();

	/**
	 * 动态
	 */
	public List<HuanbaoNode> mHuanbaoNodesList = new LinkedList<HuanbaoNode>();

	// 获取是否还有数据
	public boolean IsEnd() {
		// A full page means more may follow, so 15 posts give false while 7 or 0 give true. A last
		// page of exactly 15 posts still gives false, so one more request is needed to reach the
		// end.
		if (mHuanbaoNodesList.size() != PAGE_SIZE) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * The decode fills only ttype, tid, pic and url, and the other fields stay empty strings.
	 */
	public class GreenHomeAdversNode {
		public String strId = "";
		public String strPic = "";
		public String strUrl = "";
		public String strTop = "";
		public String strTtype = "";
		public String strTid = "";
		public String strPtype = "";
		public String strPtitle = "";
		public String strAtype = "";
		public String strCcode = "";
		public String strCdate = "";
		public String strEnddate = "";
		public String strStatus = "";

	}

	/**
	 * The decode sets only id, title, info, piclittle, cdate, comment and zan, from differently
	 * named keys, and the rest keep their empty defaults.
	 */
	public class HuanbaoNode {
		public String strId = "";
		public String strTitle = "";
		public String strPiclittle = "";
		public String strType = "";
		public String strCdate = "";
		public String strTname = "";
		public String strComment = "";
		public String strPic = "";
		public String strInfo = "";
		public String strCname = "";
		public String strZan = "";
		public String strShare = "";
		public String strLevel = "";
		public String strStatus = "";
		public String strTop = "";
		public String strContent="";

	}

	// 总页数
	public String totalpage = "";
	// 当前页
	public String nowpage = "";

	@SuppressWarnings("unchecked")
	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			// A missing error field throws and the method returns false. getString also accepts a
			// numeric 0.
			iRet = JsonRoot.getString("error");
			if (iRet.equals("0")) {
				// Keys are visited in whatever order the object gives them. Because adver and data
				// fill separate lists, the order does not change the result.
				Iterator<String> iterator = JsonRoot.keys();
				while (iterator.hasNext()) {
					Object objKey = iterator.next();
					String strKey = objKey.toString();
					if (strKey.equals("adver")) {

						JSONArray AdversArray = JsonRoot.getJSONArray("adver");
						int iLen = AdversArray.length();
						// Cleared only when adver is present, so a reply without it keeps the ads
						// from the previous page.
						mAdversList.clear();
						for (int i = 0; i < iLen; ++i) {
							JSONObject Adver = AdversArray.getJSONObject(i);
							GreenHomeAdversNode node = new GreenHomeAdversNode();
							// All four keys must be present. A missing one throws, ends the whole
							// decode with false, and leaves the list holding the ads added so far.
							node.strTtype = Adver.getString("ttype");
							node.strTid = Adver.getString("tid");
							node.strPic = Adver.getString("pic");
							node.strUrl = Adver.getString("url");
							mAdversList.add(node);

						}
					} else if (strKey.equals("data")) {

						JSONObject myNewsObject = JsonRoot
								.getJSONObject("data");
						// totalpage and nowpage are required whenever data is present, and either
						// one missing makes the decode fail.
						totalpage = myNewsObject.getString("totalpage");
						nowpage = myNewsObject.getString("nowpage");
						if (myNewsObject.has("lists")) {

							JSONArray listArray = myNewsObject
									.getJSONArray("lists");
							int iLen = listArray.length();
							// Cleared only when lists exists, so a data object without lists keeps
							// the previous posts, and IsEnd then reports on those.
							mHuanbaoNodesList.clear();
							for (int i = 0; i < iLen; ++i) {
								JSONObject newsnj = listArray.getJSONObject(i);
								HuanbaoNode node = new HuanbaoNode();
								node.strId = newsnj.getString("id");
								node.strTitle = newsnj
										.getString("title");
								// description is stored in strInfo and thumb in strPiclittle. Any
								// of the seven keys missing makes the decode fail.
								node.strInfo = newsnj
										.getString("description");
								node.strPiclittle = newsnj
										.getString("thumb");
								node.strCdate = newsnj
										.getString("inputtime");
								node.strComment = newsnj
										.getString("commentnum");
								node.strZan = newsnj.getString("zannum");

								// 添加到列表
								mHuanbaoNodesList.add(node);
							}
						}

					}
				}
				return true;
				// 参数错误
			} else if (iRet.equals("11")) {
				// Error 11 also returns true with nothing parsed, and any other non-zero code
				// reaches the final return and is true as well. The real status is therefore only
				// in iRet.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public static String Requset(Context context, int iRequestPage) {

		String strRequestCommunity = String
				.format("m=sqcomment&c=index&a=mylist&page=%d&limit=%d",
						iRequestPage, PAGE_SIZE);

		// Uses POST rather than GET. For example, page 3 sends
		// m=sqcomment&c=index&a=mylist&page=3&limit=15.
		String strResult = HttpUtil.doPost(context, "http://api.community.example/shequ/index.php",
				strRequestCommunity);

		return strResult;

	}

}
