/*
 * Shows an order screen for one item handed over through GlobApplication under
 * SCHUANGJIANDINGDAN_INFO, lets the user change the quantity, and hands the order to
 * PaySiGuanJiaActivity. Two background threads fetch the purchase eligibility and the default
 * delivery address, and each posts its raw response to mHandler with its request code as
 * message.what. The handler then fills the address and enables or greys the submit button on the
 * UI thread. The quantity is kept only in the EditText and is re-read on each click, and
 * submitting stores the item, address node, count and contact strings in GlobApplication for the
 * payment screen.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.PersonalMessageAdressActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.IsQiangGouNode;
import com.welvozo.shequ.node.PayDefaultAdressNode;
import com.welvozo.shequ.node.SiGuanJiaShouYeNode;
import com.welvozo.shequ.util.ToastUtil;

public class SChuangJianDingDanActivity extends BaseActivity {
	public static final String SCHUANGJIANDINGDAN_INFO = "SCHUANGJIANDINGDAN_INFO";
	/**
	 * Replaced in onCreate by the node stored in GlobApplication, so this initial instance is only
	 * a placeholder until then.
	 */
	SiGuanJiaShouYeNode mNode = new SiGuanJiaShouYeNode();
	/**
	 * Decoded in place by each address response and passed as a whole to the payment screen on
	 * submit.
	 */
	PayDefaultAdressNode mAddressNode = new PayDefaultAdressNode();
	/**
	 * These codes are both the request argument and the Message.what value the handler switches
	 * on.
	 */
	final int DEFAULTADDRESS_REQUEST = 0;
	final int ISQIANGGOU_REQUEST = 1;

	String mstrShouHuoDiZhi = "";
	String mstrAdress = "";
	String mstrUname = "";
	String mstrMobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetBodyView(R.layout.activity_chuangjiandingdan, "创建订单", false, true);
		// Must run before InitController, which reads the item name, price and thumbnail from this
		// node.
		mNode = (SiGuanJiaShouYeNode) ((GlobApplication) getApplicationContext())
				.GetActivityIntent(SCHUANGJIANDINGDAN_INFO);
		InitController();
		RequetQiangGou(ISQIANGGOU_REQUEST);
		RequetPayDefaultAdressNode(DEFAULTADDRESS_REQUEST);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also follows onCreate, so on first start each request is sent twice, and
		// returning from the address screen refreshes the default address shown.
		RequetPayDefaultAdressNode(DEFAULTADDRESS_REQUEST);
		GlobApplication applicationContext = (GlobApplication) this
				.getApplicationContext();
		RequetQiangGou(ISQIANGGOU_REQUEST);
	}

	void InitController() {
		((TextView) this.findViewById(R.id.cfindtitle)).setText(mNode.mGuanJiaShouYe.strGname);
		((TextView) this.findViewById(R.id.cfindprice)).setText(String.format(
				"%.2f", mNode.mGuanJiaShouYe.dPrice));
		((TextView) this.findViewById(R.id.toyalprice)).setText(String.format(
				"%.2f", mNode.mGuanJiaShouYe.dPrice));
		UrlImageViewHelper.setUrlDrawable(
				((ImageView) this.findViewById(R.id.cfindimage)),
				mNode.mGuanJiaShouYe.strThumb, R.drawable.wqmorenpic);
		this.findViewById(R.id.img_back).setVisibility(View.VISIBLE);
		((ImageView) this.findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		this.findViewById(R.id.img_back).setOnClickListener(mClickListener);
		this.findViewById(R.id.paycountjia).setOnClickListener(mClickListener);
		this.findViewById(R.id.paycountjian).setOnClickListener(mClickListener);
		this.findViewById(R.id.ctijiaodingdan)
				.setOnClickListener(mClickListener);
		this.findViewById(R.id.shouhuodizhireal).setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@SuppressLint("ShowToast")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				SChuangJianDingDanActivity.this.finish();
				break;
			// Decrease button: an empty field counts as 0, the count never drops below 0, and the
			// total is recomputed as count times unit price, e.g. count 3 at price 12.5 becomes 2
			// and shows "25.00".
			case R.id.paycountjian: {
				if (((EditText) SChuangJianDingDanActivity.this
						.findViewById(R.id.paycounttext)).getText().toString()
						.trim().equals("")) {
					((EditText) SChuangJianDingDanActivity.this
							.findViewById(R.id.paycounttext)).setText("0");
				}
				int iCount = Integer
						.parseInt(((EditText) SChuangJianDingDanActivity.this
								.findViewById(R.id.paycounttext)).getText()
								.toString().trim());
				--iCount;
				if (iCount < 0) {
					iCount = 0;
				}
				float fTotalPrice = iCount
						* mNode.mGuanJiaShouYe.dPrice;
				((TextView) (SChuangJianDingDanActivity.this
						.findViewById(R.id.toyalprice))).setText(String
						.format("%.2f", fTotalPrice));
				((EditText) SChuangJianDingDanActivity.this
						.findViewById(R.id.paycounttext)).setText("" + iCount);
			}

				break;
			case R.id.paycountjia: {
				if (((EditText) SChuangJianDingDanActivity.this
						.findViewById(R.id.paycounttext)).getText().toString()
						.trim().equals("")) {
					((EditText) SChuangJianDingDanActivity.this
							.findViewById(R.id.paycounttext)).setText("0");
				}
				int iCount = Integer
						.parseInt(((EditText) SChuangJianDingDanActivity.this
								.findViewById(R.id.paycounttext)).getText()
								.toString().trim());

				// When iIscrazy is 2 the item has a purchase limit iCrazynum, and the count may
				// not rise past it; with a limit of 3 and a count of 3 the click is refused and
				// the field is left unchanged.
				if (2 == mNode.mGuanJiaShouYe.iIscrazy) {
					if (mNode.mGuanJiaShouYe.iCrazynum <= iCount) {
						Toast.makeText(SChuangJianDingDanActivity.this,
								"对不起，当前为最大限购件数!", Toast.LENGTH_LONG).show();
						return;
					}
				}
				++iCount;
				// Caps the count at 99999 for items without a limit.
				if (iCount > 99999) {
					iCount = 99999;
				}
				float fTotalPrice = iCount
						* mNode.mGuanJiaShouYe.dPrice;
				((TextView) (SChuangJianDingDanActivity.this
						.findViewById(R.id.toyalprice))).setText(String
						.format("%.2f", fTotalPrice));
				((EditText) SChuangJianDingDanActivity.this
						.findViewById(R.id.paycounttext)).setText("" + iCount);
			}
				break;
			// Validation runs in this order and stops at the first failure: empty field, zero
			// count, count above stock iDnum, empty address, then the purchase limit.
			case R.id.ctijiaodingdan: {
				if (((EditText) SChuangJianDingDanActivity.this
						.findViewById(R.id.paycounttext)).getText().toString()
						.trim().equals("")) {
					Toast.makeText(SChuangJianDingDanActivity.this, "请输入您购买的件数",
							Toast.LENGTH_LONG).show();
					((TextView) (SChuangJianDingDanActivity.this
							.findViewById(R.id.toyalprice))).setText("0.0");
					return;
				}
				int iCount = Integer
						.parseInt(((EditText) SChuangJianDingDanActivity.this
								.findViewById(R.id.paycounttext)).getText()
								.toString().trim());
				float dTotalPrice = iCount
						* mNode.mGuanJiaShouYe.dPrice;

				if (iCount == 0) {
					Toast.makeText(SChuangJianDingDanActivity.this, "您购买的件数为零",
							Toast.LENGTH_LONG).show();
					((TextView) (SChuangJianDingDanActivity.this
							.findViewById(R.id.toyalprice))).setText(String.format("%.2f",dTotalPrice));
					return;
				}
				if (mNode.mGuanJiaShouYe.iDnum < iCount) {
					Toast.makeText(SChuangJianDingDanActivity.this,
							"您购买的数量超过了库存数量", Toast.LENGTH_LONG).show();
					((TextView) (SChuangJianDingDanActivity.this
							.findViewById(R.id.toyalprice))).setText(dTotalPrice+"");
					return;
				}
				if (((TextView) SChuangJianDingDanActivity.this
						.findViewById(R.id.shouhuodizhididian)).getText()
						.toString().trim() == null
						|| ((TextView) SChuangJianDingDanActivity.this
								.findViewById(R.id.shouhuodizhididian))
								.getText().toString().equals("")) {
					Toast.makeText(SChuangJianDingDanActivity.this,
							"亲!您还没填写联系地址呢，请您先填写联系地址再下单！", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (2 == mNode.mGuanJiaShouYe.iIscrazy) {
					// Rejects only when the count exceeds the limit, e.g. with iCrazynum 3 a count
					// of 4 is refused while 3 passes, matching the cap used by the increase
					// button.
					if (mNode.mGuanJiaShouYe.iCrazynum <= iCount - 1) {
						Toast.makeText(SChuangJianDingDanActivity.this,
								"对不起，您已超出最大限购件数!", Toast.LENGTH_LONG).show();
						return;
					}
				}
				GlobApplication App = (GlobApplication) SChuangJianDingDanActivity.this
						.getApplicationContext();
				// The payment screen reads these values back from GlobApplication by key, so the
				// keys and the types stored here must match what it expects.
				App.SetActivityIntent("PAYSIGUANJIA_INFO",
						mNode);
				App.SetActivityIntent("PAYSIGUANJIA_ADDR",
						mAddressNode);
				App.SetActivityIntent("PAYSIGUANJIA_COUNT",
						iCount);
				App.SetActivityIntent(
						"PAYSIGUANJIA_SHOUYEMOBILE",
						mstrMobile);
				App.SetActivityIntent(
						"PAYSIGUANJIA_SHOUYEUNAME", mstrUname);
				App.SetActivityIntent(
						"PAYSIGUANJIA_SHOUYEADRESS",
						mstrAdress);

				((TextView) (SChuangJianDingDanActivity.this
						.findViewById(R.id.toyalprice))).setText(String.format(
						"%.2f", dTotalPrice));
				Intent intent = new Intent();

				intent.setClass(SChuangJianDingDanActivity.this,
						PaySiGuanJiaActivity.class);
				SChuangJianDingDanActivity.this.startActivity(intent);

			}
				break;

			case R.id.shouhuodizhireal:

				// Sets a static flag on the address screen before opening it, and the address
				// chosen there is picked up by the request in onResume.
				PersonalMessageAdressActivity.mstIsSell = "1";
				Intent intent = new Intent();
				intent.setClass(SChuangJianDingDanActivity.this,
						PersonalMessageAdressActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key closes the screen, and a held key's repeats are
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			SChuangJianDingDanActivity.this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs on the UI
	 * thread and may change views posted from the request threads.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DEFAULTADDRESS_REQUEST:
				if (msg.obj == null || msg.obj.equals("")) {
					return;
				}
				// The three contact strings are updated only when decoding succeeds, so a failed
				// decode keeps the previous address values.
				if (mAddressNode.DecodeJson((String) msg.obj)) {
					((TextView) SChuangJianDingDanActivity.this
							.findViewById(R.id.shouhuodizhididian))
							.setText(mAddressNode.mDefaultAdress.strAdress);
					mstrUname = mAddressNode.mDefaultAdress.strUname;
					mstrMobile = mAddressNode.mDefaultAdress.strMobile;
					mstrAdress = mAddressNode.mDefaultAdress.strAdress;
				}
				// falls through: the purchase check below also runs on this response
			case ISQIANGGOU_REQUEST:
				IsQiangGouNode node = new IsQiangGouNode();
				if (msg.obj == null || msg.obj.equals("")) {
					return;
				}
				if (!node.DecodeJson((String) msg.obj)) {
					Toast.makeText(SChuangJianDingDanActivity.this, "失败!",
							Toast.LENGTH_LONG).show();
				}
				// Error code 0 enables the submit button, 11 shows the login popup and leaves the
				// button as it is, and any other code greys the button out and disables it.
				if (node.mIsQiangGouInfo.miErrcode == 0) {
					SChuangJianDingDanActivity.this
							.findViewById(R.id.ctijiaodingdan).setEnabled(true);
				} else if (11 == node.mIsQiangGouInfo.miErrcode) {
					ToastUtil.initPopupLogion(SChuangJianDingDanActivity.this);
				} else {
					SChuangJianDingDanActivity.this
							.findViewById(R.id.ctijiaodingdan)
							.setBackgroundResource(R.drawable.huisezhifupic);
					SChuangJianDingDanActivity.this
							.findViewById(R.id.ctijiaodingdan).setEnabled(false);
				}
				break;
			}
		}
	};

	/**
	 * Sends the eligibility request for the item's iGid off the UI thread and hands the response
	 * string to mHandler under the given code.
	 */
	public void RequetQiangGou(final int iRefreshType) {
		Thread requestThread = new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					try {
						String strResult = IsQiangGouNode
								.Request(SChuangJianDingDanActivity.this,
										mNode.mGuanJiaShouYe.iGid);
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						// request failures are ignored
					}
				}
			}
		});
		requestThread.start();
	}

	public void RequetPayDefaultAdressNode(final int iRefreshType) {
		Thread requestThread = new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					// The logged-in user's ID is stored as a string and parsed to an int for the
					// request.
					int iUid = Integer.parseInt(App.GetLoginInfo().strID);
					// Asks the server's user/index/get_default_address action for this user's
					// default delivery address, and the raw result goes to mHandler under the
					// given code.
					String strResult = PayDefaultAdressNode.Request(
							SChuangJianDingDanActivity.this, "user", "index",
							"get_default_address", iUid);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		});
		requestThread.start();
	}

}
