// Stand-in for the WeChat Open SDK (libammsdk, com.tencent.mm.sdk): the jar with this package is not
// served by Maven Central (the served opensdk uses com.tencent.mm.opensdk). Nothing goes over the network.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: makes the IWXAPI object. By default WeChat counts as not installed
 * (getWXAppSupportAPI() is 0, sendReq returns false). Every request sent is kept in
 * {@link #SENT_REQS}. When a test has marked WeChat installed, a PayReq is answered the way
 * WeChat does it: it starts "<package>.wxapi.WXPayEntryActivity" with the answer in the extras,
 * which handleIntent turns back into a PayResp. The answer is a cancel unless a test asked for
 * a paid one.
 */
public class WXAPIFactory {
	/** Every request given to sendReq, in order (for tests to read). */
	public static final List<BaseReq> SENT_REQS = Collections.synchronizedList(new ArrayList<BaseReq>());

	private static int sWXAppSupportAPI = 0;
	private static int sPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** For tests only: the WeChat support level to report (0 = not installed). */
	public static void setWXAppSupportAPIForTest(int iLevel) {
		sWXAppSupportAPI = iLevel;
	}

	/** For tests only: the errCode WeChat answers a PayReq with (ErrCode.ERR_OK = paid). */
	public static void setPayErrCodeForTest(int iErrCode) {
		sPayErrCode = iErrCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored; the real factory keeps the app id and, with
		// checkSignature, checks the installed WeChat's signature.
		return new StandInWXAPI(context);
	}

	static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
	static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
	static final String KEY_ERRSTR = "_wxapi_baseresp_errstr";
	static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
	static final String KEY_PREPAYID = "_wxapi_payresp_prepayid";
	static final String KEY_EXTDATA = "_wxapi_payresp_extdata";

	private static class StandInWXAPI implements IWXAPI {
		private final Context mContext;

		StandInWXAPI(Context context) {
			mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		@Override
		public boolean registerApp(String appId) {
			return sWXAppSupportAPI != 0;
		}

		@Override
		public int getWXAppSupportAPI() {
			return sWXAppSupportAPI;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			SENT_REQS.add(req);
			if (sWXAppSupportAPI == 0) {
				return false;
			}
			// Only a PayReq gets an answer; a share request is recorded and returns true, but no
			// result ever comes back as it would from WeChat.
			if (req instanceof PayReq) {
				PayReq pay = (PayReq) req;
				final Intent intent = new Intent();
				intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(KEY_COMMAND_TYPE, pay.getType());
				intent.putExtra(KEY_ERRCODE, sPayErrCode);
				intent.putExtra(KEY_TRANSACTION, pay.transaction);
				intent.putExtra(KEY_PREPAYID, pay.prepayId);
				intent.putExtra(KEY_EXTDATA, pay.extData);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mContext.startActivity(intent);
					}
				});
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only pay answers are turned back; the real API also hands WeChat's requests to onReq
			// and other answers, such as share results, to onResp.
			if (intent == null || handler == null || intent.getIntExtra(KEY_COMMAND_TYPE, 0) != PayReq.TYPE) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(KEY_ERRSTR);
			resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
			resp.prepayId = intent.getStringExtra(KEY_PREPAYID);
			resp.extData = intent.getStringExtra(KEY_EXTDATA);
			handler.onResp(resp);
			return true;
		}
	}
}
