/*
 * Shows the logged-in user's saved addresses in a list and returns a chosen address id to the
 * screen that opened it. RequestAdress fetches the list on a worker thread and posts the raw reply
 * to handler, which refills mShouHuoAdressAdapter on the main thread. DeleteAdress and
 * SetMoRenAdress follow the same thread-then-Handler pattern through handlerDelete and handlerTwo.
 * These requests and the return routing read public static fields that this class never assigns,
 * apart from resetting flags, so they must be filled before use. On leaving, miAid is copied into
 * the static miAdressId of the screen the routing flags name.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.MRYuYueActivity;
import com.welvozo.shequ.activity.siguanjia.TeSeServiceDingDanActivity;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenActivity;
import com.welvozo.shequ.adapter.ShouHuoAdressAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.AdressShouHuoNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.ToastUtil;

public class PersonalMessageAdressActivity extends BaseActivity {

    private ShouHuoAdressAdapter mShouHuoAdressAdapter;

    private ListView mListView;
    public static final String SHUAXING_ADRESS = "PERSONALMESSAGE_ADRESS";

    /**
     * Id of the address being acted on. It is sent with delete and set-default requests and copied
     * into the caller's miAdressId on return.
     */
    public static int miAid = 0;
    /**
     * User id sent with delete and set-default requests. The list request uses the login info's
     * strID instead.
     */
    public static int miUid = 0;
    /**
     * A value of "1" makes the return paths clear this flag and finish without handing back an
     * address id.
     */
    public static String mstIsSell = "";
    /**
     * Address text copied into the cached login info after a successful set-default reply.
     */
    public static String mstrAdress = "";
    /**
     * When true, returning copies miAid into MRYuYueActivity.miAdressId and resets this flag to
     * false.
     */
    public static boolean mbBacktt = false;
    /**
     * onCreate first uses this field as the extra key and then stores the caller name read from
     * that extra. The return paths compare against that name and reset it to empty.
     */
    public static String PERSONALMESSAGEADRESS_BACK =  "PERSONALMESSAGEADRESS_BACK";

    public static String SIGUANJIA_FROM = "SIGUANJIA_FROM";

    @Override
    protected void onResume(){
        super.onResume();

        // The add screen registers SHUAXING_ADRESS with the application after a successful add.
        // While that lookup is non-null, coming back here reloads the list. onResume also runs
        // right after the first onCreate.
        if (((GlobApplication)getApplicationContext()).GetActivityIntent(SHUAXING_ADRESS) != null){
            RequestAdress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.SetBodyView(R.layout.activity_houyuanpersonalmessage_adress, "联系地址", false, true);

        this.SetHeadLeft(R.drawable.back);
        this.SetBackGroundColor(Color.parseColor("#e7e7e7"));
        this.SetHeadRight("新增");

        if (getIntent().getStringExtra(PERSONALMESSAGEADRESS_BACK) != null){//进入该界面需要从哪里传来的值
            PERSONALMESSAGEADRESS_BACK = getIntent().getStringExtra(PERSONALMESSAGEADRESS_BACK);
        }

        initView();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }

    private void initView(){

        // Shows the loading popup. Every branch of handler hides it again, except a null reply
        // that then decodes successfully.
        ToastUtil.refreshText(R.layout.loading,R.drawable.loadingtwo,this);

     //                  联系地址
        RequestAdress();

        findViewById(R.id.img_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_right).setOnClickListener(clickListener);

        mListView = (ListView)findViewById(R.id.shouhuoadress_list);
        mShouHuoAdressAdapter = new ShouHuoAdressAdapter(this);
        mListView.setAdapter(mShouHuoAdressAdapter);
        mShouHuoAdressAdapter.notifyDataSetChanged();

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_back:
                    // The back routing is checked in order: the after-sales flag, then mbBacktt,
                    // then the YUYUEEJIAZHENG_BACK extra, then the stored caller name. Each match
                    // copies miAid into the matching screen's static miAdressId.
                    if (mstIsSell.equals("1")){//从售后跳转过来的
                        mstIsSell = "";
                        finish();
                    }

                    if (mbBacktt){//从每日预约过来的
                        MRYuYueActivity.miAdressId = miAid;
                        mbBacktt = false;
                    }else {

                        if (getIntent().getStringExtra("YUYUEEJIAZHENG_BACK")!= null){//从预约二甲珍过来的
                            if (getIntent().getStringExtra("YUYUEEJIAZHENG_BACK").equals("YuYueEjiaZhenActivity")){
                                YuYueEjiaZhenActivity.miAdressId = miAid;//当前选择的地址
                                PERSONALMESSAGEADRESS_BACK = "";
                            }
                        }else {
                            // Example: with the caller "TeSeServiceDingDanActivity" and miAid 7,
                            // TeSeServiceDingDanActivity.miAdressId becomes 7. The field is then
                            // cleared, so the PersonalMessageActivity check below does not match.
                            if (PERSONALMESSAGEADRESS_BACK.equals("TeSeServiceDingDanActivity")) {
                                TeSeServiceDingDanActivity.miAdressId = miAid;
                                PERSONALMESSAGEADRESS_BACK = "";
                            }

                            // For the personal-info caller, that screen is started again instead
                            // of receiving an id.
                            if (PERSONALMESSAGEADRESS_BACK.equals("PersonalMessageActivity") ){
                                Intent intent = new Intent(PersonalMessageAdressActivity.this,PersonalMessageActivity.class);
                                startActivity(intent);
                                PERSONALMESSAGEADRESS_BACK = "";
                                finish();
                            }
                        }
                    }
                    // Every back click ends here, so the caller name never carries over into the
                    // next visit.
                    PERSONALMESSAGEADRESS_BACK = "";
                    finish();
                    break;
                case R.id.tv_right:
                    // Opens the add form. A successful add triggers the reload in onResume.
                    Intent intent = new Intent(PersonalMessageAdressActivity.this,PersonalMessageAdressAddActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    };


    /**
     * Loads the current user's addresses off the main thread. The reply string, which may be null,
     * goes to handler as message 0. The login info's strID must be a decimal integer string, or
     * parseInt throws.
     */
    public void RequestAdress() {

        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication)PersonalMessageAdressActivity.this.getApplicationContext();

                String strAdress = AdressShouHuoNode.Request(PersonalMessageAdressActivity.this
                        ,Integer.parseInt(App.GetLoginInfo().strID));

                Message message = new Message();
                message.what = 0;
                message.obj = strAdress;
                handler.sendMessage(message);
            }
        }).start();

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AdressShouHuoNode adressShouHuoNode = new AdressShouHuoNode();
            // A null reply shows the network-error toast and hides the loading popup.
            if(msg.obj == null){
                ToastUtil.offRefresh();
                Toast.makeText(PersonalMessageAdressActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
            }


            // DecodeJson failing, or iRet other than 0 or 11, only hides the loading popup. A
            // failed decode also shows a failure toast.
            if (false == adressShouHuoNode.DecodeJson((String)msg.obj))
            {
                Toast.makeText(PersonalMessageAdressActivity.this,"失败！",Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            }
            else if(adressShouHuoNode.iRet == 0){
                // An empty list still falls through, so the adapter is emptied rather than keeping
                // stale rows.
                if (adressShouHuoNode.mAdressShouHuoInfoList.size() == 0){
                    Toast.makeText(PersonalMessageAdressActivity.this,"暂无数据！",Toast.LENGTH_SHORT).show();
                }
                adressShouHuoNode.mAdressShouHuoInfoList.size();
                // RemoveAll before adding replaces the rows, so reloads after an add or delete do
                // not duplicate entries.
                mShouHuoAdressAdapter.RemoveAll();
                mShouHuoAdressAdapter.AddListAdressShouHuoInfos(adressShouHuoNode.mAdressShouHuoInfoList);
                mShouHuoAdressAdapter.notifyDataSetChanged();
                ToastUtil.offRefresh();
            }else if (11 == adressShouHuoNode.iRet){
                ToastUtil.offRefresh();
                ToastUtil.initPopupLogion(PersonalMessageAdressActivity.this);
            }else {
                ToastUtil.offRefresh();
            }
        }
    };

/////////    Handler  设为默认地址使用
    Handler handlerTwo = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Handles the set-default reply, which is decoded with the same node type as a delete
            // reply.
            AdressDeleteNode adressDeleteNode = new AdressDeleteNode();
            if(msg.obj == null){
                Toast.makeText(PersonalMessageAdressActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
            }

            if (false == adressDeleteNode.DecodeJson((String)msg.obj))
            {
                Toast.makeText(PersonalMessageAdressActivity.this,"失败！",Toast.LENGTH_SHORT).show();
            }
            else if(adressDeleteNode.mAdressDeleteInfo.miErrcode == 0){
                mShouHuoAdressAdapter.notifyDataSetChanged();
                GlobApplication App = (GlobApplication)getApplicationContext();
                UserLoginNode.LoginInfo info = App.GetLoginInfo();
                // Keeps the cached login address in step with the new default, using mstrAdress as
                // filled before SetMoRenAdress.
                info.strAddress = mstrAdress;

                // After success, the screen always finishes. Before that, miAid goes to
                // MRYuYueActivity or to TeSeServiceDingDanActivity depending on the flags.
                if (mstIsSell.equals("1")){//从售后跳转过来的
                    mstIsSell = "";
                    finish();
                }else {
                    if (mbBacktt){//从每日预约过来的
                        MRYuYueActivity.miAdressId = miAid;
                        mbBacktt = false;
                    }else if (getIntent().getStringExtra("YUYUEEJIAZHENG_BACK") == null){
                        if (PERSONALMESSAGEADRESS_BACK.equals("TeSeServiceDingDanActivity")) {
                            TeSeServiceDingDanActivity.miAdressId = miAid;
                        }
                    }
                    // The personal-info caller is restarted. Every other case just clears the
                    // caller name and finishes.
                    if (PERSONALMESSAGEADRESS_BACK.equals("PersonalMessageActivity") ){
                        Intent intent = new Intent(PersonalMessageAdressActivity.this,PersonalMessageActivity.class);
                        startActivity(intent);
                        PERSONALMESSAGEADRESS_BACK = "";
                        finish();
                    }else {
                        PERSONALMESSAGEADRESS_BACK = "";
                        finish();
                    }
                }

            }else if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode){
                ToastUtil.initPopupLogion(PersonalMessageAdressActivity.this);
            }
        }
    };

/////Handler 删除地址使用
    Handler handlerDelete = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Handles the delete reply. Code 0 shows a success toast and reloads the list, whose
            // handler replaces the adapter rows.
            AdressDeleteNode adressDeleteNode = new AdressDeleteNode();
            if(msg.obj == null){
                Toast.makeText(PersonalMessageAdressActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
            }

            if (false == adressDeleteNode.DecodeJson((String)msg.obj))
            {
                Toast.makeText(PersonalMessageAdressActivity.this,"失败！",Toast.LENGTH_SHORT).show();
            }
            else if(adressDeleteNode.mAdressDeleteInfo.miErrcode == 0){
                mShouHuoAdressAdapter.notifyDataSetChanged();
                Toast.makeText(PersonalMessageAdressActivity.this,"删除成功！",Toast.LENGTH_SHORT).show();
                RequestAdress();
            }else if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode){
                // Code 11 opens the login popup.
                ToastUtil.initPopupLogion(PersonalMessageAdressActivity.this);
            }
        }
    };

    /**
     * Exposes finish() to code that holds a reference to this activity.
     */
    public void Finsh(){
        finish();
    }


    /**
     * 删除限定地址
     */

    public void DeleteAdress() {
        // Sends a delete for miAid owned by miUid on a worker thread. Both statics must be set
        // before this call, and the reply goes to handlerDelete.
        new Thread(new Runnable() {
            public void run() {
                String strAdress = AdressDeleteNode.RequestDeleteAdress(PersonalMessageAdressActivity.this
                        , PersonalMessageAdressActivity.miUid,PersonalMessageAdressActivity.miAid);

                Message message = new Message();
                message.what = 0;
                message.obj = strAdress;
                handlerDelete.sendMessage(message);
            }
        }).start();
    }


    /**
     * 将地址设为默认地址
     */

    public void SetMoRenAdress(){

        // Sends the set-default request for miAid and miUid on a worker thread. handlerTwo then
        // updates the cached address and leaves the screen.
        new Thread(new Runnable() {
            public void run() {
                String strAdress = AdressDeleteNode.RequestSetAdress(PersonalMessageAdressActivity.this
                        , PersonalMessageAdressActivity.miUid,PersonalMessageAdressActivity.miAid);

                Message message = new Message();
                message.what = 0;
                message.obj = strAdress;
                handlerTwo.sendMessage(message);
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same routing as the back icon. If the after-sales flag
        // is "1", the screen only finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK ){

            if (mstIsSell.equals("1")){//从售后跳转过来的
                mstIsSell = "";
                finish();
            }else {

                if (mbBacktt){//从每日预约过来的
                    MRYuYueActivity.miAdressId = miAid;
                    mbBacktt = false;
                }else {

                    if (getIntent().getStringExtra("YUYUEEJIAZHENG_BACK")!= null){//从预约二甲珍过来的
                        if (getIntent().getStringExtra("YUYUEEJIAZHENG_BACK").equals("YuYueEjiaZhenActivity")){
                            YuYueEjiaZhenActivity.miAdressId = miAid;//当前选择的地址
                            PERSONALMESSAGEADRESS_BACK = "";
                        }
                    }else {
                        if (PERSONALMESSAGEADRESS_BACK.equals("TeSeServiceDingDanActivity")) {
                            TeSeServiceDingDanActivity.miAdressId = miAid;
                            PERSONALMESSAGEADRESS_BACK = "";
                        }
                    }
                }

                // Reached after any of the non-after-sales branches. The personal-info caller is
                // restarted, and all others only finish.
                if (PERSONALMESSAGEADRESS_BACK.equals("PersonalMessageActivity") ){
                    Intent intent = new Intent(PersonalMessageAdressActivity.this,PersonalMessageActivity.class);
                    startActivity(intent);
                    PERSONALMESSAGEADRESS_BACK = "";
                    finish();
                }else {
                    PERSONALMESSAGEADRESS_BACK = "";
                    finish();
                }
            }

            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
