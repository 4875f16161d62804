/*
 * Shows the current community picture and lets the user replace it. A new image goes through
 * camera or gallery, a crop step and a hand-off to ExaminePhoneActivity. The picture shown comes
 * from the IMGURL extra or a bundled default, and modify_select opens CameraFunction's popup menu.
 * onActivityResult handles results under PHOTO_GRAPH and PHOTO_ZOOM: it makes sure the image sits
 * at Constants.SD_TEMPIMG, then starts ImageCropActivity with request code 1000. When the crop
 * returns result code 1, the upload fields and file are written into ExaminePhoneActivity's static
 * mParams and mFiles before that activity is started.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.CameraFunction;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.FormFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的小区-修改图片界面
 * 
 */
public class ModifyPicActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes matched in onActivityResult; they must equal the codes the capture intents
	 * were started with.
	 */
	private static final int PHOTO_GRAPH = 1;// 拍照
	private static final int PHOTO_ZOOM = 2;// 相册
	ImageView mImageView;// 图片实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypic);
		initContorller();
	}

	private void initContorller() {
		setOnClickListener();
	}

	/**
	 * 加载监听 void
	 */
	private void setOnClickListener() {
		findViewById(R.id.modify_select).setOnClickListener(this);
		findViewById(R.id.modify_cancel).setOnClickListener(this);
		// 加载图片
		mImageView = (ImageView) findViewById(R.id.modify_pic);
		Intent intent = getIntent();
		// Falls back to the bundled picture when IMGURL is missing or empty.
		if (intent.getStringExtra("IMGURL") != null
				&& !intent.getStringExtra("IMGURL").equals("")) {
			UrlImageViewHelper.setUrlDrawable(mImageView,
					intent.getStringExtra("IMGURL"));
		} else {
			mImageView.setImageResource(R.drawable.wodexiaoqu_pic);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_select: // 选择图片
			CameraFunction.InitPopupMenu(this, findViewById(R.id.top_modifypic));
			break;
		case R.id.modify_cancel: // 取消
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 1000 is the request code this class gives ImageCropActivity; only result code 1 counts
		// as a finished crop, and any other result leaves the screen unchanged.
		case 1000:// 裁剪完成
			if (resultCode == 1) {
				String strFile = Constants.SD_TEMPIMG;
				Map<String, String> mParams = new HashMap<String, String>();
				// 添加图片
				GlobApplication App = (GlobApplication) getApplicationContext();
				// Upload form fields: the user ID under "id" and strCodew under "ccode".
				mParams.put("id", App.GetLoginInfo().strID);
				mParams.put("ccode", App.GetLoginInfo().strCodew);
				FormFile[] files = new FormFile[1];
				// A single file part named "pic[]" whose path is the cropped temp image.
				files[0] = new FormFile(strFile, new File(strFile), "pic[]",
						null);

				BitmapUtils.ReadBitMap(this, Constants.SD_TEMPIMG);

				Intent intent = new Intent(this, ExaminePhoneActivity.class);
				// The statics are set before startActivity so they are in place when
				// ExaminePhoneActivity's submit reads them.
				ExaminePhoneActivity.mFiles = files;
				ExaminePhoneActivity.mParams = mParams;
				startActivity(intent);
			}
			break;
		default:
			// Any result other than RESULT_OK, such as a cancelled camera or gallery, ends
			// handling here.
			if (resultCode == Activity.RESULT_OK) {
			} else {
				return;
			}
			switch (requestCode) {
			case PHOTO_GRAPH:// 调用相机拍照
				// Camera output is expected at SD_TEMPIMG already, so it goes straight to
				// cropping.
				Intent intent = new Intent(this, ImageCropActivity.class);
				intent.putExtra("file", Constants.SD_TEMPIMG);
				startActivityForResult(intent, 1000);
				break;
			case PHOTO_ZOOM: // 系统图库
				Uri uri = data.getData();
				// Gallery image: if the URI resolves to a file path, that file is copied over
				// SD_TEMPIMG; otherwise the content stream is written there.
				String strFile = FileUtil.getPath(this, uri);
				if (strFile == null) {
					try {
						FileUtil.InputStreamToFile(getContentResolver()
								.openInputStream(uri), new File(Constants.SD_TEMPIMG));
					} catch (Exception e) {
						e.printStackTrace();
						// If the stream cannot be read, cropping is skipped and the screen stays
						// as it is.
						break;
					}
				} else {
					FileUtil.CopyFile(new File(strFile), new File(Constants.SD_TEMPIMG),
							true);
				}
				// Either way the crop reads from SD_TEMPIMG and reports back under request code
				// 1000.
				Intent intent1 = new Intent(this, ImageCropActivity.class);
				intent1.putExtra("file", Constants.SD_TEMPIMG);
				startActivityForResult(intent1, 1000);
				break;
			default:
				break;
			}
			break;
		}
	}
}
