/*
 * Builds an order-submission query, sends it with HttpUtil.doGet and checks a JSON reply for
 * success. Request is static and uses no instance state, DecodJson reads only the reply's
 * errorCode, and the cloth-node list is simply held through its accessors.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNode {
	public   static String OREERD = "order/addorderjson";
	private List<ClothAllNode.ClothNodes> clothesNodes;
	public List<ClothAllNode.ClothNodes> getClothesNodes() {
		return clothesNodes;
	}
	public void setClothesNodes(List<ClothAllNode.ClothNodes> clothesNodes) {
		this.clothesNodes = clothesNodes;
	}
	
	/**
	 * Returns true only when the reply parses and errorCode is 0; malformed JSON or a missing or
	 * non-integer errorCode throws JSONException and gives false, and {"errorCode":3} also gives
	 * false.
	 */
	public  boolean DecodJson(String strDate)
	{
		boolean isFlage  =true;
		
		try {
			JSONObject objDate= new JSONObject(strDate);
			int  errorCode = objDate.getInt("errorCode");
			if(errorCode!=0)
			{
				isFlage = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isFlage = false;
		}
		return isFlage;
	}
	
	public   static String Request(Context context,String account,String note,String gdate,String username,String call,
			String porder,String pqu,String phui,String score,String clist,String address,String aname)
	{
		// Each of the twelve values passes through CommitMessageNode.encode and fills its
		// placeholder in argument order.
		String strRequst  = String.format("account=%s&note=%s&gdate=%s&username=%s&call=%s&porder=%s&pqu=%s&phui=%s&score=%s&clist=%s&address=%s&aname=%s", 
				CommitMessageNode.encode(account),CommitMessageNode.encode(note),CommitMessageNode.encode(gdate),
				CommitMessageNode.encode(username),CommitMessageNode.encode(call),CommitMessageNode.encode(porder),
				CommitMessageNode.encode(pqu),CommitMessageNode.encode(phui),CommitMessageNode.encode(score),
				CommitMessageNode.encode(clist),CommitMessageNode.encode(address),CommitMessageNode.encode(aname));
		// OREERD is public, static and not final, so reassigning it changes the path of every
		// later call.
		String strurl      = "https://test.example/HouseApi/public/"+OREERD;
		return HttpUtil.doGet(context, strurl, strRequst);
	}
}
