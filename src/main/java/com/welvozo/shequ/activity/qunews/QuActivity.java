/*
 * Shows a district news list under an ad banner. Pages are fetched on a background thread and the
 * raw JSON comes back to the UI thread through mHandler. A pull-down asks for page 1, replaces the
 * list and rebuilds the banner; a pull-up asks for miNextPage and appends to the list. A popup of
 * district buttons sets mstrAcodeName and clears the static mbBoolean flag, which decides whether
 * the worker calls Request with the login codes or SelcetRequest with only the area code. Tapping
 * a banner opens a link or a detail screen, and results from that screen update comment and like
 * counts in the adapter.
 */
package com.welvozo.shequ.activity.qunews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.adapter.QuXianAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.NewsQuXianNode;

import java.util.LinkedList;
import java.util.List;

/**
 * 各区新闻Activity
 * 
 */
public class QuActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		ViewPagerLayout.OnViewPageClickListener {
	GlobApplication App;
	// 用来保存南京新闻
	NewsQuXianNode mNewsQuXianNode;
	// ListView中间显示的ListView
	ListView mMainListView;

	QuXianAdapter mAdapter;
	/**
	 * When true, the worker calls Request with the login's W, C and S codes plus the area code;
	 * when false, it calls SelcetRequest with only the area code and sets the flag back to true.
	 * It is static, so every instance of this activity shares it.
	 */
	public static Boolean mbBoolean = true;
	public static Boolean mbAdv_Nj_Yan = true;

	/**
	 * Counts taps on the "more" icon: an even value opens the popup and an odd value closes it. It
	 * starts at 1, a tap makes it 2 and shows the popup, picking a district makes it 3 and closes
	 * the popup, and the next tap makes it 4 and opens it again.
	 */
	int miPopUp = 1;// PopupWindow开关计数
	boolean mbIsQu = true;
	PopupWindow mPopuWindow;
	LinearLayout mAnimation;

	ImageView mQuYu;// 显示“更多 ”

	ImageView mQuXianBtn;
	// 请求数据刷新标识
	final int NEWSQUXIANNODE_HEADREFRESH = 0X0000;
	final int NEWSQUXIANNODE_FOOTREFRESH = 0X0001;
	final int TIMER_BANNERSWITCH = 0X0003;
	int miTopIndex = 0;
	/**
	 * The page a pull-up will request. A successful head refresh resets it to 2 because page 1 has
	 * just loaded, and each successful pull-up adds 1.
	 */
	int miNextPage = 1;

	public static String mstrQuID = "";

	TextView mShowArea;
	/**
	 * The area code sent with both kinds of request. Obtain loads it from the login's strAcode, a
	 * district button replaces it with that district's code, and the whole-city button sets it to
	 * an empty string.
	 */
	String mstrAcodeName = "";

	/**
	 * Runs the results that the worker thread posts. msg.what is the refresh type, and msg.obj is
	 * the JSON string, or null when no application object was found.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSQUXIANNODE_HEADREFRESH:
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
						.onHeaderRefreshComplete();
				// The refresh indicator has already been stopped above, so a failed request still
				// ends the spinner before the toast is shown.
				if (msg.obj == null) {
					Toast.makeText(QuActivity.this, "请求失败", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				// The banner is decoded from the same JSON as the list, so it is rebuilt only on a
				// head refresh and never on a pull-up.
				InitTopBanner(msg);

				if (QuActivity.this == null)
					return;
				NewsQuXianNode Node = new NewsQuXianNode();
				// If decoding fails, the current list stays as it is and no message is shown.
				if (Node.DecodeJson((String) msg.obj)) {
					miNextPage = 2;
					mAdapter.RemoveAll();
					mAdapter.AddItems(Node.mAreaNewsList);
					mAdapter.notifyDataSetChanged();
					// Once the last page is reached, pull-up is turned off; only onHeaderRefresh
					// turns it back on.
					if (Node.IsEnd())
						((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
								.setEnablePullLoadMoreDataStatus(false);
				}
				break;
			case NEWSQUXIANNODE_FOOTREFRESH:
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
						.onFooterRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(QuActivity.this, "请求失败", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				NewsQuXianNode playNode = new NewsQuXianNode();
				// miNextPage moves forward only after a page decodes successfully, so a failed
				// pull-up asks for the same page number again.
				if (playNode.DecodeJson((String) msg.obj)) {
					mAdapter.AddItems(playNode.mAreaNewsList);
					mAdapter.notifyDataSetChanged();
					miNextPage++;
					if (playNode.IsEnd())
						((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
								.setEnablePullLoadMoreDataStatus(false);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init and InitController look up views. InitController
		// creates mAdapter before it starts the first request, which the handler then fills.
		SetBodyView(R.layout.activity_qu, "各区新闻", false, true);
		ResetItems();
		SelectItem(3);
		init();
		InitController();
	}

	/**
	 * Asks for page 1 on a head refresh and for miNextPage on a pull-up. For example, after one
	 * head refresh and one successful pull-up, miNextPage is 3, so the next pull-up requests page
	 * 3.
	 */
	public void RequetNesQuXian(final int iRefreshType) {
		new Thread(new Runnable() {
			public void run() {
				String strResult = "";
				// This local App hides the field of the same name and is read on the worker
				// thread.
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = null;
					mHandler.sendMessage(message);
					return;
				}
				if (mbBoolean) {
					strResult = NewsQuXianNode.Request(QuActivity.this,
							iRefreshType == NEWSQUXIANNODE_HEADREFRESH ? 1 : miNextPage, App.GetLoginInfo().strWcode, App
									.GetLoginInfo().strCCode,
							App.GetLoginInfo().strScode, mstrAcodeName);

				} else {
					// The flag is reset as soon as it is read, so a single false value sends
					// exactly one request through SelcetRequest.
					mbBoolean = true;
					strResult = NewsQuXianNode.SelcetRequest(QuActivity.this,
							iRefreshType == NEWSQUXIANNODE_HEADREFRESH ? 1 : miNextPage, mstrAcodeName);

				}
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Decodes the JSON into the reused mNewsQuXianNode. An empty ad list hides the pager and shows
	 * the iv_qurvpage image instead. Each ad becomes one pager item that carries its picture URL,
	 * with the ad node itself stored as Tag so OnViewPageClick can read it back.
	 */
	void InitTopBanner(Message msg) {
		if (mNewsQuXianNode == null)
			mNewsQuXianNode = new NewsQuXianNode();
		if (mNewsQuXianNode.DecodeJson((String) msg.obj)) {
			miTopIndex = 0;
			ViewPagerLayout viewPagerLayout = (ViewPagerLayout) findViewById(R.id.rvpage_main);
			List<ViewPagerLayout.ViewPagerItem> itemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();

			if (mNewsQuXianNode.mAdvList.size() <= 0) {
				findViewById(R.id.rvpage_main).setVisibility(View.GONE);
				findViewById(R.id.iv_qurvpage).setVisibility(View.VISIBLE);

			} else {
				findViewById(R.id.rvpage_main).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_qurvpage).setVisibility(View.GONE);

			}
			for (int i = 0; i < mNewsQuXianNode.mAdvList.size(); i++) {
				NewsQuXianNode.NewsQuXianAdver node = mNewsQuXianNode.mAdvList.get(i);
				// ViewPagerItem is an inner class, so each item needs an enclosing
				// ViewPagerLayout; a new one is created for every item here.
				ViewPagerLayout.ViewPagerItem item = (new ViewPagerLayout(this)).new ViewPagerItem();
				String imgUlr = node.strPic;
				item.strImgSrc = imgUlr;
				item.Tag = node;
				itemList.add(item);
			}
			viewPagerLayout.SetDotInfo(R.drawable.normal, R.drawable.focused);
			viewPagerLayout.SetAutoChange(3000);
			viewPagerLayout.AddItem(itemList);
			viewPagerLayout.SetOnViewPageClickListener(this);
			if (mNewsQuXianNode.IsEnd())
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
						.setEnablePullLoadMoreDataStatus(false);
		}
	}

	/**
	 * Hooks both refresh directions to this activity and wires the header buttons. It then loads
	 * the area from the login, sets up the list adapter and starts the first head refresh.
	 */
	void InitController() {
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
				.setOnHeaderRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
				.setOnFooterRefreshListener(this);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		mQuYu = (ImageView) findViewById(R.id.img_nj_more);
		mQuYu.setOnClickListener(clickListener);
		mQuXianBtn = (ImageView) findViewById(R.id.image_delequ);
		mQuXianBtn.setOnClickListener(clickListener);
		mShowArea = (TextView) findViewById(R.id.txt_nanjing);
		// Must run before the first request so that mstrAcodeName already holds the login's area
		// code.
		Obtain();
		// 新闻列表

		findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);

		mMainListView = (ListView) findViewById(R.id.lv_qu);
		mAdapter = new QuXianAdapter(this);
		mMainListView.setAdapter(mAdapter);

		RequetNesQuXian(NEWSQUXIANNODE_HEADREFRESH);

	}

	/************************************************
	 * 
	 * 说明：读取登录信息中的区域
	 * 
	 * 
	 ***********************************************/
	public void Obtain() {
		// The area label is replaced with the community name only when strAcode is non-empty.
		// mstrAcodeName takes strAcode as it is, even when it is empty.
		App = (GlobApplication) getApplicationContext();
		if (App != null) {
			if (App.GetLoginInfo().strAcode != null&& !"".equals(App.GetLoginInfo().strAcode)) {
				mShowArea.setText(App.GetXiaoQuName());
			}
		}
		App = (GlobApplication) getApplicationContext();
		mstrAcodeName = App.GetLoginInfo().strAcode;

	}

	/**
	 * 南京各区点击---
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		// Handles the back button, the "more" icon, the close icon and every district button
		// inside the popup.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_nj_more:

				miPopUp++;
				if (miPopUp % 2 == 0) {

					initPopupMenu();
					// Each child grows vertically from 0 to full height over 500 ms. With a delay
					// of 0.2, each child starts 0.2 × 500 = 100 ms after the one before it.
					// mAnimation is available here because initPopupMenu assigns it the first time
					// it runs.
					ScaleAnimation sa = new ScaleAnimation(1, 1, 0, 1);
					sa.setDuration(500);
					LayoutAnimationController lac = new LayoutAnimationController(
							sa, (float) 0.2);
					mAnimation.setLayoutAnimation(lac);
					mQuYu.setImageResource(R.drawable.qy_more2);

				} else {
					mPopuWindow.dismiss();
					QuActivity.this.overridePendingTransition(0,
							R.anim.activity_close);
					mQuYu.setImageResource(R.drawable.qy_more);
				}

				break;

			case R.id.image_delequ:

				// Hides the l_qu_gg section; selecting any district shows it again.
				findViewById(R.id.l_qu_gg).setVisibility(View.GONE);


				break;
			// The whole-city choice: its label has no district, and it sends an empty area code.
			case R.id.btn_qc:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mShowArea.setText("南京");
				if (mstrAcodeName != "") {
					mbIsQu = false;
				}
				// Clearing the flag sends the next request through SelcetRequest, which takes only
				// the area code that was just chosen.
				mbBoolean = false;
				mstrAcodeName = "";
				mSelectQuXian();
			
				break;
			// Every district case below follows the same steps: show l_qu_gg, clear mbBoolean, set
			// the label, store that district's code, then call mSelectQuXian.
			case R.id.btn_jn:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-江宁区");
				if (mstrAcodeName != "JNQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "JNQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_gl:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-鼓楼区");
				if (mstrAcodeName != "GLQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "GLQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_xw:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-玄武区");
				if (mstrAcodeName != "XWQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "XWQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_jy:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-建邺区");
				if (mstrAcodeName != "JYQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "JYQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_qh:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-秦淮区");
				if (mstrAcodeName != "QHQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "QHQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_qx:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-栖霞区");
				if (mstrAcodeName != "QXQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "QXQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_lh:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-六合区");
				if (mstrAcodeName != "LHQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "LHQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_yht:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-雨花台区");
				if (mstrAcodeName != "YHTQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "YHTQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_pk:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-浦口区");
				if (mstrAcodeName != "PKQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "PKQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_gc:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-高淳区");
				if (mstrAcodeName != "GCQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "GCQ";
				mSelectQuXian();
			
				break;
			case R.id.btn_ls:
				findViewById(R.id.l_qu_gg).setVisibility(View.VISIBLE);
				mbBoolean = false;

				mShowArea.setText("南京-溧水区");
				if (mstrAcodeName != "LSQ") {
					mbIsQu = false;
				}
				mstrAcodeName = "LSQ";
				mSelectQuXian();
			
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Shows the back arrow, sets its image and sends its clicks to the shared listener.
	 */
	private void init() {
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(clickListener);
	}

	/************************************************
	 * 
	 * 说明：PopupWindow南京各区点击
	 * 
	 * 
	 ***********************************************/

	@SuppressLint("NewApi")
	private void initPopupMenu() {

		// The popup is inflated only once and reused afterwards. It is as wide as the screen, as
		// tall as its content, and every district button uses the same click listener.
		if (mPopuWindow == null) {

			View rootView = ((LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.fragment_area, null);
			rootView.findViewById(R.id.btn_qc).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_jn).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_gl).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_xw).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_jy).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_qh).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_qx).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_lh).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_yht).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_pk).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_gc).setOnClickListener(
					clickListener);
			rootView.findViewById(R.id.btn_ls).setOnClickListener(
					clickListener);
			mAnimation = (LinearLayout) rootView.findViewById(R.id.l_qc_more);
			mPopuWindow = new PopupWindow(rootView, getResources()
					.getDisplayMetrics().widthPixels, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					true);
		}
		mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopuWindow.setFocusable(false);

		mPopuWindow.setOutsideTouchable(false);
		// Resets the "more" icon however the popup closes, not only when it is closed by a tap.
		mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mQuYu.setImageResource(R.drawable.qy_more);

			}
		});
		mPopuWindow.update();
		// The popup opens just below the nj_more_quxian bar.
		mPopuWindow.showAsDropDown((LinearLayout) findViewById(R.id.nj_more_quxian));
	}

	/************************************************
	 * 
	 * 说明：南京新闻选区
	 * 
	 * 
	 ***********************************************/

	private void mSelectQuXian() {
		// Keeps the tap count in step with the popup closing here, so the next tap on "more" opens
		// the popup instead of trying to close it.
		miPopUp++;
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
		.headerRefreshing();
		// District buttons exist only inside the popup, so mPopuWindow has always been created by
		// the time this runs.
		mPopuWindow.dismiss();
		mQuYu.setImageResource(R.drawable.qy_more);
	}

	/**
	 * Only highlights the tab again; the list is not reloaded.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}

	// 上拉刷新更多新闻列表
	public void onFooterRefresh(PullToRefreshView view) {
		RequetNesQuXian(NEWSQUXIANNODE_FOOTREFRESH);
		mbBoolean = false;
	}

	// 下拉刷新更新新闻列表
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down always asks for page 1 and re-enables load-more, since an earlier last page
		// may have turned it off.
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_view))
				.setEnablePullLoadMoreDataStatus(true);
		// A pull-down always goes through SelcetRequest with the current mstrAcodeName.
		mbBoolean = false;
		RequetNesQuXian(NEWSQUXIANNODE_HEADREFRESH);
	}

	@Override
	public void OnViewPageClick(Object tag) {
		// Tag is the ad node that InitTopBanner stored with each pager item.
		NewsQuXianNode.NewsQuXianAdver node = (NewsQuXianNode.NewsQuXianAdver) tag;
		System.out.println("===================" + node.strPic);
		// A non-empty URL opens in a viewer, and a tid that is neither empty nor "0" opens the
		// detail screen; when both are set, both are started. Any exception is caught and ignored,
		// so a tap that fails does nothing.
		String strUrl = node.strUrl.trim();

		try {
			if (!"".equals(strUrl)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(strUrl));
				startActivity(browserIntent);
			}
			if (!"".equals(node.strTid.trim())
					&& !"0".equals(node.strTid.trim())) {

				Intent intent = new Intent(this,
						NanJingXinWenContentActivity.class);
				intent.putExtra("id", node.strTid.trim());
				startActivity(intent);
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data, the whole list is reloaded. Otherwise the returned comment and like
		// values are applied to the row at Position; getInt returns 0 when that extra is missing.
		if (requestCode == NanJingXinWenContentActivity.miNJERequestCode) {
			if (data == null) {
				RequetNesQuXian(NEWSQUXIANNODE_HEADREFRESH);
				return;
			}
			// 拿取意图传过来的缓存记录
			Bundle bundle = data.getExtras();
			// 拿到评论传回的值
			String mstrComent = bundle.getString("Coment");
			// 拿到点赞传回的值
			String mstrZan = bundle.getString("Zan");
			// 拿到当前的position
			int miPosition = bundle.getInt("Position");
			if (mstrComent != null) {
				mAdapter.AddPinLunCount(mstrComent, miPosition);
			}
			if (mstrZan != null) {
				mAdapter.AddZanCount(mstrZan, miPosition);
			}
		}
	}
}
