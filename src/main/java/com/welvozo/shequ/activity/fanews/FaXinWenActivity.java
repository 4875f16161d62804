/*
 * Form for posting a news item with a title, body text and attached pictures. The picture grid's
 * add slot opens ChoosePicActivity, and its "imgs" result is fed into PicListAdapter. The finish
 * button checks login, validates the text and hands form fields and file paths to
 * MultiFileFormSubmit. Upload outcomes come back through the listener callbacks, and a successful
 * post sends message 0 to handler, which opens MyNewsActivity and closes this screen. The back
 * button, the system back key and the finish button share the mbisClick flag, which unlockHandler
 * clears one second after each accepted tap.
 */
package com.welvozo.shequ.activity.fanews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.mynews.MyNewsActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发新闻
 */
public class FaXinWenActivity extends BaseActivity implements
		MultiFileFormSubmit.MultiFileFormSubmitListener {
	public static boolean mbisHome = false;
	public static String mstrids = "";
	public static String mstrbeginJin = "";
	private static final int MAX_COUNT = 500;
	protected static final int PICTURE = 0;
	GridView mMainGridView;
	PicListAdapter mAdapter;
	MultiFileFormSubmit mMultiFileFormSubmit;
	private String mStrItems = "";
	private String mStrTitle = "";
	private String mStrContent = "";
	private GlobApplication App;
	private EditText etTitle;
	String mStrFileName;
	String mstrJiFen = "0";
	private InputMethodManager mImm;
	Uri mUrlImageUri = null, mUriImg = null;
    /**
     * Static, so it survives across instances; the back paths compare it with "FaXinWenFragment"
     * and then set it back to that value.
     */
    public static String mstrfromFrament = "FaXinWenFragment";
    //点击记录
  	private final int UNLOCK_CLICK = 1000;
  	/**
  	 * Debounce flag: set on an accepted tap and cleared by UNLOCK_CLICK after 1000 ms, so double
  	 * taps within a second are ignored.
  	 */
  	private boolean mbisClick = false;
  	private int minum = 0;
  	public static int mikout = 0;
  	private TextView tvFxwNum = null;
  	private EditText etContent = null;
  	
  	public String mstrtitletishi = "我新闻";
  	public String mstrtimetishi = "";
  	public static String mstrdraftid = "";
	/**
	 * 解除点击锁定，将点击字段重置为false
	 */
	private Handler unlockHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UNLOCK_CLICK:
				mbisClick = false;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_faxinwen, "发新闻", false,true);
		mMultiFileFormSubmit = new MultiFileFormSubmit(this);
		mMultiFileFormSubmit.SetProcessListener(this);
		mMainGridView = (GridView) findViewById(R.id.gv_main);

		mAdapter = new PicListAdapter(FaXinWenActivity.this);
		mMainGridView.setAdapter(mAdapter);
		mMainGridView.setOnItemClickListener(mItemListener);
		mAdapter.notifyDataSetChanged();
		initView();
		ResetItems();

		SelectItem(3);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}

	AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position just past the last picture is the add slot; the current id list is
			// passed along so the picker shows those pictures as checked.
			if (position == mAdapter.GetItemCount()) {
				Intent intent = new Intent(FaXinWenActivity.this,
						ChoosePicActivity.class);
				intent.putExtra("imgids", mAdapter.GetIDList());

				startActivityForResult(intent, PICTURE);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1, the picker's confirm path, adds pictures; the picker's back path
		// returns 0 and is ignored here.
		if (resultCode == 1) {
			mStrItems = data.getStringExtra("imgs");
			mAdapter.AddItems(mStrItems);
		}
	}

	private void writeHTTP() {
		minum = Integer.parseInt(""
				+ etContent.getText().toString().length());
		mStrTitle = etTitle.getText().toString();
		mStrContent = etContent.getText().toString();

		// A post is refused when the title or body is blank after trimming or when the body has
		// 500 or more characters by raw length.
		if (mStrTitle == null || "".equals(etTitle.getText().toString().trim())
				|| mStrContent == null
				|| "".equals(etContent.getText().toString().trim()) || minum >= 500) {
			Toast.makeText(this, "标题或内容为空,请填写完整!", Toast.LENGTH_SHORT).show();
			return;
		}
		App = ((GlobApplication) getApplicationContext());
		try {
			// Most account fields come from the logged-in user; "ccode" and "codec" both carry
			// strCCode.
			mMultiFileFormSubmit.mValueMap.put("info", mStrContent);
			mMultiFileFormSubmit.mValueMap
					.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("ccode",
					App.GetLoginInfo().strCCode);
			mMultiFileFormSubmit.mValueMap.put("cname",
					App.GetLoginInfo().strNickName);

			mMultiFileFormSubmit.mValueMap.put("codea",
					App.GetLoginInfo().strAcode);

			mMultiFileFormSubmit.mValueMap.put("codes",
					App.GetLoginInfo().strScode);

			mMultiFileFormSubmit.mValueMap.put("codec",
					App.GetLoginInfo().strCCode);

			mMultiFileFormSubmit.mValueMap.put("codew",
					App.GetLoginInfo().strWcode);
			mMultiFileFormSubmit.mValueMap.put("title", mStrTitle);
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/newsmy/androidaddnewsmyjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/newsmy/newsmypic";
			// The upload finishes asynchronously; its outcome arrives in the OnSubmit callbacks
			// below, not as a return value here.
			mMultiFileFormSubmit.UpLoad();
		} catch (Exception e) {
			handler.sendEmptyMessage(2);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only message 0, sent on an accepted post, navigates away; other message codes are
			// ignored.
			case 0:
				startActivity(new Intent(FaXinWenActivity.this,
						MyNewsActivity.class));
				finish();
				break;
			}
		}
	};

	public void onRequestEnd(String buf) {

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(clickListener);
		App = (GlobApplication) getApplicationContext();

		((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_right))
				.setBackgroundResource(R.drawable.finishhh);
		((TextView) findViewById(R.id.tv_right))
				.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_right)).setClickable(true);

		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(clickListener);

		tvFxwNum = (TextView) findViewById(R.id.txt_fxw_num);
		etTitle = (EditText) findViewById(R.id.edt_title);
		etContent = (EditText) findViewById(R.id.edt_content);
		etContent.addTextChangedListener(mTextWatcher);
		etContent.setSelection(etContent.length());
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	/**
	 * 计算输入字符长度
	 * 
	 * @param c
	 * @return 返回长度
	 */
	private long calculateLength(CharSequence c) {

		double len = 0;

		for (int i = 0; i < c.length(); i++) {

			int tmp = c.charAt(i);

			// Characters 1 to 126 count as half a character and all others count as one, so ASCII
			// text can be about twice as long as CJK text.
			if (tmp > 0 && tmp < 127) {

				len += 0.5;

			} else {

				len++;

			}

		}

		// Half counts are rounded up by Math.round: "abc" is 1.5 and becomes 2, and "ab中" is 0.5 +
		// 0.5 + 1 = 2.
		return Math.round(len);

	}

	/**
	 * 显示已输入字符数量
	 */
	private void setLeftCount() {
		// The expression reduces to the raw character count, so the label reads, for example,
		// "120/500个字".
		tvFxwNum.setText(String
				.valueOf((MAX_COUNT - (MAX_COUNT - etContent.getText().toString().length()))
						+ "/"
						+ MAX_COUNT
						+ "个字"));
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;

		private int editEnd;

		public void afterTextChanged(Editable s) {

			editStart = etContent.getSelectionStart();

			editEnd = etContent.getSelectionEnd();

			// The watcher detaches itself while it edits s, because each delete would otherwise
			// call afterTextChanged again.
			etContent.removeTextChangedListener(mTextWatcher);

			// The character before the cursor is deleted until the weighted length is 500 or less;
			// the cursor moves back by one on each step.
			while (calculateLength(s.toString()) > MAX_COUNT) {// 当输入字符个数超过限制的大小时，进行截断操作

				s.delete(editStart - 1, editEnd);

				editStart--;

				editEnd--;

			}

			etContent.setSelection(editStart);

			etContent.addTextChangedListener(mTextWatcher);

			setLeftCount();

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	/**
	 * 监听事件，点击相应的控件时，自动进入相应的点击事件方法
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				InputMethodManager imm = (InputMethodManager) FaXinWenActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				// Both branches below finish the activity, so back always closes the form once the
				// debounce allows the tap.
				if (!mbisClick) {
					mbisClick = true;
					unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
					if ("FaXinWenFragment".equals(mstrfromFrament)) {
						finish();
					}
					mstrfromFrament = "FaXinWenFragment";
					finish();
				}
				break;
			case R.id.tv_right:
				InputMethodManager imm1 = (InputMethodManager) FaXinWenActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				if (!mbisClick) {
					mbisClick = true;
					unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
					App = (GlobApplication) getApplicationContext();
					// A user who is not logged in is sent to LoginActivity, and the form stays
					// open for another try.
					if (App.isLogin()) {
						writeHTTP();// 发送新闻
					} else {
						startActivity(new Intent(FaXinWenActivity.this,
								LoginActivity.class));
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 监听返回事件
	 */
	public void onBackPressed() {
		// super is not called, so the back key does not close this screen by itself; it only opens
		// MyNewsActivity when the static source flag matches.
		if (!mbisClick) {
			mbisClick = true;
			unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
			if ("FaXinWenFragment".equals(mstrfromFrament)) {
				startActivity(new Intent(FaXinWenActivity.this,
						MyNewsActivity.class));
			}
			mstrfromFrament = "FaXinWenFragment";
		}
	}

	// -------------------------------
	@Override
	public void OnSubmitFileFiled(String strFileName) {
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		Toast.makeText(FaXinWenActivity.this, "上传失败,请重新上传！",
				Toast.LENGTH_SHORT).show();
		// A failed file upload keeps the form open so it can be sent again. Message 1
		// has no case in handler.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void OnSubmitFileSuccess(String strFileName) {
		((TextView) findViewById(R.id.tv_right)).setClickable(true);

	}

	@Override
	public void OnSubmitFormSuccess(String strJson) {
		((TextView) findViewById(R.id.tv_right)).setClickable(true);
		JSONObject mObject = null;
		try {
			mObject = new JSONObject(strJson);

			// Only errorCode 0 with status 0 (posted) or 3 (pending review) counts as success and
			// leaves the screen; errorCode 11 brings up the login popup.
			if (mObject.getInt("errorCode") == 0) {
				if (mObject.getInt("status") == 0) {
					ToastUtil.makeText("提交成功！", R.drawable.ivfankui_pic,
							FaXinWenActivity.this);
					handler.sendEmptyMessage(0);
				} else if (mObject.getInt("status") == 3) {
					ToastUtil.makeText("待审核", R.drawable.ivfankui_pic,
							FaXinWenActivity.this);
					handler.sendEmptyMessage(0);
				} else {
					Toast.makeText(FaXinWenActivity.this, "提交失败！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (mObject.getInt("errorCode") == 11) {
				ToastUtil.initPopupLogion(FaXinWenActivity.this);
			} else {
				Toast.makeText(FaXinWenActivity.this, "提交失败！",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void OnSubmitFormFailed(String strJson) {
		((TextView) findViewById(R.id.tv_right)).setClickable(true);
		if (FaXinWenActivity.this != null) {
			Toast.makeText(FaXinWenActivity.this, "上传失败！", Toast.LENGTH_SHORT)
					.show();
		}
		((TextView) findViewById(R.id.tv_right)).setClickable(true);
	}

	@Override
	public void OnProgressFile(String strFileName) {
		((TextView) findViewById(R.id.tv_right)).setClickable(true);

	}
}
