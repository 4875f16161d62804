/*
 * Builds MainActivity through its full setup after Host.Prepare(), then checks the text that
 * Host.Text reports for the R.color.b1 id on that activity.
 */
package com.example.hoo;

import static org.junit.Assert.assertEquals;

import com.wz66.wzplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** com.example.hoo 的画面：在 activity_aboutxyy 上显示它的文字。 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void ShowsItsText() {
		Host.Prepare();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("沉鱼落雁，闭月羞花，美的无处藏，人在身旁，如沐春光", Host.Text(activity, R.color.b1));
	}
}
