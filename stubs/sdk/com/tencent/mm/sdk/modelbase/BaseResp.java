// Stand-in for the WeChat Open SDK (libammsdk, com.tencent.mm.sdk): the jar with this package is not
// served by Maven Central (the served opensdk uses com.tencent.mm.opensdk). Nothing goes over the network.
package com.tencent.mm.sdk.modelbase;

/** Stand-in: WeChat's answer to a request, as handed to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {
	/** The error codes of the public SDK. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	/** The type of the request this answers. */
	public abstract int getType();
}
