/*
 * Shows one news item in a WebView chosen by the "id" intent extra, and lets the user like it,
 * open a comment screen, share it or change the page's text size. Two worker threads post raw
 * server responses to mHandler: RequestContent runs once at creation (code MYNEWCONTENT) and
 * Request runs on each like tap (code ZNEWSMY). The handler decodes them on the main thread
 * through Adver and IsZan, which update the like and comment counters and fill the share fields.
 * Callers set public static fields before launch to seed the counters and to pick how the back
 * button and back key leave the screen.
 */
package com.welvozo.shequ.activity.mynews;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanMineXinWenActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.MyNewsAdverNode;
import com.welvozo.shequ.node.MyNewsContentZanNode;
import com.welvozo.shequ.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The activity is also the click listener for the header, the three bottom bars and the font
 * options of popupMenu, and onClick routes them by view id.
 */
public class MyNewsContentActivity extends BaseActivity implements OnClickListener {
    /**
     * Built lazily by FontPopupMenu; only the img_font_* cases of onClick dismiss it.
     */
    private PopupWindow popupMenu;
    /**
     * Initial comment count copied into txt_my_meg by InitController when mbIsAdver is false.
     */
    public static String mstrMsg = "";
    /**
     * Initial like count; IsZan later parses the displayed text as an integer, so it has to hold
     * digits.
     */
    public static String mstrZan = "0";
    /**
     * Sent with each like request as the uid argument.
     */
    public static String mstrUid = "";
    /**
     * URL-encoded as UTF-8 before it goes into the like request.
     */
    public static String mstrTitle = "";
    public static String mstrInfo = "";
    private WebSettings mWebSettings;
    public static String mstrPicUrl = "";
    /**
     * Returned as the "Position" extra so the calling list can update the right item.
     */
    public static int miPosition = 0;// 判断哪个item进行操作
    /**
     * Used as the result code passed to setResult, not as a request code.
     */
    public static int mimyRequestCode = 0;
    /**
     * These three share fields stay empty until Adver decodes a successful content response, so
     * sharing before then sends empty strings.
     */
    private String mstrPiclittleShare = "";
    private String mstrTitleShare = "";
    private String mstrInfoShare = "";
    /**
     * Message codes that route worker results through mHandler.
     */
    private final int MYNEWCONTENT = 1;
    private final int ZNEWSMY = 0;
    /**
     * When true, InitController does not copy the static counts into the views.
     */
    public static boolean mbIsAdver = false;
    /**
     * One-shot flag: both exit paths clear it before finishing.
     */
    public static boolean mbIsHome = false;
    private String mstrRedirectUrl = "";
    public String mstrNewId = "";
    public PopupWindow mPopupWindow;

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * UI thread and may touch views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ZNEWSMY:
                    // Only the like response is checked for null; the content response goes
                    // straight to Adver.
                    if (msg.obj != null) {
                        IsZan(msg);
                    }
                    break;
                case MYNEWCONTENT:
                    Adver(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_njnewscontent);
        // InitController must run first because it sets mstrNewId, which the RequestContent thread
        // reads.
        InitController();
        RequestContent();
    }

    protected void onResume()
    {
        super.onResume();
        // JPush resume and pause calls follow the activity lifecycle.
        JPushInterface.onResume(this);

    }

    protected void onPause()
    {
        super.onPause();
        JPushInterface.onPause(this);
    }

    public void InitController() {
        Intent mIntent = getIntent();
        // If the extra is missing, mstrNewId is null and the formatted URL ends in "key=null".
        mstrNewId = mIntent.getStringExtra("id");
        WebView mWebView = (WebView) findViewById(R.id.wv_nj);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        ((WebView) findViewById(R.id.wv_nj)).loadUrl(String.format("http://community.example/public/newsmy/newsview?key=%s", mstrNewId));
        // The same page URL is kept as the redirect target for sharing.
        mstrRedirectUrl = String.format("http://community.example/public/newsmy/newsview?key=%s", mstrNewId);
        mWebSettings = ((WebView) findViewById(R.id.wv_nj)).getSettings();
        mWebSettings.setBuiltInZoomControls(true);// 支持缩放
        mWebSettings.setSupportZoom(true);// 支持缩放
        ((WebView) findViewById(R.id.wv_nj)).setWebViewClient(new webViewClient());
        // Starts at LARGER, the same size as the medium font option.
        mWebSettings.setTextSize(WebSettings.TextSize.LARGER);// 设置字体缩放为中
        ((HeadView) findViewById(R.id.headview)).SetTitle("正文");
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.t);
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(this);
        // These seeded values are shown until Adver replaces them with the counts from the content
        // response.
        if (!mbIsAdver) {
            ((TextView) findViewById(R.id.txt_njc_zan)).setText(MyNewsContentActivity.mstrZan);
            ((TextView) findViewById(R.id.txt_my_meg)).setText(MyNewsContentActivity.mstrMsg);
        }

        ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.l_njc_you)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                // There are three exit paths. The first two return the shown comment and like
                // counts as the result and differ only in which static flag they clear. The third
                // opens HouYuanMineXinWenActivity instead of returning a result.
                if (mbIsHome) {
                    mbIsHome = false;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
                    mIntent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
                    mIntent.putExtra("Position", miPosition);
                    setResult(mimyRequestCode, mIntent);
                    finish();
                } else if (!mbbooMineNews) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
                    mIntent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
                    mIntent.putExtra("Position", miPosition);
                    setResult(mimyRequestCode, mIntent);
                    mbbooMineNews = false;
                    finish();
                } else if (mbbooMineNews) {
                    mbbooMineNews = false;
                    startActivity(new Intent(MyNewsContentActivity.this, HouYuanMineXinWenActivity.class));
                    finish();
                }
                break;

            // These three cases serve the views of popupMenu; initFontPM uses its own listeners
            // instead.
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
            case R.id.l_njc_zuo:
                GlobApplication App = ((GlobApplication) getApplicationContext());
                // A user counts as logged in when strID is not null, not empty and not "0".
                // Otherwise the login screen opens. The bar colors below change in either case.
                if (App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID) && !"0".equals(App.GetLoginInfo().strID))

                {

                    Request();
                }
                else
                {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#68ccf1"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2))
                        .setBackgroundColor(Color.parseColor("#00adec"));

                break;
            case R.id.tv_right:
                // The header's right text opens the small font popup built by initFontPM.
                initFontPM();
                break;
            case R.id.l_njc_center_fx2:
                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));
                String imgUlr = "";
                // A relative picture path gets the site base prepended, so "upload/a.jpg" becomes
                // the base plus "upload/a.jpg". Any value starting with "http", https included, is
                // kept as it is.
                if (mstrPiclittleShare.startsWith("http")) {
                    imgUlr = mstrPiclittleShare;
                } else {
                    imgUlr = String.format("%s%s", "http://community.example/public/", mstrPiclittleShare);
                }
                // This rebuilds the same page URL that InitController stored.
                String mstrRedirectUrl1 = String.format("newsmy/newsview?key=%s", mstrNewId);
                mstrRedirectUrl = String.format("%s%s", "http://community.example/public/", mstrRedirectUrl1);
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("title", mstrTitleShare);
                mBundle.putString("content", mstrInfoShare);
                mBundle.putString("imgurl", imgUlr);
                mBundle.putString("redirecturl", mstrRedirectUrl);
                mIntent.putExtras(mBundle);
                startActivity(mIntent.setClass(MyNewsContentActivity.this, SharedActivity.class));
                // Only the opening animation is set; 0 leaves the exit animation at its default.
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.l_njc_you:
                // Passes state to CommentMyNewsActivity through its static fields, including a
                // reference to this activity.
                CommentMyNewsActivity.mContentString = ((TextView) findViewById(R.id.txt_my_meg)).getText().toString();

                CommentMyNewsActivity.mContent = MyNewsContentActivity.this;
                CommentMyNewsActivity.mstrNid = mstrNewId;
                startActivity(new Intent(this, CommentMyNewsActivity.class));
                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#68ccf1"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2))
                        .setBackgroundColor(Color.parseColor("#00adec"));
                break;

            default:
                break;
        }
    }

    private void initFontPM() {
        // Built once and reused. Later calls only refresh the settings and show it again.
        if (mPopupWindow == null) {
            View popView = ((LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.set_font, null);
            LinearLayout rl_toumdu = (LinearLayout) popView.findViewById(R.id.rl_toumdu);
            // An alpha of 50 out of 255 makes the popup background mostly transparent.
            rl_toumdu.getBackground().setAlpha(50);
            ((RelativeLayout) popView.findViewById(R.id.img_font_small)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    mPopupWindow.dismiss();
                }
            });
            ((RelativeLayout) popView.findViewById(R.id.img_font_medium)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
                    mPopupWindow.dismiss();
                }
            });
            ((RelativeLayout) popView.findViewById(R.id.img_font_big)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
                    mPopupWindow.dismiss();
                }
            });
            // The size is a fraction of the screen. For example, a 1080x1920 screen gives 1080/6 =
            // 180 wide and 1920/4 = 480 high.
            int mWidth = getApplication().getResources().getDisplayMetrics().widthPixels * 1 / 6;
            int m6Height = getApplication().getResources().getDisplayMetrics().heightPixels / 4;
            mPopupWindow = new PopupWindow(popView, mWidth, m6Height, true);
        }
        // A background drawable is set so that touches outside the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        int[] location = new int[2];
        ((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);
        // The x position is the button's left edge minus the popup width, so the popup opens just
        // to the left of tv_right, top-aligned with it.
        mPopupWindow.showAtLocation((TextView) findViewById(R.id.tv_right), Gravity.NO_GRAVITY, location[0] - mPopupWindow.getWidth(), location[1]);

    }

    /**
     * The network call runs off the main thread. If URL encoding throws, no message is sent, so
     * the user sees no toast.
     */
    public void Request() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                GlobApplication App = ((GlobApplication) getApplicationContext());
                String mRequestString = null;
                try {
                    // The title is URL-encoded as UTF-8; for example, a space becomes "+".
                    mRequestString = MyNewsContentZanNode.Request(MyNewsContentActivity.this,
                            App.GetLoginInfo().strID, mstrNewId, App.GetLoginInfo().strHeadPic, URLEncoder.encode(mstrTitle, "UTF-8"), mstrUid,
                            App.GetLoginInfo().strNickName// 昵称
                    );
                    Message mMessage = new Message();
                    mMessage.obj = mRequestString;
                    mMessage.what = ZNEWSMY;
                    mHandler.sendMessage(mMessage);
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches the counts and share data once on a worker thread and hands the raw string to Adver
     * through mHandler.
     */
    public void RequestContent() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String mRequestString = MyNewsAdverNode.SelcetRequest(MyNewsContentActivity.this, mstrNewId);
                Message mMessage = new Message();
                mMessage.obj = mRequestString;
                mMessage.what = MYNEWCONTENT;
                mHandler.sendMessage(mMessage);
            }
        }).start();
    }

    void Adver(Message msg) {
        if (this != null) {

            MyNewsAdverNode mMyNewsContentNode = new MyNewsAdverNode();
            // If DecodeJson returns false, nothing is shown. A nonzero error code shows a failure
            // toast.
            boolean boolSign = mMyNewsContentNode.DecodeJson((String) msg.obj);
            if (boolSign) {
                if (mMyNewsContentNode.strErrorCode == 0)

                {
                    GlobApplication App = ((GlobApplication) getApplicationContext());
                    if (App != null) {
                        ((TextView) findViewById(R.id.txt_my_meg)).setText(mMyNewsContentNode.mNewsMy.strComment);
                        ((TextView) findViewById(R.id.txt_njc_zan)).setText(mMyNewsContentNode.mNewsMy.strZan);
                        ((LinearLayout) findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
                        // Stored for the share case of onClick.
                        mstrPiclittleShare = mMyNewsContentNode.mNewsMy.strPiclittle;
                        mstrTitleShare = mMyNewsContentNode.mNewsMy.strTitle;
                        mstrInfoShare = mMyNewsContentNode.mNewsMy.strInfo;

                    }
                } else Toast.makeText(MyNewsContentActivity.this, "分享失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Error code 0 means the like succeeded, and both toasts then add 1 to the shown count, so
     * "12" becomes "13". Error code 11 opens the login popup, any other code shows the "已赞" toast,
     * and a failed decode shows "请求失败".
     */
    void IsZan(Message msg) {
        if (this != null) {
            MyNewsContentZanNode mMyNewsContentZanNode = new MyNewsContentZanNode();
            boolean boolSign = mMyNewsContentZanNode.DecodeJson((String) msg.obj);
            if (boolSign) {
                if (mMyNewsContentZanNode.miErrorCode == 0) {
                    // A score of 0 gives the plain toast. Any other score is named in the toast as
                    // the points earned.
                    if (mMyNewsContentZanNode.miScore == 0) {
                        Toast.makeText(MyNewsContentActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                        ((TextView) findViewById(R.id.txt_njc_zan))
                                .setText((Integer.parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText().toString().trim()) + 1)
                                        + "");
                    }
                    else {
                        Toast.makeText(MyNewsContentActivity.this,
                                "点赞成功！恭喜你成功获得" + String.format("%d", mMyNewsContentZanNode.miScore) + "个积分",
                                Toast.LENGTH_SHORT).show();
                        ((TextView) findViewById(R.id.txt_njc_zan))
                                .setText((Integer.parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText().toString().trim()) + 1)
                                        + "");
                    }
                } else if (mMyNewsContentZanNode.miErrorCode == 11) {
                    ToastUtil.initPopupLogion(MyNewsContentActivity.this);
                } else {
                    Toast.makeText(MyNewsContentActivity.this, "已赞", Toast.LENGTH_SHORT).show();
                }
            } else Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a full-width popup at the bottom of the screen whose three options are handled by the
     * img_font_* cases in onClick.
     */
    @SuppressLint("NewApi")
    private void FontPopupMenu() {
        if (popupMenu == null) {
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.set_font, null);
            LinearLayout rl_toumdu = (LinearLayout) view.findViewById(R.id.rl_toumdu);
            // An alpha of 77 out of 255, which is slightly more opaque than initFontPM's 50.
            rl_toumdu.getBackground().setAlpha(77);
            view.findViewById(R.id.img_font_small).setOnClickListener(this);
            view.findViewById(R.id.img_font_medium).setOnClickListener(this);
            view.findViewById(R.id.img_font_big).setOnClickListener(this);
            popupMenu = new PopupWindow(view,
                    this.getApplicationContext().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
        }
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.update();
        popupMenu.showAtLocation((HeadView) findViewById(R.id.headview), Gravity.BOTTOM, 0, 0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means holding the back key acts only once. The branches
        // are the same as in the img_back case of onClick, with true returned to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mbIsHome) {
                mbIsHome = false;
                Intent mIntent = new Intent();
                mIntent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
                mIntent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
                mIntent.putExtra("Position", miPosition);
                setResult(mimyRequestCode, mIntent);
                finish();
                return true;
            } else if (!mbbooMineNews) {
                Intent mIntent = new Intent();
                mIntent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
                mIntent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
                mIntent.putExtra("Position", miPosition);
                setResult(mimyRequestCode, mIntent);
                mbbooMineNews = false;
                finish();
                return true;
            } else if (mbbooMineNews) {
                mbbooMineNews = false;
                startActivity(new Intent(MyNewsContentActivity.this, HouYuanMineXinWenActivity.class));
                finish();
                return true;
            }
        }
        // Other keys and repeated back presses return false without calling the superclass.
        return false;
    }

    /**
     * Set by callers; when true, leaving the screen opens HouYuanMineXinWenActivity instead of
     * returning a result.
     */
    public static boolean mbbooMineNews = false;

    /**
     * Replaces the shown comment count; it is public so other screens holding this activity can
     * update it.
     */
    public void CommentCount(String CommentCount) {
        ((TextView) findViewById(R.id.txt_my_meg)).setText(CommentCount);
    }

    /**
     * Loads every navigated URL in the same WebView.
     */
    private class webViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
            view.loadUrl(url);
            // 相应完成返回true
            return true;
        }
    }

}
