// Stand-in for the Tencent QQ Open SDK (open_sdk jar, com.tencent.tauth): not served by Maven Central.
// Nothing goes over the network.
package com.tencent.tauth;

/** Stand-in: the callback of a QQ share or login. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
