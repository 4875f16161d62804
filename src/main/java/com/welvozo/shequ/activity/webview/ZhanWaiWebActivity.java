/*
 * Hosts a URL in a WebView with a share button, download hand-off and a JavaScript bridge for an
 * event page. mstrUrl and mstrTitle are static and read during onCreate, so callers set them
 * before starting the activity. When the Intent carries an ID, onResume starts two background
 * requests: a space-seed login and a school-display check. Their replies reach handler on the main
 * thread and set mbRegister and mbFromSchool. Page messages arrive in OnJsMethod, which acts only
 * while the current page's host matches the starting host. Depending on the message and those
 * flags, it opens voting, login or the seed screens.
 */
package com.welvozo.shequ.activity.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedActivity;
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiLoaginActivity;
import com.welvozo.shequ.activity.votetool.VoteToolActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.TaiKongZhongZiLoginNode;
import com.welvozo.shequ.node.TkzzIsShowSchoolNode;
import com.welvozo.shequ.util.JsCallback;

public class ZhanWaiWebActivity extends BaseActivity implements View.OnClickListener, DownloadListener,JsCallback.JsCallbackListener {
    WebView mWebView;
    WebSettings mWebSettings;
    public String strContent;
    public String strRedirecturl;
    /**
     * Static, so the value is shared by all instances and kept between launches; used for the
     * header title and the share bundle.
     */
    public static String mstrTitle = "正文";
    public static String mstrUrl = "";
    /**
     * Read from the Intent on every onResume; when it is null, both event requests are skipped.
     */
    String mstrID = null;
    /**
     * Becomes true once the login request returns error code 0; while it is false, each onResume
     * repeats the request.
     */
    boolean mbRegister = false;
    /**
     * Host of the first URL, fixed once in WebViewContent.
     */
    String mstrStartHost = null;
    /**
     * Written in onPageStarted and read in OnJsMethod; volatile makes each write visible to reads
     * on any thread.
     */
    volatile String mstrPageHost = null;

    /**
     * what codes that tell the two replies apart in handler.
     */
    final int TAIKONGZHONGZI_LOGIN = 0;
    final int TKZZ_ISXIANSHISCHOOL = 1;

    /**
     * Set true once the school check reports error 0 and type 0. After that, onResume stops
     * repeating the check, and the value is passed on to SpaceSeedActivity.
     */
    boolean mbFromSchool = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so it is refreshed every time the activity resumes;
        // both requests depend on it.
        mstrID = getIntent().getStringExtra("ID");
        System.out.println("------------------------>mstrID"+mstrID);
        if(mstrID != null){
            System.out.println("------------------------>mstrID"+mbRegister);
            if(!mbRegister){
                RequetLoginTaiKongZhingZi(TAIKONGZHONGZI_LOGIN);
            }
            if(!mbFromSchool){
                RequetIsSchool(TKZZ_ISXIANSHISCHOOL);
            }
        }
    }

    public void RequetIsSchool(final int iRefreshType) {

        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if(App != null) {
                    // Sends only strTcode from the login info. The result is posted with the given
                    // what code even when it is null.
                    String strResult = TkzzIsShowSchoolNode.Request(ZhanWaiWebActivity.this,App.GetLoginInfo().strTcode);
                    Message message = new Message();
                    message.what = iRefreshType;
                    message.obj = strResult;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    public  void RequetLoginTaiKongZhingZi(final int iRefreshType){

        new Thread(new Runnable() {

            @Override
            public void run() {

                GlobApplication App = (GlobApplication) getApplicationContext();
                // If the application object is null, no message is posted, so handler never sees
                // this request.
                if (App == null) {
                    Toast.makeText(ZhanWaiWebActivity.this, "用户基本信息获取失败", Toast.LENGTH_LONG).show();
                } else {
                    // The reply goes to handler, where a null result raises the network-failure
                    // Toast.
                    String strResult = TaiKongZhongZiLoginNode.Request(ZhanWaiWebActivity.this, App.GetLoginInfo().strAccount, App.GetLoginInfo().strTname,App.GetLoginInfo().strTcode);

                    Message message = new Message();
                    message.what = iRefreshType;
                    message.obj = strResult;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) { // handle message
            super.handleMessage(msg);
            // A null reply counts as a network failure for either request and is checked before
            // the what code.
            if(msg.obj == null){
                Toast.makeText(ZhanWaiWebActivity.this,"请求失败,请检查您的网络链接是否正常！",Toast.LENGTH_SHORT).show();
            }else{

                switch (msg.what){
                    case TAIKONGZHONGZI_LOGIN:
                        GlobApplication App = (GlobApplication)getApplicationContext();
                        if(App == null){
                            Toast.makeText(ZhanWaiWebActivity.this,"用户基本信息获取失败",Toast.LENGTH_SHORT).show();
                        }else{
                            TaiKongZhongZiLoginNode kongZhongZiLoginNode = new TaiKongZhongZiLoginNode();
                            kongZhongZiLoginNode.DecodeJson((String) msg.obj);
                            // The decode result is not checked; only miErrorCode decides. Any
                            // nonzero code clears mbRegister, so the next onResume tries again.
                            if (kongZhongZiLoginNode.miErrorCode == 0) {
                                mbRegister = true;

                            } else {
                                mbRegister = false;
                            }
                        }
                        break;
                    case TKZZ_ISXIANSHISCHOOL:
                        if(msg.obj == null){
                            Toast.makeText(ZhanWaiWebActivity.this,"请求失败,请检查您的网络链接是否正常！",Toast.LENGTH_SHORT).show();
                        }else{
                            TkzzIsShowSchoolNode node = new TkzzIsShowSchoolNode();
                            if(node.DecodeJson((String)msg.obj)){
                                // Both values have to be zero. For example, errcode 0 with type 1
                                // leaves mbFromSchool false, and the check repeats on the next
                                // resume.
                                if(node.mTkzzIsShowSchoolInfo.miErrcode == 0 && node.mTkzzIsShowSchoolInfo.miType ==0){
                                    mbFromSchool = true;
                                }
                            }

                        }
                        break;

                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets its own layout directly, and InitController then looks up views in it.
        setContentView(R.layout.activity_njnewscontent);
        InitController();
    }

    public void InitController() {
        ((HeadView) findViewById(R.id.headview)).SetTitle(mstrTitle);
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        // When JUDE is true, the share button appears, and its content and share URL come from the
        // Intent. Otherwise strContent and strRedirecturl stay null.
        boolean mbTrue = getIntent().getBooleanExtra("JUDE", false);
        if(mbTrue) {
            ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.right_sharebtn);
            ((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
            strContent = getIntent().getStringExtra("content");
            strRedirecturl = getIntent().getStringExtra("shareurl");
        }

        ((LinearLayout)findViewById(R.id.njerelativelayout2)).setVisibility(View.GONE);
        WebViewContent();
    }

    public void WebViewContent() {
        mWebView = (WebView) findViewById(R.id.wv_nj);
        mWebView.setBackgroundColor(Color.parseColor("#ebebeb"));
        // setWebViewClient keeps only the last client, so the one set below replaces this one.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // The listener registered after loading replaces this one in the same way.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException anf) {
                    Log.w("YourLogTag", "Couldn't find activity to view mimetype: " + mimeType);
                }
            }
        });

        mWebSettings = mWebView.getSettings();
        // Wide viewport together with overview mode fits wide pages to the screen width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
       JsCallback jsCallBack = new JsCallback(this);
        jsCallBack.SetJsCallbackListener(this);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // Page scripts reach the bridge as JsCallback, and their messages arrive in OnJsMethod.
        mWebView.addJavascriptInterface(jsCallBack, "JsCallback");
        /**
         * 打开JavaScript支持.
         */
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the host of every page as it starts, including links and redirects, so
                // OnJsMethod can compare it with the start host.
                mstrPageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error shows a Toast and then hides the whole WebView.
                Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络...", Toast.LENGTH_SHORT).show();
                WebView wv_nj = (WebView) findViewById(R.id.wv_nj);
                wv_nj.setVisibility(View.GONE);
            }
        });
        mstrPageHost = mstrStartHost = Uri.parse((mstrUrl.startsWith("http://")||mstrUrl.startsWith("https://")) ? mstrUrl : "http://"+mstrUrl).getHost();
        if (mstrUrl.startsWith("http://")||mstrUrl.startsWith("https://")) {
            mWebView.loadUrl(mstrUrl);
            System.out.println("----------------------->mstrUrl"+mstrUrl);
        } else {
            mWebView.loadUrl("http://"+mstrUrl);
        }
        // This is the download listener that takes effect: it hands the URL to ACTION_VIEW without
        // a mime type.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }


    /**
     * Steps back through the WebView history first, and closes the activity only when there is no
     * page to go back to.
     */
    void OnBack() {
        if(mWebView.canGoBack())
            mWebView.goBack();
        else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBack();
            // Returning true consumes the back key, so the default finish does not run after
            // OnBack.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private PopupWindow mPopupMenu;

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (getIntent() != null) {
                    // When BACK is true, the activity closes at once and skips the page history.
                    if (getIntent().getBooleanExtra("BACK", false)) {
                        finish();
                        return;
                    } else
                        OnBack();
                }
                break;
            case R.id.img_font_small:
                // Sets text zoom as a percentage. mPopupMenu is created only in FontPopupMenu, so
                // that has to run before these buttons can fire.
                mWebSettings.setTextZoom(70);
                mPopupMenu.dismiss();
                break;
            case R.id.img_font_medium:
                mWebSettings.setTextZoom(100);
                mPopupMenu.dismiss();
                break;
            case R.id.img_font_big:
                mWebSettings.setTextZoom(150);
                mPopupMenu.dismiss();
                break;
            case R.id.tv_right:
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App.isLogin()) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title",mstrTitle);
                    mBundle.putString("content",strContent);
                    // Always uses the fixed default share image, and the title comes from the
                    // static mstrTitle.
                    String mstrImgurl = "http://community.example/public/upload/share.png";
                    mBundle. putString("imgurl", mstrImgurl);
                    mBundle.putString("redirecturl",strRedirecturl);
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(this,SharedActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    @SuppressLint("NewApi")
    private void FontPopupMenu() {
        if (mPopupMenu == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View v = mLayoutInflater.inflate(R.layout.set_font, null);
            // 设置背景色为半透明
            // Android视图的背景透明度用Alpha设置。
            // 注意：getBackground.setAlpha(125)时只有0-255可设置,其他位数均为255即无设置效果。255为纯色
            ((LinearLayout) v.findViewById(R.id.rl_toumdu))
                    .getBackground().setAlpha(50);

            ((RelativeLayout) v.findViewById(R.id.img_font_small))
                    .setOnClickListener(this);
            ((RelativeLayout) v.findViewById(R.id.img_font_medium))
                    .setOnClickListener(this);
            ((RelativeLayout) v.findViewById(R.id.img_font_big))
                    .setOnClickListener(this);
            mPopupMenu = new PopupWindow(v, getApplication()
                    .getResources().getDisplayMetrics().widthPixels * 1 / 7, getApplication().getResources().getDisplayMetrics().heightPixels / 3,
                    true);

        }
        // A background drawable lets outside touches dismiss the popup.
        mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
        mPopupMenu.setFocusable(true);
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.update();
        int location[] = new int[2];
        ((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);
        // Puts the popup's right edge at the share button's left edge. x is the button's screen x
        // minus the popup width, and y is the button's top.
        mPopupMenu.showAtLocation(((TextView) findViewById(R.id.tv_right)),
                Gravity.NO_GRAVITY, location[0]
                        - mPopupMenu.getWidth(), location[1]);

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void OnJsMethod(String strMsg) {

        // Ignores messages unless the current page's host equals the starting host, so pages
        // reached on other hosts cannot trigger these actions.
        if (mstrStartHost == null || !mstrStartHost.equals(mstrPageHost)) {
            return;
        }
        System.out.println(strMsg);
        // Splits the message on "|" and matches only the first part. The first label does nothing,
        // and unknown labels are ignored.
        String[] strArray = strMsg.split("\\|");
        if(strArray[0].equals("活动介绍")){

        }
        else if(strArray[0].equals("我要投票")){
            Intent intent = new Intent(this,VoteToolActivity.class);
            intent.putExtra("ID", mstrID);
            startActivity(intent);
        }
        else if(strArray[0].equals("学校PK")){
            GlobApplication App = (GlobApplication) getApplicationContext();
            // A user ID that is null, empty or "0" counts as logged out.
            if(App.GetLoginInfo().strID==null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)){
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                // mbRegister and mbFromSchool come from the onResume requests. Until a login reply
                // with code 0 arrives, the seed login screen opens instead.
                if(mbRegister){
                    Intent intent = new Intent();
                    intent.putExtra("SPACESEED_FROMSCHOOL",mbFromSchool);
                    intent.setClass(this, SpaceSeedActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(this, TaiKongZhongZiLoaginActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
}
