/*
 * Report form for a user's content. The static fields name the reported person and the ids sent
 * with the report. The EditText's watcher keeps an "n/140" counter current. Commit requires
 * non-empty trimmed text of at most 140 counted characters, then shows a loading indicator and
 * sends the URL-encoded text on a worker thread. mHandler closes the indicator and shows a toast,
 * and finishes the activity only on success.
 */
package com.welvozo.shequ.activity.aishequ;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.ReportContentNode;
import com.welvozo.shequ.node.SheQuReportNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SheQuReportActivity extends BaseActivity implements View.OnClickListener {
    //被举报的用户
    public static String mstrfromPerson = "";
    /**
     * Static fields, read when the report is sent; they hold whatever was last assigned, whichever
     * instance assigned it.
     */
    public static String mstrToId = "";


    public static String mstrContentId = "";
    public static String mstrType = "";
    //提交的文本内容
    public String mstrInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_reportbuju, "举报", false, true);
        SetHeadLeft(R.drawable.back);
        SetHeadRight(R.drawable.right_commit);
        initView();
    }

    private void initView() {
        // Cancel and commit share clickListener and are told apart by view id.
        findViewById(R.id.img_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_right).setOnClickListener(clickListener);
        ((EditText) findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
        ((EditText) findViewById(R.id.et_info)).setSelection(((EditText) findViewById(R.id.et_info)).length());
        // Sets the counter before any typing happens.
        setLeftCount();
        ((TextView) findViewById(R.id.tv_from)).setText("@" + mstrfromPerson);

    }


    /**
     * After each edit, the watcher detaches itself, moves the selection to the recorded start,
     * reattaches, and then updates the counter.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int ieditStart;
        private int ieditEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ieditStart = ((EditText) findViewById(R.id.et_info)).getSelectionStart();
            ieditEnd = ((EditText) findViewById(R.id.et_info)).getSelectionEnd();

            ((EditText) findViewById(R.id.et_info)).removeTextChangedListener(mTextWatcher);

            ((EditText) findViewById(R.id.et_info)).setSelection(ieditStart);


            ((EditText) findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 取消
                case R.id.img_back:
                    finish();
                    break;
                //提交举报，上传server
                case R.id.tv_right:
                    // Hides the soft keyboard before validating.
                    Tools.closeImm(SheQuReportActivity.this);
                    mstrInfo = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
                    // Empty or whitespace-only input shows a toast and sends nothing.
                    if ("".equals(mstrInfo)) {
                        Toast.makeText(SheQuReportActivity.this, "请填写提交意见！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The limit is checked on the untrimmed text in the box, while mstrInfo
                        // holds the trimmed text; 141 counted characters are rejected.
                        if (Integer.parseInt(String.valueOf(getInputCount())) > 140) {
                            Toast.makeText(SheQuReportActivity.this, "您的内容过长！", Toast.LENGTH_SHORT).show();
                        } else {

                            // Every outcome in mHandler calls ToastUtil.offRefresh to close this
                            // indicator.
                            ToastUtil.refreshText(R.layout.loading,
                                    R.drawable.loadingtwo,
                                    SheQuReportActivity.this);
                            ReportContent();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    //举报上传服务器
    void ReportContent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                try {
                    // The text is encoded as UTF-8 before sending; for example, a space becomes
                    // "+".
                    String strTest = URLEncoder.encode(mstrInfo, "UTF-8");
                    String strRet = ReportContentNode.Request(SheQuReportActivity.this,
                            App.GetLoginInfo().strID,
                            mstrToId,
                            mstrContentId,
                            mstrType,
                            strTest
                    );
                    Message message = new Message();
                    // mHandler does not check what; it handles every message the same way.
                    message.what = 0;
                    message.obj = strRet;
                    mHandler.sendMessage(message);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * A null reply shows a network error. A failed decode shows a request-failed toast. A decoded
     * reply with miErrcode 0 shows success and closes the form; any other code shows a failure
     * toast and keeps the form open.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SheQuReportNode mReportContentNode = new SheQuReportNode();
            if (msg.obj == null) {
                Toast.makeText(SheQuReportActivity.this,
                        "网络异常！",
                        Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
                return;
            }

            if (mReportContentNode.DecodeJson((String) msg.obj)) {
                if (mReportContentNode.mReportContentInfo.miErrcode == 0) {
                    ToastUtil.offRefresh();
                    Toast.makeText(SheQuReportActivity.this,
                            "举报成功！",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SheQuReportActivity.this,
                            "失败！",
                            Toast.LENGTH_SHORT).show();
                    ToastUtil.offRefresh();
                }
            } else {
                Toast.makeText(SheQuReportActivity.this,
                        "请求失败！",
                        Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            }
        }
    };

    /**
     * Both branches add 1 per char, so the result equals c.length(); for example, "ab中" gives 3.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 1;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }

    /**
     * Displays the count against the limit, for example "12/140".
     */
    private void setLeftCount() {
        ((TextView) findViewById(R.id.ziNumber)).setText(String.valueOf(getInputCount()) + "/140");
    }

    /**
     * Reads the EditText's current contents on every call, so it is always up to date.
     */
    private long getInputCount() {
        return calculateLength(((EditText) findViewById(R.id.et_info)).getText().toString());
    }
}
