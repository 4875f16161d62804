/*
 * Builds the GET for one page of a news item's comment list, always asking for PAGE_SIZE (15)
 * comments per page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

/**
 * 资讯（tophint）评论列表的请求；返回内容由 CommentNode.DecodeJson 解析。
 */
public class ZixunCommentNode {
	public static String TOPHINTCOM_URL = "tophintcom/commentjson";
	static final int PAGE_SIZE = 15;

	public static String Request(Context context, String strTid, int iCurrPage) {
		// For example, tid "7" and page 2 give "tid=7&dataSize=15&currPage=2".
		String strRequest = String.format("tid=%s&dataSize=%d&currPage=%d", strTid, PAGE_SIZE, iCurrPage);
		return HttpUtil.doGet(context, "http://api.example/public/" + TOPHINTCOM_URL, strRequest);
	}
}
