/*
 * Shows one complaint, picked by the "id" intent extra, with its details in a list header view and
 * its replies as list rows loaded page by page. Pulling the header or footer of the refresh view
 * calls RequestComplainContent, which fetches on a worker thread and posts the reply string to
 * mHandler. The handler decodes the reply, then replaces or extends the adapter rows through
 * InitToSuList and fills the header text. miNextPage is read by the request thread and advanced by
 * the handler.
 */
package com.welvozo.shequ.activity.longhumingsheng;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.ToSuTieZiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.ComplainContentNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.List;

public class ComplaintContentActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private ImageView btnleft;
	private ToSuTieZiListAdapter mAdapter;
	private ListView mTiezicontent;
	PullToRefreshView mRefreshView;
	/**
	 * Page sent by footer requests; header requests always send page 1, and InitToSuList sets this
	 * back to 1 before counting a header reply.
	 */
	private int miNextPage=1;
	public View VcontentHeader;
	
	 List<ComplainContentNode.comp> mcompList;
	 List<ComplainContentNode.compcom> mcompcomList;
	 
	 int miID;
	 
	 /**
	  * Both refresh constants also serve as Message.what, which tells the handler which kind of
	  * request a reply answers.
	  */
	 final int COMPLAINCONTENT_HEADREFRESH = 0;
	 final int COMPLAINCONTENT_FOOTREFRESH=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.adapter_tousucontent, "投诉记录", true, true);

		initView();
		// The first load takes the header path, so it asks for page 1 and replaces the rows.
		RequestComplainContent(COMPLAINCONTENT_HEADREFRESH);
	}
	
	private void initView(){
		// Integer.parseInt throws NumberFormatException if the extra is missing or not a decimal
		// number.
		miID = Integer.parseInt(getIntent().getStringExtra("id"));
		btnleft = (ImageView)findViewById(R.id.btnleft);
		btnleft.setOnClickListener(this);
		mRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_tousu);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		LinearLayout mLayout = (LinearLayout)findViewById(R.id.linearlayout_ts);
		mAdapter = new ToSuTieZiListAdapter();
		mTiezicontent = (ListView)findViewById(R.id.tiezicontent);
		mTiezicontent.setFocusable(false);
		 VcontentHeader = getLayoutInflater().inflate(R.layout.adapter_tousulistcontents, null);
		 // The header view is added before setAdapter, which older ListView versions require.
		 mTiezicontent.addHeaderView(VcontentHeader);
		 
		 mTiezicontent.setVerticalScrollBarEnabled(false);
		 mTiezicontent.setHorizontalScrollBarEnabled(false);
		 mTiezicontent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		 
		mTiezicontent.setAdapter(mAdapter);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		RequestComplainContent(COMPLAINCONTENT_FOOTREFRESH);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		RequestComplainContent(COMPLAINCONTENT_HEADREFRESH);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnleft:
			finish();
			break;
		default:
			break;
		}
		
	}  
	
	
	/**
	 * Example: after the first non-empty header reply miNextPage is 2, so the next footer pull
	 * asks for page 2. The reply string, possibly null, reaches the handler in Message.obj.
	 */
	void RequestComplainContent(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strResult = ComplainContentNode.Request(
						ComplaintContentActivity.this, miID,
						iRefreshType == COMPLAINCONTENT_HEADREFRESH ? 1 : miNextPage);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main looper and handleMessage runs on the UI thread, where views may be changed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ComplainContentNode complainContentNode = new ComplainContentNode();
			switch (msg.what) {
			case COMPLAINCONTENT_HEADREFRESH:
				// Completion is signalled before any check, so the pull indicator stops even when
				// the reply is null or fails to decode.
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj == null) {
					break;
				}
				if (!complainContentNode
						.DecodeJson((String) msg.obj)) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					break;
				}
				LinearLayout mLayout = (LinearLayout)findViewById(R.id.linearlayout_ts);
				InitToSuList(msg);
				if (complainContentNode.DecodeJson((String) msg.obj)) {
					if (complainContentNode.iRet == 0) { // 需求投诉详情
						// The detail text is set and its container shown only when both title and
						// info are present.
						if(complainContentNode.mComp.strTitle!=null&&complainContentNode.mComp.strInfo!=null){
						mLayout.setVisibility(View.VISIBLE);
											
						((TextView)VcontentHeader.findViewById(R.id.titlets_ts)).setText(complainContentNode.mComp.strTitle);
						((TextView)VcontentHeader.findViewById(R.id.timets_ts)).setText(complainContentNode.mComp.strCdate);
						((TextView)VcontentHeader.findViewById(R.id.wenbener_ts)).setText(complainContentNode.mComp.strUname);
						((TextView)VcontentHeader.findViewById(R.id.contentts_ts)).setText(complainContentNode.mComp.strInfo);
						}
					} else {
						// Return code 11 opens the popup from ToastUtil.initPopupLogion instead of
						// showing details.
						if (11 == complainContentNode.iRet) {
							ToastUtil.initPopupLogion(ComplaintContentActivity.this);
							break;
						}
					}
				}
				break;
			case COMPLAINCONTENT_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj == null) {
					break;
				}
				if (!complainContentNode
						.DecodeJson((String) msg.obj)) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					break;
				}
				InitToSuList(msg);
				// Footer replies also overwrite the header fields, without the null check used on
				// header replies.
				if (complainContentNode.iRet == 0) {  //上拉加载回复内容
					((TextView)VcontentHeader.findViewById(R.id.titlets_ts)).setText(complainContentNode.mComp.strTitle);
					((TextView)VcontentHeader.findViewById(R.id.timets_ts)).setText(complainContentNode.mComp.strCdate);
					((TextView)VcontentHeader.findViewById(R.id.wenbener_ts)).setText(complainContentNode.mComp.strUname);
					((TextView)VcontentHeader.findViewById(R.id.contentts_ts)).setText(complainContentNode.mComp.strInfo);	
				} else {
					if (11 == complainContentNode.iRet) {
						ToastUtil.initPopupLogion(ComplaintContentActivity.this);
						break;
					}
				}
				
				break;
			default:
				break;
			}
		}

		// Decodes the reply again into a fresh node; rows are added, and the adapter notified,
		// only when the decoded reply list is non-empty.
		private void InitToSuList(Message msg) {
			if (this == null) {
				return;
			}
			ComplainContentNode list = new ComplainContentNode();
			String strRetJson = (String) msg.obj;
			if (list.DecodeJson(strRetJson)) {
				// A header refresh replaces the rows, while a footer refresh appends to them.
				if (msg.what == COMPLAINCONTENT_HEADREFRESH) {
					mAdapter.RemoveAll();
					miNextPage = 1;
				}
				if (list.mcompcomList.size() > 0) {
					// The counter grows only for non-empty replies and restarts at 1 when a
					// header reply replaces the rows.
					miNextPage++;
					mAdapter.AddListToSuNodes(list.mcompcomList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

	};

	
}
