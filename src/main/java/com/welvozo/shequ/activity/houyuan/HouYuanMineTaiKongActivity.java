/*
 * Shows a paged list of the logged-in user's entries behind a pull-to-refresh view. A header pull,
 * and the first load in initView, request page 1; a footer pull requests miNextPage. Each request
 * runs on a worker thread using the login info's strID and posts its reply to handler with
 * message.what set to the kind of pull. The handler ends the matching refresh indicator, decodes
 * the reply, and on success either replaces or appends the adapter's rows and moves miNextPage.
 * When the last page is reached, loading more is turned off, and only a header pull turns it back
 * on.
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
import com.welvozo.shequ.adapter.HouYuanMineTaiKongAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineTaiKongNode;
import com.welvozo.shequ.util.ToastUtil;

public class HouYuanMineTaiKongActivity extends BaseActivity 
			implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener
{
	private ListView 		mListView;
	
	private HouYuanMineTaiKongAdapter mHouYuanMineTaiKongZiAdapter;
	
	PullToRefreshView 		mRefreshView;
	
	/**
	 * These double as message.what values, so handler knows which indicator to close and whether
	 * to replace or append rows.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	
	/**
	 * The page the next footer pull asks for. The header pull asks for page 1, and this becomes 2
	 * after page 1 loads. The footer pull raises it only after a successful load, so a failed load
	 * retries the same page.
	 */
	private int miNextPage = 1;
	
	/**
	 * Runs on the main thread, where it was created, and receives the replies posted by Request's
	 * worker thread.
	 */
	Handler handler = new Handler() 
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what) 
			{
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
			{
				// The indicator is closed before any check, so it stops on a null or undecodable
				// reply too.
				mRefreshView.onHeaderRefreshComplete();
				HouYuanMineTaiKongNode houYuanMineTaiKongNode = new HouYuanMineTaiKongNode();
				if (msg.obj == null) 
				{
					Toast.makeText(HouYuanMineTaiKongActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!(houYuanMineTaiKongNode.DecodeJson((String) msg.obj))) 
				{
					Toast.makeText(HouYuanMineTaiKongActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				} 
				else
				{
					if (0 == houYuanMineTaiKongNode.iRet) 
					{
						// After page 1 loads, the next footer pull asks for page 2, and after that
						// succeeds it asks for page 3.
						miNextPage = 2;
						// Clearing first makes a header pull replace the list rather than append
						// page 1 to rows already shown.
						mHouYuanMineTaiKongZiAdapter.RemoveAll();
						mHouYuanMineTaiKongZiAdapter.AddListHouYuanMineTaiKongInfos(houYuanMineTaiKongNode.mHouYuanMineTaiKongInfoList);
						mHouYuanMineTaiKongZiAdapter.notifyDataSetChanged();
						if (houYuanMineTaiKongNode.mHouYuanMineTaiKongInfoList.size() == 0) {
							Toast.makeText(HouYuanMineTaiKongActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
						}
						// This view has the same id that initView stored in mRefreshView;
						// load-more stays off until onHeaderRefresh turns it back on.
						if (houYuanMineTaiKongNode.IsEnd()) 
						{
							PullToRefreshView Najin_pull_refresh_view = (PullToRefreshView)findViewById(R.id.najin_pull_refresh_view);
							Najin_pull_refresh_view.setEnablePullLoadMoreDataStatus(false);
						}
						break;
					}
					else
					{
						// Code 11 opens the login popup; any other non-zero iRet only stops the
						// indicator.
						if (11 == houYuanMineTaiKongNode.iRet)//未登录
						{
							ToastUtil.initPopupLogion(HouYuanMineTaiKongActivity.this);
						}
					}
				}
				break;
			}
			case NEWSMY_NEWSMYPAGE_FOOTREFRESH: 
			{
				// A footer reply appends to the rows already shown instead of clearing them.
				mRefreshView.onFooterRefreshComplete();
				HouYuanMineTaiKongNode houYuanMineTaiKongNode = new HouYuanMineTaiKongNode();
				if (msg.obj == null)
				{
					Toast.makeText(HouYuanMineTaiKongActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!(houYuanMineTaiKongNode.DecodeJson((String) msg.obj)))
				{
					Toast.makeText(HouYuanMineTaiKongActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				else
				{
					if (0 == houYuanMineTaiKongNode.iRet) 
					{
						mHouYuanMineTaiKongZiAdapter.AddListHouYuanMineTaiKongInfos(houYuanMineTaiKongNode.mHouYuanMineTaiKongInfoList);
						mHouYuanMineTaiKongZiAdapter.notifyDataSetChanged();
						// Raised only here, after a successful append: a reply for page 2 sets it
						// to 3.
						miNextPage++;
						
						if (houYuanMineTaiKongNode.IsEnd()) 
						{
							PullToRefreshView Najin_pull_refresh_view = (PullToRefreshView)findViewById(R.id.najin_pull_refresh_view);
							Najin_pull_refresh_view.setEnablePullLoadMoreDataStatus(false);
						}
						break;
					}
					else
					{
						if (11 == houYuanMineTaiKongNode.iRet)//未登录
						{
							ToastUtil.initPopupLogion(HouYuanMineTaiKongActivity.this);
						}
					}
				}
				break;
			}
				
				default:
					break;
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId()) 
			{
			case R.id.img_back:
				// Leaving this list always opens HouYuanMineReleaseActivity and finishes this one;
				// the back key does the same.
				Intent intent = new Intent(HouYuanMineTaiKongActivity.this,HouYuanMineReleaseActivity.class);
				startActivity(intent);
				finish();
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
		GlobApplication application = (GlobApplication)getApplicationContext();
		SetBodyView(R.layout.activity_houyuanminefabu_minetaikong,"我的太空种苗",false,true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		// initView looks up views in the layout that SetBodyView has just set.
		initView();
	}
	
	private void initView()
	{
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		
		mRefreshView 	= (PullToRefreshView)findViewById(R.id.najin_pull_refresh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		
		mListView 		= (ListView)findViewById(R.id.minekong_list);
		mHouYuanMineTaiKongZiAdapter = new HouYuanMineTaiKongAdapter(this);
		mListView.setAdapter(mHouYuanMineTaiKongZiAdapter);
		mHouYuanMineTaiKongZiAdapter.notifyDataSetChanged();
		// The first load goes through the header path, so it asks for page 1, clears the adapter
		// and sets miNextPage to 2.
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}
	
	public void Request(final int iRequsest)
	{
		new Thread(new Runnable() 
		{
			
			@Override
			public void run()
			{
				Message message = new Message();
				GlobApplication App = (GlobApplication)getApplicationContext();
				// A header pull asks for page 1; otherwise miNextPage is read on the worker thread
				// when it runs.
				String strRequest = HouYuanMineTaiKongNode.Request(HouYuanMineTaiKongActivity.this,iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage, App.GetLoginInfo().strID);
				// The request kind comes back as message.what, so the reply reaches the matching
				// branch of handler.
				message.what = iRequsest;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();	
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// The head request asks for page 1; miNextPage moves only when the reply succeeds.
		PullToRefreshView najin_pull_refresh_view = (PullToRefreshView)findViewById(R.id.najin_pull_refresh_view);
		// A previous IsEnd reply may have turned load-more off, so a fresh start from page 1 turns
		// it back on.
		najin_pull_refresh_view.setEnablePullLoadMoreDataStatus(true);
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same destination as the img_back button; super.onKeyDown is not called, and false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			
			Intent intent = new Intent(HouYuanMineTaiKongActivity.this,HouYuanMineReleaseActivity.class);
			startActivity(intent);
			finish();
		}
		
		return false;
	}
	
}
