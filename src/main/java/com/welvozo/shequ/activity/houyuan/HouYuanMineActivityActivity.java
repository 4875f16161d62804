package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.HouYuanMineActivityiAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineActivityNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 我的活动
 *
 */
public class HouYuanMineActivityActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
    PullToRefreshView.OnFooterRefreshListener
{

    /**
     * My activities list with pull-to-refresh. Pull down reloads page 1, and pulling up appends
     * the next page.
     */
    private ListView mListView;
    private HouYuanMineActivityiAdapter mHouYuanMineActivityZiAdapter;
    PullToRefreshView mRefreshView;
    
    /**
     * These values are both the Request argument and the Message.what, so the handler can tell a
     * reload from an append.
     */
    final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
    final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
    
    private View.OnClickListener clickListener;
    /**
     * This is the page the next append asks for. A reload asks for page 1, a successful reload
     * sets it to 2, and each successful append adds 1.
     */
    private int miNextPage = 1;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        SetBodyView(R.layout.activity_houyuanminefabu_minehuodong, "我的活动", false, true);
        SetHeadLeft(R.drawable.back);
        SetBackGroundColor(Color.parseColor("#ffffff"));
        initView();

    }

    private void initView()
    {
        clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                
                /************************  *通用按钮* ；  1 *********************************************/
                
                    case R.id.img_back:
					// Back opens HouYuanMineReleaseActivity and then finishes, instead of just
					// finishing. onKeyDown does the same for the hardware back key.
					Intent intent = new Intent(HouYuanMineActivityActivity.this,HouYuanMineReleaseActivity.class);
					startActivity(intent);
					finish();
                        break;
                    default:
                        break;
                }
            }
        };
        

        
        /************************ 回退按钮 ；  1 *********************************************/
        this.findViewById(R.id.img_back).setOnClickListener(clickListener);
        
        mRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
        
        
        
        mListView = (ListView) findViewById(R.id.minehuodong_list);
        mHouYuanMineActivityZiAdapter = new HouYuanMineActivityiAdapter(this);
        mListView.setAdapter(mHouYuanMineActivityZiAdapter);
        mHouYuanMineActivityZiAdapter.notifyDataSetChanged();
        

        Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
    }
    
	/**
	 * Built on the UI thread, so handleMessage runs there and can touch views. A null msg.obj
	 * means the request returned nothing.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				{
					// The header is completed before any decoding, so the spinner stops even when
					// the request or the parse fails.
					mRefreshView.onHeaderRefreshComplete();
					HouYuanMineActivityNode houYuanMineActivityNode = new HouYuanMineActivityNode();
					if (msg.obj == null)
					{
						Toast.makeText(HouYuanMineActivityActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if (!houYuanMineActivityNode.DecodeJson((String) msg.obj))
						{
							Toast.makeText(HouYuanMineActivityActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						}
						else
						{
							if (houYuanMineActivityNode.iRet == 0)
							{
								// This is set outright, not incremented, because page 1 has just
								// replaced the whole list.
								miNextPage = 2;
								mHouYuanMineActivityZiAdapter.RemoveAll();
								mHouYuanMineActivityZiAdapter.AddListHouYuanMineActivityInfos(houYuanMineActivityNode.mHouYuanMineActivityInfoList);
								mHouYuanMineActivityZiAdapter.notifyDataSetChanged();
							
								//添加暂无默认图片
								if(houYuanMineActivityNode.mHouYuanMineActivityInfoList.size() == 0)
								{
									(findViewById(R.id.iv_moren)).setVisibility(View.VISIBLE);
								}
								else
								{
									(findViewById(R.id.iv_moren)).setVisibility(View.GONE);
								}
								
								// Load-more stays off after the last page. Only onHeaderRefresh
								// turns it back on.
								if (houYuanMineActivityNode.IsEnd())
								{
								    ((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
								}
							}else if (11==houYuanMineActivityNode.iRet) {
	                            // Return code 11 shows the popup from ToastUtil.initPopupLogion,
	                            // and the list is left as it was.
	                            ToastUtil.initPopupLogion(HouYuanMineActivityActivity.this);
							}

						}
					}
				}
				break;
				case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
				{
					
					mRefreshView.onFooterRefreshComplete();
					HouYuanMineActivityNode houYuanMineActivityNode = new HouYuanMineActivityNode();
					if (msg.obj == null)
					{
						Toast.makeText(HouYuanMineActivityActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if (!houYuanMineActivityNode.DecodeJson((String) msg.obj))
						{
							Toast.makeText(HouYuanMineActivityActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						}
						else
						{
							if (houYuanMineActivityNode.iRet == 0)
							{
								mHouYuanMineActivityZiAdapter.AddListHouYuanMineActivityInfos(houYuanMineActivityNode.mHouYuanMineActivityInfoList);
								mHouYuanMineActivityZiAdapter.notifyDataSetChanged();
							
								// This only advances on success, so a failed append asks for the
								// same page again next time.
								miNextPage++;
								if (houYuanMineActivityNode.IsEnd())
								{
								    ((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
								}
							}else if (11==houYuanMineActivityNode.iRet) {
	                            ToastUtil.initPopupLogion(HouYuanMineActivityActivity.this);
							}

						}
					}
				
				}
				break;
			}
		}
	};

    /**
     * Does the network call on a new thread and posts the result to handler with what = iRequsest.
     * miNextPage is read when the thread runs, not when Request is called.
     */
    public void Request(final int iRequsest)
    {
        new Thread(new Runnable()
        {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = HouYuanMineActivityNode.Request(HouYuanMineActivityActivity.this, iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage,App.GetLoginInfo().strID);
				message.what = iRequsest;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
    }

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The head request asks for page 1; miNextPage moves only when the reply succeeds.
		((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        
        	Intent intent = new Intent(this, HouYuanMineReleaseActivity.class);
        	startActivity(intent);
        	
					
        	finish();
        	
        }
        // Returns false for every key, including back after it has navigated, and super.onKeyDown
        // is never called.
        return false;
    }

}
