/*
 * Owns one ArrayAdapter of chat lines and binds it to its ListView. show sizes the window from the
 * parent's current size each time it is called.
 */
package com.telnozo.weilive.chat;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnozo.honghe.R;
import com.telnozo.weilive.Zan;

/**
 * The chat messages laid over the lower left of the full-screen player. It holds the message list
 * (getAdapter()) that WeiLChatRoomView fills and shows too. It takes no touches, so taps reach the
 * player beneath.
 */
public class ChatFullScreen extends PopupWindow {
	private View mParent = null;
	private ArrayAdapter<String> mAdapter = null;

	/** chatid, the flag and zanMsg are not needed here: the room view owns the room and its likes. */
	public ChatFullScreen(View parent, String chatid, boolean flag, Zan.ZanMsg zanMsg) {
		// Inflated without a size; show sets width and height before every display.
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.weilive_chat_fullscreen, null));
		mParent = parent;
		mAdapter = new ArrayAdapter<String>(parent.getContext(), R.layout.weilive_chat_item);
		((ListView) getContentView()).setAdapter(mAdapter);
		// Not touchable, so touches on the overlay are not consumed by it.
		setTouchable(false);
	}

	public ArrayAdapter<String> getAdapter() {
		return mAdapter;
	}

	public void show() {
		// Half the parent's current width and height: a 1920x1080 parent gives a 960x540 window,
		// and a parent not yet laid out gives 0x0.
		setWidth(mParent.getWidth() / 2);
		setHeight(mParent.getHeight() / 2);
		showAtLocation(mParent, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
	}

	public void hide() {
		dismiss();
	}
}
