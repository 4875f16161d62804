/*
 * Shows the logged-in user's news items in a paged, pull-to-refresh list. Request fetches a page
 * on a background thread and hands the raw response string to mHandler on the main thread. There,
 * the message code chooses between replacing the list on pull-down and appending to it on pull-up.
 * miNextPage carries the paging position between the two kinds of request. Unlike the posts list,
 * this screen takes no intent extras.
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
import com.welvozo.shequ.adapter.HouYuanMineNewsZiAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineNewsNode;
import com.welvozo.shequ.util.ToastUtil;

public class HouYuanMineXinWenActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView mListView;
	private HouYuanMineNewsZiAdapter mHouYuanMineNewsZiAdapter;
	PullToRefreshView mRefreshView;
	
	
	/**
	 * Request codes that also serve as Message.what. The handler's switch depends on these exact
	 * values.
	 */
	final  int NEWSMY_NEWSMYPAGE_HEADREFRESH=0;
	final  int NEWSMY_NEWSMYPAGE_FOOTREFRESH=1;
	/**
	 * Next page for pull-up. A successful reload sets it to 2 and each successful append
	 * increments it, so reload then two pull-ups fetch pages 1, 2 and 3.
	 */
	private int miNextPage=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminefabu_minexinwen,"我的新闻", false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		initView();
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		mRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		mListView =(ListView) findViewById(R.id.minexinwen_list);
		mHouYuanMineNewsZiAdapter= new HouYuanMineNewsZiAdapter(HouYuanMineXinWenActivity.this);
		mListView.setAdapter(mHouYuanMineNewsZiAdapter);
		mHouYuanMineNewsZiAdapter.notifyDataSetChanged();
		// The initial load goes through the same path as a pull-down reload.
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);

	}
	public void Request(final int iRequsest)
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message message=new Message();				
				GlobApplication App=(GlobApplication)getApplicationContext();				
				// This node takes the user ID before the page number. A reload always asks for
				// page 1 no matter what miNextPage holds.
				String strRequest=HouYuanMineNewsNode.Request(HouYuanMineXinWenActivity.this,App.GetLoginInfo().strID,iRequsest==NEWSMY_NEWSMYPAGE_HEADREFRESH?1:miNextPage);
				
				message.what=iRequsest;
				message.obj=strRequest;					
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Built on the main thread, so its messages are handled where views and the adapter may be
	 * changed.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				// The header indicator is stopped before the null and decode checks, so failed
				// responses still end the refresh animation.
				mRefreshView.onHeaderRefreshComplete();
				HouYuanMineNewsNode houYuanMineNewsNode = new HouYuanMineNewsNode();
				if (msg.obj == null) {
					Toast.makeText(HouYuanMineXinWenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!houYuanMineNewsNode.DecodeJson((String) msg.obj)) {
					Toast.makeText(HouYuanMineXinWenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Only iRet 0 updates the list. Code 11 opens the login popup, and other codes are
				// ignored without a message.
				if (houYuanMineNewsNode.iRet == 0) {
					// Page 1 is now shown, so the next pull-up starts at page 2.
					miNextPage=2;
					mHouYuanMineNewsZiAdapter.RemoveAll();
					mHouYuanMineNewsZiAdapter.AddListHouYuanMineNewsInfos(houYuanMineNewsNode.mHouYuanMineNewsInfoList);
					mHouYuanMineNewsZiAdapter.notifyDataSetChanged();
					// The iv_moren placeholder appears only when the first page is empty.
					if(houYuanMineNewsNode.mHouYuanMineNewsInfoList.size() == 0){
						findViewById(R.id.iv_moren).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.iv_moren).setVisibility(View.GONE);
					}
					// Reaching the end disables pull-up until the next pull-down re-enables it.
					if(houYuanMineNewsNode.IsEnd()==true){
						((PullToRefreshView) HouYuanMineXinWenActivity.this.findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
					}

				} else if(11==houYuanMineNewsNode.iRet){
					ToastUtil.initPopupLogion(HouYuanMineXinWenActivity.this);
				}

				break;

			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				HouYuanMineNewsNode houYuanMineNewsNodes = new HouYuanMineNewsNode();
				if (msg.obj == null) {
					Toast.makeText(HouYuanMineXinWenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!houYuanMineNewsNodes.DecodeJson((String) msg.obj)) {
					Toast.makeText(HouYuanMineXinWenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (houYuanMineNewsNodes.iRet == 0) {
					// New rows are appended below the existing ones, and the page number moves
					// forward only after a successful decode with iRet 0.
					mHouYuanMineNewsZiAdapter.AddListHouYuanMineNewsInfos(houYuanMineNewsNodes.mHouYuanMineNewsInfoList);
					mHouYuanMineNewsZiAdapter.notifyDataSetChanged();
					++miNextPage;
					if(houYuanMineNewsNodes.IsEnd()==true){
						((PullToRefreshView) HouYuanMineXinWenActivity.this.findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
					}

				} else if(11==houYuanMineNewsNodes.iRet){
					ToastUtil.initPopupLogion(HouYuanMineXinWenActivity.this);
				}

				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// Back always returns to HouYuanMineReleaseActivity and closes this screen.
				Intent intent = new Intent(HouYuanMineXinWenActivity.this, HouYuanMineReleaseActivity.class);
				startActivity(intent);
				finish();
				break;
			
			default:
				break;
			}
		}
	};
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A reload asks for page 1 and re-enables pull-up.
		((PullToRefreshView) HouYuanMineXinWenActivity.this.findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		
	}
	/**
	 * The hardware back key does the same as the on-screen back button.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(HouYuanMineXinWenActivity.this, HouYuanMineReleaseActivity.class);
			startActivity(intent);
			finish();
		}
		return false;

	};

}
