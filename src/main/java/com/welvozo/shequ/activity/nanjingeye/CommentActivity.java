/*
 * Shows a paged list of comments on one item and lets a logged-in user post a new one, with face
 * images inserted into the text box. The caller sets the static fields before starting the screen.
 * mstrComment is parsed in InitController, and mContent is later cast to
 * NanJingXinWenContentActivity. Request and RequestComment each start a worker thread that posts
 * the raw reply string to mHandler, tagged with COMMENT_HEADE, COMMENT_FOOT or COMMENT. mHandler
 * decodes the reply on the main thread, updates the adapter and the page counter, and counts
 * successful posts in mComent. On leaving, mComent is passed to mContent's CommentCount.
 */
package com.welvozo.shequ.activity.nanjingeye;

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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.CommentAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.FaceViewPagerLayout;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.CommentNode;
import com.welvozo.shequ.node.CommentsNode;
import com.welvozo.shequ.util.CustomFace;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 南京眼 评论界面
 *
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        FaceViewPagerLayout.OnViewPageClickListener
{
    /**
     * Set by the caller before the screen opens. Both back paths cast it to
     * NanJingXinWenContentActivity, so it must be an instance of that class.
     */
    public static Context mContent;
    /**
     * The starting comment count as a decimal string. Integer.parseInt in InitController throws
     * NumberFormatException if it is not numeric.
     */
    public static String mstrComment = "0";
    /**
     * Id of the item whose comments are shown. It is sent with every page request and every post.
     */
    public static String mstrNid = "";
    /**
     * When it is true at a successful post, NanJingXinWenContentActivity.blisAddComment is set.
     * Every successful post then clears it, so it triggers that at most once per setting.
     */
    public static boolean mblNanJingYan = false;
    EditText mEdContent;
    LinearLayout mFaceLayout;
    int mComent = 0;// 评论数量刷新
    private PullToRefreshView mCommentRefreshView;
    private CommentAdapter mAdapter;
    private ListView mCommentListview;
    /**
     * Holds the last submitted text. The COMMENT reply handler reads it to add the new row, so it
     * shows whatever was submitted most recently when the reply arrives.
     */
    private String mstrMsg = "";
    /**
     * Filled on the posting thread from the current login info just before the request is built.
     */
    private String mstrID = "";
    /**
     * These three values tag Message.what so mHandler knows which request a reply belongs to.
     * Request also uses COMMENT_HEADE to choose page 1.
     */
    private final int COMMENT_HEADE = 0;
    private final int COMMENT_FOOT = 1;
    private final int COMMENT = 2;
    /**
     * The page the next footer request asks for. A header refresh asks for page 1 itself, a
     * successful header load sets it to 2, and each successful footer load adds 1.
     */
    private int miCurrpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_comment, "评论", false, true);

        // Keeps the soft keyboard closed when the screen opens, so the list is visible first.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InitController();
    }

    public void InitController()
    {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
        // Seeds the running count that is reported back on exit. With "5" passed in and two
        // successful posts, CommentCount receives "7".
        mComent = Integer.parseInt(mstrComment);
        mFaceLayout = (LinearLayout) findViewById(R.id.ll_face);
        mCommentListview = (ListView) findViewById(R.id.comment_listview);
        mCommentRefreshView = (PullToRefreshView) findViewById(R.id.comment_pulltoprefreshview);
        mCommentRefreshView.setOnHeaderRefreshListener(this);
        mCommentRefreshView.setOnFooterRefreshListener(this);
        mAdapter = new CommentAdapter(this);

        mCommentListview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.iv_biaoq).setOnClickListener(this);
        InitFaceViewPager();
        mEdContent = (EditText) findViewById(R.id.ed_content);
        // The Done action makes the keyboard raise IME_ACTION_DONE, which mOnEditorActionListener
        // treats as a submit.
        mEdContent.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        mEdContent.setOnEditorActionListener(mOnEditorActionListener);
        mEdContent.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the text box closes the face panel. Returning false lets the EditText
                // still take focus and place the caret.
                mFaceLayout.setVisibility(View.GONE);
                return false;
            }
        });
        // Loads page 1 as soon as the views are wired.
        Request(COMMENT_HEADE);
    }

    TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int iActionID, KeyEvent event)
        {
            // Both UNSPECIFIED and DONE submit, but only DONE also closes the keyboard. Returning
            // false leaves default handling in place.
            switch (iActionID)
            {
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                    CommentClick();
                    break;

                case EditorInfo.IME_ACTION_DONE:
                    CommentClick();
                    Tools.closeImm(CommentActivity.this);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    void CommentClick()
    {
        // The box is cleared before any check, so text is discarded even when it is blank or the
        // user is not logged in.
        mstrMsg = mEdContent.getText().toString();
        System.out.println(mstrMsg);
        mEdContent.setText("");
        GlobApplication App = (GlobApplication) getApplicationContext();
        // Whitespace-only input such as "   " trims to empty and only shows the toast.
        if (!"".equals(mstrMsg.trim()))
        {
            if (App.isLogin())
            {
                RequestComment(COMMENT, mstrMsg);
            }
            else
            {
                // An unlogged user goes to the login screen, and nothing is posted.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
        else
        {
            Toast.makeText(CommentActivity.this, "评论不能为空...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 评论请求 COMMENT,mstrNid, mstrID, msg
     */
    public void RequestComment(final int iRequest, final String Content)
    {
        // Runs the post off the main thread. CommentsNode.Request's string, or null, goes to
        // mHandler with what set to iRequest.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                mstrID = ((GlobApplication) getApplicationContext())
                        .GetLoginInfo().strID;
                String strRequest = CommentsNode.Request(CommentActivity.this,
                        mstrNid, mstrID, Content);
                Message message = new Message();
                message.obj = strRequest;
                message.what = iRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 初始化表情ViewPage
     */
    void InitFaceViewPager()
    {
        // One face item per entry of CustomFace's map: the key becomes the name and the value the
        // drawable id. Items follow the map's iteration order.
        List<FaceViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList<FaceViewPagerLayout.ViewPagerItem>();
        for (Map.Entry<String, Integer> entry : CustomFace.getInstance().mFaceMap
                .entrySet())
        {
            // ViewPagerItem is an inner class, so each item is built against a new
            // FaceViewPagerLayout instance as its outer object.
            FaceViewPagerLayout.ViewPagerItem item = new FaceViewPagerLayout(this).new ViewPagerItem();
            item.iResID = entry.getValue();
            item.strName = entry.getKey();
            pagerItemList.add(item);
        }
        ((FaceViewPagerLayout) findViewById(R.id.faceviewpage))
                .SetDotInfo(R.drawable.gaimecircled,
                        R.drawable.gamecircledisplay);
        ((FaceViewPagerLayout) findViewById(R.id.faceviewpage)).AddItem(
                pagerItemList, 3, 10);
        ((FaceViewPagerLayout) findViewById(R.id.faceviewpage))
                .SetOnViewPageClickListener(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        // Asks for page miCurrpage, which is only advanced by a successful footer or header reply.
        Request(COMMENT_FOOT);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        Request(COMMENT_HEADE);
    }

    /**
     * 获取评论数据
     */
    public void Request(final int iRequest)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // A header request always asks for page 1, and a footer request asks for
                // miCurrpage. After a header success miCurrpage is 2, so the next footer asks for
                // page 2 and, on success, moves it to 3.
                String strRequest = CommentNode.Request(CommentActivity.this,
                        mstrNid, iRequest == COMMENT_HEADE ? 1 : miCurrpage);
                Message message = new Message();
                message.obj = strRequest;
                message.what = iRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created during activity construction on the main thread, so every reply is handled where
     * views may be touched.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // A null result is treated as a network failure. A toast is shown, and a list request
            // also ends its refresh indicator.
            if (msg.obj == null)
            {
                if (msg.what == COMMENT_HEADE)
                {
                    mCommentRefreshView.onHeaderRefreshComplete();
                }
                else if (msg.what == COMMENT_FOOT)
                {
                    mCommentRefreshView.onFooterRefreshComplete();
                }
                Toast.makeText(CommentActivity.this, "网络请求失败..", Toast.LENGTH_SHORT).show();
            }
            else
            {

                switch (msg.what)
                {
                    case COMMENT_HEADE:
                    {
                        // The indicator is stopped before decoding, so it ends whether or not the
                        // reply parses.
                        mCommentRefreshView.onHeaderRefreshComplete();
                        CommentNode Node = new CommentNode();
                        if (Node.DecodeJson((String) msg.obj))
                        {
                            if (Node.iErrorCode == 0)
                            {
                                miCurrpage = 2;
                                // Clears old rows before adding page 1, so repeated pull-downs do
                                // not duplicate comments.
                                mAdapter.RemoveAll();
                                mAdapter.AddItems(Node.mNewsJsonList);
                                mAdapter.notifyDataSetChanged();
                            }
                            else
                                if (11 == Node.iErrorCode)
                                {
                                    ToastUtil.initPopupLogion(CommentActivity.this);
                                }
                        }
                        else
                        {
                            Toast.makeText(CommentActivity.this.getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                    case COMMENT_FOOT:
                    {
                        mCommentRefreshView.onFooterRefreshComplete();
                        CommentNode Node = new CommentNode();
                        if (Node.DecodeJson((String) msg.obj))
                        {
                            if (Node.iErrorCode == 0)
                            {
                                // Appends the page. The counter moves only on success, so a failed
                                // load asks for the same page again next time.
                                mAdapter.AddItems(Node.mNewsJsonList);
                                mAdapter.notifyDataSetChanged();
                                miCurrpage++;
                            }
                            else
                                if (11 == Node.iErrorCode)
                                {
                                    ToastUtil.initPopupLogion(CommentActivity.this);
                                }
                        }
                        else
                        {
                            Toast.makeText(CommentActivity.this.getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                    case COMMENT:
                    {
                        CommentsNode Node = new CommentsNode();
                        if (Node.Decodejson((String) msg.obj))
                        {
                            // The error code is read as a static field of CommentsNode, set by
                            // Decodejson.
                            if (CommentsNode.iErrorCode == 0)
                            {
                                // Adds the posted text locally with the current date instead of
                                // reloading the list from the server.
                                mAdapter.AddItem(mstrMsg, Tools.getDate(), mstrNid);
                                Toast.makeText(getApplication(), "评论成功!", Toast.LENGTH_SHORT).show();
                                mComent++;

                                if (mblNanJingYan)
                                {
                                    NanJingXinWenContentActivity.blisAddComment = true;
                                }
                                mblNanJingYan = false;
                            }
                            else
                                if (CommentsNode.iErrorCode == 11)
                                {
                                    ToastUtil.initPopupLogion(CommentActivity.this);
                                }
                        }
                        else
                        {
                            Toast.makeText(CommentActivity.this.getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Acts only on the first back event, not on auto-repeats. It reports the running count to
        // the opener and closes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            ((NanJingXinWenContentActivity) mContent).CommentCount(""
                    + mComent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_biaoq:
                // The face icon hides the keyboard first, so the face panel takes its place.
                Tools.HideInput(mEdContent);
                mFaceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img_back:
                ((NanJingXinWenContentActivity) mContent).CommentCount(""
                        + mComent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void OnViewPageClick(Object tag)
    {
        FaceViewPagerLayout.ViewPagerItem item = (FaceViewPagerLayout.ViewPagerItem) tag;
        System.out.println(item.iResID + "/" + item.strName);
        // Decodes the face drawable and scales it to 40 by 40. An 80 by 60 image gets widthScale
        // 0.5 and heightScale 40/60 ≈ 0.667.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                item.iResID);
        int rawHeigh = bitmap.getHeight();
        int rawWidth = bitmap.getWidth();
        int newHeight = 40;
        int newWidth = 40;
        float heightScale = ((float) newHeight) / rawHeigh;
        float widthScale = ((float) newWidth) / rawWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
                rawHeigh,
                matrix, true);

        ImageSpan imageSpan = new ImageSpan(this, newBitmap);
        String emojiStr = item.strName;
        SpannableString spannableString = new SpannableString(emojiStr);
        // The face name is appended as text, and the image covers it from '(' through ')'. For the
        // name "x(ab)", indexOf gives 1 and 4, so the span is 1 to 5. A name without both brackets
        // yields -1, and setSpan rejects that range.
        spannableString.setSpan(imageSpan, emojiStr.indexOf('('),
                emojiStr.indexOf(')') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEdContent.append(spannableString);
    }
}
