/*
 * Shows a pull-to-refresh list of neighbour posts loaded page by page, and lets the user like a
 * post. Each network request runs on a background thread and posts its raw result to mHandler,
 * whose message code (0 header, 1 footer, 3 like) selects how the adapter is updated on the main
 * thread. Comment and like counts changed on other screens come back through onResume and
 * onActivityResult and are applied to matching adapter rows. On leaving by the back icon or the
 * back key, the like result is passed back when mblIsAddzan and one of the three origin flags are
 * set, and then all of those static flags are cleared.
 */
package com.welvozo.shequ.activity.linjushuo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.MyNeighborSaidAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LinJuShuoZanNode;
import com.welvozo.shequ.node.MyNeighborSaidNode;

/**
 * 邻居说界面
 */
public class MyNeighborSaidActivity extends BaseActivity implements
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    ListView mMainListView;
    LocationManager mLocationManager;
    /**
     * Static, so it is shared by every instance and keeps its value after this screen closes.
     */
    public static String mstrLatitude = "39.9";// 纬度
    public static String mstrLongitude = "116.333";
    MyNeighborSaidAdapter mAdapter;
    public static final String MYNEIGHBORSAIDACTIVITY_PINGLUN = "MYNEIGHBORSAIDACTIVITY_PINGLUN";
    /**
     * Static user id passed to MyNeighborSaidNode.Request as the filter for whose posts are
     * listed.
     */
    public static String mstrUserid = "";
    /**
     * Static name passed to SetBodyView in onCreate, where it is used as the screen title.
     */
    public static String mstrUname = "";
    /**
     * Post id sent back as "zanid" on exit when mblIsAddzan is set.
     */
    public static String mstrId = "";
    /**
     * Page used for footer loads: onFooterRefresh increments it before requesting, and a failed
     * load decrements it again, so after page 1, a failed pull-up goes 1 → 2 → 1.
     */
    int miNextPage = 1;
    /**
     * Reset to false on every exit through the back icon or the back key.
     */
    public static boolean mblIsAdd = false;
    /**
     * Only when this is true at exit is an "isaddzan" result set; it is cleared afterwards.
     */
    public static boolean mblIsAddzan = false;
    /**
     * Message code for like results; it must stay different from the two refresh codes, because
     * all three share mHandler's switch.
     */
    final int LINJUSHUOCODESPLAYPAGE_ZAN = 3;
    
    //发起请求的roottag
    //最近发布
    public static boolean BLLINJUSHUOZUIJINFABU=false;
    //我附近的
    public static boolean BLLINJUSHUOLIWOZUIJIN=false;
    //我的小区
    public static boolean BLLINJUSHUOWODEXIAOQU=false;

    
    /**
     * Used both as the message code and to choose page 1 in the request.
     */
    final int NEIGHBORSAID_HEADREFRESH=0;
    final int NEIGHBORSAID_FOOTREFRESH=1;

    @Override
    public void onResume() {
        super.onResume();
        mLocationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        GlobApplication App = (GlobApplication) getApplicationContext();
        // 用于从评论界面返回时，更改数据
        String MyNeighborSaidReturn = (String) App
                .GetActivityIntent(MYNEIGHBORSAIDACTIVITY_PINGLUN);
        if (MyNeighborSaidReturn != null) {
            mAdapter.AddPinLunCount(MyNeighborSaidReturn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and uses the static user name as the title before any view is looked up.
        SetBodyView(R.layout.activity_linjushuotkzz, mstrUname, false, true);
        // 隐藏切换布局
        findViewById(R.id.qiehuanlayout).setVisibility(View.GONE);
        InitController();
        // The first load is a header-type request, so it always asks for page 1.
        miNextPage=1;
        RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_HEADREFRESH);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 初始化界面控件
     */
    void InitController() {
        ((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_back))
                .setBackgroundResource(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back))
                .setOnClickListener(mOnClickListener);
        // The adapter keeps a reference to this activity so its rows can call back into it.
        mMainListView = (ListView) findViewById(R.id.ljs_main);
        mAdapter = new MyNeighborSaidAdapter(this);
        mAdapter.SetBaseActivity(this);
        mMainListView.setAdapter(mAdapter);
        mMainListView.setVerticalScrollBarEnabled(false);
        // 刷新界面
        ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist))
                .setOnHeaderRefreshListener(this);
        ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist))
                .setOnFooterRefreshListener(this);
        ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist))
                .setVerticalScrollBarEnabled(false);
    }
    /* 返回 */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back icon is handled; any other view id does nothing.
            switch (v.getId()) {
            case R.id.img_back:
                mblIsAdd = false;
                // The three branches set the same result, so any one origin flag is enough; when
                // none is set, no result is set.
                if (mblIsAddzan) {
                    if (BLLINJUSHUOLIWOZUIJIN) {
                        Intent intent = new Intent(MyNeighborSaidActivity.this, LinJuShuoActivity.class);
                        intent.putExtra("isaddzan", true);
                        intent.putExtra("zanid", mstrId);
                        // RESULT_CANCELED is still sent with extras, so the caller must read the
                        // data intent and not only the result code.
                        setResult(RESULT_CANCELED, intent);
                    }
                    else if (BLLINJUSHUOZUIJINFABU) {
                        Intent intent = new Intent(MyNeighborSaidActivity.this, LinJuShuoActivity.class);
                        intent.putExtra("isaddzan", true);
                        intent.putExtra("zanid", mstrId);
                        setResult(RESULT_CANCELED, intent);
                    }
                    else if (BLLINJUSHUOWODEXIAOQU) {
                        Intent intent = new Intent(MyNeighborSaidActivity.this, LinJuShuoActivity.class);
                        intent.putExtra("isaddzan", true);
                        intent.putExtra("zanid", mstrId);
                        setResult(RESULT_CANCELED, intent);
                    }
                    
                }
                
                // Origin flags are static; clearing them here stops them carrying over to the next
                // opening of this screen.
                BLLINJUSHUOZUIJINFABU=false;
                BLLINJUSHUOLIWOZUIJIN=false;
                BLLINJUSHUOWODEXIAOQU=false;
                mblIsAddzan = false;
                MyNeighborSaidActivity.this.finish();
                break;
            default:
                break;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key is handled, so holding back does not repeat the exit
        // steps.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            mblIsAdd = false;
            if (mblIsAddzan) {
                if (BLLINJUSHUOLIWOZUIJIN) {
                    Intent intent = new Intent(MyNeighborSaidActivity.this, LinJuShuoActivity.class);
                    intent.putExtra("isaddzan", true);
                    intent.putExtra("zanid", mstrId);
                    setResult(RESULT_CANCELED, intent);
                }
                else if (BLLINJUSHUOZUIJINFABU) {
                    Intent intent = new Intent(MyNeighborSaidActivity.this, LinJuShuoActivity.class);
                    intent.putExtra("isaddzan", true);
                    intent.putExtra("zanid", mstrId);
                    setResult(RESULT_CANCELED, intent);
                }
                else if (BLLINJUSHUOWODEXIAOQU) {
                    Intent intent = new Intent(MyNeighborSaidActivity.this, LinJuShuoActivity.class);
                    intent.putExtra("isaddzan", true);
                    intent.putExtra("zanid", mstrId);
                    setResult(RESULT_CANCELED, intent);
                }
                
            }
            BLLINJUSHUOZUIJINFABU=false;
            BLLINJUSHUOLIWOZUIJIN=false;
            BLLINJUSHUOWODEXIAOQU=false;
            mblIsAddzan = false;
            finish();

            // Returning true consumes the key, so the default back handling does not run again
            // after finish().
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 控件点击 */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            v.getId();
        }

    };

    /* 提示 */
    private void tips(String strTip) {
        if (this != null) {
            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
        }
    }

    /* 获取邻里说最近发布列表 */
    public void RequetNeighborSaidZuiJinFaBuList(final int iRefreshType) {
        // Runs the request off the main thread; the result reaches the UI only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                // 登录ID
                String strResult = MyNeighborSaidNode.Request(
                        MyNeighborSaidActivity.this, iRefreshType == NEIGHBORSAID_HEADREFRESH ? 1 : miNextPage, "", "",
                        mstrUserid, App.GetLoginInfo().strID);
                Message message = new Message();
                // The refresh type doubles as the message code, so the handler picks the header or
                // footer branch.
                message.what = iRefreshType;
                // The raw response string; a null here makes the handler treat the request as
                // failed.
                message.obj = strResult;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    // 对邻里说点赞
    public void ItemZan(final MyNeighborSaidNode.MyNeighborSaid info) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();

                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                // A missing or empty login id stops the like before any request is sent.
                if (App.GetLoginInfo().strID == null
                        || "".equals(App.GetLoginInfo().strID)) {

                    // Toast 只能在主线程显示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyNeighborSaidActivity.this,
                                    "亲！您还没有登录噢", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }

                String strResult = LinJuShuoZanNode.Request(
                        MyNeighborSaidActivity.this, App.GetLoginInfo().strID,
                        info.strID, App.GetLoginInfo().strHeadPic, info.strUid,
                        App.GetLoginInfo().strNickName, info.strContent);
                LinJuShuoZanNode linjushuoZanNode = new LinJuShuoZanNode();
                // If the response cannot be decoded, a null object is sent, and the handler shows
                // "已赞".
                if (!linjushuoZanNode.DecodeJson(strResult)) {
                    Message message = new Message();
                    message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                    message.obj = null;
                    mHandler.sendMessage(message);
                } else if (linjushuoZanNode.miErrorCode == 0) {
                    // A positive reward count builds the points message, for example 5 gives
                    // "亲！您又加了5个积分奥".
                    if (linjushuoZanNode.miZanCode > 0) {

                        mstrJiFen = String.format("亲！您又加了%d个积分奥",
                                linjushuoZanNode.miZanCode);
                    }
                    Message message = new Message();
                    message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                    // Passing the post object tells the handler the like succeeded and which row
                    // to update.
                    message.obj = info;
                    mHandler.sendMessage(message);
                } else {
                    // A decoded reply with a non-zero error code is reported the same way as a
                    // decode failure.
                    Message message = new Message();
                    message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                    message.obj = null;
                    mHandler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * The handler shows this text only while it differs from "0".
     */
    String mstrJiFen = "0";// 积分
    public PopupWindow mPopupMenudili;// 弹出框

    // 定位提示弹出框
    private void initPopupMenu() {
        // The popup view is built once and reused on later calls.
        if (mPopupMenudili == null) {
            LayoutInflater factoryremen = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = factoryremen.inflate(
                    R.layout.activity_float_dingweimesage, null);
            // Alpha 50 of 255 makes the hint layer mostly see-through.
            v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
            ((ImageView) v.findViewById(R.id.wozhidaole))
                    .setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mPopupMenudili.dismiss();
                        }
                    });
            // Sized to the full display width and height, and focusable, so it covers the screen.
            mPopupMenudili = new PopupWindow(v, getResources()
                    .getDisplayMetrics().widthPixels, getResources()
                    .getDisplayMetrics().heightPixels, true);
        }

        // A background drawable lets outside touches dismiss the window on older platform
        // versions.
        mPopupMenudili.setBackgroundDrawable(new BitmapDrawable());
        mPopupMenudili.setFocusable(true);
        mPopupMenudili.setOutsideTouchable(true);
        mPopupMenudili.update();

        // Shown after 2000 ms, giving the screen time to lay out the anchor view first.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The back icon supplies the window token that the popup needs to attach.
                mPopupMenudili.showAtLocation(
                        (ImageView) findViewById(R.id.img_back),
                        Gravity.BOTTOM, 0, 0);
            }
        }, 2000);
    }

    // 接收邻里说返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored; missing keys read as false or null, so nothing is
        // changed.
        if (data != null) {
            Bundle bundle = data.getExtras();
            boolean bAddPinLun = data.getExtras().getBoolean("isaddpinlun");
            String strID = bundle.getString("pinlunid");
            // The comment count is bumped only when the returning screen sets "isaddpinlun".
            if (bAddPinLun) {
                mAdapter.AddPinLunCount(strID);
            }
            
            boolean bAddZan =    bundle.getBoolean("isaddzan");
            String strZanID = bundle.getString("zanid");
            if (bAddZan) {
                // The like count of the row with this id is incremented.
                mAdapter.AddZanCount(strZanID);
            }

        }
    }
    /* 消息接收 */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // This handler is created with the activity on the main thread, so these view and
            // adapter updates run there.
            super.handleMessage(msg);

            switch (msg.what) {

            case NEIGHBORSAID_HEADREFRESH: {
                // A null result means the request failed; the header spinner is stopped anyway.
                if (msg.obj == null) {
                    ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).onHeaderRefreshComplete();
                    Toast.makeText(MyNeighborSaidActivity.this, "请求失败，请检查您的网络链接是否正常！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    GlobApplication App = (GlobApplication) getApplicationContext();

                    if (App == null) {
                        tips("用户基本信息获取失败");
                        return;
                    }
                    ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).onHeaderRefreshComplete();
                    MyNeighborSaidNode neiNode = new MyNeighborSaidNode();
                    boolean blDecodeJson = neiNode.DecodeJson((String) msg.obj);
                    if (blDecodeJson) {
                        // A header load replaces every row, unlike a footer load, which appends.
                        mAdapter.RemoveAllNeighbor();
                        mAdapter.AddNeighbors(neiNode.mMyNeighborSaids);
                        mAdapter.notifyDataSetChanged();
                        // A fresh first page resets paging so the next pull-up asks for page 2.
                        miNextPage = 1;
                        // When the server reports the last page, pulling up to load more is turned
                        // off until the next header refresh.
                        if (neiNode.IsEnd()) {
                            ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
                        }
                        // 判断是否是没有数据
                        if (neiNode.mMyNeighborSaids.size() == 0) {
                            // 显示空布局
                            findViewById(R.id.zanwufatie).setVisibility(View.VISIBLE);
                            // 隐藏listview
                            ((ListView) findViewById(R.id.ljs_main)).setVisibility(View.GONE);
                        } else {
                            // 显示listview
                            ((ListView) findViewById(R.id.ljs_main)).setVisibility(View.VISIBLE);
                        }
                    }

                    // The location hints use the system GPS setting and whether the application
                    // has a location.
                    if (mLocationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // 开启gps

                        if (App.GetLocation() == null) {
                            Toast.makeText(MyNeighborSaidActivity.this,
                                    "没有获取到您的位置", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 没有开启GPS
                        if (miPoPwCount == 1) {
                            if (App.GetLocation() == null) {
                                Toast.makeText(MyNeighborSaidActivity.this,
                                        "对不起，没有获取到您的位置",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                        miPoPwCount++;
                    }
                }
            }
                break;
            case NEIGHBORSAID_FOOTREFRESH: {
                if (msg.obj == null) {
                    ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).onFooterRefreshComplete();
                    // Undoes the increment from onFooterRefresh so the same page is asked for
                    // again.
                    miNextPage--;
                    Toast.makeText(MyNeighborSaidActivity.this, "请求失败，请检查您的网络链接是否正常！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).onFooterRefreshComplete();
                    MyNeighborSaidNode neiNode = new MyNeighborSaidNode();
                    if (neiNode.DecodeJson((String) msg.obj)) {
                        // Footer results are appended to the rows already shown.
                        mAdapter.AddNeighbors(neiNode.mMyNeighborSaids);
                        mAdapter.notifyDataSetChanged();
                        if (neiNode.IsEnd()) {
                            ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
                        }
                    } else {
                        // A reply that cannot be decoded also rolls the page back.
                        miNextPage--;
                    }
                }
                
            }

                break;
            case LINJUSHUOCODESPLAYPAGE_ZAN: {// 发贴赞一下

                if (msg.obj == null) {
                    // Null covers both a decode failure and a server error code; both show "已赞".
                    Toast.makeText(MyNeighborSaidActivity.this, "已赞",
                            Toast.LENGTH_SHORT).show();
                } else {
                    MyNeighborSaidNode.MyNeighborSaid info = (MyNeighborSaidNode.MyNeighborSaid) msg.obj;
                    // The adapter updates the row matching the liked post.
                    mAdapter.ModifyItem(info);
                    mAdapter.notifyDataSetChanged();
                    if (!mstrJiFen.equals("0")) {
                        Toast.makeText(MyNeighborSaidActivity.this, mstrJiFen,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
                break;
            }
        }

    };
    /**
     * Counts header responses received while GPS is off.
     */
    int miPoPwCount = 1;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Ask for page 1 and re-enable load-more, which IsEnd may have turned off.
        ((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(true);
        RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_HEADREFRESH);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increment first, because the request reads miNextPage on the worker thread.
        miNextPage++;
        RequetNeighborSaidZuiJinFaBuList(NEIGHBORSAID_FOOTREFRESH);
    }
}
