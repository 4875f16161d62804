/*
 * Lets the user pick a community (小区) from a local SQLite table and send that choice to a server.
 * InitController loads the rows into XiaoQuDateAdapter and wires up the views. Typing in the
 * search box filters the list, a list click fills the box, and a letter touched on the side bar
 * scrolls the list. The header's right button turns the typed name into a code in mstrVcode. A
 * worker thread then sends the request, and one of two Handlers decodes the reply on the main
 * thread, stores it as the app's LoginInfo and opens the next screen. mstBack, from the "prev"
 * extra, decides where both back and success lead.
 */
package com.welvozo.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.adapter.XiaoQuDateAdapter;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.TongXunLuRightView;
import com.welvozo.shequ.node.UpDcodesJsonNoNode;
import com.welvozo.shequ.node.UpDcodesJsonNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.SqliteDriver;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class XiaoQuDateActivity extends Activity {
    XiaoQuDateAdapter                 mAdapter;
    ListView                          mListView;
    TongXunLuRightView mRightView;
    TextView                          mTipDlg;
    /**
     * Holds the most recently decoded reply for the logged-in request; handlerTwo replaces it with
     * a new node on every message.
     */
    UpDcodesJsonNode                  mUpDcodesJsonNode            = null;
    /**
     * Holds the most recently decoded reply for the not-logged-in request; handler replaces it on
     * every message.
     */
    UpDcodesJsonNoNode                mUpDcodesJsonNoNode          = null;
    /**
     * Only the value "HouYuanActivity" changes routing; any other value sends back to
     * LoginActivity and success to WoJiaActivity. onCreate overwrites this default from the
     * intent.
     */
    String                            mstBack                      = "LoginActivity";
    /**
     * Written on the main thread just before a request thread starts, then read by that thread, so
     * it must be set before UpDcodesJsonUser or UpDcodesJsonNoUser is called.
     */
    String                            mstrVcode                    = "";
    /**
     * Built with the no-argument Handler constructor during activity construction, so it is bound
     * to the main looper and handleMessage can touch views and start activities.
     */
    Handler                           handlerTwo                   = new Handler(){
      public void handleMessage(Message msg){
        super.handleMessage(msg);
        mUpDcodesJsonNode = new UpDcodesJsonNode();

        if (msg.obj == null){
          Toast.makeText( XiaoQuDateActivity.this, "网络异常！",Toast.LENGTH_SHORT).show();
          ToastUtil.offRefresh();
        }

        if ( !mUpDcodesJsonNode.DecodeJson((String)msg.obj )){
          Toast.makeText( XiaoQuDateActivity.this, "请求失败！",Toast.LENGTH_SHORT).show();
          ToastUtil.offRefresh();
        }
        else{
          // An error code of 0 means success, and 1 shows the "please select a community" toast.
          if ( 0 == mUpDcodesJsonNode.mUpDcodesJsonInfo.miErrcode){
            GlobApplication App  = (GlobApplication)getApplicationContext();
            // Takes the application's current LoginInfo and writes it back through SetLoginInfo,
            // so any fields not assigned below keep their earlier values.
            UserLoginNode.LoginInfo info = App.GetLoginInfo();
            info.strWcode = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrWcode;
            info.strCCode = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrCCode;
            info.strScode = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrScode;
            info.strAcode = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrAcode;
            info.strCname = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrCname;
            info.strWname = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrWname;
            info.mimn     = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrMN;
            info.strCodew = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrWcode;
            info.strCodec = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrCCode;
            info.strCodes = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrScode;
            info.strCodea = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrAcode;
            info.strCname = mUpDcodesJsonNode.mUpDcodesJsonInfo.mstrCname;
            App.SetLoginInfo(info);
            // Sends success to the same screen that the back navigation uses.
            if("HouYuanActivity".equals(mstBack)){
              Intent intent = new Intent(XiaoQuDateActivity.this,HouYuanActivity.class);
              startActivity(intent);
              ToastUtil.offRefresh();
              finish();
            }else {
              Intent intent = new Intent(XiaoQuDateActivity.this,WoJiaActivity.class);
              startActivity(intent);
              ToastUtil.offRefresh();
              finish();
            }
          }else if ( 1 == mUpDcodesJsonNode.mUpDcodesJsonInfo.miErrcode ){
            Toast.makeText( XiaoQuDateActivity.this, "请选择小区！",Toast.LENGTH_SHORT).show();
            ToastUtil.offRefresh();
          }
        }
      }
    };
    /**
     * Receives the reply for users who are not logged in; it is bound to the main looper in the
     * same way as handlerTwo.
     */
    Handler                           handler                      = new Handler(){
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // 更新UI
            mUpDcodesJsonNoNode = new UpDcodesJsonNoNode();

            if (msg.obj == null){
              Toast.makeText( XiaoQuDateActivity.this, "网络异常！",Toast.LENGTH_SHORT).show();
              ToastUtil.offRefresh();
            }

            if ( !mUpDcodesJsonNoNode.DecodeJson((String)msg.obj )){
                Toast.makeText( XiaoQuDateActivity.this, "请求失败！",Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            }
            else{
              if ( 0 == mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.miErrcode){
                GlobApplication App  = (GlobApplication)getApplicationContext();
                // Builds a fresh LoginInfo through the inner-class syntax, so only the fields
                // assigned below are set and the previously stored info is replaced entirely.
                UserLoginNode.LoginInfo info = (new UserLoginNode()).new LoginInfo();
                info.strWcode = mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.mstrWcode;
                info.strCCode = mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.mstrCCode;
                info.strScode = mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.mstrScode;
                info.strAcode = mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.mstrAcode;
                info.strCname = mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.mstrCname;
                info.strWname = mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.mstrWname;
                info.strCodew = mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.mstrWcode;
                App.SetLoginInfo(info);
                // Puts the name into WoJiaActivity's static field before that activity starts.
                WoJiaActivity.mstrWname = mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.mstrWname;
                Intent intent = new Intent(XiaoQuDateActivity.this,WoJiaActivity.class);
                startActivity(intent);
                ToastUtil.offRefresh();
                finish();
              }else if ( 1 == mUpDcodesJsonNoNode.mUpDcodesJsonNoInfo.miErrcode ){
                Toast.makeText( XiaoQuDateActivity.this, "获取小区失败！",Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
              }
            }
          }
    };

    private View.OnClickListener     clickListener    = new View.OnClickListener(){
      public void onClick(View v){
        switch (v.getId()) {
          // Matches the hardware back-key routing in onKeyDown.
          case R.id.img_back: {
            if ("HouYuanActivity".equals(mstBack)) {
              Intent intent = new Intent(XiaoQuDateActivity.this, HouYuanActivity.class);
              startActivity(intent);
              finish();
            } else {
              Intent intent = new Intent(XiaoQuDateActivity.this, LoginActivity.class);
              startActivity(intent);
              finish();
            }
            break;
          }
          case R.id.tv_right:{
            Tools.closeImm(XiaoQuDateActivity.this);
            EditText edit = (EditText) findViewById(R.id.edit_search);
            String strXiaoQuName = edit.getText().toString().trim();
            // The text is trimmed, so a box with only spaces also gets the toast and no request is
            // sent.
            if ("".equals(strXiaoQuName)){
              Toast.makeText(XiaoQuDateActivity.this,"请选择小区名！",Toast.LENGTH_SHORT).show();
            }else {
              // Resolves the typed name through the adapter's GetCcode, so the name does not have
              // to be clicked from the list; the result goes into the field the worker thread
              // reads.
              mstrVcode = mAdapter.GetCcode(strXiaoQuName);
              ToastUtil.refreshText(R.layout.loading,R.drawable.loadingtwo,XiaoQuDateActivity.this);
              GlobApplication App  = (GlobApplication)getApplicationContext();
              // Login state chooses the request/handler pair, and RemoveAllActivity runs only on
              // the not-logged-in branch, after its thread has been started.
              if(App.isLogin()){
                UpDcodesJsonUser();
              }else {
                UpDcodesJsonNoUser();
                App.RemoveAllActivity();
              }
            }
            break;
          }
          default:
            break;
        }
      }
    };

    TongXunLuRightView.OnTouchingLetterChangedListener
                                      onTouchingLetterChangedListener = new TongXunLuRightView.OnTouchingLetterChangedListener() {
          @Override
          public void onTouchingLetterChanged(String s) {
            // GetSection turns the touched letter into a list position, and setSelection scrolls
            // the list there.
            mListView.setSelection(mAdapter.GetSection(s)) ;
          }
        };

    AdapterView.OnItemClickListener   onItemClickListener      = new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // setText fires textWatcher, so a click also filters the list down by the chosen name
            // through EditChange.
            EditText edit = (EditText)findViewById(R.id.edit_search);
            edit.setText(mAdapter.getItem(position).mstrCname);
          }
        };

    TextWatcher                       textWatcher              = new TextWatcher(){
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
                        // Runs after every edit, including programmatic setText calls from list
                        // clicks.
                        EditChange();
      }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoqudate);
        // Reads the caller's "prev" extra; when it is missing, the fallback on the next line keeps
        // LoginActivity routing.
        mstBack = getIntent().getStringExtra("prev");
        if(mstBack == null) mstBack = "LoginActivity";
        ((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((TextView)((HeadView)findViewById(R.id.headview)).findViewById(R.id.tv_right)).setText("");
        ((HeadView)findViewById(R.id.headview)).SetRightImg(R.drawable.right_commit);
        ((HeadView)findViewById(R.id.headview)).SetTitle("选择小区") ;

        InitController();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Passes the raw, untrimmed text to the adapter's filter. The letter bar is hidden whenever
     * the text is non-empty: typing "a" hides it and clearing the box shows it again.
     */
    void EditChange(){
      EditText edit = (EditText)findViewById(R.id.edit_search);
      String strText = edit.getText().toString();
      mAdapter.SetSearchText(strText);
      if (0 != strText.length()){
        findViewById(R.id.tongxunlurightview).setVisibility(View.GONE);
      }else{
        findViewById(R.id.tongxunlurightview).setVisibility(View.VISIBLE);
      }
   }

    /**
     * Order matters: the adapter is filled and set before the text watcher is attached, because
     * EditChange calls mAdapter. The tip TextView is handed to the letter bar before its listener
     * is set.
     */
    void              InitController(){
      mListView = (ListView) findViewById(R.id.lv_main);
      mRightView   = (TongXunLuRightView) findViewById(R.id.tongxunlurightview);
      mTipDlg      = (TextView) findViewById(R.id.tv_tip);
      mRightView.setTextView(mTipDlg);
      mRightView.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
      mAdapter     = new XiaoQuDateAdapter(this);
      mAdapter.AddItems(SetItemList());
      mListView.setAdapter(mAdapter);
      mListView.setOnItemClickListener(onItemClickListener);
      EditText edit = (EditText) findViewById(R.id.edit_search);
      edit.addTextChangedListener(textWatcher);
      findViewById(R.id.img_back).setOnClickListener(clickListener);
      findViewById(R.id.tv_right).setOnClickListener(clickListener);
    }

    /**
     * Runs the network request off the main thread and posts the reply string, or null, as msg.obj
     * to handlerTwo. message.what is set to 0, but neither handler reads it.
     */
    void      UpDcodesJsonUser(){
      new Thread(new Runnable(){
        @Override
        public void run() {
          GlobApplication App  = (GlobApplication)getApplicationContext();
          String strRet = UpDcodesJsonNode.Request(XiaoQuDateActivity.this,App.GetUserId() ,mstrVcode);
          Message message = new Message();
          message.what = 0;
          message.obj = strRet;
          handlerTwo.sendMessage(message);
        }
      }).start();
    }

    /**
     * The not-logged-in version of the same pattern: it calls the request without a user id and
     * posts the reply to handler.
     */
    void      UpDcodesJsonNoUser(){
      new Thread(new Runnable(){
        @Override
        public void run() {
          String strRet = UpDcodesJsonNoNode.Request(XiaoQuDateActivity.this,mstrVcode);
          Message message = new Message();
          message.what = 0;
          message.obj = strRet;
          handler.sendMessage(message);
        }
      }).start();
    }

  /**
   * The back key routes in the same way as the header back icon. The method returns false for
   * every key, so no key event is reported as handled here.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      if ("HouYuanActivity".equals(mstBack)) {
        Intent intent = new Intent(this, HouYuanActivity.class);
        startActivity(intent);
        finish();
      }else {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
      }
    }
    return false;
  }

    /**
     * Reads every row of the xiaoqu table, sorted by cname, into XiaoQuInfo objects built from
     * _id, ccode, cname and cnpin. An empty table gives an empty list.
     */
    List<XiaoQuDateAdapter.XiaoQuInfo>  SetItemList(){
        SqliteDriver DBdriver = new SqliteDriver(this); // 链接数据库
        Cursor cursor = DBdriver.QuerySQL("select * from xiaoqu order by cname asc");
        List<XiaoQuDateAdapter.XiaoQuInfo> itemList = new LinkedList<XiaoQuDateAdapter.XiaoQuInfo>();
        while (cursor.moveToNext()) {
          // A new XiaoQuDateAdapter is created for each row only to construct the inner XiaoQuInfo
          // class.
          itemList.add(new XiaoQuDateAdapter().new XiaoQuInfo(cursor.getInt(cursor.getColumnIndex("_id")),	cursor.getString(cursor.getColumnIndex("ccode")),
                  cursor.getString(cursor.getColumnIndex("cname")),	cursor.getString(cursor.getColumnIndex("cnpin")))	);
        }
        // The driver is closed only after the cursor loop has read every row.
        DBdriver.Close(); //关闭当前的数据库的连接
        return itemList;
    }
}
