/*
 * Base screen for pages. onCreate installs a frame with a header, a content area, a network-error
 * area and a bottom tab bar, and registers the activity in the application's shared activity list;
 * onDestroy removes it. Pages then call SetBodyView to inflate their layout into the content area,
 * set the title and highlight the matching tab. SetWangLuoYiChang and SetWangLuoZhengChang swap
 * the content and error areas by visibility and layout weight. A tap on the error area hands the
 * stored request id to the registered ActivityListener. Back navigation goes through OnBack, which
 * uses the size of the shared list to choose between closing and routing to login or home.
 */
package com.welvozo.shequ.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.baibaoxiang.BaiBaoXiangActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.siguanjia.SiGuanJiaActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements View.OnClickListener {
    
    // 网络异常接口
    public static interface ActivityListener {
        /**
         * Receives the request id saved by SetWangLuoYiChang when the user taps the network-error
         * area, so the implementer can resend that request.
         */
        public void OnWangLuoYiChangClick(int iReqentID);
    };
    
    /**
     * Null until SetActivityListener is called. While it is null, taps on the error area are
     * ignored.
     */
    ActivityListener mActivityListener;

    // 网络异常处理
    public int      miWlycRequestID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the frame is inflated, so a heap that is already mostly allocated is
        // collected first.
        MemoryDetect();
        setContentView(R.layout.activity_base);
        SetBackGroundColor(Color.parseColor("#e7e7e7"));
        // OnBack counts this shared list to learn whether this is the last open screen.
        GlobApplication  App = (GlobApplication) getApplicationContext();
        App.mActivityList.add(this);
    }
    
    void MemoryDetect(){
        // Values are whole megabytes. Collection is requested when less than a third of the max
        // heap is left unallocated. With max 96 and total 70, 26 is below 32, so System.gc runs;
        // with total 60, 36 is not below 32, so it does not.
        int iMaxMem = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
        int iTotalMem = (int) Runtime.getRuntime().totalMemory() / 1024 / 1024;
        if (iMaxMem - iTotalMem < iMaxMem / 3) {
            System.gc();
        }
    }
    
    /**
     * Same effect as SetHeadRight(String): the text goes to the header's right side.
     */
    public void SetHeadRightText(String strTitle){
        ((HeadView) findViewById(R.id.headview)).SetRightTitle(strTitle);
    }
    
    @Override
    protected void onDestroy() {
        GlobApplication  App = (GlobApplication) getApplicationContext();
        // Keeps the shared list in step with live activities. Without this, OnBack would count a
        // destroyed screen.
        App.mActivityList.remove(this);
        super.onDestroy();
        MemoryDetect();
    }
    
    /**
     * Must run after onCreate, because every lookup here needs the frame set there. The page
     * layout replaces whatever the content area held. The error layout is inflated fresh and
     * hidden, so each call starts in the normal, non-error state.
     */
    public void SetBodyView(int iLayOutResID, String strTitle, boolean isHeadHide, boolean isBottomHide){
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_main);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
        try {
            View v = inflater.inflate(iLayOutResID, null);
            llContent.removeAllViews();
            llContent.addView(v);
            llContent.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            View v = inflater.inflate(iLayOutResID, null);
            llContent.removeAllViews();
            llContent.addView(v);
            llContent.setVisibility(View.VISIBLE);
        }
        
        LinearLayout llWangLuoYiChang = (LinearLayout)findViewById(R.id.ll_wangluoyichang);
        LayoutInflater inflaterYiChang = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
        View vYiChang = inflaterYiChang.inflate(R.layout.wangluoyichang, null);
        llWangLuoYiChang.removeAllViews();
        llWangLuoYiChang.addView(vYiChang);
        llWangLuoYiChang.setVisibility(View.GONE);
        
        // Weight 0 for the error area and 1 for the content area lets the content take all free
        // height. SetWangLuoYiChang reverses these weights.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)llWangLuoYiChang.getLayoutParams();
        params.weight = 0;
        llWangLuoYiChang.setLayoutParams(params);
        
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)llContent.getLayoutParams();
        params1.weight = 1;
        llContent.setLayoutParams(params1);
        
        if (isHeadHide) {
            HiddenHead();
        }
        
        // Tab click handlers are wired only when the bar is shown. A page with its bottom hidden
        // gets none of the tab navigation in onClick.
        if (isBottomHide) {
            HiddenBottom();
        } else {
            findViewById(R.id.wojia).setOnClickListener(this);
            findViewById(R.id.siguanjia).setOnClickListener(this);
            findViewById(R.id.linjushuo).setOnClickListener(this);
            findViewById(R.id.baibaoxiang).setOnClickListener(this);
            findViewById(R.id.houyuan).setOnClickListener(this);
        }
        // Resetting all tab icons before SelectItem leaves exactly one tab highlighted.
        SetTitle(strTitle);
        ResetItems();
        SelectItem(strTitle);
        
    }
    
    public void SetActivityListener(ActivityListener Listener){
        mActivityListener = Listener;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ResetItems();
        // When an existing instance receives a new intent, the tab is re-highlighted from the
        // header's current title.
        if ((HeadView) findViewById(R.id.headview) != null) {
            SelectItem(((HeadView) findViewById(R.id.headview)).GetTitle());
        }
    }
    
    /**
     * Each image is null-checked, so layouts without some of the tab icons are tolerated here.
     */
    public void ResetItems(){
        if ((ImageView) findViewById(R.id.img_wojia) != null) {
            ((ImageView) findViewById(R.id.img_wojia)).setBackgroundResource(R.drawable.home_botton1);
        }
        if ((ImageView) findViewById(R.id.img_siguanjia) != null) {
            ((ImageView) findViewById(R.id.img_siguanjia)).setBackgroundResource(R.drawable.siguanjia_botton1);
        }
        if ((ImageView) findViewById(R.id.img_linjushuo) != null) {
            ((ImageView) findViewById(R.id.img_linjushuo)).setBackgroundResource(R.drawable.linjushuo_botton1);
        }        
        if ((ImageView) findViewById(R.id.img_baibaoxiang) != null) {
            ((ImageView) findViewById(R.id.img_baibaoxiang)).setBackgroundResource(R.drawable.baibaoxiang_botton1);
        }
        if ((ImageView) findViewById(R.id.img_houyuan) != null) {
            ((ImageView) findViewById(R.id.img_houyuan)).setBackgroundResource(R.drawable.houyuan_botton1);
        }

    }
    
    /**
     * Maps a page title to a tab index. For example, "邻里圈" selects 2, and any title not listed
     * falls back to 0.
     */
    void SelectItem(String strTitle){
        if (strTitle.equals("生活+")) {
            SelectItem(1);
        } else if (strTitle.equals("邻里圈")) {
            SelectItem(2);
        } else if (strTitle.equals("发现")) {
            SelectItem(3);
        } else if (strTitle.equals("后院")) {
            SelectItem(4);
        } else {
            SelectItem(0);
        }
    }
    
    /**
     * Only swaps one tab's icon to its selected drawable; earlier highlights are not cleared, so
     * call ResetItems first. An index outside 0 to 4 changes nothing.
     */
    public void SelectItem(int iIndex){
        switch (iIndex) {
        case 0:
            // 我家
            ((ImageView) findViewById(R.id.img_wojia)).setBackgroundResource(R.drawable.home_botton2);
            break;
        case 1:
            // 生活+
            ((ImageView) findViewById(R.id.img_siguanjia)).setBackgroundResource(R.drawable.siguanjia_botton2);
            break;
        case 2:
            // 邻里圈
            ((ImageView) findViewById(R.id.img_linjushuo)).setBackgroundResource(R.drawable.linjushuo_botton2);
            break;
        case 3:
            // 发现
            ((ImageView) findViewById(R.id.img_baibaoxiang)).setBackgroundResource(R.drawable.baibaoxiang_botton2);
            break;
        case 4:
            // 后院
            ((ImageView) findViewById(R.id.img_houyuan)).setBackgroundResource(R.drawable.houyuan_botton2);
            break;
        }
    }
    
    public void SetBackGroundColor(int Color){
        findViewById(R.id.ll_base).setBackgroundColor(Color);
    }
    
    public void HiddenBottom(){
        findViewById(R.id.bottomview).setVisibility(View.GONE);
    }
    
    public void HiddenHead(){
        findViewById(R.id.headview).setVisibility(View.GONE);
    }
    
    public void SetTitle(String strString){
        ((HeadView) findViewById(R.id.headview)).SetTitle(strString);
    }
    
    public void SetHeadRight(String strRight){
        ((HeadView) findViewById(R.id.headview)).SetRightTitle(strRight);
    }
    
    public void SetHeadLeft(int iResID){
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(iResID);
    }
    
    /**
     * Clears the right-hand text before setting the image, so only the image remains.
     */
    public void SetHeadRight(int iResID){
        ((TextView)((HeadView) findViewById(R.id.headview)).findViewById(R.id.tv_right)).setText("");
        ((HeadView) findViewById(R.id.headview)).SetRightImg(iResID);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The click handler is removed before the listener is called, so further taps do nothing
        // until SetWangLuoYiChang sets it again. The id passed is the one stored there.
        case R.id.ll_wangluoyichang:
            if (null != mActivityListener) {
                LinearLayout llWangLuoYiChang = (LinearLayout) findViewById(R.id.ll_wangluoyichang);
                View vYiChang = llWangLuoYiChang.findViewById(R.id.ll_wangluoyichang);
                vYiChang.setOnClickListener(null);
                mActivityListener.OnWangLuoYiChangClick(miWlycRequestID);
            }
            
            break;
        case R.id.img_back:
            OnBack();
            break;
        // Each tab starts its activity and then finishes this one, so tab screens don't stack on
        // each other.
        case R.id.wojia:
            Intent intent = new Intent(this, WoJiaActivity.class);
            startActivity(intent);
            finish();
            break;
        case R.id.siguanjia:
            Intent intentsiguanjia = new Intent(this, SiGuanJiaActivity.class);
            startActivity(intentsiguanjia);
            finish();
            break;
        case R.id.linjushuo:
            Intent linjushuo = new Intent(this, LinJuShuoActivity.class);
            startActivity(linjushuo);
            finish();
            break;
        case R.id.baibaoxiang:
            Intent baibaoxiang = new Intent(this, BaiBaoXiangActivity.class);
            startActivity(baibaoxiang);
            finish();
            break;
        case R.id.houyuan:
            Intent houyuan = new Intent(this, HouYuanActivity.class);
            startActivity(houyuan);
            finish();
            break;
        }
    }

    /**
     * With more than one registered activity, this screen simply closes. When it is the last one,
     * the saved login info is written back and the user status picks the next screen. Status 1
     * opens WoJiaActivity; any other value clears the status and opens LoginActivity, so status 0
     * leads to login. This screen finishes in both cases.
     */
    void OnBack() {
        GlobApplication  App = (GlobApplication) getApplicationContext();
        if (App.mActivityList.size() != 1) {
            finish();
        } else {
            App.SetLoginInfo(App.GetLoginInfo());
            int iStatus = App.GetUserStatus();
            if (iStatus != 1) {
                App.RemoveUserStatus();                
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, WoJiaActivity.class));
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down of Back is consumed, and it is routed through OnBack instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            OnBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics and JPush are told about pause and resume here. Pages built on this
        // class get this tracking as long as their overrides call super.
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
    
    
    public String GetTitle(){
        return ((TextView) findViewById(R.id.tv_title)).getText().toString();
    }
    
    
    public void SetRightImg(int iResID){
        findViewById(R.id.tv_right).setBackgroundResource(iResID);
        findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
    }
    
    /**
     * The drawable is set but the view stays INVISIBLE, so it still takes its space in the header.
     */
    public void SetRightTransparentImg(int iResID){
        findViewById(R.id.tv_right).setBackgroundResource(iResID);
        findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
    }
    
    public void SetRightOnClickListener(android.view.View.OnClickListener listener){
        findViewById(R.id.tv_right).setOnClickListener(listener);
    }

    public void SetLeftImg(int iResID){
        findViewById(R.id.img_back).setBackgroundResource(iResID);
    }
    
    public void SetLeftOnClickListener(android.view.View.OnClickListener listener){
        findViewById(R.id.img_back).setOnClickListener(listener);
    }

    public void SetRightbtn(int iResID,String iResStr){
        ((Button) findViewById(R.id.btn_right)).setBackgroundResource(iResID);
        ((Button)findViewById(R.id.btn_right)).setVisibility(View.VISIBLE);
        ((Button)findViewById(R.id.btn_right)).setText(iResStr);
    }

    public void SetRightbtnOnClickListener(android.view.View.OnClickListener listener){
        ((Button)findViewById(R.id.btn_right)).setOnClickListener(listener);
    }
    
    public void  SetSelectbtn(){
        ((LinearLayout) findViewById(R.id.select_btn)).setVisibility(View.VISIBLE);
    }
    
    public void SetSelectRightbtn(android.view.View.OnClickListener listener){
        
        ((Button) findViewById(R.id.button_ing)).setOnClickListener(listener);
        ((Button) findViewById(R.id.button_off)).setOnClickListener(listener);
    }
    
    
    public void SetSelecLefttbtn(int iResID){
        ((Button) findViewById(R.id.button_ing)).setBackgroundResource(iResID);
    }
    public void SetSelecRightbtn(int iResID){
        
        ((Button) findViewById(R.id.button_off)).setBackgroundResource(iResID);
    }
    
    // 设置网络异常页面
    public void SetWangLuoYiChang(int iRequestID) {
        // Stored so the retry tap can report which request failed. SetWangLuoZhengChang resets it
        // to -1.
        miWlycRequestID = iRequestID;
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_main);
        llContent.setVisibility(View.GONE);

        LinearLayout llWangLuoYiChang = (LinearLayout) findViewById(R.id.ll_wangluoyichang);
        llWangLuoYiChang.setVisibility(View.VISIBLE);

        // The weights are swapped so the error area fills the space the hidden content area
        // leaves.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llWangLuoYiChang.getLayoutParams();
        params.weight = 1;
        llWangLuoYiChang.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        params1.weight = 0;
        llContent.setLayoutParams(params1);

        View vYiChang = llWangLuoYiChang.findViewById(R.id.ll_wangluoyichang);
        // Enables the retry tap that onClick handles.
        vYiChang.setOnClickListener(this);
    }

    // 网络恢复正常
    public void SetWangLuoZhengChang() {
        // -1 marks that no failed request is pending.
        miWlycRequestID = -1;
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_main);
        llContent.setVisibility(View.VISIBLE);

        LinearLayout llWangLuoYiChang = (LinearLayout) findViewById(R.id.ll_wangluoyichang);
        llWangLuoYiChang.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llWangLuoYiChang.getLayoutParams();
        params.weight = 0;
        llWangLuoYiChang.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        params1.weight = 1;
        llContent.setLayoutParams(params1);

        // With the handler removed, taps on the hidden error area cannot trigger a retry.
        View vYiChang = llWangLuoYiChang.findViewById(R.id.ll_wangluoyichang);
        vYiChang.setOnClickListener(null);
    }

    // 获取主页面是否可见
    public boolean IsMainViewVisiable() {
        // Returns false whenever the content area is hidden, as SetWangLuoYiChang leaves it.
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_main);
        if (llContent.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            return true;
        }
    }
    
}
