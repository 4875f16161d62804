/*
 * Collects a name and an invitation code, checks them on the UI thread, then sends them on a
 * worker thread together with the account from the application-wide login info. The worker posts
 * the raw reply string to mHandler as a message whose what is the request type. The handler
 * decodes that reply. On error code 0 it writes the returned identity code and name into the
 * shared login info, opens SpaceSeedActivity and closes this screen. The click listener fills the
 * name and code fields before starting the thread, and the thread reads them.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.TaiKongZhongZiDengLuNode;
import com.welvozo.shequ.node.UserLoginNode;

//太空种子登陆界面
public class TaiKongZhongZiLoaginActivity extends BaseActivity {

    /**
     * Message type for the login reply. The value passed to RequetLoginTaiKongZhingZi comes back
     * as msg.what, so the handler's case must match it.
     */
    final int TAIKONGZHONGZI_LOGIN = 0;

    String mstrTname = "";//姓名
    String mstrTyaoma = "";//邀请码

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.img_back:
                    finish();
                    break;
                case R.id.iv_login://点击登陆
                    //取得姓名、邀请码
                    mstrTname = ((EditText)findViewById(R.id.et_name)).getText().toString().trim();
                    mstrTyaoma = ((EditText)findViewById(R.id.et_yaoma)).getText().toString().trim();
                    //判断用户输入信息，提示用户
                    if("".equals(mstrTname)){
                        Toast.makeText(TaiKongZhongZiLoaginActivity.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The length is checked after trimming, so a 9-character name shows a toast
                    // and no request is sent.
                    if(mstrTname.length()>8){
                        Toast.makeText(TaiKongZhongZiLoaginActivity.this, "您的姓名过长！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if("".equals(mstrTyaoma)){
                        Toast.makeText(TaiKongZhongZiLoaginActivity.this, "请输入邀请码！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only when the trimmed name has 1 to 8 characters and the trimmed
                    // code is non-empty.
                    RequetLoginTaiKongZhingZi(TAIKONGZHONGZI_LOGIN);
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_taikongzhongziloagin, "我要记录", false, true);
        SetHeadLeft(R.drawable.back);
        //返回
        findViewById(R.id.img_back).setOnClickListener(mClickListener);
        //登陆注册
        ((ImageView)findViewById(R.id.iv_login)).setOnClickListener(mClickListener);

    }

    /**
     * 点击登陆时**********************************************************************************
     */
    public void RequetLoginTaiKongZhingZi(int iRefreshType)
    {
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication)getApplicationContext();
                if (App == null) {
                    Toast.makeText(TaiKongZhongZiLoaginActivity.this, "用户基本信息获取失败", Toast.LENGTH_LONG).show();
                }else {
                    // Appending an empty string to the account turns a null account into the text
                    // "null" rather than passing null.
                    String strResult = TaiKongZhongZiDengLuNode.Request(TaiKongZhongZiLoaginActivity.this, App.GetLoginInfo().strAccount+"",mstrTname,mstrTyaoma);//发送登陆信息
                    Message message = new Message();
                    message.what = iRefreshType;
                    message.obj = strResult;
                    // The reply is handled on the thread that built mHandler, where the toasts,
                    // startActivity and finish run, not on this worker.
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @SuppressLint("UseValueOf")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAIKONGZHONGZI_LOGIN:
                    // A null reply is reported as a network problem and nothing is decoded.
                    if (msg.obj == null) {
                        Toast.makeText(TaiKongZhongZiLoaginActivity.this, "请求失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    GlobApplication App = (GlobApplication)getApplicationContext();
                    if (App == null) {
                        Toast.makeText(TaiKongZhongZiLoaginActivity.this, "用户基本信息获取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //判断返回的信息
                    TaiKongZhongZiDengLuNode kongZhongZiDengLu= new TaiKongZhongZiDengLuNode();
                    kongZhongZiDengLu.DecodeJson((String)msg.obj);
                    // Error code 0 means success, and codes 1 and 2 each get their own toast. Any
                    // other code falls through with no message and the screen stays open.
                    if(kongZhongZiDengLu.miErrorCode==0){//登陆成功
                        // The fields are set on the object returned by GetLoginInfo and then
                        // handed to SetLoginInfo. The account line assigns the value read from the
                        // same getter.
                        UserLoginNode.LoginInfo info = App.GetLoginInfo();
                        info.strAccount = App.GetLoginInfo().strAccount;//账号
                        info.strTcode = kongZhongZiDengLu.strTcode.toString().trim();//身份标志
                        info.strTname = kongZhongZiDengLu.strTname.toString().trim();//姓名
                        App.SetLoginInfo(info);
                        Intent intent=new Intent();
                        // Only type 0 adds SPACESEED_FROMSCHOOL=true. For other types the extra is
                        // absent, so the receiver sees its default.
                        if(kongZhongZiDengLu.miType==0){//来自学校
                            intent.putExtra("SPACESEED_FROMSCHOOL",true);
                        }
                        intent.setClass(TaiKongZhongZiLoaginActivity.this, SpaceSeedActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so pressing back in SpaceSeedActivity
                        // does not return to the login form.
                        finish();
                    }else if(kongZhongZiDengLu.miErrorCode==1){//注册失败
                        Toast.makeText(TaiKongZhongZiLoaginActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    }else if(kongZhongZiDengLu.miErrorCode==2){//邀请码错误
                        Toast.makeText(TaiKongZhongZiLoaginActivity.this, "邀请码有误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
