/*
 * Form for adding a new address. Its clicks validate the typed fields and then send them to the
 * server on a worker thread. The reply comes back to handler on the main thread. On success, it
 * registers SHUAXING_ADRESS with the application so the address list reloads in onResume, updates
 * the cached login address, and finishes. The mStr fields carry the validated input from the click
 * listener to the worker thread.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.EditAdressjsonNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

public class PersonalMessageAdressAddActivity extends BaseActivity {
    
    public static int miAid = 0;
    public static int miUid = 0;
    /**
     * These statics are compared with the typed values to reject a submission that changes
     * nothing. They are not assigned in this class.
     */
    public static String mstrName = "";
    public static String mstrPhone = "";
    public static int miZipcode = 0;
    public static String mstrArea = "";
    public static String mstrAddress = "";
    /**
     * Trimmed input captured on submit. They are written before the worker thread starts, and
     * Thread.start guarantees the thread sees those writes.
     */
    String mStrname;
    String mStrphone;
    String mStrarea;
    String mStradress;
    String mStrzip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header title is "新增", and the right header button is the submit action.
        this.SetBodyView(R.layout.activity_houyuanpersonalmessage_adressbianji, "新增", false, true);

        this.SetHeadLeft(R.drawable.back);
        this.SetHeadRight(R.drawable.right_commit);
        
        initView();
    }
    
    private void initView(){

        ((LinearLayout)findViewById(R.id.houyuan_address)).setOnClickListener(clickListener);
        ((EditText)findViewById(R.id.edit_perarea)).setOnClickListener(clickListener);

        findViewById(R.id.img_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_right).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_back:
                    finish();
                    break;
                case R.id.houyuan_address:

                    Tools.closeImm(PersonalMessageAdressAddActivity.this);
                    // Hides the keyboard and then hands the area row and area field to
                    // HouYuanAdressActivity.AdrressPou.
                    HouYuanAdressActivity.AdrressPou(PersonalMessageAdressAddActivity.this.getApplication(),(LinearLayout)findViewById(R.id.houyuan_address),
                            (EditText)findViewById(R.id.edit_perarea));
                    break;
                case R.id.edit_perarea:

                    Tools.closeImm(PersonalMessageAdressAddActivity.this);
                    HouYuanAdressActivity.AdrressPou(PersonalMessageAdressAddActivity.this.getApplication(),(LinearLayout) findViewById(R.id.houyuan_address),
                            (EditText)findViewById(R.id.edit_perarea));
                    // Keeps the soft keyboard hidden after tapping the area field.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    break;
                case R.id.tv_right:

                    // Reads all five fields and trims them, so input of only spaces counts as
                    // empty.
                    mStrname = ((EditText)findViewById(R.id.edit_pername)).getText().toString().trim();
                    mStrphone = ((EditText)findViewById(R.id.edit_perphone)).getText().toString().trim();
                    mStrarea = ((EditText)findViewById(R.id.edit_perarea)).getText().toString().trim();
                    mStradress = ((EditText)findViewById(R.id.edit_peradress)).getText().toString().trim();
                    mStrzip = ((EditText)findViewById(R.id.edit_perzip)).getText().toString().trim();

                    if("".equals(mStrname) ){
                        Toast.makeText(PersonalMessageAdressAddActivity.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if("".equals(mStrphone)){
                        Toast.makeText(PersonalMessageAdressAddActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The phone must pass Utility.isMobileNO and also be exactly 11 characters.
                    // Either failure shows a toast and stops the submit.
                    if (Utility.isMobileNO(mStrphone) == false){
                        Toast.makeText(PersonalMessageAdressAddActivity.this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mStrphone.length() != 11){
                        Toast.makeText(PersonalMessageAdressAddActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(mStrarea.equals("")){
                        Toast.makeText(PersonalMessageAdressAddActivity.this, "请输入地区信息！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if("".equals(mStradress)){
                        Toast.makeText(PersonalMessageAdressAddActivity.this, "请输入详细地址！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An empty zip is replaced by "0" so the parseInt in CommitAddAdress succeeds.
                    // A non-empty zip must pass isZipNO.
                    if (false == mStrzip.equals("")){
                        if (false == isZipNO(mStrzip)){
                            Toast.makeText(PersonalMessageAdressAddActivity.this, "请输入正确的邮编！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else {
                        mStrzip = "0";
                    }

                    // The zip takes no part in this comparison. While mstrName keeps its initial
                    // empty value, this check cannot match, because an empty name was already
                    // rejected.
                    if (mstrName.equals(mStrname) && mstrPhone.equals(mStrphone)
                            && mstrArea.equals(mStrarea) && mstrAddress.equals(mStradress)){
                        Toast.makeText(PersonalMessageAdressAddActivity.this, "请修改编辑资料！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Loading shown here is turned off by handler on every reply.
                    ToastUtil.refreshText(R.layout.loading,R.drawable.loadingtwo,
                            PersonalMessageAdressAddActivity.this);
                    CommitAddAdress();

                    break;

            }
        }
    };

    /**
     * 确定添加地址
     */
    void CommitAddAdress() {

        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication)PersonalMessageAdressAddActivity.this.getApplicationContext();

                // Sends the validated fields with the zip and the login info's strID parsed to
                // int. Both parses need decimal strings. The reply string, possibly null, goes to
                // handler.
                String strRet = EditAdressjsonNode.RequestAdd(PersonalMessageAdressAddActivity.this
                        ,mStrname,mStrphone,mStrarea,mStradress,Integer.parseInt(mStrzip),Integer.parseInt(App.GetLoginInfo().strID));

                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                handler.sendMessage(message);
            }
        }).start();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            EditAdressjsonNode editAdressjsonNode = new EditAdressjsonNode();
            // A null reply hides the loading popup and shows the network-error toast.
            if(msg.obj == null){
                ToastUtil.offRefresh();
                Toast.makeText(PersonalMessageAdressAddActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
            }

            if (false == editAdressjsonNode.DecodeJson((String)msg.obj))
            {
                Toast.makeText(PersonalMessageAdressAddActivity.this,"失败！",Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            }
            else if(editAdressjsonNode.mEditAdressjsonInfo.miErrcode == 0){
                ToastUtil.offRefresh();
                Toast.makeText(PersonalMessageAdressAddActivity.this,"成功！",Toast.LENGTH_SHORT).show();
                GlobApplication App = (GlobApplication)getApplicationContext();
                // Marking SHUAXING_ADRESS makes the list screen reload when it resumes.
                App.SetActivityIntent(PersonalMessageAdressActivity.SHUAXING_ADRESS,"");

                UserLoginNode.LoginInfo info = App.GetLoginInfo();
                // The cached login address takes the detailed-address text only, not the area.
                info.strAddress = mStradress;
                finish();
            }else if (11 == editAdressjsonNode.mEditAdressjsonInfo.miErrcode){
                ToastUtil.offRefresh();
                ToastUtil.initPopupLogion(PersonalMessageAdressAddActivity.this);
            }else {
                ToastUtil.offRefresh();
                Toast.makeText(PersonalMessageAdressAddActivity.this,"失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Accepts only six digits with a nonzero first digit, because matches tests the whole string.
     * For example, "100000" passes, while "012345" and "1000001" fail.
     */
    public boolean isZipNO(String zipString) {
        String str = "[1-9]\\d{5}(?!\\d)";
        return zipString.matches(str);
    }
}
