/*
 * Shows a vote event screen with a header block, an optional banner image and a paged grid of
 * entries, plus a search box and a sign-up button. Three kinds of request (event header, one page
 * of entries, a like on an entry) each run on a new thread and post their raw response string to
 * mHandle, tagged by a what code. The handler decodes the response on the main thread and updates
 * the views and the adapter. miPageCount is shared between the request threads and the handler.
 * Search opens another screen for a result, and onActivityResult applies like changes from it back
 * to the adapter.
 */
package com.welvozo.shequ.activity.votetool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.VoteToolAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.AutoCompleteEditText;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.custom.ScrollViewExtend;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.custom.ViewPagerLayout.OnViewPageClickListener;
import com.welvozo.shequ.custom.ViewPagerLayout.ViewPagerItem;
import com.welvozo.shequ.node.VoteToolNode;
import com.welvozo.shequ.node.VoteTopsNode;
import com.welvozo.shequ.node.VoteZanNode;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class VoteToolActivity extends BaseActivity implements View.OnClickListener,OnViewPageClickListener, OnHeaderRefreshListener,OnFooterRefreshListener {

	AutoCompleteEditText mSearch;
	GridView mGridView;
	/**
	 * Event id taken from the launching intent's "ID" extra; every request and every screen
	 * launched from here carries it.
	 */
	String mstrID;
	VoteToolAdapter mVoteToolAdapter;
	/**
	 * Passed to SetBodyView while still empty; the visible title is set later by setData from the
	 * decoded header.
	 */
	String mstrName = "";
	/**
	 * Holds the decoded event header; the search and sign-up handlers read it even before a
	 * VOTEETOP response has been decoded into it.
	 */
	VoteTopsNode mVoteTopsNode = new VoteTopsNode();
	PullToRefreshView mPullToRefreshView;
	/**
	 * Message codes. VOTEE_HEAD and VOTEE_FOOT are also passed to RequestPhoto as the what value,
	 * so a page response returns to the branch that asked for it.
	 */
	final int VOTEETOP = 0, VOTEE_HEAD = 1, VOTEE_FOOT = 2,VOTEE_ZAN = 3;

	/**
	 * Page number the next entry request asks for.
	 */
	private int miPageCount = 1;
	/**
	 * Request code for the search screen; onActivityResult also handles request code 0.
	 */
	public static final int SEARCHREQUEST = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_votetool, mstrName, false,true);
		IinitController();
	}

	private void IinitController() {
		mSearch = (AutoCompleteEditText) findViewById(R.id.search_edit);
		findViewById(R.id.search_back).setOnClickListener(this);
		// Must be read before InitPhotoWall and RequestTopData, whose threads send mstrID with
		// their requests.
		mstrID = this.getIntent().getStringExtra("ID");
		InitHead();
		findViewById(R.id.sign_up).setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.vote_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		InitPhotoWall();
		RequestTopData();
		clickListenerKey();

	}

	private void clickListenerKey() {

		mSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Fires on the keyboard's search action or on an Enter key event; event is null
				// for plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (!TextUtils.isEmpty(mSearch.getText())) {
						String mSearchStr = mSearch.getText().toString().trim();
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(getCurrentFocus()
								.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// The emptiness check above looks at the untrimmed text, so input of only
						// spaces passes it and is caught here after trimming.
						if (mSearchStr.equals("")) {
							showToast("请输入关键字...");
						} else {
							Intent intent = new Intent(VoteToolActivity.this,
									SearchVoteToolActivity.class);
							intent.putExtra("ID", mstrID);
							intent.putExtra("Title", mSearchStr);
							// Falls back to a fixed label when the header name is null or empty,
							// for example before the header response has arrived.
							if(mVoteTopsNode.mVoteTopNode.mstrName != null && !mVoteTopsNode.mVoteTopNode.mstrName.equals(""))
								intent.putExtra("Name", mVoteTopsNode.mVoteTopNode.mstrName);
							else
								intent.putExtra("Name", "搜索");
							startActivityForResult(intent, SEARCHREQUEST);
						}
					} else {
						showToast("请输入关键字...");
					}
					// Both the warning and the launch consume the key, so the editor takes no
					// default action.
					handled = true;

				}
				return handled;
			}
		});
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}


	// 初始化图片墙
	void InitPhotoWall() {
		mGridView = (GridView) findViewById(R.id.votetool_pic);
		mVoteToolAdapter = new VoteToolAdapter(this);
		mGridView.setAdapter(mVoteToolAdapter);
		ScrollViewExtend scroll = (ScrollViewExtend) findViewById(R.id.vote_ScrollViewExtend);
		scroll.smoothScrollBy(0,20);
		mGridView.setFocusable(false);
		mVoteToolAdapter.notifyDataSetChanged();
		// The first page is requested as VOTEE_HEAD, so its result replaces the adapter contents
		// rather than being appended.
		RequestPhoto(VOTEE_HEAD);

	}

	void InitHead() {
		// 设置左
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

      case R.id.search_back:
      {

     	 // Same search flow as the keyboard action, started from the search button.
     	 String mstrSearch = mSearch.getText().toString().trim();
     	 if ( mstrSearch == null || mstrSearch.equals("")){
     		 Toast.makeText(VoteToolActivity.this, "请输入关键字...",Toast.LENGTH_SHORT).show();
     	 }
     	 else
     	 {
     		 Intent intent = new Intent(this, SearchVoteToolActivity.class);
	 			intent.putExtra("ID", mstrID);
	 		intent.putExtra("Title", mstrSearch);
	 		if(mVoteTopsNode.mVoteTopNode.mstrName != null  && !mVoteTopsNode.mVoteTopNode.mstrName.equals(""))
	 			intent.putExtra("Name", mVoteTopsNode.mVoteTopNode.mstrName);
	 		else
	 			intent.putExtra("Name", "搜索");
	 		this.startActivityForResult(intent, SEARCHREQUEST);
	 		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
	 			}
		  }

      		break;

		case R.id.sign_up:
		{
			// Logged-in users open the sign-up form with the event id, its name and six title
			// fields from the header; others go to login. Neither screen is opened for a result,
			// so nothing reloads here afterwards.
			GlobApplication App = (GlobApplication)this.getApplicationContext();

			if(App.isLogin())
			{
				Intent intent = new Intent(this, ParticipateActivity.class);
				intent.putExtra("ID", mstrID);
				intent.putExtra("Title",mVoteTopsNode.mVoteTopNode.mstrName);
				intent.putExtra("Title1", mVoteTopsNode.mVoteTopNode.mstrTitle1);
				intent.putExtra("Title2", mVoteTopsNode.mVoteTopNode.mstrTitle2);
				intent.putExtra("Title3", mVoteTopsNode.mVoteTopNode.mstrTitle3);
				intent.putExtra("Title4", mVoteTopsNode.mVoteTopNode.mstrTitle4);
				intent.putExtra("Title5", mVoteTopsNode.mVoteTopNode.mstrTitle5);
				intent.putExtra("Title6", mVoteTopsNode.mVoteTopNode.mstrTitle6);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(this, LoginActivity.class);

				startActivity(intent);
			}
		}
			break;
		}
	}

	void RequestTopData() {
		// Network work stays off the main thread; views are touched only in mHandle.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strRequesr = VoteTopsNode.Request(
						VoteToolActivity.this, mstrID);
				Message message = new Message();
				message.obj = strRequesr;
				message.what = VOTEETOP;
				mHandle.sendMessage(message);
			}
		}).start();
	}

	void RequestPhoto(final int iRequest) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// miPageCount is read when the thread runs, not when RequestPhoto is called.
				String mstrRequesr = VoteToolNode.Request(VoteToolActivity.this,
						mstrID, miPageCount);
				Message message = new Message();
				message.obj = mstrRequesr;
				message.what = iRequest;
				mHandle.sendMessage(message);
			}
		}).start();
	}

	public void RequestPhotoWallZan(final String iEid){

		new Thread(new Runnable(){

			@Override
			public void run() {
				GlobApplication App = (GlobApplication)getApplicationContext();
				// A null key is replaced with an empty string inside the shared login info itself,
				// so later reads see the empty string too.
				if(App.GetLoginInfo().mstrUkey == null)
					App.GetLoginInfo().mstrUkey = "";
				String mstrRequesr = VoteZanNode.Request(VoteToolActivity.this, App.GetLoginInfo().strID, iEid, App.GetLoginInfo().strAccount, App.GetLoginInfo().mstrUkey);
				Message message = new  Message();
				message.what = VOTEE_ZAN;
				// The entry id must parse as an int; it travels in arg1 and is turned back into a
				// string for the adapter, so "17" goes out as 17 and returns as "17".
				message.arg1 =  Integer.parseInt(iEid);
				message.obj = mstrRequesr;
				mHandle.sendMessage(message);

			}
		}).start();

	}


	/**
	 * Offline, only a spinner that is actually running is stopped. Online, load-more is re-enabled
	 * and paging restarts at page 1 along with a header reload.
	 */
	public void OnHeadRefresh() {
		if(!Tools.isNetworkConnected(this)){
			if (mPullToRefreshView.isHeadRefreshing()) {
				mPullToRefreshView.onHeaderRefreshComplete();
				Tip("网络连接异常");
			}
		}else{
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			miPageCount = 1;
			RequestPhoto(VOTEE_HEAD);
			RequestTopData();	
		}
		
	}

	/**
	 * The page count is not changed here; the handler advances it only after a page decodes.
	 */
	public void OnFootRefresh() {
		if(!Tools.isNetworkConnected(this)){
			if (mPullToRefreshView.isFootRefreshing()) {
				mPullToRefreshView.onFooterRefreshComplete();
				Tip("网络连接异常");
			}
		}else{
			RequestPhoto(VOTEE_FOOT);
		}
		
	}

	/**
	 * @Description 设置广告滚动信息
	 *
	 * @param TopNode
	 */

	void TopAdv(final VoteTopsNode.VoteTopNode TopNode){
		final ViewPagerLayout viewPager = (ViewPagerLayout) findViewById(R.id.votetool_adv);

		// The banner is shown only when the header has a thumbnail, and then as a single item.
		if(TopNode.mstrThumb != null && !TopNode.mstrThumb.equals("")){
			viewPager.setVisibility(View.VISIBLE);
		viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
		viewPager.SetAutoChange(3000);

		List<ViewPagerItem> pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		// ViewPagerItem is an inner class, so a separate ViewPagerLayout is built just to
		// construct the item.
		ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
		item.strImgSrc = TopNode.mstrThumb;
		pagerItemList.add(item);
		viewPager.AddItem(pagerItemList);
		viewPager.SetOnViewPageClickListener(this);
		}else{
			viewPager.setVisibility(View.GONE);
		}
	}

	// 设置顶部信息
	void setData(final VoteTopsNode.VoteTopNode TopNode) {
		// The sign-up button becomes visible only once a header has decoded.
		findViewById(R.id.sign_up).setVisibility(View.VISIBLE);
		SetTitle(TopNode.mstrDes);
		((TextView) findViewById(R.id.votetool_title)).setText(TopNode.mstrName);
		((TextView) findViewById(R.id.votetool_content)).setText(TopNode.mstrContent);

	}

	Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null response stops the spinner of the refresh that sent the request; pulling
			// again retries it.
			if (msg.obj == null) {
				if (msg.what == VOTEE_HEAD)
					mPullToRefreshView.onHeaderRefreshComplete();
				else if (msg.what == VOTEE_FOOT)
					mPullToRefreshView.onFooterRefreshComplete();
			} else {

				switch (msg.what) {
				case VOTEETOP:
					// If decoding fails, the header views keep their previous contents.
					if (mVoteTopsNode.DecodeJson((String) msg.obj)) {
						TopAdv(mVoteTopsNode.mVoteTopNode);
						setData(mVoteTopsNode.mVoteTopNode);
					}
					break;
				case VOTEE_HEAD:

					// The spinner is stopped before decoding, so an undecodable response still
					// ends the refresh.
					mPullToRefreshView.onHeaderRefreshComplete();
					VoteToolNode Node = new VoteToolNode();
					if (Node.DeCodeJson((String) msg.obj)) {

						mVoteToolAdapter.Remove();
						// Page 1 was just loaded, so the next footer request asks for page 2;
						// after it succeeds the count becomes 3.
						miPageCount = 2;
						mVoteToolAdapter.AddItem(Node.mLVoteList);
						
						findViewById(R.id.voto_picwall).setVisibility(View.VISIBLE);
						mGridView.setVisibility(View.VISIBLE);
						// An empty first page hides both the grid and its container.
						if(Node.mLVoteList.size() == 0)
						{
							mGridView.setVisibility(View.INVISIBLE);
							findViewById(R.id.voto_picwall).setVisibility(View.INVISIBLE);
						}
						mVoteToolAdapter.notifyDataSetChanged();

						// Once the last page is reached, load-more stays disabled until a header
						// refresh re-enables it.
						if (Node.IsEnd()) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
					
					break;
				case VOTEE_FOOT:

					mPullToRefreshView.onFooterRefreshComplete();
					VoteToolNode Node2 = new VoteToolNode();
					if (Node2.DeCodeJson((String) msg.obj)) {

						// Appends to the list. miPageCount advances only on a successful decode,
						// so a failed page is requested again on the next pull.
						mVoteToolAdapter.AddItem(Node2.mLVoteList);
						mVoteToolAdapter.notifyDataSetChanged();
						miPageCount++;
						if (Node2.IsEnd()) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
					
					break;
				case VOTEE_ZAN:
				{
					VoteZanNode Node3 = new VoteZanNode();
							// Passes the server's error code and message to the adapter with the
							// entry id carried back in arg1.
							if(Node3.DecodJson((String) msg.obj))
							{
								mVoteToolAdapter.VoteZan(Node3.iError, Node3.strMsg, msg.arg1 + "");
							}
				}
				break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	void Tip(String Content) {
		Toast.makeText(this.getApplicationContext(), Content,
				Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * Clicks on the banner have no effect.
	 */
	@Override
	public void OnViewPageClick(Object tag) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		OnFootRefresh();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		OnHeadRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 results name an entry by its adapter position, while search results name
		// it by vote id; in both, a "Boolean" value of "1" means a like was added.
		if(requestCode==0){
			if (data != null) {// 如果有数据回传过来

				Bundle bundle = data.getExtras();// 全部数据都在Bundle里面，通过Bundle进行取值
				if(bundle != null){
				String strAddZan = bundle.getString("Boolean");
				int iPostion = bundle.getInt("Position");
				if(strAddZan.equals("1"))
					mVoteToolAdapter.addZan(iPostion);
				}
			}
		}else if(requestCode == SEARCHREQUEST){
			if (data != null) {// 如果有数据回传过来
				Bundle bundle = data.getExtras();// 全部数据都在Bundle里面，通过Bundle进行取值
				if(bundle != null){
					String strAddZan = bundle.getString("Boolean");
					String mstrVoteID =  bundle.getString("ID");
					if(strAddZan.equals("1"))
						mVoteToolAdapter.addZanNumber(mstrVoteID);
						
				}
			}
		}

	}

	/**
	 * 模块描述：当需要联网操作时，首先检查网络是否可用，如不可用则给出弹出提示框 传递变量：null
	 * 
	 * @return 网络是否可用
	 */
	public boolean netWorkStatus() {
		// Returns false and shows a toast when no network is connected; otherwise returns true
		// silently.
		boolean netStatus = true;
		
		if(!Tools.isNetworkConnected(this)){
			netStatus = false;
			Toast.makeText(VoteToolActivity.this, "请求失败，请检查您的网络连接是否正常！", Toast.LENGTH_SHORT).show();
		}else{
			netStatus = true;
		}
		
		
		return netStatus;
	}

}
