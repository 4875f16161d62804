/*
 * Shows one points-shop item and lets the user redeem it. onCreate builds the page, and initView
 * starts a background fetch of the item details for the static mstrId. The reply comes back as a
 * Message to handler, which fills the views on the UI thread. Tapping the header's right text or
 * the redeem button opens a confirmation popup showing mstrScore. Confirming starts a loading
 * display and a second background request; its reply goes to handlerTwo, which stores the returned
 * points in the application's login info and reports the outcome.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AddJfshopNoteJsonNode;
import com.welvozo.shequ.node.DetailJsonNode;
import com.welvozo.shequ.node.UserLoginNode.LoginInfo;
import com.welvozo.shequ.util.ToastUtil;

public class PersonalGoodsDetailsActivity extends BaseActivity {
	/**
	 * Kept as a field so the listeners inside the popup can dismiss it; initPopupMenu replaces it
	 * with a new window on every call.
	 */
	private PopupWindow mpopupMenu;
	/**
	 * Static, so every instance shares it; both request threads read it when they run, not when
	 * the activity is created.
	 */
	public static String mstrId = "";
	/**
	 * Points figure shown in the confirmation popup; it is not taken from the fetched details.
	 */
	public static String mstrScore = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header's right text is a second way into the redeem popup, next to the body button.
		SetBodyView(R.layout.activity_houyuanminescore_shopdetail, "商品详情",
				false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		SetHeadRight("我要兑换");
		initView();
	}

	public void initView() {
		// The reply is posted to handler, whose handleMessage runs on this same UI thread, so it
		// cannot arrive before onCreate finishes setting up the listeners and spinner.
		GetDetailJson();
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_duihuannow).setOnClickListener(clickListener);
		findViewById(R.id.progressview).setVisibility(View.VISIBLE);
	}

	/**
	 * Both redeem entries open the same popup, and the back icon closes the activity.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_duihuannow:
				initPopupMenu();
				break;
			case R.id.tv_right:
				initPopupMenu();
				break;
			}
		}
	};

	/**
	 * The network call runs off the UI thread. Its raw string reply, which may be null, travels as
	 * message.obj, and the views change only in handler.
	 */
	void GetDetailJson() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = DetailJsonNode
						.Request(PersonalGoodsDetailsActivity.this, mstrId);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Sends the logged-in user's ID with the item ID; strID is read from GlobApplication's login
	 * info without a check, so that info must be present.
	 */
	void DuiHuanScore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = AddJfshopNoteJsonNode.Request(
						PersonalGoodsDetailsActivity.this,
						App.GetLoginInfo().strID, mstrId);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handlerTwo.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Built in a field initializer on the UI thread, so it is bound to the main looper and its
	 * handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			DetailJsonNode detailJsonNode = new DetailJsonNode();
			if (msg.obj == null) {
				Toast.makeText(PersonalGoodsDetailsActivity.this, "网络异常！",
						Toast.LENGTH_SHORT).show();
			}
			if (!detailJsonNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(PersonalGoodsDetailsActivity.this, "请求失败！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Error code 0 fills every field and hides the spinner. Code 11 opens the login
				// prompt. Any other code shows a failure toast and leaves the spinner visible.
				if (detailJsonNode.mDetailJsonInfo.miErrcode == 0) {
					// The market price is drawn struck through. setFlags replaces the paint's
					// existing flags, so anti-aliasing is set again alongside the strike.
					findViewById(R.id.progressview).setVisibility(View.GONE);
					((TextView) findViewById(R.id.shuangpin_name))
							.setText(detailJsonNode.mDetailJsonInfo.mstrGoods);
					((TextView) findViewById(R.id.shangchen_jifenzhi))
							.setText(detailJsonNode.mDetailJsonInfo.mstrScore
									);
					((TextView) findViewById(R.id.shangchen_jiage))
							.setText("市场价："
									+ detailJsonNode.mDetailJsonInfo.mstrPrice
									+ "元");
					((TextView) findViewById(R.id.shangchen_jiage)).getPaint()
							.setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG
											| Paint.ANTI_ALIAS_FLAG);

					((TextView) findViewById(R.id.youhui_detailsss))
							.setText(detailJsonNode.mDetailJsonInfo.mstrRemarks);
					((TextView) findViewById(R.id.jiezhi_date))
							.setText(detailJsonNode.mDetailJsonInfo.mstrEnddate);
					// The image loads asynchronously, and the placeholder drawable shows until the
					// download completes or if it fails.
					UrlImageViewHelper.setUrlDrawable(
							((ImageView) findViewById(R.id.jin_shuangpin)),
							detailJsonNode.mDetailJsonInfo.mstrGpic,
							R.drawable.nanjing025);

				} else if (11 == detailJsonNode.mDetailJsonInfo.miErrcode) {
					ToastUtil
							.initPopupLogion(PersonalGoodsDetailsActivity.this);
				} else {
					Toast.makeText(PersonalGoodsDetailsActivity.this, "获取失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Handles the redemption reply. Every path through it calls ToastUtil.offRefresh, which pairs
	 * with the refreshText call made when the user confirmed.
	 */
	Handler handlerTwo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			AddJfshopNoteJsonNode addJfshopNoteJsonNode = new AddJfshopNoteJsonNode();
			if (msg.obj == null) {
				Toast.makeText(PersonalGoodsDetailsActivity.this, "网络异常！",
						Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			}
			if (!addJfshopNoteJsonNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(PersonalGoodsDetailsActivity.this, "请求失败！",
						Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			} else {
				if (addJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.miErrcode == 0) {
					// On success, the score returned in the reply replaces strScore in the shared
					// login info, and is written back through SetLoginInfo.
					GlobApplication App = (GlobApplication) getApplicationContext();
					LoginInfo info = App.GetLoginInfo();
					info.strScore = addJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.mstrScore;
					App.SetLoginInfo(info);
					ToastUtil.offRefresh();
					Toast.makeText(PersonalGoodsDetailsActivity.this, "兑换成功！",
							Toast.LENGTH_SHORT).show();

				} else if (1 == addJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.miErrcode) {
					// Code 1 is a general failure, 2 means too few points, and 11 opens the login
					// prompt; any other nonzero code is reported as sold out.
					Toast.makeText(PersonalGoodsDetailsActivity.this, "兑换失败！",
							Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else if (2 == addJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.miErrcode) {
					Toast.makeText(PersonalGoodsDetailsActivity.this,
							"您当前的积分不够兑换该商品！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else if (11 == addJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.miErrcode) {
					// offRefresh runs before the login popup, so the loading display is closed
					// first.
					ToastUtil.offRefresh();
					ToastUtil
							.initPopupLogion(PersonalGoodsDetailsActivity.this);
				} else {
					Toast.makeText(PersonalGoodsDetailsActivity.this,
							"商品已兑换完毕！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}
			}
		}

	};

	/**
	 * Inflates a fresh popup view on every call, so the score shown always matches the current
	 * mstrScore; both branches build identical windows.
	 */
	public void initPopupMenu() {
		if (mpopupMenu == null) {
			View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.activity_houyuanminescore_shoppop, null);
			LinearLayout bottomLayout = (LinearLayout) v
					.findViewById(R.id.ll_jiFen);
			// setAlpha takes 0–255, so 77 makes the bottom panel's background about 30% opaque.
			bottomLayout.getBackground().setAlpha(77);
			((TextView) v.findViewById(R.id.shangp_jifen)).setText(mstrScore);
			((Button) v.findViewById(R.id.button_quxiao))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							mpopupMenu.dismiss();
						}
					});
			((Button) v.findViewById(R.id.button_queren))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The loading display starts before the request thread so it stays
							// visible while redemption runs; handlerTwo ends it.
							ToastUtil.refreshText(R.layout.loading,
									R.drawable.loadingtwo,
									PersonalGoodsDetailsActivity.this);
							DuiHuanScore();
							mpopupMenu.dismiss();
						}
					});
			// Sized to the full screen in pixels and created focusable, so touches go to the popup
			// rather than the activity behind it.
			mpopupMenu = new PopupWindow(
					v,
					getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		} else {
			View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.activity_houyuanminescore_shoppop, null);
			LinearLayout bottomLayout = (LinearLayout) v
					.findViewById(R.id.ll_jiFen);
			bottomLayout.getBackground().setAlpha(77);
			((TextView) v.findViewById(R.id.shangp_jifen)).setText(mstrScore);
			((Button) v.findViewById(R.id.button_quxiao))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							mpopupMenu.dismiss();
						}
					});
			((Button) v.findViewById(R.id.button_queren))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							ToastUtil.refreshText(R.layout.loading,
									R.drawable.loadingtwo,
									PersonalGoodsDetailsActivity.this);
							DuiHuanScore();
							mpopupMenu.dismiss();
						}
					});
			mpopupMenu = new PopupWindow(
					v,
					getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}
		// 需要设置一下此参数，点击外边可消失
		mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
		// 设置此参数获得焦点，否则无法点击
		mpopupMenu.setFocusable(true);
		// 设置点击窗口外边窗口消失
		mpopupMenu.setOutsideTouchable(true);
		// 更新popupWindow的状态
		mpopupMenu.update();
		// Centred in the window; the header's right text view only supplies the window to attach
		// to.
		mpopupMenu.showAtLocation((View) findViewById(R.id.tv_right), Gravity.CENTER,
				0, 0);
		mpopupMenu.showAsDropDown(findViewById(R.id.tv_right));
	}
}
