/*
 * Drives the app under Robolectric for tests. Prepare pins the SD-card root to a fixed folder,
 * empties the app directory, forces every SDK-sandbox flag to false and starts a reset Backend, so
 * it must run before Constants is first used. Start stores the account, builds MainActivity from a
 * launcher intent, then steps past the splash, auto-login and home screens by alternating WaitFor,
 * which idles the main looper without moving the clock, and Advance, which moves the clock. Next
 * and WaitNext build whichever activity the app started last. Texts and Rows read visible text,
 * and ListViews are read only as rows.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.MainActivity;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.Tools;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 宿主（Android）一侧要做的事，供测试和 StartApp 用：SD 卡、后台替身、等工作线程、
 * 按 Android 的方式打开 app 启动的画面和服务，读出画面上显示的文字。
 */
public class Host {
	/** 等工作线程的最长时间（毫秒） */
	static final int TIMEOUT = 20 * 1000;
	static final int STEP = 20;

	/**
	 * 在第一次用到 Constants 之前调用：SD 卡已挂载，应用目录是新装时的空目录；启动并重置后台替身
	 */
	public static Backend Prepare() {
		// 同一个 JVM 里 Constants.SD_ROOT 只算一次：SD 卡放在固定的目录，而不是 Robolectric 每个测试后删掉的临时目录
		ShadowEnvironment.setExternalStorageDirectory(new File("target/sdcard").getAbsoluteFile().toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Delete(new File(Constants.SD_ROOT));
		new File(Constants.SD_ROOT).mkdirs();
		// LocalActivityManager 启动子画面时，SDK 35 的 ActivityThread 先用系统 context 查 SDK 沙箱，
		// Robolectric 没有系统 context；这个沙箱功能与 app 无关，关掉它的开关
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
				new Class<?>[] { FeatureFlags.class }, (proxy, method, args) -> false));
		Backend backend = Backend.Start();
		backend.Reset();
		return backend;
	}

	static void Delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			Delete(files[i]);
		}
		file.delete();
	}

	/**
	 * 让主线程处理消息（不推进时钟），直到 condition 成立；工作线程的请求回来之前一直等
	 */
	public static void WaitFor(String strWhat, BooleanSupplier condition) {
		for (int i = 0; i < TIMEOUT / STEP; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(STEP);
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new AssertionError("没有等到：" + strWhat);
	}

	/**
	 * 推进主线程的时钟（延时消息到点执行）
	 */
	public static void Advance(long lMillis) {
		ShadowLooper.idleMainLooper(lMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * 像上次登录后那样存着版本名（看过引导页）、帐号和密码
	 */
	public static void StoreAccount(String strPhone, String strPwd) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.SetShareString(context, SharedPreferencesUtil.SHAREPREFERENCE_VERSION, Tools.getVersionName(context));
		SharedPreferencesUtil.SetShareBoolean(context, SharedPreferencesUtil.SHAREPREFERENCE_JIZHUMIMA, true);
		SharedPreferencesUtil.SetShareString(context, SharedPreferencesUtil.SHAREPREFERENCE_PHONE, strPhone);
		SharedPreferencesUtil.SetShareString(context, SharedPreferencesUtil.SHAREPREFERENCE_PWD, strPwd);
	}

	/**
	 * 存着帐号从桌面打开 app（launcher 的 intent）：开机广告 3 秒，自动登录，到我家
	 */
	public static Activity Start(String strPhone, String strPwd) {
		StoreAccount(strPhone, strPwd);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity.class);
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		WaitFor("开机广告", () -> main.findViewById(R.id.img_splash).hasOnClickListeners());
		Advance(3000);
		WaitNext("自动登录");
		Advance(100);
		return WaitNext("我家");
	}

	/**
	 * 按 Android 的方式打开 app 最近启动的画面（用它的 intent 创建并显示）；没有时返回 null
	 */
	public static Activity Next() {
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 等 app 启动下一个画面并打开它
	 */
	public static Activity WaitNext(String strWhat) {
		Activity[] next = new Activity[1];
		WaitFor(strWhat, () -> (next[0] = Next()) != null);
		return next[0];
	}

	/**
	 * 按 Android 的方式创建 app 启动过的服务
	 */
	public static List<Service> Services() {
		Application app = RuntimeEnvironment.getApplication();
		List<Service> services = new ArrayList<Service>();
		Intent intent;
		while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return services;
	}

	/**
	 * 视图 iId 显示的文字
	 */
	public static String Text(Activity activity, int iId) {
		return ((TextView) activity.findViewById(iId)).getText().toString();
	}

	/**
	 * 等列表 iId 有 iRows 行，返回它
	 */
	public static ListView List(Activity activity, int iId, int iRows) {
		ListView list = (ListView) activity.findViewById(iId);
		WaitFor(iRows + " 行", () -> list.getAdapter() != null && list.getAdapter().getCount() == iRows);
		return list;
	}

	/**
	 * 画面上看得见的 TextView（含输入框）的文字，按出现的顺序
	 */
	public static List<String> Texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			String strText = ((TextView) view).getText().toString().trim();
			if (strText.length() > 0) {
				texts.add(strText);
			}
		}
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(Texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * 评论页（输入框 ed_content，按“完成”发送）：strEmpty 被拒（“评论不能为空...”），再发 strText，等到 strDone 的提示
	 */
	public static void Comment(Activity comment, String strEmpty, String strText, String strDone) {
		EditText edit = (EditText) comment.findViewById(R.id.ed_content);
		edit.setText(strEmpty);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		if (!"评论不能为空...".equals(ShadowToast.getTextOfLatestToast())) {
			throw new AssertionError("空评论没有被拒：" + ShadowToast.getTextOfLatestToast());
		}
		edit.setText(strText);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		WaitFor(strDone, () -> strDone.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * 画面上各个列表已显示的行，每行是它的文字
	 */
	public static List<String> Rows(View view) {
		List<String> rows = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return rows;
		}
		if (view instanceof ListView) {
			for (int i = 0; i < ((ListView) view).getChildCount(); i++) {
				rows.add(String.join(" | ", Texts(((ListView) view).getChildAt(i))));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rows.addAll(Rows(((ViewGroup) view).getChildAt(i)));
			}
		}
		return rows;
	}
}
