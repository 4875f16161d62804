/*
 * Checks that the launcher runs under GlobApplication and that the splash ImageView holds a
 * decoded bitmap right after setup.
 */
package com.welvozo.shequ.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/** The launcher starts with the app's own Application class and shows its splash image. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void LauncherShowsSplash() {
		Host.Prepare();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof GlobApplication);
		ImageView img = (ImageView) activity.findViewById(R.id.img_splash);
		// The cast fails if the drawable is not a BitmapDrawable, and a null bitmap fails
		// assertNotNull.
		assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
	}
}
