/*
 * Shows one community news article and its like, comment and share bar. onCreate reads the "id"
 * extra, loads the article page into the WebView and fetches the article JSON on a worker thread.
 * mHandler receives that JSON on the UI thread, and if it decodes into mSQNewsViewJsonNode,
 * InitController runs again to refresh the counts. Likes go out the same way and come back through
 * mHandler under ZNEWSMY. The header's right button opens a font-size popup. Back, whether the key
 * or the header arrow, hands the comment count, like count and miPosition to the caller as the
 * activity result.
 */
package com.welvozo.shequ.activity.aishequ;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionsActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.CommunityZanNode;
import com.welvozo.shequ.node.SQNewsViewJsonNode;

//社区信息正文页面
public class CommunityNewsCountActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static, so it is shared by every instance; its value goes back unchanged as the "Position"
     * extra when back is pressed.
     */
    public static int miPosition = 0;
    public static int mishequRequestCode = 0;

    /**
     * Settings of the wv_nj WebView, captured in InitController; the font popup and onClick change
     * text size through it, so they need InitController to have run first.
     */
    private WebSettings mWebSettings;

    private PopupWindow popupMenu;// 字体大小
    /**
     * Built lazily on the first tap of tv_right and reused after that.
     */
    public PopupWindow mPopupWindow = null;

    // 消息类型：点赞、社区正文
    private final int ZNEWSMY = 0, ZNEWMY = 1;

    /**
     * Holds the decoded article. Until the fetch succeeds, InitController and the share action
     * read whatever its mNews fields hold initially.
     */
    SQNewsViewJsonNode mSQNewsViewJsonNode = new SQNewsViewJsonNode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_njnewscontent);
        // The id keys the page URL, the article JSON request, like requests, comments and the
        // share link.
        mstrNewId = getIntent().getStringExtra("id");

        // Runs before the article JSON arrives, so the like and comment counts first show the
        // defaults of mNews.
        InitController();

        // The response comes back as a ZNEWMY message and triggers a second InitController run.
        RequestNewsView();
    }

    /**
     * 获取UI控件。当activity需要刷新时使用
     */
    public void InitController() {
        // Re-read here so that the run after the fetch uses the same id.
        mstrNewId = getIntent().getStringExtra("id");
        ((WebView) findViewById(R.id.wv_nj)).loadUrl(String.format("http://community.example/public/communitynews/newsview?key=%s", mstrNewId));

        mWebSettings = ((WebView) findViewById(R.id.wv_nj)).getSettings();
        // Built-in zoom controls plus zoom support let the page be pinch-zoomed.
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);

        ((WebView) findViewById(R.id.wv_nj)).setWebViewClient(new webViewClient());

        // Matches the middle popup option. InitController runs again when the article JSON
        // arrives, so the text size goes back to LARGER at that point.
        mWebSettings.setTextSize(WebSettings.TextSize.LARGER);

        ((HeadView) findViewById(R.id.headview)).SetTitle("正文");
        // The header arrow routes through onKeyDown so that it sets the same result extras as the
        // hardware back key.
        SetLeftImg(R.drawable.back);
        SetLeftOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // onKeyDown checks the keyCode argument and the event's repeat count,
                        // which is 0 for a newly built event, so this always takes the
                        // finish-with-result path.
                        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                                KeyEvent.KEYCODE_BACK, 0));
                    }
                });

        ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.t);
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(this);

        ((TextView) findViewById(R.id.txt_njc_zan)).setText(mSQNewsViewJsonNode.mNews.strZan);
        // 点赞、转发、评论
        ((LinearLayout) findViewById(R.id.l_njc_zuo))
                .setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.l_njc_center_fx2))
                .setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.l_njc_you))
                .setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_my_meg)).setText(mSQNewsViewJsonNode.mNews.strComment);
    }

    /**
     * Keeps every link tapped in the article inside this WebView; returning true means the view
     * does not also handle the URL by default.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    //弹出右上角PopupMenu
    private void initFontPM() {
        // The popup view and its listeners are created only once; later taps just reposition and
        // show the same window.
        if (mPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getApplication()
                    .getSystemService(getApplication().LAYOUT_INFLATER_SERVICE);

            /* 字体布局 */
            final View vzhifu = inflater.inflate(R.layout.set_font, null);

            LinearLayout mLinearLayout = ((LinearLayout) vzhifu.findViewById(R.id.rl_toumdu));
            // Alpha 50 out of 255 makes the option panel mostly transparent.
            mLinearLayout.getBackground().setAlpha(50);


            RelativeLayout img_font_small = (RelativeLayout) vzhifu.findViewById(R.id.img_font_small);
            // 字体
            img_font_small.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each option sets one WebSettings text size and closes the popup: small gives
                    // NORMAL, medium LARGER, big LARGEST.
                    mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);

                    mPopupWindow.dismiss();
                }
            });

            RelativeLayout img_font_medium = (RelativeLayout) vzhifu.findViewById(R.id.img_font_medium);
            img_font_medium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
                    mPopupWindow.dismiss();
                }
            });

            RelativeLayout img_font_big = (RelativeLayout) vzhifu.findViewById(R.id.img_font_big);
            img_font_big.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
                    mPopupWindow.dismiss();
                }
            });


            // Sized from the screen: width is one sixth of the screen width and height is one
            // quarter of its height. On a 1080x1920 screen that is 180x480. Passing true makes it
            // focusable.
            mPopupWindow = new PopupWindow(vzhifu, getApplication().getResources().getDisplayMetrics().widthPixels * 1 / 6, getApplication().getResources().getDisplayMetrics().heightPixels / 4, true);
        }
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.update();

        // The popup's right edge meets tv_right's left edge, with the tops aligned. For example,
        // tv_right at x=900 and a popup width of 180 give x=720.
        int[] location = new int[2];
        ((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);
        mPopupWindow.showAtLocation(
                (TextView) findViewById(R.id.tv_right),
                Gravity.NO_GRAVITY,
                (location[0] - mPopupWindow.getWidth()),
                location[1]);
    }


    @Override
    public void onClick(View v) {
        // BaseActivity handles its own clicks first; the cases below cover only this screen's
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_font_small:
                mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);

                popupMenu.dismiss();
                break;
            case R.id.img_font_medium:
                mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
                popupMenu.dismiss();
                break;
            case R.id.img_font_big:
                mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
                popupMenu.dismiss();
                break;
            case R.id.tv_right:
                initFontPM();
                break;
            // A user ID that is null, empty or "0" counts as not logged in and opens
            // LoginActivity; otherwise the like is sent. The like tab is highlighted in both
            // cases.
            case R.id.l_njc_zuo:
                GlobApplication App = (GlobApplication) getApplicationContext();
                if ((App.GetLoginInfo().strID == null)
                        || "".equals(App.GetLoginInfo().strID)
                        || "0".equals(App.GetLoginInfo().strID)) {
                    startActivity(new Intent(
                            CommunityNewsCountActivity.this,
                            LoginActivity.class));
                } else {
                    Request();
                }
                ((LinearLayout) findViewById(R.id.l_njc_zuo))
                        .setBackgroundColor(Color.parseColor("#68ccf1"));
                ((LinearLayout) findViewById(R.id.l_njc_you))
                        .setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).
                        setBackgroundColor(Color.parseColor("#00adec"));
                break;
            // Hands the article id, the current comment text and this activity to
            // CommentSQActivity through its static fields before starting it.
            case R.id.l_njc_you:
                ((LinearLayout) findViewById(R.id.l_njc_zuo))
                        .setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_you))
                        .setBackgroundColor(Color.parseColor("#68ccf1"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).
                        setBackgroundColor(Color.parseColor("#00adec"));
                CommentSQActivity.mstrNid = mstrNewId;
                CommentSQActivity.mstrContent = ((TextView) findViewById(R.id.txt_my_meg)).getText().toString();
                CommentSQActivity.mContent = this;
                startActivity(new Intent(this, CommentSQActivity.class));


                break;
            case R.id.l_njc_center_fx2:


                ((LinearLayout) findViewById(R.id.l_njc_zuo))
                        .setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_you))
                        .setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));

                GlobApplication App3 = (GlobApplication) getApplicationContext();
                if (App3 != null) {
                    String imgUlr = String.format("%s%s",
                            "http://community.example/public/", mSQNewsViewJsonNode.mNews.strPiclittle);
                    String strRedirectUrl = String.format("http://community.example/public/communitynews/newsview?key=%s",
                            mstrNewId);

                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title", mSQNewsViewJsonNode.mNews.strTitle);
                    mBundle.putString("content", mSQNewsViewJsonNode.mNews.strInfo);
                    mBundle.putString("imgurl", imgUlr);
                    mBundle.putString("redirecturl", strRedirectUrl);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent.setClass(this, SharedActivity.class));
                    overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the UI thread, so the handlers below may touch views. A message with a null obj
     * is dropped; ZNEWSMY goes to IsZan and ZNEWMY goes to OnRequestNewsViewAck.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case ZNEWSMY:
                    if (null != msg.obj) {
                        IsZan(msg);
                    }
                    break;
                case ZNEWMY:
                    if (null != msg.obj) {
                        OnRequestNewsViewAck(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the like for the logged-in user and this article off the UI thread; the raw reply is
     * posted as ZNEWSMY.
     */
    public void Request() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest = CommunityZanNode.Request(
                        CommunityNewsCountActivity.this,
                        App.GetLoginInfo().strID, mstrNewId);
                Message msg = new Message();
                msg.obj = strRequest;
                msg.what = ZNEWSMY;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    // 请求社区正文
    public void RequestNewsView() {
        // Fetches the article JSON by mstrNewId on a worker thread and posts the raw reply as
        // ZNEWMY.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest = SQNewsViewJsonNode
                        .Requst(CommunityNewsCountActivity.this, mstrNewId);
                Message msg = new Message();
                msg.obj = strRequest;
                msg.what = ZNEWMY;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    // 处理社区正文返回
    void OnRequestNewsViewAck(Message msg) {
        // The views are refreshed only when decoding succeeds; on failure the screen keeps its
        // current counts.
        if (mSQNewsViewJsonNode.DecodeJson((String) msg.obj)) {
            InitController();
        }
    }

    /**
     * Error code 0 means the like was accepted: miScore 0 shows a plain toast, any other value
     * also reports the points earned. Both raise the shown count by one, so "12" becomes "13". A
     * nonzero error code shows the already-liked toast and leaves the count unchanged.
     */
    void IsZan(Message msg) {
        if (this == null) {
            return;
        }

        CommunityZanNode myNewsContentZanNode = new CommunityZanNode();
        if (myNewsContentZanNode.DecodeJson((String) msg.obj)) {
            if (myNewsContentZanNode.miErrorCode == 0) {
                if (myNewsContentZanNode.miScore == 0) {
                    Toast.makeText(this, "点赞成功！", Toast.LENGTH_SHORT)
                            .show();
                    ((TextView) findViewById(R.id.txt_njc_zan)).setText("" + (Integer.parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText().toString()) + 1));
                } else {
                    Toast.makeText(this,
                            "点赞成功！恭喜你成功获得"
                                    + String.format("%d",
                                    myNewsContentZanNode.miScore)
                                    + "个积分", Toast.LENGTH_SHORT).show();
                    ((TextView) findViewById(R.id.txt_njc_zan)).setText("" + (Integer.parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText().toString()) + 1));
                }
            } else {
                Toast.makeText(this, "已赞", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On the first, non-repeated back press, returns the comment text as "Coment", the like count
     * as "Zan" and miPosition as "Position". The result code is
     * AllFunctionsActivity.mishequRequestCode. Every key returns false here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
            intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());

            intent.putExtra("Position", miPosition);

            CommunityNewsCountActivity.this.setResult(AllFunctionsActivity.mishequRequestCode, intent);
            CommunityNewsCountActivity.this.finish();
        }
        // 判断是否为Back键的首次按下（非重复按键）
        return false;
    }

    public String mstrNewId = "";

    /**
     * Replaces the comment count text, which onKeyDown later returns to the caller as "Coment".
     */
    public void CommentCount(String CommentCount) {
        ((TextView) findViewById(R.id.txt_my_meg)).setText(CommentCount);
    }
}
