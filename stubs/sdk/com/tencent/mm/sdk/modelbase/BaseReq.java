// Stand-in for the WeChat Open SDK (libammsdk, com.tencent.mm.sdk): the jar with this package is not
// served by Maven Central (the served opensdk uses com.tencent.mm.opensdk). Nothing goes over the network.
package com.tencent.mm.sdk.modelbase;

/** Stand-in: a request to WeChat (base of SendMessageToWX.Req and PayReq). */
public abstract class BaseReq {
	public String transaction;

	/** The request type (ConstantsAPI-style number). */
	public abstract int getType();
}
