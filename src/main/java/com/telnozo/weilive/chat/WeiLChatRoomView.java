/*
 * Drives one polling loop on a main-looper Handler. mPollRunnable starts a background fetch of
 * /chat/list from mSince, and the answer comes back to the main thread, where show sorts entries
 * into live, like and message cases before the next poll is scheduled. onResume and onPause switch
 * mPolling, while setWeLiveBean resets room, cursor and list and restarts the loop. send,
 * sendZanCount and liveStarted each run their request on a new thread. Fields change only on the
 * main thread; background threads work on final copies.
 */
package com.telnozo.weilive.chat;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.telnozo.cms.media.MediaUtil;
import com.telnozo.cms.media.WeLiveBean;
import com.telnozo.honghe.R;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.view.fuyao.UserInfo;
import com.telnozo.weilive.Zan;
import com.telnozo.zero.third.menu.logic.MenuUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat room of a stream (room = bean.chatid) on the chat server: the message list, an input and
 * a send button. While resumed it polls the room every 2 s for new entries: messages go to the list
 * (shared with ChatFullScreen), likes sent by other users go to ZanMsg.recvzan. The likes already in
 * the room when it is joined are counted in the stream's total, so the first answer only shows
 * messages. The signed-in user's name is used, "游客" when signed out. While the room's stream is a
 * notice (type 2), an entry saying its live started ("live") makes the room fetch the stream's
 * detail and hand it to the listener's change.
 */
public class WeiLChatRoomView {
	public interface WeiLiveBeanChangeListener {
		void change(WeLiveBean bean);
	}

	private static final String GUEST = "游客";

	private Activity mActivity = null;
	private WeiLiveBeanChangeListener mListener = null;
	private WeLiveBean mBean = null;
	private ChatFullScreen mChatFullScreen = null;
	private Zan.ZanMsg mZanMsg = null;
	private View mRootView = null;
	private EditText mEditText = null;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private String mRoomId = null;
	/**
	 * The since value sent with each list request: 0 asks from the start, and each accepted
	 * answer's last moves it forward.
	 */
	private int mSince = 0;
	private boolean mJoined = false; // 已取到进入房间后的第一批记录
	/**
	 * mPolling is true between onResume and onPause; mBusy is true while a list request is in
	 * flight, so a second run returns early.
	 */
	private boolean mPolling = false;
	private boolean mBusy = false;

	/** The room follows the bean given here and to setWeLiveBean; l hears when a notice goes live. */
	public WeiLChatRoomView(Activity a, ChatFullScreen chatFullScreen, WeLiveBean bean, WeiLiveBeanChangeListener l, Zan.ZanMsg zanMsg) {
		mActivity = a;
		mListener = l;
		mChatFullScreen = chatFullScreen;
		mZanMsg = zanMsg;
		mRootView = LayoutInflater.from(a).inflate(R.layout.weilive_chat_room, null);
		((ListView) mRootView.findViewById(R.id.chat_list)).setAdapter(chatFullScreen.getAdapter());
		mEditText = (EditText) mRootView.findViewById(R.id.chat_input);
		mRootView.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// Joins the first room through the same path as later changes; mPolling is still false
		// here, so no poll starts until onResume.
		setWeLiveBean(bean);
	}

	public View getRootView() {
		return mRootView;
	}

	public String getChatRoomId() {
		return mRoomId;
	}

	/** Leaves the current room (its messages are cleared) and joins the bean's. */
	public void setWeLiveBean(WeLiveBean bean) {
		mBean = bean;
		mRoomId = bean.chatid;
		mSince = 0;
		mJoined = false;
		// Resetting the cursor and clearing the list together mean the new room is refetched from
		// since 0 into an empty list, and mJoined false keeps its old likes from being replayed.
		mChatFullScreen.getAdapter().clear();
		if (mPolling) {
			// If a request is still in flight, the queued run returns at once; the next poll then
			// comes 2 s after that request returns, and its answer is dropped by the room and
			// since check.
			mHandler.removeCallbacks(mPollRunnable);
			mHandler.post(mPollRunnable);
		}
	}

	/** Hides the soft keyboard. */
	public void hide() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	public void onResume() {
		mPolling = true;
		// removeCallbacks first, so repeated onResume calls leave a single scheduled run.
		mHandler.removeCallbacks(mPollRunnable);
		mHandler.post(mPollRunnable);
	}

	public void onPause() {
		mPolling = false;
		mHandler.removeCallbacks(mPollRunnable);
	}

	public void onDestroy() {
		onPause();
		hide();
	}

	/** Tells the room that this user liked the stream count times. */
	public void sendZanCount(int count) {
		// No request is sent before a room is known.
		if (mRoomId == null) {
			return;
		}
		request("/chat/zan?room=" + Uri.encode(mRoomId) + "&user=" + Uri.encode(userName()) + "&count=" + count);
	}

	private void send() {
		String msg = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(msg) || mRoomId == null) {
			return;
		}
		// Cleared before the request, whose reply is not awaited; the line is never added locally,
		// so the list only grows from poll answers.
		mEditText.setText("");
		request("/chat/send?room=" + Uri.encode(mRoomId) + "&user=" + Uri.encode(userName()) + "&msg=" + Uri.encode(msg));
	}

	private static String userName() {
		UserInfo info = UserManager.getManager().getUserInfo();
		// A signed-out user, or one without a name, posts as GUEST; show compares against the same
		// name to skip this user's likes.
		return info == null || info.user == null ? GUEST : info.user;
	}

	private static void request(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The reply of getJson is ignored, so a failed send or like gives no sign.
				MenuUtils.getJson("http://" + Parameter.getUriChatroom() + path);
			}
		}).start();
	}

	// 一次只有一个请求在路上；回来后（仍在轮询时）2秒后再取
	private Runnable mPollRunnable = new Runnable() {
		@Override
		public void run() {
			// Ends a run left over after onPause, and keeps a second request from starting while
			// one is pending.
			if (!mPolling || mBusy) {
				return;
			}
			if (mRoomId == null) {
				// With no room yet, the loop checks again in 2 s without sending a request.
				mHandler.postDelayed(this, 2000);
				return;
			}
			mBusy = true;
			final String room = mRoomId;
			// The room and cursor captured now are compared on return, to drop answers asked for a
			// room or cursor that has since changed.
			final int since = mSince;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final JSONObject jo = MenuUtils.getJson("http://" + Parameter.getUriChatroom() + "/chat/list?room=" + Uri.encode(room) + "&since=" + since);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mBusy = false;
							// An answer is used only if it has code 1 and the room and since are
							// still those it asked for; for example, after setWeLiveBean reset
							// mSince to 0, an answer asked with since 37 is dropped.
							if (jo != null && jo.optInt("code") == 1 && room.equals(mRoomId) && since == mSince) {
								show(jo);
							}
							// The next poll is scheduled 2 s after this answer, not after the
							// request started, so requests never overlap.
							if (mPolling) {
								mHandler.removeCallbacks(mPollRunnable);
								mHandler.postDelayed(mPollRunnable, 2000);
							}
						}
					});
				}
			}).start();
		}
	};

	private void show(JSONObject jo) {
		JSONArray list = jo.optJSONArray("list");
		String me = userName();
		// The null check in the loop condition makes a missing list add nothing, while the cursor
		// update and mJoined below still run.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject e = list.optJSONObject(i);
			// Entries are checked in order: a live flag first, then a like count, and anything
			// else becomes a chat line of the form "user: msg".
			if (e.optInt("live") > 0) {
				// Each live entry seen while the bean is still a notice starts a detail fetch; if
				// one answer has several, the bean check on return lets only the first fetch take
				// effect.
				if (mBean.type == 2) {
					liveStarted(mBean);
				}
			} else if (e.optInt("zan") > 0) {
				// Likes are passed on only after the first answer, and only when the entry's user
				// differs from userName().
				if (mJoined && !me.equals(e.optString("user"))) {
					mZanMsg.recvzan(e.optInt("zan"));
				}
			} else {
				mChatFullScreen.getAdapter().add(e.optString("user") + ": " + e.optString("msg"));
			}
		}
		// A missing last keeps the current cursor.
		mSince = jo.optInt("last", mSince);
		mJoined = true;
	}

	// 公告开始直播：取详情，交给播放器
	private void liveStarted(final WeLiveBean notice) {
		// User info is read on the main thread before the worker starts; a signed-out user sends
		// an empty mpno.
		final UserInfo info = UserManager.getManager().getUserInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final WeLiveBean bean = MediaUtil.getWlDetail(notice._id, info == null ? "" : info.mpno);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Applied only if the detail loaded, is no longer a notice, and mBean is
						// still this same notice object; otherwise the result is dropped, and the
						// room id is not changed either way.
						if (bean != null && bean.type != 2 && mBean == notice) {
							mBean = bean;
							mListener.change(bean);
						}
					}
				});
			}
		}).start();
	}
}
