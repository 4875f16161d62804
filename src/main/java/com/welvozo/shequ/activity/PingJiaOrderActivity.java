/*
 * Lets the user rate an order with stars, write a comment of up to 300 characters and attach
 * pictures, then posts them all through MultiFileFormSubmit. initView picks the module, controller
 * and action strings from the source tag passed in the intent, and wires the text counter, picture
 * grid and rating bar. The commit button checks the rating, the text and its length before
 * commitHTTP fills the form map and starts the upload. Results come back through the
 * MultiFileFormSubmitListener callbacks; on success they clear cached list intents in
 * GlobApplication and close the screen.
 */
package com.welvozo.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanGoodOrdersListActivity;
import com.welvozo.shequ.activity.houyuan.OrderAListWrActivity;
import com.welvozo.shequ.activity.houyuan.OrderJinPinServiceActivity;
import com.welvozo.shequ.activity.houyuan.OrderXiCheActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PingJiaOrderActivity extends BaseActivity
        implements MultiFileFormSubmit.MultiFileFormSubmitListener {
    GridView mMainGridView;
    PicListAdapter mAdapter;
    MultiFileFormSubmit mMultiFileFormSubmit;
    public String mstrInfo = "";
    private String mstrItems = "";
    /**
     * Rounded star rating as text; it stays "0" until the bar is moved, and the commit check
     * treats "0" as no rating.
     */
    public String mstrNumber = "0";
    /**
     * Static, so it is shared by every instance and keeps the last source tag after this screen
     * closes; OnSubmitFormSuccess reads it again.
     */
    public static String FROMACTIVITY = "";
    /**
     * Module, controller and action, sent as m, c and a; they stay empty when the source tag
     * matches none of the branches in initView.
     */
    public String mstrm = "";
    public String mstrc = "";
    public String mstra = "";
    /**
     * Action used only in the file-upload URL, in place of mstra.
     */
    public String mstrapic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_pingjia, "评价", false, true);
        SetHeadLeft(R.drawable.back);
        SetHeadRight(R.drawable.right_commit);
        initView();
    }

    private void initView() {

        // The extra is read under the key the static field holds at this moment. The field is then
        // replaced by the result, or by an empty string when the extra is absent, so the equals
        // checks below never see null.
        String strFrom = getIntent().getStringExtra(FROMACTIVITY);
        FROMACTIVITY = strFrom != null ? strFrom : "";
        // Each recognised source tag maps to its own m/c/a triple, and all of them share the same
        // picture action; for example "WNXACTIVITY" gives m=wnx, c=index,
        // a=put_wnxcomment_android.
        if (FROMACTIVITY.equals("GOODACTIVITY")) {
            mstrm = "goods";
            mstrc = "comment";
            mstra = "put_comment_android";
            mstrapic = "put_android_att";
        } else if (FROMACTIVITY.equals("WNXACTIVITY")) {
            mstrm = "wnx";
            mstrc = "index";
            mstra = "put_wnxcomment_android";
            mstrapic = "put_android_att";
        } else if (FROMACTIVITY.equals("JPFWACTIVITY")) {
            mstrm = "services";
            mstrc = "index";
            mstra = "put_servicescomment_android";
            mstrapic = "put_android_att";
        } else if (FROMACTIVITY.equals("YXCACTIVITY")) {
            mstrm = "xyxc";
            mstrc = "index";
            mstra = "put_xyxccomment_android";
            mstrapic = "put_android_att";
        } else if (FROMACTIVITY.equals("ZHAIJIAZHENGACTIVITY")) {
            mstrm = "hkjz";
            mstrc = "index";
            mstra = "put_comment_android";
            mstrapic = "put_android_att";
        }
        findViewById(R.id.img_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_right).setOnClickListener(clickListener);
        ((EditText) findViewById(R.id.et_info)).addTextChangedListener(textWatcher);
        ((EditText) findViewById(R.id.et_info)).setSelection(((EditText) findViewById(R.id.et_info)).length());
        // Shows the initial count before any typing.
        setLeftCount();
        ((GridView) findViewById(R.id.gv_pnglunctivity)).setVisibility(View.VISIBLE);
        mAdapter = new PicListAdapter(this);
        mMainGridView = (GridView) findViewById(R.id.gv_pnglunctivity);
        mMultiFileFormSubmit = new MultiFileFormSubmit(this);
        // Registers this activity so the upload reports back through the On... callbacks below.
        mMultiFileFormSubmit.SetProcessListener(this);
        mMainGridView.setAdapter(mAdapter);
        mMainGridView.setOnItemClickListener(itemListener);
        mAdapter.notifyDataSetChanged();
        ((RatingBar) findViewById(R.id.rb_pingfen)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Math.round turns a half-star rating into a whole number: 3.5 becomes 4, and 0.4
                // becomes 0, which then fails the rating check on commit.
                mstrNumber = String.valueOf(Math.round(rating));
            }
        });
    }

    /**
     * Refreshes the character counter after every edit of the comment field.
     */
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
                // Checks run in order: rating, empty text, then length. The first one that fails
                // shows a toast and stops, so nothing is sent.
                case R.id.tv_right:
                    Tools.closeImm(PingJiaOrderActivity.this);
                    mstrInfo = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
                    if ("0".equals(mstrNumber)) {
                        Toast.makeText(PingJiaOrderActivity.this, "请选择评分星级！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if ("".equals(mstrInfo)) {
                        Toast.makeText(PingJiaOrderActivity.this, "请填写评价意见！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The count comes from the untrimmed field text, so leading or trailing spaces
                    // count toward the 300 even though the empty check uses the trimmed text.
                    if (Integer.parseInt(String.valueOf(getInputCount())) > 300) {
                        Toast.makeText(PingJiaOrderActivity.this, "您的评价意见过长！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    commitHTTP();

                    break;
            }
        }
    };

    private void tips(String strTip) {
        if (this != null) {
            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the shared form map of MultiFileFormSubmit and starts the upload: the text fields go
     * to the value URL, and the selected pictures go to a file URL that carries mstrapic as its
     * action.
     */
    private void commitHTTP() {

        GlobApplication App = (GlobApplication) getApplicationContext();
        if (App == null) {
            tips("用户基本信息获取失败");
        } else {
            new HashMap<String, String>();
            // The order number comes from the starting intent and is null if the caller did not
            // supply it.
            String mstrOrdernum = getIntent().getStringExtra("ordernum");


            mMultiFileFormSubmit.mValueMap.put("m", mstrm);
            mMultiFileFormSubmit.mValueMap.put("c", mstrc);
            mMultiFileFormSubmit.mValueMap.put("a", mstra);

            mMultiFileFormSubmit.mValueMap.put("content", mstrInfo);
            mMultiFileFormSubmit.mValueMap.put("ordernum", mstrOrdernum);
            // uid is read from the login info held by GlobApplication.
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("star", mstrNumber);

            // Adds the picture paths currently held by the grid adapter.
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());


            mMultiFileFormSubmit.mstrValueAction = "http://community.example/shequ/index.php";
            // The file URL repeats m, c and uid in its query string but swaps the action for
            // mstrapic.
            mMultiFileFormSubmit.mstrFileAction = String.format("http://community.example/shequ/index.php?m=%s&c=%s&a=%s&uid=%s", mstrm, mstrc, mstrapic, App.GetLoginInfo().strID);

            mMultiFileFormSubmit.UpLoad();
        }
    }


    /**
     * Counts every character as one, whether it falls in 1–126 or not, so the result equals the
     * string length; for example "ab好" gives 3.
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
     * Shows the current count against the 300 limit.
     */
    private void setLeftCount() {
        ((TextView) findViewById(R.id.ziNumber)).setText(String.valueOf(getInputCount()) + "/300个字");
    }

    private long getInputCount() {
        return calculateLength(((EditText) findViewById(R.id.et_info)).getText()
                .toString());
    }


    /**
     * The grid lists the chosen pictures followed by one extra cell. A tap on that cell, whose
     * position equals the item count (position 2 when two pictures are chosen), opens the picker
     * with the IDs already chosen. Taps on picture cells do nothing here.
     */
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (position == mAdapter.GetItemCount()) // 最后一个位置
            {
                Intent intent = new Intent(PingJiaOrderActivity.this,
                        ChoosePicActivity.class);
                intent.putExtra("imgids", mAdapter.GetIDList());
                startActivityForResult(intent, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled: the picker returns its selection as the "imgs" string,
        // which the adapter appends. Any other code, including a cancel (0), leaves the grid
        // unchanged.
        switch (resultCode) {
            case 1: {
                mstrItems = data.getStringExtra("imgs");
                mAdapter.AddItems(mstrItems);
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void OnSubmitFormFailed(String strJson) {
        Toast.makeText(this, "上传文件失败！", Toast.LENGTH_SHORT).show();
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(clickListener);
    }

    @Override
    public void OnSubmitFormSuccess(String strJson) {
        try {
            JSONObject jRootObj = new JSONObject(strJson);
            // The reply's "error" field decides the outcome. "0" clears the cached intents of the
            // four order lists and closes the screen, "11" shows the login popup, and any other
            // value shows a failure toast.
            if (jRootObj.getString("error").equals("0")) {

                GlobApplication App = (GlobApplication) getApplicationContext();
                App.SetActivityIntent(HouYuanGoodOrdersListActivity.YIFUKUANG_JIEKOU, "");
                App.SetActivityIntent(OrderAListWrActivity.YIFUKUANG_JIEKOU, "");
                App.SetActivityIntent(OrderJinPinServiceActivity.YIFUKUANG_JIEKOU, "");
                App.SetActivityIntent(OrderXiCheActivity.YIFUKUANG_JIEKOU, "");
                finish();
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            } else if (jRootObj.getString("error").equals("11")) {
                ToastUtil.initPopupLogion(this);
            } else {
                Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
            }
            // Runs for every outcome whenever the source tag is ZHAIJIAZHENGACTIVITY.
            if (FROMACTIVITY.equals("ZHAIJIAZHENGACTIVITY")) {
                ((GlobApplication) getApplicationContext()).SetActivityIntent("MORESHOP_GOODINFO", "");
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged; the user sees no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void OnProgressFile(String strFileName) {
        mMultiFileFormSubmit.GetPrecent();
    }

    @Override
    public void OnSubmitFileFiled(String strFileName) {
        Toast.makeText(this, "上传文件失败,请重新上传！", Toast.LENGTH_SHORT).show();
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(clickListener);
    }

    @Override
    public void OnSubmitFileSuccess(String strFileName) {
    }
}
