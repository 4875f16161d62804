// Stand-in for the Alipay mobile payment SDK (alipaySdk jar, com.alipay.sdk.app.PayTask): not served by
// Maven Central. It moves no money and talks to no Alipay server.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: Alipay's pay call. Every order string given to pay() is kept in {@link #ORDERS}.
 * The answer has the SDK's form "resultStatus={..};memo={..};result={..}" and is
 * 6001 (cancelled by the user, not paid) unless a test asked for 9000 (paid).
 */
public class PayTask {
	/** Every order string given to pay(), in order (for tests to read). */
	public static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());

	private static boolean sPaidForTest = false;

	/** For tests only: true makes pay() answer 9000 (paid), false the default 6001 (cancelled). */
	public static void setPaidForTest(boolean bPaid) {
		sPaidForTest = bPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Pays the signed order; the real SDK blocks until the user is done, so call it off the main thread. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Unlike the real SDK, this returns at once without showing any payment screen or checking
		// the order.
		ORDERS.add(orderInfo);
		if (sPaidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
