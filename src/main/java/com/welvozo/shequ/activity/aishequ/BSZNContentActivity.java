/*
 * Shows one service-guide entry titled by the static mstrTitle. InitController wires the back
 * button and starts Request, which fetches the entry by the static miID on a worker thread and
 * posts the string to mHandler. On the main thread the handler decodes it and, when title and info
 * are both present, puts the info text into bsc_content.
 */
package com.welvozo.shequ.activity.aishequ;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.AiSheQuBSZNNode;

/**
* 功能描述：办事指南详细信息
*/

public class BSZNContentActivity extends BaseActivity{
	/**
	 * Static and read when Request runs, so it must be set before the activity starts.
	 */
	public static int miID = 0;
	public final int BSZNCONTENT = 0;
	public static String mstrTitle = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {//初始化界面
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_bszncontent, mstrTitle, false, true);
		InitController();
	}
	
	public void InitController() {//加载控件
		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView)findViewById(R.id.headview)).SetLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Request(BSZNCONTENT);
	}
	
	Handler mHandler = new Handler() {//请求后的处理
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BSZNCONTENT: 
				// Null, undecodable or incomplete responses leave the text view as laid out, with
				// no error shown.
				if(msg.obj != null) {
					final AiSheQuBSZNNode mAiSheQuBSZNNode = new AiSheQuBSZNNode();
					if(mAiSheQuBSZNNode.DecodeJson((String)msg.obj)){
						if(mAiSheQuBSZNNode.mOffice.strTitle != null && mAiSheQuBSZNNode.mOffice.strInfo != null){
							((TextView) findViewById(R.id.bsc_content)).setText(mAiSheQuBSZNNode.mOffice.strInfo);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	public void Request(final int iRequest){ // 请求
		new Thread(new Runnable() {
			public void run() {
				String strResult = AiSheQuBSZNNode.Request(BSZNContentActivity.this, miID);
				android.os.Message message = new android.os.Message();
				message.what = iRequest;
				message.obj = strResult;
				mHandler.sendMessage(message);
				
			}
		}).start();
	
	}
}
