/*
 * Shows a paged list of comments for one item named by the static mstrNid, lets a logged-in user
 * post a new comment that may include emoji images, and reports the running comment count back to
 * the calling screen on exit. Callers set the static fields before starting the activity, because
 * InitController reads them. Loads and posts run on background threads that pass the raw response
 * string to mHandler, keyed by what: COMMENT_HEADE replaces the list, COMMENT_FOOT appends the
 * next page, and MICOMMENTWRITE handles a post result. miCurrpage holds the next page to fetch and
 * is reset to 2 after each first-page load.
 */
package com.welvozo.shequ.activity.mynews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.CommentMyNewsAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.FaceViewPagerLayout;
import com.welvozo.shequ.custom.FaceViewPagerLayout.OnViewPageClickListener;
import com.welvozo.shequ.custom.FaceViewPagerLayout.ViewPagerItem;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.node.CommentMyNewsNode;
import com.welvozo.shequ.node.CommentWriteMyNewsNode;
import com.welvozo.shequ.util.CustomFace;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommentMyNewsActivity extends BaseActivity implements OnClickListener, OnHeaderRefreshListener,
        OnFooterRefreshListener, OnViewPageClickListener {
    /**
     * On leaving, this is cast to MyNewsContentActivity, so it must hold that activity or the cast
     * throws ClassCastException.
     */
    public static Context mContent;
    public static String mstrUid="";
    public static String mstrNid="";
    public static String mStrTitle="";
    /**
     * Parsed with Integer.parseInt in InitController, so a non-numeric value throws at startup;
     * "0" starts the count at zero.
     */
    public static String mContentString = "0";
    /**
     * The three message codes 0, 1 and 2 must stay distinct, because handleMessage switches on
     * them.
     */
    private final int MICOMMENTWRITE = 2;
    private ListView mCommentListview;
    private CommentMyNewsAdapter mAdapter;
    private PullToRefreshView mCommentRefreshView;
    private final int COMMENT_HEADE = 0;
    private final int COMMENT_FOOT = 1;
    /**
     * Next page to fetch on a footer pull. After a refresh it is 2, so two successful footer loads
     * fetch pages 2 and 3 and leave it at 4.
     */
    private int miCurrpage = 1;
    /**
     * Count passed back to the caller. It starts from mContentString and rises only when the
     * server reports status "0".
     */
    int miComent=0;
    
    EditText mEdContent;
    LinearLayout mFaceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetBodyView(R.layout.activity_comment, "评论", false,
                true);
        
        // Keeps the keyboard closed when the screen opens, so the list is visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        InitController();
        
    }
    
    /** 
     * 当前系统时间 
     */  
    private String getDate() {  
           // Builds a local "year-month-day hour:min:sec" stamp. Each part below 10 gets a leading
           // zero, so hour 9 and minute 5 become "09:05".
           Calendar c = Calendar.getInstance();
           String year = String.valueOf(c.get(Calendar.YEAR));
           String month = String.valueOf(c.get(Calendar.MONTH) + 1);
           String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
           String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
           String mins = String.valueOf(c.get(Calendar.MINUTE));
           String sec = String.valueOf(c.get(Calendar.SECOND));
           if(Integer.parseInt(year)<10){
        	   year="0"+year;
           }
           if(Integer.parseInt(month)<10){
        	   month="0"+month;
           }
           if(Integer.parseInt(day)<10){  
        	   day="0"+day;
           }
           if(Integer.parseInt(hour)<10){
        	   hour="0"+hour;
           }
           if(Integer.parseInt(mins)<10){
        	   mins="0"+mins;
           }
           if(Integer.parseInt(sec)<10){
        	   sec="0"+sec;
           }
           StringBuffer sbBuffer = new StringBuffer();  
           sbBuffer.append(year + "-" +  
                           month + "-" +  
                           day + " " +  
                           hour + ":" +  
                           mins + ":" +  
                           sec);  
           // The stamp labels the comment added locally in CommentClick, not a time from the
           // server.
           return sbBuffer.toString();  
    }  

    public void InitController() {
    	// Must be set before any post result arrives, since CommentWrite increments it.
    	miComent=Integer.parseInt(mContentString);
        ((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(clickListener);
        
        // The face panel is shown by the iv_biaoq button and hidden again by touching the text
        // field.
        mFaceLayout = (LinearLayout) findViewById(R.id.ll_face);

        mCommentListview = (ListView) findViewById(R.id.comment_listview);
        mCommentRefreshView = (PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview);
        mCommentRefreshView.setOnHeaderRefreshListener(this);
        mCommentRefreshView.setOnFooterRefreshListener(this);

        mAdapter = new CommentMyNewsAdapter(this);
        mCommentListview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        
        findViewById(R.id.iv_biaoq).setOnClickListener(this);
        InitFaceViewPager();
        
        mEdContent = (EditText) findViewById(R.id.ed_content);
        // DONE makes the keyboard's action key call mOnEditorActionListener, which submits the
        // comment.
        mEdContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEdContent.setOnEditorActionListener(mOnEditorActionListener);
		mEdContent.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still take the touch (focus, cursor) while the
				// panel closes.
				mFaceLayout.setVisibility(View.GONE);
				return false;
			}
			
		});

        // First page loads as soon as the screen is set up.
        Request(COMMENT_HEADE);
    }
    
    OnEditorActionListener mOnEditorActionListener = new OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView view, int iActionID, KeyEvent event) {
			// IME_NULL is the action id sent for the Enter key. Both cases submit, but only DONE
			// also closes the keyboard. Returning false keeps the default handling.
			switch(iActionID)
			{			
				case EditorInfo.IME_NULL:
					CommentClick();
					break;
				case EditorInfo.IME_ACTION_DONE:
					CommentClick();
					Tools.closeImm(CommentMyNewsActivity.this);
					break;
			}
			return false;
		}
    };
    
    String mstrsg;
    void CommentClick()
    {
        // RequestWrite's worker thread reads this field when it runs, not a copy taken here.
        mstrsg = mEdContent.getText().toString();
        System.out.println(mstrsg);
 		// The typed text is discarded on every path, including empty input and the login redirect.
 		mEdContent.setText("");
        GlobApplication App = (GlobApplication) getApplicationContext();
        
        // trim() means input that is only whitespace is rejected too.
        if("".equals(mstrsg.trim()))
        {
        	Toast.makeText(this, "评论不能为空...", Toast.LENGTH_SHORT).show();
        }
        else
        {
            if(App.isLogin())
            {
                RequestWrite();
                mEdContent.setText("");
                // The comment appears in the list at once, before the server replies; nothing in
                // CommentWrite removes it if the post is refused.
                mAdapter.AddItem(mstrsg, getDate(),mstrNid);
            }
            else
            {
                // After login the comment is not resent; the user must type it again.
                Intent intent = new Intent(CommentMyNewsActivity.this, LoginActivity.class);
                startActivity(intent); 
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.iv_biaoq:
				// The keyboard is hidden before the face panel is shown, so the two do not
				// overlap.
				Tools.HideInput(mEdContent);
				mFaceLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	void InitFaceViewPager()
	{
		List<ViewPagerItem> pagerItemList = new LinkedList<ViewPagerItem>();
        
        // One pager item per entry of the face map, in that map's iteration order; each keeps the
        // image id and the name that is later inserted as text.
        Iterator<Map.Entry<String, Integer>> iter = CustomFace.getInstance().mFaceMap.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, Integer>  mEntry = iter.next();
            
            // ViewPagerItem is an inner class, so each item needs an enclosing FaceViewPagerLayout
            // instance, created here for every entry.
            ViewPagerItem item = new FaceViewPagerLayout(this).new ViewPagerItem();
        	item.iResID = mEntry.getValue();
        	item.strName = mEntry.getKey();
        	pagerItemList.add(item);
        }
		
		((FaceViewPagerLayout)findViewById(R.id.faceviewpage)).SetDotInfo(R.drawable.gaimecircled, R.drawable.gamecircledisplay);
        ((FaceViewPagerLayout)findViewById(R.id.faceviewpage)).AddItem(pagerItemList, 3, 10);
        ((FaceViewPagerLayout)findViewById(R.id.faceviewpage)).SetOnViewPageClickListener(this);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Fetches page miCurrpage, which only a successful earlier load has advanced.
		Request(COMMENT_FOOT);
	}

	/**
	 * Re-enables load-more, which an earlier last page may have switched off, then reloads page 1.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
        ((PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview)).setEnablePullLoadMoreDataStatus(true);

		Request(COMMENT_HEADE);
	}
	
    /**
     * The result travels back as a Message whose obj is the response string; a null obj is treated
     * as a network failure.
     */
    public void Request(final int iRequest) {
        new Thread(new Runnable() {
            public void run() {
                // Runs on a worker thread and reads miCurrpage when it runs, not when Request is
                // called. A header refresh always fetches the first page.
                String strRequest = CommentMyNewsNode.Request(CommentMyNewsActivity.this, mstrNid, iRequest == COMMENT_HEADE ? 1 : miCurrpage);
                Message message = new Message();
                message.obj = strRequest;
                message.what = iRequest;

                mHandler.sendMessage(message);
            }
        }).start();
    }
    
    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there and
     * may touch the adapter and views.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            // Even on failure the matching refresh must be completed, or the header or footer
            // indicator keeps showing. A failed write only gets the toast.
            if(null == msg.obj)
            {
                Toast.makeText(CommentMyNewsActivity.this, "网络请求失败..", Toast.LENGTH_SHORT).show();
                if (COMMENT_HEADE == msg.what) {
                    mCommentRefreshView.onHeaderRefreshComplete();
                } else if (COMMENT_FOOT == msg.what) {
                    mCommentRefreshView.onFooterRefreshComplete();
                }
                return;
            }
            switch (msg.what) {
                case COMMENT_HEADE: {
                    mCommentRefreshView.onHeaderRefreshComplete();
                    CommentMyNewsNode Node = new CommentMyNewsNode();
                    // A parse failure shows a toast, code 11 opens the login popup, and any other
                    // non-zero code shows nothing.
                    if (Node.DecodeJson((String) msg.obj) == false) {
                        Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    } else if (Node.iErrorCode == 0) {
                        // Page 1 is now loaded, so the next footer pull asks for page 2.
                        miCurrpage = 2;
                        mAdapter.RemoveAll();
                        mAdapter.AddItems(Node.NewsJsonList);
                        mAdapter.notifyDataSetChanged();

                        // Once the last page is reached, footer loading stays off until the next
                        // header refresh turns it back on.
                        if (Node.IsEnd()) {
                            ((PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview)).setEnablePullLoadMoreDataStatus(false);
                        }
                    } else if (11 == Node.iErrorCode) {
                        ToastUtil.initPopupLogion(CommentMyNewsActivity.this);
                    }
                    break;
                }
                case COMMENT_FOOT: {
                    mCommentRefreshView.onFooterRefreshComplete();
                    CommentMyNewsNode Node = new CommentMyNewsNode();
                    if (Node.DecodeJson((String) msg.obj) == false) {
                        Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    } else if (Node.iErrorCode == 0) {

                        mAdapter.AddItems(Node.NewsJsonList);
                        mAdapter.notifyDataSetChanged();

                        // Advances only after a successful append, so a failed page is requested
                        // again on the next pull.
                        miCurrpage++;

                        if (Node.IsEnd()) {
                            ((PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview)).setEnablePullLoadMoreDataStatus(false);
                        }
                    } else if (11 == Node.iErrorCode) {
                        ToastUtil.initPopupLogion(CommentMyNewsActivity.this);
                    }
                    break;
                }
                case MICOMMENTWRITE: {
                    CommentWrite(msg);
                    break;
                }
            }
        }
    };
    
    /**
     * Sends the item id, the user's id, avatar and nickname, the text in mstrsg, the title and
     * mstrUid. Any exception in the worker is caught and printed, and then no message is sent, so
     * the user sees no reply.
     */
    public void RequestWrite() {
        new Thread(new Runnable() {
            public void run() {
            	GlobApplication App = (GlobApplication) getApplicationContext();
            	try
            	{
            		String strRequest = CommentWriteMyNewsNode.Request(CommentMyNewsActivity.this, mstrNid, App.GetLoginInfo().strID, mstrsg,
                            mStrTitle, App.GetLoginInfo().strHeadPic, App.GetLoginInfo().strNickName,mstrUid);
                    Message message = new Message();
                    message.obj = strRequest;
                    message.what = MICOMMENTWRITE;
                    
                    mHandler.sendMessage(message);
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
            	}
            }
        }).start();
    }
    
    void CommentWrite(Message msg)
    {
    	if(null == this)
    		return;
    	
    	CommentWriteMyNewsNode	commentWriteMyNewsNode = new CommentWriteMyNewsNode();
		// A decode failure shows nothing. Status "0" counts the comment; "3" shows a
		// pending-review toast without counting it. Codes 1, -1 and 11 each get their own
		// response, and any other code gets a generic toast.
		if (commentWriteMyNewsNode.DecodeJson((String) msg.obj)) {

			if (commentWriteMyNewsNode.iErrorCode == 0) {
				if (commentWriteMyNewsNode.strStatus.equals("0")) {
					Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
					miComent++;
				}
				if (commentWriteMyNewsNode.strStatus.equals("3")){
					Toast.makeText(this, "待审核", Toast.LENGTH_SHORT).show();
				}
			} else if (commentWriteMyNewsNode.iErrorCode == 1) {
                Toast.makeText(this, "评论次数过多", Toast.LENGTH_SHORT).show();
            } else if (commentWriteMyNewsNode.iErrorCode == -1) {
                Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
			} else if (commentWriteMyNewsNode.iErrorCode == 11) {
				ToastUtil.initPopupLogion(this);
			} else {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
    }
	
	@Override
	public void OnViewPageClick(Object tag) {
		ViewPagerItem item = (ViewPagerItem)tag;
		System.out.println(item.iResID+"/"+item.strName);
		
		// The face image is scaled to 40x40 px with no regard to aspect ratio: an 80x60 source
		// gets widthScale 0.5 and heightScale 0.667, and both sides become 40.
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
		// 生成新图片   
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix,  
		        true);   
		
		ImageSpan imgspan = new ImageSpan(this, newBitmap);
		String emojiStr = item.strName;
		SpannableString spannableString = new SpannableString(emojiStr);
		// The image covers the name from its first '(' through its first ')', and any characters
		// outside stay as plain text. If the name lacks either bracket, indexOf returns -1 and
		// setSpan throws.
		spannableString.setSpan(imgspan, emojiStr.indexOf('('), emojiStr.indexOf(')') + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The face goes at the end of the text, not at the cursor.
		mEdContent.append(spannableString);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event, not repeats, reports the count and finishes. Returning false
        // for every key lets the default handling run as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
        	((MyNewsContentActivity)mContent).CommentCount(""+miComent);
        	this.finish();
        }
        return false;
        
    }
    
    /**
     * The back arrow reports the count the same way as the Back key before closing.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    ((MyNewsContentActivity)mContent).CommentCount(""+miComent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
