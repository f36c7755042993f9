/*
 * Batches like taps with a one-second debounce on a main-looper Handler. Each zan() bumps mPending
 * and reschedules mFlushRunnable, and flush() hands the batch to the chat callback and the server.
 * mId selects which stream the batch belongs to.
 */
package com.telnozo.weilive;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.telnozo.sdk.param.Parameter;
import com.telnozo.zero.third.menu.logic.MenuUtils;

/**
 * Likes ("zan") of one stream. zan() counts a like; the pending likes go out together one second
 * after the last tap, or at flush() / setId(): to the chat room through ZanMsg.sendzan and to the
 * WeLive server (/wl/zan) off the main thread. Likes made before the first setId wait for it.
 * Call it on the main thread.
 */
public class Zan {
	public interface ZanMsg {
		void sendzan(int count);

		void recvzan(int count);
	}

	private ZanMsg mZanMsg = null;
	private String mId = null;
	private int mPending = 0;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mFlushRunnable = new Runnable() {
		@Override
		public void run() {
			flush();
		}
	};

	public Zan(ZanMsg msg) {
		mZanMsg = msg;
	}

	public void zan() {
		mPending++;
		mHandler.removeCallbacks(mFlushRunnable);
		// Resetting the delay on every tap means five taps 300 ms apart send one batch of 5, about
		// one second after the fifth.
		mHandler.postDelayed(mFlushRunnable, 1000);
	}

	/** Sends the pending likes of the previous stream first. */
	public void setId(String id) {
		// Only a change of id flushes; setting the same id again keeps the timer and the pending
		// count.
		if (mId != null && !mId.equals(id)) {
			flush();
		}
		mId = id;
	}

	public void flush() {
		mHandler.removeCallbacks(mFlushRunnable);
		// With no id, the timer is cancelled but the likes stay in mPending until a later flush
		// finds an id.
		if (mPending == 0 || mId == null) {
			return;
		}
		// Copies are taken and mPending is cleared before the calls, so taps during sending start
		// a new batch and the thread reads fixed values.
		final int count = mPending;
		final String id = mId;
		mPending = 0;
		mZanMsg.sendzan(count);
		new Thread(new Runnable() {
			@Override
			public void run() {
				MenuUtils.getJson(Parameter.getUriWeilive() + "/wl/zan?id=" + Uri.encode(id) + "&count=" + count);
			}
		}).start();
	}
}
