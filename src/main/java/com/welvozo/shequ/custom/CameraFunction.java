/*
 * InitPopupMenu builds a white vertical menu inside a focusable PopupWindow and adds three buttons
 * through AddButton, which places them top to bottom in call order. It then shows the window at
 * the bottom of the anchor's window. Each button first closes the popup. The first two then leave
 * for another activity through startActivityForResult, so their results reach the calling
 * activity's onActivityResult and never come back to this class.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welvozo.shequ.util.Constants;

import java.io.File;

/**
 * 换头像/选图的底部弹出菜单：拍照（存到Constants.SD_TEMPIMG，requestCode 1）、相册（requestCode 2）、取消。
 * 结果由调用的Activity在onActivityResult里处理。
 */
public class CameraFunction {
	private static final int PHOTO_GRAPH = 1;// 拍照
	private static final int PHOTO_ZOOM = 2;// 相册

	public static void InitPopupMenu(final Activity activity, View anchor) {
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		// The true focusable flag lets the popup take key input. Together with the background set
		// below, it lets a back press or an outside tap close the menu.
		final PopupWindow popupMenu = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		AddButton(menu, "拍照", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the other activity starts, so it is no longer showing
				// when the user comes back.
				popupMenu.dismiss();
				File file = new File(Constants.SD_TEMPIMG);
				// The parent folders are created first so the camera has a folder to write the
				// picture into.
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set, the camera writes the full-size picture to this file, so
				// the caller reads the file rather than the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				activity.startActivityForResult(intent, PHOTO_GRAPH);
			}
		});
		AddButton(menu, "相册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupMenu.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(intent, PHOTO_ZOOM);
			}
		});
		AddButton(menu, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupMenu.dismiss();
			}
		});

		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup. Being transparent, it leaves the white menu as the only visible part.
		popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupMenu.setOutsideTouchable(true);
		// Bottom gravity with zero offsets puts the menu along the bottom edge of the window; the
		// anchor only tells the popup which window to use.
		popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Each button fills the menu's width and wraps its height.
	 */
	static void AddButton(LinearLayout menu, String strText, View.OnClickListener listener) {
		Button button = new Button(menu.getContext());
		button.setText(strText);
		button.setOnClickListener(listener);
		menu.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
