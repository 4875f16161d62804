/*
 * Lets the user toggle entries in a shared list and submit the chosen ones, then reports the
 * outcome to the calling screen. The static list is handed straight to the adapter, so its
 * contents when the screen opens are what is shown and toggled. The right header button sends the
 * adapter's selected items on a background thread. mHandler then checks the reply on the main
 * thread and sets result 1 with a "select" extra on success, or 0 otherwise.
 */
package com.welvozo.shequ.activity.baibaoxiang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.BaiBaoXiangChooseListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.BoxSelectBoxNode.BoxSelectBox;
import com.welvozo.shequ.node.BoxSelectBoxSelectNode;

import java.util.LinkedList;
import java.util.List;

public class BaiBaoXiangChooseAcitvity extends BaseActivity implements OnClickListener{
	/**
	 * Static, so this list and its toggled flags outlive this screen and are shared with any other
	 * code that reads the field.
	 */
	public  static List<BoxSelectBox> mTotalNodeInfoList =   new LinkedList<BoxSelectBox>();
	ListView mListView;
	BaiBaoXiangChooseListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_baibaoxiangchoose,"发现",false,true);
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.finishhh);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
		
		mAdapter = new BaiBaoXiangChooseListAdapter(this,mTotalNodeInfoList);
		mListView = (ListView)findViewById(R.id.lv_main);
		mListView .setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(mOnItemClickListener);
	
	}

	// Toggles the chosen state of the tapped item
	OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view,
		                          int position, long id) {
			  // Only the exact string "1" counts as chosen, so any other value, including "0" or
			  // an empty string, flips to "1".
			  if(mAdapter.getItem(position).strIsChoose.equals("1")){
				  mAdapter.getItem(position).strIsChoose = "0";
			  }else{
				  mAdapter.getItem(position).strIsChoose = "1";
			  }
			  mAdapter.notifyDataSetChanged();
		
		  }
	};

	void OnSubmitChoose() {
		// The request runs off the main thread and passes its raw reply to mHandler, which does
		// the screen work.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet  = BoxSelectBoxSelectNode.Request(BaiBaoXiangChooseAcitvity.this, App.GetLoginInfo().strID,mAdapter.GetSelectItem());
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);

			}
		}).start();
	}
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
       
            super.handleMessage(msg);
  
			String strRet = (String)msg.obj;
			// A null reply sets no result and keeps the screen open, so the user can tap the
			// button again.
			if(strRet!=null){
				BoxSelectBoxSelectNode node = new BoxSelectBoxSelectNode();
				if(node.DecodeJson(strRet)){
					Intent intent = new Intent(BaiBaoXiangChooseAcitvity.this,BaiBaoXiangActivity.class);
					// Success returns result code 1 with the selected items under "select", while
					// a decode failure below returns 0 without them.
					intent.putExtra("select",mAdapter.GetSelectItem());
					setResult(1, intent);
					finish();
				}else{
					Intent intent = new Intent(BaiBaoXiangChooseAcitvity.this,BaiBaoXiangActivity.class);
					setResult(0, intent);
					finish();

					
				}
			}
 
        }

  
	};


	@Override
	public void onClick(View v) {
		switch(v.getId())
			{
				case R.id.img_back:
					// Leaving by back reports result 0, the same code as a failed submit.
					setResult(0);
					finish();
						break;
				case R.id.tv_right:
					OnSubmitChoose();
						break;
			}
	}


	
}
