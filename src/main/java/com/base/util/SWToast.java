/*
 * Lazily created singleton that owns one Handler on the main looper. toast() posts Toast creation
 * to it with MyApplication's context, which must already be set. Other classes reuse the same
 * handler through getHandler() for their own main-thread work.
 */
package com.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telnozo.tmain.MyApplication;

/**
 * App-wide toasts. Every toast is posted to the main-thread handler, so any thread may call it.
 */
public class SWToast {
	private static SWToast sToast;
	/**
	 * Bound to the main looper explicitly, so a singleton first created on a worker thread still
	 * posts to the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so that two threads arriving first at the same time cannot build two instances.
	 */
	public static synchronized SWToast getToast() {
		if (sToast == null) {
			sToast = new SWToast();
		}
		return sToast;
	}

	/** The main-thread handler. */
	public Handler getHandler() {
		return mHandler;
	}

	/** Shows string res for duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
	public void toast(final int res, final int duration) {
		// Posting defers the toast to the main thread even when the caller is already on it.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.mAppContext, res, duration).show();
			}
		});
	}

	public void toast(int res, boolean isLong) {
		toast(res, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}
}
