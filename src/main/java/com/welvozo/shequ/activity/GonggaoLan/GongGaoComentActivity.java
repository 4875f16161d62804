/*
 * Shows a paged comment list for the item whose id is in the static mstrNid, and lets a logged-in
 * user post a comment built from typed text and emoticons chosen in a face pager. Each network
 * call runs on its own new thread. The raw reply string goes to mHandler, tagged with
 * COMMENT_HEADE, COMMENT_FOOT or COMMENT, so all list and view updates happen on the main thread.
 * Paging is tracked in miCurrpage, and mComent counts comments, starting from the static
 * mstrComment. On the back key or the header back image, that count is passed to
 * GongGaoContentActivity.CommentCount before finishing.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.GongGaoComentAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.FaceViewPagerLayout;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.CommentsNode;
import com.welvozo.shequ.node.GongGaoComentNode;
import com.welvozo.shequ.node.GongGaoLanComentNode;
import com.welvozo.shequ.util.CustomFace;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GongGaoComentActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		FaceViewPagerLayout.OnViewPageClickListener {

	/**
	 * Comment count, seeded from mstrComment in InitController and raised by one for each post the
	 * server confirms.
	 */
	int mComent = 0;
	private String mstrMsg = "";
	public static Context mContext;
	/**
	 * Read with Integer.parseInt, so it must be a decimal integer string; anything else makes
	 * InitController throw NumberFormatException.
	 */
	public static String mstrComment = "0";
	private GongGaoComentAdapter mAdapter;
	private ListView mCommentListview;
	private PullToRefreshView mCommentRefreshView;
	public static String mstrNid = "";
	private String mstrID = "";
	EditText mEdContent;
	LinearLayout mFaceLayout;
	/**
	 * These codes are used both as the request kind passed to the worker threads and as
	 * Message.what in mHandler, so the two must stay in step.
	 */
	private final int COMMENT_HEADE = 0;
	private final int COMMENT_FOOT = 1;
	private final int COMMENT = 2;
	/**
	 * Next page a footer refresh fetches; a successful header load sets it to 2 because page 1 is
	 * already shown.
	 */
	private int miCurrpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_comment, "评论", false, true);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 打开软键盘默认隐藏
		InitController();
	}

	public void InitController() {
		mComent = Integer.parseInt(mstrComment);
		mFaceLayout = (LinearLayout) findViewById(R.id.ll_face);
		mCommentListview = (ListView) findViewById(R.id.comment_listview);
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);

		mCommentRefreshView = (PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview);
		mCommentRefreshView.setOnHeaderRefreshListener(this);
		mCommentRefreshView.setOnFooterRefreshListener(this);

		mAdapter = new GongGaoComentAdapter(this);
		mCommentListview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		findViewById(R.id.iv_biaoq).setOnClickListener(this);
		InitFaceViewPager();
		mEdContent = (EditText) findViewById(R.id.ed_content);
		mEdContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEdContent.setOnEditorActionListener(mOnEditorActionListener);
		// Touching the box hides the face panel; returning false lets the EditText still handle
		// the touch and show the keyboard.
		mEdContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mFaceLayout.setVisibility(View.GONE);
				return false;
			}
		});
		// The first load is a header request, so it fetches page 1 and replaces any list content.
		Request(COMMENT_HEADE);
	}

	TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int iActionID,
				KeyEvent event) {
			// Both the unspecified and done actions post the text, but only done closes the
			// keyboard; returning false leaves the event unconsumed.
			switch (iActionID) {
			case EditorInfo.IME_ACTION_UNSPECIFIED:
				CommentClick();
				break;
			case EditorInfo.IME_ACTION_DONE:
				CommentClick();
				Tools.closeImm(GongGaoComentActivity.this);
				break;
			default:
				break;
			}
			return false;
		}
	};

	void CommentClick() {
		// Kept in a field because the handler's COMMENT case adds mstrMsg to the list after the
		// reply; a second post before that reply replaces it.
		mstrMsg = mEdContent.getText().toString();
		// 清除输入框
		System.out.println(mstrMsg);
		// The box is cleared before the checks, so the text is also lost when the user is sent to
		// log in.
		mEdContent.setText("");
		GlobApplication App = (GlobApplication) getApplicationContext();

		// Whitespace-only input counts as empty and only shows the toast.
		if (!"".equals(mstrMsg.trim())) {
			if (App.isLogin()) {
				RequestComment(COMMENT, mstrMsg);
			} else {
				Intent intent = new Intent(GongGaoComentActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		} else {
			Toast.makeText(GongGaoComentActivity.this, "评论不能为空...",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built with no looper argument on the main thread, so worker results are handled on the UI
	 * thread where views may be touched.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null result means the request returned nothing. The matching refresh indicator is
			// completed and a toast is shown, and the message's case is skipped.
			if (msg.obj == null) {
				if (msg.what == COMMENT_HEADE) {
					mCommentRefreshView.onHeaderRefreshComplete();
				} else if (msg.what == COMMENT_FOOT) {
					mCommentRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(GongGaoComentActivity.this, "网络请求失败..",
						Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
			case COMMENT_HEADE:
				mCommentRefreshView.onHeaderRefreshComplete();
				GongGaoComentNode Node = new GongGaoComentNode();
				// A failed decode leaves both the list and miCurrpage unchanged.
				if (Node.DecodeJson((String) msg.obj)) {
					miCurrpage = 2;
					mAdapter.RemoveAll();
					mAdapter.AddItems(Node.mHintcomJsonList);
					mAdapter.notifyDataSetChanged();

				}
				break;
			case COMMENT_FOOT:
				mCommentRefreshView.onFooterRefreshComplete();
				GongGaoComentNode mNode = new GongGaoComentNode();
				if (mNode.DecodeJson((String) msg.obj)) {
					mAdapter.AddItems(mNode.mHintcomJsonList);
					mAdapter.notifyDataSetChanged();
					// Advanced only after a successful decode, so a failed or empty footer load
					// asks for the same page again next time.
					miCurrpage++;
				}
				break;
			case COMMENT:
				CommentsNode NodeComment = new CommentsNode();
				if (NodeComment.Decodejson((String) msg.obj)) {
					// The new comment is added locally from the sent text, the current date and
					// mstrNid instead of reloading the list.
					mAdapter.AddItem(mstrMsg, Tools.getDate(), mstrNid);
					Toast.makeText(getApplication(), "评论成功!", Toast.LENGTH_SHORT)
							.show();
					mComent++;
				}
				break;

			default:
				break;
			}
		}
	};

	public void RequestComment(final int iRequest, final String Content) {
		new Thread(new Runnable() {
			public void run() {
				// The login id is read on the worker thread when the request starts, not when the
				// post was typed.
				mstrID = ((GlobApplication) getApplicationContext())
						.GetLoginInfo().strID;
				String strRequest = GongGaoLanComentNode.Request(
						GongGaoComentActivity.this, mstrNid, mstrID, Content);
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	void InitFaceViewPager() {
		List<FaceViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList<FaceViewPagerLayout.ViewPagerItem>();
		// The face order follows the map's iteration order.
		for (Map.Entry<String, Integer> entry : CustomFace.getInstance().mFaceMap
				.entrySet()) {
			// A FaceViewPagerLayout is created here only so its inner ViewPagerItem class can be
			// instantiated.
			FaceViewPagerLayout.ViewPagerItem item = new FaceViewPagerLayout(this).new ViewPagerItem();
			item.iResID = entry.getValue();
			item.strName = entry.getKey();
			pagerItemList.add(item);
		}
		((FaceViewPagerLayout) findViewById(R.id.faceviewpage)).SetDotInfo(
				R.drawable.gaimecircled, R.drawable.gamecircledisplay);
		((FaceViewPagerLayout) findViewById(R.id.faceviewpage)).AddItem(
				pagerItemList, 3, 10);
		((FaceViewPagerLayout) findViewById(R.id.faceviewpage))
				.SetOnViewPageClickListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(COMMENT_FOOT);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The head request asks for page 1. miCurrpage only moves after a successful reply.
		Request(COMMENT_HEADE);
	}

	public void Request(final int iRequest) {
		new Thread(new Runnable() {
			public void run() {
				String strRequest = GongGaoComentNode.Request(
						GongGaoComentActivity.this, mstrNid,
						iRequest == COMMENT_HEADE ? 1 : miCurrpage);
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first back event of a press. Every key returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			GongGaoContentActivity mContext = (GongGaoContentActivity) GongGaoComentActivity.mContext;
			GongGaoContentActivity.CommentCount(mComent + "");
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			GongGaoContentActivity mContext = (GongGaoContentActivity) GongGaoComentActivity.mContext;
			GongGaoContentActivity.CommentCount(mComent + "");
			finish();
			break;
		case R.id.iv_biaoq:
			// The keyboard is hidden before the panel is shown, so the two do not take screen
			// space at once.
			Tools.HideInput(mEdContent);
			mFaceLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnViewPageClick(Object tag) {
		FaceViewPagerLayout.ViewPagerItem item = (FaceViewPagerLayout.ViewPagerItem) tag;
		System.out.println(item.iResID + "/" + item.strName);

		Bitmap bitmap = BitmapFactory.decodeResource(
				this.getResources(), item.iResID);
		int rawHeigh = bitmap.getHeight();
		int rawWidth = bitmap.getWidth();
		int newHeight = 40;
		int newWidth = 40;
		// 计算缩放因子
		float heightScale = ((float) newHeight) / rawHeigh;
		float widthScale = ((float) newWidth) / rawWidth;
		// 新建立矩阵
		Matrix matrix = new Matrix();
		matrix.postScale(widthScale, heightScale);
		// 压缩后图片的宽和高以及kB大小均会变化
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
				rawHeigh, matrix, true);
		ImageSpan imageSpan = new ImageSpan(this, newBitmap);
		String emojiStr = item.strName;
		SpannableString spannableString = new SpannableString(emojiStr);
		// The image covers the name from its first '(' through its first ')', inclusive. The name
		// must contain both in that order, or setSpan gets an invalid range. The full name stays
		// in the text, so it is what a post sends.
		spannableString.setSpan(imageSpan, emojiStr.indexOf('('),
				emojiStr.indexOf(')') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// append adds the emoticon at the end of the text, not at the cursor.
		mEdContent.append(spannableString);
	}
}
