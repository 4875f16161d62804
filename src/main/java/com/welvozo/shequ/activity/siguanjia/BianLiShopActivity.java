/*
 * Shows a shop screen: a category title bar over one swipeable page per category, each page
 * holding a pull-to-refresh product grid, with an image carousel above. onCreate starts background
 * threads for the category list and the carousel list, and each thread posts its raw reply to
 * mHandler. The category reply fills the title bar and builds the pages. Each category's loaded
 * items live in a BianLiShopAdapter kept in mAiLeHuoNodeMap under the category id. Page changes,
 * pulls and the two popups (category and sort) start further worker requests whose replies are
 * routed back by the id carried in the message, while miCurrent and the
 * mstrID/mstrOrderby/mstrType fields are shared between worker threads and the main thread.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.aishequ.CommunityNewsCountActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.BianLiShopAdapter;
import com.welvozo.shequ.adapter.BianLiShopFenleiAdapter;
import com.welvozo.shequ.adapter.BianLiShopPaiXuAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.SingleChooseScrollView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.AiLeHuoNode;
import com.welvozo.shequ.node.BianLiShopAdverNode;
import com.welvozo.shequ.node.ViewpageTitleNode;
import com.welvozo.shequ.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the pull listener of every page, the carousel click listener and the
 * title bar listener, so each callback must work out which category it concerns from shared state
 * rather than from its arguments.
 */
public class BianLiShopActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		ViewPagerLayout.OnViewPageClickListener, SingleChooseScrollView.SingleChooseScrollViewListener {

	/**
	 * Grid of the page that last had a new adapter bound in a head-refresh reply; the foot-refresh
	 * reply binds to this same grid when its category id is not yet in the map.
	 */
	GridView mGridView;

	/**
	 * Key passed to GlobApplication.GetActivityIntent; onResume reads a string under it and hands
	 * it to AddCount of the adapter for App.getMapID().
	 */
	public final static String AILEIHUO_GOODINFO = "AILEIHUO_GOODINFO";

	/**
	 * Intent extra holding a category title; setVPAdapter compares it with each strName to choose
	 * the first page shown.
	 */
	public final static String AILEIHUO_ITEMNAME = "AILEIHUO_ITEMNAME";

	/**
	 * Static, so it outlives this activity; it is set to the title picked in the category popup
	 * and used by setVPAdapter as the page to select when the intent has no title extra.
	 */
	public static String AILEIHUO_NAME = "";

	/**
	 * Its GetCurSel index is used directly as an index into mVpListViews and
	 * mViewpageTitleNode.mAddDataList, so all three must keep the same order.
	 */
	SingleChooseScrollView mChooseScrollView;
	BianLiShopAdapter mDataAdapter;

	/**
	 * One row of the sort popup: strFid is the category id, strOrderby the field and strType the
	 * direction, passed as they are to RequetPaixu.
	 */
	public class DataPaiXunNode {
		public String strFid = "";
		public String strName = "";
		public String strOrderby = "";
		public String strType = "";
	}

	/**
	 * Values of msg.what for mHandler: a head reply replaces a category's items, a foot reply
	 * appends to them, and the last two carry the category list and the carousel list.
	 */
	public final static int BLSHOP_HEADREFRESH = 1;
	public final static int BLSHOP_FOOTREFRESH = 2;
	public final static int BLSHOP_AILEHUOTITLE = 3;
	public final static int BLSHOP_AILEHUOADV = 4;

	/**
	 * Remembered so that a reopened category popup highlights the last choice;
	 * selectedpaixuPosition does the same for the sort popup.
	 */
	public int selectedfenleiPosition = 0;
	public int selectedpaixuPosition = 0;

	/**
	 * A new window is built each time a popup opens; ShowPopowind dismisses only the latest one.
	 */
	PopupWindow mPopuWindow;
	/**
	 * Page number sent with the next item request; worker threads overwrite it before each
	 * request, and page changes and popup dismissal reset it to 1.
	 */
	int miCurrent = 1;

	ViewPager mPager;// Tab页面内容
	/**
	 * Holds one inflated page per category, at the same index as the category in mAddDataList.
	 */
	List<View> mVpListViews;// 将要被替换到ViewPage中的具体view

	/**
	 * After the title reply this refers to the same list object as
	 * mViewpageTitleNode.mAddDataList; the category popup reads it.
	 */
	List<ViewpageTitleNode.DataNode> mAddDataList = new ArrayList<ViewpageTitleNode.DataNode>();

	ViewpageTitleNode mViewpageTitleNode = new ViewpageTitleNode();

	/**
	 * A key mapped to null marks that category for reload: removeAdapter stores null, and
	 * onPageSelected and setVPAdapter then send a fresh head request for it.
	 */
	Map<String, BianLiShopAdapter> mAiLeHuoNodeMap = new HashMap<String, BianLiShopAdapter>();
	ImageView mhcright;

	LinearLayout LLfeilei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_banlishop, "便利店", false, true);
		// The title and carousel requests start here, after the layout exists, because their
		// replies look up views by id.
		InitController();
		((GlobApplication) (getApplicationContext()))
				.GetActivityIntent(AILEIHUO_GOODINFO);
	}

	private void InitController() {
		mChooseScrollView = (SingleChooseScrollView) findViewById(R.id.hs_main);
		mChooseScrollView.SetItemClickListener(this);
		// The category reply drives everything else: pages, map keys and tab indexes all come from
		// it.
		RequestTopTitle(BLSHOP_AILEHUOTITLE);
		RequetBianLiShopAdvNode(BLSHOP_AILEHUOADV);
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(mClickListener);
		findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_right).setBackgroundResource(
				R.drawable.bianlishoppaixu);
		findViewById(R.id.tv_right).setOnClickListener(mClickListener);
		LLfeilei = (LinearLayout) findViewById(R.id.ll_bianlishop_more);
		LLfeilei.setOnClickListener(mClickListener);
	}

	/**
	 * 初始化ViewPage中的内容
	 */
	void setVPAdapter(List<ViewpageTitleNode.DataNode> mList) {
		// Rebuilds every page from scratch; it is called for the first category reply and again
		// for each non-first choice in the category popup.
		mPager = (ViewPager) findViewById(R.id.falvpager);
		// Keeps all pages attached, so swiping never destroys a page's grid and its bound adapter.
		mPager.setOffscreenPageLimit(mViewpageTitleNode.mAddDataList.size());
		LayoutInflater Inflater = LayoutInflater.from(this);
		mPageAdapter Adapter = new mPageAdapter();
		// The list starts empty, so the size check below passes whenever mList has entries; for
		// example, 5 titles inflate 5 pages, while an empty title list builds nothing.
		mVpListViews = new ArrayList<View>();
        
		// 初始化mVpListViews
		int iLenView = mList.size();
		if (mVpListViews.size() != iLenView) {

			for (int i = 0; i < iLenView; i++) {
				View view = Inflater.inflate(
						R.layout.adapter_bianlishop_viewpage, null);
				mVpListViews.add(view);
			}
			mPager.setAdapter(Adapter);
			mPager.setOnPageChangeListener(new ViewPageChangeListener());
			int iCurrentIndex = 0;
			// The intent extra wins over AILEIHUO_NAME, and if no title matches, the index stays
			// 0; for example, with titles A, B, C and the extra "C", the index is 2.
			String strItemName = getIntent().getStringExtra(AILEIHUO_ITEMNAME);
			
			if (strItemName != null) {
				for (int i = 0; i < mViewpageTitleNode.mAddDataList.size(); i++) {
					if (mViewpageTitleNode.mAddDataList.get(i).strName
							.equals(strItemName)) {
						iCurrentIndex = i;
						break;
					}
				}
			} else {
				if (!"".equals(AILEIHUO_NAME) || AILEIHUO_NAME != null) {
					for (int i = 0; i < mViewpageTitleNode.mAddDataList.size(); i++) {
						if (mViewpageTitleNode.mAddDataList.get(i).strName
								.equals(AILEIHUO_NAME)) {
							iCurrentIndex = i;
							break;
						}
					}
				}

			}

			// Id of the page about to be shown; its head request later creates the adapter and
			// binds it to that page's grid.
			String strID = mViewpageTitleNode.mAddDataList
					.get(iCurrentIndex).strId;
			if (mAiLeHuoNodeMap.get(strID) == null) {
				RequetSiGuanJiaNodeList(BLSHOP_HEADREFRESH, strID);
			} else if (!"".equals(AILEIHUO_NAME) || AILEIHUO_NAME != null) {
				RequetSiGuanJiaNodeList(BLSHOP_HEADREFRESH, strID);
			}

			mPager.setCurrentItem(iCurrentIndex);
			System.out.println("----------->strItemName>>>" + iCurrentIndex);
		}
	}

	/**
	 * The pages are the prebuilt views in mVpListViews, and each view also serves as its own key
	 * object.
	 */
	public class mPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mVpListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in mVpListViews and can be added again later.
			container.removeView(mVpListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(mVpListViews.get(position), 0);
			GridView gridView = ((GridView) container.findViewById(R.id.gv_list));
			PullToRefreshView pullToRefreshView = ((PullToRefreshView) container.findViewById(R.id.ailehuo_pulltorefreshview));
			// Every page reports pulls to this activity, and onHeaderRefresh and onFooterRefresh
			// pick the category from GetCurSel, not from the view passed in.
			pullToRefreshView.setOnHeaderRefreshListener(BianLiShopActivity.this);
			pullToRefreshView.setOnFooterRefreshListener(BianLiShopActivity.this);
			gridView.setVerticalScrollBarEnabled(false);
			return mVpListViews.get(position);
		}

	}

	// 页卡切换监听
	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// removeAdapter runs before SetCurSel, so it marks the tab being left (not the new
			// one) for reload.
			miCurrent = 1;
			removeAdapter();
			mChooseScrollView.SetCurSel(position);// 选中对应的项
			System.out.println("===========");
			System.out.println(position);

			String strID = mViewpageTitleNode.mAddDataList.get(position).strId;
			// A missing adapter means the category was never loaded or was marked for reload, so
			// its first page is requested.
			if (mAiLeHuoNodeMap.get(strID) == null) {
				RequetSiGuanJiaNodeList(BLSHOP_HEADREFRESH, strID);
			} else if (!"".equals(AILEIHUO_NAME) || AILEIHUO_NAME != null) {
				RequetSiGuanJiaNodeList(BLSHOP_HEADREFRESH, strID);
			} 
		}

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
			// Hides the carousel container together with the text view next to it.
			case R.id.btn_del:
				findViewById(R.id.BianLiShopAdv).setVisibility(View.GONE);
				findViewById(R.id.txt_bianlishop_kongxi).setVisibility(
						View.GONE);
				break;
			case R.id.ll_bianlishop_more:
				// The boolean picks the popup: true fills it with categories, false with sort
				// options.
				initPopupMenu(true);
				break;
			case R.id.tv_right:
				initPopupMenu(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created on the main thread, so worker replies are applied there; msg.obj is the raw response
	 * text, and for item replies the data bundle's "id" names the category.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null message only starts a new category request.
			if (msg == null) {
				RequestTopTitle(BLSHOP_AILEHUOTITLE);
			} else {
				switch (msg.what) {
				case BLSHOP_HEADREFRESH: {
					// The reply is applied to the tab whose id the request carried.
					String strId = msg.getData().getString("id"); // 获取分类ID
					// Falls back to the current tab when the id is null or matches no title; an id
					// equal to the third title's strId gives 2.
					int iCurSel = mChooseScrollView.GetCurSel();
					for (int i = 0; i < mViewpageTitleNode.mAddDataList.size(); i++) {
						if (strId != null && strId.equals(mViewpageTitleNode.mAddDataList.get(i).strId)) {
							iCurSel = i;
							break;
						}
					}
					if (BLSHOP_HEADREFRESH == msg.what) {
						((PullToRefreshView) mVpListViews.get(iCurSel)
								.findViewById(R.id.ailehuo_pulltorefreshview))
								.onHeaderRefreshComplete();
						// Clearing the existing items first is what makes a head reply replace the
						// list instead of appending to it.
						if (mAiLeHuoNodeMap.get(strId) != null) {
							mAiLeHuoNodeMap.get(strId).RemoveAll();
						}
					}

					AiLeHuoNode NodeAiLeHuo = new AiLeHuoNode();
					// If decoding fails, nothing is added and the page's progress view stays
					// visible.
					if (NodeAiLeHuo.DecodeJson((String) (msg.obj))) {
						if (mAiLeHuoNodeMap.containsKey(strId) == true
								&& mAiLeHuoNodeMap.get(strId) != null) {
							mAiLeHuoNodeMap.get(strId).AddItems(
									NodeAiLeHuo.mAiLeHuoNodeList);
						} else {
							// The first reply for a category creates its adapter, tags it with the
							// id and binds it to the grid of the page found above.
							BianLiShopAdapter adapter = new BianLiShopAdapter(
									BianLiShopActivity.this);
							adapter.setTopID(strId);
							mAiLeHuoNodeMap.put(strId, adapter);
							mAiLeHuoNodeMap.get(strId).AddItems(
									NodeAiLeHuo.mAiLeHuoNodeList);
							mGridView = (GridView) mVpListViews.get(iCurSel)
									.findViewById(R.id.gv_list);
							mGridView.setAdapter(mAiLeHuoNodeMap.get(strId));
							mAiLeHuoNodeMap.get(strId).notifyDataSetChanged();
						}
						mVpListViews.get(iCurSel)
								.findViewById(R.id.progressview)
								.setVisibility(View.GONE);
						// Once the server reports the end, pull-up stays disabled until
						// onHeaderRefresh enables it again.
						if (NodeAiLeHuo.IsEnd()) {
							((PullToRefreshView) mVpListViews.get(iCurSel)
									.findViewById(
											R.id.ailehuo_pulltorefreshview))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
					break;
				// The footer animation is completed before decoding, so it stops even when the
				// reply cannot be decoded.
				case BLSHOP_FOOTREFRESH: {
					String strId = msg.getData().getString("id"); // 获取分类ID
					int iCurSel = mChooseScrollView.GetCurSel();
					for (int i = 0; i < mViewpageTitleNode.mAddDataList.size(); i++) {
						if (strId != null && strId.equals(mViewpageTitleNode.mAddDataList.get(i).strId)) {
							iCurSel = i;
							break;
						}
					}
					((PullToRefreshView) mVpListViews.get(iCurSel)
							.findViewById(R.id.ailehuo_pulltorefreshview))
							.onFooterRefreshComplete();

					AiLeHuoNode NodeAiLeHuo = new AiLeHuoNode();
					if (NodeAiLeHuo.DecodeJson((String) (msg.obj))) {
						if (!mAiLeHuoNodeMap.containsKey(strId)) {
							BianLiShopAdapter adapter = new BianLiShopAdapter(
									BianLiShopActivity.this);
							mAiLeHuoNodeMap.put(strId, adapter);
							mAiLeHuoNodeMap.get(strId).AddItems(
									NodeAiLeHuo.mAiLeHuoNodeList);
							mGridView.setAdapter(mAiLeHuoNodeMap.get(strId));
						} else {
							// Appends the next page after the items already shown.
							mAiLeHuoNodeMap.get(strId).AddItems(
									NodeAiLeHuo.mAiLeHuoNodeList);
						}
						if (NodeAiLeHuo.IsEnd()) {
							((PullToRefreshView) mVpListViews.get(iCurSel)
									.findViewById(
											R.id.ailehuo_pulltorefreshview))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
					break;
				case BLSHOP_AILEHUOTITLE:
					// 初始化标题
					if (mViewpageTitleNode.DecodeJson((String) (msg.obj))) {
						// Each title becomes a title bar entry, then setVPAdapter builds the pages
						// and requests the selected category.
						int miLen = mViewpageTitleNode.mAddDataList.size(); // 获取大小
						mAddDataList = mViewpageTitleNode.mAddDataList;
						List<String> itemList = new LinkedList<String>();
						for (int i = 0; i < miLen; i++) {
							ViewpageTitleNode.DataNode node = mViewpageTitleNode.mAddDataList
									.get(i);
							itemList.add(node.strName);
							mChooseScrollView.AddItems(itemList);
						}
						setVPAdapter(mViewpageTitleNode.mAddDataList);
						break;
					}
				case BLSHOP_AILEHUOADV:
					// A null carousel reply hides the carousel entirely.
					if (msg.obj == null) {
						((ViewPagerLayout) findViewById(R.id.BianLiShopview))
								.setVisibility(View.GONE);
					} else {
						BianLiShopAdverNode mBianLiShopAdverNode = new BianLiShopAdverNode();
						if (mBianLiShopAdverNode.DecodeJson(((String) msg.obj))) {
							Adv(mBianLiShopAdverNode.mBianLiShopAdverNode);
						}
					}
				default:
					break;
				}

			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		GlobApplication App = ((GlobApplication) getApplicationContext());
		// Requires the map to hold a non-null adapter for App.getMapID() whenever both strings are
		// non-empty.
		String strInfo = ((String) (App.GetActivityIntent(AILEIHUO_GOODINFO)));
		if (strInfo != null && !(strInfo.equals(""))) {
			if (App.getMapID() != null && !(App.getMapID().equals(""))) {
				mAiLeHuoNodeMap.get(App.getMapID()).AddCount(strInfo);
			}
		}
	}

	/**
	 * 显示便利店轮播
	 */
	public void Adv(
			List<BianLiShopAdverNode.BianLiShopAdver> mBianLiShopAdverNode) {
		ViewPagerLayout viewPager = (ViewPagerLayout) findViewById(R.id.BianLiShopview);
		// Each carousel item is given a tag that encodes its click target, and OnViewPageClick
		// parses that tag back.
		viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
		viewPager.SetAutoChange(3000);
		List<ViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		findViewById(R.id.btn_del).setOnClickListener(mClickListener);

		// The carousel is shown only when at least one ad is present.
		if (mBianLiShopAdverNode.size() != 0 && mBianLiShopAdverNode != null) {
			((ViewPagerLayout) findViewById(R.id.BianLiShopview))
					.setVisibility(View.VISIBLE);
		} else {
			((ViewPagerLayout) findViewById(R.id.BianLiShopview))
					.setVisibility(View.GONE);
		}
		for (int i = 0; i < mBianLiShopAdverNode.size(); i++) {
			// A throwaway ViewPagerLayout is created only to construct the inner ViewPagerItem.
			ViewPagerLayout.ViewPagerItem item = (new ViewPagerLayout(this)).new ViewPagerItem();
			item.Tag = mBianLiShopAdverNode.get(i).strUrl;
			// For example, type "2", url "u" and id "7" give
			// {"hint":{"type":"2","url":"u","id":"7"}}.
			String strTag = String.format(
					"{\"hint\":{\"type\":\"%s\",\"url\":\"%s\",\"id\":\"%s\"}}",
					mBianLiShopAdverNode.get(i).strTtype,
					mBianLiShopAdverNode.get(i).strUrl,
					mBianLiShopAdverNode.get(i).strTid);
			item.Tag = strTag;
			item.strImgSrc = mBianLiShopAdverNode.get(i).strPic;
			pagerItemList.add(item);
		}

		viewPager.AddItem(pagerItemList);
		viewPager.SetOnViewPageClickListener(this);
	}

	@Override
	public void OnViewPageClick(Object tag) {
		try {
			JSONObject jsonRoot = new JSONObject((String) tag);
			String strType = "";
			String strUrl = "";
			String strId = "";

			if (jsonRoot.has("hint")) {
				JSONObject json = jsonRoot.getJSONObject("hint");
				strType = (json.getString("type"));
				strUrl = (json.getString("url"));
				strId = (json.getString("id"));
			}
			// An id of "0" means the id is taken from the URL after its last "="; for example,
			// "...?gid=42" gives "42", and a URL with no "=" gives the whole URL, since
			// lastIndexOf returns -1.
			if ("0".equals(strId)) {
				int endweizhiIndex = strUrl.lastIndexOf("=");
				strId = strUrl.substring(endweizhiIndex + 1, strUrl.length());
			}
			Jump(strType, strUrl, strId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void Jump(String strTtype, String strUrl, String strId) {
		// A type that is not an int, or outside 1 to 8, does nothing.
		int iType;
		try {
			iType = Integer.parseInt(strTtype);
		} catch (NumberFormatException e) {
			return;
		}
		switch (iType) {
		case 1: {
			// Type 1 opens strUrl with whatever handles ACTION_VIEW; the id is ignored.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(strUrl));
			startActivity(browserIntent);
		}
			break;
		case 2: {
			Intent intent = new Intent(this, NanJingXinWenContentActivity.class);
			intent.putExtra("id", strId);
			startActivity(intent);
		}
			break;
		case 3: {
			Intent intent = new Intent(this, YiQiWanXiangXiActivity.class);
			intent.putExtra("id", strId);
			startActivity(intent);
		}
			break;
		case 4: {
			Intent LinjuIntent = new Intent(this,
					LinJuShuoXiangXiActivity.class);
			// Type 4 passes the id through a static field instead of an intent extra, so the field
			// must be set before the screen starts.
			LinJuShuoXiangXiActivity.mstrSid = strId;
			startActivity(LinjuIntent);
		}
			break;
		case 5: {
			Intent intent = new Intent(this, CommunityNewsCountActivity.class);
			intent.putExtra("id", strId);
			startActivity(intent);
		}
			break;
		case 6: {
			Intent intent = new Intent(this, MyNewsContentActivity.class);
			MyNewsContentActivity.mbIsHome = true;
			intent.putExtra("id", strId);
			startActivity(intent);
		}
			break;
		case 7: {
			// Type 7 needs a numeric id, because it is parsed to int for the extra.
			Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
			intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
					Integer.parseInt(strId));
			startActivity(intent);
		}
			break;
		case 8: { // 洗衣
			// Type 8 opens its screen without the URL or the id.
			try {
				Intent xiyi = new Intent(BianLiShopActivity.this,
						LhHouseActivity.class);
				startActivity(xiyi);
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		}

	}

	/**
	 * 轮播图 获取图片提示
	 */
	public void RequetBianLiShopAdvNode(final int iRequet) {
		// The request runs off the main thread; its result, possibly null, goes to mHandler with
		// what set to iRequet.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strResult = BianLiShopAdverNode
						.Request(BianLiShopActivity.this);
				Message message = new Message();
				message.what = iRequet;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 设置PopupWindow
	 */
	private void initPopupMenu(boolean isShow) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mpopupView = inflater.inflate(
				R.layout.popupwindow_bianlishop_fenlei, null);
		View layout = mpopupView.findViewById(R.id.popview);
		// An alpha of 100 out of 255 leaves the popup's backdrop partly transparent.
		layout.getBackground().setAlpha(100);
		// 设置好参数之后再show
		mPopuWindow = new PopupWindow(mpopupView,
				getResources().getDisplayMetrics().widthPixels,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		// Together with outside touchability, setting a background lets touches outside the window
		// dismiss it.
		mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopuWindow.setFocusable(true);
		mPopuWindow.setOutsideTouchable(true);
		// A tap anywhere on the popup's root view closes it.
		mpopupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopuWindow.dismiss();
			}
		});

		mPopuWindow.update();
		// The window is shown first, and its list or grid is filled right after.
		mPopuWindow.showAsDropDown((HeadView) findViewById(R.id.headview), 0,
				0);
		if (isShow) {
			setFenLeiData(mpopupView);
		} else {
			setPaiXunData(mpopupView);
		}
	}

	
	
	/**
	 * 设置排序数据
	 */
	private void setPaiXunData(View view) {
		final BianLiShopPaiXuAdapter adapter;
		final List<DataPaiXunNode> DataNodeList = new ArrayList<DataPaiXunNode>();

		String[] Names = { "销量从高到低", "销量从低到高", "价格从高到低", "价格从低到高" };
		int len = Names.length;
		for (int i = 0; i < len; i++) {
			DataPaiXunNode node = new DataPaiXunNode();
			node.strName = Names[i];
			// Four fixed options: sellnum descending and ascending, then price descending and
			// ascending, all for mstrID, the category of the last request.
			if (i == 0) {
				node.strFid = mstrID;
				node.strOrderby = "sellnum";
				node.strType = "desc";
			} else if (i == 1) {
				node.strFid = mstrID;
				node.strOrderby = "sellnum";
				node.strType = "asc";
			} else if (i == 2) {
				node.strFid = mstrID;
				node.strOrderby = "price";
				node.strType = "desc";
			} else if (i == 3) {
				node.strFid = mstrID;
				node.strOrderby = "price";
				node.strType = "asc";
			}
			DataNodeList.add(node);
		}
		ListView listview = (ListView) view.findViewById(R.id.PopupShopList);
		listview.setVisibility(View.VISIBLE);
		adapter = new BianLiShopPaiXuAdapter(BianLiShopActivity.this);
		adapter.AddItem(DataNodeList);
		listview.setAdapter(adapter);
		adapter.setSelectedpaixuPosition(selectedpaixuPosition);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.setSelectedpaixuPosition(position);
				DataPaiXunNode info = DataNodeList.get(position);
				// mstrID stays null until a request thread has run; in that case the tap only
				// records the selection and closes the popup.
				if (info.strFid != null) {
					RequetPaixu(BLSHOP_HEADREFRESH, info.strFid,
							info.strOrderby, info.strType);
				}
				// Set after the request starts, so the next popup opening highlights this row.
				selectedpaixuPosition = position;
				ShowPopowind();
			}
		});
	}

	/**
	 *  设置分类数据
	 */
	private void setFenLeiData(View view) {
		GridView gridView = (GridView) view.findViewById(R.id.PopupShopGrid);
		final BianLiShopFenleiAdapter adapter = new BianLiShopFenleiAdapter(BianLiShopActivity.this);
		gridView.setAdapter(adapter);
		adapter.AddItems(mAddDataList);
		adapter.setSelectedfenleiPosition(selectedfenleiPosition);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.setSelectedfenleiPosition(position);
				ViewpageTitleNode.DataNode info = mAddDataList.get(position);
				// The current tab is marked for reload before moving, as onPageSelected also does.
				removeAdapter();
				// The first entry only moves the title bar; any other entry rebuilds all pages
				// through setVPAdapter, which selects and requests the matching title.
				if(position == 0 ){
					mChooseScrollView.SetCurSel(0);
				}else{
					AILEIHUO_NAME = info.strName;
					setVPAdapter(mViewpageTitleNode.mAddDataList);
				}
				
				if (mChooseScrollView != null) {
					adapter.notifyDataSetChanged();
					selectedfenleiPosition = position;
					ShowPopowind();
				}
				mPager.setCurrentItem(position);
				
				WindowManager wm  =  getWindowManager(); 
				// The scroll target is setWith(position), minus half the screen width, plus the width
				// of the "more" button. For example, with a 720 px screen and an 80 px button: 900
				// - 360 + 80 = 620.
				int Pwidth = wm.getDefaultDisplay().getWidth() / 2 ;
				System.out.println("------------------>Pwidth" + Pwidth );
				LinearLayout llfenlei = (LinearLayout) findViewById(R.id.ll_bianlishop_more);
				int Iwidth = llfenlei.getWidth();
				System.out.println("------------------>Iwidth" + Iwidth);
				final int with = mChooseScrollView.setWith(position) - Pwidth + Iwidth;
				System.out.println("------------------>with" + with );
				
				// Posted so that the scroll runs after the pending layout of the title bar.
				mChooseScrollView.post(new Runnable() {
					@Override
					public void run() {
						mChooseScrollView.scrollTo(with, 0);
					}
				});
			}

		});
	}

	///移除对象中的对应adapter
	protected void removeAdapter() {
		// Whatever the loop does, the current tab's id ends up mapped to null, which marks that
		// category for reload.
		int len = mAiLeHuoNodeMap.size();
		int iCurSel = mChooseScrollView.GetCurSel();
		for (int i = 0; i < len; i++) {
			if (iCurSel == i) {
				mAiLeHuoNodeMap.remove(Integer.valueOf(i));
			}
		}
		// Requires GetCurSel to be a valid index into the title list.
		String strId = mViewpageTitleNode.mAddDataList.get(iCurSel).strId;
		mAiLeHuoNodeMap.put(strId, null);
	}

	/**
	 * 退出Popupwiondw
	 */
	
	public void ShowPopowind() {
		// Dismissing also resets the page counter, so the next request starts from the first page.
		if (mPopuWindow != null) {
			mPopuWindow.dismiss();
			miCurrent = 1;
		}
	}

	/**
	 * 获取顶部的标题栏
	 */
	void RequestTopTitle(final int iRequest) {
		// Fetches the category list off the main thread and posts it with what set to iRequest.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String mstrRequest = ViewpageTitleNode
						.Request(BianLiShopActivity.this);
				Message message = new Message();
				message.obj = mstrRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Written by the worker threads at each request; mstrOrderby and mstrType are set only by
	 * RequetPaixu, so once a sort is chosen, every later pull uses sorted requests.
	 */
	String mstrID;
	String mstrOrderby;
	String mstrType;

	
	/**
	 * 获取排序列表
	 * */
	public void RequetPaixu(final int iRefreshType, final String strID,
			final String strOrderby, final String strType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String mStrResult;
				// A head refresh requests page 0 and has the category's items cleared.
				miCurrent = 0;
				// A foot request asks for count/16 + 1; for example, 32 loaded items give 2, then
				// page 3, and a category with no adapter asks for page 1.
				if (BLSHOP_FOOTREFRESH == iRefreshType) {
					if (mAiLeHuoNodeMap.get(strID) == null) {
						miCurrent = 1;
					} else {
						miCurrent = mAiLeHuoNodeMap.get(strID).getCount() / 16;
						miCurrent++;
					}
				} else {
					// The bound adapter is cleared on the UI thread, which reads it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mAiLeHuoNodeMap.get(strID) != null) {
								mAiLeHuoNodeMap.get(strID).RemoveAll();
							}
						}
					});
				}
				// Stored so that later pulls can repeat this query with the same id and sort.
				mstrID = strID;
				mstrOrderby = strOrderby;
				mstrType = strType;
				mStrResult = AiLeHuoNode.PaixuRequest(BianLiShopActivity.this,
						strID, strOrderby, strType, miCurrent);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = mStrResult;
				Bundle data = new Bundle();
				// The id travels with the reply, so mHandler updates this category even if the
				// user has switched tabs meanwhile.
				data.putString("id", strID);
				message.setData(data);
				mHandler.sendMessage(message);
			}
		}).start();
	}

	public void RequetSiGuanJiaNodeList(final int iRefreshType, final String strID) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String mStrResult;
				miCurrent = 0;
				// Page numbers follow the same rule as in RequetPaixu: a head request uses 0, and
				// a foot request uses count/16 + 1.
				if (BLSHOP_FOOTREFRESH == iRefreshType) {
					if (mAiLeHuoNodeMap.get(strID) == null) {
						miCurrent = 1;
					} else {
						miCurrent = mAiLeHuoNodeMap.get(strID).getCount() / 16;
						miCurrent++;
					}
				} else {
					// The bound adapter is cleared on the UI thread, which reads it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mAiLeHuoNodeMap.get(strID) != null) {
								mAiLeHuoNodeMap.get(strID).RemoveAll();
							}
						}
					});
				}
				
				// Only the id is recorded here; any sort fields set earlier are left as they are.
				mstrID = strID;
				mStrResult = AiLeHuoNode.Request(BianLiShopActivity.this, strID,
						miCurrent);
				System.out.println("---------------->RequetSiGuanJiaNodeList"
						+ mStrResult);
				Tools.Error(BianLiShopActivity.class, mStrResult);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = mStrResult;
				Bundle data = new Bundle();
				data.putString("id", strID);
				message.setData(data);
				mHandler.sendMessage(message);
			}

		}).start();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		int iCurSel = mChooseScrollView.GetCurSel();
		// Both sort fields are null only until a sort request has run; after that, the pull
		// targets mstrID, the last requested id, rather than the current tab.
		if (mstrType == null && mstrOrderby == null) {
			RequetSiGuanJiaNodeList(
					BLSHOP_FOOTREFRESH,
					mViewpageTitleNode.mAddDataList.get(iCurSel).strId);
		} else {
			RequetPaixu(BLSHOP_FOOTREFRESH, mstrID, mstrOrderby, mstrType);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		int iCurSel = mChooseScrollView.GetCurSel();

		((PullToRefreshView) mVpListViews.get(iCurSel).findViewById(
				R.id.ailehuo_pulltorefreshview))
				.setEnablePullLoadMoreDataStatus(true);
		if (mstrType == null && mstrOrderby == null) {
			RequetSiGuanJiaNodeList(
					BLSHOP_HEADREFRESH,
					mViewpageTitleNode.mAddDataList.get(iCurSel).strId);
		} else {
			RequetPaixu(BLSHOP_HEADREFRESH, mstrID, mstrOrderby, mstrType);
		}
	}

	@Override
	public void OnSingleChooseScrollViewItemClick(View v) {
		TextView tv = (TextView) v;
		// Moving the pager fires onPageSelected, which loads the category when needed.
		mPager.setCurrentItem(mChooseScrollView.GetCurSel());
		System.out.println(tv.getText().toString());
	}

	@Override
	public void OnSingleChooseScrollViewScrollChange(int iScrollX,
			boolean bClampedX) {
	}

	/**
	 * New intents are not stored, so getIntent in setVPAdapter still returns the intent that
	 * started the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}
}
