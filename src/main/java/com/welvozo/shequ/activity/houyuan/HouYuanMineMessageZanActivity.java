/*
 * Shows the logged-in user's likes as a paged list and lets the user clear them all. Each fetch
 * runs on a new worker thread that calls HouYuanMineMessageZanNode.Request with the login ID and a
 * page number. The worker posts the raw reply to handler, tagged in msg.what with the request
 * kind. handler decodes the reply on the UI thread and then replaces the list (header), appends to
 * it (footer) or empties it (clear), sharing miNextPage and the adapter. The clear request is sent
 * only after the user confirms in a popup opened from the header's right button.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.HouYuanMineMessageZanAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineMessageZanNode;
import com.welvozo.shequ.node.MessageZanClearNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * Shows the user's likes ("赞") with paging: pulling the header reloads page 1 and pulling the
 * footer appends the next page. miNextPage is the page the next footer request will fetch.
 */
public class HouYuanMineMessageZanActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ListView mListView;
	private HouYuanMineMessageZanAdapter mHouYuanMineMessageZanAdapter;
	/**
	 * These three codes are passed to Request as the request kind and come back as msg.what, which
	 * is how handler tells a replace reply from an append or clear reply.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH=0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH=1;
	final int COMMENTCLEAR=2;
	/**
	 * A successful header reply sets this to 2, and each successful footer reply adds one: page 1
	 * gives 2, then footer pages 2 and 3 give 3 and 4.
	 */
	private int miNextPage=1;
	PullToRefreshView mRefreshView;
	/**
	 * A new PopupWindow is built each time initPopupMenu runs, and the cancel and determine
	 * handlers dismiss whichever one was stored last.
	 */
	private PopupWindow popupMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminemessagezan, "赞列表", false, true);
		SetHeadLeft(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetRightbtn(Color.parseColor("#00000000"),
				"清空");
		((HeadView) findViewById(R.id.headview))
		.SetRightbtnOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
		initView();
	}
	private void initView(){
		mRefreshView = (PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view);
		//设置下拉刷新的监听
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		mListView=(ListView) findViewById(R.id.minezan_list);
		mHouYuanMineMessageZanAdapter =new HouYuanMineMessageZanAdapter(this);
		mListView.setAdapter(mHouYuanMineMessageZanAdapter);
		mHouYuanMineMessageZanAdapter.notifyDataSetChanged();
		// The first load takes the same header path as a pull, so its reply also sets miNextPage
		// and the empty view.
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}
	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the activity;
	 * the worker threads post here so that views are touched only from that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				// The spinner is stopped before any check, so it also stops when the reply is
				// missing or cannot be decoded.
				mRefreshView.onHeaderRefreshComplete();
				HouYuanMineMessageZanNode houYuanMineMessageZanNode=new HouYuanMineMessageZanNode();
				String content = (String) msg.obj;
				// A null obj means Request returned nothing, and a false DecodeJson means the
				// reply could not be parsed; in both cases a toast is shown and the list is left
				// as it was.
				if (content == null) {
					Toast.makeText(HouYuanMineMessageZanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				} else if (!houYuanMineMessageZanNode.DecodeJson(content)) {
					Toast.makeText(HouYuanMineMessageZanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (houYuanMineMessageZanNode.iRet == 0) {
					findViewById(R.id.zan_progressview).setVisibility(View.GONE);
					// Page 1 is now on screen, so the next footer pull must fetch page 2, however
					// many pages were loaded before.
					miNextPage=2;
					// Emptying the adapter first makes a header refresh replace the rows already
					// shown instead of adding to them.
					mHouYuanMineMessageZanAdapter.RemoveAll();
					mHouYuanMineMessageZanAdapter.AddListHouYuanMineMessageZanInfos(houYuanMineMessageZanNode.mHouYuanMineMessageZanInfoList);
					mHouYuanMineMessageZanAdapter.notifyDataSetChanged();
					// The zan_moren view is shown only when page 1 comes back with no items.
					if (houYuanMineMessageZanNode.mHouYuanMineMessageZanInfoList.size()==0) {
						findViewById(R.id.zan_moren).setVisibility(View.VISIBLE);
					}else {
						findViewById(R.id.zan_moren).setVisibility(View.GONE);
					}
					// After the last page, footer pulls are turned off until onHeaderRefresh turns
					// them on again.
					if (houYuanMineMessageZanNode.IsEnd()) {
						PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view);
						mRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}else if(11==houYuanMineMessageZanNode.iRet){
					ToastUtil.initPopupLogion(HouYuanMineMessageZanActivity.this);
				}
				break;
			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				HouYuanMineMessageZanNode houYuanMineMessageZanNode1=new HouYuanMineMessageZanNode();
				String content1 = (String) msg.obj;
				if (content1 == null) {
					Toast.makeText(HouYuanMineMessageZanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				} else if (!houYuanMineMessageZanNode1.DecodeJson(content1)) {
					Toast.makeText(HouYuanMineMessageZanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (houYuanMineMessageZanNode1.iRet == 0) {
					mHouYuanMineMessageZanAdapter.AddListHouYuanMineMessageZanInfos(houYuanMineMessageZanNode1.mHouYuanMineMessageZanInfoList);
					mHouYuanMineMessageZanAdapter.notifyDataSetChanged();
					// The page only advances after a successful append, so a failed footer request
					// asks for the same page on the next pull.
					miNextPage++;
					if (houYuanMineMessageZanNode1.IsEnd()) {
						PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view);
						mRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}else if(11==houYuanMineMessageZanNode1.iRet){
					ToastUtil.initPopupLogion(HouYuanMineMessageZanActivity.this);
				}
				break;
			case COMMENTCLEAR:
				// A null reply shows nothing and changes nothing.
				if (msg.obj != null) {
					MessageZanClearNode node = new MessageZanClearNode();
					// On success the list is emptied locally without a refetch; miNextPage and the
					// footer-loading state are left unchanged.
					if (node.DecodeJson((String) msg.obj)) {
						ToaseMesg("清空成功！");
						mHouYuanMineMessageZanAdapter.RemoveAll();
						mHouYuanMineMessageZanAdapter.notifyDataSetChanged();
						findViewById(R.id.zan_moren).setVisibility(View.VISIBLE);
					} else {
						// When decoding fails, codes 1 and 2 each show their own toast, and any
						// other code shows nothing.
						if(node.iErrorCode == 1)
						{
							ToaseMesg("已清空！");
						}
						else if(node.iErrorCode == 2)
						{
							ToaseMesg("清空失功！");
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	//开始请求
	public void Request(final int iRequsest) {

		// The request runs off the UI thread. A header refresh asks for page 1; otherwise miNextPage
		// is read when the thread runs, not when Request is called.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = HouYuanMineMessageZanNode.Request(
						HouYuanMineMessageZanActivity.this,
						App.GetLoginInfo().strID,
						iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage);
				// The request kind rides in what and the raw reply in obj; handler needs both to
				// choose replace or append.
				message.what = iRequsest;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}
	void ToaseMesg(String strContent) {
		Toast.makeText(HouYuanMineMessageZanActivity.this, strContent, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);

	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The head request asks for page 1; miNextPage moves only when the reply succeeds.
		PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view);
		// Turns footer loading back on in case an earlier last-page reply turned it off.
		mRefreshView.setEnablePullLoadMoreDataStatus(true);
		// The spinner is hidden again only when a header reply has iRet 0, so it stays visible
		// after a failed refresh.
		findViewById(R.id.zan_progressview).setVisibility(View.VISIBLE);
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// Both this button and the back key open the message screen and then finish this
				// one, rather than just returning to the previous screen.
				Intent intent12=new Intent(HouYuanMineMessageZanActivity.this, HouYuanMineMessageActivity.class);
				startActivity(intent12);
				finish();
				break;      
			case R.id.btn_right:
				initPopupMenu("是否清空所有赞？");
				break;					
			case R.id.cancel:
				popupMenu.dismiss();
				break;
			case R.id.determine:
				// The clear request starts before the popup closes; its result arrives later
				// through the COMMENTCLEAR case.
				RequestClear();
				popupMenu.dismiss();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Sends a clear-all request for the current login ID on a worker thread and posts the reply as
	 * COMMENTCLEAR.
	 */
	void RequestClear()
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest=MessageZanClearNode.Request(HouYuanMineMessageZanActivity.this,App.GetLoginInfo().strID);

				Message message = new Message();
				message.what = COMMENTCLEAR;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}

	@SuppressLint("NewApi")
	private void initPopupMenu(String content) {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupMenuView = layoutInflater.inflate(R.layout.popwin_praise_clear,
				null);
		popupMenuView.findViewById(R.id.cancel).setOnClickListener(clickListener);
		popupMenuView.findViewById(R.id.determine)
		.setOnClickListener(clickListener);
		// The popup is sized to the full display; the focusable true passed here is overridden by
		// setFocusable(false) below.
		popupMenu = new PopupWindow(popupMenuView, this.getApplication()
				.getResources().getDisplayMetrics().widthPixels, this
				.getApplication().getResources().getDisplayMetrics().heightPixels,
				true);
		((TextView) popupMenuView.findViewById(R.id.poupwidow_text))
		.setText(content);
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		// With focus and outside touches turned off, the popup is closed through its cancel and
		// determine buttons, which call dismiss.
		popupMenu.setFocusable(false);
		popupMenu.setOutsideTouchable(false);
		popupMenu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent12=new Intent(HouYuanMineMessageZanActivity.this, HouYuanMineMessageActivity.class);
			startActivity(intent12);
			finish();
		}
		// Returns false for every key, so none is reported as consumed here.
		return false;
	}
}
