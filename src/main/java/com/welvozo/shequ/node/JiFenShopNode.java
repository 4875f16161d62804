/*
 * Fetches and parses one page of the points-shop goods list. Request sends the page number with a
 * fixed page size of 15. The caller hands the response to DecodeJson, which stores errorCode in
 * iRet. Only when errorCode is 0 does DecodeJson replace the list with one JiFenShopInfo per
 * element of the jfshop array. IsEnd then reads the list size to tell whether paging is finished.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiFenShopNode {
	public static final String SHANGCHENG_URL = "jfshop/jfshoplistjson";
	// 分页大小
	private static final int PAGE_SIZE = 15;
	public int iRet;
	public List<JiFenShopInfo> mJiFenShopInfoList;

	public JiFenShopNode() {
		mJiFenShopInfoList = new LinkedList<JiFenShopInfo>();
	}

	/**
	 * A full page of 15 returns false; 12 items, or the empty list of an undecoded node, returns
	 * true.
	 */
	public boolean IsEnd() {
		if (mJiFenShopInfoList.size() != PAGE_SIZE) {
			return true;
		}
		return false;
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = new JSONObject(strData);
			this.iRet = JsonRoot.getInt("errorCode");	
			// A non-zero errorCode skips clearing, so the previous page's goods stay in the list.
			if (this.iRet == 0) {
				JSONArray MjiFenShopArray = JsonRoot.getJSONArray("jfshop");
				int iLen = MjiFenShopArray.length();
				mJiFenShopInfoList.clear();
				for (int i = 0; i < iLen; ++i) {
					JSONObject mJifen = MjiFenShopArray.getJSONObject(i);
					JiFenShopInfo node = new JiFenShopInfo();
					// Missing keys leave fields at their empty-string default.
					if (mJifen.has("id"))
						node.mstrId = mJifen.getString("id");

					if (mJifen.has("gpics"))
						node.mstrGpics = mJifen.getString("gpics");

					if (mJifen.has("goods"))
						node.mstrGoods = mJifen.getString("goods");

					if (mJifen.has("score"))
						node.mstrScore = mJifen.getString("score");
					
					if (mJifen.has("price"))
						node.mstrPrice = mJifen.getString("price");
					
					if (mJifen.has("gcount"))
						node.mstrGcount = mJifen.getString("gcount");
					
					if (mJifen.has("scount"))
						node.mstrScount = mJifen.getString("scount");

					mJiFenShopInfoList.add(node);
				}
			}
		} catch (Exception e) {
			// Bad JSON or a missing errorCode or jfshop key returns false; goods already added
			// before a failing element stay.
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Page 4 gives dataSize=15&currPage=4, with the page size first.
	 */
	public static String Request(Context context, int iRequestPage) {
	/* dataSize  每页多少条
	   currPage   第几页*/
		String strRequestData = String.format("dataSize=%s&currPage=%s",
				PAGE_SIZE, iRequestPage);

		return HttpUtil.doGet(context, "http://community.example/public/"
				+ SHANGCHENG_URL, strRequestData);
	}

	
	public class JiFenShopInfo {
	/*	gpics 商品图片
		 id  商品id
		 goods 商品名字
		 score 消耗积分
		 price 商品价格
		 gcount 商品总库存
		 scount  已兑换数量
	*/
		public String mstrGpics = "";
		public String mstrId = "";
		public String mstrGoods="";
		public String mstrScore="";
		public String mstrPrice="";
		public String mstrGcount="";
		public String mstrScount="";
	}
}
