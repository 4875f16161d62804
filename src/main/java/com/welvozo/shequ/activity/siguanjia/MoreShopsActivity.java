/*
 * Shows a paged list of service entries with pull-to-refresh: pulling down reloads page one, and
 * pulling up appends the next page. Requet fetches on a background thread and posts the raw
 * response to mHandler, with the message's what set to the refresh type. The handler then decodes
 * it into a MoreShopsNode on the UI thread, updates the adapter and ends the PullToRefreshView
 * animation. miNextPage is shared between the worker and the handler. Once the node reports the
 * end, loading more stays disabled until the next header refresh turns it back on.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.MoreShopsAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.MoreShopsNode;

public class MoreShopsActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener
{
	/**
	 * Key read from GlobApplication's activity-intent store in onResume; any non-null value stored
	 * under it makes the list reload page one.
	 */
	public static final String MORESHOP_GOODINFO = "MORESHOP_GOODINFO";
	MoreShopsAdapter mAdapter;
	ListView mMainListView;										// 主显示列表
	/**
	 * Page the next footer refresh asks for; a successful head refresh sets it to 2, so after a
	 * reload and two successful footer loads it holds 4.
	 */
	int miNextPage = 1;

	@Override
	public void onResume()
	{
		super.onResume();

		String strInfo = (String) ((GlobApplication) getApplicationContext()).GetActivityIntent(MORESHOP_GOODINFO);
		// With nothing stored under the key, coming back to this screen keeps the current list
		// untouched.
		if (strInfo != null)
		{
			Requet(0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SetBodyView(R.layout.activity_moreshops, "精选服务", false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		initView();
		Requet(0);
	}



	private void initView()
	{
		findViewById(R.id.img_back).setOnClickListener(this);
		mMainListView = (ListView) findViewById(R.id.lv_main);
		mMainListView.setDividerHeight(5);

		mAdapter = new MoreShopsAdapter(this);
		mAdapter.SetActivity(this);
		mMainListView.setAdapter(mAdapter);
		mMainListView.setVerticalScrollBarEnabled(false);

		((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).setOnHeaderRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).setOnFooterRefreshListener(this);

		((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).setVerticalScrollBarEnabled(false);
	}
	
	private void tips(String strTip)
	{
		if (this != null)
		{
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * These double as Message.what codes, so the handler's switch picks its branch from the type
	 * passed to Requet.
	 */
	final int SIGUANJIA_HEADREFRESH = 0;
	final int SIGUANJIA_FOOTREFRESH = 1;
	public void Requet(final int iRefreshType)
	{
		(new Thread(new Runnable()
			{
				public void run()
				{
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App == null)
					{
						tips("用户基本信息获取失败");
					}
					else
					{

						// A head refresh asks for page 1, a footer refresh for the next page.
						String strResult = MoreShopsNode.Request(MoreShopsActivity.this, "services", "index", "myindex",
								iRefreshType == SIGUANJIA_HEADREFRESH ? 1 : miNextPage);
							
						// The result goes to the UI thread because the adapter and views are only
						// touched there; the handler treats a null result as a network failure.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
					}
				}
			})
		).start();
	}
	
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case SIGUANJIA_HEADREFRESH:
					{
						// On failure the header animation is still ended, and the handler returns
						// before decoding, so the list and page counter stay as they were.
						if(msg.obj==null)
						{
							((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).onHeaderRefreshComplete();
							Toast.makeText(MoreShopsActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
							return;
						}
							
						MoreShopsNode node = new MoreShopsNode();
						if (node.DecodeJson((String) msg.obj))
						{
							// A head refresh replaces the whole list rather than appending.
							mAdapter.RemoveAll();
							mAdapter.AddItems(node.mMoreShopsInfo);
							mAdapter.notifyDataSetChanged();
							miNextPage = 2;

							if (node.mMoreShopsInfo.size() == 0)
							{
								Toast.makeText(MoreShopsActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
							}
							
							// A short last page ends paging here; onHeaderRefresh turns load-more
							// back on.
							if (node.IsEnd())
							{
								((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).setEnablePullLoadMoreDataStatus(false);
							}
						}
						((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).onHeaderRefreshComplete();
					}
					break;
				case SIGUANJIA_FOOTREFRESH:
				{
					if(msg.obj==null)
					{
						((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).onFooterRefreshComplete();
						Toast.makeText(MoreShopsActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
						return;
					}
					
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).onFooterRefreshComplete();
					MoreShopsNode node = new MoreShopsNode();
					if (node.DecodeJson((String) msg.obj))
					{
						// Pages are appended in arrival order, and miNextPage advances only after
						// a successful decode, so a failed page is requested again on the next
						// pull.
						mAdapter.AddItems(node.mMoreShopsInfo);
						mAdapter.notifyDataSetChanged();
						miNextPage++;
						if (node.IsEnd())
						{
							((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).setEnablePullLoadMoreDataStatus(false);	
						}
					}					
				}
					break;
			}
		}
	};

	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.img_back:
				finish();
				break;
		}
	}

	/**
	 * Load-more is re-enabled before reloading, so an end reached on the old list does not block
	 * paging the fresh one.
	 */
	public void onHeaderRefresh(PullToRefreshView view) 
	{
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist)).setEnablePullLoadMoreDataStatus(true);
		Requet(0);
	}
	public void onFooterRefresh(PullToRefreshView view) 
	{
		Requet(1);
	}
}
