/*
 * Shows one legal-aid record, a question and, if there is one, the lawyer's answer. InitController
 * reads the record id from the launching Intent and sets up the back button, then calls Request.
 * Request fetches the record on a worker thread and posts the string result to mHandler, which
 * decodes it and fills the text views on the main thread. The JPush SDK is told of each resume and
 * pause.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.FalvHelpyzjlNode;

/**
 * 援助记录详情
 * 
 */
public class YzjlContentActivity extends BaseActivity
{

    /**
     * Record id parsed from the Intent's "id" string extra. Integer.parseInt throws if that extra
     * is missing or not a decimal integer, so the caller must always supply it.
     */
    int miID;

    public static String mstrTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        SetBodyView(R.layout.activity_yzjlcontent, "援助记录", false, true);
        // 做一些初始化的工作
        InitController();

        // The background color is set after InitController. That call only starts the request, so
        // this runs before any text is filled in.
        SetBackGroundColor(Color.parseColor("#ebebeb"));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume and pause is reported to JPush, paired with onPause below.
        JPushInterface.onResume(this);
    }
     
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    /**
     * 做一些初始化的工作
     */
    public void InitController()
    {
        // 获取记录id
        miID = Integer.parseInt(getIntent().getStringExtra("id"));
        
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                YzjlContentActivity.this.finish();
            }
        });
        Request(YZJUCONTENT);
    }

    /**
     * A constant value, so it can be used as a switch case label. It is an instance field, and it
     * is assigned when the object is built, before onCreate calls Request.
     */
    public final int YZJUCONTENT = 0;

    /**
     * 开启一个线程进行网络请求
     * 
     * @param iRequest
     *            请求码
     */
    public void Request(final int iRequest)
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // This request and its result string use the id read in InitController.
                String strResult = FalvHelpyzjlNode.Request(YzjlContentActivity.this, miID);
                Message message = new Message();
                message.what = iRequest;
                message.obj = strResult;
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
            switch (msg.what)
            {
                case YZJUCONTENT:
                    // A null result or a failed decode leaves all text views unchanged, with no
                    // message shown.
                    if (msg.obj != null)
                    {
                        FalvHelpyzjlNode mFalvHelpyzjlNode = new FalvHelpyzjlNode();
                        if (mFalvHelpyzjlNode.DecodeJson((String) msg.obj))
                        {

                            // Title, date and question are filled only when both title and info
                            // are non-null. Otherwise the whole record stays blank.
                            if (mFalvHelpyzjlNode.mQuiz.strTitle != null && mFalvHelpyzjlNode.mQuiz.strInfo != null)
                            {
                                ((TextView) findViewById(R.id.userquestiontitle)).setText(mFalvHelpyzjlNode.mQuiz.strTitle);
                                ((TextView) findViewById(R.id.questiontime)).setText(mFalvHelpyzjlNode.mQuiz.strCdate);
                                ((TextView) findViewById(R.id.questioncontent)).setText(mFalvHelpyzjlNode.mQuiz.strInfo);
                                // If there is no answer or it is empty, the answer-time view is
                                // hidden. Otherwise the answer text and its time are set, and the
                                // textbiaoqian view is made visible.
                                if (mFalvHelpyzjlNode.mQuiz.strAnswer == null
                                        || mFalvHelpyzjlNode.mQuiz.strAnswer.equals(""))
                                {
                                 ((TextView) findViewById(R.id.lvshiansertime)).setVisibility(View.GONE);
                                }
                                else
                                {
                                    ((TextView) findViewById(R.id.lvshianwsercontent)).setText(mFalvHelpyzjlNode.mQuiz.strAnswer);
                                    ((TextView) findViewById(R.id.lvshiansertime)).setText(mFalvHelpyzjlNode.mQuiz.strAdate);
                                    ((TextView) findViewById(R.id.textbiaoqian)).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                default:
                    break;
            }
        }

    };

}
