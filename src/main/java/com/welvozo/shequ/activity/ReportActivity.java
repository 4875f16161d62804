/*
 * Lets the user report another person's post with a text of up to 140 characters. The target's
 * name, user, content and type come from static fields the caller sets before starting this
 * screen, and initView colours the name in the header. On commit the text is checked and a loading
 * indicator is shown. ReportContent then sends the request on a worker thread, and handler
 * receives the raw reply on the main thread, decodes it, hides the indicator and closes the screen
 * on success.
 */
package com.welvozo.shequ.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.ReportContentNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportActivity extends BaseActivity {

    public String mstrInfo = "";
    /**
     * Static and set by the caller before launch; their values persist across instances until they
     * are overwritten.
     */
    public static String mfromPerson = "";
    public static String mstrToId = "";
    public static String mstrContentId = "";
    public static String mstrType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_reportbuju, "举报", false, true);
        SetHeadLeft(R.drawable.back);
        SetHeadRight(R.drawable.right_commit);
        initView();
    }

    private void initView() {
        findViewById(R.id.erwer).setVisibility(View.GONE);
        findViewById(R.id.ll_ziti).setVisibility(View.VISIBLE);
        findViewById(R.id.gv_linjushuofabutype).setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_right).setOnClickListener(clickListener);
        ((EditText) findViewById(R.id.et_info)).addTextChangedListener(textWatcher);
        ((EditText) findViewById(R.id.et_info)).setSelection(((EditText) findViewById(R.id.et_info)).length());
        setLeftCount();
        ((TextView) findViewById(R.id.tv_from)).setText("举报@"+mfromPerson+"的帖子：");
        // The span starts at index 2, the "@" after the two-character prefix, and ends at the
        // length of the prefix plus the name. For the name "Tom" the end is 6, so indices 2–5
        // ("@Tom") are coloured.
        int istart = 2;
        int iend = ("举报@"+mfromPerson).length();
        SpannableStringBuilder style=new SpannableStringBuilder(((TextView) findViewById(R.id.tv_from)).getText().toString().trim());
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#8a3f00")), istart, iend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
        ((TextView)findViewById(R.id.tv_from)).setText(style);
    }
    private TextWatcher textWatcher = new TextWatcher() {
        private int ieditStart;
        private int ieditEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ieditStart = ((EditText) findViewById(R.id.et_info)).getSelectionStart();
            ieditEnd = ((EditText) findViewById(R.id.et_info)).getSelectionEnd();
            ((EditText) findViewById(R.id.et_info)).removeTextChangedListener(textWatcher);
            ((EditText) findViewById(R.id.et_info)).setSelection(ieditStart);
            ((EditText) findViewById(R.id.et_info)).addTextChangedListener(textWatcher);
            setLeftCount();
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_right:
                    Tools.closeImm(ReportActivity.this);
                    mstrInfo = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
                    if("".equals(mstrInfo)){
                        Toast.makeText(ReportActivity.this,"请填写提交意见！",Toast.LENGTH_SHORT).show();
                    }else if(Integer.parseInt(String.valueOf(getInputCount())) > 140){
                        Toast.makeText(ReportActivity.this,"您的内容过长！",Toast.LENGTH_SHORT).show();
                     }
                    else {
                        // The loading indicator stays visible until handler calls offRefresh.
                        ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, ReportActivity.this);
                        ReportContent();
                    }

                    break;
            }
        }
    };
    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * views; msg.obj carries the raw reply string.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ReportContentNode reportContentNode = new ReportContentNode();
            if (msg.obj == null) {
                Toast.makeText(ReportActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            }
            if (!reportContentNode.DecodeJson((String) msg.obj)) {
                Toast.makeText(ReportActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            } else {
                // Only miErrcode 0 counts as success; the indicator is hidden before the toast and
                // finish.
                if (reportContentNode.mReportContentInfo.miErrcode == 0) {
                    ToastUtil.offRefresh();
                    Toast.makeText(ReportActivity.this, "举报成功！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ReportActivity.this, "失败！", Toast.LENGTH_SHORT).show();
                    ToastUtil.offRefresh();
                }
            }
        }
    };

    void ReportContent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                try {
                    // Overwrites mstrInfo with its URL-encoded UTF-8 form. A later commit reads
                    // the field again first, so the encoding is never applied twice.
                    mstrInfo = URLEncoder.encode(mstrInfo, "UTF-8");
                    String strRet = "";
                    strRet = ReportContentNode.Request(ReportActivity.this, App.GetLoginInfo().strID,mstrToId,mstrContentId,mstrType,mstrInfo);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = strRet;
                    // Passes the reply to the main thread, where handler decodes it.
                    handler.sendMessage(message);

                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Each character counts as one in both branches, so the result is the plain string length.
     */
    private long calculateLength(CharSequence text) {
        double len = 0;
        for (int i = 0; i < text.length(); i++) {
            int tmp = (int) text.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 1;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }

    /**
     * Shows the current count against the 140 limit.
     */
    private void setLeftCount() {
        ((TextView) findViewById(R.id.ziNumber)).setText(String.valueOf(getInputCount()) + "/140");
    }

    private long getInputCount() {
        return calculateLength(((EditText) findViewById(R.id.et_info)).getText()
                .toString());
    }

}
