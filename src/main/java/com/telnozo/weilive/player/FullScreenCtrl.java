/*
 * Reuses SmallCtrl's handling for every control except the full-screen button, which it overrides.
 * The listener is kept here as well because the override needs it.
 */
package com.telnozo.weilive.player;

import android.view.View;

import com.telnozo.honghe.R;

/**
 * Control bar of the full-screen player: SmallCtrl's bar laid over the bottom of the full-screen
 * root. Its full-screen button leaves full screen instead of entering it.
 */
public class FullScreenCtrl extends SmallCtrl {
	private PlayerCtrlClickListener mListener = null;

	public FullScreenCtrl(View viewRoot, StatusCheck statusCheck, PlayerCtrlClickListener listener, boolean isLive) {
		super(viewRoot, statusCheck, listener, isLive);
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fullscreen) {
			// The keyboard and this bar are hidden, in that order, before the listener switches
			// back.
			mListener.hideInputMethod();
			hide();
			mListener.exitFullScreen();
		} else {
			super.onClick(v);
		}
	}
}
