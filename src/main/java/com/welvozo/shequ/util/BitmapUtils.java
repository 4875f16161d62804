/*
 * Static image helpers that decode resources and files, check whether a file decodes, save Bitmaps
 * as JPEG and download an image on a worker thread. The download reports through a Handler.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：读取资源或文件为 Bitmap、判断图片、保存和压缩为 jpg、下载图片到文件。
 */
public class BitmapUtils {

	/**
	 * 以省内存的方式读取资源图片
	 */
	public static Bitmap ReadBitMap(Context context, int iResId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, so transparent areas are
		// not kept.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(iResId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 读取图片文件，文件不存在或不是图片时返回 null
	 */
	public static Bitmap ReadBitMap(Context context, String strPath) {
		if (!new File(strPath).exists()) {
			return null;
		}
		return DecodeFile(strPath);
	}

	/**
	 * 文件是否是可解码的图片
	 */
	public static boolean IsBitmap(String strPath) {
		if (strPath == null || !new File(strPath).isFile()) {
			return false;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Only the header is read and no pixels are allocated. When the file cannot be decoded,
		// outWidth and outHeight are not set to positive values, so the method returns false.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strPath, opt);
		return opt.outWidth > 0 && opt.outHeight > 0;
	}

	public static Bitmap DecodeFile(String strPath) {
		// BitmapFactory.decodeFile returns null when the path is missing or is not an image.
		return BitmapFactory.decodeFile(strPath);
	}

	/**
	 * 按原质量保存为 jpg
	 */
	public static void ToFile(Bitmap bmp, String strPath) {
		CompressFile(bmp, 100, strPath);
	}

	/**
	 * 按给定质量（0-100）保存为 jpg
	 */
	public static void CompressFile(Bitmap bmp, int iQuality, String strPath) {
		OutputStream out = null;
		try {
			File file = new File(strPath);
			// Missing parent directories are created, so the target folder need not exist.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, iQuality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 在线程中下载图片到 strPath，成功后给 handler 发 what=0，obj 为文件路径；
	 * 失败时删除不完整的文件，不发消息
	 */
	public static void DownLoadPic(final String strUrl, final String strPath, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(strPath);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// A status other than 200 returns without writing the file or sending a
					// message.
					if (conn.getResponseCode() != 200) {
						conn.disconnect();
						return;
					}
					FileUtil.InputStreamToFile(conn.getInputStream(), file);
					conn.disconnect();
					Message msg = new Message();
					msg.what = 0;
					msg.obj = strPath;
					// Sent from the worker thread. The handler runs it on its own looper, for
					// example the UI thread for a handler made there.
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception removes the partly written file, and no message is sent.
					file.delete();
				}
			}
		}).start();
	}
}
