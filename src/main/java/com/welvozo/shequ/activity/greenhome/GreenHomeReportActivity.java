/*
 * Report screen: the user types into et_info while a counter shows count/140. The commit button
 * validates the text, shows a loading overlay and calls ReportContent, which sends the request on
 * a background thread and posts the reply to mHandler. The handler decodes it and finishes the
 * screen on error code 0. The static fields are read but never set here, so they must hold the
 * target before the screen opens.
 */
package com.welvozo.shequ.activity.greenhome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.GreenHomeReportNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 举报界面
 */
public class GreenHomeReportActivity extends BaseActivity {
	public static String mstrfromPerson = "";
	/**
	 * The only value the report request sends.
	 */
	public static String mstrContentId = "";
	public static String mstrType = "";
	public static int miToId = 0;
	/**
	 * Trimmed text taken at commit time.
	 */
	public String mstrInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_reportbuju, "举报", false, true);
		SetHeadLeft(R.drawable.back);
		SetHeadRight(R.drawable.right_commit);
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		((EditText) findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
		((EditText) findViewById(R.id.et_info)).setSelection(((EditText) findViewById(R.id.et_info)).length());	
		// Shows the counter for any text already in the field.
		setLeftCount();
		((TextView) findViewById(R.id.tv_from)).setText("@"+ mstrfromPerson);
	}

	/**
	 * 点击事件
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			case R.id.tv_right:
				Tools.closeImm(GreenHomeReportActivity.this);
				// Trimmed, so text of only spaces counts as empty.
				mstrInfo = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
					
				if ("".equals(mstrInfo)) {
					Toast.makeText(GreenHomeReportActivity.this, "请填写提交意见！",
							Toast.LENGTH_SHORT).show();
				} else if (Integer.parseInt(String.valueOf(getInputCount())) > 140) {
					Toast.makeText(GreenHomeReportActivity.this, "您的内容过长！",
							Toast.LENGTH_SHORT).show();
				} else {
					// Every result path except code 11 calls offRefresh to close this overlay.
					ToastUtil.refreshText(R.layout.loading,R.drawable.loadingtwo, GreenHomeReportActivity.this);//刷新请求
					ReportContent();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交举报请求
	 */
	void ReportContent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	GlobApplication applicationContext = (GlobApplication) getApplicationContext();
        		try {
        			URLEncoder.encode(mstrInfo, "UTF-8");
        			// The report text is not passed; only mstrContentId goes to the request.
        			String strRet = GreenHomeReportNode.Request(GreenHomeReportActivity.this,mstrContentId);
        			Message message = new Message();
        	        message.what = 0;
        	        message.obj = strRet;
        	   	    mHandler.sendMessage(message);
        		} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        		}

            }
        }).start();
    }

	// 处理举报请求的结果
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);     
        	// A fresh node decodes each reply.
        	GreenHomeReportNode mReportContentNode = new GreenHomeReportNode();
	    	  if(msg.obj == null){
	    		  Toast.makeText(GreenHomeReportActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
	    		  ToastUtil.offRefresh();
	    	  }
	         
	        if (!mReportContentNode.DecodeJson((String) msg.obj)) {
	        	 Toast.makeText(GreenHomeReportActivity.this, "请求失败！",
	 			 Toast.LENGTH_SHORT).show();
	        	 ToastUtil.offRefresh();
	        } else if (mReportContentNode.mReportContentInfo.miErrcode == 0) {
       		   ToastUtil.offRefresh();
       		   Toast.makeText(GreenHomeReportActivity.this, "举报成功！",Toast.LENGTH_SHORT).show();
       		   finish();
	           } else if(11 == mReportContentNode.mReportContentInfo.miErrcode) {
	               ToastUtil.initPopupLogion(GreenHomeReportActivity.this);
	           } else {     		   
	        	   Toast.makeText(GreenHomeReportActivity.this, "失败！",Toast.LENGTH_SHORT).show();
	        	   ToastUtil.offRefresh();
	           }
        }
    };

	/**
	 * After each edit it puts the cursor back at the selection start and refreshes the counter;
	 * the listener is removed around setSelection so it does not run again on its own change.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int ieditStart;
		private int ieditEnd;

		@Override
		public void afterTextChanged(Editable s) {
			ieditStart = ((EditText) findViewById(R.id.et_info)).getSelectionStart();
			ieditEnd = ((EditText) findViewById(R.id.et_info)).getSelectionEnd();
			((EditText) findViewById(R.id.et_info)).removeTextChangedListener(mTextWatcher);
			((EditText) findViewById(R.id.et_info)).setSelection(ieditStart);
			((EditText) findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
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
	};

	//计算字数
	private long calculateLength(CharSequence c) {
		// Both branches add 1 per character, so the result equals c.length(), e.g. "abc中" gives 4;
		// rounding the double keeps it whole.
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

	private void setLeftCount() {
		((TextView) findViewById(R.id.ziNumber)).setText(String.valueOf(getInputCount()) + "/" + 140);
	}

	/**
	 * Counts the current et_info text, untrimmed.
	 */
	private long getInputCount() {
		return calculateLength(((EditText) findViewById(R.id.et_info)).getText().toString());
	}
}
