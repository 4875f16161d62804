/*
 * Shows a paged list of the signed-in user's backyard message notices. Loads run on new background
 * threads that call HouYuanMineMessageNoticeNode.Request with the page and the login codes and ID,
 * then post the reply string to handler, which updates the adapter on the thread that created it.
 * Pull-down reloads from page 1, and pull-up appends the page held in miNextPage. The back button
 * and the back key both open HouYuanMineMessageActivity and finish this screen.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.HouYuanMineMessageNoticeAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineMessageNoticeNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 我的后院消息通知列表
 * 
 */
public class HouYuanMineMessageNoticeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener
{
	/**
	 * Refilled by successful head replies and extended by successful foot replies.
	 */
	private HouYuanMineMessageNoticeAdapter mHouYuanMineMessageNoticeAdapter;
	private ListView mListView;

	/**
	 * Used as Message.what so each reply goes back to the case for the request that produced it.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	PullToRefreshView mRefreshView;

	// 消息列表下次页数
	private int miNextPage = 1;

	/**
	 * Built while the activity is constructed, so its messages run on that thread's looper and may
	 * update views.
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
				// Stopped first so the spinner ends even for a null or undecodable reply.
				mRefreshView.onHeaderRefreshComplete();
				HouYuanMineMessageNoticeNode mHouYuanMineMessageNoticeNode = new HouYuanMineMessageNoticeNode();
				// A null obj or a failed decode gives the same "请求失败" toast and leaves the list as
				// it was.
				if (msg.obj == null)
				{
					Toast.makeText(HouYuanMineMessageNoticeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!mHouYuanMineMessageNoticeNode.DecodeJson((String) msg.obj))
				{
					Toast.makeText(HouYuanMineMessageNoticeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only iRet 0 changes the list; 11 opens the login popup, and any other value is
				// ignored.
				if (0 == mHouYuanMineMessageNoticeNode.iRet)
				{
					// Page 1 has arrived, so the next pull-up asks for page 2.
					miNextPage = 2;
					mHouYuanMineMessageNoticeAdapter.RemoveAll();
					mHouYuanMineMessageNoticeAdapter
							.AddListHouYuanMineMessageNoticeInfos(mHouYuanMineMessageNoticeNode.mHouYuanMineMessageNoticeInfoList);
					mHouYuanMineMessageNoticeAdapter.notifyDataSetChanged();
					// An empty first page shows the iv_moren placeholder instead of a blank list.
					if (mHouYuanMineMessageNoticeNode.mHouYuanMineMessageNoticeInfoList.size() == 0)
					{
						findViewById(R.id.iv_moren).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.iv_moren).setVisibility(View.GONE);
					}
					// After the last page, pull-up stays off until onHeaderRefresh enables it
					// again.
					if (mHouYuanMineMessageNoticeNode.IsEnd())
					{
						((PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view))
								.setEnablePullLoadMoreDataStatus(false);
					}
				}
				else if (11 == mHouYuanMineMessageNoticeNode.iRet)
				{
					ToastUtil.initPopupLogion(HouYuanMineMessageNoticeActivity.this);
				}
				break;
			}

			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:// 消息列表上拉刷新
			{
				// The footer spinner stops whatever the reply holds.
				mRefreshView.onFooterRefreshComplete();
				HouYuanMineMessageNoticeNode mHouYuanMineMessageNoticeNode = new HouYuanMineMessageNoticeNode();
				if (msg.obj == null)
				{
					Toast.makeText(HouYuanMineMessageNoticeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!mHouYuanMineMessageNoticeNode.DecodeJson((String) msg.obj))
				{
					Toast.makeText(HouYuanMineMessageNoticeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (0 == mHouYuanMineMessageNoticeNode.iRet)
				{
					mHouYuanMineMessageNoticeAdapter
							.AddListHouYuanMineMessageNoticeInfos(mHouYuanMineMessageNoticeNode.mHouYuanMineMessageNoticeInfoList);
					mHouYuanMineMessageNoticeAdapter.notifyDataSetChanged();
					// Raised only after a successful append, so a failed pull-up asks for the same
					// page again; for example, at 2 a good reply makes it 3.
					miNextPage = miNextPage + 1;
					if (mHouYuanMineMessageNoticeNode.IsEnd())
					{
						((PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view))
								.setEnablePullLoadMoreDataStatus(false);
					}
				}
				else if (11 == mHouYuanMineMessageNoticeNode.iRet)
				{
					ToastUtil.initPopupLogion(HouYuanMineMessageNoticeActivity.this);
				}
				break;
			}

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout and the "通知" title go in first so initView can find the list and refresh
		// views.
		SetBodyView(R.layout.activity_houyuanminemessagenotice, "通知", false, true);
		SetHeadLeft(R.drawable.back);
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
		mListView = (ListView) findViewById(R.id.minenotice_list);
		mHouYuanMineMessageNoticeAdapter = new HouYuanMineMessageNoticeAdapter(this);
		mListView.setAdapter(mHouYuanMineMessageNoticeAdapter);
		mHouYuanMineMessageNoticeAdapter.notifyDataSetChanged();
		// The first load is a head request, so it asks for page 1.
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}

	/**
	 * The page is picked inside the new thread, and iRequsest becomes Message.what for the reply.
	 */
	public void Request(final int iRequsest)
	{
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				// A header refresh asks for page 1, else miNextPage as read when the thread runs. The
				// login codes and ID are sent with it.
				String strRequest = HouYuanMineMessageNoticeNode.Request(HouYuanMineMessageNoticeActivity.this,
						iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage, App.GetLoginInfo().strAcode, App.GetLoginInfo().strScode,
						App.GetLoginInfo().strCCode, App.GetLoginInfo().strWcode, App.GetLoginInfo().strID);
				message.what = iRequsest;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Only the header back button is handled here.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.img_back: {
				// 返回按钮
				Intent intent = new Intent(HouYuanMineMessageNoticeActivity.this, HouYuanMineMessageActivity.class);
				startActivity(intent);
				finish();
			}
				break;
			default:
				break;
			}
		}
	};

	/***
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Asks for the page held in miNextPage; the handler raises it on success.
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
	}

	/**
	 * The back key behaves like the header back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(HouYuanMineMessageNoticeActivity.this, HouYuanMineMessageActivity.class);
			startActivity(intent);
			finish();
		}
		// False is returned for every key, the back key included.
		return false;
	}
}
