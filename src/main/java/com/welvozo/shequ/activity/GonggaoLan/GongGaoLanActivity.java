/*
 * Shows the paged notice list with pull-to-refresh. Each pull calls Requst, which on a background
 * thread asks GongGaoNode for one page, passing four codes from the login info. The reply is
 * posted to mHandler. mHandler ends the refresh indicator, then replaces the list on a header pull
 * or appends to it on a footer pull. miCurrent tracks which page a footer pull fetches next.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.GongGaoAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.GongGaoNode;

/**
 * 公告
 * 
 *
 */
public  class  GongGaoLanActivity  extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private ListView  mListView;
	private PullToRefreshView mPullToRefreshView;
	private GongGaoAdapter mGaoAdapter;
	/**
	 * Next page for a footer pull; it becomes 2 after every successful header load.
	 */
	private int miCurrent=1;
	/**
	 * The two refresh codes also serve as the message "what" values, which lets the handler tell
	 * which indicator to stop.
	 */
	private final int GONGGAO_HEADREFRESHLISTENER=0;
	private final int GONGGAO_FOOTRESHLISTENER=1;
	@Override
	protected void onResume() {
		super.onResume();	 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_wojia_gonggaolan, "公告栏", false, true);
		InitController();
	}
	
	/**
	 * 初始化控件
	 */
	public void InitController(){		
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.gonggao_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mListView=(ListView)findViewById(R.id.gonggao_list);	
		mGaoAdapter=new GongGaoAdapter(this);
		mListView.setAdapter(mGaoAdapter);
		mGaoAdapter.notifyDataSetChanged();
		// The first load uses the header code, so page 1 replaces the empty list and sets
		// miCurrent.
		Requst(0);//加载
		
		 //返回
		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView)findViewById(R.id.headview)).SetLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 网络访问
	 * 
	 */
	public void Requst(int iRequest){
		//新启一个线程
		new Thread(new Runnable(){
			public void run() {	
				Message message = new Message();
				GlobApplication App=(GlobApplication)getApplicationContext(); 
				String strRequest;
				
				// A header pull always asks for page 1; a footer pull asks for miCurrent.
				strRequest=GongGaoNode.Request(GongGaoLanActivity.this,iRequest==GONGGAO_HEADREFRESHLISTENER?1:miCurrent,
						App.GetLoginInfo().strCodea,App.GetLoginInfo().strCodes,App.GetLoginInfo().strCodec,App.GetLoginInfo().strCodew);
				
				message.obj =strRequest;
				message.what =iRequest;
				mHandler.sendMessage(message);
			}
		}).start();	
	
	}
    Handler mHandler=new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// A null response leaves the list and the page number untouched, and only ends
    		// the refresh indicator.
    		if(msg.obj==null){
    			if(msg.what==GONGGAO_HEADREFRESHLISTENER){
    				mPullToRefreshView.onHeaderRefreshComplete();
    			}else{
    				mPullToRefreshView.onFooterRefreshComplete();
    			}
    			return;
    		}
    	  switch (msg.what) {
           case GONGGAO_HEADREFRESHLISTENER:
    			   mPullToRefreshView.onHeaderRefreshComplete();
    			   GongGaoNode Node=new GongGaoNode();
    			   if(Node.DecodeJson((String)msg.obj)){		   
    			      mGaoAdapter.Remove();					 
					  mGaoAdapter.AddItem(Node.mHintList);
					  mGaoAdapter.notifyDataSetChanged(); 
					  // Example: a header load shows page 1 and sets 2; the next footer pull
					  // fetches page 2 and moves to 3.
					  miCurrent=2;					 
    			   }
    			   break;
		   case GONGGAO_FOOTRESHLISTENER:
			        mPullToRefreshView.onFooterRefreshComplete();
			        GongGaoNode NodeF=new GongGaoNode();
	    			   if(NodeF.DecodeJson((String)msg.obj)){		   
	    			      mGaoAdapter.AddItem(NodeF.mHintList);
						  mGaoAdapter.notifyDataSetChanged(); 
						  // The counter only advances on a successful decode, so a failed page is
						  // requested again on the next pull.
						  miCurrent++;					 
	    			   }
				break;		
		} 		
    	}
    };
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Requst(GONGGAO_FOOTRESHLISTENER);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Requst(GONGGAO_HEADREFRESHLISTENER);
	}
}
