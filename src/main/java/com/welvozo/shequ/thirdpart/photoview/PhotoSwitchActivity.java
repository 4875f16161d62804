/*
 * Opens a pager of network images. Each comma-separated name from the intent becomes one
 * ImageView, which UrlImageViewHelper fills asynchronously from the prefix plus the name. The
 * pager then moves to the requested page when that page exists.
 */
package com.welvozo.shequ.thirdpart.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看一组网络图片。
 * Extras: PHOTOSWITCH_NAME, the picture URLs joined by ","; PHOTOSWITCH_CURSEL, the page to open
 * first (default 0); PHOTOSWITCH_URL, a prefix put before each name (may be absent).
 */
public class PhotoSwitchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoswitch);

		String strNames = getIntent().getStringExtra("PHOTOSWITCH_NAME");
		String strUrl = getIntent().getStringExtra("PHOTOSWITCH_URL");
		int iCurSel = getIntent().getIntExtra("PHOTOSWITCH_CURSEL", 0);
		// With no prefix, each name is used as the full URL.
		if (strUrl == null) {
			strUrl = "";
		}

		// One page per non-empty name; some callers pass null when the item has no picture.
		List<View> views = new ArrayList<View>();
		if (strNames != null) {
			// For example, "a.jpg, ,b.jpg" gives two pages, a.jpg and b.jpg after trimming. The
			// blank entry is skipped, so page indexes count only the kept names.
			for (String strName : strNames.split(",")) {
				if (strName.trim().length() == 0) {
					continue;
				}
				ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				UrlImageViewHelper.setUrlDrawable(img, strUrl + strName.trim());
				views.add(img);
			}
		}
		// With no usable name the activity closes without showing anything.
		if (views.size() == 0) {
			finish();
			return;
		}

		ViewPager vPager = (ViewPager) findViewById(R.id.vp_photoswitch);
		vPager.setAdapter(new ViewPageAdapter(views));
		// An index that is zero, negative or too large leaves the pager on page 0, for example
		// index 5 with three pictures.
		if (iCurSel > 0 && iCurSel < views.size()) {
			vPager.setCurrentItem(iCurSel);
		}
	}
}
