/*
 * Read-only detail page for a points-shop item, with no redeem action and only a back button.
 * initView starts a background request for the static mstrId. handler then fills the same fields
 * as the redeem page and hides the spinner only when the request succeeds.
 */
package com.welvozo.shequ.activity.houyuan;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.DetailJsonNode;
import com.welvozo.shequ.util.ToastUtil;

public class PersonalGoodsDuiHuanDetailsActivity extends BaseActivity {
	/**
	 * Static and shared by every instance; the request thread reads it when it runs.
	 */
	public static String mstrId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminescore_shopdetailtwo, "商品详情",
				false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		initView();
	}

	public void initView() {
		GetDetailJson();
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.progressview).setVisibility(View.VISIBLE);
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			}
		}
	};

	/**
	 * Runs the detail request off the UI thread and posts the raw reply, null included, to
	 * handler.
	 */
	void GetDetailJson() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = DetailJsonNode
						.Request(PersonalGoodsDuiHuanDetailsActivity.this,
								mstrId);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Built during construction on the UI thread, so it is bound to the main looper and can update
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			DetailJsonNode detailJsonNode = new DetailJsonNode();
			if (msg.obj == null) {
				Toast.makeText(PersonalGoodsDuiHuanDetailsActivity.this,
						"网络异常！", Toast.LENGTH_SHORT).show();
			}
			if (!detailJsonNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(PersonalGoodsDuiHuanDetailsActivity.this,
						"请求失败！", Toast.LENGTH_SHORT).show();
			} else {
				// Error code 0 fills the views, and 11 opens the login prompt. Other codes show a
				// failure toast and leave the spinner visible.
				if (detailJsonNode.mDetailJsonInfo.miErrcode == 0) {
					// The market price below is struck through; setFlags replaces the paint's
					// flags, so anti-aliasing is set again with it.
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
					// The placeholder drawable shows until the remote image loads, or stays if it
					// fails.
					UrlImageViewHelper.setUrlDrawable(
							((ImageView) findViewById(R.id.jin_shuangpin)),
							detailJsonNode.mDetailJsonInfo.mstrGpic,
							R.drawable.nanjing025);

				} else if (11 == detailJsonNode.mDetailJsonInfo.miErrcode) {
					ToastUtil.initPopupLogion(PersonalGoodsDuiHuanDetailsActivity.this);
				} else {
					Toast.makeText(PersonalGoodsDuiHuanDetailsActivity.this, "获取失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
