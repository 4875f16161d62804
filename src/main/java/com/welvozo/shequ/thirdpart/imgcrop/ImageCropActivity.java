/*
 * Loads the image, cuts the largest centred square out of it and shows that square. Confirm
 * overwrites the file with it as JPEG quality 90.
 */
package com.welvozo.shequ.thirdpart.imgcrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.util.BitmapUtils;

/**
 * 图片裁剪：把 extra "file" 指向的图片裁成居中的正方形，预览后确定则写回原文件。
 * Confirm answers resultCode 1 (what the callers check); cancel or back answers RESULT_CANCELED.
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {
	String mstrFile;
	Bitmap mCropBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagecrop);
		// Set first so that every exit other than confirm, including a failed load, the cancel
		// button or back, reports cancelled.
		setResult(RESULT_CANCELED);

		mstrFile = getIntent().getStringExtra("file");
		Bitmap bmp = BitmapUtils.DecodeFile(mstrFile);
		if (bmp != null) {
			// For example, an 800×600 image gives size 600 and offsets (100, 0), so the crop takes
			// columns 100 to 699.
			int iSize = Math.min(bmp.getWidth(), bmp.getHeight());
			mCropBitmap = Bitmap.createBitmap(bmp, (bmp.getWidth() - iSize) / 2,
					(bmp.getHeight() - iSize) / 2, iSize, iSize);
		}
		// Still null when the file is missing or cannot be decoded. The user sees a toast and the
		// activity closes with RESULT_CANCELED.
		if (mCropBitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.img_imagecrop)).setImageBitmap(mCropBitmap);
		findViewById(R.id.tv_imagecrop_ok).setOnClickListener(this);
		findViewById(R.id.tv_imagecrop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_imagecrop_ok:
			// Written back in place: the callers upload the same path afterwards.
			BitmapUtils.CompressFile(mCropBitmap, 90, mstrFile);
			setResult(1);
			finish();
			break;
		case R.id.tv_imagecrop_cancel:
			finish();
			break;

		default:
			break;
		}
	}
}
