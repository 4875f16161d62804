/*
 * A vertical ScrollView that pages one full-screen item at a time. Its first child is filled with
 * adapter views, each as tall as the display, and releasing a touch snaps to the nearest item.
 * SetAdapter must be called before the first measure, when that container is built once. It also
 * holds a bitmap LRU cache and a resource decoder for item images.
 */
package com.welvozo.shequ.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import java.io.InputStream;

public class VerticalItemScrollView extends ScrollView {

	public static abstract class Adapter {
		public abstract int getCount();
		public abstract View getView(VerticalItemScrollView parent,int pos);
	}

	private ViewGroup mContainer;
	private int miItemHeight;
	int miCurPos;
	private Adapter mAdapter;

	public VerticalItemScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Each item gets the full display height in pixels, status bar included.
		miItemHeight = outMetrics.heightPixels;
	}

	// 通过反射读取系统内部字段 com.android.internal.R$dimen.status_bar_height，
	// 得到状态栏高度，失败时返回 -1
	public int GetStatusHeight(Context context) {

		// Stays -1 when the reflective lookup throws.
		int iStatusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			iStatusHeight = context.getResources().getDimensionPixelSize(height);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return iStatusHeight;
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Children are built on the first measure only, so adapter changes after that are not
		// picked up; child 0 must be a ViewGroup, and its existing children are removed.
		if (mContainer == null) {
			mContainer = (ViewGroup) getChildAt(0);
			mContainer.removeAllViews();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				AddChildView(i);
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void AddChildView(int i) {
		View item = mAdapter.getView(this,i);		
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,miItemHeight);
		item.setLayoutParams(lp);
		// The tag holds the item's adapter position.
		item.setTag(i);
		mContainer.addView(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean bRet = false;
		switch (ev.getAction()) {
		// On release the scroll snaps to an item, and the event is consumed without ScrollView's
		// own handling, so no fling follows.
		case MotionEvent.ACTION_UP:
			CheckForReset();
			bRet = true;
			break;

		default:
			bRet = super.onTouchEvent(ev);
			break;
		}
		return bRet;
	}

	// 松手后滚动到最近的一整项
	private void CheckForReset() {
		// Rounds to the nearest item: with height 1920 and scrollY 2900, the remainder 980 is at
		// least 960, so miCurPos becomes 2 and the target is 3840.
		int val = getScrollY() % miItemHeight;
		if (val >= miItemHeight / 2) {
			miCurPos = getScrollY() / miItemHeight + 1;
		} else {
			miCurPos = getScrollY() / miItemHeight;
		}
		smoothScrollTo(getScrollY(), miItemHeight * miCurPos);
	}

	public void SetAdapter(Adapter ad) {
		mAdapter = ad;
	}

	// 图片内存缓存，避免内存溢出
	private LruCache<String, Bitmap> mMemoryCache;

	public void AddBitmapToMemoryCache(String key, Bitmap bmp) {
		// The first bitmap stored under a key is kept; later puts with the same key are ignored.
		// The check also creates the cache on first use.
		if (GetBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bmp);
		}
	}

	@SuppressLint("NewApi")
	public Bitmap GetBitmapFromMemCache(String key) {
		if (mMemoryCache == null) {
			// The budget is an eighth of the max heap in KB; e.g. a 256 MB heap gives 32768 KB.
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory / 8;

			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Entries are weighed in KB to match the budget's unit.
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				}
			};
		}
		return mMemoryCache.get(key);
	}

	/**
	 * Decodes a raw resource stream from the view's own resources, with purgeable and
	 * input-shareable options and a 1 KB temporary buffer.
	 */
	public Bitmap DecodeResource(Resources res, int id) {
		InputStream is = getResources().openRawResource(id);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inDither = false;
		option.inPurgeable = true;
		option.inInputShareable = true;
		option.inTempStorage = new byte[1024];
		return BitmapFactory.decodeStream(is, null, option);
	}
}
