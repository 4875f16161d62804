/*
 * Installs one shared uncaught-exception handler. init saves the previous default handler and puts
 * this one in its place. Each crash then writes the thread name and full stack trace through
 * Tools.Error, and passes the same thread and exception on to the saved handler, so the usual
 * crash handling still runs.
 */
package com.welvozo.shequ.Application;

import android.content.Context;

import com.welvozo.shequ.util.Tools;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常堆栈记入日志（Constants.SD_LOGROOT），再交给原来的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler mInstance = new CrashHandler();

	Context mContext;
	Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own previous one.
		if (handler != this) {
			mDefaultHandler = handler;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while logging is swallowed, so the saved handler is still reached.
		try {
			StringWriter writer = new StringWriter();
			ex.printStackTrace(new PrintWriter(writer));
			Tools.Error(CrashHandler.class, "线程 " + thread.getName() + " 崩溃:\n" + writer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The saved handler is null when no default handler existed at init; the crash is then
		// only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
