/*
 * Lets the user create an activity post: a title, a description of up to 300 characters, start and
 * end dates picked from date dialogs, and images picked into a grid. Tapping the commit button
 * reads the fields and validates them in a fixed order. If every check passes, it hands the
 * fields, the login details and the image list to MultiFileFormSubmit, and the upload outcome
 * comes back through the listener callbacks at the end of the class. Both date dialogs share one
 * Calendar, and the description counter is refreshed after every edit.
 */
package com.welvozo.shequ.activity.yiqiwan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FaQiHuoDongActivity extends BaseActivity implements MultiFileFormSubmit.MultiFileFormSubmitListener {
    /**
     * Form values copied from the views when commit is tapped; they are sent as the info, start,
     * end and title fields.
     */
    public String mstrInfo = "";
    public String mstrStartTime = "";
    public String mstrEndTime = "";
    public String mstrTitle = "";
    /**
     * The raw string last returned by ChoosePicActivity under the "imgs" extra, handed to the
     * adapter to add images.
     */
    private String mstrItems = "";
    /**
     * The adapter holds the picked images; the grid shows them, and the uploader sends them along
     * with the form values.
     */
    PicListAdapter mAdapter;
    GridView mMainGridView;
    MultiFileFormSubmit mMultiFileFormSubmit;

    /**
     * Format written into both date views: a four-digit year, then a two-digit month and day,
     * joined by dashes.
     */
    SimpleDateFormat fmtDateAndTime=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both listeners write into this one Calendar, so each dialog opens on the date last chosen in
     * either dialog.
     */
    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
    /**
     * Start-date listener: it stores the picked day in dateAndTime and shows it formatted in
     * tv_hdtime. monthOfYear is zero-based, as Calendar.MONTH is, so it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener d= new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            ((TextView)findViewById(R.id.tv_hdtime)).setText(fmtDateAndTime.format(dateAndTime.getTime()));

        }
    };
    /**
     * End-date listener: the same steps as d, but the text goes to tv_hdendtime.
     */
    DatePickerDialog.OnDateSetListener d2= new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            ((TextView)findViewById(R.id.tv_hdendtime)).setText(fmtDateAndTime.format(dateAndTime.getTime()));

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content layout and the header title; the two drawables that follow become the
        // header's back and commit icons.
        this.SetBodyView(R.layout.activity_yiqiwan_faqihd,"发起活动",false,true);
        this.SetHeadLeft(R.drawable.back);
        this.SetHeadRight(R.drawable.right_commit);
        initView();
    }
    /**
     * Wires the header buttons and both date views to clickListener, moves the cursor to the end
     * of the description and shows its current count. It then connects the image grid to its
     * adapter and creates the uploader with this activity as its progress listener.
     */
    private void initView() {
        this.findViewById(R.id.img_back).setOnClickListener(clickListener);
        this.findViewById(R.id.tv_right).setOnClickListener(clickListener);
        this.findViewById(R.id.tv_hdtime).setOnClickListener(clickListener);
        this.findViewById(R.id.tv_hdendtime).setOnClickListener(clickListener);
        ((EditText) this.findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
        ((EditText) this.findViewById(R.id.et_info)).setSelection(((EditText) this.findViewById(R.id.et_info)).length());
        setLeftCount();

        {
            ((GridView)findViewById(R.id.gv_pnglunctivity)).setVisibility(View.VISIBLE);
            mAdapter = new PicListAdapter(this);
            mMainGridView = (GridView)findViewById(R.id.gv_pnglunctivity);
            // The uploader is created here, and faHuoDongHTTP needs it; that method is reached
            // only from the commit button wired above.
            mMultiFileFormSubmit = new MultiFileFormSubmit(this);
            mMultiFileFormSubmit.SetProcessListener(this);
            mMainGridView.setAdapter(mAdapter);
            mMainGridView.setOnItemClickListener(mItemListener);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fills the uploader's value map with the login user's id, head picture, nickname and codes,
     * plus the four form values. It then adds the adapter's image list, sets both actions and
     * calls UpLoad. The result arrives later in the OnSubmit callbacks, not as a return value.
     */
    private void faHuoDongHTTP() {
        {
            GlobApplication App = (GlobApplication) this.getApplicationContext();
            // Without the application object nothing is sent, and only a tip is shown.
            if (App == null) {
                tips("用户基本信息获取失败");
            } else {
                HashMap<String, String> Params = new HashMap<String, String>();

                mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
                mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
                mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
                mMultiFileFormSubmit.mValueMap.put("wcode", App.GetLoginInfo().strWcode);
                mMultiFileFormSubmit.mValueMap.put("title", mstrTitle);
                mMultiFileFormSubmit.mValueMap.put("shaistart", mstrStartTime);
                mMultiFileFormSubmit.mValueMap.put("shaiend", mstrEndTime);
                mMultiFileFormSubmit.mValueMap.put("info", mstrInfo);

                mMultiFileFormSubmit.mValueMap.put("codew", App.GetLoginInfo().strCodew);
                mMultiFileFormSubmit.mValueMap.put("codec", App.GetLoginInfo().strCodec);
                mMultiFileFormSubmit.mValueMap.put("codes", App.GetLoginInfo().strCodes);
                mMultiFileFormSubmit.mValueMap.put("codea", App.GetLoginInfo().strCodea);
                mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());

                // Both actions are set before UpLoad is called.
                mMultiFileFormSubmit.mstrValueAction = "http://wesq.example/public/shai/androidaddshaijson";
                mMultiFileFormSubmit.mstrFileAction = "http://wesq.example/public/index/jsonpostpic";
                mMultiFileFormSubmit.UpLoad();
            }

        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    // 返回
                    FaQiHuoDongActivity.this.finish();
                    break;
                case R.id.tv_hdtime://起始时间
                    // The dialog opens on the shared calendar's current date; the chosen date
                    // reaches tv_hdtime through d.
                    new DatePickerDialog(FaQiHuoDongActivity.this , d,
                            dateAndTime.get(Calendar.YEAR),
                            dateAndTime.get(Calendar.MONTH),
                            dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                case R.id.tv_hdendtime://截止时间
                    // Same as the start dialog, but the chosen date reaches tv_hdendtime through
                    // d2.
                    new DatePickerDialog(FaQiHuoDongActivity.this , d2,
                            dateAndTime.get(Calendar.YEAR),
                            dateAndTime.get(Calendar.MONTH),
                            dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                case R.id.tv_right://发起活动
                    //隐藏虚拟键盘
                    Tools.closeImm(FaQiHuoDongActivity.this);
                    // All four fields are read and trimmed at tap time, so the checks and the
                    // upload use the same values.
                    mstrInfo = ((EditText) FaQiHuoDongActivity.this.findViewById(R.id.et_info)).getText().toString().trim();
                    mstrStartTime = ((TextView) FaQiHuoDongActivity.this.findViewById(R.id.tv_hdtime)).getText().toString().trim();
                    mstrEndTime = ((TextView) FaQiHuoDongActivity.this.findViewById(R.id.tv_hdendtime)).getText().toString().trim();
                    mstrTitle  = ((EditText) FaQiHuoDongActivity.this.findViewById(R.id.et_title)).getText().toString().trim();

                    // Checks run in this order: title, start date, end date, date order,
                    // description, then length. The first failure shows a toast, and break leaves
                    // the switch without uploading.
                    if("".equals( mstrTitle)){
                        Toast.makeText(FaQiHuoDongActivity.this, "请填写标题！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if("".equals( mstrStartTime)){
                        Toast.makeText(FaQiHuoDongActivity.this, "请填写起始活动时间！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if("".equals( mstrEndTime)){
                        Toast.makeText(FaQiHuoDongActivity.this, "请填写结束活动时间！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    else{
                        // Today is formatted and parsed again with the same pattern, which drops
                        // the time of day. The comparisons therefore work on whole days, so a
                        // start date equal to today passes.
                        Date nowDate=new Date();
                        SimpleDateFormat df=new SimpleDateFormat("yy-MM-dd");
                        try {
                            Date applystart=df.parse(mstrStartTime);
                            Date applyend=df.parse(mstrEndTime);

                            Date nowdate=df.parse(df.format(nowDate));
                            if(applystart.getTime()<nowdate.getTime()){
                                Toast.makeText(FaQiHuoDongActivity.this, "活动开始时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // An end date earlier than today is refused even when the start date
                            // passed.
                            if(nowdate.getTime()>applyend.getTime()){
                                Toast.makeText(FaQiHuoDongActivity.this,
                                        "活动结束时间不能小于当前时间！", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            }
                            if(applyend.getTime()<applystart.getTime()){
                                Toast.makeText(FaQiHuoDongActivity.this,
                                        "活动结束开始时间不能小于活动开始时间！", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            }

                        } catch (ParseException e) {
                            // If either date fails to parse, the date checks are skipped and
                            // validation goes on with the description.
                            e.printStackTrace();
                        }
                        if("".equals( mstrInfo)){
                            Toast.makeText(FaQiHuoDongActivity.this, "请填写活动说明！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // The length comes from calculateLength; 300 characters passes and 301 is
                        // refused.
                        if(Integer.parseInt(String.valueOf(getInputCount()))>300){
                            Toast.makeText(FaQiHuoDongActivity.this, "您的活动说明过长！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Reached only when every earlier check passed.
                        faHuoDongHTTP();
                    }
                    break;


            }
        }
    };



    private TextWatcher mTextWatcher = new TextWatcher() {
        private int ieditStart, ieditEnd;

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // Reads the cursor span, then sets the selection while this watcher is detached, then
        // re-attaches it. Finally it refreshes the counter so it matches the new text.
        public void afterTextChanged(Editable s) {
            ieditStart =  ((EditText) FaQiHuoDongActivity.this.findViewById(R.id.et_info)).getSelectionStart();
            ieditEnd = ((EditText) FaQiHuoDongActivity.this.findViewById(R.id.et_info)).getSelectionEnd();
            ((EditText) FaQiHuoDongActivity.this.findViewById(R.id.et_info)).removeTextChangedListener(mTextWatcher);
            ((EditText) FaQiHuoDongActivity.this.findViewById(R.id.et_info)).setSelection(ieditStart);
            ((EditText) FaQiHuoDongActivity.this.findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };
    private void tips(String strTip) {
        if (this == null) {
            return;
        }
        Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds one for each character, whether or not its code lies in the printable ASCII range 1 to
     * 126, so the result equals c.length(). For example, "ab中" gives 3.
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
     * Shows the count as "n/300" in ziNumber; 12 characters show 12/300.
     */
    private void setLeftCount() {
        ((TextView) this.findViewById(R.id.ziNumber)).setText(String.valueOf((getInputCount())) + "/300");
    }

    private long getInputCount() {
        return calculateLength(((EditText)this
                .findViewById(R.id.et_info)).getText().toString());
    }

    AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Only the cell whose position equals the adapter's item count opens
            // ChoosePicActivity, passing the current image ids; other cells do nothing here.
            if (position == mAdapter.GetItemCount()) {
                // 选择微咖或者论坛图片
                Intent intent = new Intent(FaQiHuoDongActivity.this, ChoosePicActivity.class);
                intent.putExtra("imgids", mAdapter.GetIDList());
                FaQiHuoDongActivity.this.startActivityForResult(intent, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code of 1 adds the returned images, whatever the request code was; other
        // result codes leave the grid unchanged.
        if (resultCode == 1) {
            mstrItems = data.getStringExtra("imgs");
            mAdapter.AddItems(mstrItems);
        }
    }

    @Override
    public void OnSubmitFormFailed(String strJson) {
        Toast.makeText(FaQiHuoDongActivity.this, "上传文件失败", Toast.LENGTH_SHORT)
                .show();
        ((TextView)this.findViewById(R.id.tv_right)).setOnClickListener(clickListener);
    }

    @Override
    public void OnSubmitFileFiled(String strJson) {
        Toast.makeText(FaQiHuoDongActivity.this, "上传文件失败,请重新上传！", Toast.LENGTH_SHORT)
                .show();
        ((TextView)this.findViewById(R.id.tv_right)).setOnClickListener(clickListener);
    }

    /**
     * Nothing happens per file; only the form result is acted on.
     */
    @Override
    public void OnSubmitFileSuccess(String strFileName) {

    }

    /**
     * errorCode 0 shows a points toast when score is non-zero and a status toast for status "0" or
     * "3", then opens LineOnOffActivity. errorCode 1 and 3 only show toasts, and other codes do
     * nothing. A missing key or bad JSON throws JSONException, which is printed and stops handling
     * at that step.
     */
    @Override
    public void OnSubmitFormSuccess(String strJson) {
        JSONObject jRootObj;
        try {
            jRootObj = new JSONObject(strJson);
            if(jRootObj.getInt("errorCode") == 0)
            {
                if(jRootObj.getInt("score") != 0){
                    Toast.makeText(FaQiHuoDongActivity.this,"修改成功！您增加了"+jRootObj.getInt("score")+"个积分", Toast.LENGTH_SHORT).show();
                }
                if(jRootObj.getString("status").equals("0")){
                    Toast.makeText(FaQiHuoDongActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                }else if(jRootObj.getString("status").equals("3")){
                    Toast.makeText(FaQiHuoDongActivity.this, "待审核！", Toast.LENGTH_SHORT).show();
                }
                //成功跳转线上活动
                Intent intent = new Intent(FaQiHuoDongActivity.this,
                        LineOnOffActivity.class);
                startActivity(intent);

            }else if(jRootObj.getInt("errorCode") == 1){
                Toast.makeText(FaQiHuoDongActivity.this, "失败", Toast.LENGTH_SHORT).show();
            }
            else if(jRootObj.getInt("errorCode") == 3){
                Toast.makeText(FaQiHuoDongActivity.this, "报名开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnProgressFile(String strFileName) {
        // Called on file progress; it only asks the uploader for its percentage.
        mMultiFileFormSubmit.GetPrecent();
    }

}
