/*
 * Lists the comments on one item, lets the user post a comment with inline face images, and
 * reports the comment count back to the caller on exit. The item id, starting count and caller
 * come in through static fields (mstrNid, mstrContent, mContent) that must be set before the
 * activity starts. Request fetches a page on a background thread and posts the raw response to
 * mHandler, tagged COMMENT_HEADE or COMMENT_FOOT. RequestWrite posts through the same handler,
 * tagged MICOMMENTWRITE, which routes the response to CommentWrite. miComent starts from
 * mstrContent and rises with each accepted post; the back arrow and back key both pass it to
 * CommunityNewsCountActivity.CommentCount before finishing.
 */
package com.welvozo.shequ.activity.aishequ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.CommentSQAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.FaceViewPagerLayout;
import com.welvozo.shequ.custom.FaceViewPagerLayout.OnViewPageClickListener;
import com.welvozo.shequ.custom.FaceViewPagerLayout.ViewPagerItem;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.node.CommentSQNode;
import com.welvozo.shequ.node.CommentWriteSQNode;
import com.welvozo.shequ.util.CustomFace;
import com.welvozo.shequ.util.Tools;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

public class CommentSQActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		OnViewPageClickListener {

	private ListView mCommentListview;
	private CommentSQAdapter mAdapter;
	private PullToRefreshView mCommentRefreshView;
	static public String mstrUid = "";
	static public String mstrNid = "";
	static public String mStrTitle = "";
	static public String mstrContent = "0";
	static public Context mContent;
	/**
	 * These three values are the Message.what tags that pick the handler branch, so they must stay
	 * distinct.
	 */
	private final int MICOMMENTWRITE = 2;
	private final int COMMENT_HEADE = 0;
	private final int COMMENT_FOOT = 1;
	/**
	 * Next footer page: a successful header load sets it to 2, and each successful footer load
	 * adds one.
	 */
	private int miCurrpage = 1;
	/**
	 * Written by CommentClick on the main thread and read by the RequestWrite thread when that
	 * thread runs, not as a copy taken at the call.
	 */
	private String mstrsg;
	/**
	 * Parsed from mstrContent, so mstrContent must hold an integer string; its default is "0".
	 */
	int miComent = 0;
	LinearLayout mFaceLayout;
	EditText mEdContent;
	String mstrcurrentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_comment, "评论", false, true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InitController();
	}

	/**
	 * Builds local time as year-month-day hour:minute:second, zero-padding any part below 10.
	 * Calendar.MONTH is 0-based, hence the +1: month index 2 becomes "03", and minute 7 becomes
	 * "07".
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		String sec = String.valueOf(c.get(Calendar.SECOND));
		if (Integer.parseInt(year) < 10) {
			year = "0" + year;
		}
		if (Integer.parseInt(month) < 10) {
			month = "0" + month;
		}
		if (Integer.parseInt(day) < 10) {
			day = "0" + day;
		}
		if (Integer.parseInt(hour) < 10) {
			hour = "0" + hour;
		}
		if (Integer.parseInt(mins) < 10) {
			mins = "0" + mins;
		}
		if (Integer.parseInt(sec) < 10) {
			sec = "0" + sec;
		}
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins
				+ ":" + sec);
		return sbBuffer.toString();
	}

	public void InitController() {
		// parseInt throws NumberFormatException if mstrContent is not a number, which stops
		// InitController.
		miComent = Integer.parseInt(mstrContent);
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		miComent = Integer.parseInt(mstrContent);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(clickListener);
		mFaceLayout = (LinearLayout) findViewById(R.id.ll_face);
		mCommentListview = (ListView) findViewById(R.id.comment_listview);
		mCommentRefreshView = (PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview);
		mCommentRefreshView.setOnHeaderRefreshListener(this);
		mCommentRefreshView.setOnFooterRefreshListener(this);
		mAdapter = new CommentSQAdapter(this);
		mCommentListview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		findViewById(R.id.iv_biaoq).setOnClickListener(this);
		InitFaceViewPager();
		mEdContent = (EditText) findViewById(R.id.ed_content);
		mEdContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEdContent.setOnEditorActionListener(mOnEditorActionListener);
		mEdContent.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the text field hides the face panel; returning false lets the EditText
				// still take the touch and bring up the keyboard.
				mFaceLayout.setVisibility(View.GONE);
				return false;
			}
		});
		Request(COMMENT_HEADE);
	}

	OnEditorActionListener mOnEditorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int iActionID, KeyEvent event) {
			// Both an unspecified action and DONE submit; only DONE also closes the keyboard.
			switch (iActionID) {
			case EditorInfo.IME_ACTION_UNSPECIFIED:
				CommentClick();
				break;
			case EditorInfo.IME_ACTION_DONE:
				CommentClick();
				Tools.closeImm(CommentSQActivity.this);
				break;
			}
			return false;
		}
	};

	void CommentClick() {

		mstrsg = mEdContent.getText().toString();
		System.out.println(mstrsg);
		// The field is cleared whether or not the text is posted, so blank text or text typed
		// while logged out is discarded.
		mEdContent.setText("");
		GlobApplication App = (GlobApplication) getApplicationContext();
		// Whitespace-only text counts as empty and only shows a toast; other text needs a login,
		// or the login screen opens and nothing is posted.
		if (!"".equals(mstrsg.trim())) {
			if (App.isLogin()) {
				RequestWrite();
				mEdContent.setText("");
				// The comment is shown at once with the local time, before the server replies; it
				// stays in the list until a successful header refresh clears the adapter.
				mAdapter.AddItem(mstrsg, getDate(), mstrNid);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		} else {
			Toast.makeText(this, "评论不能为空...", Toast.LENGTH_SHORT).show();
		}
	}

	void InitFaceViewPager() {
		// One pager item is made per CustomFace entry, with the map key as the face's text name
		// and the value as its drawable id.
		List<ViewPagerItem> pagerItemList = new LinkedList<ViewPagerItem>();
		for (Entry<String, Integer> entry : CustomFace.getInstance().mFaceMap
				.entrySet()) {
			// ViewPagerItem is an inner class, so it needs an enclosing FaceViewPagerLayout
			// instance to be constructed.
			ViewPagerItem item = new FaceViewPagerLayout(this).new ViewPagerItem();
			item.iResID = entry.getValue();
			item.strName = entry.getKey();
			pagerItemList.add(item);
		}
		((FaceViewPagerLayout) findViewById(R.id.faceviewpage)).SetDotInfo(
				R.drawable.gaimecircled, R.drawable.gamecircledisplay);
		((FaceViewPagerLayout) findViewById(R.id.faceviewpage))
				.AddItem(pagerItemList, 3, 10);
		((FaceViewPagerLayout) findViewById(R.id.faceviewpage))
				.SetOnViewPageClickListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(COMMENT_FOOT);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		((PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview))
				.setEnablePullLoadMoreDataStatus(true);
		Request(COMMENT_HEADE);
	}

	public void Request(final int iRequest) {
		new Thread(new Runnable() {
			public void run() {
				// A header load always asks for page 1; a footer load uses miCurrpage as it stands
				// when the thread runs.
				String strRequest = CommentSQNode.Request(
						CommentSQActivity.this, mstrNid, iRequest == COMMENT_HEADE ? 1 : miCurrpage);
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	private View.OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				((CommunityNewsCountActivity)mContent).CommentCount(""+miComent);
				finish();
				break;
			}
		}
	};
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A null response to a write carries MICOMMENTWRITE, so it touches neither spinner and
			// only shows the toast.
			if (msg.obj == null) {
				if (msg.what == COMMENT_HEADE) {
					mCommentRefreshView.onHeaderRefreshComplete();
				} else if (msg.what == COMMENT_FOOT) {
					mCommentRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(CommentSQActivity.this,
						"网络请求失败..", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case COMMENT_HEADE:
					mCommentRefreshView.onHeaderRefreshComplete();
					CommentSQNode Node = new CommentSQNode();
					if (Node.DecodeJson((String) msg.obj)) {
						miCurrpage = 2;
						// Runs only after a successful decode, and it also removes comments added
						// locally by CommentClick.
						mAdapter.RemoveAll();
						mAdapter.AddItems(Node.NewsJsonList);
						mAdapter.notifyDataSetChanged();
						// IsEnd turns off pull-up loading; onHeaderRefresh turns it back on before
						// each reload.
						if (Node.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
					break;
				case COMMENT_FOOT:
					mCommentRefreshView.onFooterRefreshComplete();
					CommentSQNode hNode = new CommentSQNode();
					if (hNode.DecodeJson((String) msg.obj)) {
						mAdapter.AddItems(hNode.NewsJsonList);
						mAdapter.notifyDataSetChanged();
						// Advanced only on a successful decode, so a failed page is asked for
						// again on the next pull-up.
						miCurrpage++;
						if (hNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
					break;
				case MICOMMENTWRITE:
					// Write responses leave the list and spinners untouched; only toasts and
					// miComent change.
					CommentWrite(msg);
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_biaoq:
			// The keyboard is hidden before the face panel shows, so the two are not on screen
			// together.
			Tools.HideInput(mEdContent);
			mFaceLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void OnViewPageClick(Object tag) {
		ViewPagerItem item = (ViewPagerItem) tag;
		System.out.println(item.iResID + "/" + item.strName);
		// The face is decoded at full size, then scaled to 40 by 40 pixels with separate x and y
		// factors; an 80 by 60 source gives factors 0.5 and about 0.667.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				item.iResID);

		int rawHeigh = bitmap.getHeight();
		int rawWidth = bitmap.getWidth();

		int newHeight = 40;
		int newWidth = 40;

		float heightScale = ((float) newHeight) / rawHeigh;
		float widthScale = ((float) newWidth) / rawWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(widthScale, heightScale);

		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
				rawHeigh, matrix, true);
		ImageSpan imageSpan = new ImageSpan(this, newBitmap);

		String emojiStr = item.strName;
		SpannableString spannableString = new SpannableString(emojiStr);
		// The span runs from the first '(' through the first ')' in the face name; if either is
		// missing, indexOf gives -1 and setSpan throws.
		spannableString.setSpan(imageSpan, emojiStr.indexOf('('),
				emojiStr.indexOf(')') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Appended at the end of the text, not at the cursor; getText().toString() in CommentClick
		// keeps the face name and drops the image span.
		mEdContent.append(spannableString);
	}

	public void RequestWrite() {
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// The post is sent under the logged-in user's strID.
				String strRequest = CommentWriteSQNode.Request(
						CommentSQActivity.this, mstrNid, App.GetLoginInfo()
								.strID, mstrsg);
				Message message = new Message();
				message.obj = strRequest;
				message.what = MICOMMENTWRITE;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	void CommentWrite(Message msg) {
		if (this != null) {
			CommentWriteSQNode commentWriteMyNewsNode = new CommentWriteSQNode();
			// An undecodable response shows nothing and leaves the count unchanged.
			if (commentWriteMyNewsNode.DecodeJson((String) msg.obj)) {
				// Error code 0 with status "0" is a counted success, and status "3" shows pending
				// review without counting; any other status with code 0 shows nothing.
				if (commentWriteMyNewsNode.iErrorCode == 0) {
					if (commentWriteMyNewsNode.strStatus.equals("0")) {
						Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
						miComent++;
					}
					if (commentWriteMyNewsNode.strStatus.equals("3")) {
						Toast.makeText(this, "待审核", Toast.LENGTH_SHORT).show();
					}
				} else if (commentWriteMyNewsNode.iErrorCode == 1) {
					Toast.makeText(this, "评论次数过多", Toast.LENGTH_SHORT).show();
				} else if (commentWriteMyNewsNode.iErrorCode == -1) {
					Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				}

			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key-down of a press reports the count and finishes; held-key repeats
		// are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			((CommunityNewsCountActivity)mContent).CommentCount(""+miComent);
			finish();
		}
		return false;
	}
}
