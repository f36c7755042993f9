/*
 * Keeps the wanted state (mShowing) apart from the window's own state. show records the wish and
 * either runs mShowRunnable now or posts it to the view. hide clears the wish, cancels any posted
 * run and dismisses the window.
 */
package com.telnozo.weilive.player;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * A spinning ProgressBar centred over a view, in a popup the size of that view. A show() before the
 * view is in a window waits until it is (and its size is known); isShowing() is true from show()
 * until hide().
 */
public class LoadingPopup {
	private View mView = null;
	private PopupWindow mPopup = null;
	private boolean mShowing = false;

	private Runnable mShowRunnable = new Runnable() {
		@Override
		public void run() {
			// A posted run after hide, or a run while the window is already up, does nothing.
			if (mShowing && !mPopup.isShowing()) {
				mPopup.setWidth(mView.getWidth());
				mPopup.setHeight(mView.getHeight());
				// A negative y offset equal to the view's height moves the drop-down from below
				// the view up to its top, so the popup covers it; a 400 px tall view gives an
				// offset of -400.
				mPopup.showAsDropDown(mView, 0, -mView.getHeight());
			}
		}
	};

	public LoadingPopup(View view) {
		mView = view;
		FrameLayout box = new FrameLayout(view.getContext());
		box.addView(new ProgressBar(view.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mPopup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not touchable, so touches are not consumed by the spinner window.
		mPopup.setTouchable(false);
	}

	public void show() {
		mShowing = true;
		if (mView.getWindowToken() == null) {
			// Without a window token the view is not attached and no popup can be anchored to it
			// yet; View.post holds the run until it attaches.
			mView.post(mShowRunnable);
		} else {
			mShowRunnable.run();
		}
	}

	public void hide() {
		mShowing = false;
		// Removing the posted run keeps a late attach from showing a spinner that was already
		// hidden.
		mView.removeCallbacks(mShowRunnable);
		mPopup.dismiss();
	}

	public boolean isShowing() {
		return mShowing;
	}
}
