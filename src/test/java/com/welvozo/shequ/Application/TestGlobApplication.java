/*
 * The three collections change only through the lifecycle callbacks this object registers on
 * itself in onCreate. onTerminate reads them to decide which of onPause, onStop and onDestroy each
 * remaining top-level activity still needs, and then empties the Timer queues before the
 * superclass's onTerminate runs.
 */
package com.welvozo.shequ.Application;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * 测试里的 GlobApplication：Robolectric 在测试里用 manifest 的 application 同一包中名字前加 Test 的类。
 * 它记下 app 打开的画面；每个测试结束时 Robolectric 结束这个模拟的进程（onTerminate），
 * 这时按生命周期结束还开着的画面（暂停、停止、销毁，窗口移走），停掉 app 的定时器，
 * 免得它们的消息落进下一个测试（那时下一个测试的 application 还没建好）。
 */
public class TestGlobApplication extends GlobApplication implements Application.ActivityLifecycleCallbacks {
	/** 已创建、还没销毁的画面，按创建的顺序 */
	List<Activity> mScreens = new ArrayList<Activity>();
	/**
	 * These hold activities that are started but not yet stopped, and resumed but not yet paused.
	 * onTerminate makes only the lifecycle calls still owed: e.g. an activity that is started but
	 * already paused gets onStop and onDestroy, but no onPause.
	 */
	Set<Activity> mStarted = new HashSet<Activity>();
	Set<Activity> mResumed = new HashSet<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onTerminate() {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// This is a copy because callActivityOnDestroy leads to onActivityDestroyed, which removes
		// from mScreens while the loop is still running.
		List<Activity> screens = new ArrayList<Activity>(mScreens);
		// 后打开的先结束；子画面（LocalActivityManager 里的）随它的父画面结束
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity activity = screens.get(i);
			if (activity.getParent() != null || activity.isDestroyed()) {
				continue;
			}
			if (mResumed.contains(activity)) {
				instrumentation.callActivityOnPause(activity);
			}
			if (mStarted.contains(activity)) {
				instrumentation.callActivityOnStop(activity);
			}
			instrumentation.callActivityOnDestroy(activity);
			// The window is removed only if the activity added it, which is read from Activity's
			// private mWindowAdded field; removeViewImmediate detaches the decor view at once.
			if (ReflectionHelpers.<Boolean>getField(activity, "mWindowAdded")) {
				activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
			}
		}
		StopTimers();
		super.onTerminate();
	}

	/**
	 * 进程结束时它的线程也都停了。app 的 java.util.Timer（轮播图翻页）没有谁取消，这里替每个 Timer 做
	 * Timer.cancel() 做的事：清空它的任务队列，它的线程随即结束
	 */
	static void StopTimers() {
		// TimerThread is matched by its runtime class name because the type is not public. Its
		// loop waits on the queue object, so the flag is set and the queue cleared while holding
		// that lock, and notify() wakes the thread to find an empty queue with no new tasks
		// allowed.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("java.util.TimerThread".equals(thread.getClass().getName())) {
				Object queue = ReflectionHelpers.getField(thread, "queue");
				synchronized (queue) {
					ReflectionHelpers.setField(thread, "newTasksMayBeScheduled", false);
					ReflectionHelpers.callInstanceMethod(queue, "clear");
					queue.notify();
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		mScreens.add(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		mStarted.add(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		mResumed.add(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		mResumed.remove(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		mStarted.remove(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		mScreens.remove(activity);
	}
}
