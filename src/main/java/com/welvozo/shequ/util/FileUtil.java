/*
 * Small file helpers built on java.io. Objects are saved and loaded with Java serialization, byte
 * streams are copied through an 8 KB buffer, and the app's folders are created under the Constants
 * paths. Errors are mostly printed and swallowed, so callers learn of a failure only from a null
 * result or a missing file.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件工具：对象的序列化读写、目录创建、文件复制、图库 Uri 转路径。
 */
public class FileUtil {

	/**
	 * 读取序列化对象，文件不存在或内容无效时返回 null
	 */
	public static Object ReadObject(String strPath) {
		File file = new File(strPath);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Any failure, such as a truncated file or a class that no longer matches the stored
			// form, lands in the catch and gives null, so null does not tell a missing file from a
			// bad one.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 序列化对象到文件，上级目录不存在时先创建
	 */
	public static void WriteObject(String strPath, Object obj) {
		ObjectOutputStream out = null;
		try {
			File file = new File(strPath);
			file.getParentFile().mkdirs();
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean exists(String strPath) {
		return new File(strPath).exists();
	}

	/**
	 * 创建应用的各个目录
	 */
	public static void CreateFold() {
		// mkdirs also builds missing parents and does nothing for existing folders, so the order
		// of these calls does not matter.
		new File(Constants.SD_ROOT).mkdirs();
		new File(Constants.SD_LOGROOT).mkdirs();
		new File(Constants.SD_DBROOT).mkdirs();
		new File(Constants.SD_TEMPROOT).mkdirs();
	}

	/**
	 * 图库返回的 Uri 转为文件路径，取不到时返回 null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// Only the file and content schemes are handled; any other scheme falls through to null.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				// Only the first row is read; an empty cursor gives null.
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return null;
	}

	/**
	 * 把输入流写入文件，写完关闭两端
	 */
	public static void InputStreamToFile(InputStream in, File file) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8 * 1024];
			int iLen;
			while ((iLen = in.read(buffer)) != -1) {
				out.write(buffer, 0, iLen);
			}
			out.flush();
		} finally {
			// Both streams are closed here even when copying fails, so the caller hands ownership
			// of in to this method.
			out.close();
			in.close();
		}
	}

	/**
	 * 复制文件；目标已存在且不覆盖时不做事，失败只打印
	 */
	public static void CopyFile(File fileSrc, File fileDest, boolean bOverwrite) {
		if (fileDest.exists() && !bOverwrite) {
			return;
		}
		try {
			// The FileInputStream opened here is closed by InputStreamToFile; a missing source
			// throws FileNotFoundException, which is printed like any other IOException.
			InputStreamToFile(new FileInputStream(fileSrc), fileDest);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
