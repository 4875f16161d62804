/*
 * Shows a service-orders menu of five entries, each with a badge that displays a pending count
 * held in a public static counter. Tapping an entry opens its order-list screen, clears that
 * entry's count here and in the GlobApplication object, and passes a key to SetActivityIntent.
 * initView redraws the badges on every onResume, so counts changed while this screen was hidden
 * appear when it returns.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.xiyi.OrderAListActivity;
import com.welvozo.shequ.base.BaseActivity;

public class HouYuanServiceOrderActivity extends BaseActivity {
	/**
	 * Counters are static, so every instance shares them and any code can set them while this
	 * screen is not showing. Zero hides the badge; any other value is shown as text, so a count of
	 * 3 shows "3".
	 */
	public static int TISHI_XIYI=0;
	public static int TISHI_WNX=0;
	public static int TISHI_ZJZ=0;
	public static int TISHI_YXC=0;
	public static int TISHI_JPFW=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanserviceorder, "服务订单", false,
				true);
		this.SetHeadLeft(R.drawable.back);
		initView();
	}
	protected void onResume(){
		super.onResume();
		// onCreate already called initView, so the first showing draws twice; the repeat is what
		// refreshes badges after a child screen clears a count.
		initView();
	};
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    }
	private void initView() {
		// The same listener object is set again on each call, which replaces the old one instead
		// of adding a second.
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.rl_xiyangorder).setOnClickListener(clickListener);
		findViewById(R.id.rl_wannengorder).setOnClickListener(clickListener);
		findViewById(R.id.rl_ejiazheng).setOnClickListener(clickListener);
		findViewById(R.id.rl_xiaoyixiche).setOnClickListener(clickListener);
		findViewById(R.id.rl_jinpinservice).setOnClickListener(clickListener);
		// A negative count counts as nonzero here, so -1 would show as "-1".
		if(TISHI_XIYI==0){
			((TextView) findViewById(R.id.tv_tishixiyy)).setVisibility(View.GONE);
		}else{
			((TextView) findViewById(R.id.tv_tishixiyy)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_tishixiyy)).setText(TISHI_XIYI+"");
		}
		if(TISHI_WNX==0){
			((TextView) findViewById(R.id.tv_tishiwnx)).setVisibility(View.GONE);
		}else{
			((TextView) findViewById(R.id.tv_tishiwnx)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_tishiwnx)).setText(TISHI_WNX+"");
		}if(TISHI_ZJZ==0){
			((TextView) findViewById(R.id.tv_tishiejiazheng)).setVisibility(View.GONE);
		}else{
			((TextView) findViewById(R.id.tv_tishiejiazheng)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_tishiejiazheng)).setText(TISHI_ZJZ+"");
		}
		if(TISHI_YXC==0){
			((TextView) findViewById(R.id.tv_tishixiaoyixiche)).setVisibility(View.GONE);
		}else{
			((TextView) findViewById(R.id.tv_tishixiaoyixiche)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_tishixiaoyixiche)).setText(TISHI_YXC+"");
		}
		if(TISHI_JPFW==0){
			((TextView) findViewById(R.id.tv_tishijinpservice)).setVisibility(View.GONE);
		}else{
			((TextView) findViewById(R.id.tv_tishijinpservice)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_tishijinpservice)).setText(TISHI_JPFW+"");
		}
		
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.img_back:
				// Back opens HouYuanActivity directly instead of relying on the back stack, then
				// finishes this screen.
				Intent intent = new Intent(HouYuanServiceOrderActivity.this,HouYuanActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_xiyangorder:
				Intent inntA = new Intent(HouYuanServiceOrderActivity.this,OrderAListActivity.class);
				GlobApplication App=(GlobApplication)getApplicationContext();
				// Each entry passes its own key with an empty value and resets the
				// application-level count through its own setter.
				App.SetActivityIntent("TISHI_SERVICE", "");
				App.setOrdersWash(0);
				startActivity(inntA);
				// The static count is cleared after startActivity is called, but before this
				// screen resumes, so the badge is already gone when the user comes back.
				TISHI_XIYI=0;
				
				break;
			case R.id.rl_wannengorder:
				Intent inntWr = new Intent(HouYuanServiceOrderActivity.this,OrderAListWrActivity.class);
				GlobApplication App1=(GlobApplication)getApplicationContext();
				App1.SetActivityIntent("TISHI_WANNXIU", "");
				startActivity(inntWr);
				// The order of the reset and startActivity differs between entries, but all of
				// them finish within this click.
				App1.setOrdersWNX(0);
				TISHI_WNX=0;
				break;
			case R.id.rl_ejiazheng:
				Intent inntZJZ = new Intent(HouYuanServiceOrderActivity.this,OrderHaoKaiJiaZhenActivity.class);
				GlobApplication App2=(GlobApplication)getApplicationContext();
				App2.setOrdersZJZ(0);
				App2.SetActivityIntent("TISHI_ZJZ", "");
				startActivity(inntZJZ);
				TISHI_ZJZ=0;
				break;
			case R.id.rl_xiaoyixiche:
				Intent inntYXC = new Intent(HouYuanServiceOrderActivity.this,OrderXiCheActivity.class);
				GlobApplication App3=(GlobApplication)getApplicationContext();
				App3.setOrdersYXC(0);
				App3.SetActivityIntent("TISHI_YXC", "");
				startActivity(inntYXC);
				TISHI_YXC=0;
				break;
			case R.id.rl_jinpinservice:
				Intent inntJPFW = new Intent(HouYuanServiceOrderActivity.this,OrderJinPinServiceActivity.class);
				GlobApplication App4=(GlobApplication)getApplicationContext();
				// This entry resets its count through setOrdersJXFW.
				App4.setOrdersJXFW(0);
				App4.SetActivityIntent("TISHI_JPFW", "");
				startActivity(inntJPFW);
				TISHI_JPFW=0;
				break;
			default:
				break;
			}
		}

	};
}
