/*
 * An Android screen for creating or editing one pending household item. The user picks a type from
 * a paged grid loaded from the server, types up to 50 characters, picks a day and attaches up to
 * six pictures, then everything is sent as a multipart form. Control runs from onCreate to
 * InitController to a worker-thread type request. The reply comes back through mHandler on the
 * main thread, goes through OnFirstRefresh and AddSomeItems, and then setView when editing. The
 * static mUsermentionDetail and miImgId are set outside this class and are read here to choose
 * between edit and create. Submitting runs RequetAddUsermentionType, then the MultiFileFormSubmit
 * callbacks, which leave refresh flags on the application object and finish the screen.
 */
package com.welvozo.shequ.activity.daibanjiashi;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.GridViewPagerLayout;
import com.welvozo.shequ.node.AddUsermentionTypeNode;
import com.welvozo.shequ.node.GetUserMentionTypesNode;
import com.welvozo.shequ.node.UsermentionDetailNode;
import com.welvozo.shequ.util.DaiBanJiaShiUtil;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DaiBanJiaShiEditActivity extends BaseActivity implements BaseActivity.ActivityListener, View.OnClickListener, GridViewPagerLayout.OnViewPageClickListener, MultiFileFormSubmit.MultiFileFormSubmitListener, DatePickerDialog.OnDateSetListener {
    /**
     * Used as Message.what so mHandler can route each worker-thread reply: ADDTYPE_FRESH for a
     * newly added type, GETTYPE_FRESH for the full type list.
     */
    final int ADDTYPE_FRESH = 0;
    final int GETTYPE_FRESH = 1;
    /**
     * Static and only read here; a nonzero value selects the edit form action, is sent as "id" and
     * is embedded in the list refresh flag after success.
     */
    public static int miImgId = 0;
    GridViewPagerLayout mTypeLayOut;
    /**
     * Full date-time string whose first space-separated token is "yyyy-MM-dd"; the submit parses
     * that leading date, and a null value makes the date row ignore taps.
     */
    String mstrTime;

    GridView mMainGridView;
    PicListAdapter mAdapter;
    /**
     * Last "imgs" extra returned by ChoosePicActivity, kept so the adapter can turn it into
     * picture entries.
     */
    private String strItems = "";

    /**
     * Static; non-null means an existing item is being edited, and its time, content, type and
     * pictures fill the form once the type list has loaded.
     */
    public static UsermentionDetailNode.UsermentionDetail mUsermentionDetail;

    /**
     * Refreshes the "n/50" counter under the editor on every change; the counter cannot pass 50
     * because InitController installs a matching LengthFilter.
     */
    private TextWatcher ContentChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String strText = s.toString();

            ((TextView) findViewById(R.id.tv_tip)).setText(String.format("%d/50个字", strText.length()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetBodyView(R.layout.activity_daibanjiashiedit, "待办家事儿", false, true);

        this.SetActivityListener(this);

        InitController();

        // Started after InitController so mTypeLayOut already exists when the reply arrives and
        // AddSomeItems can fill and select it.
        RequetUsermentionDetailNode(GETTYPE_FRESH);

    }

    void InitController() {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.finishhh);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
        ((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
        ((EditText) findViewById(R.id.edit_daibanshi)).clearFocus();
        mTypeLayOut = (GridViewPagerLayout) findViewById(R.id.ll_center);
        mTypeLayOut.SetDotInfo(R.drawable.normal, R.drawable.focused);
        mTypeLayOut.SetOnViewPageClickListener(this);

        mMainGridView = (GridView) findViewById(R.id.gv_main);
        mAdapter = new PicListAdapter(this);
        mMainGridView.setAdapter(mAdapter);
        mMainGridView.setOnItemClickListener(mItemListener);
        mAdapter.notifyDataSetChanged();

        findViewById(R.id.ll_top).setOnClickListener(this);

        // When creating, the caller must pass a "time" extra, because SetTime splits it; when
        // editing, the time is set later by setView.
        if (mUsermentionDetail == null) {
            Intent mIntent = getIntent();
            String strTime = mIntent.getStringExtra("time");

            SetTime(strTime);
        }

        EditText edContent = (EditText) findViewById(R.id.edit_daibanshi);
        // LengthFilter also truncates pasted text, so the content sent on submit is never longer
        // than 50 characters.
        edContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});//限制文本框输入50个字符
        edContent.addTextChangedListener(ContentChangedListener);
    }

    /**
     * Keeps the full string for later parsing but shows only the date part plus the weekday;
     * Tools.GetTimeSec returns seconds, so the value is multiplied by 1000 to get the milliseconds
     * Date expects.
     */
    void SetTime(String strTime) {
        mstrTime = strTime;
        String strTmpTime = String.format("%s  %s", strTime.split(" ")[0], Tools.getWeekDay(new Date(Tools.GetTimeSec(strTime) * 1000)));
        ((TextView) findViewById(R.id.tv_time)).setText(strTmpTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 is the picker's success code here. Pictures already loaded from the server
        // are kept in front of the newly chosen ones, so an edit does not lose its existing
        // attachments.
        if (resultCode == 1) {
            strItems = data.getStringExtra("imgs");

            List<PicListAdapter.PicInfo> PicList = mAdapter.GetNetWorkPicList();

            PicList.addAll(mAdapter.GetItemList(strItems));

            mAdapter.AddItems(PicList);
        }
    }

    /**
     * Turns each server type into a grid cell with icons chosen by its mid. Tag holds the mid,
     * which later becomes the "mid" form field. A throwaway GridViewPagerLayout exists only so its
     * inner GridViewItem can be built.
     */
    void AddSomeItems(GetUserMentionTypesNode node) {
        List<GridViewPagerLayout.GridViewItem> itemList = new LinkedList<GridViewPagerLayout.GridViewItem>();
        for (int i = 0; i < node.mGetUserMentionTypesList.size(); i++) {
            GetUserMentionTypesNode.GetUserMentionTypes item = node.mGetUserMentionTypesList.get(i);
            GridViewPagerLayout.GridViewItem Griditem = (new GridViewPagerLayout(this))
                    .new GridViewItem();
            Griditem.iResNormal = DaiBanJiaShiUtil.GetNormalPic(item.miMid);
            Griditem.iResSelect = DaiBanJiaShiUtil.GetSelectPic(item.miMid);
            Griditem.strTitle = item.mstrMmname;
            Griditem.Tag = item.miMid;
            itemList.add(Griditem);
        }
        mTypeLayOut.AddItem(itemList);
        // The edit fields are filled only after the cells exist, because setView selects the
        // stored type by name among them.
        if (mUsermentionDetail != null)
            setView();
    }

    /**
     * Copies the stored item into the form: strMtime is a timestamp turned back into a date
     * string, the type is selected by its name, and each picture is marked NETWORK_PICID. A
     * non-numeric strAid throws NumberFormatException.
     */
    void setView() {
        String strTime = Tools.TimeStampToDate(mUsermentionDetail.strMtime, "");
        SetTime(strTime);

        ((TextView) findViewById(R.id.edit_daibanshi)).setText(mUsermentionDetail.strContent);

        mTypeLayOut.SelectItem(mUsermentionDetail.strMname);

        List<PicListAdapter.PicInfo> PicList = new LinkedList<PicListAdapter.PicInfo>();
        for (int i = 0; i < mUsermentionDetail.picList.size(); i++) {
            PicListAdapter.PicInfo info = new PicListAdapter().new PicInfo();
            UsermentionDetailNode.UsermentionDetailPic picItem = mUsermentionDetail.picList.get(i);
            info.iPicID = Integer.parseInt(picItem.strAid);
            info.iSrcType = PicListAdapter.NETWORK_PICID;
            info.strPicSrc = picItem.strFilepath;
            PicList.add(info);
        }
        mAdapter.AddItems(PicList);
    }

    /**
     * Decodes the type-list JSON; on failure an error value of "11" opens the login popup, and any
     * other failure only shows a toast.
     */
    void OnFirstRefresh(Message msg) {
        GetUserMentionTypesNode Node = new GetUserMentionTypesNode();
        if (Node.DecodeJson((String) msg.obj)) {
            AddSomeItems(Node);
        } else {
            if ("11".equals(GetUserMentionTypesNode.mstrerror)) {
                ToastUtil.initPopupLogion(this);
            } else {
                Toast.makeText(this, "请求失败!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Created on the main thread, so replies posted from the worker threads are handled where
     * views may be touched. A null obj marks a failed request and shows the network-error view for
     * that request id. A later non-null reply for the same id clears that view.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (null == msg.obj) {
                SetWangLuoYiChang(msg.what);
            } else {
                if (miWlycRequestID == msg.what) {
                    SetWangLuoZhengChang();
                }

                switch (msg.what) {
                    case ADDTYPE_FRESH:
                        AddUsermentionTypeNode node = new AddUsermentionTypeNode();
                        if (node.DecodeJson((String) msg.obj)) {
                            GridViewPagerLayout pagerLayout = new GridViewPagerLayout(DaiBanJiaShiEditActivity.this);
                            GridViewPagerLayout.GridViewItem NewItem = pagerLayout.new GridViewItem();
                            int iMid = Integer.parseInt(node.mstrMid);
                            NewItem.iResNormal = DaiBanJiaShiUtil.GetNormalPic(iMid);
                            NewItem.iResSelect = DaiBanJiaShiUtil.GetSelectPic(iMid);
                            NewItem.strTitle = node.mstrMname;
                            NewItem.Tag = iMid;
                            NewItem.bSelect = true;
                            mTypeLayOut.AddItem(NewItem);

                        } else {
                            if (11 == AddUsermentionTypeNode.mierror) {
                                ToastUtil.initPopupLogion(DaiBanJiaShiEditActivity.this);
                            } else {
                                Toast.makeText(DaiBanJiaShiEditActivity.this, "添加失败", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case GETTYPE_FRESH:
                        // An empty reply string makes the type list request go out again instead
                        // of being decoded.
                        if (msg.obj == null || msg.obj.equals("")) {
                            RequetUsermentionDetailNode(GETTYPE_FRESH);
                        } else {
                            OnFirstRefresh(msg);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Performs the type-list request off the main thread with the logged-in user's ID and posts
     * the raw result back with what set to iRefreshType.
     */
    public void RequetUsermentionDetailNode(final int iRefreshType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strUid = "";

                if (strUid == null) {
                } else {
                    GlobApplication applist = (GlobApplication) getApplicationContext();
                    String strResult = GetUserMentionTypesNode.Request(DaiBanJiaShiEditActivity.this,
                            applist.GetLoginInfo().strID);

                    android.os.Message message = new android.os.Message();
                    message.what = iRefreshType;
                    message.obj = strResult;

                    DaiBanJiaShiEditActivity.this.mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    private void tips(String strTip) {
        if (this != null)
            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks, then submits the whole form: the main view must be visible and a type must be
     * selected. The two branches differ only in the action name and in sending "id".
     */
    public void RequetAddUsermentionType() {
        if (!IsMainViewVisiable()) {
            tips("轻触屏幕,重新加载");
            return;
        }
        GridViewPagerLayout.GridViewItem item = mTypeLayOut.GetSelectItem();
        if (null == item) {
            tips("请选择类型");
            return;
        }
        GlobApplication App = ((GlobApplication) this.getApplicationContext());
        if (App == null) {
            tips("用户基本信息获取失败");
            return;
        }

        // Attachments go to the file action URL, which carries the uid, while the text fields go
        // separately to mstrValueAction.
        String strFileUrl = String.format("?m=user&c=index&a=put_android_att&uid=%s", App.GetLoginInfo().strID);
        MultiFileFormSubmit MultiFileFormSubmit1 = new MultiFileFormSubmit(this);
        MultiFileFormSubmit1.SetProcessListener(this);
        MultiFileFormSubmit1.mstrFileAction = "http://shequ.example/shequ/index.php" + strFileUrl;

        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {

            // Either a nonzero static id or a loaded detail means the existing item is edited
            // rather than a new one created.
            if (miImgId != 0 || mUsermentionDetail != null) {
                // DateFormat.parse(String) reads only the leading "yyyy-MM-dd" and ignores the
                // trailing time, so mtime is the start of that day in the device time zone.
                Date d1 = df.parse(mstrTime);

                HashMap<String, String> pa = new HashMap<String, String>();
                MultiFileFormSubmit1.mValueMap.put("m", "user");
                MultiFileFormSubmit1.mValueMap.put("c", "index");
                MultiFileFormSubmit1.mValueMap.put("a", "edit_usermention_android");
                MultiFileFormSubmit1.mValueMap.put("uid", App.GetLoginInfo().strID);
                MultiFileFormSubmit1.mValueMap.put("id", miImgId + "");
                MultiFileFormSubmit1.mValueMap.put("content", ((EditText) findViewById(R.id.edit_daibanshi)).getText().toString());
                MultiFileFormSubmit1.mValueMap.put("mid", item.Tag + "");
                MultiFileFormSubmit1.mValueMap.put("mtime", String.format("%d", Tools.GetTimeSec(d1)));
                MultiFileFormSubmit1.mstrValueAction = "http://shequ.example/shequ/index.php";
                MultiFileFormSubmit1.AddFileList(mAdapter.GetSrcList());
                MultiFileFormSubmit1.UpLoad();
            } else {
                // Same parse as the edit branch, so a new item's mtime is also the start of the
                // chosen day.
                Date d1 = df.parse(mstrTime);

                HashMap<String, String> pa = new HashMap<String, String>();
                MultiFileFormSubmit1.mValueMap.put("m", "user");
                MultiFileFormSubmit1.mValueMap.put("c", "index");
                MultiFileFormSubmit1.mValueMap.put("a", "put_usermention_android");
                MultiFileFormSubmit1.mValueMap.put("uid", App.GetLoginInfo().strID);
                MultiFileFormSubmit1.mValueMap.put("content", ((EditText) findViewById(R.id.edit_daibanshi)).getText().toString());
                MultiFileFormSubmit1.mValueMap.put("mid", item.Tag + "");
                MultiFileFormSubmit1.mValueMap.put("mtime", String.format("%d", Tools.GetTimeSec(d1)));
                MultiFileFormSubmit1.mstrValueAction = "http://shequ.example/shequ/index.php";
                MultiFileFormSubmit1.AddFileList(mAdapter.GetSrcList());
                MultiFileFormSubmit1.UpLoad();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a new type name to the server on a worker thread. The login ID must parse as an int,
     * or the thread stops with NumberFormatException before posting anything.
     */
    public void RequetAddUsermentionTypeNode(final int iRefreshType, final String strTitle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strUid = "";
                if (strUid == null) {
                } else {
                    GlobApplication applist = (GlobApplication) getApplicationContext();
                    String strResult = AddUsermentionTypeNode.Request(
                            DaiBanJiaShiEditActivity.this,
                            Integer.parseInt(applist.GetLoginInfo().strID), strTitle);

                    android.os.Message message = new android.os.Message();
                    message.what = iRefreshType;
                    message.obj = strResult;

                    DaiBanJiaShiEditActivity.this.mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Only the extra cell after the last picture opens the picker. maxsel caps the total at six:
     * with two server pictures already attached, up to four more may be chosen. The current id
     * list is passed so the picker knows what is already attached.
     */
    AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GlobApplication application = (GlobApplication) getApplicationContext();
            if (application.GetLoginInfo().strID != null && !"".equals(application.GetLoginInfo().strID)) {
                if (position == mAdapter.GetItemCount()) {
                    Intent intent = new Intent(DaiBanJiaShiEditActivity.this, ChoosePicActivity.class);
                    String strItemList = mAdapter.GetIDList();
                    intent.putExtra("imgids", strItemList);
                    intent.putExtra("maxsel", 6 - mAdapter.GetNetPicCount());
                    startActivityForResult(intent, 0);
                }
            } else {
                Toast.makeText(DaiBanJiaShiEditActivity.this, "亲，您还没有登录哦！",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Acts only on the grid's add cell, whose tag carries the new type name in strTitle. A login
     * ID that is null, "0" or empty counts as logged out and leads to LoginActivity instead.
     */
    @Override
    public void OnViewPageClick(boolean isAdd, Object tag) {
        GridViewPagerLayout.GridViewItem item = (GridViewPagerLayout.GridViewItem) tag;
        if (isAdd) {
            GlobApplication applist = (GlobApplication) getApplicationContext();

            if (applist.GetLoginInfo().strID == null || applist.GetLoginInfo().strID.equals("0") || "".equals(applist.GetLoginInfo().strID)) {
                Toast.makeText(DaiBanJiaShiEditActivity.this, "亲，您还没有登录哦，请您登录后再来添加吧！",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(DaiBanJiaShiEditActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                RequetAddUsermentionTypeNode(ADDTYPE_FRESH, item.strTitle);
                System.out.println(item.strTitle);
            }
        }
    }

    @Override
    public void OnProgressFile(String strFileName) {

    }

    @Override
    public void OnSubmitFileSuccess(String strFileName) {

    }

    /**
     * Any failed file upload only shows a toast; the screen stays open so the user can submit
     * again.
     */
    @Override
    public void OnSubmitFileFiled(String strFileName) {
        tips("提交失败");
    }

    /**
     * Leaves refresh flags on the application object for other screens and then closes. A new item
     * passes its date part to the home screen. An edit passes a colon-separated flag to the list
     * screen.
     */
    @Override
    public void OnSubmitFormSuccess(String strJson) {
        tips("提交成功");

        GlobApplication App = ((GlobApplication) this.getApplicationContext());
        App.SetActivityIntent("DAIBANJIASHIDETAIL_REFRESH", "");

        if (mUsermentionDetail == null)
            App.SetActivityIntent("WOJIAACTIVITY_DAIBANJIASHI", mstrTime.split(" ")[0]);

        if (mUsermentionDetail != null) {
            String strContent = ((EditText) findViewById(R.id.edit_daibanshi)).getText().toString();
            GridViewPagerLayout.GridViewItem item = mTypeLayOut.GetSelectItem();

            String strTime = Tools.TimeStampToDate(mUsermentionDetail.strMtime, "").split(" ")[0];
            String strTime2 = mstrTime.split(" ")[0];
            if (strTime.equals(strTime2)) {
                // Same day, so the list screen gets "1:id:content:title". The content is Base64
                // with NO_WRAP, so its own colons or newlines cannot split the flag; for example,
                // id 7 and content "abc" give "1:7:YWJj:" followed by the title.
                String strFlag = String.format("%d:%d:%s:%s", 1, miImgId,
                        new String(Base64.encode(strContent.getBytes(), Base64.NO_WRAP)),
                        item.strTitle);

                App.SetActivityIntent("DAIBBANJIASHILISTACTIVITY", strFlag);
            } else {
                // The item moved to another day, so a fifth field carries the new date and the
                // leading 2 tells the list screen the item must move.
                String strFlag = String.format("%d:%d:%s:%s:%s", 2, miImgId,
                        new String(Base64.encode(strContent.getBytes(), Base64.NO_WRAP)),
                        item.strTitle, strTime2);

                App.SetActivityIntent("DAIBBANJIASHILISTACTIVITY", strFlag);
            }
        }
        finish();
    }

    @Override
    public void OnSubmitFormFailed(String strJson) {
        tips("表单提交失败");
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch below only covers this screen's
        // header buttons and date row.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                GlobApplication applist = (GlobApplication) getApplicationContext();

                // Uses the same logged-out test as adding a type, so submitting without a valid ID
                // always goes to LoginActivity.
                if (applist.GetLoginInfo().strID == null || applist.GetLoginInfo().strID.equals("0") || "".equals(applist.GetLoginInfo().strID)) {
                    Toast.makeText(DaiBanJiaShiEditActivity.this, "亲，您还没有登录哦，请您登录后再来添加吧！",
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setClass(DaiBanJiaShiEditActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    RequetAddUsermentionType();
                }
                break;
            case R.id.ll_top:
                if (mstrTime == null)
                    break;
                // Splits the stored "yyyy-MM-dd" into year, month and day. DatePickerDialog counts
                // months from zero, hence the minus one.
                String[] strTime = mstrTime.split(" ")[0].split("-");
                final DatePickerDialog dlg = new DatePickerDialog(
                        this, this,
                        Integer.parseInt(strTime[0]),
                        Integer.parseInt(strTime[1]) - 1,
                        Integer.parseInt(strTime[2]));
                dlg.show();
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        // The picked day is taken at 23:59:59, turned into seconds and back into the same string
        // form that SetTime expects. monthOfYear is zero-based, so one is added.
        String strTime = Tools.TimeStampToDate(String.format("%d", Tools.GetTimeSec(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 23:59:59")), "");

        // The new day is kept only when CompareTime of now against that end-of-day time is
        // negative; otherwise the old day stays and a toast is shown.
        if (Tools.CompareTime(new Date(), strTime) < 0) {
            SetTime(strTime);
        } else {
            Toast.makeText(this, "修改的时间不能低于当前时间", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Tapping the network-error view always retries the type list, whichever request had failed.
     */
    @Override
    public void OnWangLuoYiChangClick(int iRequestID) {
        RequetUsermentionDetailNode(GETTYPE_FRESH);
    }
}
