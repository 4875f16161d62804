/*
 * Lets a logged-in user type a legal question, accept a disclaimer and send it either to one
 * lawyer, when the static lawyer id is set, or to all lawyers, while a pull-to-refresh list pages
 * through the user's earlier requests. Every network call runs on a new thread and posts its raw
 * reply string to mHandler under a message code, and the handler decodes it on the main thread.
 * Paging state is kept in miCurrent: a header refresh loads page 1, and each successful footer
 * load moves it forward. A successful question clears the input and reloads page 1.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.YuanZhuJiLuAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.FaLvHelpLSTiWenNode;
import com.welvozo.shequ.node.FaLvHelpTiWenNode;
import com.welvozo.shequ.node.FalvHelpyzjlNodelist;
import com.welvozo.shequ.node.UserLoginNode;

import java.util.LinkedList;
import java.util.List;

public class ZixunQuestionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener   {
	
	PullToRefreshView mRefreshView;
	private ListView mListView;
	/**
	 * Tap counter for the disclaimer toggle. An odd value means not accepted and blocks sending,
	 * while an even value, including the starting 0, means accepted.
	 */
	int miclickCount=0;
	EditText zixunwenti;
	private YuanZhuJiLuAdapter mAdapter;
	int miUID;
	/**
	 * Static, so it outlives this activity instance; null selects asking all lawyers, and it is
	 * cleared on the back key.
	 */
	public static String mstrlvshiid;//取得律师ID参数；
	UserLoginNode.LoginInfo mLoginInfo = new UserLoginNode().new LoginInfo();
	/**
	 * The four message codes 0 to 3 are distinct so that one handler switch can route list replies
	 * and question replies.
	 */
	private final int ZXYW_HEADREFRESHLISTENER = 0;
	private final int ZXYW_FOOTRESHLISTENER = 1;
	final int IDZIXUNQUESTIONERROR = 3;//指定律师提问返回结果码；
	final int ZIXUNQUESTIONERROR = 2;//向所有律师提问返回结果码

	/**
	 * Page number sent with the next list request.
	 */
	private int miCurrent = 1;
	/**
	 * Collects every decoded quiz, while the adapter keeps its own list of the rows it shows.
	 */
	private List<FalvHelpyzjlNodelist.Quiz> mQuizList = new LinkedList<FalvHelpyzjlNodelist.Quiz>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.actvity_zixunquestion, "", true, true);
		this.InitController();
	}

	//控件初始化
	public void InitController() {
		zixunwenti = (EditText)findViewById(R.id.zixunwenti);
		//免责申明
		((TextView)findViewById(R.id.mianzeshengming)).setOnClickListener(clickListener);
		//是否同意协议
		findViewById(R.id.isdisclaimer).setOnClickListener(clickListener);
		//我要提问----------向所有律师或者指定的一个律师提问
		findViewById(R.id.woyaotiwen).setOnClickListener(clickListener);
		
		mRefreshView = (PullToRefreshView) findViewById(R.id.questionlist_pull_refresh_view);
		mRefreshView.setOnHeaderRefreshListener((com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener) this);
		mRefreshView.setOnFooterRefreshListener((com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener) this);
		mListView = (ListView) this.findViewById(R.id.helplist);
		mAdapter = new YuanZhuJiLuAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		// First load of page 1 as soon as the listeners are attached.
		Request(ZXYW_HEADREFRESHLISTENER);
	}
	/**
	 * Reads the login info and the trimmed question text on the worker thread and posts the reply
	 * under the given code. Nothing is posted, and no toast appears, when the stored password is
	 * null; a non-numeric strID makes parseInt throw on this thread.
	 */
	void RequestZixunQuestionError(final int ZIXUNQUESTION){
		new Thread(new Runnable(){

			@Override
			public void run() {
			
				GlobApplication App = (GlobApplication)getApplicationContext();
				if(App.GetLoginInfo().strPwd!=null){
				miUID =Integer.parseInt(App.GetLoginInfo().strID);
				
				if(mstrlvshiid!=null){
					//指定律师接口
					String strResult = FaLvHelpLSTiWenNode.Request(ZixunQuestionActivity.this, miUID, mstrlvshiid, zixunwenti.getText().toString().trim());
					//返回值；
					Message message = new Message();
					message.what = ZIXUNQUESTION;
					message.obj=strResult;
					mHandler.sendMessage(message);	
				}else{//向所有律师提问
					String strResult = FaLvHelpTiWenNode.Request(ZixunQuestionActivity.this, miUID, zixunwenti.getText().toString().trim());
					//返回值；
					Message message = new Message();
					message.what = ZIXUNQUESTION;
					message.obj=strResult;
					mHandler.sendMessage(message);	
				}
				}
				
			}}).start();
	}
	//提交所有律师错误；
	void error(Message msg){
	    	
	    	if(this!=null){
	    		FaLvHelpTiWenNode faLvHelpTiWenNode = new FaLvHelpTiWenNode();
	    		if (faLvHelpTiWenNode.DecodeJson((String)msg.obj)) {
	    			if(faLvHelpTiWenNode.mstrStatus.equals("0") ){
	    				Toast.makeText(ZixunQuestionActivity.this, "提问成功，待审核！", Toast.LENGTH_SHORT).show();
	    				zixunwenti.setText("");
	    				HeaderRefresh();
	    			}else{
	    				Toast.makeText(ZixunQuestionActivity.this, "提问失败！", Toast.LENGTH_SHORT).show();
	    			}
	    		}
	      }
	    }
		
	//提交指定律师错误；
	void idError(Message msg){
    	
    	if(this!=null){
    		FaLvHelpLSTiWenNode faLvHelpLSTiWenNode = new FaLvHelpLSTiWenNode();
    		if (faLvHelpLSTiWenNode.DecodeJson((String)msg.obj)) {
    			if(faLvHelpLSTiWenNode.mstrStatus.equals("0") ){
    				Toast.makeText(ZixunQuestionActivity.this, "指定律师提问成功，待审核！", Toast.LENGTH_SHORT).show();
    				zixunwenti.setText("");
    				HeaderRefresh();
    			}else{
    				Toast.makeText(ZixunQuestionActivity.this, "提问失败！", Toast.LENGTH_SHORT).show();
    			}
    		}
      }
    }
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
	    public void onClick(View v) {
	    	switch(v.getId()){
	    	//是否接受协议	    	
		    case R.id.isdisclaimer:
		    	// Example: the first tap makes the count 1, which is odd, so the not-accepted
		    	// background is shown; a second tap makes it 2 and shows it as accepted again.
		    	miclickCount++;
		    	if(miclickCount%2!=0){
		    		findViewById(R.id.isdisclaimer).setBackgroundResource(R.drawable.disnull);
		    		((TextView)findViewById(R.id.mianzeshengming)).setTextColor(Color.parseColor("#28B4B3"));	
				}else{
					findViewById(R.id.isdisclaimer).setBackgroundResource(R.drawable.disright);
					((TextView)findViewById(R.id.mianzeshengming)).setTextColor(Color.parseColor("#f66972"));
				}
		    	break;
		    //免责申明
		    case R.id.mianzeshengming:
		    	startActivity(new Intent(ZixunQuestionActivity.this, FlyzDisclaimerActivity.class));
		          	
		    	break;
		    //我要提问----------向所有律师或者指定的一个律师提问
		    case R.id.woyaotiwen:
		    	
		    	GlobApplication App = (GlobApplication)getApplicationContext();
		    	
		    	// Whitespace-only input counts as empty because the text is trimmed before
		    	// comparison.
		    	if(zixunwenti.getText().toString().trim().equals("")||zixunwenti.getText().toString().trim()==null){
		    		Toast.makeText(getApplicationContext(), "问题不能为空", Toast.LENGTH_SHORT).show();
		    	}else{
		    		if(miclickCount%2!=0){
		    			Toast.makeText(getApplicationContext(), "您必须接受协议才可以发送", Toast.LENGTH_SHORT).show();
		    		}
		    		else{
				    	// An id that is null, empty or "0" counts as not logged in and opens the
				    	// login screen, leaving the typed question in place.
				    	if(App.GetLoginInfo().strID == null
								|| "".equals(App.GetLoginInfo().strID)
								|| "0".equals(App.GetLoginInfo().strID)){
				    		startActivity(new Intent(ZixunQuestionActivity.this, LoginActivity.class));
				    	}else{
				    		//指定提问还是向所有律师提问
				    		if(mstrlvshiid==null){
				    			RequestZixunQuestionError(ZIXUNQUESTIONERROR);//请求向所有律师提问；
				    		}else{
				    			RequestZixunQuestionError(IDZIXUNQUESTIONERROR);//请求向指定律师提问；
				    		}
				    	}
		    		}
		    	}
		         // The keyboard is hidden after every tap on the send button, whatever the
		         // outcome.
		         InputMethodManager  imm=(InputMethodManager)ZixunQuestionActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
		         imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  	
		    	break;
	    	}
	    }

	};
	public boolean onKeyDown(int key, KeyEvent event) {
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back press event finishes the activity; repeat events fall through to
			// the default handling.
			if (event.getRepeatCount() == 0) {
				mstrlvshiid=null;
				this.finish();
				return true;
			} else {
				break;
			}
		}
		return super.onKeyDown(key, event);
	}
	/**
	 * miCurrent is read when the thread runs, so the page requested is the value at that moment. A
	 * null reply is posted as a null obj, which the handler reports as a failure.
	 */
	public  void Request(int iRequsest) {
		
		new Thread(new Runnable() {
			
			public void run() {
				Message message = new Message();
				GlobApplication App=(GlobApplication) getApplicationContext();
				String mstrRequest = FalvHelpyzjlNodelist.Request(
						ZixunQuestionActivity.this, miCurrent,
						Integer.parseInt(App.GetLoginInfo().strID.trim()));
				message.what = iRequsest;
				message.obj = mstrRequest;
				mHandler.sendMessage(message);

			}
		}).start();
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests page miCurrent, for example page 2 right after a header refresh.
		Request(ZXYW_FOOTRESHLISTENER);
	}
	
	/**
	 * 下拉刷新后，刷新页面
	 */
	void HeaderRefresh(){
		// Page-1 reset plus re-enabling load-more, because an earlier last page may have turned it
		// off.
		miCurrent = 1;
		PullToRefreshView pullView = (PullToRefreshView) findViewById(R.id.questionlist_pull_refresh_view);
		pullView.setEnablePullLoadMoreDataStatus(true);
		Request(ZXYW_HEADREFRESHLISTENER);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		HeaderRefresh();
		
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null reply ends the pending refresh indicator and is reported as a failed request.
			if(msg.obj==null){
				if(msg.what==ZXYW_HEADREFRESHLISTENER){
					mRefreshView.onHeaderRefreshComplete();
				}else if(msg.what==ZXYW_FOOTRESHLISTENER){
					mRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(ZixunQuestionActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case ZXYW_HEADREFRESHLISTENER:
					mRefreshView.onHeaderRefreshComplete();
					FalvHelpyzjlNodelist node = new FalvHelpyzjlNodelist();
	    			if(node.DecodeJson( (String) msg.obj)){
	    				// A header reply replaces all shown rows instead of appending them.
	    				mAdapter.RemoveAll();
	    				mQuizList.addAll(node.mQuizList);
	    				mAdapter.AddItems(node.mQuizList);
	    				mAdapter.notifyDataSetChanged();
	    				// When the reply marks the last page, pulling up for more is switched off.
	    				if(node.IsEnd()){
	    					PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.questionlist_pull_refresh_view);
	    					mRefreshView
	    							.setEnablePullLoadMoreDataStatus(false);
	    				}
	    			}
	    			// Set to 2 even when decoding fails, so the next footer pull asks for page 2.
	    			miCurrent = 2;
					break;
				case ZXYW_FOOTRESHLISTENER:
					mRefreshView.onFooterRefreshComplete();
					FalvHelpyzjlNodelist node_ = new FalvHelpyzjlNodelist();
	    			if(node_.DecodeJson( (String) msg.obj)){
	    				mQuizList.addAll(node_.mQuizList);
	    				mAdapter.AddItems(node_.mQuizList);
	    				mAdapter.notifyDataSetChanged();
	    				// Advances only after a successful decode, so a failed page is asked for
	    				// again. Example: after a header load miCurrent is 2, and a good footer
	    				// reply makes it 3.
	    				miCurrent++;
	    				if(node_.IsEnd()){
	    					PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.questionlist_pull_refresh_view);
	    					mRefreshView
	    							.setEnablePullLoadMoreDataStatus(false);
	    				}
	    			}
					break;
				// Question replies come here only when non-null; a null one gets the generic
				// failure toast and no refresh indicator call.
				case IDZIXUNQUESTIONERROR:
					idError(msg);
					break;
				case ZIXUNQUESTIONERROR:
					error(msg);
					break;
					
				}
			}
			
		}
	};

}
