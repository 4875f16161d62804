/*
 * Lets a signed-in user file a complaint, inquiry or suggestion about a department, and shows a
 * paged list of earlier submissions. Each network call runs on a new background thread, which
 * posts its raw string result to mHandler under a what code: 0 for a head refresh, 1 for a footer
 * load, 3 for a submission. The handler decodes the result on the main thread and updates the list
 * adapter, the pull-to-refresh view and the form. The page counter miNextPage is shared by the
 * request threads and the handler: a head refresh starts again from page 1, and each successful
 * footer load moves it on by one. A successful submission clears the form and starts a new head
 * refresh.
 */
package com.welvozo.shequ.activity.longhumingsheng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.LongHuTongXunLuAdapter;
import com.welvozo.shequ.adapter.LongHutousuListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LongHuComplaintErrorNode;
import com.welvozo.shequ.node.LongHuComplaintNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Utility;

public class LongHuComplaintActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	
	private ListView mCompainTlist;//投诉列表
	PullToRefreshView mPullToRefreshView;//列表刷新
	private PopupWindow mPopupMenu;
	
	/**
	 * Public and static, so its value is shared by every instance of this screen.
	 */
	public  static String mstrFrom="2";
	public String mstrBuMen;
	
	LongHutousuListAdapter mLongHutousuListAdapter;
	LongHuTongXunLuAdapter mAdapter;
	
	/**
	 * Message code for a submission result; it must differ from the two refresh codes so the
	 * handler's switch can tell the replies apart.
	 */
	final int LONGHUCOMPLAINTERROR=3;
	String mstrUID;
	
	View mRootView;
	
	/**
	 * Message code for a reload from the first page; on success the list is replaced, not appended
	 * to.
	 */
	final int LONGHUCOMPLAINT_HEADREFRESH = 0;// 全部加载
 
	/**
	 * Message code for loading the next page; on success the new items are appended to the list.
	 */
	final int LONGHUCOMPLAINT_FOOTREFRESH = 1;
	/**
	 * Page number sent with the next list request. A successful head refresh sets it to 2, and
	 * each successful footer load adds one. For example, after a head refresh a footer load asks
	 * for page 2 and then leaves the counter at 3.
	 */
	private int miNextPage=1;

	/**
	 * The department id that TongxunluActivity hands on (extra ""), sent with every submission.
	 */
	public int miSs;

	public LongHuComplaintActivity() {

	}
	public LongHuComplaintActivity(int iID) {
		// Seeds miSs; initView later uses this value as the default when the intent carries no id.
		miSs=iID;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_longhucomplaint, "龙虎民声", true,true);

		initView();
		// The first request uses the field's starting value of 1, so it fetches the first page
		// without going through HeaderRefresh.
		RequestLongHuComplaint(LONGHUCOMPLAINT_HEADREFRESH);
		ResetItems();
		SelectItem(3);
	}
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		ResetItems();
		SelectItem(3);
	}


	/**
	 * 请求民声 
	 */
	void RequestLongHuComplaint(final int iRefreshType) {

	// The request blocks, so it runs off the main thread; iRefreshType travels in message.what so
	// the handler knows whether to replace or append the results.
	new Thread(new Runnable() {
		@Override
		public void run() {

			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App != null) {
				// The page is read when the thread runs, not when it is started, so a reset made
				// before this point is picked up.
				String strResult = LongHuComplaintNode.Request(LongHuComplaintActivity.this,
						miNextPage, App.GetUserId()
								);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		}
	}).start();
	}
	
	/**
	 * Maps the label on the category button to the code the server expects: 0 for a complaint, 1
	 * for an inquiry, 2 for a suggestion. Any other label, such as the layout's default text, is
	 * returned trimmed but otherwise unchanged.
	 */
	String GetTouShuLeiXing() {
		String strType;
		// 选项文字带前导空格，比较前去掉
		strType = ((Button) findViewById(R.id.complaint_jubao)).getText().toString().trim();
		if (strType.equals("投诉举报")) {
			strType = "0";
		} else if (strType.equals("咨询求助")) {
			strType = "1";
		} else if (strType.equals("建言献策")) {
			strType = "2";
		}
		return strType;
	}

	/**
	 * 请求意见
	 */
	void RequestLongHuComplaintError(final int LongHuComplaintError) {

	// The form fields are read inside the worker thread, so the values sent are whatever the
	// fields hold when the thread runs.
	new Thread(new Runnable() {
		@Override
		public void run() {

			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App != null) {
				EditText etcompainTent = (EditText) findViewById(R.id.complaint_content);
				EditText etCompainTitle = (EditText) findViewById(R.id.complaint_title);
				// The department id, category code, trimmed title and body, and the user's id,
				// name and account are sent together in one request.
				String strResult = LongHuComplaintErrorNode.Request(LongHuComplaintActivity.this,
						App.GetUserId(),
						miSs,
						GetTouShuLeiXing(),
						etCompainTitle.getText().toString().trim(),
						etcompainTent.getText()
								.toString().trim(),
						App.GetUserNanme(),
						App.GetUserAccount());
				Message message = new Message();
				message.what = LongHuComplaintError;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		}
	}).start();
	}

	private void initView() {

		//传入的部门
		Intent intent = getIntent();
		mstrBuMen = intent.getStringExtra("name");
		// If the intent has no int under the empty key, miSs keeps its current value, which is 0
		// unless the int constructor set it.
		miSs = intent.getIntExtra("", miSs);
		
		TextView tvbumen = (TextView) findViewById(R.id.bumen);
		tvbumen.setText(mstrBuMen);
		
		
		Button btnCompain = (Button) findViewById(R.id.compaint_title_idd);
		btnCompain.setOnClickListener(clickListener);
		
		//通讯录
		Button btnTongxun = (Button) findViewById(R.id.tongxun_title_idd);
		btnTongxun.setOnClickListener(clickListener);
		
		//返回
		ImageView ivBack = (ImageView) findViewById(R.id.img_back_Left);
		ivBack.setOnClickListener(clickListener);
		
		//设置按键的样式
		Button btnTs=(Button) findViewById(R.id.compaint_title_idd);
		btnTs.setBackgroundResource(R.drawable.tousu);
		
		Button btnTx=(Button) findViewById(R.id.tongxun_title_idd);
		btnTx.setBackgroundResource(R.drawable.tongxunlu2);
		// The address-book tab gets a different background and a coloured label, so the complaint
		// tab appears to be the selected one.
		btnTx.setTextColor(Color.parseColor("#32C8C8"));
		
		PullToRefreshView mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_ts);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		View btn = findViewById(R.id.compaint);
		btn.setOnClickListener(clickListener);
		TextView tvCompaint=(TextView) findViewById(R.id.compaint_ts);
		//评价页面滚动
				tvCompaint.setMovementMethod(ScrollingMovementMethod.getInstance());
		View btnCompaint = findViewById(R.id.complaint_jubao);
		btnCompaint.setOnClickListener(clickListener);
		mLongHutousuListAdapter = new LongHutousuListAdapter();
		mCompainTlist = (ListView) findViewById(R.id.complaint_table);
		mCompainTlist.setAdapter(mLongHutousuListAdapter);
		View ivBack1 = findViewById(R.id.img_back);
		ivBack1.setOnClickListener(clickListener);
	}

	/**
	 * 投诉类别初始化
	 */
	private void initPopupMenu() {

		// The popup is built only once and then reused; each of its three buttons writes its
		// category label, with leading spaces, onto the category button and then closes the menu.
		if (mPopupMenu == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.adapter_tousulists, null);
			Button mBtnJiBao = (Button) v.findViewById(R.id.btn_jbts);
			mBtnJiBao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Button btnName = (Button) findViewById(R.id.complaint_jubao);
					btnName.setText("  投诉举报");
					mPopupMenu.dismiss();
				}
			});

			Button mExitBtn = (Button) v.findViewById(R.id.btn_zxqz);
			mExitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Button btnName = (Button) findViewById(R.id.complaint_jubao);
					btnName.setText("  咨询求助");
					mPopupMenu.dismiss();
				}
			});
			Button mJYXCBtn = (Button) v.findViewById(R.id.btn_jyxc);
			mJYXCBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Button btnName = (Button) findViewById(R.id.complaint_jubao);
					btnName.setText("  建言献策");
					mPopupMenu.dismiss();
				}
			});

			// The popup is half the screen wide and one eighth of the screen high, and it takes
			// focus so it can be dismissed.
			mPopupMenu = new PopupWindow(v, getApplicationContext()
					.getResources().getDisplayMetrics().widthPixels / 2,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels / 8, true);
		}

		// A background drawable has to be set for a touch outside the popup to close it.
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
		mPopupMenu.update();
		// Anchors the menu under the category button, so the choices appear directly below the
		// label they replace.
		mPopupMenu.showAsDropDown(((Button) findViewById(R.id.complaint_jubao)));

	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Always ends the pull animation first, so the spinner stops even when the request has
			// failed.
			case LONGHUCOMPLAINT_HEADREFRESH:
				PullToRefreshView mainPullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_ts);
				mainPullRefreshView.onHeaderRefreshComplete();

				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				LongHuComplaintNode node = new LongHuComplaintNode();
				if (node.DecodeJson((String) msg.obj) == false) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (node.DecodeJson((String) msg.obj)) {
					
					if (node.iRet == 0) {
						// The first page has just loaded, so the next footer load must ask for
						// page 2.
						miNextPage = 2;
						
						
						mLongHutousuListAdapter.RemoveAll();
						mLongHutousuListAdapter.AddItems(node.mComplaintList);
						mLongHutousuListAdapter.notifyDataSetChanged();
						// When the server reports the last page, pull-to-load-more is turned off
						// until HeaderRefresh turns it on again.
						if (node.IsEnd()) {
							PullToRefreshView mainPullRefreshView2 = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_ts);
							mainPullRefreshView2.setEnablePullLoadMoreDataStatus(false);
						}
						
						// Sets the ListView height to the total of its rows, which matters when
						// the list sits inside a scrolling parent.
						Utility.setListViewHeightBasedOnChildren(mCompainTlist);
						View compainSM=findViewById(R.id.compaint_sm);
						LinearLayout compaintView=(LinearLayout)findViewById(R.id.compaint_view);
						// When there are no entries, the placeholder is shown and the list
						// container is hidden; otherwise the reverse.
						if(mCompainTlist.getCount()<=0){
							compaintView.setVisibility(View.GONE);
							compainSM.setVisibility(View.VISIBLE);
						}else{
							compaintView.setVisibility(View.VISIBLE);
							compainSM.setVisibility(View.GONE);
						}
						
					} else {
						// Code 11 means the user is not logged in; a login prompt appears instead
						// of an error toast.
						if (11 == node.iRet) { //未登录
							ToastUtil.initPopupLogion(LongHuComplaintActivity.this);
						}
					}
				}

				break;
			case LONGHUCOMPLAINT_FOOTREFRESH:
				PullToRefreshView mainPullRefreshView3 = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_ts);
				mainPullRefreshView3.onFooterRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				LongHuComplaintNode node2 = new LongHuComplaintNode();
				if (node2.DecodeJson((String) msg.obj) == false) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (node2.iRet == 0) {
					// The page counter moves on only after a successful load, so a failed footer
					// load retries the same page.
					miNextPage++;
					mLongHutousuListAdapter.AddItems(node2.mComplaintList);
					mLongHutousuListAdapter.notifyDataSetChanged();
					Utility.setListViewHeightBasedOnChildren(mCompainTlist);
					
					if (node2.IsEnd()) {
						PullToRefreshView mainPullRefreshView2 = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_ts);
						mainPullRefreshView2.setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					if (11 == node2.iRet) { //未登录
						ToastUtil.initPopupLogion(LongHuComplaintActivity.this);
					}
				}
				break;
			case LONGHUCOMPLAINTERROR:

				LongHuComplaintErrorNode comErrorNode = new LongHuComplaintErrorNode();
				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (comErrorNode.DecodeJson((String) msg.obj) == false) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// An error code of 0 means the submission was accepted.
				if (comErrorNode.errorcode == 0) {
					
					// Emptying the adapter here, just before HeaderRefresh reloads it, means stale
					// rows are not shown while the new list loads.
					mLongHutousuListAdapter.RemoveAll();
					
					Toast.makeText(getApplicationContext(), "提交成功，等待审核！",
							Toast.LENGTH_LONG).show();
					EditText etcompainTent = (EditText) findViewById(R.id.complaint_content);
					etcompainTent.setText("");
					EditText etCompainTitle = (EditText) findViewById(R.id.complaint_title);
					etCompainTitle.setText("");
					TextView tvBumen = (TextView) findViewById(R.id.bumen);
					// The department label is cleared as well, while miSs keeps its value for any
					// later submission.
					tvBumen.setText("");
					HeaderRefresh();
				} else {
					if (11 == comErrorNode.errorcode) { //未登录
						ToastUtil.initPopupLogion(LongHuComplaintActivity.this);
					}
					
				}
				break;
			}
		}
	};
	
	
	/**
	 * 刷新页面数据
	 */
	void HeaderRefresh(){
		// Resets paging and turns load-more back on before reloading, undoing the state left by an
		// earlier last-page response.
		miNextPage = 1;
		PullToRefreshView mainPullRefreshView2 = (PullToRefreshView)  findViewById(R.id.main_pull_refresh_view_ts);
		mainPullRefreshView2.setEnablePullLoadMoreDataStatus(true);
		RequestLongHuComplaint(LONGHUCOMPLAINT_HEADREFRESH);
	}
	
	/** 监听 * */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		// Handles the back buttons, the address-book tab, the submit button and the category
		// picker.
		@Override
		public void onClick(View v) {
			Intent i ;
			switch (v.getId()) {

			case R.id.img_back: // 返回
				finish();
				break;
			case R.id.img_back_Left: // 返回
				finish();
				break;
			case R.id.tongxun_title_idd:
				i = new Intent(LongHuComplaintActivity.this, TongxunluActivity.class);
				startActivity(i);
				// Finishing this screen means going back from the address book does not return
				// here.
				finish();
				break;
			case R.id.compaint:// 点击提交
				GlobApplication App = (GlobApplication) getApplicationContext();
				EditText edCompainTent=(EditText) findViewById(R.id.complaint_content);
				EditText edCompainTitle=(EditText) findViewById(R.id.complaint_title);
				// The body is checked before the title, so when both are empty only the body
				// message is shown.
				if("".equals(edCompainTent.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), "投诉内容不能为空！", Toast.LENGTH_SHORT).show();
				}else if("".equals(edCompainTitle.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), "标题为必填项", Toast.LENGTH_SHORT).show();
				}else{
					// A null, empty or "0" stored user id counts as logged out and sends the user
					// to the login screen instead.
					if ((App.GetLoginInfo().strID != null)
							&& !("".equals(App.GetLoginInfo().strID))
							&& !("0".equals(App.GetLoginInfo().strID))) {

						App.isLogin();
						RequestLongHuComplaintError(LONGHUCOMPLAINTERROR);
						//关闭键盘 
						 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
						 // Hides the keyboard using the token of the tapped button's window.
						 imm.hideSoftInputFromWindow(v.getWindowToken(),0);
					} else {
						startActivity(new Intent(
								LongHuComplaintActivity.this, LoginActivity.class));
					}
				}
				break;
			case R.id.complaint_jubao:

				initPopupMenu();

				break;
			}

		}
	};

	/**
	 * Pull-down reloads from page 1 through HeaderRefresh.
	 */
	public void onHeaderRefresh(PullToRefreshView view) {   
		 HeaderRefresh();
			
	}
	
	  /** 上拉刷新 */
	 public void onFooterRefresh(PullToRefreshView view) {
		  // Fetches the page held in miNextPage; the counter moves on only if the handler gets a
		  // successful reply.
		  RequestLongHuComplaint(LONGHUCOMPLAINT_FOOTREFRESH);
		 
	  }
	 

}
