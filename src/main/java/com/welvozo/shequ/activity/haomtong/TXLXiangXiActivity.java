/*
 * Shows one entry's name and three numbers and lets the user correct any of the numbers. The
 * values come from public static fields that are filled before the screen opens. Each of button1
 * to button3 records which number slot (1 to 3) is being edited in miTellString and shows a shared
 * popup, and confirm() writes the popup's trimmed text into that slot's TextView. The header's
 * right button sends mstrCallID with the three current number texts through
 * TongXunLuXiuGaiNode.Request on a worker thread, guarded by a one-second tap lock. mHandler then
 * decodes the reply on the main thread.
 */
package com.welvozo.shequ.activity.haomtong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.TongXunLuXiuGaiNode;

public class TXLXiangXiActivity extends BaseActivity {

	/**
	 * Message code posted to unlockHandler one second after a submit tap; handling it clears
	 * isClick.
	 */
	private final int UNLOCK_CLICK = 1000;
	final int TONGXUNLUCODES_TIJIAO = 0;

	/**
	 * Stays true for one second after a submit tap, and while it is set further taps on the right
	 * button send nothing.
	 */
	private boolean isClick = false;
	
	private PopupWindow mPopupWnd;
	EditText jiucuoedittext;

	/**
	 * Holds the last accepted correction text, which confirm() overwrites each time it accepts an
	 * entry.
	 */
	public String mstrNote;
	public int mitype = 1;

	/**
	 * Selects which number the popup edits: 1 is call A, 2 is call B, 3 is call C. Any other value
	 * makes confirm() report a failure and close the popup.
	 */
	private int miTellString = 1;
	/**
	 * These static fields are this screen's input: the caller fills them and InitController copies
	 * the name and numbers into the views. Because they are static, they keep their values after
	 * the screen closes.
	 */
	public static String mstrWuYeName = "";
	public static String mstrCallA = "";
	public static String mstrCallB = "";
	public static String mstrCallC = "";
	public static String mstrCallID = "";
	public static String mstrPhone = "";

	/**
	 * 频繁访问控制
	 */
	private Handler unlockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UNLOCK_CLICK)
				isClick = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_txl_ts, "号码通", false, true);
		InitController();
	}

	@SuppressWarnings("deprecation")
	void InitController() {
		((TextView) ((HeadView) findViewById(R.id.headview))
				.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView) ((HeadView) findViewById(R.id.headview))
				.findViewById(R.id.tv_right))
				.setBackgroundResource(R.drawable.finishhh);

		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);

		((TextView) findViewById(R.id.wuyeming)).setText(mstrWuYeName);
		((TextView) findViewById(R.id.wuyecalla)).setText(mstrCallA);
		((TextView) findViewById(R.id.wuyecallb)).setText(mstrCallB);
		((TextView) findViewById(R.id.wuyecallc)).setText(mstrCallC);

		((TextView) ((HeadView) findViewById(R.id.headview))
				.findViewById(R.id.tv_right)).setOnClickListener(clickListener);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_right)).setOnClickListener(clickListener);
	}

	// 点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back: // 返回
				finish();
				break;
			case R.id.btncala:
				miTellString = 1;
				break;
			case R.id.btncalb:
				miTellString = 2;
				break;
			case R.id.btncalc:
				miTellString = 3;
				break;
			case R.id.tv_right: // 表示提交
				InputMethodManager imm = (InputMethodManager) ((TextView) ((HeadView) findViewById(R.id.headview))
						.findViewById(R.id.tv_right)).getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(
						((TextView) ((HeadView) findViewById(R.id.headview))
								.findViewById(R.id.tv_right)).getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The lock depends on time, not on the reply arriving. For example, taps at 0 ms
				// and 400 ms send one request; the UNLOCK_CLICK message at 1000 ms clears isClick,
				// so a tap at 1200 ms sends again.
				if (!isClick) {
					isClick = true;
					unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
					RequetTongXunLuXiuGaiNode(TONGXUNLUCODES_TIJIAO);
				}
				break;
			default:
				break;
			}
		}
	};

	// 显示提示
	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	public void RequetTongXunLuXiuGaiNode(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					tips("用户基本信息获取失败");
				} else {
					// Sends the entry id with the three numbers as they currently appear on
					// screen, which includes corrections confirmed in the popup. The name is not
					// sent.
					String strResult = TongXunLuXiuGaiNode.Request(
							TXLXiangXiActivity.this,
							mstrCallID,
							((TextView) findViewById(R.id.wuyecalla)).getText()
									.toString().trim(),
							((TextView) findViewById(R.id.wuyecallb)).getText()
									.toString().trim(),
							((TextView) findViewById(R.id.wuyecallc)).getText()
									.toString().trim());

					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TONGXUNLUCODES_TIJIAO: // 提交结果
				// A null result, a failed decode and a nonzero error code show the same message.
				// The screen stays open so the user can submit again.
				if (msg.obj == null) {
					Toast.makeText(TXLXiangXiActivity.this, "您的建议提交失败，请重新提交",
							Toast.LENGTH_SHORT).show();
				} else {
					TongXunLuXiuGaiNode txlNode = new TongXunLuXiuGaiNode();
					if (txlNode.DecodeJson((String) msg.obj) && txlNode.miErrorCode == 0) {
						Toast.makeText(TXLXiangXiActivity.this, "您的建议已提交",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(TXLXiangXiActivity.this,
								"您的建议提交失败，请重新提交", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}

		}
	};

	/**
	 * Opens the popup and then sets the slot. The popup does not read miTellString until
	 * confirm(), so the order of these two steps makes no difference.
	 */
	public void button1(View v) {
		initPopupMenu();
		miTellString = 1;
	}

	public void button2(View v) {
		initPopupMenu();
		miTellString = 2;
	}

	public void button3(View v) {
		initPopupMenu();
		miTellString = 3;
	}

	/** 初始化popwindow */
	@SuppressLint("NewApi")
	private void initPopupMenu() {
		// The popup is built once on first use and then reused. jiucuoedittext and mPopupWnd
		// therefore stay null until one of button1 to button3 has run, and confirm() uses both.
		if (mPopupWnd == null) {
			View view = getLayoutInflater().inflate(
					R.layout.activity_txl_float, null);

			jiucuoedittext = (EditText) view
					.findViewById(R.id.jiucuoedittext);

			Button btncancel = (Button) view.findViewById(R.id.btncancelqq);
			// Cancel clears the text so the next slot does not open with leftover input.
			btncancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jiucuoedittext.setText("");
					mPopupWnd.dismiss();
				}
			});

			mPopupWnd = new PopupWindow(view,
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, false);
			// The popup is focusable so its EditText can take keyboard input. ADJUST_RESIZE
			// resizes the popup to fit above the soft keyboard.
			mPopupWnd.setFocusable(true);
			mPopupWnd.setOutsideTouchable(true);
			mPopupWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		}
		// The anchor view supplies only the window token, so the popup sits at the bottom with no
		// offset whichever slot is being edited.
		mPopupWnd.showAtLocation((View) findViewById(R.id.btncala), Gravity.BOTTOM, 0,
				0);

	}

	// 确认纠错内容
	public void confirm(View v) {

		// Each slot branch rejects blank text and keeps the popup open. Accepted text updates the
		// chosen number's TextView, not the static fields, and that TextView is what the submit
		// reads. For example, slot 2 with " 123 " sets wuyecallb to "123".
		if (miTellString == 1) {
			if (jiucuoedittext.getText().toString().trim().equals("")) {

				Toast.makeText(getApplicationContext(), "纠错内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				mstrNote = 	jiucuoedittext.getText().toString().trim();
							((TextView) findViewById(R.id.wuyecalla)).setText(mstrNote);
							jiucuoedittext.setText("");
							
							mPopupWnd.dismiss();
			}

		} else if (miTellString == 2) {
			if (jiucuoedittext.getText().toString().trim().equals("")) {

				Toast.makeText(getApplicationContext(), "纠错内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				mstrNote = 	jiucuoedittext.getText().toString().trim();
							((TextView) findViewById(R.id.wuyecallb)).setText(mstrNote);
							jiucuoedittext.setText("");
							
							mPopupWnd.dismiss();
			}
		} else if (miTellString == 3) {
			if (jiucuoedittext.getText().toString().trim().equals("")) {

				Toast.makeText(getApplicationContext(), "纠错内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				mstrNote = 	jiucuoedittext.getText().toString().trim();
							((TextView) findViewById(R.id.wuyecallc)).setText(mstrNote);
							jiucuoedittext.setText("");
							
							mPopupWnd.dismiss();
			}
		} else{
			Toast.makeText(getApplicationContext(), "数据添加失败",
					Toast.LENGTH_SHORT).show();
			jiucuoedittext.setText("");
			
			mPopupWnd.dismiss();
		}
	}
}
