/*
 * Fetches one JSON document with HttpUtil and sorts the goods it lists into six category lists:
 * cloth, down, shoes, towels, bags and other. Rquest performs the fetch and returns the raw
 * response string. DecodeJson then fills the public lists of one ClothAllNode instance, replacing
 * whatever an earlier call left there. Each array entry becomes a ClothNodes record, whichever
 * category it came from.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClothAllNode {
	public static final String ADVER_URL="index/indexjson";
	public List<List<ClothNodes>> ClothsListAll = new ArrayList<List<ClothNodes>>();
	/**
	 * The six lists are filled by DecodeJson from the root keys "cloth", "down", "shuoes",
	 * "towel", "bag" and "other". Each list keeps its array's order, so index i in the list is
	 * element i of the JSON array.
	 */
	public List<ClothNodes> ClothsList = new ArrayList<ClothNodes>();
	public List<ClothNodes> DownList = new ArrayList<ClothNodes>();
	public List<ClothNodes> ShuoesList = new ArrayList<ClothNodes>();
	public List<ClothNodes> TowelList = new ArrayList<ClothNodes>();
	public List<ClothNodes> BagList = new ArrayList<ClothNodes>();
	public List<ClothNodes> OtherList = new ArrayList<ClothNodes>();
	
	/**
	 * Returns true only when the JSON parses and errorCode is 0. The category lists then hold
	 * exactly what the response listed. Any other outcome returns false.
	 */
	public Boolean DecodeJson(String strDate){
		try{
			// Text that is not a JSON object throws here. The catch then returns false before any
			// list has been cleared, so the previous contents stay.
			JSONObject RootJson = new JSONObject(strDate);
			// A missing or non-integer errorCode also throws before the clearing below. Old data
			// therefore survives a malformed reply.
			int iErrorCode = RootJson.getInt("errorCode");
			// All lists are cleared before errorCode is tested. A reply with a non-zero errorCode
			// therefore leaves every list empty as well as returning false.
			ClothsListAll.clear();
			ClothsList.clear();
			DownList.clear();
			ShuoesList.clear();
			TowelList.clear();
			BagList.clear();
			OtherList.clear();
			if ( iErrorCode == 0 ){
				// An absent category key just leaves that list empty. A key whose value is not an
				// array throws and fails the whole decode.
				if(RootJson.has("cloth")){
					JSONArray Arry = RootJson.getJSONArray("cloth");
					if(Arry != null){
						for (int i = 0; i < Arry.length(); i++) {
							JSONObject Json = Arry.getJSONObject(i);
							ClothNodes clothesnode =  new ClothNodes();
							// Every field is optional. A missing key keeps the ClothNodes default,
							// an empty string or 0.0.
							if(Json.has("id")){
								clothesnode.strId = Json.getString("id");
							}
							if(Json.has("cname")){
								clothesnode.strCname = Json.getString("cname");
							}
							if(Json.has("price")){
								// getDouble accepts a JSON number or a numeric string, so "12.5"
								// becomes 12.5. A value like "abc" throws, and the method returns
								// false with the entries decoded so far still in the lists.
								clothesnode.dPrice = Json.getDouble("price");
							}
							if(Json.has("saleprice")){
								clothesnode.dSaleprice = Json.getDouble("saleprice");
							}
							if(Json.has("unit")){
								// The "unit" value is stored in strNnit.
								clothesnode.strNnit = Json.getString("unit");
							}
							if(Json.has("type")){
								clothesnode.strType = Json.getString("type");
							}
							ClothsList.add(clothesnode);
						}
					}
				}
				
				// Same per-entry mapping as the cloth block, filling DownList from "down".
				if(RootJson.has("down")){
					JSONArray Arry = RootJson.getJSONArray("down");
					if(Arry != null){
						for (int i = 0; i < Arry.length(); i++) {
							JSONObject Json = Arry.getJSONObject(i);
							ClothNodes clothesnode =  new ClothNodes();
							if(Json.has("id")){
								clothesnode.strId = Json.getString("id");
							}
							if(Json.has("cname")){
								clothesnode.strCname = Json.getString("cname");
							}
							if(Json.has("price")){
								clothesnode.dPrice = Json.getDouble("price");
							}
							if(Json.has("saleprice")){
								clothesnode.dSaleprice = Json.getDouble("saleprice");
							}
							if(Json.has("unit")){
								clothesnode.strNnit = Json.getString("unit");
							}
							if(Json.has("type")){
								clothesnode.strType = Json.getString("type");
							}
							DownList.add(clothesnode);
						}
					}
				}
				
				// The key is spelled "shuoes" and its entries go to ShuoesList.
				if(RootJson.has("shuoes")){
					JSONArray Arry = RootJson.getJSONArray("shuoes");
					if(Arry != null){
						for (int i = 0; i < Arry.length(); i++) {
							JSONObject Json = Arry.getJSONObject(i);
							ClothNodes clothesnode =  new ClothNodes();
							if(Json.has("id")){
								clothesnode.strId = Json.getString("id");
							}
							if(Json.has("cname")){
								clothesnode.strCname = Json.getString("cname");
							}
							if(Json.has("price")){
								clothesnode.dPrice = Json.getDouble("price");
							}
							if(Json.has("saleprice")){
								clothesnode.dSaleprice = Json.getDouble("saleprice");
							}
							if(Json.has("unit")){
								clothesnode.strNnit = Json.getString("unit");
							}
							if(Json.has("type")){
								clothesnode.strType = Json.getString("type");
							}
							ShuoesList.add(clothesnode);
						}
					}
				}
				
				// Entries from "towel" go to TowelList, using the same optional-field rules.
				if(RootJson.has("towel")){
					JSONArray Arry = RootJson.getJSONArray("towel");
					if(Arry != null){
						for (int i = 0; i < Arry.length(); i++) {
							JSONObject Json = Arry.getJSONObject(i);
							ClothNodes clothesnode =  new ClothNodes();
							if(Json.has("id")){
								clothesnode.strId = Json.getString("id");
							}
							if(Json.has("cname")){
								clothesnode.strCname = Json.getString("cname");
							}
							if(Json.has("price")){
								clothesnode.dPrice = Json.getDouble("price");
							}
							if(Json.has("saleprice")){
								clothesnode.dSaleprice = Json.getDouble("saleprice");
							}
							if(Json.has("unit")){
								clothesnode.strNnit = Json.getString("unit");
							}
							if(Json.has("type")){
								clothesnode.strType = Json.getString("type");
							}
							TowelList.add(clothesnode);
						}
					}
				}
				
				// Entries from "bag" go to BagList.
				if(RootJson.has("bag")){
					JSONArray Arry = RootJson.getJSONArray("bag");
					if(Arry != null){
						for (int i = 0; i < Arry.length(); i++) {
							JSONObject Json = Arry.getJSONObject(i);
							ClothNodes clothesnode =  new ClothNodes();
							if(Json.has("id")){
								clothesnode.strId = Json.getString("id");
							}
							if(Json.has("cname")){
								clothesnode.strCname = Json.getString("cname");
							}
							if(Json.has("price")){
								clothesnode.dPrice = Json.getDouble("price");
							}
							if(Json.has("saleprice")){
								clothesnode.dSaleprice = Json.getDouble("saleprice");
							}
							if(Json.has("unit")){
								clothesnode.strNnit = Json.getString("unit");
							}
							if(Json.has("type")){
								clothesnode.strType = Json.getString("type");
							}
							BagList.add(clothesnode);
						}
					}
				}
				
				// Entries from "other" go to OtherList.
				if(RootJson.has("other")){
					JSONArray Arry = RootJson.getJSONArray("other");
					if(Arry != null){
						for (int i = 0; i < Arry.length(); i++) {
							JSONObject Json = Arry.getJSONObject(i);
							ClothNodes clothesnode =  new ClothNodes();
							if(Json.has("id")){
								clothesnode.strId = Json.getString("id");
							}
							if(Json.has("cname")){
								clothesnode.strCname = Json.getString("cname");
							}
							if(Json.has("price")){
								clothesnode.dPrice = Json.getDouble("price");
							}
							if(Json.has("saleprice")){
								clothesnode.dSaleprice = Json.getDouble("saleprice");
							}
							if(Json.has("unit")){
								clothesnode.strNnit = Json.getString("unit");
							}
							if(Json.has("type")){
								clothesnode.strType = Json.getString("type");
							}
							OtherList.add(clothesnode);
						}
					}
				}

			}
			else{
				// Non-zero errorCode. The lists were already emptied above, so callers see no
				// items.
				return false;
			}
			
			
		} catch(Exception e){
			e.printStackTrace();
			// Any parsing failure ends here. Lists already filled in this call keep their partial
			// contents.
			return false;
		}
		
		// True even when none of the six category keys is present; in that case all lists are
		// empty.
		return true;
	}
	
	/**
	 * Blocking GET of the fixed index JSON with an empty query string. The result is returned
	 * unchanged for the caller to hand to DecodeJson.
	 */
	public static String Rquest(Context contex){
		String strGeneral = "https://shop.example/LhHouseApi/public/index/indexjson";
		String strResult =  HttpUtil.doGet(contex, strGeneral, "");
		return strResult;
	}
	
	/**
	 * Non-static inner class, so each instance is tied to a ClothAllNode. DecodeJson creates them
	 * from inside its own instance.
	 */
	public class ClothNodes{
		public String strId = "";
		public String strCname = "";
		/**
		 * DecodeJson never sets iNum, so records it builds keep 0 here.
		 */
		public int iNum = 0;
		public double dPrice = 0.0;
		public double dSaleprice = 0.0;
		public String strNnit = "";
		public String strType = "";
	}
}
