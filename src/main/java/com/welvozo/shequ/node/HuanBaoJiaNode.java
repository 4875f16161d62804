/*
 * Asks the server for one item's title, thumbnail, content, comment count and like count. Request
 * sends the item id by POST, unlike the paged GET requests. DecodeJson parses the response into
 * Content objects in mContentsList, but only when the error field reads 0 and a data array is
 * present.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuanBaoJiaNode {
	public List<Content> mContentsList = new LinkedList<Content>();

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject RootObject = new JSONObject(strData);
			// error
			boolean Error = RootObject.getString("error").equals("0");
			// A success response without a data key leaves the list untouched and still returns
			// true.
			if (Error && RootObject.has("data")) {
				JSONArray data = RootObject.getJSONArray("data");
				for (int i = 0; i < data.length(); ++i) {
					mContentsList.clear();
					JSONObject DataObject = data.getJSONObject(i);
					Content Content = new Content();
					if (DataObject.has("title"))
						Content.strTitle = DataObject.getString("title");

					if (DataObject.has("thumb"))
						Content.strThumb = DataObject.getString("thumb");
					
					if (DataObject.has("content"))
						Content.strContent = DataObject.getString("content");

					if (DataObject.has("commentnum"))
						Content.strCommentNum = DataObject.getString("commentnum");
					
					if (DataObject.has("zannum"))
						Content.strZannum = DataObject.getString("zannum");

					mContentsList.add(Content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, String strID) {
		// An id of 5 gives m=sqcomment&c=index&a=zan_comment_num&id=5.
		String strRequest = String.format("m=%s&c=%s&a=%s&id=%s", 
											"sqcomment",
											"index",
											"zan_comment_num",
											strID);
		return HttpUtil.doPost(context, "http://community.example/" + "shequ/index.php", strRequest);
	}

	public class Content
	{
		public String strTitle = "";
		public String strThumb = "";
		public String strContent = "";
		public String strCommentNum = "";
		public String strZannum = "";
	}
}
