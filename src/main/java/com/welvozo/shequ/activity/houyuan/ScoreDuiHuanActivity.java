/*
 * Shows the user's paged point-exchange records in a pull-to-refresh list. A header refresh loads
 * page 1 and replaces the rows, while a footer refresh loads miNextPage and appends. Each load
 * runs on a worker thread and posts to mHandler, tagged by kind in message.what. The "清空" button
 * confirms in a dialog and then sends a delete request whose reply goes to handlerTwo. On success,
 * handlerTwo stores the returned date in the login info, which every later list request sends as
 * strDelDate.
 */
package com.welvozo.shequ.activity.houyuan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.JiFenDuiHuanAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.DelJfshopNotejsonNode;
import com.welvozo.shequ.node.JiFenDuiHuanNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.ToastUtil;

public class ScoreDuiHuanActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Names the screen to return to. Only "ScoreShopActivity" and "MineScoreShopActivity" are
	 * compared against.
	 */
	public static String mstrBack = "";
	PullToRefreshView mRefreshView;
	private JiFenDuiHuanAdapter mJiFenDuiHuanAdapter;
	private ListView mListView;
	/**
	 * These two constants also serve as message.what, which is how mHandler tells head replies
	 * from foot replies.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	/**
	 * Page for the next footer load. It is set to 2 after a successful head load and incremented
	 * after each successful footer load, for example 2 → 3 once page 2 has been appended.
	 */
	private int miNextPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminescore_duihuan, "兑换记录", false, true);
	//设置头部左边
		SetHeadLeft(R.drawable.back);
	//设置头部背景色
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
	//设置头部右边
		SetHeadRight("清空");
		initView();		
	}
	
	
	public void initView()
	{
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		
		GlobApplication App = (GlobApplication) getApplicationContext();
		((TextView)findViewById(R.id.tv_muqianjifen)).setText(App.GetLoginInfo().strScore);
		
		mRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view); 
		mRefreshView.setOnHeaderRefreshListener(this); // 刷新监听  
		mRefreshView.setOnFooterRefreshListener(this);
		mListView = (ListView)findViewById(R.id.duihuanjilu_list);
		mJiFenDuiHuanAdapter = new JiFenDuiHuanAdapter();
		mListView.setAdapter(mJiFenDuiHuanAdapter);
		mJiFenDuiHuanAdapter.notifyDataSetChanged();
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}
	
	/**
	 * A head request always asks for page 1 and a foot request for miNextPage, read when the
	 * thread runs. Both pass the stored delete date and user ID.
	 */
	public void Request(final int iRequsest) 
	{

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = JiFenDuiHuanNode
						.Request(ScoreDuiHuanActivity.this, iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage,
								App.GetLoginInfo().strDelDate, App.GetLoginInfo().strID);
				message.what = iRequsest;
				message.obj = strRequest;
				mHandler.sendMessage(message);
			}
		}).start();

	}

	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) 
			{
			case R.id.img_back:
				// "ScoreShopActivity" clears the flag and just closes. "MineScoreShopActivity"
				// opens HouYuanMineScoreActivity first. Any other value leaves the screen open.
				if (mstrBack.equals("ScoreShopActivity"))
				{
					mstrBack = "";
					finish();
				}
				else if (mstrBack.equals("MineScoreShopActivity"))
				{
					Intent intent = new Intent(ScoreDuiHuanActivity.this,
							HouYuanMineScoreActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case R.id.tv_right:
				// The confirmation dialog appears only when the adapter holds rows.
				if (mJiFenDuiHuanAdapter.getCount() == 0)
				{
					Toast.makeText(ScoreDuiHuanActivity.this, "无兑换记录！", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					showTips();
				}
				break;

			default:
				break;
			}
		}
	};
	
	 private void showTips() 
	 {
		    AlertDialog alertDialog = new AlertDialog.Builder(this)
		    .setTitle("清空所有兑换记录")   
		    .setMessage("是否清空所有兑换记录")   
		    .setPositiveButton("确定", new DialogInterface.OnClickListener(){   
		 
		    @Override   
		    public void onClick(DialogInterface dialog, int which) { 
		    // The loading view is shown only after confirmation; handlerTwo dismisses it when the
		    // reply arrives.
		    ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo,
					ScoreDuiHuanActivity.this);
		    GetQingKong();
		    }   
		    })   
		    .setNegativeButton("取消", new DialogInterface.OnClickListener(){   
		 
		    @Override   
		    public void onClick(DialogInterface dialog, int which) {   
		   		 
		    }   
		    })   
		    .create(); 
		    alertDialog.show();
	 }


	 Handler mHandler = new Handler() {// 此Handler创建于主线程,所以此出得到了主线程MainLooper.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case NEWSMY_NEWSMYPAGE_HEADREFRESH: {
					// The spinner is stopped before any check, so it ends even when the reply is
					// missing or cannot be decoded.
					mRefreshView.onHeaderRefreshComplete();
					JiFenDuiHuanNode jiFenDuiHuanNode = new JiFenDuiHuanNode();
					if (msg.obj == null) {
						Toast.makeText(ScoreDuiHuanActivity.this,
								"请求失败", Toast.LENGTH_SHORT).show();
						break;
					}
					if (jiFenDuiHuanNode.DecodeJson((String) msg.obj) == false) {
						Toast.makeText(ScoreDuiHuanActivity.this,
								"请求失败", Toast.LENGTH_SHORT).show();
						break;
					}
					// For iRet values other than 0 and 11, the list is left untouched and no
					// message is shown.
					if (jiFenDuiHuanNode.iRet == 0) {
						// An empty page still goes through RemoveAll, so old rows disappear along
						// with showing the toast.
						if (jiFenDuiHuanNode.mJiFenDuiHuanInfoList.size() == 0) {
							Toast.makeText(ScoreDuiHuanActivity.this,
									"无兑换记录!", Toast.LENGTH_SHORT).show();
						}
						miNextPage = 2;
						mJiFenDuiHuanAdapter.RemoveAll();
						mJiFenDuiHuanAdapter
								.AddListJiFenDuiHuanInfos(jiFenDuiHuanNode.mJiFenDuiHuanInfoList);
						mJiFenDuiHuanAdapter.notifyDataSetChanged();
						// Load-more stays disabled until the next header refresh turns it back on.
						if (jiFenDuiHuanNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
						}
					}
					else if (11 == jiFenDuiHuanNode.iRet) 
					{
						ToastUtil.initPopupLogion(ScoreDuiHuanActivity.this);
					}
					
					break;
				}
				case NEWSMY_NEWSMYPAGE_FOOTREFRESH: {
					mRefreshView.onFooterRefreshComplete();
					JiFenDuiHuanNode jiFenDuiHuanNode = new JiFenDuiHuanNode();
					if (msg.obj == null) {
						Toast.makeText(ScoreDuiHuanActivity.this,
								"请求失败", Toast.LENGTH_SHORT).show();
						break;
					}
					if (jiFenDuiHuanNode.DecodeJson((String) msg.obj) == false) {
						Toast.makeText(ScoreDuiHuanActivity.this,
								"请求失败", Toast.LENGTH_SHORT).show();
						break;
					}
					if (jiFenDuiHuanNode.iRet == 0) {
						mJiFenDuiHuanAdapter
								.AddListJiFenDuiHuanInfos(jiFenDuiHuanNode.mJiFenDuiHuanInfoList);
						mJiFenDuiHuanAdapter.notifyDataSetChanged();
						// The page advances only after rows are appended, so a failed footer load
						// retries the same page.
						miNextPage++;
						if (jiFenDuiHuanNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
						}
					}
					else if (11 == jiFenDuiHuanNode.iRet) 
					{
						ToastUtil.initPopupLogion(ScoreDuiHuanActivity.this);
					}
					break;
				}

				}
			}
		};

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
			
		}

		/**
		 * Re-enabling load-more here lets a list that was marked as ended page again after
		 * reloading from page 1.
		 */
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// The head request asks for page 1; miNextPage moves only when the reply succeeds.
			((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
			Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		}
	
		 @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// The back key uses the same flag as the back icon. It opens ScoreShopActivity for
				// that value, and HouYuanMineScoreActivity for any other value, including empty.
				if (keyCode == KeyEvent.KEYCODE_BACK){
					if (mstrBack.equals("ScoreShopActivity"))
					{
						Intent intent = new Intent(ScoreDuiHuanActivity.this, ScoreShopActivity.class);
						startActivity(intent);
						mstrBack = "";
						finish();
					}
					else {
						Intent intent = new Intent(ScoreDuiHuanActivity.this, HouYuanMineScoreActivity.class);
						startActivity(intent);
						finish();
						
					}
					return false;
					}
				return false;
			}
		 
		 Handler handlerTwo = new Handler() 
		 {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
			    	 // Like the list replies, miErrcode 0 means success and 11 brings up the login
			    	 // popup.
			    	 DelJfshopNotejsonNode DelJfshopNotejsonNode = new DelJfshopNotejsonNode();
			    	 if (msg.obj == null) 
			    	 {
						Toast.makeText(ScoreDuiHuanActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
						ToastUtil.offRefresh();
			    	 }
			    	 if (DelJfshopNotejsonNode.DecodeJson((String) msg.obj) == false)
			    	 {
			    		  Toast.makeText(ScoreDuiHuanActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			    		  ToastUtil.offRefresh();
			    	 }
			    	 else 
			    	 {
							if (DelJfshopNotejsonNode.mDelJfshopNotejsonInfo.miErrcode == 0)
							{
								GlobApplication App = (GlobApplication) getApplicationContext();
								UserLoginNode.LoginInfo info = App.GetLoginInfo();
								// The list requests send this stored date, so it shapes every
								// later load from Request.
								info.strDelDate = DelJfshopNotejsonNode.mDelJfshopNotejsonInfo.mtrDeldate;
								App.SetLoginInfo(info);
								ToastUtil.offRefresh();
								// Emptying the adapter blanks the list on screen.
								mJiFenDuiHuanAdapter.RemoveAll();
								mJiFenDuiHuanAdapter.notifyDataSetChanged();
								Toast.makeText(ScoreDuiHuanActivity.this, "清空成功！", Toast.LENGTH_SHORT).show();
							}
							else if (11 == DelJfshopNotejsonNode.mDelJfshopNotejsonInfo.miErrcode) 
							{
								ToastUtil.initPopupLogion(ScoreDuiHuanActivity.this);
							}
							else 
							{
								Toast.makeText(ScoreDuiHuanActivity.this, "清空失败！", Toast.LENGTH_SHORT).show();
								ToastUtil.offRefresh();
							}
							
			    	 }
				}
		 };

		 /**
		  * Sends only the user ID. The reply goes to handlerTwo, which ignores message.what.
		  */
		 void GetQingKong() 
		 {
			 new Thread(new Runnable() {
					
					@Override
					public void run() {
						GlobApplication App = (GlobApplication)getApplicationContext();
						String strRet =  DelJfshopNotejsonNode.Request(ScoreDuiHuanActivity.this, 
								App.GetLoginInfo().strID);
						Message message = new Message();
						message.what = 0;
						message.obj = strRet;
						handlerTwo.sendMessage(message);
					}
				}).start();
		 }
		 
}
