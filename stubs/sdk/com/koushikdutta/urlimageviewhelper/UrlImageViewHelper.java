package com.koushikdutta.urlimageviewhelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the image loader the app was built with. Maven Central serves
 * urlimageviewhelper 1.0.4, but not with the getCacheSize/clearCache members the app calls, so
 * this small loader takes its place: it downloads a picture into a file cache under the app's
 * cache folder and shows it in the ImageView, with the default image until then.
 */
public class UrlImageViewHelper {

	static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	static final Handler mHandler = new Handler(Looper.getMainLooper());
	static File mCacheDir;
	/** The url each ImageView shows last; the view's own tag is the app's (adapters keep positions there). */
	static final Map<ImageView, String> mUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public static void setUrlDrawable(ImageView imageView, String url) {
		setUrlDrawable(imageView, url, 0);
	}

	public static void setUrlDrawable(final ImageView imageView, final String url, int defaultResource) {
		if (imageView == null)
			return;
		if (defaultResource != 0)
			imageView.setImageResource(defaultResource);
		mUrls.put(imageView, url);
		if (url == null || !url.startsWith("http"))
			return;
		final File file = CacheFile(imageView.getContext(), url);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (!file.exists() && !Download(url, file))
					return;
				// Decoded from the file on every call: unlike the library, which keeps loaded
				// images in a memory cache, this stub has only the file cache.
				final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap == null)
					return;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled list row may show another url by now.
						if (url.equals(mUrls.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/** Size of the cached pictures, such as "1.25M". */
	public static String getCacheSize(Context context) {
		long lSize = 0;
		File[] files = CacheDir(context).listFiles();
		if (files != null)
			for (File file : files)
				lSize += file.length();
		return String.format("%.2fM", lSize / 1024.0 / 1024.0);
	}

	/** Deletes the cached pictures and shows the new size in the TextView. */
	public static void clearCache(TextView textView) {
		File[] files = CacheDir(textView.getContext()).listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
		textView.setText(getCacheSize(textView.getContext()));
	}

	static synchronized File CacheDir(Context context) {
		// Follows the application: a new one (each test's) has its own cache folder.
		if (mCacheDir == null || !mCacheDir.getParentFile().equals(context.getApplicationContext().getCacheDir())) {
			mCacheDir = new File(context.getApplicationContext().getCacheDir(), "urlimage");
			mCacheDir.mkdirs();
		}
		return mCacheDir;
	}

	static File CacheFile(Context context, String url) {
		return new File(CacheDir(context), Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	static boolean Download(String url, File file) {
		File temp = new File(file.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200)
				return false;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			out.close();
			in.close();
			return temp.renameTo(file);
		} catch (Exception e) {
			temp.delete();
			return false;
		}
	}
}
