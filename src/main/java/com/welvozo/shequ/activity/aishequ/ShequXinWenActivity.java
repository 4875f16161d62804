/*
 * Shows community news as a pull-to-refresh list, with an auto-cycling ad banner above it.
 * initView binds the views and fires a first-page request. RequestCommunityJson fetches on a
 * background thread and posts the raw result to mHandler, whose message.what decides whether the
 * list is replaced (header) or appended to (footer); miNextPage advances only on decoded results.
 * Banner taps hand the item's Tag to OnViewPageClick, which reads JSON from it, and Jump routes by
 * type to a browser or a detail screen. onActivityResult either reloads page 1 or patches the
 * comment and like counts of one row.
 */
package com.welvozo.shequ.activity.aishequ;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.CommunityNewsAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.CommunityNewsNode;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShequXinWenActivity extends BaseActivity implements
		ViewPagerLayout.OnViewPageClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private CommunityNewsAdapter mAdapter;// 新闻列表adapter
	private ListView mListView;// 话题listview
	PullToRefreshView mRefreshView;// 刷新组件
	private ImageView mAdvdele;
	/**
	 * Set true when the banner's close button is tapped and back to false in onDestroy; AdvShow
	 * hides the banner frame only while it is true.
	 */
	private Boolean mbBoolean = false;

	/**
	 * Used as Message.what, so the handler can tell which kind of refresh produced a result.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0,
			NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;

	/**
	 * Page number sent with the next footer request; a header request asks for page 1. A successful
	 * header result sets it to 2 and each successful footer result adds one, so after pages 1 and 2
	 * are loaded it holds 3.
	 */
	private int miNextPage = 1;// 要请求的页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetBodyView(R.layout.activity_shequxinwen, "社区新闻", false, true);

		initView();// 初始化界面

		// Repeated in onNewIntent, so a reused instance gets the same item state as a new one.
		ResetItems();
		SelectItem(3);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}

	// 初始化界面
	public void initView() {

		HeadView tHeadView = (HeadView) findViewById(R.id.headview);
		tHeadView.SetLeftImg(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(clickListener);
		mAdvdele = (ImageView) findViewById(R.id.img_sqxw_dele);
		mAdvdele.setOnClickListener(clickListener);

		mRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_sheqvxinwen);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);

		mListView = (ListView) findViewById(R.id.listView_sheqvxinwen);
		mAdapter = new CommunityNewsAdapter(this);

		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		// The first load is a header request, so its result replaces the list and sets the next
		// page to 2.
		RequestCommunityJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);

		// 广告初始化
		AdvShow();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns to AishequActivity and closes this screen; returning true
		// consumes it. Other keys keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		startActivity(new Intent(ShequXinWenActivity.this, AishequActivity.class));
		finish();
		return true;
	}
	
	// 请求数据
	void RequestCommunityJson(final int iRefreshType) {
		// The network call runs off the UI thread. Its result goes back through mHandler, which
		// was created on the activity's thread, so all adapter and view changes happen there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					// A header refresh always asks for page 1 and ignores miNextPage. A footer
					// refresh sends the current value, for example 3 after two pages. A null
					// result means the request failed.
					String strResult = CommunityNewsNode.Requset(
							ShequXinWenActivity.this,
							iRefreshType == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage, App
									.GetLoginInfo().strCCode);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	// 底部刷新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		RequestCommunityJson(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}

	// 头部刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Ask for the first page and turn load-more back on, since a last-page result may have
		// switched it off.
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_view_sheqvxinwen))
				.setEnablePullLoadMoreDataStatus(true);
		RequestCommunityJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}

	// 刷新结果处理
	Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			super.handleMessage(m);
			switch (m.what) {
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				// The indicator is completed before the result is checked, so it stops on failure
				// too.
				mRefreshView.onHeaderRefreshComplete();
				if (m.obj == null) {
					Toast.makeText(ShequXinWenActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				} else {
					CommunityNewsNode mCommunityNewsNode = new CommunityNewsNode();
					// If decoding fails, the list, banner and page counter stay as they were, and
					// no message is shown.
					if (mCommunityNewsNode.DecodeJson((String) m.obj)) {

						// The banner is rebuilt from the ads in each header result.
						Adv(mCommunityNewsNode.mAdversList);
						miNextPage = 2;
						// Clearing first makes a header result replace the list instead of
						// appending to it.
						mAdapter.RemoveAll();
						mAdapter.addAll(mCommunityNewsNode.mNJEyeNodesList);
						mAdapter.notifyDataSetChanged();

						// Load-more stays off after a last page until the next header refresh
						// turns it back on.
						if (mCommunityNewsNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.main_pull_refresh_view_sheqvxinwen))
									.setEnablePullLoadMoreDataStatus(false);
						}

					}
				}
				break;
			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				if (m.obj == null) {
					Toast.makeText(ShequXinWenActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				} else {

					CommunityNewsNode mCommunityNewsNode = new CommunityNewsNode();
					if (mCommunityNewsNode.DecodeJson((String) m.obj)) {
						// Footer results are appended. The page number only advances after a
						// successful decode, so a failed page is asked for again with the same
						// number.
						mAdapter.addAll(mCommunityNewsNode.mNJEyeNodesList);
						mAdapter.notifyDataSetChanged();
						miNextPage++;
						if (mCommunityNewsNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.main_pull_refresh_view_sheqvxinwen))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};


	// 广告
	public void Adv(List<CommunityNewsNode.CommunityNewsAdversNode> AdversList) {
		ViewPagerLayout viewPager = (ViewPagerLayout) this
				.findViewById(R.id.vp_wxw);
		// 装点的图片
		viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
		viewPager.SetDefaultResID(R.drawable.shequbanner);
		viewPager.SetAutoChange(3000);

		List<ViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();

		// With no ads, one item is still added, so the pager is never given an empty list.
		if (AdversList.size() == 0) {
			ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
			item.strImgSrc = "";
			pagerItemList.add(item);
		} else {
			for (int i = 0; i < AdversList.size(); i++) {
				ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
				item.strImgSrc = AdversList.get(i).strPic;
				// OnViewPageClick later reads this Tag as JSON text with a "hint" object.
				item.Tag = AdversList.get(i).strUrl;
				pagerItemList.add(item);
			}
		}
		viewPager.AddItem(pagerItemList);
		viewPager.SetOnViewPageClickListener(this);
	}

	public void AdvShow() {
		if (mbBoolean) {
			this.findViewById(R.id.fl_wxw).setVisibility(View.GONE);
		}
	}

	// 广告跳转
	public void Jump(String strTtype, String strUrl, String strId) {
		// A type that is not a numeric string, or not listed here (including 7), does nothing.
		int iType;
		try {
			iType = Integer.parseInt(strTtype);
		} catch (NumberFormatException e) {
			return;
		}
		switch (iType) {

		case 1:// 外链
			// Type 1 opens strUrl with the system VIEW action and ignores strId.
			Intent browserIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(strUrl));
			startActivity(browserIntent);
			break;

		case 2:// 详情
			Intent intent = new Intent(ShequXinWenActivity.this,NanJingXinWenContentActivity.class);
			intent.putExtra("id", strId);
			startActivity(intent);
			break;

		case 3:// 网事详情
			Intent intent1 = new Intent(this,
					YiQiWanXiangXiActivity.class);
			intent1.putExtra("id", strId);
			startActivity(intent1);
			break;

		case 4:// 邻居说详情
			Intent LinjuIntent = new Intent(ShequXinWenActivity.this,
					LinJuShuoXiangXiActivity.class);
			// The id reaches this screen through a static field, not an extra, so it must be set
			// before startActivity.
			LinJuShuoXiangXiActivity.mstrSid = strId;
			startActivity(LinjuIntent);
			break;

		case 5:// 社区新闻点到跳到话题
			Intent intent2 = new Intent(this,
					CommunityNewsCountActivity.class);

			intent2.putExtra("id", strId);
			startActivity(intent2);
			break;

		case 6:// 资讯内容
			Intent it = new Intent(this,
					MyNewsContentActivity.class);

			// The static flag is set before the launch so the content screen sees it when it
			// starts.
			MyNewsContentActivity.mbIsHome = true;
			it.putExtra("id", strId);
			startActivity(it);
			break;

		case 8:// 微晒屋
			// Type 8 uses neither url nor id; any exception while starting is only printed.
			try {
				Intent mIntent = new Intent(
						this,
						LhHouseActivity.class);
				startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 广告点击事件处理
	@Override
	public void OnViewPageClick(Object tag) {

		if (tag != null) {
			try {
				// The tag must be JSON whose "hint" object has type, url and id. If one is
				// missing, getString throws JSONException, which is caught here. A tag without
				// "hint" is ignored.
				JSONObject jsonRoot = new JSONObject((String) tag);
				String strType = "";
				String strUrl = "";
				String strId = "";
				if (jsonRoot.has("hint")) {
					JSONObject json = jsonRoot.getJSONObject("hint");
					strType = json.getString("type");
					strUrl = json.getString("url");
					strId = json.getString("id");
					Jump(strType, strUrl, strId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mbBoolean = false;
	}

	// 按钮点击事件
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				startActivity(new Intent(ShequXinWenActivity.this,AishequActivity.class));
				finish();
				break;
			case R.id.img_sqxw_dele:
				// Hides the banner frame and records that state in mbBoolean for AdvShow.
				findViewById(R.id.fl_wxw).setVisibility(View.GONE);
				mbBoolean = true;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for CommunityNewsCountActivity's request code are handled here.
		if (requestCode == CommunityNewsCountActivity.mishequRequestCode) {
			// Without result data, the whole list is reloaded from page 1 through the header path.
			if (data == null) {
				RequestCommunityJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);
			} else {
				Bundle bundle = data.getExtras();
				String mstrComent = bundle.getString("Coment");
				String mstrZan = bundle.getString("Zan");
				// Bundle.getInt returns 0 when "Position" is absent, so the first row would be
				// updated. Each count is applied only when its extra is present.
				int miPosition = bundle.getInt("Position");
				if(mstrComent != null){
					mAdapter.AddPinLunCount(mstrComent, miPosition);
				}
				if(mstrZan != null){
					mAdapter.AddZanCount(mstrZan, miPosition);
				}
			}
			
		}
	}
}
