/*
 * Runs the join-and-pay screen for an activity signup, from form entry to order submission and
 * payment. A click on the pay image checks the form and seat count, then RequetPlayPayNode
 * computes the total and an order number and posts the server reply to mHandler on the main
 * thread. If the reply succeeds and the price is zero, the screen awards points, flags other
 * screens to refresh and closes. Otherwise it hands the same order number and total to Alipay or
 * WeChat through ZhiFuUtil, whose callbacks land in OnZhiFuSuccess or OnZhiFuFail. Price, activity
 * id and seat counts come in through public static fields that this class only reads.
 */
package com.welvozo.shequ.activity.yiqiwan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AddPlayJiFenNode;
import com.welvozo.shequ.node.PlayPayNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Utility;

import java.text.DecimalFormat;

public class PlayPayActivity extends BaseActivity implements
		ZhiFuUtil.ZhiFuResultListerner {
	/**
	 * What unlockHandler waits for to clear the double-click guard.
	 */
	private final int UNLOCK_CLICK = 1000;
	String mstrTotalmoney;
	/**
	 * Raw product of count and unit price; mstrTotalmoney holds its two-decimal string form.
	 */
	double mdTotalmoney;
	/**
	 * Set from the intent extra in onCreate. When it stays empty, the free-join path skips
	 * joinMain.
	 */
	public String JOINMSTR_JIEKOU = "";
	/**
	 * Read but never assigned in this class. InitController and the click handler treat null or
	 * empty seat counts as "0", and a null, empty or "0.00" price as free.
	 */
	public static String mstrPidprice;
	public static String mstrPid;
	public static String mstrTotalrenshu;
	public static String mstrYicanyurenshu;
	/**
	 * Seat count the user picked, as trimmed text. The click handler fills it before
	 * RequetPlayPayNode parses it.
	 */
	String mstrHavecount;
	/**
	 * True for one second after a pay click, so repeated taps in that window are ignored.
	 */
	private boolean isClick = false;
	public static String mstrGoods;
	/**
	 * Clears isClick when the delayed UNLOCK_CLICK message arrives, 1000 ms after a pay click.
	 */
	private Handler unlockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UNLOCK_CLICK) {
				isClick = false;
			}
		}
	};
	/**
	 * One order number per submission. It is shared by the order request, the payment call and the
	 * points request.
	 */
	String mstrOrderNum;
	public PopupWindow mPopupMenu;
	public PopupWindow popupMenuzhifu;
	public static boolean blXiangxi = false;

	/**
	 * Count sent with the order. It is also passed back in the result intent on the free path.
	 */
	public static String strPcount = "";
	public static String mstrPhone = "";

	final int GETGRADJIFEN_FRESH = 2;
	/**
	 * Points awarded by the last points reply. Every reader applies Integer.parseInt, so it must
	 * always hold integer text.
	 */
	String mstrTishiJifen = "0";
	/**
	 * "1" selects Alipay and "2" selects WeChat. WeChat is the default until the payment popup
	 * changes it.
	 */
	String mstrZhifustyle = "2";
	String mstrZhiFuName = "微信支付";
	/**
	 * Message codes for mHandler. PLAYPAY_SUCCSE is handled as a no-op.
	 */
	final int PLAY_PAY = 0;
	final int PLAYPAY_SUCCSE = 1;
	/**
	 * Receives the results of both worker threads on the main thread, so the UI and the login info
	 * are updated here and not in the threads.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 更新界面数据
			switch (msg.what) {
			case PLAY_PAY:
				PlayPayNode Node1 = new PlayPayNode();
				// If the reply does not decode, the message is dropped and the user sees nothing.
				if (Node1.DecodeJson((String) msg.obj)) {
					switch (Node1.miErrorCode) {
					// Error code 0 means the order was accepted. Whether payment follows depends
					// only on the unit price.
					case 0:

						// A zero or missing price means nothing is charged: the signup is complete
						// now, without a payment call.
						if (mstrPidprice == null || "".equals(mstrPidprice)
								|| "0.00".equals(mstrPidprice)) {
							Toast.makeText(PlayPayActivity.this, "参与成功", Toast.LENGTH_SHORT)
									.show();

							// Points are requested on the free path here. On the paid path they
							// are requested in OnZhiFuSuccess.
							RequetAddPlayJiFenNode(GETGRADJIFEN_FRESH);

							((EditText) findViewById(R.id.yiqiwanzhifubaomingren))
									.setText("");
							((EditText) findViewById(R.id.yiqiwancanyurencall))
									.setText("");
							((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
									.setText("   1");
							((EditText) findViewById(R.id.yiqiwanzhifubeizhu))
									.setText("");
							// 刷新
							if (!"".equals(JOINMSTR_JIEKOU)) {
								// Refresh flags are set only when the caller named an entry point
								// in the intent.
								joinMain();
							}
							// A caller that passed JUDE gets result code 9 with the count and
							// activity id, so it can update its own view.
							if (getIntent().getBooleanExtra("JUDE", false)) {
								Intent intent = new Intent();
								intent.putExtra("Pcount", strPcount);
								intent.putExtra("ID", mstrPid);
								setResult(9, intent);
							}
							// Closing here means the GETGRADJIFEN_FRESH reply is handled by this
							// handler after the screen is finished.
							finish();
						} else {
							// Any value other than "1" falls through to WeChat.
							if (mstrZhifustyle.equals("1")) {
								OnZhiFuBaoZhiFu();
							} else {
								OnWXZhiFu();
							}
						}

						// Set on success for both the free and the paid path, before payment
						// completes on the latter.
						LinJuShuoActivity.blHeadViewFresh = true;
						break;
					// Error code 11 opens the login prompt instead of going on with the order.
					case 11:
						ToastUtil.initPopupLogion(PlayPayActivity.this);
						break;
					}
				}
				break;
			case GETGRADJIFEN_FRESH:
				// A null or empty reply string counts as a failed points request.
				if (msg.obj == null || msg.obj.equals("")) {
					Toast.makeText(PlayPayActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				} else {
					OnGetJiFenRefresh(msg);
					// Adds the award to the stored score text. For example, a score of "120" plus
					// "5" is saved as "125". A non-numeric score would throw here.
					if (Integer.parseInt(mstrTishiJifen) > 0) {

						GlobApplication App = (GlobApplication) getApplicationContext();
						UserLoginNode.LoginInfo info = App.GetLoginInfo();
						info.strScore = (Integer.parseInt(App.GetLoginInfo().strScore) + Integer
								.parseInt(mstrTishiJifen)) + "";
						App.SetLoginInfo(info);
						Toast.makeText(
								PlayPayActivity.this,
								"亲！恭喜您又加了" + mstrTishiJifen
										+ "个积分奥！顿时感觉萌萌哒！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case PLAYPAY_SUCCSE:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra's value doubles as its own key, and joinMain compares against the same
		// strings.
		if (getIntent().getStringExtra("一起玩参加") != null) {
			JOINMSTR_JIEKOU = getIntent().getStringExtra("一起玩参加");
		}
		// The layout must be set before InitController looks up its views.
		SetBodyView(R.layout.activity_yiqiwanpay, "我要参与", false, true);
		InitController();
	}

	void InitController() {
		((EditText) findViewById(R.id.yiqiwanzhifubaomingren)).requestFocus();

		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(mClickListener);
		findViewById(R.id.zhifuimage).setOnClickListener(mClickListener);
		((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
				.setOnClickListener(mClickListener);
		// The payment-method label is three fifths of the screen width; on a 1080 px screen that
		// is 648 px.
		findViewById(R.id.zhifustyle).setOnClickListener(mClickListener);
		(((TextView) findViewById(R.id.zhifustyle))).setWidth(1 * getResources()
				.getDisplayMetrics().widthPixels * 3 / 5);
		// Defaults to "0" so that the Integer.parseInt calls in the click handler never see empty
		// text.
		if (mstrHavecount == null || "".equals(mstrHavecount)) {
			mstrHavecount = "0";
		}
		if (mstrYicanyurenshu == null || "".equals(mstrYicanyurenshu)) {
			mstrYicanyurenshu = "0";
		}
		if (mstrTotalrenshu == null || "".equals(mstrTotalrenshu)) {
			mstrTotalrenshu = "0";
		}
		// When the activity is free, the payment-method picker is hidden because no payment will
		// be made.
		if ((mstrPidprice == null || "".equals(mstrPidprice) || "0.00"
				.equals(mstrPidprice))) {
			findViewById(R.id.zhifustylepic).setVisibility(View.GONE);
		}
	}

	/**
	 * WeChat takes the amount as whole cents in a string, built from the two-decimal total.
	 */
	void OnWXZhiFu() {
		String isYOUhuIQUAN = "1";
		double dPrice = Double.valueOf(mstrTotalmoney);
		// Math.round absorbs binary error: "19.99" times 100 is just under 1999 as a double, and
		// it rounds to 1999 where a plain cast would give 1998.
		int dTotalWmoney = (int) Math.round(dPrice * 100);
		String mtrTotal = dTotalWmoney + "";
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		if (!zhifu
				.WeiXinZhiFu(
						mstrGoods,
						mtrTotal,
						mstrOrderNum,
						"http://pay.example/public/playin/payweibackthreejson",
						isYOUhuIQUAN, this)) {
		}
	}

	/**
	 * Alipay gets the two-decimal total text as is, for example "76.50", with no conversion to
	 * cents.
	 */
	void OnZhiFuBaoZhiFu() {
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		zhifu.ZhiFuBaoZhiFu(mstrGoods, mstrTotalmoney, mstrOrderNum,
				"http://pay.example/public/playin/payzhibackjson", this);

	}

	/**
	 * Decodes the points reply. When decoding fails, mstrTishiJifen keeps its previous value.
	 */
	void OnGetJiFenRefresh(Message msg) {
		AddPlayJiFenNode Node = new AddPlayJiFenNode();
		if (Node.DecodeJson((String) msg.obj)) {
			// 对数据源操作
			setGetjifenView(Node.mAddPlayJiFenNode);
		}
	}

	/**
	 * Stores the server's score text unchanged. Its callers parse it as an int.
	 */
	void setGetjifenView(AddPlayJiFenNode.AddPlayJiFen node) {
		mstrTishiJifen = node.strScore;

	}

	/**
	 * 参与成功后标记需要刷新评论的页面
	 */
	void joinMain() {
		// Writes refresh markers into the application object, keyed by screen, for other screens
		// to read later.
		GlobApplication App;
		App = (GlobApplication) getApplicationContext();
		// The list entry point marks only the list. The detail entry point also marks the detail
		// screen, with an empty value.
		if (JOINMSTR_JIEKOU.equals("一起玩参加")) {
			App.SetActivityIntent("LINEONOFF_JOINPINGLUN", mstrPid);
		} else if ("一起玩详细参加".equals(JOINMSTR_JIEKOU)) {
			App.SetActivityIntent("LINEONOFF_JOINPINGLUN", mstrPid);
			App.SetActivityIntent("YIQIWANDETAIL_JOINPINGLUN", "");
		}
	}

	/**
	 * 请求一起玩参与积分
	 */
	public void RequetAddPlayJiFenNode(final int iRefreshType) {
		// Network work runs off the main thread. The reply comes back as a message whose what is
		// iRefreshType.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strUid;
				UserLoginNode.LoginInfo LoginInfo = App.GetLoginInfo(); // id,本地取
				strUid = LoginInfo.strID;

				// Points are tied to the activity id, the type label "一起玩" and the current order
				// number.
				String strResult = AddPlayJiFenNode.Request(
						PlayPayActivity.this, strUid, mstrPid + "",
						"一起玩",mstrOrderNum);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				PlayPayActivity.this.mHandler.sendMessage(message);
			}
		});
		t.start();
	}

	/**
	 * 提交一起玩参与订单
	 */
	public void RequetPlayPayNode(final int iRefreshType) {
		// A null or empty price counts as 0, so the total is "0.00". Non-numeric text would throw
		// a NumberFormatException.
		double dPrice = (mstrPidprice == null || "".equals(mstrPidprice)) ? 0
				: Double.valueOf(mstrPidprice);

		// For example, a count of "3" and a price of "25.50" give 76.5, which the format turns
		// into "76.50".
		int iCount = Integer.parseInt(mstrHavecount);
		mdTotalmoney = iCount * dPrice;
		// DecimalFormat "0.00" always gives two decimals and a leading zero, so 0.5 becomes
		// "0.50".
		DecimalFormat liangweixiaoshu = new DecimalFormat("0.00");
		mstrTotalmoney = liangweixiaoshu.format(mdTotalmoney);
		// The order number is made before the thread starts, so the payment step that follows
		// reads the same value.
		mstrOrderNum = ZhiFuUtil.genOutTradNo();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// When the application object is null, no request is sent and no message is
				// posted.
				if (App != null) {
					String strUid;
					UserLoginNode.LoginInfo LoginInfo = App.GetLoginInfo(); // id,本地取
					strUid = LoginInfo.strID;
					String strUname = ((EditText) findViewById(R.id.yiqiwanzhifubaomingren))
							.getText().toString();
					String strCall = ((EditText) findViewById(R.id.yiqiwancanyurencall))
							.getText().toString();
					// The popup writes counts with leading spaces, such as "   2". Empty text
					// falls back to "1" and the spaces are trimmed before sending.
					strPcount = (((TextView) findViewById(R.id.yiqiuwan_baomingrenshu)))
							.getText().toString();
					if (strPcount.length() == 0) {
						strPcount = "1";
					}
					strPcount = strPcount.trim();
					String strNote = ((EditText) findViewById(R.id.yiqiwanzhifubeizhu))
							.getText().toString();
					// Blocks until the server replies. The payment style and its display name
					// travel with the order.
					String strResult = PlayPayNode.Request(
							PlayPayActivity.this, mstrPid, strUid, strUname,
							strCall, mstrTotalmoney, strPcount, strNote,
							mstrOrderNum, mstrZhifustyle, mstrZhiFuName);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					PlayPayActivity.this.mHandler.sendMessage(message);
				}
			}
		});
		t.start();
	}

	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		// Points are requested again with the same order number. Their reply is handled by
		// mHandler after this method returns.
		RequetAddPlayJiFenNode(GETGRADJIFEN_FRESH);
		joinMain();
		// Reads mstrTishiJifen as it stands at this moment, not the value the request just started
		// will return.
		if (Integer.parseInt(mstrTishiJifen) > 0) {

			GlobApplication App = (GlobApplication) getApplicationContext();
			UserLoginNode.LoginInfo info = App.GetLoginInfo();
			info.strScore = (Integer.parseInt(App.GetLoginInfo().strScore) + Integer
					.parseInt(mstrTishiJifen)) + "";
			App.SetLoginInfo(info);
			Toast.makeText(this,
					"亲！恭喜您又加了" + mstrTishiJifen + "个积分哦！顿时感觉萌萌哒！", Toast.LENGTH_LONG)
					.show();
		}
		// Closes without setting a result, unlike the free path, which may return code 9.
		finish();
	}

	@Override
	public void OnZhiFuFail(String strInfo) {
		// A failure keeps the screen open and shows the failure popup, so the user can try again.
		System.out.println("错误信息:" + strInfo);
		initPopupMenufalied();
	}

	/**
	 * 支付方式选择弹窗
	 */
	private void initPopupMenuzhifu() {
		// The popup and its listeners are built once and reused on later clicks.
		if (popupMenuzhifu == null) {

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vzhifu = inflater.inflate(R.layout.item_zhifustylei, null);

			TextView mWeiXinZhiFu = (TextView) vzhifu
					.findViewById(R.id.weixinzhifu);

			mWeiXinZhiFu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 微信支付
					mstrZhifustyle = "2";
					((TextView) findViewById(R.id.zhifustyle)).setText("微信支付");
					mstrZhiFuName = "微信支付";

					popupMenuzhifu.dismiss();
				}
			});

			TextView mZhiFuBaoZhiFu = (TextView) vzhifu
					.findViewById(R.id.zhifubaozhifu);
			mZhiFuBaoZhiFu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mstrZhifustyle = "1";
					((TextView) findViewById(R.id.zhifustyle)).setText("支付宝支付");
					mstrZhiFuName = "支付宝支付";
					popupMenuzhifu.dismiss();
				}
			});
			// Three fifths of the screen wide and one eighth high; for example 648 by 240 px on a
			// 1080 by 1920 screen.
			popupMenuzhifu = new PopupWindow(vzhifu, 1 * getResources()
					.getDisplayMetrics().widthPixels * 3 / 5, 1 * getResources()
					.getDisplayMetrics().heightPixels / 8, true);
		}

		// A background drawable is set so that the focusable popup closes on an outside touch.
		popupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
		popupMenuzhifu.setFocusable(true);
		popupMenuzhifu.setOutsideTouchable(true);
		popupMenuzhifu.update();

		popupMenuzhifu.showAsDropDown((TextView) findViewById(R.id.zhifustyle));
	}

	/**
	 * Shares mPopupMenu with initPopupMenu, so whichever runs first decides the view that both
	 * show after that.
	 */
	private void inCountPM() {
		if (mPopupMenu == null) {
			View v = ((LayoutInflater) getApplication().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.activity_set_playincount, null);
			LinearLayout ly_bg = (LinearLayout) v.findViewById(R.id.rl_toumdu);
			// An alpha of 50 out of 255 leaves the backdrop mostly see-through.
			ly_bg.getBackground().setAlpha(50);

			RelativeLayout small = (RelativeLayout) v
					.findViewById(R.id.img_font_small);
			RelativeLayout bootm = (RelativeLayout) v
					.findViewById(R.id.img_font_medium);
			RelativeLayout tall = (RelativeLayout) v
					.findViewById(R.id.img_font_big);
			small.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("1");

					mPopupMenu.dismiss();

				}
			});
			bootm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("2");

					mPopupMenu.dismiss();

				}
			});
			tall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("3");
					mPopupMenu.dismiss();

				}
			});
			// One sixth of the screen wide and a quarter high.
			mPopupMenu = new PopupWindow(v, 1 * getApplication().getResources()
					.getDisplayMetrics().widthPixels * 1 / 6, 1
					* getApplication().getResources().getDisplayMetrics().heightPixels / 4,
					true);
		}

		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
		mPopupMenu.update();

		// Places the popup with its right edge at the count field's left edge: x is the field's
		// screen x minus the popup width.
		int[] location = new int[2];
		((TextView) findViewById(R.id.yiqiuwan_baomingrenshu)).getLocationOnScreen(location);
		mPopupMenu.showAtLocation(
				(TextView) findViewById(R.id.yiqiuwan_baomingrenshu),
				Gravity.NO_GRAVITY, location[0] - mPopupMenu.getWidth(), location[1]);
	}

	/**
	 * 报名人数选择弹窗
	 */
	private void initPopupMenu() {
		// Built only when mPopupMenu is null, so the first layout that inflates it stays in use.
		if (mPopupMenu == null) {
			View v = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_huodongfukuanrenshu, null);
			// Each button writes its count with three leading spaces. Readers trim them before
			// calling parseInt.
			Button mBtn = (Button) v.findViewById(R.id.btn_jbts);
			mBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   1");
					mPopupMenu.dismiss();

				}
			});
			Button mBtn1 = (Button) v.findViewById(R.id.btn_zxqz);
			mBtn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   2");
					mPopupMenu.dismiss();

				}
			});
			Button mBtn2 = (Button) v.findViewById(R.id.btn_jyxc);
			mBtn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   3");
					mPopupMenu.dismiss();
				}
			});
			Button mBtn3 = (Button) v.findViewById(R.id.renshusi);
			mBtn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   4");
					mPopupMenu.dismiss();
				}
			});
			Button mBtn4 = (Button) v.findViewById(R.id.renshuwu);
			mBtn4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   5");
					mPopupMenu.dismiss();
				}
			});
			Button mBtn5 = (Button) v.findViewById(R.id.renshuliu);
			mBtn5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   6");
					mPopupMenu.dismiss();
				}
			});
			Button mBtn7 = (Button) v.findViewById(R.id.renshuqi);
			mBtn7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   7");
					mPopupMenu.dismiss();
				}
			});
			Button mBtn6 = (Button) v.findViewById(R.id.renshuba);
			mBtn6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   8");
					mPopupMenu.dismiss();
				}
			});
			Button mBtn8 = (Button) v.findViewById(R.id.renshujiu);
			mBtn8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
							.setText("   9");
					mPopupMenu.dismiss();

				}
			});
			// Full screen width and a third of the screen height.
			mPopupMenu = new PopupWindow(v, 1
					* getResources().getDisplayMetrics().widthPixels,
					1 * getResources().getDisplayMetrics().heightPixels / 3,
					true);
		}

		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
		mPopupMenu.update();
		// The same popup is shown at the bottom of the screen, and then asked to drop down under
		// the count field.
		mPopupMenu.showAtLocation(
				(TextView) findViewById(R.id.yiqiuwan_baomingrenshu),
				Gravity.BOTTOM, 0, 0);

		mPopupMenu.showAsDropDown((TextView) findViewById(R.id.yiqiuwan_baomingrenshu));

	}

	// 支付成功弹窗

	private void initPopupMenuSuccess() {

		// Builds a new full-screen popup on each call instead of caching it, unlike the payment
		// and count popups.
		View v = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_float_messagrpay, null);
		final PopupWindow PopupMenudili = new PopupWindow(v, 1
				* getResources().getDisplayMetrics().widthPixels, 1
				* getResources().getDisplayMetrics().heightPixels, true);
		View mtoufu = v.findViewById(R.id.tihibuju);
		// Dims the translucent backdrop layer behind the message.
		mtoufu.getBackground().setAlpha(50);
		ImageView madd = (ImageView) v.findViewById(R.id.wozhidaole);
		madd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 我知道了按钮
				PopupMenudili.dismiss();
			}
		});
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		PopupMenudili.update();
		PopupMenudili.showAtLocation(
				(TextView) findViewById(R.id.yiqiuwan_baomingrenshu),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 支付失败弹窗
	 */
	private void initPopupMenufalied() {

		// Uses the same layout as the success popup, with failure images on the title and on the
		// confirm button.
		View v = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_float_messagrpay, null);
		final PopupWindow PopupMenudili = new PopupWindow(v, 1
				* getResources().getDisplayMetrics().widthPixels, 1
				* getResources().getDisplayMetrics().heightPixels, true);
		View mtoufu = v.findViewById(R.id.tihibuju);
		mtoufu.getBackground().setAlpha(50);
		((TextView) v.findViewById(R.id.title))
				.setBackgroundResource(R.drawable.zhifupayfailed);
		ImageView madd = (ImageView) v.findViewById(R.id.wozhidaole);
		madd.setBackgroundResource(R.drawable.qdfailed);

		madd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 我知道了按钮
				PopupMenudili.dismiss();
			}
		});
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		PopupMenudili.update();
		PopupMenudili.showAtLocation(
				(TextView) findViewById(R.id.yiqiuwan_baomingrenshu),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 事件处理
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every clickable view, and the view id picks the action.
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.zhifustyle:
				// The dimension is read and the value is not used.
				getResources().getDimensionPixelSize(R.dimen.botbar_height);

				// Opens the payment-method popup under the label; a choice updates mstrZhifustyle
				// and mstrZhiFuName.
				initPopupMenuzhifu();
				break;
			// Only the first tap starts validation; later taps are ignored until unlockHandler
			// resets the flag one second later.
			case R.id.zhifuimage:
				// 防止连续点击
				if (!isClick) {
					isClick = true;
					unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
					GlobApplication App = (GlobApplication) getApplicationContext();
					// An id of "0" means no user is logged in, so the user is sent to the login
					// screen.
					if (App != null
							&& !"0".equals(App.GetLoginInfo().strID)

					) {
						// The field text here is the trimmed count written by the count popup, or
						// the initial "   1".
						mstrHavecount = ((TextView) findViewById(R.id.yiqiuwan_baomingrenshu))
								.getText().toString().trim();
						if (mstrHavecount == null || "".equals(mstrHavecount)) {
							mstrHavecount = "1";
						}
						// Each count must be integer text, or parseInt throws. The static counts
						// were defaulted to "0" in InitController.
						int a = Integer.parseInt(mstrHavecount);
						int b = Integer.parseInt(mstrYicanyurenshu);
						int c = Integer.parseInt(mstrTotalrenshu);
						mstrPhone = ((EditText) findViewById(R.id.yiqiwancanyurencall))
								.getText().toString().trim();
						if (App.GetLoginInfo().strID.equals(null)) {
							Toast.makeText(PlayPayActivity.this, "请您先登录！", Toast.LENGTH_SHORT)
									.show();
						} else if (((EditText) findViewById(R.id.yiqiwanzhifubaomingren))
								.getText().toString().trim().equals("")) {
							Toast.makeText(PlayPayActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT)
									.show();
						} else if (!Utility.isMobileNO(mstrPhone)) {
							Toast.makeText(PlayPayActivity.this,
									"请输入正确的手机号！", Toast.LENGTH_SHORT).show();
						} else if (mstrPhone.length() != 11) {
							Toast.makeText(PlayPayActivity.this,
									"请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
						} else if (((EditText) findViewById(R.id.yiqiwancanyurencall))
								.getText().toString().equals("")) {
							Toast.makeText(PlayPayActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT)
									.show();
						} else if (((EditText) findViewById(R.id.yiqiuwan_baomingrenshu))
								.getText().toString().trim().equals("")) {
							Toast.makeText(PlayPayActivity.this, "报名人数不能为空",
									Toast.LENGTH_LONG).show();
						} else if (((EditText) findViewById(R.id.yiqiuwan_baomingrenshu))
								.getText().toString().trim().equals("0")) {
							Toast.makeText(PlayPayActivity.this, "报名人数不能为0",
									Toast.LENGTH_LONG).show();
						} else if (a == 0) {
							Toast.makeText(PlayPayActivity.this,
									String.format("报名人数不能为零人"), Toast.LENGTH_SHORT).show();
						} else if (a + b > c) {
							Toast.makeText(
									PlayPayActivity.this,
									String.format("报名人数只剩%d人了哦！", c - b),
									Toast.LENGTH_SHORT).show();
						} else {
							// All checks passed. The order request starts, and its reply goes to
							// the PLAY_PAY case.
							RequetPlayPayNode(PLAY_PAY);
						}

					} else {
						// Shows the login prompt, then opens LoginActivity. This screen stays open
						// underneath.
						Toast.makeText(PlayPayActivity.this,
								"亲！请您登录后再来购买吧！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(PlayPayActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}
				break;

			}
		}
	};

}
