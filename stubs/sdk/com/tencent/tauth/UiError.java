// Stand-in for the Tencent QQ Open SDK (open_sdk jar, com.tencent.tauth): not served by Maven Central.
// Nothing goes over the network.
package com.tencent.tauth;

/** Stand-in: an error reported to IUiListener.onError. */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
