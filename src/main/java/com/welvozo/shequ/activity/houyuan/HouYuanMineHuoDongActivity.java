package com.welvozo.shequ.activity.houyuan;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.HouYuanMineHuoDongAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineHuoDongNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 我的活动 Activity
 */
public class HouYuanMineHuoDongActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * My activities list. The first load comes from onResume, and every return to the screen
	 * reloads page 1.
	 */
	HouYuanMineHuoDongAdapter mAdapter;
	ListView mMainListView;
	private View.OnClickListener clickListener;
	View mRootView;
	int miNextPage = 1;
	final int PLAYCODESPLAYPAGE_HEADREFRESH = 0;
	final int PLAYCODESPLAYPAGE_FOOTREFRESH = 1;


	HouYuanMineHuoDongNode mHouYuanMineHuoDongNode = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminehuodong, "我的活动", false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
		initView();
	}

	private void initView() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				/************************ *通用按钮* ； 1 *********************************************/

				case R.id.img_back:
					finish();
					break;
				default:
					break;
				}
			}
		};
		/************************ 回退按钮 ； 1 *********************************************/
		this.findViewById(R.id.img_back).setOnClickListener(clickListener);

		mMainListView = (ListView) findViewById(R.id.minehuodong_list);

		mAdapter = new HouYuanMineHuoDongAdapter(this);
		mMainListView.setAdapter(mAdapter);

		// 隐藏滚动bar
		mMainListView.setVerticalScrollBarEnabled(false);
		((PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view))
				.setOnHeaderRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view))
				.setOnFooterRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view))
				.setVerticalScrollBarEnabled(false);

	}
	
	private void tips(String strTip) {
		if (this != null)
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs the request on a new thread and posts the result with what = iRefreshType. If the
	 * Application is null, it returns without posting, so no branch of handler runs.
	 */
	public void RequetHuoDong(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();

				if (App == null) {
					tips("用户基本信息获取失败");
					return;
				}

				String strResult = HouYuanMineHuoDongNode.Request(
						HouYuanMineHuoDongActivity.this,
						 App.GetLoginInfo().strID, iRefreshType == PLAYCODESPLAYPAGE_HEADREFRESH ? 1 : miNextPage);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				handler.sendMessage(message);
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// The header is completed on every reply. A null result or a parse failure shows a
			// toast and leaves the list untouched.
			case PLAYCODESPLAYPAGE_HEADREFRESH: {
				HouYuanMineHuoDongNode playNode = new HouYuanMineHuoDongNode();
				((PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view))
						.onHeaderRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(HouYuanMineHuoDongActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!playNode.DecodeJson((String) msg.obj)) {
						Toast.makeText(HouYuanMineHuoDongActivity.this,
								"请求失败", Toast.LENGTH_SHORT).show();
					} else {
						if (playNode.iRet == 0) {

							//添加暂无默认图片
							if(playNode.mHouYuanMineHuoDongInfoList.size() == 0)
							{
								(findViewById(R.id.iv_moren)).setVisibility(View.VISIBLE);
							}else{
								(findViewById(R.id.iv_moren)).setVisibility(View.GONE);
							}
							
							// Page 1 replaces the list, so the next footer request asks for
							// page 2.
							mAdapter.RemoveAll();
							mAdapter.AddItems(playNode.mHouYuanMineHuoDongInfoList);

							mAdapter.notifyDataSetChanged();
							miNextPage = 2;

							if (playNode.IsEnd()) {
								((PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view))
										.setEnablePullLoadMoreDataStatus(false);
							}
						}else if (11==playNode.iRet) {
                            // Return code 11 shows the popup from ToastUtil.initPopupLogion, and
                            // neither the list nor the page changes.
                            ToastUtil.initPopupLogion(HouYuanMineHuoDongActivity.this);
						}
					}
				}
			}
				break;
			case PLAYCODESPLAYPAGE_FOOTREFRESH: {
				HouYuanMineHuoDongNode playNode = new HouYuanMineHuoDongNode();
				((PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view))
				.onFooterRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(HouYuanMineHuoDongActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!playNode.DecodeJson((String) msg.obj)) {
						Toast.makeText(HouYuanMineHuoDongActivity.this,
								"请求失败", Toast.LENGTH_SHORT).show();
					} else {
						if (playNode.iRet == 0) {

							mAdapter.AddItems(playNode.mHouYuanMineHuoDongInfoList);
							mAdapter.notifyDataSetChanged();
							// This only advances on success, so a failed append requests the same
							// page again.
							miNextPage++;

							if (playNode.IsEnd())
								((PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view))
										.setEnablePullLoadMoreDataStatus(false);
						}else if (11==playNode.iRet) {
                            ToastUtil.initPopupLogion(HouYuanMineHuoDongActivity.this);
						}
					}
				}
			}
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 加载更多
		RequetHuoDong(PLAYCODESPLAYPAGE_FOOTREFRESH);
	}

	/**
	 * Load-more is turned back on here, because IsEnd may have disabled it on an earlier load.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 刷新
		((PullToRefreshView) findViewById(R.id.huodong_pull_refresh_view))
				.setEnablePullLoadMoreDataStatus(true);

		RequetHuoDong(PLAYCODESPLAYPAGE_HEADREFRESH);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1. Unlike onHeaderRefresh, this does not turn load-more
		// back on.
		RequetHuoDong(PLAYCODESPLAYPAGE_HEADREFRESH);
	}

}
