/*
 * Process-wide setup that runs before any activity: it stores the application context and starts
 * the image loader.
 */
package com.telnozo.tmain;

import android.app.Application;
import android.content.Context;

import com.base.util.ActivityBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the app context for code without one and starts the image loader.
 */
public class MyApplication extends Application {
	/**
	 * Static context read by SWToast, UserManager and Parameter; null until onCreate runs.
	 */
	public static Context mAppContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = getApplicationContext();
		// The image loader must be initialised before any display call; here it uses its default
		// configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** Leaves the app: finishes every open screen. */
	public void exit() {
		ActivityBase.finishAll();
	}
}
