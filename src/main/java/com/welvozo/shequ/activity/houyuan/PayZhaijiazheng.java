/*
 * Shows the payment layout under a payment header and implements ZhiFuUtil's result listener,
 * though both callbacks leave the screen unchanged.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.pay.ZhiFuUtil;

public class PayZhaijiazheng extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_payzhaijiazheng, "支付", false, true);

	}

	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
	}

	@Override
	public void OnZhiFuFail(String strInfo) {
	}

}
