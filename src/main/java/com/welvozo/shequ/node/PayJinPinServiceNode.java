/*
 * Builds a purchase request and parses the server's reply to it. Request formats the order fields
 * into a query string for HttpUtil.doGet, and the caller passes the returned text to DecodeJson.
 * DecodeJson stores the "error" code in iRet and, only when it is 0, fills mPayJinPinServiceInfo
 * with the order id and order number.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONObject;

public class PayJinPinServiceNode {

	public int iRet;

	public class PayJinPinServiceInfo {

		public int iOid = 0;
		public String strOrdernum = "";

		public PayJinPinServiceInfo() {

		}
	}

	public PayJinPinServiceInfo mPayJinPinServiceInfo;

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject RootJsonNode = new JSONObject(strData);

			iRet = RootJsonNode.getInt("error");
			if (iRet == 0) {
				String mstrDateString = RootJsonNode.getString("data");
				// A new info object is made on every decode with code 0; on any other code the
				// field keeps what it held before, which is null on a new node.
				mPayJinPinServiceInfo = new PayJinPinServiceInfo();
				if (mstrDateString != null) {
					JSONObject mDataJsonNode = RootJsonNode
							.getJSONObject("data");
					// 订单编号
					mPayJinPinServiceInfo.iOid = mDataJsonNode.getInt("oid");

					// 订单编号
					mPayJinPinServiceInfo.strOrdernum = mDataJsonNode
							.getString("ordernum");
				}
			} else if (iRet == 11) {

			}

		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}

	public static String Request(Context context, String strM, String strC,
			String strA, int iNid, int iNum, Float fPrice, int iType,
			int iAid, int iSid, String mstrThumb, String mstrSname) {
		String strRequestData = "";
		// Price uses %f, which prints six decimals, so 12.5 is sent as 12.500000.
		strRequestData = String
				.format("m=%s&c=%s&a=%s&uid=%d&num=%d&price=%f&type=%d&aid=%d&sid=%d&thumb=%s&sname=%s",
						strM, strC, strA, iNid, iNum, fPrice, iType, iAid,
						iSid, mstrThumb, mstrSname);
		return HttpUtil.doGet(context,
				"http://api.example/shequ/index.php", strRequestData);
	}
}
