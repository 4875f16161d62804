package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动命令：mvn -q test -Dtest=StartApp [-Dphone=13800000001 -Dpwd=abc123]
 * Starts the backend stand-in, launches MainActivity as the launcher would (optionally with a phone
 * and password stored as a previous login leaves them), lets its timers, requests and started screens
 * run, then prints the screen reached and saves target/screen.png. The screen is a phone's (1080x1920),
 * one of the sizes the app's own views (MyScoreView) choose their text size for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
	/** 画面不再变化这么久（毫秒）就停 */
	static final int QUIET_TIME = 4000;
	static final int MAX_TIME = 30000;
	static final int STEP = 100;

	@Test
	public void Run() throws Exception {
		Host.Prepare();
		Context context = RuntimeEnvironment.getApplication();
		String strPhone = System.getProperty("phone", "");
		String strPwd = System.getProperty("pwd", "");
		if (strPhone.length() > 0) {
			// 像上次登录后那样：看过引导页，记住了帐号和密码
			Host.StoreAccount(strPhone, strPwd);
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity.class);
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		int iQuiet = 0;
		for (int iTime = 0; iTime < MAX_TIME && iQuiet < QUIET_TIME; iTime += STEP, iQuiet += STEP) {
			Host.Advance(STEP);
			Host.Services();
			Activity next = Host.Next();
			if (next != null) {
				activity = next;
				iQuiet = 0;
			}
			Thread.sleep(STEP / 2);
		}
		Print(activity);
		Save(activity, "target/screen.png");
	}

	static void Print(Activity activity) {
		View root = activity.getWindow().getDecorView();
		TextView title = (TextView) root.findViewById(R.id.tv_title);
		System.out.println("画面: " + activity.getClass().getName() + (activity.isFinishing() ? "（已关闭）" : ""));
		System.out.println("标题: " + (title != null ? title.getText() : activity.getTitle()));
		System.out.println("文字: " + String.join(" / ", Host.Texts(root)));
		for (String strRow : Host.Rows(root)) {
			System.out.println("行: " + strRow);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
		}
	}

	static void Save(Activity activity, String strPath) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(strPath)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("截图: " + strPath);
	}
}
