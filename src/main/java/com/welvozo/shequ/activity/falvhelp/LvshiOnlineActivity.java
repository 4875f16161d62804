/*
 * Lists online lawyers page by page with pull-to-refresh. Each load runs the network request on a
 * new thread and posts the raw response string to mHandler, tagged with the request code. The
 * handler runs on the main thread, decodes the response and updates the adapter. A pull-down
 * replaces the list with page 1. A pull-up appends the next page, and miCurrent tracks which page
 * that is. When the decoded page reports it is the last, pull-up loading is turned off until the
 * next pull-down.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.LvShiOnlineAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.FalvHelplszxNodelist;

import java.util.LinkedList;
import java.util.List;

/**
 *  律师在线
 */

public class LvshiOnlineActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{

    private ListView mListView;

    private LvShiOnlineAdapter mAdapter;
    
    /**
     * Request codes, sent as Message.what, so the handler knows whether to replace or append and
     * which refresh indicator to stop.
     */
    private final int LSZX_HEADREFRESHLISTENER = 0;

    private final int LSZX_FOOTRESHLISTENER = 1;

    /**
     * Next page number to fetch. It starts at 1. A header refresh asks for page 1 and sets it to 2
     * once page 1 is decoded. Each decoded footer page adds 1.
     */
    private int miCurrent = 1;

    /**
     * Every decoded lawyer is added here as well as to the adapter.
     */
    private List<FalvHelplszxNodelist.Lawyers> mLawyersList = new LinkedList<FalvHelplszxNodelist.Lawyers>();

    PullToRefreshView mRefreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_lvshionline, "", true, true);
        InitController();
    }

    /**
     * 初始化控件
     */
    public void InitController()
    {
    	// Both pull listeners are this activity: onHeaderRefresh and onFooterRefresh below.
    	mRefreshView = (PullToRefreshView) findViewById(R.id.lvshi_pulltorefreshview);
    	mRefreshView.setOnHeaderRefreshListener(this);
    	mRefreshView.setOnFooterRefreshListener(this);
        mListView = (ListView) findViewById(R.id.list_lvshi);
        mAdapter = new LvShiOnlineAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The first load goes through the header path, so it replaces the list and, once
        // decoded, leaves miCurrent at 2.
        Request(LSZX_HEADREFRESHLISTENER);
        
      
        

    }
    
    /**
     * 开启一个线程进行网络请求
     * 
     * @param iRequsest 请求码
     */
    public void Request(final int iRequsest)
    {

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                String mstrRequest;
                Message message = new Message();
                GlobApplication mMyApp = (GlobApplication) LvshiOnlineActivity.this.getApplicationContext();
              
                // A header request always asks for page 1. A footer request reads miCurrent when
                // the worker thread runs, which the handler updates only after a page decodes.
                mstrRequest = FalvHelplszxNodelist.Request(LvshiOnlineActivity.this, iRequsest == LSZX_HEADREFRESHLISTENER ? 1 : miCurrent);
                message.what = iRequsest;
                message.obj = mstrRequest;
                // The result goes back through the Handler, so all view and adapter changes happen
                // on the main thread.
                mHandler.sendMessage(message);

            }
        }).start();
    }

    Handler mHandler = new Handler()
    {
       
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // A null response shows a failure toast and stops only the indicator that matches the
            // request code. The list and miCurrent stay as they were, so a retry asks for the same
            // page.
            if (msg.obj == null)
            {
                Toast.makeText(LvshiOnlineActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                if (msg.what == LSZX_HEADREFRESHLISTENER)
                    mRefreshView.onHeaderRefreshComplete();
                else
                    mRefreshView.onFooterRefreshComplete();
            }
            else
            {
                switch (msg.what)
                {
                    case LSZX_HEADREFRESHLISTENER:
                    	mRefreshView.onHeaderRefreshComplete();
                        // The header indicator is stopped before decoding. If DecodeJson returns
                        // false, the current list and page number are kept.
                        FalvHelplszxNodelist node = new FalvHelplszxNodelist();
                        
                        if (node.DecodeJson((String) msg.obj))
                        {
                        	

                        	// The adapter is emptied before page 1 is added, so a pull-down
                        	// replaces the list instead of adding to it.
                        	mAdapter.RemoveAll();
                        	mLawyersList.addAll(node.LawyersList);
                            mAdapter.AddItems(node.LawyersList);                       
                            mAdapter.notifyDataSetChanged();
                            // Page 1 is now shown, so the next pull-up asks for page 2.
                            miCurrent = 2;
                            // Once the server marks this page as the last, pull-up is disabled.
                            // onHeaderRefresh turns it back on.
                            if (node.IsEnd())
                    	    {
                            	((PullToRefreshView) findViewById(R.id.lvshi_pulltorefreshview)).setEnablePullLoadMoreDataStatus(false);
                    	    }             
                        }
                        break;

                    case LSZX_FOOTRESHLISTENER:
                    	mRefreshView.onFooterRefreshComplete();
                    	if (msg.obj == null)
                        {
                            Toast.makeText(LvshiOnlineActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    	else
                    	{
                    		 node = new FalvHelplszxNodelist();
                    		 if (node.DecodeJson((String) msg.obj))
                             {
                            	 mLawyersList.addAll(node.LawyersList);
                                 mAdapter.AddItems(node.LawyersList);
                                 mAdapter.notifyDataSetChanged();
                                
                                 // The page number is advanced only after a successful decode.
                                 // Example: page 2 loads, miCurrent goes from 2 to 3, and the next
                                 // pull-up asks for page 3.
                                 miCurrent++;
                                 if (node.IsEnd())
                            	    {
                            	
                            	    	((PullToRefreshView) findViewById(R.id.lvshi_pulltorefreshview)).setEnablePullLoadMoreDataStatus(false);
                            	    }           
                             }
                    	}
                     
                        break;
                }
            }
            
        }
    };

	@Override
	//上拉加载
	public void onFooterRefresh(PullToRefreshView view) {
				// Each pull-up starts a new thread for the current page.
				Request(LSZX_FOOTRESHLISTENER);	
	}

	@Override
	//下拉刷新
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enables pull-up before page 1 is requested. miCurrent changes only once page 1 is
		// decoded.
		((PullToRefreshView) findViewById(R.id.lvshi_pulltorefreshview)).setEnablePullLoadMoreDataStatus(true);
		Request(LSZX_HEADREFRESHLISTENER);
	}
}
