/*
 * Loads the selectable boxes for a user id. Each entry carries an id, name, image, url and type,
 * plus the isforce and ischoose flags kept as strings.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxSelectBoxNode {
	public class BoxSelectBox{
		public String strID;
		public String strName;//名称
		public String strImg;//封面图
		public String strUrl;
		public String strType;
		public String strIsForce;//是否强制选择
		public String strIsChoose;//是否选择
	}
	
	/**
	 * Never cleared, so each DecodeJson call appends, and decoding twice on one instance repeats
	 * the entries.
	 */
	public List<BoxSelectBox> mBoxSelectBoxList = new LinkedList<BoxSelectBoxNode.BoxSelectBox>();
	
	public Boolean DecodeJson(String strDate)
	{
		try {
			JSONObject RootJson = new JSONObject(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode != 0)
				return false;
			// A missing "box" key or a missing field throws. The catch logs it and the method
			// still returns true, with the boxes added before the failure kept.
			JSONArray BoxArray = RootJson.getJSONArray("box");
			for (int i=0; i< BoxArray.length();++i)
			{
				BoxSelectBox box = new BoxSelectBox();
				// The cast needs each element to be a JSON object. Otherwise a ClassCastException
				// is raised, which the Exception catch also takes.
				JSONObject obj = (JSONObject)BoxArray.get(i);
				box.strID = obj.getString("id");
				box.strName = obj.getString("name");
				box.strImg = obj.getString("img");
				box.strUrl = obj.getString("url");
				box.strType = obj.getString("type");
				box.strIsForce = obj.getString("isforce");
				box.strIsChoose = obj.getString("ischoose");
				mBoxSelectBoxList.add(box);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return true;
		
	}
	
	public static String Request(Context context, String strUid)
	{
		String strJsonUrl = "http://community.example/public/" +"boxselect/boxjson";
		String strRequest = String.format("userid=%s", strUid);
		return HttpUtil.doGet(context, strJsonUrl, strRequest);
	}
}
