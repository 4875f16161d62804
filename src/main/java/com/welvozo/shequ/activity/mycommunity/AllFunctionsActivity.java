/*
 * Shows a paged list for the category held in the application's type value, with requests made on
 * worker threads and results applied on the main thread through mHandler. getTitles sets the
 * title, header and footer views and the first request for each type; type 3 uses a separate
 * request and clears mJude so later refreshes use it too. Each posted Message's what code (0/1 for
 * main-list head/foot, 3/4 for community-news head/foot) tells the handler whether to replace or
 * append rows and which page counter to advance. For type 1, a second news list sits in a footer
 * ListView and is requested after the main list's first page arrives.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.AllFunctionAdapter;
import com.welvozo.shequ.adapter.CommunityNewsAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.CommunicationListNode;
import com.welvozo.shequ.node.CommunityNewsNode;
import com.welvozo.shequ.util.Tools;

public class AllFunctionsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Next page number for the main list: set to 2 after a first page is decoded and raised by one
	 * per appended page, so after one pull-up it is 3.
	 */
	int miPageCount = 1;
	final int ALLFUNCTION_HEAD = 0;
	final int ALLFUNCTION_FOOT = 1;

	View mTopView, mBottomView;
	LayoutInflater mInflater;

	/**
	 * Chooses the request for later refreshes: true uses Reuest, false (set only for type 3) uses
	 * ReuestZhouBianHaoDian.
	 */
	Boolean mJude = true;
	ListView mListView;
	/**
	 * Next page number for the community-news list, kept apart from miPageCount because both lists
	 * page on their own in type 1.
	 */
	int miNextPage = 1;
	private CommunityNewsAdapter mCommunityNewsAdapter;
	final int COMMUNITYNEW_HEAD = 3;
	final int COMMUNITYNEW_FOOT = 4;
	PullToRefreshView mPullToRefreshView;
	AllFunctionAdapter mAdapter;
	/**
	 * Sent as arg1 with each news request; isTopShow sets it to 1 only when called with isShow
	 * false, i.e. after an empty main-list page.
	 */
	int type = 0;

	/**
	 * Request code matched in onActivityResult to route like and comment counts back to the news
	 * adapter.
	 */
	public static int mishequRequestCode = 0;

	/**
	 * Created during activity construction, so messages are handled on the main thread, where view
	 * and adapter changes are allowed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null result stops the spinner of the refresh that sent the request; pulling again
			// retries it.
			if (msg.obj == null) {
				if (msg.what == ALLFUNCTION_HEAD || msg.what == COMMUNITYNEW_HEAD) {
					mPullToRefreshView.onHeaderRefreshComplete();
				} else if (msg.what == ALLFUNCTION_FOOT || msg.what == COMMUNITYNEW_FOOT) {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			} else {
				switch (msg.what) {
				case ALLFUNCTION_HEAD: {

					// The spinner is stopped before decoding, so it ends even when the JSON fails
					// to decode.
					mPullToRefreshView.onHeaderRefreshComplete();
					CommunicationListNode Node = new CommunicationListNode();
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (Node.DecodeJson((String) msg.obj)) {
						SetTopData(Node);
						findViewById(R.id.allfun_progressview).setVisibility(View.GONE);
						// An empty first page clears the list and breaks out early, skipping the
						// end-of-data check so pull-up stays enabled.
						if (Node.mCommunicationList.size() == 0) {

							isTopShow(Node, false);
							if (App.getType() == 1) {
								isTopShow(Node, false);
								RequestCommunityJson(COMMUNITYNEW_HEAD);
							} else if (App.getType() != 0) {
								((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.VISIBLE);
								((TextView) findViewById(R.id.allfun_textview)).setText("本小区尚未有人发布生活圈信息，快来抢沙发，发布赢积分！！");
							}
							mAdapter.RemoveAll();
							break;
						} else {
							if (App.getType() == 1) {
								isTopShow(Node, true);
								RequestCommunityJson(COMMUNITYNEW_HEAD);
							} else {
								isTopShow(Node, true);
							}
						}
						((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.GONE);
						// The first page is page 1, so the next pull-up asks for page 2.
						miPageCount = 2;
						mAdapter.RemoveAll();
						mAdapter.addAll(Node.mCommunicationList);
						mAdapter.notifyDataSetChanged();
					}

					// Type 1 ignores this list's end flag because its pull-up loads news pages
					// instead.
					if (App.getType() != 1) {
						if (Node.IsEnd()) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}

					break;
				}
				case ALLFUNCTION_FOOT: {
					mPullToRefreshView.onFooterRefreshComplete();
					CommunicationListNode Node = new CommunicationListNode();
					if (Node.DecodeJson((String) msg.obj)) {
						mAdapter.addAll(Node.mCommunicationList);
						mAdapter.notifyDataSetChanged();
						// The counter moves only on a successful decode, so a failed page is asked
						// for again on the next pull-up.
						miPageCount++;
					}
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App.getType() != 1) {
						if (Node.IsEnd()) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
					break;
				}
				case COMMUNITYNEW_HEAD: {
					mPullToRefreshView.onHeaderRefreshComplete();
					CommunityNewsNode mCommunityNewsNode = new CommunityNewsNode();
					// Decoding failures leave the news list as it was.
					if (mCommunityNewsNode.DecodeJson((String) msg.obj)) {
						if (mCommunityNewsNode.mNJEyeNodesList.size() > 0) {
							((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.GONE);
							miNextPage = 2;
							mCommunityNewsAdapter.RemoveAll();
							mCommunityNewsAdapter.addAll(mCommunityNewsNode.mNJEyeNodesList);
							mCommunityNewsAdapter.notifyDataSetChanged();
							if (mCommunityNewsNode.IsEnd()) {
								mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							}
							// Leaves before the RemoveAll below, which runs only for an empty news
							// page.
							break;
						} else {
							// arg1 is 1 when the main list was also empty, so the prompt is shown
							// and the footer holding the news list is removed.
							if (msg.arg1 == 1) {
								((TextView) findViewById(R.id.allfun_textview)).setText("本小区尚未有人发布生活圈信息，快来抢沙发，发布赢积分！！");
								((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.VISIBLE);
								if (null != mBottomView) {
									mListView.removeFooterView(mBottomView);
								}
							} else {
								((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.GONE);
							}
						}
						mCommunityNewsAdapter.RemoveAll();
					}
					break;
				}
				case COMMUNITYNEW_FOOT: {
					CommunityNewsNode mCommunityNewsNode = new CommunityNewsNode();
					mPullToRefreshView.onFooterRefreshComplete();
					if (mCommunityNewsNode.DecodeJson((String) msg.obj)) {
						// Advanced before the rows are added; a page that decodes with no rows
						// still moves the counter.
						miNextPage++;
						mCommunityNewsAdapter.addAll(mCommunityNewsNode.mNJEyeNodesList);
						mCommunityNewsAdapter.notifyDataSetChanged();
						if (mCommunityNewsNode.IsEnd()) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
					break;
				}

				}
			}
		}

		// Hides the title and content, then shows each only when the top node has text; without a
		// top node the header is removed. The title reads "[name]" plus a label chosen by type 0
		// or 1, and just "[name]" for other types. When the name is empty, type 1 sets fixed text,
		// but the title stays hidden.
		private void SetTopData(CommunicationListNode Node) {
			if (mTopView != null) {
				mTopView.findViewById(R.id.allf_title).setVisibility(View.GONE);
				mTopView.findViewById(R.id.allf_content).setVisibility(View.GONE);
				if (Node.mTopNodes == null) {
					mListView.removeHeaderView(mTopView);
				} else {
					if (Node.mTopNodes.strName != null && !(Node.mTopNodes.strName.equals(""))) {
						mTopView.findViewById(R.id.allf_title).setVisibility(View.VISIBLE);

						GlobApplication App = (GlobApplication) getApplicationContext();
						String title = "";
						switch (App.getType()) {
						case 0:
							title = "小区简介";
							break;
						case 1:
							title = "社区简介";
							break;
						}
						((TextView) mTopView.findViewById(R.id.allf_title)).setText("[" + Node.mTopNodes.strName + "]"
								+ title);
					} else {
						GlobApplication App = (GlobApplication) getApplicationContext();
						switch (App.getType()) {
						case 1:
							((TextView) mTopView.findViewById(R.id.allf_title)).setText("[社区简介]");
							break;
						}
					}
					if (Node.mTopNodes.strInfoservice != null && !(Node.mTopNodes.strInfoservice.equals(""))) {
						mTopView.findViewById(R.id.allf_content).setVisibility(View.VISIBLE);
						((TextView) mTopView.findViewById(R.id.allf_content)).setText(Node.mTopNodes.strInfoservice);
					}

				}
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Head bar with a back image on the left and a right image whose clicks go to onClick.
		SetBodyView(R.layout.activity_allfunctions, "", false, true);
		SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.txltiaozhuandaofen);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
		SetLeftOnClickListener(this);

		initController();
	}

	/**
	 * mListView and mInflater are set before getTitles, which adds header and footer views; those
	 * must be added before setAdapter because older ListView versions reject them afterward.
	 * Request threads started in getTitles post results that the handler sees only after onCreate
	 * returns, so mPullToRefreshView is ready by then.
	 */
	private void initController() {
		((TextView) findViewById(R.id.allfun_textview)).setText("");
		findViewById(R.id.allfun_progressview).setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.allfunction);
		mInflater = LayoutInflater.from(this);
		getTitles();
		mAdapter = new AllFunctionAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		initPullToRefreshView();
		((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.GONE);
	}

	private void initPullToRefreshView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.allfun_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	void getTitles() {
		GlobApplication App = (GlobApplication) getApplicationContext();
		switch (App.getType()) {
		case 0:
			SetTitle("小区物业");

			// Only types 0 and 1 get the top header, so SetTopData and isTopShow do nothing to
			// headers for other types.
			mTopView = mInflater.inflate(R.layout.activity_allfunction_top, null);

			mListView.addHeaderView(mTopView);
			Reuest(ALLFUNCTION_HEAD);
			break;
		case 1:
			SetTitle("社区服务");
			mTopView = mInflater.inflate(R.layout.activity_allfunction_top, null);
			mBottomView = mInflater.inflate(R.layout.activity_allfunction_bottom, null);
			if (mCommunityNewsAdapter == null) {
				mCommunityNewsAdapter = new CommunityNewsAdapter(this);
			}
			((ListView) mBottomView.findViewById(R.id.allfunction_bottom)).setAdapter(mCommunityNewsAdapter);
			mListView.addHeaderView(mTopView);
			mListView.addFooterView(mBottomView);
			Reuest(ALLFUNCTION_HEAD);
			break;
		case 2:
			SetTitle("水电煤");
			Reuest(ALLFUNCTION_HEAD);
			break;
		case 3:
			SetTitle("周边好店");
			// Sets mJude false only after the first request is started, so that request and every
			// later refresh use the same endpoint.
			miPageCount = 1;
			ReuestZhouBianHaoDian(ALLFUNCTION_HEAD);
			mJude = false;
			break;
		case 4:
			SetTitle("钟点工");
			Reuest(ALLFUNCTION_HEAD);
			break;
		case 5:
			SetTitle("外卖");
			Reuest(ALLFUNCTION_HEAD);
			break;
		case 6:
			SetTitle("快递");
			Reuest(ALLFUNCTION_HEAD);
			break;
		case 7:
			SetTitle("其他");
			Reuest(ALLFUNCTION_HEAD);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_right: {
			GlobApplication App = (GlobApplication) getApplicationContext();
			// Logged-in users go to AddContentActivity; others go to LoginActivity with activityid
			// 1.
			if (App.isLogin()) {
				Intent intent = new Intent(this, AddContentActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Runs the blocking request off the main thread and posts the string, which may be null, under
	 * the given what code. miPageCount is read when the thread runs, not when this method is
	 * called.
	 */
	void Reuest(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = CommunicationListNode.Request(AllFunctionsActivity.this, miPageCount, App
						.GetLoginInfo().strCodea, App.GetLoginInfo().strCodes, App.GetLoginInfo().strCodec, App
						.GetLoginInfo().strCodew, App.getType());
				message.what = iRequest;
				message.obj = strRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	void ReuestZhouBianHaoDian(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = CommunicationListNode.RequestZhouBianHaoDian(AllFunctionsActivity.this, miPageCount,
						App.GetLoginInfo().strCodew);
				message.what = iRequest;
				message.obj = strRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Decides whether the empty-list prompt shows and sets type for the next news request; with
	 * top info text the prompt hides and type is 0. Without that text, type follows isShow, the
	 * prompt shows except for app type 1, and the header is removed.
	 */
	void isTopShow(CommunicationListNode Node, boolean isShow) {
		if (Node.mTopNodes != null) {
			if (Node.mTopNodes.strInfoservice != null && !(Node.mTopNodes.strInfoservice.equals(""))) {
				((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.GONE);
				type = 0;
			} else {
				if (isShow) {
					type = 0;
				} else {
					type = 1;
				}

				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App.getType() != 1) {
					((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.VISIBLE);
				}

				((TextView) findViewById(R.id.allfun_textview)).setText("本小区尚未有人发布生活圈信息，快来抢沙发，发布赢积分！！");
				if (null != mTopView) {
					mListView.removeHeaderView(mTopView);
				}

			}
		} else {

			((TextView) findViewById(R.id.allfun_textview)).setVisibility(View.GONE);
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.getType() == 1) {
				if (isShow) {
					type = 0;
				} else {
					type = 1;
				}

			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		OnFootRefresh();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		OnHeadRefresh();
	}

	/**
	 * Offline, only an active header refresh is ended, with a toast. Online, pull-up is re-enabled
	 * and both page counters go back to 1 before requesting. For type 1 the news list is requested
	 * here and again when the main-list result arrives.
	 */
	public void OnHeadRefresh() {

		if (!Tools.isNetworkConnected(AllFunctionsActivity.this)) {
			if (mPullToRefreshView.isHeadRefreshing()) {
				mPullToRefreshView.onHeaderRefreshComplete();
				Tip("网络连接异常");
			}

		} else {
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			miPageCount = 1;
			miNextPage = 1;
			if (mJude) {
				Reuest(ALLFUNCTION_HEAD);
				GlobApplication App = (GlobApplication) getApplicationContext();
				switch (App.getType()) {
				case 1:
					RequestCommunityJson(COMMUNITYNEW_HEAD);
					break;
				}
			} else {
				ReuestZhouBianHaoDian(ALLFUNCTION_HEAD);
			}

		}

	}

	/**
	 * Type 1 always pages the news list on pull-up; other types page the main list with the
	 * endpoint mJude selects.
	 */
	public void OnFootRefresh() {
		if (!Tools.isNetworkConnected(AllFunctionsActivity.this)) {
			if (mPullToRefreshView.isFootRefreshing()) {
				mPullToRefreshView.onFooterRefreshComplete();
				Tip("网络连接异常");
			}
		} else {
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.getType() == 1) {
				RequestCommunityJson(COMMUNITYNEW_FOOT);
			} else {
				if (mJude) {
					Reuest(ALLFUNCTION_FOOT);
				} else {
					ReuestZhouBianHaoDian(ALLFUNCTION_FOOT);
				}

			}
		}

	}

	void Tip(String Content) {
		Toast.makeText(getApplicationContext(), Content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads miNextPage and type when the thread runs; the handler uses type through arg1 to choose
	 * between prompt and blank.
	 */
	void RequestCommunityJson(final int iRequest) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();

				if (App != null) {
					String strResult = CommunityNewsNode.Requset(AllFunctionsActivity.this, miNextPage, App
							.GetLoginInfo().strCCode);

					Message message = new Message();
					message.what = iRequest;
					message.arg1 = type;
					message.obj = strResult;
					mHandler.sendMessage(message);

				}

			}
		}).start();

	}

	/**
	 * Applies the comment and like values returned for Position to the news adapter, which exists
	 * only for type 1; either value is skipped when absent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == mishequRequestCode) {
			System.out.println("---------------->AllFunctionsActivity" + data);
			if (data != null) {
				Bundle bundle = data.getExtras();
				String mstrComent = bundle.getString("Coment");
				String mstrZan = bundle.getString("Zan");
				int miPosition = bundle.getInt("Position");
				if (mstrComent != null && mCommunityNewsAdapter != null) {
					mCommunityNewsAdapter.AddPinLunCount(mstrComent, miPosition);
				}
				if (mstrZan != null && mCommunityNewsAdapter != null) {
					mCommunityNewsAdapter.AddZanCount(mstrZan, miPosition);
				}
			}
		}
	}

}
