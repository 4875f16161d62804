/*
 * Edits one saved address. The public static fields fill the form when it opens and are the
 * baseline for detecting changes. Pressing the commit button validates the trimmed inputs and
 * refuses to send if nothing differs from that baseline. Otherwise it shows a loading view and
 * sends EditAdressjsonNode.Request on a worker thread. The reply comes back through handler on the
 * main thread, where error code 0 closes the screen and 11 opens the login popup.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.EditAdressjsonNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

public class PersonalMessageAdressBianJiActivity extends BaseActivity {

	/**
	 * Static, so the values are shared by every instance of this activity. They must be set before
	 * onCreate runs, because initView copies them into the fields and the commit check compares
	 * against them.
	 */
	public static String mstrName = "";
	public static String mstrPhone = "";
	public static String mstrArea = "";
	public static String mstrAddress = "";
	/**
	 * A zip code of 0 means none. initView then shows an empty field, and commit sends 0 when the
	 * field is left empty.
	 */
	public static int miZipcode ;
	/**
	 * miAid and miUid are not shown in the form; CommitAdress passes them unchanged to the
	 * request.
	 */
	public static int miAid;
	public static int miUid;

	/**
	 * Snapshot of the trimmed form text taken on commit. The worker thread in CommitAdress reads
	 * these, so the request carries the values from the moment of the click.
	 */
	String mStrname;
	String mStrphone;
	String mStrarea;
	String mStradress;
	/**
	 * After validation this is either "0" or six digits with a leading 1-9. That keeps
	 * Integer.parseInt in CommitAdress within range, with at most 999999.
	 */
	String mStrzip = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanpersonalmessage_adressbianji,
				"编辑", false, true);
		// 设置头部左边
		SetHeadLeft(R.drawable.back);
		// 设置头部右边
		SetHeadRight(R.drawable.right_commit);
		initView();
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		
		((LinearLayout) findViewById(R.id.houyuan_address)).setOnClickListener(clickListener);
		((EditText) findViewById(R.id.edit_perarea)).setOnClickListener(clickListener);
		
		((EditText)findViewById(R.id.edit_pername)).setText(mstrName);
		((EditText)findViewById(R.id.edit_perphone)).setText(mstrPhone);
		((EditText)findViewById(R.id.edit_perarea)).setText(mstrArea);
		((EditText)findViewById(R.id.edit_peradress)).setText(mstrAddress);
		if(miZipcode == 0)
		{
			((EditText)findViewById(R.id.edit_perzip)).setText("");
		}
		else 
		{
			((EditText)findViewById(R.id.edit_perzip)).setText("" + miZipcode);
		}

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			// Both the address row and the area field open the same picker, which writes into
			// edit_perarea. The keyboard is closed first.
			case R.id.houyuan_address:
				Tools.closeImm(PersonalMessageAdressBianJiActivity.this);
				HouYuanAdressActivity.AdrressPou(getApplication(),
						(LinearLayout) findViewById(R.id.houyuan_address),
						(EditText) findViewById(R.id.edit_perarea));
				break;
			case R.id.edit_perarea:
				Tools.closeImm(PersonalMessageAdressBianJiActivity.this);
				HouYuanAdressActivity.AdrressPou(getApplication(),
						(LinearLayout) findViewById(R.id.houyuan_address),
						(EditText) findViewById(R.id.edit_perarea));
				// Only the area-field path also sets the window to keep the soft keyboard hidden,
				// since tapping an EditText would normally raise it.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				break;
			case R.id.tv_right:
				mStrname = ((EditText)findViewById(R.id.edit_pername)).getText().toString().trim();
				mStrphone = ((EditText)findViewById(R.id.edit_perphone)).getText().toString().trim();
				mStrarea = ((EditText)findViewById(R.id.edit_perarea)).getText().toString().trim();
				mStradress = ((EditText)findViewById(R.id.edit_peradress)).getText().toString().trim();
				mStrzip = ((EditText)findViewById(R.id.edit_perzip)).getText().toString().trim();
				// Checks run in order, and the first failure shows its toast and returns before
				// any request is made.
				if ("".equals(mStrname) ) 
				{
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "请输入姓名！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(mStrphone) ) 
				{
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "请输入手机号码！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Utility.isMobileNO(mStrphone) ) 
				{
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "手机号码输入有误！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ( mStrphone.length() != 11 ) 
				{
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "请输入正确的手机号码！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(mStrarea) ) 
				{
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "请输入地区信息！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(mStradress) ) 
				{
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "请输入详细地址！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// An empty zip field becomes "0" so that it matches the baseline of a stored zip
				// of 0.
				if ("".equals(mStrzip) ) 
				{
					mStrzip = "0";
				}
				else
				{
					if (isZipNO(mStrzip) != true) 
					{
						Toast.makeText(PersonalMessageAdressBianJiActivity.this, "请输入正确的邮编！",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Change detection. For example, a stored zip of 0 with an empty field gives "0"
				// on both sides, so only edits to the visible text count as changes.
				if (mstrName.equals(mStrname) && mstrPhone.equals(mStrphone) && mstrArea.equals(mStrarea) &&
						mstrAddress.equals(mStradress) && ("" + miZipcode).equals(mStrzip))
				{
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "请修改编辑资料！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo,
						PersonalMessageAdressBianJiActivity.this);
				CommitAdress();	
				break;
			default:
				break;
			}
		}
	};
	
	 /**
	  * A Handler built with no Looper binds to the thread that creates it. This field is created
	  * with the activity on the main thread, so handleMessage runs where toasts and finish() are
	  * allowed.
	  */
	 Handler handler = new Handler()
	 {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				EditAdressjsonNode EditAdressjsonNode = new EditAdressjsonNode();		
				if (msg.obj == null) {
					ToastUtil.offRefresh();
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "网络异常！",
							Toast.LENGTH_SHORT).show();
				}
				if (EditAdressjsonNode.DecodeJson((String) msg.obj) == false) {
					Toast.makeText(PersonalMessageAdressBianJiActivity.this, "失败！",
							Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else { 
					// miErrcode 0 means success; 11 asks the user to log in again; any other code
					// is reported as failure.
					if (EditAdressjsonNode.mEditAdressjsonInfo.miErrcode == 0) 
					{
						ToastUtil.offRefresh();
						Toast.makeText(PersonalMessageAdressBianJiActivity.this, "成功！",
								Toast.LENGTH_SHORT).show();
						((GlobApplication) getApplicationContext()).SetActivityIntent("PERSONALMESSAGE_ADRESS", "");
						finish();
					}
					else if (11 == EditAdressjsonNode.mEditAdressjsonInfo.miErrcode) 
					{
						ToastUtil.offRefresh();
						ToastUtil.initPopupLogion(PersonalMessageAdressBianJiActivity.this);
					}
					else
					{
						ToastUtil.offRefresh();
						Toast.makeText(PersonalMessageAdressBianJiActivity.this, "失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				
				
			}
	 };
	 
	 /**
	  * The network call runs off the main thread. Its reply string, which may be null, travels as
	  * msg.obj with what 0 to handler.
	  */
	 void CommitAdress() 
	 {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String strRet =  EditAdressjsonNode.Request(PersonalMessageAdressBianJiActivity.this, 
							mStrname, mStrphone,mStrarea, mStradress, Integer.parseInt(mStrzip), miAid, miUid);
					Message message = new Message();
					message.what = 0;
					message.obj = strRet;
					handler.sendMessage(message);
				}
			}).start();
	 }
	 
	/**
	 * 校验邮政编码
	 */
	public boolean isZipNO(String zipString) {
		// matches() must cover the whole string, so only six digits that do not start with 0 pass.
		// For example, "100000" passes, while "012345" and "1234567" fail.
		String str = "[1-9]\\d{5}(?!\\d)";
		if (zipString.matches(str))
			return true;
		else
			return false;

	}
}
