/*
 * Shows pending household items in an expandable list grouped by month, with pull-to-refresh and
 * load-more paging. Each request starts a new thread that sends the raw response string to
 * mHandler. The message code then picks the head, footer or month handler, which decodes the
 * response on the main thread and fills the adapter. mListsList holds the month summaries from
 * decoded pages, and the group click listener uses it to find the time value to send when a month
 * is fetched. onResume reads a "type:id" string from the application and deletes an item, reloads,
 * or both.
 */
package com.welvozo.shequ.activity.daibanjiashi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.DaiBanJiaShiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.GetUsermentionListNode;
import com.welvozo.shequ.node.GetUsermentionMonthNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DaiBanJiaShiListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	DaiBanJiaShiListAdapter mAdapter;

	ExpandableListView mExpandableListView;

	/**
	 * Page number for the next footer request. Header requests ask for page 1 and set it to 2
	 * once page 1 is decoded.
	 */
	int miNextPage;

	/**
	 * These codes travel as msg.what: each request method copies the type it was given into the
	 * message, so mHandler sends the response back to the matching handler.
	 */
	static final int DAIBANJIASHI_HEADFRESH = 1;
	static final int DAIBANJIASHI_FOOTFRESH = 2;
	static final int DAIBANJIASHI_MONTHREQUEST = 3;

	/**
	 * Key used in onResume to read the pending "type:id" result stored in GlobApplication.
	 */
	public static final String DAIBBANJIASHILISTACTIVITY = "DAIBBANJIASHILISTACTIVITY";
	/**
	 * Month summaries from every decoded page; head refresh clears it, footer refresh appends to
	 * it, and onGroupClick searches it.
	 */
	public List<GetUsermentionListNode.Lists> mListsList = new LinkedList<GetUsermentionListNode.Lists>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_daibanjiashilist, "待办家事儿", false, true);

		InitController();

		// Only footer requests use miNextPage; a head request asks for page 1 whatever this holds.
		miNextPage = 1;
		RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH); // 预加载头部数据
	}

	void InitController() {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		mExpandableListView = (ExpandableListView) findViewById(R.id.elv_main);
		mAdapter = new DaiBanJiaShiListAdapter();
		mAdapter.SetParent(this);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setOnGroupClickListener(mOnGroupClickListener);
		mExpandableListView.setOnChildClickListener(mOnChildClickListener);

		((PullToRefreshView) findViewById(R.id.PullToRefreshView))
				.setOnHeaderRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.PullToRefreshView))
				.setOnFooterRefreshListener(this);
	}

	/**
	 * 处理头部刷新数据
	 * 
	 * @param msg
	 */
	void OnHeadRefresh(Message msg) {
		String strRet = (String) msg.obj;
		GetUsermentionListNode node = new GetUsermentionListNode();
		// On a decode failure, error code "11" opens the login popup, and any other failure shows
		// a toast.
		if (!node.DecodeJson((String) msg.obj)) {
			// 错误码为 11 时弹出登录提示
			if (("11").equals(GetUsermentionListNode.strError)) {
				ToastUtil.initPopupLogion(DaiBanJiaShiListActivity.this);
			} else
				Toast.makeText(DaiBanJiaShiListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
		} else { // 处理数据
			if (!node.DecodeJson(strRet))
				return;
			// Head refresh replaces everything, so the adapter and mListsList are emptied before
			// they are rebuilt from page 1.
			mAdapter.RemoveAll();
			mListsList.clear();
			
			// LinkedHashMap keeps insertion order, so the month of the first page's items becomes
			// group 0 and other months follow in server order.
			Map<String, List<GetUsermentionListNode.First>> ItemMap = new LinkedHashMap<String, List<GetUsermentionListNode.First>>();
			if(node.mFirstList.size() > 0) {
				// iv_moren is visible only when page 1 has no items.
				findViewById(R.id.iv_moren).setVisibility(View.GONE);
				String strKey = GetMonth(Tools.TimeStampToDate(node.mFirstList.get(0).strMtime, ""));
				ItemMap.put(strKey, node.mFirstList);
			}else {
				findViewById(R.id.iv_moren).setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < node.mListsList.size(); i++) {
				GetUsermentionListNode.Lists item = node.mListsList.get(i);
				mListsList.add(item);
				String strMonthKey = item.strMonths;
				// A month already in the map, such as the month of mFirstList, keeps its items.
				// Any other month gets an empty list, so it shows as a group whose children load
				// when it is clicked.
				if (!ItemMap.containsKey(strMonthKey)) { // 是否有该开头
					List<GetUsermentionListNode.First> ListsList = new LinkedList<GetUsermentionListNode.First>();
					ItemMap.put(strMonthKey, ListsList);
				}
			}
			mAdapter.AddItems(ItemMap);
			// Page 1 is now loaded, so the next footer request asks for page 2.
			miNextPage = 2;
			// The adapter is set again before expandGroup(0), so the first month's items show
			// expanded after each head refresh.
			mExpandableListView.setAdapter(mAdapter);
			mExpandableListView.expandGroup(0);
			((PullToRefreshView) findViewById(R.id.PullToRefreshView))
					.setEnablePullLoadMoreDataStatus(true);
		}
	}

	/**
	 * 处理底部刷新请求数据
	 * 
	 * @param msg
	 */
	void OnFootRefresh(Message msg) {
		String strRet = (String) msg.obj;
		GetUsermentionListNode node = new GetUsermentionListNode();
		if (!node.DecodeJson((String) msg.obj)) {
			// 错误码为 11 时弹出登录提示
			if (("11").equals(GetUsermentionListNode.strError)) {
				ToastUtil.initPopupLogion(DaiBanJiaShiListActivity.this);
			} else
				Toast.makeText(DaiBanJiaShiListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
		} else { // 处理数据
			if (!node.DecodeJson(strRet))
				return;
			Map<String, List<GetUsermentionListNode.First>> ItemMap = new LinkedHashMap<String, List<GetUsermentionListNode.First>>();
			// An empty first list on a footer page means there are no more pages. Load-more is
			// turned off and miNextPage does not advance.
			if (node.mFirstList.size() == 0) {
				((PullToRefreshView) findViewById(R.id.PullToRefreshView)).setEnablePullLoadMoreDataStatus(false);
			}else {
				String strKey = GetMonth(Tools.TimeStampToDate(node.mFirstList.get(0).strMtime, ""));
				ItemMap.put(strKey, node.mFirstList);
				// Unlike head refresh, this appends to mListsList without clearing it.
				for (int i = 0; i < node.mListsList.size(); i++) {
					GetUsermentionListNode.Lists item = node.mListsList.get(i);
					mListsList.add(item);
					String strMonthKey = item.strMonths;
					if (!ItemMap.containsKey(strMonthKey)) { // 是否有该开头
						List<GetUsermentionListNode.First> ListsList = new LinkedList<GetUsermentionListNode.First>();
						ItemMap.put(strMonthKey, ListsList);
					}
				}
				mAdapter.AddItems(ItemMap);
				// For example, after a head refresh sets 2, a non-empty footer page moves it to 3.
				miNextPage++;
			}
		}
	}

	/**
	 * 月份点击处理
	 * 
	 * @param msg
	 */
	void OnMonthRequestAck(Message msg) {
		String strRet = (String) msg.obj;
		GetUsermentionMonthNode node = new GetUsermentionMonthNode();
		if (!node.DecodeJson((String) msg.obj)) {
			if (("11").equals(GetUsermentionListNode.strError)) {
				ToastUtil.initPopupLogion(DaiBanJiaShiListActivity.this);
			} else
				Toast.makeText(DaiBanJiaShiListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
		} else { // 处理数据
			if (!node.DecodeJson(strRet))
				return;
			Map<String, List<GetUsermentionListNode.First>> ItemMap = new LinkedHashMap<String, List<GetUsermentionListNode.First>>();
			List<GetUsermentionListNode.First> ListsList = new LinkedList<GetUsermentionListNode.First>();
			// Each MonthItem is copied into a GetUsermentionListNode.First, so the adapter gets
			// the same item type that list pages produce.
			for (int i = 0; i < node.mMonthItemList.size(); i++) {
				GetUsermentionMonthNode.MonthItem MonthItem = node.mMonthItemList
						.get(i);
				// First is an inner class, so an outer node instance is needed to construct it.
				GetUsermentionListNode GetUsermentionListNode = new GetUsermentionListNode();
				GetUsermentionListNode.First item = GetUsermentionListNode.new First();
				item.strID = MonthItem.strID;
				item.strContent = MonthItem.strContent;
				item.strMtime = MonthItem.strMtime;
				item.strMname = MonthItem.strMname;
				ListsList.add(item);
			}
			// An empty month response adds nothing. Otherwise the group key comes from the first
			// item's time, matching how the list handlers build their keys.
			if(ListsList.size() > 0) {
				String strKey = GetMonth(Tools.TimeStampToDate(
						ListsList.get(0).strMtime, ""));
				ItemMap.put(strKey, ListsList);
				mAdapter.AddItems(ItemMap);
			}
		}
	}

	/**
	 * 更新家事儿列表
	 * 
	 * @param iType
	 */
	void RequestGetUsermentionList(final int iType) {
		// The request runs off the main thread, and its result reaches the UI only through
		// mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = GetUsermentionListNode.Request(
						DaiBanJiaShiListActivity.this, App.GetUserId(),
						iType == DAIBANJIASHI_HEADFRESH ? 1 : miNextPage);
				Message message = new Message();
				message.what = iType;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 请求某月的家事儿列表
	 * 
	 * @param iType
	 */
	void RequestGetUsermentionMonth(final int iType, final String strMonth) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// The user id is parsed from the login info's strID; a non-numeric value throws
				// NumberFormatException on this thread.
				String strRet = GetUsermentionMonthNode.Request(
						DaiBanJiaShiListActivity.this, Integer.parseInt(App
								.GetLoginInfo().strID), strMonth);
				Message message = new Message();
				message.what = iType;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created during activity construction, so handleMessage runs on the main thread, where views
	 * can be changed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DAIBANJIASHI_HEADFRESH:
				((PullToRefreshView) findViewById(R.id.PullToRefreshView)).onHeaderRefreshComplete();
				OnHeadRefresh(msg);
				break;
			case DAIBANJIASHI_FOOTFRESH:
				((PullToRefreshView) findViewById(R.id.PullToRefreshView)).onFooterRefreshComplete();
				OnFootRefresh(msg);
				break;
			case DAIBANJIASHI_MONTHREQUEST:
				OnMonthRequestAck(msg);
				break;
			}
		}
	};

	ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// The clicked child view's tag holds the First item that the click opens.
			GetUsermentionListNode.First item = (GetUsermentionListNode.First) v
					.getTag();
			
			System.out.println(item.strContent);
			System.out.println(item.strID);
			System.out.println(item.strMtime);
			
			// The detail activity reads the item id from this static field, not from intent
			// extras.
			DaiBanJiaShiDetailActivity.miImgId = Integer.parseInt(item.strID);
			Intent intent = new Intent(DaiBanJiaShiListActivity.this,
					DaiBanJiaShiDetailActivity.class);
			startActivity(intent);
			return false;
		}
	};

	ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// The group value is the month label. If a summary with that label exists, its
			// strMtime is sent; otherwise the label itself is sent.
			String strTime = (String) mAdapter.getGroup(groupPosition);
			for (int i = 0; i < mListsList.size(); i++) {
				GetUsermentionListNode.Lists item = mListsList.get(i);
				if (item.strMonths.equals(strTime)) {
					strTime = item.strMtime;
					break;
				}
			}
			// Only an empty group triggers a fetch, so a month that is already loaded is not
			// requested again. Returning false lets the list still toggle the group.
			if (mAdapter.getChildrenCount(groupPosition) == 0) {
				RequestGetUsermentionMonth(DAIBANJIASHI_MONTHREQUEST, strTime);
			}
			return false;
		}
	};

	/**
	 * 获取到的有效月份，转化为直观月份
	 * 
	 * @param strTime
	 * @return
	 */
	String GetMonth(String strTime) {
		// The first two "-" fields are joined by a dot, for example "A-B-C" gives "A.B". Input
		// with no "-" throws ArrayIndexOutOfBoundsException.
		String str[] = strTime.split("-");
		return String.format("%s.%s", str[0], str[1]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		RequestGetUsermentionList(DAIBANJIASHI_FOOTFRESH);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobApplication App = (GlobApplication) getApplicationContext();
		String strInfo = (String) App
				.GetActivityIntent(DAIBBANJIASHILISTACTIVITY);
		// strInfo has the form "type:id". Type 0 reloads only when DelItem reports the id was
		// removed; types 1 and 2 always reload. Input without ":" throws an index exception.
		if (strInfo != null && strInfo.length() > 0) {
			String strType = strInfo.split(":")[0];
			String strID = strInfo.split(":")[1];
			int iType = Integer.parseInt(strType);
			switch (iType) {
			case 0:
				if (mAdapter.DelItem(strID)) {
					RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
				}
				break;
			case 1:
				RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
				break;
			case 2:
				RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
				break;
			}
			// The adapter is redrawn at once, so a deletion shows before the reload response
			// arrives.
			mAdapter.notifyDataSetChanged();
		}
	}
}
