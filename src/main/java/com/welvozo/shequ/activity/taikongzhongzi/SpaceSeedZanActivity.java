/*
 * Shows a two-page screen of recent posts and a weekly points ranking, each a pull-to-refresh list
 * that loads from the network on its own worker thread. Every request hands its result string to
 * the main-thread handler, tagged with the message code that was passed in. For each code, the
 * handler either replaces the page's list (header refresh) or appends to it (footer refresh).
 * ItemZan sends a like request and records the item in mstrID, so the handler can raise that
 * item's like count. onResume applies comment and like values left in GlobApplication under the
 * two public keys.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.TkzzJftopAdapter;
import com.welvozo.shequ.adapter.TkzzZuiXinFaBuAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.TaiKongZhongZiZanNode;
import com.welvozo.shequ.node.TkzzScoreTopNode;
import com.welvozo.shequ.node.TkzzZuiXinFaBuNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" }) 
public class SpaceSeedZanActivity extends BaseActivity implements View.OnClickListener, ViewPagerLayout.OnViewPageClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	// Key under which GlobApplication holds a value that onResume passes to AddPinLunCount.
	public static final String SPACESEEDZANACTIVITY_PINLUN = "SPACESEEDZANACTIVITY_PINLUN";
	// Key under which GlobApplication holds a value that onResume passes to AddZanCount; the like
	// handler also writes it.
	public static final String SPACESEEDZANACTIVITY_ZAN = "SPACESEEDZANACTIVITY_ZAN";

	// Message code for a like result; it must differ from the four refresh codes below.
	final int SPACESEEDZAN_ZAN = 4 ;
	// Codes 0 to 3 serve both as the refresh type passed to the request methods and as
	// Message.what, so each request lands in its matching handler case.
	final int TKZZ_NEWFABUHEADREFRSH = 0;
	final int TKZZ_SCOREORDERLHEADREFRSH = 1;
	final int TKZZ_NEWFABUFOOTREFRESH = 2;
	final int TKZZ_SCOREORDERLFOOTREFRESH = 3;
    // Keys into mHuodongAdapterMap; the handler casts each looked-up adapter to its concrete type.
    final String NEWFABU = "最新发布";
	final String SCOREORDER = "周积分榜";
	
	View mListViewHeaderJftop;
	View mListViewHeaderNew;
	View mListViewHeaderScore;
	ViewPager mPager ;
	// NEWFABU must hold a TkzzZuiXinFaBuAdapter and SCOREORDER a TkzzJftopAdapter, or the casts in
	// the handler and onResume fail.
	Map<String, BaseAdapter> mHuodongAdapterMap = new HashMap<String, BaseAdapter>();
	// Page views in pager order: index 0 is recent posts and index 1 is the ranking, as the
	// handler and both refresh callbacks assume.
	List<View> mSpaceListViews = new LinkedList<View>();
	TkzzJftopAdapter madapterJftop;
	String mstrJiFen = "0";
	// Item ID of the last like request, set on the worker thread before its message is sent and
	// read by the handler on success.
	String mstrID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_taikongzhongzidianzan, "种植小能手", false, true);
		SetHeadLeft(R.drawable.back);
		
		GlobApplication App = (GlobApplication)getApplicationContext();
		App.GetActivityIntent(SPACESEEDZANACTIVITY_PINLUN);
		App.GetActivityIntent(SPACESEEDZANACTIVITY_ZAN);

		// intView must run before the first requests, because the handler reads mSpaceListViews
		// and mHuodongAdapterMap.
		intView();
		// Both initial loads use header-refresh codes, so each asks for page 1 and fills an empty
		// list.
		RequetNewFaBu(TKZZ_NEWFABUHEADREFRSH);
		RequetScoreOrder(TKZZ_SCOREORDERLHEADREFRSH);
	}
	 
	@SuppressLint("NewApi") void intView(){
		LayoutInflater Inflater = LayoutInflater.from(this);

		TkzzZuiXinFaBuAdapter NewFabuAdapter = new TkzzZuiXinFaBuAdapter(this);
		mHuodongAdapterMap.put(NEWFABU, NewFabuAdapter);
		View newFuBuView = Inflater.inflate(R.layout.adapter_viewpage, null);
		NewFabuAdapter.SetBaseActivity2(this);
        ((ListView)newFuBuView.findViewById(R.id.lv_list)).setAdapter(NewFabuAdapter);
		((PullToRefreshView)newFuBuView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)newFuBuView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		mSpaceListViews.add(newFuBuView);

		madapterJftop = new TkzzJftopAdapter(this);
		mHuodongAdapterMap.put(SCOREORDER, madapterJftop);
		View jftopView = Inflater.inflate(R.layout.adapter_viewpagetop, null);
		madapterJftop.SetBaseActivity2(this);
        // The header view is added before setAdapter, which older ListView versions require.
        mListViewHeaderJftop = getLayoutInflater().inflate(R.layout.activity_headviewjftop, null);
        
        ((ListView)jftopView.findViewById(R.id.lv_list)).addHeaderView(mListViewHeaderJftop);
        ((ListView)jftopView.findViewById(R.id.lv_list)).setAdapter(madapterJftop);
		((PullToRefreshView)jftopView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)jftopView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		mSpaceListViews.add(jftopView);


		mPager = (ViewPager)findViewById(R.id.vp_main);
		// Limit equals the page count (2), so neither page is detached while the other is shown.
		mPager.setOffscreenPageLimit(mSpaceListViews.size());
		
		mPageAdapter Adapter = new mPageAdapter();
		mPager.setCurrentItem(0);
		mPager.setAdapter(Adapter);  
		mPager.setOnPageChangeListener(new ViewPageChangeListener());
		findViewById(R.id.lzuijinfabu).setOnClickListener(this);
		findViewById(R.id.jifenpaih).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		
		((EditText)findViewById(R.id.edit_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
	            String strTname = ((EditText)findViewById(R.id.edit_search)).getText().toString().trim();
	            if("".equals(strTname)){
	            	tips("请输入学生名");
	            }
	            else{
		            Intent intent = new Intent(SpaceSeedZanActivity.this, SearchStudentActivity.class);
		            intent.putExtra("tname", strTname);
		            startActivity(intent);
	            }
	            return true;
			}
	    });
	}
	
	// The refresh type is both the request kind and the message code handed to the handler.
	public void RequetNewFaBu(final int iRefreshType){
		new Thread(new Runnable(){
			@Override
			public void run() {
				GlobApplication App = (GlobApplication)getApplicationContext();
				if(App == null){
					tips("用户基本信息获取失败");
				}else{
					int ipageSize = 1;
					// A footer refresh asks for the page after the loaded items at 15 per page:
					// with 30 items, 30 / 15 + 1 = 3; any other type asks for page 1.
					if(TKZZ_NEWFABUFOOTREFRESH == iRefreshType){
						ipageSize = mHuodongAdapterMap.get(NEWFABU).getCount() / 15 + 1;
					}else{
						ipageSize = 1;
					}
					// This blocking call runs off the main thread; a null result is treated by the
					// handler as a network failure.
					String strResult = TkzzZuiXinFaBuNode.RequestZuiJinFaBu(SpaceSeedZanActivity.this, ipageSize, "", "", "");
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					// The handler was created on the main thread, so the result is processed there
					// and may touch views.
					handler.sendMessage(message);
				}
			}}).start();
	}
	
	public void RequetScoreOrder(final int iRefreshType){
		new Thread(new Runnable(){
			@Override
			public void run() {
				GlobApplication App = (GlobApplication)getApplicationContext();
				if(App == null){
					tips("用户基本信息获取失败");
				}else{
					int ipageSize = 1;
					// Same page rule as RequetNewFaBu, based on the ranking adapter's count.
					if(TKZZ_SCOREORDERLFOOTREFRESH == iRefreshType){
						ipageSize = mHuodongAdapterMap.get(SCOREORDER).getCount() / 15 + 1;
					}else{
						ipageSize = 1;
					}

					String strResult = TkzzScoreTopNode.RequestJftop(SpaceSeedZanActivity.this, ipageSize);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}}).start();
	}
	
	@SuppressWarnings("deprecation")
	Handler handler = new Handler(){
		@Override  
        public void handleMessage(Message msg) {  
	     	super.handleMessage(msg);  
	     	
	     	switch(msg.what){
	     	case TKZZ_NEWFABUHEADREFRSH://最新发布
	     	{
	     		mSpaceListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
	     		findViewById(R.id.listtop).setVisibility(View.VISIBLE);
	     		findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
	     		PullToRefreshView headerView = (PullToRefreshView)mSpaceListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
        		headerView.onHeaderRefreshComplete();
 	        	// A header refresh re-enables load-more; it is turned off again below if the
 	        	// server reports the last page.
 	        	headerView.setEnablePullLoadMoreDataStatus(true);
 	        	
        		// On a null result the list keeps its old contents and only a toast is shown.
        		if(msg.obj == null){
        			Toast.makeText(SpaceSeedZanActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
        			break ;
        		}
        		TkzzZuiXinFaBuNode getData = new TkzzZuiXinFaBuNode();
        		if(getData.DecodeJson((String)msg.obj)){
        			if(getData.IsEnd()){
	     	        	headerView.setEnablePullLoadMoreDataStatus(false);
        			}
        			
        			TkzzZuiXinFaBuAdapter NewFabuAdapter = (TkzzZuiXinFaBuAdapter)mHuodongAdapterMap.get(NEWFABU);
        			// A header refresh replaces the whole list, so the cleared adapter then holds
        			// only page 1.
        			NewFabuAdapter.RemoveAllNeighbor();
        			NewFabuAdapter.AddNeighbors(getData.mTkzzZuiXinFaBu);
				}
	     		break ;
	     	}
	     	case TKZZ_SCOREORDERLHEADREFRSH:// 周积分榜
	     	{
	     		mSpaceListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
	     		findViewById(R.id.listtop).setVisibility(View.VISIBLE);
	     		findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
	     		PullToRefreshView headerView = (PullToRefreshView)mSpaceListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
        		headerView.onHeaderRefreshComplete();
 	        	headerView.setEnablePullLoadMoreDataStatus(true);
        		if(msg.obj == null){
        			Toast.makeText(SpaceSeedZanActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
        			break ;
        		}
        		TkzzScoreTopNode getData = new TkzzScoreTopNode();
        		if(getData.DecodeJson((String)msg.obj)){
        			if(getData.IsEnd()){
	     	        	headerView.setEnablePullLoadMoreDataStatus(false);
        			}
        			
        			TkzzJftopAdapter sOrderAdapter = (TkzzJftopAdapter)mHuodongAdapterMap.get(SCOREORDER);
        			sOrderAdapter.RemoveAllNeighbor();
        			sOrderAdapter.AddNeighbors(getData.mTkzzScoreTopInfo);
				}
	     		break ;
	     	}
	     	case TKZZ_NEWFABUFOOTREFRESH:
	     	{
	     		mSpaceListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
	     		findViewById(R.id.listtop).setVisibility(View.VISIBLE);
	     		findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
	     		PullToRefreshView headerView = (PullToRefreshView)mSpaceListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
        		// A footer refresh does not re-enable load-more, so once IsEnd turns it off only a
        		// header refresh turns it back on.
        		headerView.onFooterRefreshComplete();
    	        
        		if(msg.obj == null){
        			Toast.makeText(SpaceSeedZanActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
        			break ;
        		}
        		
        		TkzzZuiXinFaBuNode getData = new TkzzZuiXinFaBuNode();
        		if(getData.DecodeJson((String)msg.obj)){

        			if(getData.IsEnd()){
	     	        	headerView.setEnablePullLoadMoreDataStatus(false);
        			}
        			
        			TkzzZuiXinFaBuAdapter NewFabuAdapter = (TkzzZuiXinFaBuAdapter)mHuodongAdapterMap.get(NEWFABU);
        			// A footer refresh appends the new page after the existing rows.
        			NewFabuAdapter.AddNeighbors(getData.mTkzzZuiXinFaBu);
				}
	     		break ;
	     	}
	     	case TKZZ_SCOREORDERLFOOTREFRESH:
	     	{
	     		mSpaceListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
	     		findViewById(R.id.listtop).setVisibility(View.VISIBLE);
	     		findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
	     		PullToRefreshView headerView = (PullToRefreshView)mSpaceListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
        		headerView.onFooterRefreshComplete();
        						
        		if(msg.obj == null){
        			Toast.makeText(SpaceSeedZanActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
        			break ;
        		}
        		
        		TkzzScoreTopNode getData = new TkzzScoreTopNode();
        		if(getData.DecodeJson((String)msg.obj)){
        			if(getData.IsEnd()){
        				headerView.setEnablePullLoadMoreDataStatus(false);
        			}
        			
        			TkzzJftopAdapter sOrderAdapter = (TkzzJftopAdapter)mHuodongAdapterMap.get(SCOREORDER);
        			// New ranking rows are appended, as for recent posts.
        			sOrderAdapter.AddNeighbors(getData.mTkzzScoreTopInfo);
				}
	     		break ;
	     	}
			case SPACESEEDZAN_ZAN:
			{
				if(msg.obj == null){
        			Toast.makeText(SpaceSeedZanActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
        			break ;
        		}
				
				TaiKongZhongZiZanNode TaiKongZhongZiZan = new TaiKongZhongZiZanNode();
        		if(TaiKongZhongZiZan.DecodeJson((String)msg.obj)){
        			// Error code 0 is success, 1 already liked, 2 failure, and 11 shows the login
        			// popup; any other code shows nothing.
        			switch(TaiKongZhongZiZan.miErrorCode){
        			case 0: 
        			{
    					// The points toast appears only when the returned miZanCode is positive,
    					// for example "added 5 points" when it is 5.
    					if(TaiKongZhongZiZan.miZanCode>0){
    						String strTip = String.format("亲！您又加了%d个积分奥", TaiKongZhongZiZan.miZanCode);
    						Toast.makeText(SpaceSeedZanActivity.this,strTip, Toast.LENGTH_LONG).show();
    					}
    					TkzzZuiXinFaBuAdapter NewFabuAdapter = (TkzzZuiXinFaBuAdapter)mHuodongAdapterMap.get(NEWFABU);
	        	    	// Raises the like count of the item recorded in mstrID by ItemZan.
	        	    	NewFabuAdapter.AddZanCount(mstrID);
        	    		GlobApplication App = (GlobApplication)getApplicationContext();
        	    		App.SetActivityIntent("SPACESEED_ZAN", "");
        	    		// onResume passes any non-null value under this key to AddZanCount, so
        	    		// this empty string reaches it on the next resume unless something
        	    		// replaces it.
        	    		App.SetActivityIntent(SPACESEEDZANACTIVITY_ZAN, "");
        				
        				break ;
        			}
        			case 1:
        			{
        				Toast.makeText(SpaceSeedZanActivity.this,"已赞", Toast.LENGTH_LONG).show();
        				break ;
        			}
        			case 2:
        			{
        				Toast.makeText(SpaceSeedZanActivity.this,"点赞失败", Toast.LENGTH_LONG).show();
        				break ;
        			}
        			case 11:
        			{
    					ToastUtil.initPopupLogion(SpaceSeedZanActivity.this);
    					break ;
        			}
        		}
        	}
        		break ;
			}
	     	default:
	     		break ;
	     	}
		}
	};
	
	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state){
		}
		@Override 
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position){
			if(position == 0){
				((Button)findViewById(R.id.lzuijinfabu)).setBackgroundResource(R.drawable.tableft);
				((Button)findViewById(R.id.lzuijinfabu)).setTextColor(Color.parseColor("#fffeff"));
				((Button)findViewById(R.id.jifenpaih)).setBackgroundResource(R.drawable.tabright);
				((Button)findViewById(R.id.jifenpaih)).setTextColor(Color.parseColor("#25b6b1"));
			}
			if(position == 1){
				((Button)findViewById(R.id.lzuijinfabu)).setBackgroundResource(R.drawable.tableft1);
				((Button)findViewById(R.id.lzuijinfabu)).setTextColor(Color.parseColor("#25b6b1"));
				((Button)findViewById(R.id.jifenpaih)).setBackgroundResource(R.drawable.tabright1);
				((Button)findViewById(R.id.jifenpaih)).setTextColor(Color.parseColor("#fffeff"));
			}
		}
	}
	
	// Pages are the views prebuilt in intView; instantiateItem returns the view itself, so
	// isViewFromObject compares by identity.
	public class mPageAdapter extends PagerAdapter {
		//获得size  
		@Override
		public int getCount() {
			return mSpaceListViews .size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only removed from the container and stays in mSpaceListViews, so a later
			// instantiateItem reuses it with its adapter and data.
			container.removeView(mSpaceListViews.get(position));
		}

		@SuppressLint("Recycle")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mSpaceListViews.get(position), 0);
			// The page was just added at index 0, so findViewById reaches its lv_list first,
			// before that of any other page already in the container.
			final ListView ListView1 = ((ListView)container.findViewById(R.id.lv_list));
			ListView1.setVerticalScrollBarEnabled(false);
			return mSpaceListViews.get(position);
		}
	} 

	private void tips(String strTip){
		if(this != null)
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.lzuijinfabu: //最新发布
			mPager.setCurrentItem(0);
			break;
		case R.id.jifenpaih://积分排行
			mPager.setCurrentItem(1);
			break;
		case R.id.iv_search://搜索学生
			// An empty trimmed name only shows a tip; otherwise the name goes to
			// SearchStudentActivity as the "tname" extra.
			String strTname = ((EditText)findViewById(R.id.edit_search)).getText().toString().trim();
			if("".equals(strTname)){
            	tips("请输入学生名");
            }else{
	            Intent intent = new Intent(SpaceSeedZanActivity.this, SearchStudentActivity.class);
	            intent.putExtra("tname", strTname);
	            startActivity(intent);
            }
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The current page index picks the request, following the order of mSpaceListViews.
		int iIndex = mPager.getCurrentItem();
		switch(iIndex){
		case 0:
			RequetNewFaBu(TKZZ_NEWFABUHEADREFRSH);
			break ;
		case 1:
			RequetScoreOrder(TKZZ_SCOREORDERLHEADREFRSH);
			break;
		default :
			break ;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The load-more request for the current page computes its page number from that adapter's
		// item count.
		int iIndex = mPager.getCurrentItem();
		switch(iIndex){
		case 0:
			RequetNewFaBu(TKZZ_NEWFABUFOOTREFRESH);
			break ;
		case 1:
			RequetScoreOrder(TKZZ_SCOREORDERLFOOTREFRESH);
			break ;
		default :
			break ;
		}
	}

	@Override
	public void OnViewPageClick(Object tag) {}

	@Override
	public void onResume() {
		super.onResume();
		
		GlobApplication App = (GlobApplication)getApplicationContext();

		TkzzZuiXinFaBuAdapter NewFabuAdapter = (TkzzZuiXinFaBuAdapter)mHuodongAdapterMap.get(NEWFABU);
		
		String strPinLun = (String) App.GetActivityIntent(SPACESEEDZANACTIVITY_PINLUN);
        if(strPinLun != null)
        	NewFabuAdapter.AddPinLunCount(strPinLun);
        
    	String strZan = (String) App.GetActivityIntent(SPACESEEDZANACTIVITY_ZAN);
        if(strZan != null)
        	NewFabuAdapter.AddZanCount(strZan);
	}
	
	// Needs a logged-in user with a non-empty ID; without one, it shows a toast on the UI thread
	// and sends no request.
	public void ItemZan(final TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info){
		new Thread(new Runnable(){
			@Override
			public void run() {
				GlobApplication App = (GlobApplication)getApplicationContext();
				if(App == null){
					tips("用户基本信息获取失败");
				}else if(App.GetLoginInfo().strID == null||"".equals(App.GetLoginInfo().strID)){
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							Toast.makeText(SpaceSeedZanActivity.this,"亲！您还没有登录噢", Toast.LENGTH_LONG).show();
						}
					});
				}else{
					// The request carries the user's ID, avatar and nickname plus the item's ID,
					// uid and content, and blocks this worker thread.
					String strResult = TaiKongZhongZiZanNode.Request(SpaceSeedZanActivity.this, App.GetLoginInfo().strID, info.strID, App.GetLoginInfo().strHeadPic, info.strUid, App.GetLoginInfo().strNickName, info.strContent);
					// mstrID is set before the message is sent, so the handler reads this item's
					// ID when it handles the result.
					mstrID = info.strID;
					Message message = new Message();
					message.what = SPACESEEDZAN_ZAN ;
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}}).start();
	}
}
