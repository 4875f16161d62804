/*
 * The WeChat SDK reads the launching intent and calls back onResp on this activity. onResp passes
 * a PayResp, with the order number that ZhiFuUtil put in extData, to ZhiFuUtil.OnWXPayResp, and
 * the activity finishes at once.
 */
package com.welvozo.shequ.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat Pay's return screen: WeChat opens "<package>.wxapi.WXPayEntryActivity" (declared as an
 * alias of this class) with its answer, which goes back to ZhiFuUtil's listener. No view.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, ZhiFuUtil.WX_APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest answer when an existing instance is
		// reused.
		setIntent(intent);
		WXAPIFactory.createWXAPI(this, ZhiFuUtil.WX_APP_ID).handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof PayResp) {
			// Other response types are ignored, so the listener waiting in ZhiFuUtil stays
			// pending.
			ZhiFuUtil.OnWXPayResp(resp, ((PayResp) resp).extData);
		}
	}
}
