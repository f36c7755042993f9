/*
 * Every screen that extends this class enters a static list when created and leaves it when
 * destroyed, which lets finishAll() close all live screens at once. Subclasses pick through the
 * three-argument onCreate whether the status bar is tinted and whether portrait is locked; the
 * plain onCreate turns both on.
 */
package com.base.util;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.telnozo.honghe.R;

import java.util.ArrayList;

/**
 * Base of every screen. It keeps the static stack of live activities that
 * MyApplication.exit() finishes, and colours the status bar.
 */
public class ActivityBase extends FragmentActivity {
	/**
	 * Static, so it lives as long as the process; the removal in onDestroy is what lets finished
	 * activities be released.
	 */
	private static final ArrayList<ActivityBase> sStack = new ArrayList<ActivityBase>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, true, true);
	}

	/**
	 * @param tintStatusBar colour the status bar blue_background at once (screens with a title bar)
	 * @param portrait      lock the screen to portrait
	 * The splash passes false, false: the theme's status bar and any orientation.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean tintStatusBar, boolean portrait) {
		super.onCreate(savedInstanceState);
		// Registered right after super.onCreate; onDestroy is the matching removal.
		sStack.add(this);
		if (tintStatusBar)
			changeTitlebarColor(R.color.blue_background);
		if (portrait)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Sets the window's status-bar colour to the colour resource colorRes (Android 5.0 and later). */
	public void changeTitlebarColor(int colorRes) {
		// setStatusBarColor exists only from API 21; older devices keep the theme's bar.
		if (Build.VERSION.SDK_INT >= 21) {
			// Without this flag the window does not draw the status-bar background, and the colour
			// has no effect.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(colorRes));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sStack.remove(this);
	}

	/** Finishes every activity on the stack (MyApplication.exit). */
	public static void finishAll() {
		// Iterates over a copy, because removing from sStack while a for-each walks it would throw
		// ConcurrentModificationException.
		for (ActivityBase a : new ArrayList<ActivityBase>(sStack)) {
			a.finish();
		}
	}
}
