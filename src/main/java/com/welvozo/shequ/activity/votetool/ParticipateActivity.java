/*
 * An Android screen where a user fills in up to six labelled text fields and a content box,
 * attaches pictures, and submits everything as a multipart upload. onCreate runs IinitController,
 * which wires the header buttons, reads the labels and record id from the launching Intent, sets
 * up the picture grid with its MultiFileFormSubmit helper, and attaches the character counter. The
 * header's right button runs JudeContent and then writeHTTP, which fills the helper's value map
 * and file list and calls UpLoad; results come back through the MultiFileFormSubmit listener
 * callbacks. The six mstrTititle fields are shared state: a null or empty label hides its row,
 * skips its check and leaves its value out of the form.
 */
package com.welvozo.shequ.activity.votetool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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

public class ParticipateActivity extends BaseActivity implements
		MultiFileFormSubmit.MultiFileFormSubmitListener {

	/**
	 * Shows the chosen pictures; tapping the cell just past the last picture opens the picture
	 * chooser.
	 */
	GridView mGridView;
	/**
	 * Created and given this activity as its listener in AddPic; form values, file list and target
	 * actions are loaded into it only in writeHTTP.
	 */
	MultiFileFormSubmit mMultiFileFormSubmit;
	PicListAdapter mPicListAdapter;
	/**
	 * Still empty when passed to SetBodyView; the visible title is set later from the "Title"
	 * extra in getIntentData.
	 */
	String mstrName = "";
	/**
	 * Holds the last "imgs" string returned by the chooser in onActivityResult.
	 */
	String mstrItems = "0";
	/**
	 * Comes from the "ID" extra and is sent as the "id" form value.
	 */
	String mstrID = "";
	/**
	 * Labels from extras Title1 to Title6, one per input row.
	 */
	String mstrTititle1;// 标题1
	String mstrTititle2;// 标题2
	String mstrTititle3;// 标题3
	String mstrTititle4;// 标题4
	String mstrTititle5;// 标题5
	String mstrTititle6;// 标题6

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SetBodyView(R.layout.activity_participate, mstrName, false, true);

		// Must follow SetBodyView, because every setup step looks views up in that layout.
		IinitController();
	}

	/**
	 * getIntentData runs before any submit is possible, so the label fields are set before
	 * JudeContent and writeHTTP read them.
	 */
	private void IinitController() {
		InitHead();
		getIntentData();
		AddPic();
		getTextLens();
	}

	void getTextLens() {
		((EditText) this.findViewById(R.id.edt_applycontent))
				.addTextChangedListener(mTextWatcher);
	}

	/**
	 * The adapter is given this activity as parent before being attached to the grid, and the
	 * upload helper reports back to this activity.
	 */
	private void AddPic() {
		mPicListAdapter = new PicListAdapter(this);

		mGridView = (GridView) this.findViewById(R.id.participate_pic);
		mGridView.setOnItemClickListener(mItemListener);
		mMultiFileFormSubmit = new MultiFileFormSubmit(this);
		mMultiFileFormSubmit.SetProcessListener(this);
		mPicListAdapter.SetParent(this);

		mGridView.setAdapter(mPicListAdapter);
		mPicListAdapter.notifyDataSetChanged();
	}

	/**
	 * A non-empty label shows its row with a colon appended, so a label "Name" is displayed as
	 * "Name:".
	 */
	private void getIntentData() {
		Intent Datas = this.getIntent();
		SetTitle(Datas.getStringExtra("Title"));
		mstrTititle1 = Datas.getStringExtra("Title1");
		mstrTititle2 = Datas.getStringExtra("Title2");
		mstrTititle3 = Datas.getStringExtra("Title3");
		mstrTititle4 = Datas.getStringExtra("Title4");
		mstrTititle5 = Datas.getStringExtra("Title5");
		mstrTititle6 = Datas.getStringExtra("Title6");
		mstrID = Datas.getStringExtra("ID");

		if (mstrTititle1 == null || mstrTititle1.equals("")) {
			((LinearLayout) findViewById(R.id.part_lin1))
					.setVisibility(View.GONE);
		} else {
			((LinearLayout) findViewById(R.id.part_lin1))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title1)).setText(mstrTititle1 + ":");
		}
		if (mstrTititle2 == null || mstrTititle2.equals("")) {
			((LinearLayout) findViewById(R.id.part_lin2))
					.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.title2)).setText(mstrTititle2 + ":");
			((LinearLayout) findViewById(R.id.part_lin2))
					.setVisibility(View.VISIBLE);
		}
		if (mstrTititle3 == null || mstrTititle3.equals("")) {
			((LinearLayout) findViewById(R.id.part_lin3))
					.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.title3)).setText(mstrTititle3 + ":");
			((LinearLayout) findViewById(R.id.part_lin3))
					.setVisibility(View.VISIBLE);
		}
		if (mstrTititle4 == null || mstrTititle4.equals("")) {
			((LinearLayout) findViewById(R.id.part_lin4))
					.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.title4)).setText(mstrTititle4 + ":");
			((LinearLayout) findViewById(R.id.part_lin4))
					.setVisibility(View.VISIBLE);
		}
		if (mstrTititle5 == null || mstrTititle5.equals("")) {
			((LinearLayout) findViewById(R.id.part_lin5))
					.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.title5)).setText(mstrTititle5 + ":");
			((LinearLayout) findViewById(R.id.part_lin5))
					.setVisibility(View.VISIBLE);
		}
		if (mstrTititle6 == null || mstrTititle6.equals("")) {
			((LinearLayout) findViewById(R.id.part_lin6))
					.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.title6)).setText(mstrTititle6 + ":");
			((LinearLayout) findViewById(R.id.part_lin6))
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both header buttons send their clicks to this activity's onClick.
	 */
	void InitHead() {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.finishhh);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back id closes the screen; the right id validates and, only if that passes, submits.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_right:
			if (JudeContent()) {
				writeHTTP();
			}
			break;
		}
	}

	// Each shown title field must be filled in, then the content itself
	boolean JudeContent() {
		// Checks run in row order and stop at the first failure, showing one toast and returning
		// false; for example, if row 2 is shown and its field holds " \n ", setFilter reduces it
		// to "" and the toast names mstrTititle2.
		boolean bRet = false;

		if (mstrTititle1 != null && !mstrTititle1.equals("")
				&& setFilter(
						((EditText) findViewById(R.id.participate_name1))
								.getText().toString()).equals("")) {
			bRet = false;
			TipMessage(mstrTititle1 + "不能为空!");
		} else if (mstrTititle2 != null && !mstrTititle2.equals("")
				&& setFilter(
						((EditText) findViewById(R.id.participate_name2))
								.getText().toString()).equals("")) {
			bRet = false;
			TipMessage(mstrTititle2 + "不能为空!");
		} else if (mstrTititle3 != null && !mstrTititle3.equals("")
				&& setFilter(
						((EditText) findViewById(R.id.participate_name3))
								.getText().toString()).equals("")) {
			bRet = false;
			TipMessage(mstrTititle3 + "不能为空!");
		} else if (mstrTititle4 != null && !mstrTititle4.equals("")
				&& setFilter(
						((EditText) findViewById(R.id.participate_name4))
								.getText().toString()).equals("")) {
			bRet = false;
			TipMessage(mstrTititle4 + "不能为空!");
		} else if (mstrTititle5 != null && !mstrTititle5.equals("")
				&& setFilter(
						((EditText) findViewById(R.id.participate_name5))
								.getText().toString()).equals("")) {
			bRet = false;
			TipMessage(mstrTititle5 + "不能为空!");
		} else if (mstrTititle6 != null && !mstrTititle6.equals("")
				&& setFilter(
						((EditText) findViewById(R.id.participate_name6))
								.getText().toString()).equals("")) {
			bRet = false;
			TipMessage(mstrTititle6 + "不能为空!");
		} else if (setFilter(
				((EditText) findViewById(R.id.edt_applycontent)).getText()
						.toString()).equals("")) {
			bRet = false;
			TipMessage("内容不能为空!");
		} else {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Uses the application context, so the toast is not tied to this activity.
	 */
	void TipMessage(String strMsg) {
		Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT)
				.show();
	}

	private void writeHTTP() {
		// If the application object is null, a toast is shown and nothing is sent.
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null) {
			tips("用户基本信息获取失败");
			return;
		}

		// All six fields are read even when hidden; only rows with a label are put into the form
		// below.
		String strValue1 = setFilter(((EditText) findViewById(R.id.participate_name1)).getText().toString());
		String strValue2 = setFilter(((EditText) findViewById(R.id.participate_name2)).getText().toString());
		String strValue3 = setFilter(((EditText) findViewById(R.id.participate_name3)).getText().toString());
		String strValue4 = setFilter(((EditText) findViewById(R.id.participate_name4)).getText().toString());
		String strValue5 = setFilter(((EditText) findViewById(R.id.participate_name5)).getText().toString());
		String strValue6 = setFilter(((EditText) findViewById(R.id.participate_name6)).getText().toString());

		String strValue = ((EditText) findViewById(R.id.edt_applycontent)).getText().toString();
		// The content is sent with only its leading and trailing whitespace removed.
		strValue = strValue.trim();

		if (mstrTititle1 != null && !mstrTititle1.equals("")) {
			mMultiFileFormSubmit.mValueMap.put("title1", strValue1);
		}
		if (mstrTititle2 != null && !mstrTititle2.equals("")) {
			mMultiFileFormSubmit.mValueMap.put("title2", strValue2);
		}
		if (mstrTititle3 != null && !mstrTititle3.equals("")) {
			mMultiFileFormSubmit.mValueMap.put("title3", strValue3);
		}
		if (mstrTititle4 != null && !mstrTititle4.equals("")) {
			mMultiFileFormSubmit.mValueMap.put("title4", strValue4);
		}
		if (mstrTititle5 != null && !mstrTititle5.equals("")) {
			mMultiFileFormSubmit.mValueMap.put("title5", strValue5);
		}
		if (mstrTititle6 != null && !mstrTititle6.equals("")) {
			mMultiFileFormSubmit.mValueMap.put("title6", strValue6);
		}
		mMultiFileFormSubmit.mValueMap.put("content1", strValue);
		// These three fixed values select the server route for the form submission.
		mMultiFileFormSubmit.mValueMap.put("m", "contribute");
		mMultiFileFormSubmit.mValueMap.put("c", "index");
		mMultiFileFormSubmit.mValueMap.put("a", "put_android");
		
		// The logged-in user's id goes both into the form and into the file upload action below.
		mMultiFileFormSubmit.mValueMap.put("userid", App.GetLoginInfo().strID);
		mMultiFileFormSubmit.mValueMap.put("id", mstrID);
		
		mMultiFileFormSubmit.mstrValueAction = "http://wesq.example/shequ/index.php";

		// Picture sources come from the adapter; the file action carries the same user id through
		// String.format.
		mMultiFileFormSubmit.AddFileList(mPicListAdapter.GetSrcList());
		mMultiFileFormSubmit.mstrFileAction = String.format(
				"http://wesq.example/shequ/index.php?m=contribute&c=index&a=put_android_att&uid=%s",
				App.GetLoginInfo().strID);
		// The outcome arrives through the OnSubmit callbacks further down.
		mMultiFileFormSubmit.UpLoad();
	}

	// Strips all whitespace, tabs and line breaks
	private String setFilter(String strJson) {
		String strTemp = null;
		// Any single whitespace run is removed; \s* also matches empty spans, but replacing those
		// with "" changes nothing, so " a\tb\n" becomes "ab".
		String regEx = "\\s*|\t|\r|\n";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(strJson);
		strTemp = m.replaceAll("");
		return strTemp;
	}

	void tips(String Content) {
		Toast.makeText(this, Content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only the position equal to the adapter's item count opens the chooser; taps on existing
	 * pictures do nothing here.
	 */
	AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (position == mPicListAdapter.GetItemCount()) {
				Intent intent = new Intent();
				intent.setClass(ParticipateActivity.this,
						ChoosePicActivity.class);
				// The current picture ids are passed along, and request code 0 is used.
				intent.putExtra("imgids", mPicListAdapter.GetIDList());
				ParticipateActivity.this.startActivityForResult(intent, 0);
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 1 is accepted, and the request code is not checked; the returned
		// "imgs" string is handed to the adapter to add.
		if (resultCode == 1) {
			mstrItems = data.getStringExtra("imgs");
			mPicListAdapter.AddItems(mstrItems);
		}
	}

	@Override
	public void OnSubmitFileFiled(String strFileName) {
		// After the toast, the right header button is given this activity as its click listener
		// again.
		tips("上传文件失败,请重新上传！");
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
	}

	@Override
	public void OnSubmitFileSuccess(String strFileName) {

	}

	@Override
	public void OnProgressFile(String strFileName) {

	}

	/**
	 * Reads "msg" and "error" from the response; error 11 opens the login popup. The message is
	 * shown and the screen closes in every case, including when parsing fails.
	 */
	@Override
	public void OnSubmitFormSuccess(String strJson) {
		JSONObject jRootObj;
		String strMsgn = null;
		int error = 0;
		try {
			jRootObj = new JSONObject(strJson);
			if (jRootObj.has("msg")) {
				strMsgn = jRootObj.getString("msg");
			}
			if (jRootObj.has("error")) {
				error = jRootObj.getInt("error");
				if(11==error){
					ToastUtil.initPopupLogion(this);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tips(strMsgn);
		finish();
	}

	/**
	 * Shows the server's "msg" when present, otherwise a fixed fallback text; the screen stays
	 * open.
	 */
	@Override
	public void OnSubmitFormFailed(String strJson) {
		JSONObject jRootObj;
		String strMsgn = null;
		try {
			jRootObj = new JSONObject(strJson);
			if (jRootObj.has("msg")) {
				strMsgn = jRootObj.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (strMsgn != null) {
			tips(strMsgn);
		} else {
			tips("取消报名！");
		}

	}

	/**
	 * Updates the counter after every edit of the content box.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int ieditStart;
		private int ieditEnd;

		@Override
		public void afterTextChanged(Editable s) {
			// The selection is read, then reapplied with this watcher detached, so the
			// setSelection call does not re-enter afterTextChanged.
			ieditStart = ((EditText) findViewById(R.id.edt_applycontent))
					.getSelectionStart();
			ieditEnd = ((EditText) findViewById(R.id.edt_applycontent))
					.getSelectionEnd();
			((EditText) findViewById(R.id.edt_applycontent))
					.removeTextChangedListener(mTextWatcher);
			((EditText) findViewById(R.id.edt_applycontent))
					.setSelection(ieditStart);
			((EditText) findViewById(R.id.edt_applycontent))
					.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		// Shows the current length over 300, for example 42 characters gives "42/300"; nothing
		// here stops input beyond that.
		private void setLeftCount() {
			String strText = ((EditText) findViewById(R.id.edt_applycontent))
					.getText().toString();
			((TextView) findViewById(R.id.picziNumber)).setText(strText
					.length() + "/300");
		}
	};

}
