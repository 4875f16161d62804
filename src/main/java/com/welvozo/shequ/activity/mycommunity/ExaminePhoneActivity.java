/*
 * Previews a cropped photo and submits it for review. The preview is read from the temporary image
 * path Constants.SD_TEMPIMG. The upload form fields and file come from the static mParams and
 * mFiles, which ModifyPicActivity fills before starting this screen. On submit, when the user is
 * logged in and mParams is non-empty, ExaminePhoneNode.Request runs on a worker thread and its
 * response is posted to mHandle. On error code 0, mHandle closes this screen and asks the
 * application to remove ModifyPicActivity as well, so the user returns past both.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.ExaminePhoneNode;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FormFile;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的小区-提交审核界面
 * 
 */
public class ExaminePhoneActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView mImageView;
	LinearLayout mTopPicPostion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_examinephone, "提交审核", false, true);
		initContorller();
	}

	private void initContorller() {
		initCameraTools();
		initHeadView();
		setOnClickListener();
	}

	/**
	 * 加载照相图片
	 * 
	 * void
	 */
	private void initCameraTools() {
		mTopPicPostion = (LinearLayout) findViewById(R.id.examinephone_top);
		mImageView = (ImageView) findViewById(R.id.modify_pic);

		// Labels the photo source with strWname from the login info.
		GlobApplication App = (GlobApplication) getApplicationContext();
		((TextView) findViewById(R.id.from_address)).setText("照片来自："
				+ App.GetLoginInfo().strWname);
		// Shows the image the crop step left at SD_TEMPIMG; of the two scale types set below,
		// CENTER_CROP is the one in effect.
		Bitmap bmp = BitmapUtils.ReadBitMap(this, Constants.SD_TEMPIMG);
		mImageView.setImageBitmap(bmp);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * 加载头部栏状态 void
	 */
	void initHeadView() {
		SetLeftImg(R.drawable.back);
		SetLeftOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.sure);
		((HeadView) findViewById(R.id.headview))
				.SetRightOnClickListener(this);
	}

	/**
	 * 加载监听 void
	 */
	private void setOnClickListener() {
		findViewById(R.id.photo_upload).setOnClickListener(this);
		findViewById(R.id.album_upload).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: // 头部栏叉
			finish();
			break;
		case R.id.tv_right:// 提交图片
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				// A null or empty mParams means ModifyPicActivity has not prepared an upload;
				// mFiles itself is not checked.
				if (mParams == null || mParams.size() == 0) {
					Tip("请选择图片后，在添加！");
					break;
				}
				CommitPic(mParams, mFiles);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static so ModifyPicActivity can set them before startActivity; they keep their values across
	 * instances until replaced.
	 */
	public static Map<String, String> mParams = new HashMap<String, String>();
	public static FormFile[] mFiles;

	void CommitPic(Map<String, String> params, FormFile[] strFiles) {
		// Copied into final locals so the anonymous Runnable can capture them.
		final FormFile[] mstrFiles = strFiles;
		final Map<String, String> mParamsa = params;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = ExaminePhoneNode.Request(mParamsa, mstrFiles);
				Message message = new Message();
				message.obj = strRet;
				// message.what stays 0; mHandle does not look at it and treats every message as an
				// upload result.
				mHandle.sendMessage(message);
			}
		}).start();
	}

	Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ExaminePhoneNode Node = new ExaminePhoneNode();
			// A decode failure or any nonzero code leaves the screen open with no toast.
			if (Node.DecodeJson((String) msg.obj)) {
				if (Node.miErrcode == 0) {
					Tip("提交成功，待审核！");
					finish();
					// 关闭修改图片界面
					GlobApplication App = (GlobApplication) getApplicationContext();
					// RemoveActivity is given the fully qualified class name as a string, so
					// renaming or moving ModifyPicActivity means updating it here.
					App.RemoveActivity("com.welvozo.shequ.activity.mycommunity.ModifyPicActivity");
				}
			}
		}
	};

	void Tip(String strData) {
		Toast.makeText(getApplicationContext(), strData, Toast.LENGTH_SHORT)
				.show();
	}
}
