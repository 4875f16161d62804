/*
 * Shows a paged grid of service entries: a pull-down reloads page 1, and a pull-up appends the
 * next page. Each refresh calls Requst, which fetches the raw response on a background thread and
 * posts it to mHandler, tagged with the request kind. The handler decodes the response, updates
 * mServicebmList and the adapter together, and ends the matching spinner. A tapped grid position
 * is mapped back through mServicebmList to its node, whose title and id go to the detail screen.
 */
package com.welvozo.shequ.activity.aishequ;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.BianMinFuWuAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.node.AiSheQuBMFWNodelist;

import java.util.ArrayList;
import java.util.List;

public class BianMinFuWuActivity extends BaseActivity implements
		OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	private GridView mGridView;
	private BianMinFuWuAdapter mAdapter;
	private PullToRefreshView mBmfwReshview;
	/**
	 * The request kind travels as Message.what, so these two values choose the handler branch and
	 * which spinner is ended.
	 */
	private final int BMFW_HEADREFRESHLISTENER = 0;
	private final int BMFW_FOOTRESHLISTENER = 1;
	/**
	 * Page number for the next footer request. A header refresh asks for page 1, sets it to 2
	 * once page 1 is decoded, and it is raised by one after each decoded footer page.
	 */
	private int miCurrent = 1;
	/**
	 * Kept in the same order as the adapter's items: a header refresh clears and refills both, and
	 * a footer refresh appends to both, so grid positions index this list.
	 */
	private List<AiSheQuBMFWNodelist.ServicebmNode> mServicebmList =new ArrayList<AiSheQuBMFWNodelist.ServicebmNode>();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_bianminfuwu, "便民服务", false, true);
		InitController();
	}

	public void InitController() {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		mGridView = (GridView) findViewById(R.id.gv_bmfw);
		mBmfwReshview = (PullToRefreshView) findViewById(R.id.bmfw_pulltorefreshview);
		mBmfwReshview.setOnHeaderRefreshListener(this);
		mBmfwReshview.setOnFooterRefreshListener(this);
		mGridView.setOnItemClickListener(this);
		mAdapter = new BianMinFuWuAdapter();
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The first load is issued as a header refresh, so page 1 fills the grid and leaves
		// miCurrent at 2.
		Requst(BMFW_HEADREFRESHLISTENER);
		((ImageView) findViewById(R.id.img_back))
		.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 try {
			// get throws if the position is past the list, and parseInt throws on a non-numeric
			// id; either is caught below and no screen is started.
			AiSheQuBMFWNodelist.ServicebmNode info = mServicebmList.get(position);
			// Title and id are handed over through static fields of BMFWContentActivity rather
			// than Intent extras, so they must be set before startActivity.
			BMFWContentActivity.mstrTitle = info.strTitle;
			BMFWContentActivity.WID = Integer.parseInt(info.strId);
			Intent intent = new Intent();
			intent.setClass(this, BMFWContentActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Requst(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				// A header request always asks for page 1; a footer request uses miCurrent as it
				// stands when the thread runs, e.g. 4 after page 1 and two footer pages.
				String strRequest = AiSheQuBMFWNodelist.Request(
						BianMinFuWuActivity.this, iRequest == BMFW_HEADREFRESHLISTENER ? 1 : miCurrent, App
								.GetLoginInfo().strCodew, App.GetLoginInfo().strCodec);
				message.obj = strRequest;
				message.what = iRequest;
				// The thread only fetches; all list and view changes happen in mHandler on the
				// thread that created it.
				mHandler.sendMessage(message);
			}
		}).start();
	}

	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A null response is treated as failure: the toast is shown and the spinner completed.
			if (msg.obj == null) {
				Toast.makeText(BianMinFuWuActivity.this,
						"失败..", Toast.LENGTH_SHORT).show();
				if (msg.what == BMFW_HEADREFRESHLISTENER) {
					mBmfwReshview.onHeaderRefreshComplete();
				} else {
					mBmfwReshview.onFooterRefreshComplete();
				}
			} else {
				switch (msg.what) {
				case BMFW_HEADREFRESHLISTENER:
					mBmfwReshview.onHeaderRefreshComplete();
					AiSheQuBMFWNodelist Node = new AiSheQuBMFWNodelist();
					if (Node.DecodeJson((String) msg.obj)) {
						// Old items are dropped only after a successful decode, so an undecodable
						// page 1 keeps the current grid.
						mAdapter.Remove();
						mServicebmList.clear();
						mServicebmList.addAll(Node.ServicebmList);
						mAdapter.AddItem(Node.ServicebmList);
						mAdapter.notifyDataSetChanged();
						// Set to 2 rather than incremented, so a reload after paging restarts
						// footer paging at page 2.
						miCurrent = 2;
						// IsEnd turns off pull-up loading for both header and footer results.
						if (Node.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.bmfw_pulltorefreshview))
									.setEnablePullLoadMoreDataStatus(false);
						}

					}
					break;
				case BMFW_FOOTRESHLISTENER:
					mBmfwReshview.onFooterRefreshComplete();
					AiSheQuBMFWNodelist Node1 = new AiSheQuBMFWNodelist();
					if (Node1.DecodeJson((String) msg.obj)) {
						mServicebmList.addAll(Node1.ServicebmList);
						mAdapter.AddItem(Node1.ServicebmList);
						mAdapter.notifyDataSetChanged();
						// Advanced only on a successful decode, so a failed footer page is asked
						// for again on the next pull-up.
						miCurrent++;
						if (Node1.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.bmfw_pulltorefreshview))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
					break;
				}
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Requst(BMFW_FOOTRESHLISTENER);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enabling footer loading here is the only way back after IsEnd disabled it.
		((PullToRefreshView) findViewById(R.id.bmfw_pulltorefreshview))
				.setEnablePullLoadMoreDataStatus(true);
		Requst(BMFW_HEADREFRESHLISTENER);
	}
}
