/*
 * Drives a two-step password reset screen: the user enters a phone number to request an SMS code,
 * submits the six-digit code for checking, and then enters and confirms a new password. Each
 * network call runs on a new background thread and posts the raw response string to its own
 * main-thread Handler (handlerOne, handlerYanMa, mHandlerTwo), which decodes it and branches on
 * the error code. miStep (1 or 2) selects which of two panels visiableInterface shows; a
 * successful check moves it to 2, and back navigation lowers it, closing the screen once it leaves
 * that range. The phone and code captured in the earlier steps are reused by the final submission.
 * A receiver registered between onResume and onPause fills the code field from an SMS-code
 * broadcast.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.BackPwdCodeJsonNode;
import com.welvozo.shequ.node.BackPwdJsonNode;
import com.welvozo.shequ.node.YanMaYaZhenCodeNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class GetPswActivity extends BaseActivity
{
    /**
     * mstrUserPhone is set when a code is requested and mstrYama when the code is submitted for
     * checking; both are sent again with the new password.
     */
    String mstrUserPhone = "", mstrCode = "", mstrYama = "";
    BackPwdCodeJsonNode mYanNode = null;
    BackPwdJsonNode mPwdJsonNode = null;
    IntentFilter mIntentFilter = null;
    BroadcastReceiver mReciver = null;

    /**
     * Current panel: 1 shows the code-request form and 2 the new-password form; any other value
     * makes visiableInterface return false.
     */
    int miStep = 1;

    /**
     * Seconds left before the code button can be pressed again; reset to 60 each time a code
     * request succeeds.
     */
    private int mIseconds = 60;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Each message lowers the count and reschedules itself one second later while the
            // count stays positive. Starting at 60, the button is disabled and shows 59, 58 and so
            // on, then is re-enabled with its plain label when the count reaches 0, about 60
            // seconds after the request succeeded.
            mIseconds--;
            if(mIseconds > 0)
            {
                ((TextView) findViewById(R.id.tv_code)).setBackgroundResource(R.drawable.huigetyama);
                ((TextView) findViewById(R.id.tv_code)).setText(String.format("获取手机验证码(%d)", mIseconds));
                ((TextView) findViewById(R.id.tv_code)).setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            else
            {
                ((TextView) findViewById(R.id.tv_code)).setBackgroundResource(R.drawable.hshengetyama);
                ((TextView) findViewById(R.id.tv_code)).setText("获取手机验证码");
                ((TextView) findViewById(R.id.tv_code)).setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_getpsw, "找回密码", false, true);
        SetHeadLeft(R.drawable.back);
        initView();
    }

    /**
     * 设置View
     */
    private void initView()
    {

        findViewById(R.id.tv_code).setOnClickListener(clickListener);
        findViewById(R.id.zhaohui_psw).setOnClickListener(clickListener);
        findViewById(R.id.img_back).setOnClickListener(clickListener);
        findViewById(R.id.sure_tijiao).setOnClickListener(clickListener);
    }

    /**
     * Handles the code-request response on the main thread. A null obj means the request returned
     * nothing and is reported as a network error. Otherwise the JSON is decoded and miErrcode
     * picks the outcome: 0 starts the countdown, 1 and 2 show specific messages, 11 opens the
     * login popup, and anything else is a generic failure. Every branch hides the loading
     * indicator shown before the request.
     */
    Handler handlerOne = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            mYanNode = new BackPwdCodeJsonNode();
            if(msg.obj == null)
            {
                ToastUtil.offRefresh();
                Toast.makeText(GetPswActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            else if(mYanNode.DecodeJson((String) msg.obj))
            {
                if(mYanNode.mGetYanzhInfo.miErrcode == 0)//成功
                {
                    ToastUtil.offRefresh();
                    // Resetting to 60 makes a later countdown start from the full count even if an
                    // earlier one ran down to 0.
                    mIseconds = 60;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                else if(1 == mYanNode.mGetYanzhInfo.miErrcode)//请重新发送验证请求
                {
                    ToastUtil.offRefresh();
                    Toast.makeText(GetPswActivity.this, "请重新发送验证请求！", Toast.LENGTH_SHORT).show();
                }
                else if(2 == mYanNode.mGetYanzhInfo.miErrcode)//此手机号未注册
                {
                    ToastUtil.offRefresh();
                    Toast.makeText(GetPswActivity.this, "手机号未注册！", Toast.LENGTH_SHORT).show();
                }
                else if(11 == mYanNode.mGetYanzhInfo.miErrcode)// 账户异常
                {
                    ToastUtil.offRefresh();
                    ToastUtil.initPopupLogion(GetPswActivity.this);
                }
                else
                {
                    ToastUtil.offRefresh();
                    Toast.makeText(GetPswActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                ToastUtil.offRefresh();
                Toast.makeText(GetPswActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Handles the new-password response with the same null, decode and error-code branching as
     * handlerOne; error code 0 opens the login screen.
     */
    Handler mHandlerTwo = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            mPwdJsonNode = new BackPwdJsonNode();
            if(msg.obj == null)
            {
                ToastUtil.offRefresh();
                Toast.makeText(GetPswActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            else if(mPwdJsonNode.DecodeJson((String) msg.obj))
            {
                if(mPwdJsonNode.mCommitNewPswInfo.miErrcode == 0)//成功
                {
                    ToastUtil.offRefresh();
                    Intent intent = new Intent(GetPswActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                else if(1 == mPwdJsonNode.mCommitNewPswInfo.miErrcode)//失败
                {
                    ToastUtil.offRefresh();
                    Toast.makeText(GetPswActivity.this, "失败！", Toast.LENGTH_SHORT).show();
                }
                else if(2 == mPwdJsonNode.mCommitNewPswInfo.miErrcode)//验证码手机号不匹配
                {
                    ToastUtil.offRefresh();
                    Toast.makeText(GetPswActivity.this, "验证码手机号不匹配！", Toast.LENGTH_SHORT).show();
                }
                else if(11 == mPwdJsonNode.mCommitNewPswInfo.miErrcode)// 账户异常
                {
                    ToastUtil.offRefresh();
                    ToastUtil.initPopupLogion(GetPswActivity.this);
                }
                else
                {
                    ToastUtil.offRefresh();
                    Toast.makeText(GetPswActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                ToastUtil.offRefresh();
                Toast.makeText(GetPswActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 点击功能
     **/
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                // The phone is checked in order for empty, format, then exactly 11 characters;
                // only input passing all three shows the loading indicator and sends the request.
                case R.id.tv_code:
                    Tools.closeImm(GetPswActivity.this);
                    mstrUserPhone = ((EditText) GetPswActivity.this.findViewById(R.id.et_phonenumber)).getText().toString().trim();
                    if("".equals(mstrUserPhone))
                    {
                        Toast.makeText(GetPswActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                    }
                    else if(!Utility.isMobileNO(mstrUserPhone))
                    {
                        Toast.makeText(GetPswActivity.this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
                    }
                    else if(mstrUserPhone.length() != 11)
                    {
                        Toast.makeText(GetPswActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, GetPswActivity.this);
                        GetCode(mstrUserPhone);
                    }
                    break;
                // The trimmed code must be exactly 6 characters; for example "12345" gets the
                // 6-digit message and is not sent.
                case R.id.zhaohui_psw://找回密码 确认填写验证码事件
                    mstrYama = ((EditText) GetPswActivity.this.findViewById(R.id.et_yanzhma)).getText().toString().trim();
                    if("".equals(mstrYama))
                    {

                        Toast.makeText(GetPswActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    }
                    else  if(mstrYama.length() == 6 )
                    {
                        // The check sends the phone stored by the last code request together with
                        // this code.
                        YanZhenYama();
                    }
                    else
                    {
                        Toast.makeText(GetPswActivity.this, "请输入6位有效验证码！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Header back button: from step 2 the step becomes 1 and the code panel returns;
                // from step 1 it becomes 0, visiableInterface returns false and the screen closes.
                case R.id.img_back:
                    Tools.closeImm(GetPswActivity.this);
                    miStep--;
                    if(!visiableInterface())
                    {
                        finish();
                    }
                    break;
                case R.id.sure_tijiao:
                    Tools.closeImm(GetPswActivity.this);
                    String strNewPsw = ((EditText) GetPswActivity.this.findViewById(R.id.et_newpsw)).getText().toString().trim();
                    String strSureNewPsw = ((EditText) GetPswActivity.this.findViewById(R.id.et_surenewpsw)).getText().toString().trim();
                    if("".equals(strNewPsw))
                    {
                        Toast.makeText(GetPswActivity.this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // matches() requires the whole string to fit, so the password must be 6 to
                        // 20 ASCII letters or digits: "abc123" passes, while "abc12" (5
                        // characters) and "abc_123" fail.
                        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}");
                        Matcher m = p.matcher(strNewPsw);
                        if(!m.matches())
                        {
                            Toast.makeText(GetPswActivity.this, "密码输入（6~20）位英文字母或数字！", Toast.LENGTH_SHORT).show();
                        }
                        else if("".equals(strSureNewPsw))
                        {
                            Toast.makeText(GetPswActivity.this, "请输入确认新密码！", Toast.LENGTH_SHORT).show();
                        }
                        else if(!strNewPsw.equals(strSureNewPsw))
                        {
                            Toast.makeText(GetPswActivity.this, "俩次密码输入不一致！", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, GetPswActivity.this);
                            // Sends the phone and code captured in the earlier steps with the new
                            // password; the loading indicator is hidden by mHandlerTwo.
                            CommitNewPsw(mstrUserPhone, strNewPsw, mstrYama);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 重置密码 收验证码
     *
     * @param strPhone
     */
    void GetCode(final String strPhone)
    {
        // The request runs off the main thread and its result goes to handlerOne, so all view
        // updates happen back on the main thread.
        new Thread(new Runnable()
        {
            public void run()
            {
                String strRet = BackPwdCodeJsonNode.Request(GetPswActivity.this, strPhone);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                handlerOne.sendMessage(message);
            }
        }).start();
    }

    /**
     * 重置密码 提交新密码
     *
     * @param strPhone
     */
    void CommitNewPsw(final String strPhone, final String strNewPsw, final String mstrVcode)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                String strRet = BackPwdJsonNode.Request(GetPswActivity.this, strPhone, strNewPsw, mstrVcode);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                mHandlerTwo.sendMessage(message);
            }
        }).start();
    }

    /**
     * Handles the code-check response; error code 0 advances to step 2 and swaps in the password
     * panel. No loading indicator is shown for this request, so none is hidden here.
     */
    Handler handlerYanMa = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            YanMaYaZhenCodeNode yanNode = new YanMaYaZhenCodeNode();
            if(msg.obj == null)
            {
                Toast.makeText(GetPswActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            if(!yanNode.DecodeJson((String) msg.obj))
            {
                Toast.makeText(GetPswActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
            else
            {
                if(yanNode.yanMaYaZhenCodeInfo.miErrcode == 0)
                {
                    miStep = 2;
                    visiableInterface();
                }
                else if(11 == yanNode.yanMaYaZhenCodeInfo.miErrcode)
                {
                    ToastUtil.initPopupLogion(GetPswActivity.this);
                }
                else
                {
                    Toast.makeText(GetPswActivity.this, "验证码输入有误！", Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * 验证码验证请求
     */
    void YanZhenYama()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                String strRet = YanMaYaZhenCodeNode.Request(GetPswActivity.this, mstrUserPhone, mstrYama);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                handlerYanMa.sendMessage(message);
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The step is changed and the panels refreshed; the superclass handles the key only
            // when no panel is left to show.
            miStep--;
            if(visiableInterface())
            {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据标志 显示view
     *
     * @return
     */
    boolean visiableInterface()
    {
        // Shows exactly one of the two panels and sets the matching title for step 1 or 2. For any
        // other step the views are left untouched and false is returned, which both back paths use
        // as the signal to leave the screen.
        boolean bResult = true;
        if(miStep == 1)
        {
            SetTitle("找回密码");
            findViewById(R.id.ll_getyanzma).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_setpsw).setVisibility(View.GONE);
        }
        else if(miStep == 2)
        {
            SetTitle("设置新密码");
            findViewById(R.id.ll_getyanzma).setVisibility(View.GONE);
            findViewById(R.id.ll_setpsw).setVisibility(View.VISIBLE);
        }
        else
        {
            bResult = false;
        }

        return bResult;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new receiver is registered on each resume and unregistered in onPause, so
        // registrations stay paired across the activity lifecycle.
        mReciver = new ServiceMsgReciver();
        registerReceiver(mReciver, getIntentFilter());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(mReciver);
    }

    private IntentFilter getIntentFilter()
    {
        // The filter is built once on first use and reused on every later resume.
        if(mIntentFilter == null)
        {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("org.crazyit.action.SMSCODE_BROADCAST");
        }
        return mIntentFilter;
    }

    /**
     * 短信广播接收
     */
    public class ServiceMsgReciver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The broadcast's "value" extra is copied into the code field; the user must still
            // press the confirm button to have it checked.
            String strValue = intent.getStringExtra("value");
            ((EditText) findViewById(R.id.et_yanzhma)).setText(strValue);
        }
    }
}
