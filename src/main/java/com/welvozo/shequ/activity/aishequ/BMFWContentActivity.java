/*
 * Shows one convenience-service entry. onCreate titles the page from the static mstrTitle, then
 * InitController wires the back button and the image tap and calls Request. Request fetches the
 * entry on a worker thread using the static WID and posts the string to mHandler, which decodes it
 * on the main thread and fills the text and image. WID, mstrTitle and mStrPicc are static and read
 * here rather than from the Intent, so a caller has to set them before starting the activity.
 */
package com.welvozo.shequ.activity.aishequ;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.AiSheQuBMFWNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

/**
 * 功能描述：便民服务详细信息
 */

public class BMFWContentActivity extends BaseActivity {
	public static int WID = 0;
	public final int BMFWCONTENT = 0;
	public static String mstrTitle = "";
	public static String mStrPicc = "";

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bwf_image:
				AiSheQuBMFWNode.servicebm picture = new AiSheQuBMFWNode().new servicebm();
				Intent intent = new Intent(BMFWContentActivity.this, PhotoSwitchActivity.class);
				// The viewer gets the static mStrPicc name and an empty URL, not the picture from
				// the decoded response.
				intent.putExtra("PHOTOSWITCH_NAME", mStrPicc);
				intent.putExtra("PHOTOSWITCH_URL", "");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 初始化界面
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_bmfwcontent, mstrTitle, false, true);
		InitController();

	}
	public void InitController() {// 加载控件
		((ImageView) findViewById(R.id.bwf_image)).setOnClickListener(clickListener);
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Request(BMFWCONTENT);
	}
	Handler mHandler = new Handler() {//请求后的处理
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BMFWCONTENT:
				// A null result leaves the page empty with no message shown.
				if (msg.obj != null) {
					final AiSheQuBMFWNode mAiSheQuBMFWNode = new AiSheQuBMFWNode();
					if (mAiSheQuBMFWNode.DecodeJson((String) msg.obj)) {
						// The title must be present even though only the info text and picture are
						// shown, and abc1 is the default drawable while strPic loads.
						if (mAiSheQuBMFWNode.mservicebm.strTitle != null && mAiSheQuBMFWNode.mservicebm.strInfo != null) {
							((TextView) findViewById(R.id.bwfw_content)).setText(mAiSheQuBMFWNode.mservicebm.strInfo);
							UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.bwf_image), mAiSheQuBMFWNode.mservicebm.strPic, R.drawable.abc1);
						}
					}
				}
				break;
			default:
				break;
			}
		}

	};
	public void Request(final int iRequest) { // 请求
		new Thread(new Runnable() {
			public void run() {
				// The network call runs on this worker thread, and the Handler created with the
				// activity carries the result back to the main thread for the view updates.
				String strResult = AiSheQuBMFWNode.Request(BMFWContentActivity.this, WID);
				android.os.Message message = new android.os.Message();
				message.what = iRequest;
				message.obj = strResult;
				mHandler.sendMessage(message);

			}
		}).start();

	}
}
