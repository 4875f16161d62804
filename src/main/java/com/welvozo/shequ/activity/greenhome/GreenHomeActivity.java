/*
 * Shows a paged list from GreenHomeNode.Requset in a pull-to-refresh list, with an advert pager
 * above it. Each request runs on a new thread and posts the raw reply to mHandler, using the
 * refresh type as the message code. The handler decodes the reply on the main thread. A header
 * reply replaces the list and the adverts and sets miNextPage to 2. A footer reply appends rows
 * and advances miNextPage. When IsEnd reports the last page, pull-up loading stays off until the
 * next pull-down.
 */
package com.welvozo.shequ.activity.greenhome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.GreenHomeAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.GreenHomeNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class GreenHomeActivity extends BaseActivity implements ViewPagerLayout.OnViewPageClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener
{
	PullToRefreshView mRefreshView;
	ListView  mListView;
	GreenHomeAdapter mAdapter;
	/**
	 * Set when the advert block is closed. AdvShow hides the block again while this is true, and
	 * onDestroy clears it.
	 */
	public Boolean mbBoolean =false;
	/**
	 * These two values are both the refresh type passed to RequestJson and the message code
	 * mHandler switches on.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	
	/**
	 * Page asked for by the next footer request. For example, a header load sets it to 2; two
	 * successful footer loads then request pages 2 and 3, leaving it at 4.
	 */
	public int miNextPage =1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_greenhome, "环保家", false, true);
		initView();
		ResetItems();
		SelectItem(3);
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// ResetItems and SelectItem(3) run again here, so a reused instance repeats the same calls
		// as onCreate.
		ResetItems();
		SelectItem(3);
	}
	private void initView()
	{
		//初始化headview
				((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
				((HeadView) findViewById(R.id.headview)).SetTitle("环保家");
				((ImageView)findViewById(R.id.img_back)).setOnClickListener(this);
				ImageView mImageView = (ImageView)findViewById(R.id.image_dele_gh);
				mImageView.setOnClickListener(this);
				
		mRefreshView = (PullToRefreshView)findViewById(R.id.greenhome_pull_refresh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		mListView = (ListView)findViewById(R.id.lv_greenhome);
		mAdapter = new GreenHomeAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The first load is a header request, so it fetches page 1 and also fills the advert
		// pager.
		RequestJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		AdvShow();
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.image_dele_gh:
			// Hides the advert block and records that in mbBoolean so AdvShow can hide it again.
			findViewById(R.id.l_ghome_gg).setVisibility(View.GONE);
			mbBoolean =true;
			break;
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}
	void RequestJson(final int iRefreshType)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strResult =null;
				// If App is null, no message is posted, so the refresh indicator is never
				// completed.
				if(App!=null)
				{
					// A header request asks for page 1; a footer request reads miNextPage when
					// the worker runs.
					strResult= GreenHomeNode.Requset(GreenHomeActivity.this, iRefreshType == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage);
					// obj may be null when the request returned nothing; the handler treats that
					// as a failure.
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}
	/**
	 * The Handler is created with the activity, on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				// The indicator is completed before any early return, so failed requests also stop
				// it.
				mRefreshView.onHeaderRefreshComplete();
				GreenHomeNode mGreenHomeNode = new GreenHomeNode();
				if(msg.obj==null)
				{
					Toast.makeText(GreenHomeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!mGreenHomeNode.DecodeJson((String)msg.obj))
				{
					Toast.makeText(GreenHomeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only "0" loads data; "11" calls ToastUtil.initPopupLogion; any other code does
				// nothing.
				if("0".equals(mGreenHomeNode.iRet))
				{
					Adv(mGreenHomeNode.mAdversList);
					miNextPage =2;
					// Clearing before adding makes a header load replace the rows instead of
					// appending to them.
					mAdapter.ResmoveList();
					mAdapter.AddLinkedList(mGreenHomeNode.mHuanbaoNodesList);
					mAdapter.notifyDataSetChanged();
					if(mGreenHomeNode.IsEnd())
					{
						 PullToRefreshView mRefreshView =(PullToRefreshView)findViewById(R.id.greenhome_pull_refresh_view);
						 mRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				else if("11".equals(mGreenHomeNode.iRet))
				{
					ToastUtil.initPopupLogion(GreenHomeActivity.this);
				}
				break;
				case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
					// As in the header case, the indicator is completed before any failure return.
					mRefreshView.onFooterRefreshComplete();
					if(msg.obj==null)
					{
						Toast.makeText(GreenHomeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						return;
					}
					GreenHomeNode pGreenHomeNode = new GreenHomeNode();
					if(!pGreenHomeNode.DecodeJson((String)msg.obj))
					{
						Toast.makeText(GreenHomeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						return;
					}
					if("0".equals(pGreenHomeNode.iRet))
					{
						mAdapter.AddLinkedList(pGreenHomeNode.mHuanbaoNodesList);
						mAdapter.notifyDataSetChanged();
						// The page counter advances only on success, so a failed footer load asks
						// for the same page next time.
						miNextPage++;
						if(pGreenHomeNode.IsEnd())
						{
							 PullToRefreshView mRefreshView =(PullToRefreshView)findViewById(R.id.greenhome_pull_refresh_view);
							 mRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
					else if("11".equals(pGreenHomeNode.iRet))
					{
						ToastUtil.initPopupLogion(GreenHomeActivity.this);
					}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Turns each advert into one pager item, with strPic as the image and strUrl as the tag that
	 * OnViewPageClick opens. An empty list yields a single placeholder item with an empty image
	 * source and no Tag assigned.
	 */
	private void Adv(List<GreenHomeNode.GreenHomeAdversNode> AdversList)
	{
		ViewPagerLayout mviewPager = (ViewPagerLayout)findViewById(R.id.avd_greenhome);
		mviewPager.SetDotInfo(R.drawable.normal,
				R.drawable.focused);
		mviewPager.SetDefaultResID(R.drawable.greenbanner);
		mviewPager.SetAutoChange(3000);
		List<ViewPagerLayout.ViewPagerItem> pagerItems = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		if(AdversList.size()==0)
		{
			// ViewPagerItem is an inner class, so it can only be created through a ViewPagerLayout
			// instance.
			ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
			item.strImgSrc="";
			pagerItems.add(item);
		}else
		{
			for (int i = 0; i < AdversList.size(); i++)
			{
				ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
				item.strImgSrc = AdversList.get(i).strPic;
				item.Tag = AdversList.get(i).strUrl;
				pagerItems.add(item);
			}
		}
		mviewPager.AddItem(pagerItems);
		mviewPager.SetOnViewPageClickListener(this);
	}
	public void AdvShow()
	{
		if(mbBoolean)
		findViewById(R.id.l_ghome_gg).setVisibility(View.GONE);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// The worker thread reads miNextPage when it runs, not at the time of this call.
		RequestJson(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// The header request asks for page 1. Pull-up is re-enabled here after IsEnd turned
		// it off.
		PullToRefreshView mRefreshView =(PullToRefreshView)findViewById(R.id.greenhome_pull_refresh_view);
		 mRefreshView.setEnablePullLoadMoreDataStatus(true);
		RequestJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mbBoolean=false;
	}
	/**
	 * 点击Viewpage item 的回调
	 */
	@Override
	public void OnViewPageClick(Object tag)
	{
		if(tag!=null)
		{
			// The tag is an advert's strUrl, opened with a VIEW intent. A null tag is ignored.
			Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse((String)tag));
			startActivity(browserIntent);
		}
	}
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			if(requestCode==GreenHomeCountActivity.mihuanbjRequestCode)
			{
				// With no data returned, the whole list is reloaded from page 1. Otherwise only
				// the comment and like counts at Position are updated. A missing Position reads as
				// 0.
				if(data==null)
				{
					RequestJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);
				}else
				{
					Bundle bundle =data.getExtras();
					String mstrComent = bundle.getString("Coment");
					String mstrZan = bundle.getString("Zan");
					int miPosition = bundle.getInt("Position");
					if(mstrComent!=null)
					{
						mAdapter.AddPinLunCount(mstrComent, miPosition);
					}
					if(mstrZan!=null)
					{
						mAdapter.AddZanCount(mstrZan, miPosition);
					}
				}
			}
		}
	
}
