/*
 * Shows a paged list of comments for the item in the static mstrNid and lets a logged-in user post
 * new comments, with emoji, to it. Requests run on background threads and return their results
 * through mHandler, where Message.what selects the case: COMMENT_HEADE reloads page 1,
 * COMMENT_FOOT appends the next page, and MICOMMENTWRITE handles a post reply. The caller must set
 * the static fields before starting the screen. mContent must be a GreenHomeCountActivity, because
 * leaving the screen casts it and passes back the updated comment count.
 */
package com.welvozo.shequ.activity.greenhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.CommentGreenHomeAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.FaceViewPagerLayout;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.CommentGreenHomeNode;
import com.welvozo.shequ.node.CommentWriteGreenHomeNode;
import com.welvozo.shequ.util.CustomFace;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommentGreenHomeActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,FaceViewPagerLayout.OnViewPageClickListener{
	/**
	 * The three request codes double as Message.what values, so they must stay distinct.
	 */
	private final int MICOMMENTWRITE =2;
	private final int COMMENT_HEADE = 0x0;
	private final int COMMENT_FOOT = 0x1;
	/**
	 * Next page the footer fetch asks for. A successful header load sets it to 2, and each
	 * successful footer load raises it by one.
	 */
	private int miCurrpage = 1;
	/**
	 * Cast to GreenHomeCountActivity on back, so it must hold that activity while this screen is
	 * open.
	 */
	public static Context mContent;
	
	private PullToRefreshView mCommentRefreshView;
	private ListView          mCommentListview;
	private CommentGreenHomeAdapter mAdapter;
	EditText mEdContent;
	LinearLayout mFaceLayout;	
	String mstrcurrentTime;
	public static String mstrUid="";
	public static String mstrNid="";
	public static String mStrTitle="";
	/**
	 * Comment count as text. InitController parses it with Integer.parseInt, so a non-numeric
	 * value throws when the screen opens.
	 */
	public static String mstrContent="0";
	/**
	 * Running comment count, reported to mContent on leaving. Only a post the server accepts
	 * increments it.
	 */
	int  miComent = 0;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_comment,"评论", false, true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		InitController();
	}
	/**
	 * Builds "year-month-day hour:min:sec" in local time and pads each field below 10 with a
	 * leading zero. For example, month 3 becomes "03" and minute 7 becomes "07".
	 */
	private String getDate(){
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH)+1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		String sec = String.valueOf(c.get(Calendar.SECOND));
		if ( Integer.parseInt(year) < 10){
			year = "0" + year;
		}
		if ( Integer.parseInt(month) < 10){
			month = "0" + month;
		}
		if ( Integer.parseInt(day) < 10){
			day = "0" + day;
		}
		if ( Integer.parseInt(hour) < 10){
			hour = "0" + hour;
		}
		if (Integer.parseInt(mins) < 10){
			mins = "0" + mins;
		}
		 if (Integer.parseInt(sec) < 10){
			sec = "0" + sec;
		}
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year+"-"+month+"-"+day+" "+hour+":"+mins+":"+sec);
		return sbBuffer.toString();
	}
	public void InitController()
	{
		miComent = Integer.parseInt(mstrContent);
		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView)findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(clickListener);
	
		((ImageView)findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(clickListener);
		
		
		mFaceLayout = (LinearLayout)findViewById(R.id.ll_face);
		mCommentListview=(ListView)this.findViewById(R.id.comment_listview);
		mCommentRefreshView=(PullToRefreshView)this.findViewById(R.id.comment_pulltoprefreshview);
		mCommentRefreshView.setOnHeaderRefreshListener(this);
		mCommentRefreshView.setOnFooterRefreshListener(this);
		mAdapter=new CommentGreenHomeAdapter(this);
		mCommentListview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		findViewById(R.id.iv_biaoq).setOnClickListener(clickListener);
		InitFaceViewPager();
		
		mEdContent = (EditText)findViewById(R.id.ed_content);
		mEdContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEdContent.setOnEditorActionListener(mOnEditorActionListener);
		// Touching the input hides the emoji panel. Returning false lets the EditText still take
		// focus and place the cursor.
		mEdContent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mFaceLayout.setVisibility(View.GONE);
				return false;
			}
		});
		// Initial load of page 1, the same request a pull-down refresh makes.
		Request(COMMENT_HEADE);
	}
	 TextView.OnEditorActionListener mOnEditorActionListener
		=new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int iActionID, KeyEvent event) {
				// Both UNSPECIFIED and DONE submit the comment. Only DONE also closes the
				// keyboard.
				switch (iActionID) {
				case EditorInfo.IME_ACTION_UNSPECIFIED:
					CommentClick();
					break;
				case EditorInfo.IME_ACTION_DONE:
					CommentClick();
					Tools.closeImm(CommentGreenHomeActivity.this);
					break;
				default:
					break;
				}
				
				return false;
			}
		};
	
		/**
		 * Text of the last submitted comment. The RequestWrite thread reads it later, so it must
		 * be set before RequestWrite starts.
		 */
		private String mstrsg;
		void CommentClick()
		{
			
			
			mstrsg = mEdContent.getText().toString();
			System.out.println(mstrsg);
			// The field is cleared before validation, so empty or whitespace-only text is
			// discarded along with a valid comment.
			mEdContent.setText("");
			GlobApplication App=(GlobApplication)getApplicationContext();
			if (!"".equals(mstrsg.trim())) {
				if(App.isLogin())
				{	
					
					//评论发送接口
					RequestWrite();
					mEdContent.setText("");
					// The comment is shown at once with the local time from getDate, without
					// waiting for the MICOMMENTWRITE reply.
					mAdapter.AddItem(mstrsg, getDate(), mstrNid);
				}
				else{
					// Not logged in: the typed text is already cleared, and the login screen opens
					// instead.
					Intent intent = new Intent(CommentGreenHomeActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				
			}else{
				Toast.makeText(this, "评论不能为空...", Toast.LENGTH_SHORT).show();
			}
			
			
		}
		
		/**
		 * Makes one pager item per entry in CustomFace's face map, in the map's iteration order,
		 * pairing the drawable ID with the face name.
		 */
		void InitFaceViewPager()
		{
			List<FaceViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList<FaceViewPagerLayout.ViewPagerItem>();
			Iterator iterator = CustomFace.getInstance().mFaceMap.entrySet().iterator();  
			while(iterator.hasNext())
			{
				 Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();  
				// ViewPagerItem is an inner class, so an enclosing FaceViewPagerLayout instance is
				// created only to construct it.
				FaceViewPagerLayout.ViewPagerItem item =(new FaceViewPagerLayout(this)).new ViewPagerItem();
				item.iResID = entry.getValue();
				item.strName = entry.getKey();
				pagerItemList.add(item);
				
			}
			((FaceViewPagerLayout)findViewById(R.id.faceviewpage)).SetDotInfo(R.drawable.gaimecircled, R.drawable.gamecircledisplay);
			((FaceViewPagerLayout)findViewById(R.id.faceviewpage)).AddItem(pagerItemList, 3, 10);
			((FaceViewPagerLayout)findViewById(R.id.faceviewpage)).SetOnViewPageClickListener(this);
		}
		
	@Override 
	public void onFooterRefresh(PullToRefreshView view) {
		Request(COMMENT_FOOT);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header fetch asks for page 1. Re-enable footer loading after an earlier
		// end-of-list.
		((PullToRefreshView)findViewById(R.id.comment_pulltoprefreshview)).setEnablePullLoadMoreDataStatus(true);
		Request(COMMENT_HEADE);
	}
	
	/**
	 * Fetches on a new thread. A header request always asks for page 1 and a footer request asks
	 * for miCurrpage. The result string, or null on failure, goes to mHandler with iRequest as
	 * what.
	 */
	public void Request(final int iRequest)
	{
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String strRequest = CommentGreenHomeNode.Requset(CommentGreenHomeActivity.this, mstrNid, iRequest == COMMENT_HEADE ? 1 : miCurrpage);
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
		
	}
	
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs on the UI
	 * thread and can touch views.
	 */
	Handler mHandler = new Handler()
	{
		
		CommentGreenHomeNode Node ;
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A null result means the request failed. Only the matching refresh indicator is
			// stopped.
			if(msg.obj==null)
			{Toast.makeText(CommentGreenHomeActivity.this, "网络请求失败..",Toast.LENGTH_SHORT).show();
			if(msg.what==COMMENT_HEADE) mCommentRefreshView.onHeaderRefreshComplete();
			else if(msg.what==COMMENT_FOOT) mCommentRefreshView.onFooterRefreshComplete();}
			else{
				switch (msg.what) {
				case COMMENT_HEADE:
					
					mCommentRefreshView.onHeaderRefreshComplete();
					 Node = new CommentGreenHomeNode();
					if(!Node.DecodeJson((String)msg.obj))
					{
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
						break;
					}
					
					// iRet "0" means success and "11" opens the login popup. Any other value only
					// stops the indicator, and the list is left unchanged.
					if("0".equals(Node.iRet))
					{
						miCurrpage = 2;
						mAdapter.RemoveAll();
						mAdapter.AddItems(Node.mCommentNodes);
						mAdapter.notifyDataSetChanged();
						
						// Once the last page has arrived, footer loading stays off until
						// onHeaderRefresh turns it back on.
						if(Node.IsEnd())
						{
							((PullToRefreshView)findViewById(R.id.comment_pulltoprefreshview)).setEnablePullLoadMoreDataStatus(false);
						}
					}
					else if("11".equals(Node.iRet)){
						ToastUtil.initPopupLogion(CommentGreenHomeActivity.this);
					}
						
					
					break;
					
				case COMMENT_FOOT:
					mCommentRefreshView.onFooterRefreshComplete();
					
					Node = new CommentGreenHomeNode();
					if(!Node.DecodeJson((String)msg.obj))
					{
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
						break;
					}
					if("0".equals(Node.iRet))
					{
						mAdapter.AddItems(Node.mCommentNodes);
						mAdapter.notifyDataSetChanged();
						// The page counter advances only on success, so a failed footer load asks
						// for the same page again.
						miCurrpage++;
						if(Node.IsEnd())
						{
							((PullToRefreshView)findViewById(R.id.comment_pulltoprefreshview)).setEnablePullLoadMoreDataStatus(false);
						}
					}
					else if("11".equals(Node.iRet)){
						ToastUtil.initPopupLogion(CommentGreenHomeActivity.this);
					}
					break;
					
				// A reply to a comment post from RequestWrite.
				case MICOMMENTWRITE:
					CommentWrite(msg);
					break;
				default:
					break;
				}
			}
		};
	};

	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_biaoq:
				Tools.HideInput(mEdContent);
				mFaceLayout.setVisibility(View.VISIBLE);
				break;
			// Back arrow: passes the current count to mContent as a string, then closes, in the
			// same way as the hardware back key.
			case R.id.img_back:
				((GreenHomeCountActivity)mContent).CommentCount(miComent+"");
				finish();
				break;
			default:               
				break;
			}                 
		}
}; 
	
	
	/**
	 * Decodes the face drawable, scales it to 40×40 pixels and appends the face name with the
	 * image drawn over it. For a 80×60 source, widthScale is 0.5 and heightScale is 40/60 ≈ 0.667.
	 * The name must contain '(' and then ')'. Otherwise indexOf returns -1 and setSpan rejects the
	 * range.
	 */
	@Override
	public void OnViewPageClick(Object tag) {
		FaceViewPagerLayout.ViewPagerItem item = (FaceViewPagerLayout.ViewPagerItem) tag;
		System.out.println(item.iResID + "/" + item.strName);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), item.iResID);  
		int rawHeigh = bitmap.getHeight();  
		int rawWidth = bitmap.getWidth();  
		int newHeight = 40;  
		int newWidth = 40;  
		// 计算缩放因子  
		float heightScale = ((float) newHeight) / rawHeigh;  
		float widthScale = ((float) newWidth) / rawWidth;   
		// 新建立矩阵  
		Matrix matrix = new Matrix();  
		matrix.postScale(widthScale, heightScale);  
		// 对图片进行缩放  
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);  
		ImageSpan imageSpan = new ImageSpan(CommentGreenHomeActivity.this, newBitmap);  
		String emojiStr = item.strName;  
		SpannableString spannableString = new SpannableString(emojiStr);  
		spannableString.setSpan(imageSpan, emojiStr.indexOf('('),emojiStr.indexOf(')') + 1,  
		        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		// The EditText holds the name characters under the image, so the posted comment carries
		// the face name as text.
		mEdContent.append(spannableString); 
	
		
	}
	
	
	
	/**
	 * Sends mstrsg URL-encoded as UTF-8, with the logged-in user's ID from App.GetLoginInfo() and
	 * mStrTitle. If encoding throws, no message is sent and the screen gets no reply.
	 */
	public void  RequestWrite()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GlobApplication App =(GlobApplication)CommentGreenHomeActivity.this.getApplicationContext();
				
				String strRequest;
				try {
					strRequest = CommentWriteGreenHomeNode.RequestWrite(CommentGreenHomeActivity.this,mstrNid, URLEncoder.encode(mstrsg, "UTF-8"),
							App.GetLoginInfo().strID,mStrTitle);
					Message message = new Message();
					message.obj = strRequest;
					message.what = MICOMMENTWRITE;
					mHandler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}).start();
	
		
	}
	void CommentWrite(Message msg)
	{
		
		if(this== null)
			return;
		CommentWriteGreenHomeNode commentWriteMyNewsNode = new CommentWriteGreenHomeNode();
		// If the reply cannot be decoded, nothing is shown. The comment already added to the list
		// stays.
		if (commentWriteMyNewsNode.DecodeJson((String)msg.obj)) {
		
			
			// Error code 0 means posted, 1 means rejected and 11 opens the login popup. Any other
			// code shows a data error.
			if (commentWriteMyNewsNode.iErrorCode == 0) {
				Toast.makeText(this,"评论成功",Toast.LENGTH_SHORT).show();
				miComent ++;
			}
			else if (commentWriteMyNewsNode.iErrorCode == 1) {
				Toast.makeText(this,"评论失败",Toast.LENGTH_SHORT).show();
			}else if (commentWriteMyNewsNode.iErrorCode == 11) {
				ToastUtil.initPopupLogion(CommentGreenHomeActivity.this);
			}
			else {
				Toast.makeText(this,"数据异常",Toast.LENGTH_SHORT).show();
			}
				
		}
	
	}
	/**
	 * On the first back press (repeat count 0), reports the count to mContent and closes. Every
	 * key returns false, so other keys pass on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode ==  KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			 
			((GreenHomeCountActivity)mContent).CommentCount(miComent+"");
			finish();
		} 
		return false;
	}
}
