/*
 * Unlike SlidingMenu, nothing here can be dragged or swiped; only toggle and the closing tap move
 * the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which is not served
 * by any registry: a plain left drawer with only the members the app calls. The menu lies behind
 * the content; opening slides the content right by the menu's width (screen width minus the
 * behind offset), closing slides it back. While open, a tap on the visible strip of content closes
 * it (unless the touch mode is TOUCHMODE_NONE). State and listeners change at once; the slide is
 * only the picture.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout mAbove;
	private final View mShadow;
	private View mMenu;
	private int mBehindOffset;
	private int mTouchMode;
	private float mFade;
	private boolean mShowing;
	private OnOpenedListener mOpened;
	private OnClosedListener mClosed;

	public SlidingMenu(Activity activity) {
		super(activity);
		mAbove = new FrameLayout(activity);
		mShadow = new View(activity);
		mShadow.setVisibility(View.INVISIBLE);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	/** Only LEFT is supported. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setShadowWidthRes(int res) {
		mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(res);
	}

	public void setShadowDrawable(int res) {
		mShadow.setBackgroundResource(res);
	}

	public void setBehindOffsetRes(int res) {
		mBehindOffset = getResources().getDimensionPixelSize(res);
	}

	/** The menu fades in from (1 - degree) to full opacity as it opens. */
	public void setFadeDegree(float degree) {
		mFade = degree;
	}

	/** Moves the activity's content view into the drawer and puts the drawer in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and only the content view moves, whereas SlidingMenu also accepts
		// SLIDING_WINDOW and throws on other values.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		mAbove.addView(content);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu behind the content, screen width minus the behind offset wide. */
	public void setMenu(int layout) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = LayoutInflater.from(getContext()).inflate(layout, this, false);
		// The width is fixed here, so a setBehindOffsetRes call made after setMenu leaves it
		// unchanged, unlike SlidingMenu, which applies the offset at each layout.
		int width = getResources().getDisplayMetrics().widthPixels - mBehindOffset;
		addView(mMenu, 0, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		mMenu.setVisibility(View.INVISIBLE);
	}

	public View getMenu() {
		return mMenu;
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		mOpened = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		mClosed = l;
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	/** Opens the menu when closed, closes it when open. */
	public void toggle(boolean animate) {
		mShowing = !mShowing;
		final int x = mShowing ? mMenu.getLayoutParams().width : 0;
		float alpha = mShowing ? 1f : 1f - mFade;
		Runnable end = new Runnable() {
			@Override
			public void run() {
				if (!mShowing) {
					mMenu.setVisibility(View.INVISIBLE);
					mShadow.setVisibility(View.INVISIBLE);
				}
			}
		};
		if (mShowing) {
			mMenu.setVisibility(View.VISIBLE);
			mMenu.setAlpha(1f - mFade);
			mShadow.setVisibility(View.VISIBLE);
		}
		if (animate) {
			mAbove.animate().translationX(x).setDuration(250).withEndAction(end);
			mShadow.animate().translationX(x - mShadow.getLayoutParams().width).setDuration(250);
			mMenu.animate().alpha(alpha).setDuration(250);
		} else {
			mAbove.setTranslationX(x);
			mShadow.setTranslationX(x - mShadow.getLayoutParams().width);
			mMenu.setAlpha(alpha);
			end.run();
		}
		if (mShowing && mOpened != null)
			mOpened.onOpened();
		if (!mShowing && mClosed != null)
			mClosed.onClosed();
	}

	/** While open, a touch on the content strip is taken and closes the menu on release. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mShowing && mTouchMode != TOUCHMODE_NONE && ev.getX() > mAbove.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mShowing || mTouchMode == TOUCHMODE_NONE)
			return super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP)
			toggle(true);
		return true;
	}
}
