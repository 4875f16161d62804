/*
 * Shows a paged list of the signed-in user's backyard message comments and lets the user clear it.
 * Each load runs on a new background thread that calls HouYuanMineMessageCommentNode.Request and
 * posts the raw reply string to handler, whose handleMessage updates the adapter and views on the
 * thread that created it. Pull-down replaces the list from page 1, and pull-up appends the page
 * held in miNextPage. The "清空" header button opens a confirm popup, and its confirm button starts
 * RequestClear. The back button and the back key both open HouYuanMineMessageActivity and finish
 * this screen.
 */
package com.welvozo.shequ.activity.houyuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.HouYuanMineMessageCommentAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineMessageCommentNode;
import com.welvozo.shequ.node.MessageCommentClearNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 我的后院消息评论列表
 * 
 */
public class HouYuanMineMessageCommentActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener
{
	/**
	 * Starts empty in initView; head replies replace its contents and foot replies append to them.
	 */
	private HouYuanMineMessageCommentAdapter mHouYuanMineMessageCommentAdapter;
	private ListView mListView;

	/**
	 * Each request code doubles as Message.what so handleMessage can tell which request a reply
	 * answers; ZANCLEAR is sent only by RequestClear.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	final int ZANCLEAR = 2;
	PullToRefreshView mRefreshView;

	// 消息列表下次页数
	private int miNextPage = 1;

	/**
	 * Built while the activity is constructed, so handleMessage runs on that thread's looper and
	 * may touch views, while background threads only post to it.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:// 消息列表下拉刷新
			{
				// The header spinner is stopped before any check, so it also stops when the reply
				// is null or fails to decode.
				mRefreshView.onHeaderRefreshComplete();
				HouYuanMineMessageCommentNode mHouYuanMineMessageCommentNode = new HouYuanMineMessageCommentNode();
				// A null obj means no reply string came back; the toast is shown and the list is
				// left as it was.
				if (msg.obj == null)
				{
					Toast.makeText(HouYuanMineMessageCommentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!mHouYuanMineMessageCommentNode.DecodeJson((String) msg.obj))
				{
					Toast.makeText(HouYuanMineMessageCommentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only iRet 0 touches the list; 11 opens the login popup, and any other value is
				// dropped without a message.
				if (0 == mHouYuanMineMessageCommentNode.iRet)
				{
					findViewById(R.id.comment_progressview).setVisibility(View.GONE);
					// Page 1 has arrived, so the next foot request must ask for page 2; for
					// example, a pull-up then asks for page 2 and its success raises the counter
					// to 3.
					miNextPage = 2;
					mHouYuanMineMessageCommentAdapter.RemoveAll();
					mHouYuanMineMessageCommentAdapter
							.AddListHouYuanMineMessageCommentInfos(mHouYuanMineMessageCommentNode.mHouYuanMineMessageCommentInfoList);
					mHouYuanMineMessageCommentAdapter.notifyDataSetChanged();
					// An empty first page shows the comment_moren placeholder instead of a blank
					// list.
					if (mHouYuanMineMessageCommentNode.mHouYuanMineMessageCommentInfoList.size() == 0)
					{
						findViewById(R.id.comment_moren).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.comment_moren).setVisibility(View.GONE);
					}
					// Once the reply marks the last page, pull-up stays off until the next
					// pull-down turns it back on.
					if (mHouYuanMineMessageCommentNode.IsEnd())
					{
						((PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view))
								.setEnablePullLoadMoreDataStatus(false);
					}
				}
				else if (11 == mHouYuanMineMessageCommentNode.iRet)
				{
					ToastUtil.initPopupLogion(HouYuanMineMessageCommentActivity.this);
				}
				break;
			}

			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:// 消息列表上拉刷新
			{
				// As in the head case, the footer spinner stops whatever the reply holds.
				mRefreshView.onFooterRefreshComplete();
				HouYuanMineMessageCommentNode mHouYuanMineMessageCommentNode = new HouYuanMineMessageCommentNode();
				if (msg.obj == null)
				{
					Toast.makeText(HouYuanMineMessageCommentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!mHouYuanMineMessageCommentNode.DecodeJson((String) msg.obj))
				{
					Toast.makeText(HouYuanMineMessageCommentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (0 == mHouYuanMineMessageCommentNode.iRet)
				{
					mHouYuanMineMessageCommentAdapter
							.AddListHouYuanMineMessageCommentInfos(mHouYuanMineMessageCommentNode.mHouYuanMineMessageCommentInfoList);
					mHouYuanMineMessageCommentAdapter.notifyDataSetChanged();
					// The counter moves only after a successful append, so a failed pull-up asks
					// for the same page again.
					miNextPage = miNextPage + 1;
					if (mHouYuanMineMessageCommentNode.IsEnd())
					{
						((PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view))
								.setEnablePullLoadMoreDataStatus(false);
					}
				}
				else if (11 == mHouYuanMineMessageCommentNode.iRet)
				{
					ToastUtil.initPopupLogion(HouYuanMineMessageCommentActivity.this);
				}
				break;
			}
			// 清空
			case ZANCLEAR: {
				// A null reply is ignored here, with no toast.
				if (msg.obj != null)
				{
					MessageCommentClearNode mlResult = new MessageCommentClearNode();
					// A true decode counts as success: the adapter is emptied and the placeholder
					// shown without reloading.
					if (mlResult.DecodeJson((String) msg.obj))
					{
						ToaseMesg("清空成功！");
						mHouYuanMineMessageCommentAdapter.RemoveAll();
						mHouYuanMineMessageCommentAdapter.notifyDataSetChanged();
						findViewById(R.id.comment_moren).setVisibility(View.VISIBLE);
					}
					else
					{
						// On a failed decode, iErrorCode 1 and 2 each give their own toast; other
						// codes show nothing.
						if (1 == mlResult.iErrorCode)
						{
							ToaseMesg("已清空！");
						}
						else if (2 == mlResult.iErrorCode)
						{
							ToaseMesg("清空失功！");
						}
					}
				}

			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The body layout and the "评论列表" title are set first so the header and list views exist
		// when they are looked up below.
		SetBodyView(R.layout.activity_houyuanminemessagecomment, "评论列表", false, true);
		SetHeadLeft(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetRightbtn(Color.parseColor("#00000000"), "清空");
		((HeadView) findViewById(R.id.headview)).SetRightbtnOnClickListener(clickListener);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
		initView();
	}

	private void initView()
	{
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		mRefreshView = (PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view);
		// 设置下拉刷新监听器
		mRefreshView.setOnHeaderRefreshListener(this);
		// 设置上拉刷新监听器
		mRefreshView.setOnFooterRefreshListener(this);
		mListView = (ListView) findViewById(R.id.minecomment_list);
		mHouYuanMineMessageCommentAdapter = new HouYuanMineMessageCommentAdapter(this);
		mListView.setAdapter(mHouYuanMineMessageCommentAdapter);
		mHouYuanMineMessageCommentAdapter.notifyDataSetChanged();
		// The first load asks for page 1.
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}

	/**
	 * The page number is chosen inside the thread, and iRequsest becomes Message.what so the reply
	 * reaches the matching handler case.
	 */
	public void Request(final int iRequsest)
	{
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				// A header refresh asks for page 1. Otherwise miNextPage is read when the thread runs,
				// not when Request is called.
				String strRequest = HouYuanMineMessageCommentNode.Request(HouYuanMineMessageCommentActivity.this,
						App.GetLoginInfo().strID, iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage);
				message.what = iRequsest;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * One listener serves the header back and clear buttons and both popup buttons, told apart by
	 * view ID.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.img_back: {
				// 返回按钮
				Intent intent = new Intent(HouYuanMineMessageCommentActivity.this, HouYuanMineMessageActivity.class);
				startActivity(intent);
				finish();
			}
				break;
			case R.id.btn_right: {
				initPopupMenu("是否清空所有评论列表？");
			}
				break;
			case R.id.cancel: {
				popupMenu.dismiss();
				break;
			}
			// popupMenu is already set here because this button exists only inside the popup built
			// by initPopupMenu.
			case R.id.determine: {
				RequestClear();
				popupMenu.dismiss();
				break;
			}
			default:
				break;
			}

		}
	};

	void ToaseMesg(String strContent)
	{
		Toast.makeText(this, strContent, Toast.LENGTH_SHORT).show();
	}

	/***
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}

	/***
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// The head request asks for page 1; miNextPage moves only when the reply succeeds.
		((PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		// The progress view shown here is hidden again only by a head reply with iRet 0.
		findViewById(R.id.comment_progressview).setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the clear request with the login ID on a new thread and posts the reply as ZANCLEAR.
	 */
	void RequestClear()
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = MessageCommentClearNode.Request(HouYuanMineMessageCommentActivity.this,
						App.GetLoginInfo().strID);
				Message msg = new Message();
				msg.what = ZANCLEAR;
				msg.obj = strRequest;
				handler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * Replaced on each initPopupMenu call; cancel and confirm dismiss the latest one.
	 */
	private PopupWindow popupMenu;

	@SuppressLint("NewApi")
	private void initPopupMenu(String content)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupMenuView = inflater.inflate(R.layout.popwin_praise_clear, null);
		// 设置PopupMenu的布局文件
		// 设置popupMenu的视图
		popupMenuView.findViewById(R.id.cancel).setOnClickListener(clickListener);
		popupMenuView.findViewById(R.id.determine).setOnClickListener(clickListener);
		// The popup takes the full screen width and height, and is built focusable, then set to
		// not focusable below.
		popupMenu = new PopupWindow(popupMenuView, getApplication().getResources().getDisplayMetrics().widthPixels,
				getApplication().getResources().getDisplayMetrics().heightPixels, true);
		// 设置PopupMenu的显示内容;
		((TextView) popupMenuView.findViewById(R.id.poupwidow_text)).setText(content);
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		// 设置popupMenu的焦点
		popupMenu.setFocusable(false);
		// 设置popupMenu以外的区域是否可触
		popupMenu.setOutsideTouchable(false);
		// 设置从目标控件的下方显示popupMenu
		popupMenu.showAsDropDown(findViewById(R.id.headview));
	}

	/**
	 * Like the header back button, the back key starts HouYuanMineMessageActivity and finishes
	 * this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(HouYuanMineMessageCommentActivity.this, HouYuanMineMessageActivity.class);
			startActivity(intent);
			finish();
		}
		// False is returned for every key, the back key included.
		return false;
	}
}
