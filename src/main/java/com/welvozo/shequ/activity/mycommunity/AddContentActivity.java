/*
 * Screen for adding a community listing. The application-wide type (0 to 7, listed above
 * getLayoutContent) drives both the labels shown at creation and the validation and form fields
 * used on submit, so getLayoutContent, writeHTTP and SetTextColor must agree on what each row
 * means for each type. onCreate builds the header, then initContorller wires the
 * MultiFileFormSubmit uploader, relabels the form, attaches the character counter and colours the
 * banner. Tapping the right header button runs writeHTTP, which validates, fills the uploader and
 * calls UpLoad; results come back through the MultiFileFormSubmitListener callbacks.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both header buttons and as the uploader's listener, so every
 * callback below works against this activity's views.
 */
public class AddContentActivity extends BaseActivity implements View.OnClickListener, MultiFileFormSubmit.MultiFileFormSubmitListener {
  /**
   * Created lazily by AddPic, which only types 3, 4 and 5 reach; for the other types it stays
   * null, and writeHTTP attaches pictures only when it is non-null.
   */
  PicListAdapter mPicListAdapter;


  /**
   * 图片列表
   */
  GridView mGridView;
  /**
   * One instance for the activity's life; writeHTTP fills its mValueMap, action strings and file
   * list before each UpLoad, and it reports back through the listener set in initContorller.
   */
  MultiFileFormSubmit mMultiFileFormSubmit;

  /**
   * Banner view; it must be looked up before SetTextView writes the coloured sentence into it.
   */
  TextView mTextView;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SetBodyView(R.layout.activity_addcontent, "添加信息", false, true);
    // Keeps the soft keyboard closed when the screen opens, even though the form is made of edit
    // fields.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    SetLeftImg(R.drawable.back);
    // The back image and the right header image both route to onClick, which tells them apart by
    // view id.
    SetLeftOnClickListener(this);
    ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.sure);
    ((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);

    initContorller();
  }

  private void initContorller() {
    // Runs once from onCreate, so mMultiFileFormSubmit and its listener exist before any tap on
    // the right button can reach writeHTTP.
    mMultiFileFormSubmit = new MultiFileFormSubmit(this);
    mMultiFileFormSubmit.SetProcessListener(this);
    getLayoutContent();
    getTextLens();
    setTopText();
  }

  void setTopText(){
    // Assigned first because SetTextColor ends in SetTextView, which writes into mTextView.
    mTextView =(TextView) findViewById(R.id.add_toptext);
    SetTextColor();
  }

  /**
   * Attaches the watcher that keeps the content_ziNumber counter in step with add_ed5.
   */
  void getTextLens(){
    ((EditText) findViewById(R.id.add_ed5)).addTextChangedListener(mTextWatcher);
  }


  private void AddPic() {
    // Only the first call builds the adapter and shows the grid, so writeHTTP can call it again
    // for types 3 to 5 without creating a second adapter or dropping chosen pictures.
    if (mPicListAdapter == null) {
      mPicListAdapter = new PicListAdapter(this);
      mGridView = (GridView) findViewById(R.id.add_pic);
      mGridView.setVisibility(View.VISIBLE);
      // Item clicks go to mItemListener, which opens the picture chooser.
      mGridView.setOnItemClickListener(mItemListener);
      mPicListAdapter.SetParent(this);
      mGridView.setAdapter(mPicListAdapter);
      mPicListAdapter.notifyDataSetChanged();
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back:
        finish();
        break;
      case R.id.tv_right:
        // Submits the form; validation errors are shown as toasts inside writeHTTP.
        writeHTTP();
        break;
      default:
        break;
    }

  }

  /**
   * 3：周边好店  
   * 4：钟点工
   * 5：外卖
   * 6：快递
   * 7：其他
   * 0: 物业
   * 1:社区服务
   * 2: 水电煤
   */
  void getLayoutContent() {
   // All eight types share the same five label/edit rows (add_tvN/add_edN); each case relabels
   // them and hides the first row, add_lin1, except for type 7. Types 3, 4 and 5 also show the
   // picture grid. An unknown type leaves the layout's own labels.
   GlobApplication App = (GlobApplication) getApplicationContext();
    switch (App.getType()) {
      case 0://小区物业
        findViewById(R.id.add_lin1).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_tv2)).setText("物业名称:");
        ((TextView) findViewById(R.id.add_tv3)).setText("联系电话:");
        ((TextView) findViewById(R.id.add_tv4)).setText("地址:(选填)");
        ((TextView) findViewById(R.id.add_tv5)).setText("一句话介绍:(选填)");
        ((EditText) findViewById(R.id.add_ed5)).setHint("简单描述一下服务质量与服务态度");
        break;
      case 1://社区服务
        findViewById(R.id.add_lin1).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_tv2)).setText("联系人:");
        ((EditText) findViewById(R.id.add_ed2)).setHint("社区民警");
        ((TextView) findViewById(R.id.add_tv3)).setText("联系电话:");
        ((EditText) findViewById(R.id.add_ed3)).setHint("民警电话");
        ((TextView) findViewById(R.id.add_tv4)).setText("地址:(选填)");
        ((TextView) findViewById(R.id.add_tv5)).setText("一句话介绍:(选填)");
        ((EditText) findViewById(R.id.add_ed5)).setHint("简单描述一下服务质量与服务态度");
        break;
      case 2://水电煤
        findViewById(R.id.add_lin1).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_tv2)).setText("服务单位:");
        ((TextView) findViewById(R.id.add_tv3)).setText("联系电话:");
        ((TextView) findViewById(R.id.add_tv4)).setText("地址:(选填)");
        ((TextView) findViewById(R.id.add_tv5)).setText("一句话介绍:(选填)");
        ((EditText) findViewById(R.id.add_ed5)).setHint("简单描述一下服务质量与服务态度");
        break;
      case 3://周边好店

        findViewById(R.id.add_lin1).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_tv2)).setText("店铺名:");
        ((TextView) findViewById(R.id.add_tv3)).setText("联系电话:");
        ((TextView) findViewById(R.id.add_tv4)).setText("地址:");
        ((TextView) findViewById(R.id.add_tv5)).setText("推荐理由:(选填)");
        ((EditText) findViewById(R.id.add_ed5)).setHint("一句话描述推荐这家店的理由");
        AddPic();
        break;
      case 4://钟点工
        findViewById(R.id.add_lin1).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_tv2)).setText("联系人:");
        ((EditText) findViewById(R.id.add_ed2)).setHint("小区附近钟点工");
        ((TextView) findViewById(R.id.add_tv3)).setText("联系电话:");
        ((EditText) findViewById(R.id.add_ed3)).setHint("服务提供者的联系电话");
        // Type 4 also hides add_lin2, and writeHTTP never reads add_ed4 for this type, so no
        // address is sent.
        findViewById(R.id.add_lin2).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_tv5)).setText("一句话介绍:(选填)");
        ((EditText) findViewById(R.id.add_ed5)).setHint("简单描述一下服务质量与服务态度");
        AddPic();
        break;
      case 5://外卖
        findViewById(R.id.add_lin1).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_tv2)).setText("店铺名:");
        ((TextView) findViewById(R.id.add_tv3)).setText("联系电话:");
        ((TextView) findViewById(R.id.add_tv4)).setText("地址:(选填)");
        ((TextView) findViewById(R.id.add_tv5)).setText("一句话介绍:(选填)");
        ((EditText) findViewById(R.id.add_ed5)).setHint("简单描述一下服务质量与服务态度");
        AddPic();
        break;
      case 6://快递
        findViewById(R.id.add_lin1).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_tv2)).setText("联系人:");
        ((TextView) findViewById(R.id.add_tv3)).setText("联系电话:");
        ((TextView) findViewById(R.id.add_tv4)).setText("地址:(选填)");
        ((TextView) findViewById(R.id.add_tv5)).setText("一句话介绍:(选填)");
        ((EditText) findViewById(R.id.add_ed5)).setHint("简单描述一下服务质量与服务态度");
        break;
      // Only type 7 keeps the first row visible, using add_ed1 for the service business.
      case 7://其他
        ((TextView) findViewById(R.id.add_tv1)).setText("服务业务:");
        ((EditText) findViewById(R.id.add_ed1)).setHint("开锁 、管道疏通");
        ((TextView) findViewById(R.id.add_tv2)).setText("联系人:");
        ((TextView) findViewById(R.id.add_tv3)).setText("联系电话:");
        ((TextView) findViewById(R.id.add_tv4)).setText("地址:(选填)");
        ((TextView) findViewById(R.id.add_tv5)).setText("一句话介绍:(选填)");
        ((EditText) findViewById(R.id.add_ed5)).setHint("简单描述一下服务质量与服务态度");
        break;
      default:
        break;
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only resultCode is compared: a value of 1 means the chooser sent the selection in the imgs
    // extra, which is stored and appended to the adapter.
    if (resultCode == 1) {
      mstrItems = data.getStringExtra("imgs");
      mPicListAdapter.AddItems(mstrItems);
    }
  }

  //图片列表点击
  AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Only a tap on position GetItemCount(), e.g. position 3 when the adapter reports three
      // items, opens the chooser; any other position does nothing here.
      if (position == mPicListAdapter.GetItemCount()) {
        Intent intent = new Intent(AddContentActivity.this, ChoosePicActivity.class);
        // Hands the chooser the IDs already selected; its reply arrives in onActivityResult under
        // request code 1.
        intent.putExtra("imgids", mPicListAdapter.GetIDList());
        startActivityForResult(intent, 1);
      }
    }
  };

  @Override
  public void OnSubmitFileFiled(String strFileName) {
    // A failed file upload toasts and registers this activity again as the right-button listener,
    // so a further tap submits again; the activity stays open.
    tips("上传文件失败,请重新上传！");
    ((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
  }

  @Override
  public void OnSubmitFileSuccess(String strFileName) {

  }

  @Override
  public void OnSubmitFormSuccess(String strJson) {
    String strMsgn = null;
    JSONObject jRootObj;
    try {
      // Reads msg and, when errorCode equals 11, calls ToastUtil.initPopupLogion; malformed JSON
      // only prints the stack trace. Either way it then toasts whatever msg was found and closes
      // the screen.
      jRootObj = new JSONObject(strJson);
      if (jRootObj.has("msg")) {
        strMsgn = jRootObj.getString("msg");
      }
      if (jRootObj.has("errorCode") && 11 == jRootObj.getInt("errorCode")) {
        ToastUtil.initPopupLogion(this);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    tips(strMsgn);
    finish();
  }

  @Override
  public void OnSubmitFormFailed(String strJson) {

    // Parsed the same way as a success, but the activity stays open and a toast appears only when
    // msg was present.
    String strMsgn = null;
    JSONObject jRootObj;
    try {
      jRootObj = new JSONObject(strJson);
      if (jRootObj.has("msg")) {
        strMsgn = jRootObj.getString("msg");
      }
      if (jRootObj.has("errorCode") && 11 == jRootObj.getInt("errorCode")) {
        ToastUtil.initPopupLogion(this);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (strMsgn != null)
      tips(strMsgn);
  }

  @Override
  public void OnProgressFile(String strFileName) {

  }

  void tips(String Content) {
    Toast.makeText(this, Content, Toast.LENGTH_SHORT).show();
  }

  /**
   * Holds the latest imgs extra from ChoosePicActivity before it is handed to the adapter; starts
   * as "0".
   */
  String mstrItems="0";
  /**
   * Returns false after a toast at the first missing required field, otherwise queues the upload
   * and returns true. Rows go through setFilter, which strips all whitespace, while the add_ed5
   * description is only trimmed so its inner spaces survive. Name and phone are required for every
   * type; type 3 also requires an address, and type 7 also requires the contact.
   */
  private boolean writeHTTP() {
    GlobApplication App = (GlobApplication) getApplicationContext();

    if (App == null) {
      tips("用户基本信息获取失败");
      return false;
    }
    String strName = null;
    String strService = null;
    String strPhone = null;
    String strAddress = null;
    String strInfo = null;
    switch (App.getType()) {
      case 0://小区物业
        strName = setFilter(((EditText) findViewById(R.id.add_ed2)).getText().toString());
        strPhone = setFilter(((EditText) findViewById(R.id.add_ed3)).getText().toString());
        strAddress = setFilter(((EditText) findViewById(R.id.add_ed4)).getText().toString());
        strInfo = ((EditText) findViewById(R.id.add_ed5)).getText().toString().trim();
        if (strName == null || strName.equals("")) {
          tips("物业名称不能为空!");
          return false;
        }
        if (strPhone == null || strPhone.equals("")) {
          tips("联系电话不能为空!");
          return false;
        }
        break;
      case 1://社区服务
        strName = setFilter(((EditText) findViewById(R.id.add_ed2)).getText().toString());
        strPhone = setFilter(((EditText) findViewById(R.id.add_ed3)).getText().toString());
        strAddress = setFilter(((EditText) findViewById(R.id.add_ed4)).getText().toString());
        strInfo = ((EditText) findViewById(R.id.add_ed5)).getText().toString().trim();
        if (strName == null || strName.equals("")) {
          tips("联系人不能为空!");
          return false;
        }
        if (strPhone == null || strPhone.equals("")) {
          tips("联系电话不能为空!");
          return false;
        }
        break;
      case 2://水电煤

        strName = setFilter(((EditText) findViewById(R.id.add_ed2)).getText().toString());
        strPhone = setFilter(((EditText) findViewById(R.id.add_ed3)).getText().toString());
        strAddress = setFilter(((EditText) findViewById(R.id.add_ed4)).getText().toString());
        strInfo = ((EditText) findViewById(R.id.add_ed5)).getText().toString().trim();
        if (strName == null || strName.equals("")) {
          tips("服务单位不能为空!");
          return false;
        }
        if (strPhone == null || strPhone.equals("")) {
          tips("联系电话不能为空!");
          return false;
        }
        break;
      case 3://周边好店
        strName = setFilter(((EditText) findViewById(R.id.add_ed2)).getText().toString());
        strPhone = setFilter(((EditText) findViewById(R.id.add_ed3)).getText().toString());
        strAddress = setFilter(((EditText) findViewById(R.id.add_ed4)).getText().toString());
        strInfo = ((EditText) findViewById(R.id.add_ed5)).getText().toString().trim();
        // The adapter already exists for this type from getLayoutContent, so this call only
        // guarantees it.
        AddPic();
        if (strName == null || strName.equals("")) {
          tips("店铺名不能为空!");
          return false;
        }
        if (strPhone == null || strPhone.equals("")) {
          tips("联系电话不能为空!");
          return false;
        }
        if (strAddress == null || strAddress.equals("")) {
          tips("地址不能为空!");
          return false;
        }
        break;
      case 4://钟点工
        strName = setFilter(((EditText) findViewById(R.id.add_ed2)).getText().toString());
        strPhone = setFilter(((EditText) findViewById(R.id.add_ed3)).getText().toString());
        strInfo = ((EditText) findViewById(R.id.add_ed5)).getText().toString().trim();
        AddPic();
        if (strName == null || strName.equals("")) {
          tips("联系人不能为空!");
          return false;
        }
        if (strPhone == null || strPhone.equals("")) {
          tips("联系电话不能为空!");
          return false;
        }
        break;
      case 5://外卖
        strName = setFilter(((EditText) findViewById(R.id.add_ed2)).getText().toString());
        strPhone = setFilter(((EditText) findViewById(R.id.add_ed3)).getText().toString());
        strAddress = setFilter(((EditText) findViewById(R.id.add_ed4)).getText().toString());
        strInfo = ((EditText) findViewById(R.id.add_ed5)).getText().toString().trim();
        AddPic();
        if (strName == null || strName.equals("")) {
          tips("店铺名不能为空!");
          return false;
        }
        if (strPhone == null || strPhone.equals("")) {
          tips("联系电话不能为空!");
          return false;
        }
        break;
      case 6://快递
        strName = setFilter(((EditText) findViewById(R.id.add_ed2)).getText().toString());
        strPhone = setFilter(((EditText) findViewById(R.id.add_ed3)).getText().toString());
        strAddress = setFilter(((EditText) findViewById(R.id.add_ed4)).getText().toString());
        strInfo = ((EditText) findViewById(R.id.add_ed5)).getText().toString().trim();
        if (strName == null || strName.equals("")) {
          tips("联系人不能为空!");
          return false;
        }
        if (strPhone == null || strPhone.equals("")) {
          tips("联系电话不能为空!");
          return false;
        }
        break;
      case 7://其他
        // Type 7 reads add_ed1 into strName and add_ed2 into strService, so the value sent as name
        // is the service business and the value sent as service is the row labelled as the
        // contact.
        strName = setFilter(((EditText) findViewById(R.id.add_ed1)).getText().toString());
        strService = setFilter(((EditText) findViewById(R.id.add_ed2)).getText().toString());
        strPhone = setFilter(((EditText) findViewById(R.id.add_ed3)).getText().toString());
        strAddress = setFilter(((EditText) findViewById(R.id.add_ed4)).getText().toString());
        strInfo = ((EditText) findViewById(R.id.add_ed5)).getText().toString().trim();
        if (strName == null || strName.equals("")) {
          tips("服务业务不能为空!");
          return false;
        }
        if (strService == null || strService.equals("")) {
          tips("联系人不能为空!");
          return false;
        }
        if (strPhone == null || strPhone.equals("")) {
          tips("联系电话不能为空!");
          return false;
        }
        break;
      default:
        break;
    }

    // Empty optional fields are left out of mValueMap rather than sent as empty strings.
    if (strName != null && !strName.equals("")) {
      mMultiFileFormSubmit.mValueMap.put("name", strName);
    }

    if (strPhone != null && !strPhone.equals("")) {
      mMultiFileFormSubmit.mValueMap.put("phone", strPhone);
    }
    if (strAddress != null && !strAddress.equals("")) {
      mMultiFileFormSubmit.mValueMap.put("address", strAddress);
    }
    if (strInfo != null && !strInfo.equals("")) {
      mMultiFileFormSubmit.mValueMap.put("info", strInfo);
    }
    if (strService != null && !strService.equals("")) {
      mMultiFileFormSubmit.mValueMap.put("service", strService);
    }
    // Every submission also carries codew, codec, codes, codea and uid from the login info held by
    // GlobApplication, plus the type as a string, e.g. "3".
    mMultiFileFormSubmit.mValueMap.put("codew", App.GetLoginInfo().strCodew);
    mMultiFileFormSubmit.mValueMap.put("codec", App.GetLoginInfo().strCodec);
    mMultiFileFormSubmit.mValueMap.put("codes", App.GetLoginInfo().strCodes);
    mMultiFileFormSubmit.mValueMap.put("codea", App.GetLoginInfo().strCodea);
    mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
    mMultiFileFormSubmit.mValueMap.put("type", App.getType() + "");
    // Type 3 posts to the shop form action; every other type posts to the communication form
    // action.
    if (App.getType() == 3) {
      mMultiFileFormSubmit.mstrValueAction = "http://service.example/public/shop/androidaddshopjson?";
    } else {
      mMultiFileFormSubmit.mstrValueAction = "http://service.example/public/communication/androidaddcommunicationjson?";
    }
    // Pictures are attached only when mPicListAdapter exists, which the shown code creates for
    // types 3, 4 and 5. Type 3 uses the shop picture action and types 4 and 5 the communication
    // picture action, each with the uid in the query string.
    if (App.getType() == 3) {
      if(mPicListAdapter!=null){
        mMultiFileFormSubmit.AddFileList(mPicListAdapter.GetSrcList());
        mMultiFileFormSubmit.mstrFileAction = String.format("http://service.example/public//shop/shoppic?uid=%s", App.GetLoginInfo().strID);
      }
    } else if (App.getType() == 4 || App.getType() == 5) {
      if(mPicListAdapter!=null){
        mMultiFileFormSubmit.AddFileList(mPicListAdapter.GetSrcList());
        mMultiFileFormSubmit.mstrFileAction = String.format("http://service.example/public//communication/communicationpic?uid=%s", App.GetLoginInfo().strID);
      }
    }else{
      if(mPicListAdapter!=null){
        mMultiFileFormSubmit.AddFileList(mPicListAdapter.GetSrcList());
        mMultiFileFormSubmit.mstrFileAction = String.format("http://service.example/public//index/jsonpostpic?uid=%s", App.GetLoginInfo().strID);
      }
    }
    // The outcome comes back through OnSubmitFormSuccess, OnSubmitFormFailed or OnSubmitFileFiled.
    mMultiFileFormSubmit.UpLoad();
    return true;

  }

  private String setFilter(String strContent) {
    // Removes every whitespace character, including inner ones, so " 138 0000 0000 " becomes
    // "13800000000" and "Corner Shop" becomes "CornerShop". The input here always comes from
    // getText().toString().
    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
    Matcher m = p.matcher(strContent);

    return m.replaceAll("");

  }


  /**
   * Attached to add_ed5 by getTextLens; after each edit it puts the cursor back at the selection
   * start and refreshes the counter.
   */
  private TextWatcher mTextWatcher = new TextWatcher() {
    private int ieditStart;
    private int ieditEnd;

    @Override
    public void afterTextChanged(Editable s) {
      ieditStart = ((EditText)findViewById(R.id.add_ed5)).getSelectionStart();
      ieditEnd = ((EditText)findViewById(R.id.add_ed5)).getSelectionEnd();
      ((EditText)findViewById(R.id.add_ed5)).removeTextChangedListener(mTextWatcher);
      ((EditText)findViewById(R.id.add_ed5)).setSelection(ieditStart);
      ((EditText)findViewById(R.id.add_ed5)).addTextChangedListener(mTextWatcher);
      setLeftCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void setLeftCount() {
      // Shows the current length against 300, e.g. "42/300" after 42 characters; the watcher only
      // displays the count.
      String strContent = ((EditText)findViewById(R.id.add_ed5)).getText().toString();
      ((TextView) findViewById(R.id.content_ziNumber)).setText(strContent.length()+"" + "/" + "300");
    }
  };

  public void SetTextColor(){
    // Builds the banner sentence around the type's Chinese name and passes that name's length so
    // SetTextView can colour only the name. An unknown type gives an empty name and so a
    // zero-length coloured range.
    String strType = "";
    GlobApplication App = (GlobApplication) getApplicationContext();
    switch (App.getType()) {
      case 0://小区物业
        strType="小区物业";
        break;
      case 1://社区服务
        strType="社区服务";
        break;
      case 2://水电煤
        strType="水电煤";
        break;
      case 3://周边好店
        strType="周边好店";
        break;
      case 4://钟点工
        strType="钟点工";
        break;
      case 5://外卖
        strType="外卖";
        break;
      case 6://快递
        strType="快递";
        break;
      case 7://其他
        strType="其他";
        break;
      default:
        break;
    }
    String strContent = "添加"+strType+"信息，和你的邻居一起共建属于你们的生活圈吧！信息核实后，您将获得超值积分奖励。";
    SetTextView(strContent,strType.length());
  }
  public void SetTextView(String strType,int iLen){
    SpannableStringBuilder style=new SpannableStringBuilder(strType);
    // The name always starts at index 2, right after the two-character prefix 添加. For type 3 the
    // name 周边好店 has length 4, so the span runs from 2 to 6 and characters 2 to 5 turn red.
    // EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the colour too.
    style.setSpan(new ForegroundColorSpan(Color.RED),2, iLen+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    mTextView.setText(style);
  }
}
