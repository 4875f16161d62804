/*
 * Collects a repair booking (service time, address, phone, fault description and optional
 * pictures), checks it, asks for confirmation in a full-screen popup and then uploads it as a
 * multipart form. The saved address is fetched on a worker thread and handed to the main-thread
 * handler, which fills the address and phone fields and records the address id. The fetch runs
 * once from initView and again on every onResume, so coming back from the address screen refreshes
 * it. Upload outcomes arrive through the MultiFileFormSubmit listener callbacks, and a server
 * reply with error "0" opens MRYuYueSuccessActivity with the entered values.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.houyuan.PersonalMessageAdressActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.CommitAdressNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.DateTimePickDialogUtil;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：   修理服务预约  Activity
 */
public class MRYuYueActivity extends BaseActivity implements
        MultiFileFormSubmit.MultiFileFormSubmitListener {
    /**
     * Static, so the value outlives this instance; onResume puts it back into the time field when
     * non-empty, and each submit press overwrites it from that field.
     */
    public static String mstrTime = "";
    /**
     * Sent as aid in the form; it stays 0 until an address fetch returns a non-empty address, and
     * being static it keeps the last id across instances.
     */
    public static int miAdressId = 0;
    PicListAdapter mAdapter;
    GridView mMainGridView;
    MultiFileFormSubmit mMultiFileFormSubmit;
    private PopupWindow mpopupMenu;
    public  String mstrNumber = "";
    public String mstrInfo = "";
    public String mstrAddress = "";
    /**
     * Picture string from the latest picker result, replaced on each result and forwarded to the
     * success screen as "pictures".
     */
    private String strItems ="";

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here picks up an address chosen in PersonalMessageAdressActivity once this
        // screen is visible again.
        GetAdress();
        if (!"".equals(mstrTime)) {
            ((TextView) findViewById(R.id.tv_servicetime)).setText(mstrTime);
        }
    }
    void GetAdress(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                // The request blocks, hence the worker thread; parseInt throws
                // NumberFormatException if the stored user id is not numeric.
                String strRet = CommitAdressNode.RequestAddress(MRYuYueActivity.this,Integer.parseInt(App.GetLoginInfo().strID));
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                // Views may only be touched on the main thread, so the raw reply is passed through
                // the handler instead of being used here.
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Created while the activity's fields are initialised on the main thread, so messages are
     * handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommitAdressNode commitAdressNode = new CommitAdressNode();
            if (msg.obj == null) {
                Toast.makeText(MRYuYueActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            // The placeholder text written here is the same string the submit check rejects, so an
            // unparsed reply leaves the form unsubmittable until an address is chosen.
            if (!commitAdressNode.DecodeJson((String) msg.obj))
            {
                ((TextView) findViewById(R.id.tv_serviceaddress)).setText("请输入服务地址");
            }else if (commitAdressNode.mCommitAdressInfo.miErrcode == 0) {
                GlobApplication App = (GlobApplication) getApplicationContext();
                UserLoginNode.LoginInfo info = App.GetLoginInfo();
                // An empty data field means no saved address: the cached address on the login info
                // is cleared and miAdressId is left as it was.
                if ("".equals(commitAdressNode.mCommitAdressInfo.mstrData)) {
                    info.strAddress = "";
                    ((TextView) findViewById(R.id.tv_serviceaddress)).setText("请输入服务地址");
                } else {
                    info.strAddress = commitAdressNode.mCommitAdressInfo.mstrAdress;
                    ((TextView) findViewById(R.id.tv_serviceaddress)).setText(commitAdressNode.mCommitAdressInfo.mstrAdress);
                    ((EditText) findViewById(R.id.et_servicephone)).setText(commitAdressNode.mCommitAdressInfo.mstrMobile);
                    // Only a reply carrying a real address updates the id, and the phone field is
                    // overwritten with that address's mobile.
                    miAdressId = commitAdressNode.mCommitAdressInfo.miAid;
                }
                // Writes the changed strAddress back so other screens reading the login info see
                // the same address.
                App.SetLoginInfo(info);
            } else {
                // A nonzero error code changes no field.
                Toast.makeText(MRYuYueActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_wannengxiu_yuyue, "修理", false, true);
        SetHeadLeft(R.drawable.back);
        initView();
    }

    /* 初始化控件 */
    void initView() {
        GlobApplication App = (GlobApplication) getApplicationContext();
        findViewById(R.id.img_back).setOnClickListener(clickListener);
        ((ImageView) findViewById(R.id.iv_commentmr)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.rl_servicetime)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.rl_serviceaddress)).setOnClickListener(clickListener);
        ((EditText) findViewById(R.id.et_servicephone)).setText(App.GetLoginInfo().strAccount);
        mAdapter = new PicListAdapter(this);
        mMainGridView = (GridView) findViewById(R.id.gv_pnglunctivity);
        mMultiFileFormSubmit = new MultiFileFormSubmit(this);
        // This activity receives the upload progress and result callbacks.
        mMultiFileFormSubmit.SetProcessListener(this);
        mMainGridView.setAdapter(mAdapter);
        // Taps on the grid are routed to mItemListener, which opens the picture picker.
        mMainGridView.setOnItemClickListener(mItemListener);
        mAdapter.notifyDataSetChanged();
        GetAdress();
    }

    private void tips(String strTip) {
        if (this != null) {

            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
        }
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                //修理时间选择
                case R.id.rl_servicetime:
                    DateTimePickDialogUtil  dateTimePicKDialog=new DateTimePickDialogUtil(MRYuYueActivity.this,"");
                    // The picker writes the chosen time into tv_servicetime, which submit reads
                    // back.
                    dateTimePicKDialog.dateTimePicKDialog((TextView) findViewById(R.id.tv_servicetime));
                    break;
                //地址选择
                case R.id.rl_serviceaddress:
                    Intent intent = new Intent(MRYuYueActivity.this,PersonalMessageAdressActivity.class);
                    // Set before starting the address screen.
                    PersonalMessageAdressActivity.mbBacktt = true;
                    startActivity(intent);
                    break;
                //提交按钮
                case R.id.iv_commentmr:
                    // Closes the soft keyboard before any toast or popup appears.
                    Tools.closeImm(MRYuYueActivity.this);
                    mstrInfo = ((EditText) findViewById(R.id.et_mrinfo)).getText().toString().trim();
                    mstrAddress = ((TextView) findViewById(R.id.tv_serviceaddress)).getText().toString().trim();
                    mstrTime = ((TextView) findViewById(R.id.tv_servicetime)).getText().toString().trim();
                    mstrNumber =((EditText) findViewById(R.id.et_servicephone)).getText().toString().trim();
                    // Checks run in a fixed order and stop at the first failure: time, not in the
                    // past, address, phone present, phone format, phone length, description
                    // present, description length.
                    if ("".equals(mstrTime)||"请选择服务时间".equals(mstrTime))
                    {
                        Toast.makeText(MRYuYueActivity.this, "请选择服务时间！", Toast.LENGTH_SHORT).show();
                    }else{
                        //获得当前的时间
                        Date nowDate = new Date();
                        // Only the yyyy-MM-dd prefix is parsed, and parse(String) ignores trailing
                        // text, so any time on today's date passes; nowdate is today truncated to
                        // midnight, and only an earlier calendar day is rejected.
                        SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date applytime = df.parse(mstrTime);
                            Date nowdate = df.parse(df.format(nowDate));
                            if(applytime.getTime() < nowdate.getTime()) {
                                Toast.makeText(MRYuYueActivity.this, "服务开始时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                                // Leaves the whole switch, so no later check runs and no popup
                                // opens.
                                break;
                            }
                        } catch (ParseException e) {
                            // If the time text does not start with a yyyy-MM-dd date, the
                            // past-date check is skipped and validation goes on.
                            e.printStackTrace();
                        }
                        // The placeholder counts as no address, matching what the handler writes
                        // when none is saved.
                        if ("".equals(mstrAddress)||"请输入服务地址".equals(mstrAddress))
                        {
                            Toast.makeText(MRYuYueActivity.this, "请填写服务地址！", Toast.LENGTH_SHORT).show();
                        }else{
                            if ("".equals(mstrNumber)){
                                Toast.makeText(MRYuYueActivity.this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if(!Utility.isMobileNO(mstrNumber)){
                                Toast.makeText(MRYuYueActivity.this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // Runs after isMobileNO, so a number that passes that check but has,
                            // say, 10 characters is still rejected here.
                            if (mstrNumber.length() != 11){
                                Toast.makeText(MRYuYueActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if ("".equals(mstrInfo))
                            {
                                Toast.makeText(MRYuYueActivity.this, "请填写故障描述！", Toast.LENGTH_SHORT).show();
                            }else{
                                // Counts String characters of the trimmed text, so 301 characters
                                // are refused and 300 are accepted.
                                if (mstrInfo.length() > 300 ){
                                    Toast.makeText(MRYuYueActivity.this, "您填写300字以内的故障描述！", Toast.LENGTH_SHORT).show();
                                }else{
                                    // Passing every check only opens the confirmation; nothing is
                                    // sent until its confirm button is pressed.
                                    initPopupMenu(mstrTime,mstrAddress,mstrInfo);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fills the shared mValueMap, attaches the adapter's pictures and starts the upload; the
     * result comes back through the On... callbacks, not a return value.
     */
    private void commitHTTP() {
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (App == null) {
            tips("用户基本信息获取失败");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The m, c and a keys select the server route for the booking form.
        mMultiFileFormSubmit.mValueMap.put("m", "wnx");
        mMultiFileFormSubmit.mValueMap.put("c", "index");
        mMultiFileFormSubmit.mValueMap.put("a", "put_wnx_android");
        mMultiFileFormSubmit.mValueMap.put("content", mstrInfo);
        mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
        mMultiFileFormSubmit.mValueMap.put("stime", mstrTime);
        mMultiFileFormSubmit.mValueMap.put("mobile", mstrNumber);
        // Sends 0 when no address id has been loaded.
        mMultiFileFormSubmit.mValueMap.put("aid", "" + miAdressId);
        mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
        mMultiFileFormSubmit.mstrValueAction = "http://api.example/shequ/index.php";
        // Files go to a separate action that carries the user id in its query string.
        mMultiFileFormSubmit.mstrFileAction = String
                .format("http://api.example/shequ/index.php?m=wnx&c=index&a=put_android_att&uid=%s",
                        App.GetLoginInfo().strID);
        mMultiFileFormSubmit.UpLoad();
    }
    AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the cell whose position equals the picture count opens the picker; taps on
                // existing pictures do nothing here.
                if (position == mAdapter.GetItemCount()) {
                    Intent intent = new Intent(MRYuYueActivity.this, ChoosePicActivity.class);
                    // The current ids go to the picker along with the request.
                    intent.putExtra("imgids", mAdapter.GetIDList());
                    startActivityForResult(intent, 0);
                }
            }

    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; any other code, including a cancel, leaves the pictures
        // unchanged.
        if(resultCode == 1) {
            strItems = data.getStringExtra("imgs");
            mAdapter.AddItems(strItems);
        }
    }

    @Override
    public void OnSubmitFormFailed(String strJson) {
        // Attaches the submit listener again so the user can retry.
        Toast.makeText(this,"上传文件失败！",Toast.LENGTH_SHORT).show();
        ((ImageView) findViewById(R.id.iv_commentmr)).setOnClickListener(clickListener);
    }

    @Override
    public void OnProgressFile(String strFileName) {
        // Called on each file progress event; the returned percentage is not used.
        mMultiFileFormSubmit.GetPrecent();
    }

    @Override
    public void OnSubmitFileFiled(String strFileName) {
        // Like a form failure, this attaches the submit listener again so the user can retry.
        Toast.makeText(this,"上传文件失败,请重新上传！",Toast.LENGTH_SHORT).show();
        ((ImageView) findViewById(R.id.iv_commentmr)).setOnClickListener(clickListener);
    }

    @Override
    public void OnSubmitFileSuccess(String strFileName) {
    }
    @Override
    public void OnSubmitFormSuccess(String strJson) {
        try {
            JSONObject jRootObj = new JSONObject(strJson);
            String strTmp = jRootObj.getString("error");
            // On error "0" the entered values go to the success screen and this activity finishes,
            // so back does not return to the filled form.
            if(strTmp.equals("0")) {
                Intent intent = new Intent(MRYuYueActivity.this,MRYuYueSuccessActivity.class);
                intent.putExtra("time",mstrTime);
                intent.putExtra("address",mstrAddress);
                intent.putExtra("content",mstrInfo);
                intent.putExtra("pictures",strItems);
                startActivity(intent);
                finish();
            }else if(strTmp.equals("11")) {
                ToastUtil.initPopupLogion(MRYuYueActivity.this);
            }else
                Toast.makeText(this,"提交失败",Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // A reply that is not JSON or has no error key lands here and shows nothing.
            e.printStackTrace();
        }
    }
    /**
     * Both branches inflate a new view and make a new PopupWindow each time, so the popup always
     * shows the values passed in; confirm calls commitHTTP and dismisses, cancel only dismisses.
     */
    private void initPopupMenu(String str_time, String str_address,String str_details){
        if (mpopupMenu == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.mr_ppsure, null);
            // Alpha 50 of 255 makes the popup background mostly see-through.
            v.findViewById(R.id.suredate).getBackground().setAlpha(50);
            ((TextView) v.findViewById(R.id.tv_time)).setText("服务时间：  " + str_time);
            ((TextView) v.findViewById(R.id.tv_address)).setText("服务地点：  " + str_address);
            ((TextView) v.findViewById(R.id.tv_details)).setText("故障描述：  " + str_details);
            ((ImageView) v.findViewById(R.id.iv_sure)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitHTTP();
                    mpopupMenu.dismiss();
                }
            });
            ((ImageView) v.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mpopupMenu.dismiss();
                }
            });
            // Sized to the full display in pixels, so it covers the whole screen.
            mpopupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels ,getApplicationContext().getResources().getDisplayMetrics().heightPixels , true);
            // A non-null background drawable lets outside touches and back dismiss the popup.
            mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
        }else{
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.mr_ppsure, null);
            v.findViewById(R.id.suredate).getBackground().setAlpha(50);
            ((TextView) v.findViewById(R.id.tv_time)).setText("服务时间：  "+str_time);
            ((TextView) v.findViewById(R.id.tv_address)).setText("服务地点：  "+str_address);
            ((TextView) v.findViewById(R.id.tv_details)).setText("故障描述：  "+str_details);
            ((ImageView) v.findViewById(R.id.iv_sure)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitHTTP();
                    mpopupMenu.dismiss();
                }
            });
            ((ImageView) v.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mpopupMenu.dismiss();
                }
            });
            mpopupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels ,getApplicationContext().getResources().getDisplayMetrics().heightPixels , true);
            mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
        }
        // 设置popwindow可获取焦点
        mpopupMenu.setFocusable(true);
        // 设置popwindow外部区域可点击
        mpopupMenu.setOutsideTouchable(true);
        // 刷新状态
        mpopupMenu.update();
        // Anchored on the root layout at offset 0,0, so it starts at the screen's top-left corner.
        mpopupMenu.showAtLocation((View) findViewById(R.id.rl_buju),Gravity.NO_GRAVITY, 0, 0);


    }
}
