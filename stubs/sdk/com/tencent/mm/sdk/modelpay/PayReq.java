// Stand-in for the WeChat Open SDK (libammsdk, com.tencent.mm.sdk): the jar with this package is not
// served by Maven Central (the served opensdk uses com.tencent.mm.opensdk). Nothing goes over the network.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in: a WeChat Pay request (fields as in the public SDK). */
public class PayReq extends BaseReq {
	/** ConstantsAPI.COMMAND_PAY_BY_WX. */
	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return TYPE;
	}
}
