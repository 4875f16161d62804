/*
 * Lists and posts comments for one news item whose id, starting comment count and opening screen
 * arrive through static fields set before launch. The list and comment requests run on worker
 * threads and post their reply string to mHandler, with Message.what naming the request. The
 * handler then updates the adapter and paging state on the main thread. The face panel appends
 * emoji images to the input box, and the Back key reports the running comment count to the opening
 * screen.
 */
package com.welvozo.shequ.activity.webview;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.adapter.CommentAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.FaceViewPagerLayout;
import com.welvozo.shequ.custom.FaceViewPagerLayout.OnViewPageClickListener;
import com.welvozo.shequ.custom.FaceViewPagerLayout.ViewPagerItem;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.node.CommentNode;
import com.welvozo.shequ.node.ZiXunPingLunNode;
import com.welvozo.shequ.node.ZixunCommentNode;
import com.welvozo.shequ.util.CustomFace;
import com.welvozo.shequ.util.Tools;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

public class ZiXunCommentActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		OnViewPageClickListener {
	/**
	 * News id shared with the launching screen; it must be set before startActivity because both
	 * the list and post requests read it.
	 */
	public static String mstrNid = "";
	/**
	 * Comment count as text, parsed once in InitController; a non-numeric value throws
	 * NumberFormatException there.
	 */
	public static String mstrComment = "0";
	private ListView mCommentListview;
	private CommentAdapter mAdapter;
	private PullToRefreshView mCommentRefreshView;
	EditText mEdContent;
	LinearLayout mFaceLayout;
	/**
	 * Running comment count: one is added per successful post, and the total is sent back when
	 * Back is pressed.
	 */
	int miComent = 0;

	/**
	 * Text of the last submitted comment, kept so the handler can add it to the list once the
	 * server accepts it.
	 */
	private String mstrMsg = "";
	/**
	 * Must be the launching ZiXunContentActivity, because onKeyDown casts it to that type.
	 */
	public static Context mContext;
	/**
	 * Logged-in user id, filled on the worker thread by RequestComment and later put into the
	 * result intent by Coment.
	 */
	private String mstrID = "";

	/**
	 * These three codes serve as Message.what and decide which branch of the handler runs.
	 */
	private final int COMMENT_HEADE = 0;
	private final int COMMENT_FOOT = 1;
	private final int COMMENT = 2;

	/**
	 * Page the next footer load asks for. A header refresh asks for page 1 itself, a successful
	 * first-page load sets it to 2, and each successful footer load adds one.
	 */
	private int miCurrpage = 1;
	/**
	 * On the keyboard's Done action the box is cleared before the login check, so the text is gone
	 * even when the user is sent to log in.
	 */
	OnEditorActionListener mOnEditorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int iActionID, KeyEvent event) {
			if (iActionID == EditorInfo.IME_ACTION_DONE) {
				mstrMsg = mEdContent.getText().toString();
				System.out.println(mstrMsg);
				mEdContent.setText("");

				GlobApplication App = (GlobApplication) getApplicationContext();
				// Text made only of whitespace counts as empty.
				if (!"".equals(mstrMsg.trim())) {
					if (App.isLogin()) {
						RequestComment(COMMENT, mstrMsg);
					} else {
						Intent intent = new Intent(ZiXunCommentActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else
					Toast.makeText(ZiXunCommentActivity.this, "评论不能为空...",
							Toast.LENGTH_SHORT).show();
			}
			// Returning false leaves the Done action to the default editor handling as well.
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetBodyView(R.layout.activity_comment, "评论", false, true);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InitController();
	}

	public void InitController() {
		miComent = Integer.parseInt(mstrComment);
		mFaceLayout = (LinearLayout) findViewById(R.id.ll_face);

		mCommentListview = (ListView) findViewById(R.id.comment_listview);
		mCommentRefreshView = (PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview);
		mCommentRefreshView.setOnHeaderRefreshListener(this);
		mCommentRefreshView.setOnFooterRefreshListener(this);
		mAdapter = new CommentAdapter(this);
		mCommentListview.setAdapter(mAdapter);

		mAdapter.notifyDataSetChanged();

		findViewById(R.id.iv_biaoq).setOnClickListener(this);
		InitFaceViewPager();
		mEdContent = (EditText) findViewById(R.id.ed_content);
		mEdContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEdContent.setOnEditorActionListener(mOnEditorActionListener);
		// Touching the input box hides the face panel; returning false lets the EditText still
		// take focus and place the cursor.
		mEdContent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mFaceLayout.setVisibility(View.GONE);
				return false;
			}
		});
		// The first load goes through the header path, so it asks for page 1 and replaces the
		// list.
		Request(COMMENT_HEADE);
	}

	/**
	 * Posts a comment off the main thread; the reply goes to mHandler with what set to iRequest,
	 * normally COMMENT.
	 */
	public void RequestComment(final int iRequest, final String Content) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				mstrID = ((GlobApplication) getApplicationContext())
						.GetLoginInfo().strID;
				String strRequest = ZiXunPingLunNode.Request(
						ZiXunCommentActivity.this, mstrID, mstrNid, Content);
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Builds one pager item per entry of the CustomFace map, in the map's iteration order, and
	 * registers this activity for item clicks.
	 */
	void InitFaceViewPager() {
		List<ViewPagerItem> pagerItemList = new LinkedList<ViewPagerItem>();
		for (Entry<String, Integer> entry : CustomFace.getInstance().mFaceMap
				.entrySet()) {
			// ViewPagerItem is an inner class, so each item needs an enclosing
			// FaceViewPagerLayout; a new one is created just for that.
			ViewPagerItem item = new FaceViewPagerLayout(this).new ViewPagerItem();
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
		Request(COMMENT_HEADE);
	}

	/**
	 * Created on the main thread, so messages from the worker threads are handled there and may
	 * touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null body means the request failed; the matching refresh indicator is completed
			// before returning.
			if (msg.obj == null) {
				if (msg.what == COMMENT_HEADE)
					mCommentRefreshView.onHeaderRefreshComplete();
				else if (msg.what == COMMENT_FOOT)
					mCommentRefreshView.onFooterRefreshComplete();
				Toast.makeText(ZiXunCommentActivity.this,
						"网络请求失败..", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			switch (msg.what) {
			// A successful first-page load replaces the list and sets the next footer page to 2.
			case COMMENT_HEADE:
				mCommentRefreshView.onHeaderRefreshComplete();
				CommentNode Node = new CommentNode();
				if (Node.DecodeJson((String) msg.obj)) {
					miCurrpage = 2;
					mAdapter.RemoveAll();
					mAdapter.AddItems(Node.mNewsJsonList);
					mAdapter.notifyDataSetChanged();
				}
				break;
			// Appends a page and advances the counter only on success; after a header load, a
			// footer load asks for page 2 and then moves the counter to 3.
			case COMMENT_FOOT:
				mCommentRefreshView.onFooterRefreshComplete();
				CommentNode Node1 = new CommentNode();
				if (Node1.DecodeJson((String) msg.obj)) {
					mAdapter.AddItems(Node1.mNewsJsonList);
					mAdapter.notifyDataSetChanged();
					miCurrpage++;
				}
				break;
			// A successful post is added locally with the current time instead of reloading the
			// list, and the count is passed to Coment.
			case COMMENT:
				ZiXunPingLunNode Node2 = new ZiXunPingLunNode();
				if (Node2.DecodeJson((String) msg.obj)) {
					mAdapter.AddItem(mstrMsg, getDate(), mstrNid);
					Toast.makeText(getApplication(), "评论成功...",
							Toast.LENGTH_SHORT).show();
					miComent = miComent + 1;
					Coment();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Loads one page of comments on a worker thread: page 1 for a header refresh, otherwise the
	 * current miCurrpage.
	 */
	public void Request(final int iRequest) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequest = ZixunCommentNode.Request(
						ZiXunCommentActivity.this, mstrNid, iRequest == COMMENT_HEADE ? 1 : miCurrpage);
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * On the first Back press the count goes to the launching screen through mContext before
	 * finishing; repeated key events are ignored here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK，同时没有重复
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			((ZiXunContentActivity) mContext).CommentCount("" + miComent);
			finish();
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the soft keyboard before showing the face panel so the two do not overlap.
		case R.id.iv_biaoq:
			Tools.HideInput(mEdContent);
			mFaceLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the face drawable, scales it to 40 x 40 and shows it as an ImageSpan. The span
	 * covers strName from '(' through ')', so the name must contain both, in that order. The name
	 * text stays in the box and is what gets sent when the comment is posted.
	 */
	@Override
	public void OnViewPageClick(Object tag) {
		ViewPagerItem item = (ViewPagerItem) tag;

		System.out.println(item.iResID + "/" + item.strName);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				item.iResID);

		int rawHeigh = bitmap.getHeight();
		int rawWidth = bitmap.getWidth();

		// Each face is scaled to 40 px. For an 80 x 80 bitmap, both factors come out as 0.5.
		int newHeight = 40;
		int newWidth = 40;

		float scaleWidth = ((float) newWidth) / rawWidth;
		float scaleHeight = ((float) newHeight) / rawHeigh;

		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
				rawHeigh, matrix, true);

		// 根据Bitmap对象创建ImageSpan对象
		ImageSpan imageSpan = new ImageSpan(this, resizedBitmap);
		// The face name is the text under the image, so getText().toString() yields the name.
		String emojiStr = item.strName;
		SpannableString spannableString = new SpannableString(emojiStr);
		// 用ImageSpan对象替换你输入的文本
		spannableString.setSpan(imageSpan,
				emojiStr.indexOf('('),
				emojiStr.indexOf(')') + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEdContent.append(spannableString);
	}

	/** 得到时间 */
	private String getDate() {
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, hence the +1.
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);

		return sbBuffer.toString();
	}
	/**
	 * Only when this screen was started for a result by a class whose short name contains
	 * LinJuShuoActivity does it set a result. That result flags the new comment and carries the
	 * user id. getCallingActivity returns null when there is no result caller, and the catch
	 * absorbs the resulting exception.
	 */
	public void Coment(){
		try {
			if (getCallingActivity().getShortClassName().contains("LinJuShuoActivity")){
				Intent intent=new Intent(this,LinJuShuoActivity.class);
				intent.putExtra("isaddpinlun",true);
				intent.putExtra("pinlunid",mstrID);
				setResult(0,intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
