/*
 * Builds a purchase request that carries a gid and a gname, and parses the reply to it. Request
 * formats the fields for HttpUtil.doGet. DecodeJson stores the "error" code in iRet and, when it
 * is 0, writes the order id and order number into mPaySiGuanJia.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class PaySiGuanJiaNode {

	public  int iRet;
	
	public class PaySiGuanJia {

		public int iOid = 0;
		public String strOrdernum = "";

		public PaySiGuanJia() {

		}
	}

	public PaySiGuanJia mPaySiGuanJia;

	public PaySiGuanJiaNode(){
		// The holder is created once here and then reused. Each decode with code 0 overwrites this
		// same object, so anything holding it sees the new values. After a failed decode it keeps
		// the last order.
		mPaySiGuanJia = new PaySiGuanJia();
	}
	
	
	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject RootJsonNode = new JSONObject(strData);
			iRet = RootJsonNode.getInt("error");
			
			if(iRet == 0){
				String mstrDateString = RootJsonNode.getString("data");
				if (mstrDateString != null) {
					JSONObject mDataJsonNode = RootJsonNode
							.getJSONObject("data");
					// 订单编号
					mPaySiGuanJia.iOid = mDataJsonNode.getInt("oid");

					// 订单编号
					mPaySiGuanJia.strOrdernum = mDataJsonNode
							.getString("ordernum");
				}
			} else if(iRet == 11){
				
			}
			
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}

	public static String Request(Context context, String strM, String strC,
			String strA, int iNid, int iNum, Float fPrice, int iType,
			int iAid, int iGid, String mstrThumb, String mstrGname) {
		String strRequestData = "";
		strRequestData = String
				.format("m=%s&c=%s&a=%s&uid=%d&num=%d&price=%f&type=%d&aid=%d&gid=%d&thumb=%s&gname=%s",
						strM, strC, strA, iNid, iNum, fPrice, iType, iAid, iGid,
						mstrThumb, mstrGname);
		return HttpUtil.doGet(context,
				"http://api.example/shequ/index.php", strRequestData);
	}
}
