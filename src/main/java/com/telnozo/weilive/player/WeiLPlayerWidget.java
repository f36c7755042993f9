/*
 * Embeds a live-stream and replay player in a host Activity and combines the video surface, a
 * description panel, like counting, a chat room and small-screen and full-screen controls. The
 * constructor inflates and injects the layout, then wires touch and click handlers. Starting
 * playback first fetches the stream's details on a worker thread, and only then opens the URL on
 * the UI thread through MediaPlayerManager. Player callbacks update shared state such as mStarted,
 * mFirstFrameStartUtcMs and mSeekPosSecond, which the status queries, the timer and the lifecycle
 * methods (onStop, onResume, onDestroy) read to decide what to show and what to restore.
 */
package com.telnozo.weilive.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.sharesdk.ShareUtil;
import com.base.util.SWToast;
import com.base.widget.DialogPromptWhite;
import com.telnozo.cms.media.MediaUtil;
import com.telnozo.cms.media.WeLiveBean;
import com.telnozo.honghe.R;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.sdk.util.Options;
import com.telnozo.view.fuyao.UserInfo;
import com.telnozo.weilive.ActivityWeiLiveRecord;
import com.telnozo.weilive.SharePopup;
import com.telnozo.weilive.Zan;
import com.telnozo.weilive.chat.ChatFullScreen;
import com.telnozo.weilive.chat.WeiLChatRoomView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import net.sunniwell.sunniplayer.MediaPlayerManager;
import net.sunniwell.sunniplayer.SunniplayerListener;

/**
 * Serves as the status source and click handler for both control overlays, and as the chat room's
 * listener for switching streams.
 */
public class WeiLPlayerWidget implements StatusCheck, PlayerCtrlClickListener, View.OnClickListener, WeiLChatRoomView.WeiLiveBeanChangeListener {
	private static final String TAG = "WeiLPlayerWidget";
	private WeLiveBean mWeLiveBean = null;
	private boolean mIsVideoOpen = true;

	private FullScreenCtrl mFullScreenCtrl = null;
	private SmallCtrl mSmallCtrl = null;
	private WeiLChatRoomView mWeiLChatRoomView = null;

	@ViewInject(R.id.imageview)
	private ImageView mImageView = null;

	@ViewInject(R.id.surfaceview_fortouch)
	private ViewGroup mViewSfvForTouch = null;
	@ViewInject(R.id.surfaceview)
	private SurfaceView mSurfaceView = null;
	@ViewInject(R.id.root)
	private View mViewRoot = null;

	@ViewInject(R.id.player_outside)
	private LinearLayout mViewOutSide = null;

	@ViewInject(R.id.desc_parent)
	private View mViewDescParent = null;
	@ViewInject(R.id.desc1)
	private TextView mTextViewDesc1 = null;
	@ViewInject(R.id.desc2)
	private TextView mTextViewDesc2 = null;
	@ViewInject(R.id.desc2_parent)
	private View mViewDesc2Parent = null;

	@ViewInject(R.id.spread_img)
	private View mViewSpreadImg = null;
	@ViewInject(R.id.spread_text)
	private TextView mTextViewSpreadText = null;
	@ViewInject(R.id.spread_parent)
	private View mViewSpreadParent = null;

	@ViewInject(R.id.fullscreen_ctrl)
	private View mViewFullScreenCtrl = null;
	@ViewInject(R.id.fullscreen)
	private View mViewFullScreen = null;

	@ViewInject(R.id.title)
	private TextView mTextViewTitle = null;
	@ViewInject(R.id.title_parent)
	private View mViewTitleParent = null;

	@ViewInject(R.id.back)
	private ImageView mViewBack = null;

	@ViewInject(R.id.chat_parent)
	private FrameLayout mChaFrameLayout = null;

	@ViewInject(R.id.zan_line)
	private View mViewZanLine = null;
	@ViewInject(R.id.zan_count)
	private TextView mTextViewZanCount = null;
	@ViewInject(R.id.right_btn_parent)
	private View mViewRightBtnParent = null;
	@ViewInject(R.id.share)
	private View mViewShare = null;
	@ViewInject(R.id.msg)
	private View mViewMsg = null;
	@ViewInject(R.id.report)
	private View mViewReport = null;
	@ViewInject(R.id.video)
	private View mViewVideo = null;
	@ViewInject(R.id.setting)
	private View mViewSetting = null;

	@ViewInject(R.id.time_parent)
	private View mViewTimeParent = null;
	@ViewInject(R.id.time_text)
	private TextView mTextViewTimerText = null;

	private MediaPlayerManager mPlayerManager = null;
	private LoadingPopup mLoadingPopup = null;

	private boolean mStarted = false;
	private boolean mPauseOnPause = false;
	private boolean mSurfaceDestroy = false;

	/**
	 * Only applied by onPlayerPlaying on the first frame after a (re)open, so a value saved in
	 * onStop survives until the reopened stream actually renders.
	 */
	private int mSeekPosSecond = 0; // 需要seek的位置秒，只有当frist frame的时候才有效
	private boolean mRunning = false;
	private ChatFullScreen mChatFullScreen = null;
	private Animation mAnimationExitRightBtnParent = null;
	private Animation mAnimationEnterRightBtnParent = null;

	private Activity mActivity = null;
	private EventListener mEventListener = null;

	/**
	 * Zero means no frame has rendered since the last open or stop; isPlaying, isPause, the
	 * position getters and the live clock all treat zero as not yet playing.
	 */
	private long mFirstFrameStartUtcMs = 0; // 首帧开播时间戳，用于计算直播时间

	private Timer mTimer = null;
	private TimerTask mLiveTimerTask = null;

	/**
	 * Pixel width of the first description line: the screen's short side minus 10dp on each side,
	 * e.g. 1080 px at density 3 gives (int)(1080 - 60 - 0.5) = 1019.
	 */
	private int mWidthDesc1 = 0; // 说明的显示宽度
	private Zan mZan = null;

	/**
	 * Set before getDetail so its result starts playback; cleared once playback is handed to the
	 * UI thread, and left set for a preview (type 2) result.
	 */
	private boolean mGetDetailAndPlay = false; // 获取详情并且播放？否则只获取详情
	private SharePopup mSharePopup = null;

	private int mVideoWidth = 0; // 视频画面宽度
	private int mVideoHeight = 0; // 视频画面高度
	/**
	 * Selects the sizing rule in setSurfaceViewSize; only its initial value 0 (keep the video's
	 * aspect ratio) is set in this class.
	 */
	private int mDisPlayMode = 0; // 显示模式

	public interface EventListener {
		public void back(); // 返回键响应
	}

	/**
	 * Order matters: the layout must be injected before any injected view is touched, and both
	 * control objects and mTimer must exist before checkLive, which schedules the timer and calls
	 * setIsLive on both. mZanMsg and the listener fields are already set here because field
	 * initializers run before the constructor body.
	 */
	public WeiLPlayerWidget(EventListener l, Activity a, WeLiveBean bean) {
		mPlayerManager = MediaPlayerManager.getManager();
		mPlayerManager.init(a.getApplicationContext());

		mEventListener = l;
		mActivity = a;
		// Hardware decoding is only enabled from API level 18 upwards.
		if (Build.VERSION.SDK_INT >= 18) {
			mPlayerManager.setHardCodec(true);
		} else {
			mPlayerManager.setHardCodec(false);
		}
		mWeLiveBean = bean;
		mTimer = new Timer();

		mViewRoot = LayoutInflater.from(a).inflate(R.layout.weilive_play, null);
		ViewUtils.inject(this, mViewRoot);

		// Runs before any video size is known, so the surface just fills the 16:9 small-screen
		// box.
		setSurfaceViewSize();

		mZan = new Zan(mZanMsg);
		mZan.setId(bean._id);

		mViewDescParent.setVisibility(View.GONE);
		mWidthDesc1 = (int) (Math.min(a.getResources().getDisplayMetrics().widthPixels, a.getResources().getDisplayMetrics().heightPixels) - 20 * a.getResources().getDisplayMetrics().density - 0.5f); // 左右各10dp

		mSurfaceView.setKeepScreenOn(true);
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			// 释放surfaceview时调用
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceDestroy = true;
				Log.i(TAG, "surfaceDestroyed: " + holder);
			}

			// 暂停再回来，或者第一次的时候，执行
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.i(TAG, "surfaceCreated: " + holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				Log.i(TAG, "surfaceChanged: w = " + width + ", h = " + height);
			}
		});

		mViewSfvForTouch.setOnTouchListener(mOnTouchListener);
		mSurfaceView.setOnTouchListener(mOnTouchListener);
		mImageView.setOnTouchListener(mOnTouchListener);

		// Starts with an opaque black image over the surface until the first frame arrives.
		clearScreen();

		mViewSetting.setOnClickListener(this);
		mViewFullScreen.setOnClickListener(this);
		mViewMsg.setOnClickListener(this);
		mViewReport.setOnClickListener(this);
		mViewShare.setOnClickListener(this);
		mViewSpreadParent.setOnClickListener(this);
		mViewVideo.setOnClickListener(this);
		mViewBack.setOnClickListener(this);
		mViewZanLine.setOnClickListener(this);

		mLoadingPopup = new LoadingPopup(mSurfaceView);

		mChatFullScreen = new ChatFullScreen(mViewRoot, bean.chatid, false, mZanMsg);
		mWeiLChatRoomView = new WeiLChatRoomView(a, mChatFullScreen, mWeLiveBean, this, mZanMsg);
		mChaFrameLayout.addView(mWeiLChatRoomView.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mWeiLChatRoomView.getRootView().requestLayout();
		mTextViewDesc1.setMovementMethod(new ScrollingMovementMethod());

		setDesc();

		mTextViewTitle.setText(mWeLiveBean.title);

		mFullScreenCtrl = new FullScreenCtrl(mViewRoot, this, this, mWeLiveBean.type == 0 || mWeLiveBean.type == 2);
		mSmallCtrl = new SmallCtrl(mSurfaceView, this, this, mWeLiveBean.type == 0 || mWeLiveBean.type == 2);

		checkLive();

		mAnimationExitRightBtnParent = AnimationUtils.loadAnimation(mViewRoot.getContext(), R.animator.anim_bottom_alpha_exit);
		mAnimationEnterRightBtnParent = AnimationUtils.loadAnimation(mViewRoot.getContext(), R.animator.anim_bottom_alpha_enter);
		mAnimationExitRightBtnParent.setAnimationListener(mAnimationListener);
		// exitFullScreen and enterFullScreen do nothing until this flag is set, and again after
		// onDestroy clears it.
		mRunning = true;
	}

	/**
	 * Only attached to the exit animation, so the button column is hidden once it has faded out;
	 * the enter path makes it visible before animating.
	 */
	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mViewRightBtnParent.setVisibility(View.GONE);
		}
	};

	public View getRootView() {
		return mViewRoot;
	}

	// 0为直播，1、3为重播或者回看，2表示直播预告，显示公告
	private void checkLive() {
		if (mLiveTimerTask != null) {
			mLiveTimerTask.cancel();
			mLiveTimerTask = null;
		}
		mTextViewTimerText.setText("00.00.00");

		if (mWeLiveBean.type == 0) {
			mViewFullScreen.setVisibility(View.VISIBLE);
			mViewTimeParent.setVisibility(View.VISIBLE);

			mLiveTimerTask = new LiveTimerTask();
			// Ticks every 500 ms starting now; only live streams (type 0) get the clock and the
			// exit-full-screen button.
			mTimer.schedule(mLiveTimerTask, new Date(System.currentTimeMillis()), 500);

		} else {
			mViewFullScreen.setVisibility(View.GONE);
			mViewTimeParent.setVisibility(View.GONE);
		}

		mFullScreenCtrl.setIsLive(mWeLiveBean.type == 0 || mWeLiveBean.type == 2);
		mSmallCtrl.setIsLive(mWeLiveBean.type == 0 || mWeLiveBean.type == 2);
	}

	/**
	 * Runs on the Timer thread and posts to the UI thread for every view update. It shows elapsed
	 * live time only once a frame has rendered, otherwise the zero text.
	 */
	private class LiveTimerTask extends TimerTask {

		@Override
		public void run() {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isStarted() && (isPlaying() || isPause())) {
						mTextViewTimerText.setText(ActivityWeiLiveRecord.formatPlayTime(getLiveSecond(), "."));
					} else {
						mTextViewTimerText.setText("00.00.00");
					}
				}
			});
		}

	}

	/**
	 * Expanded mode shows the whole text in the first view, capped at 8 lines. Collapsed mode
	 * splits the text at the number of characters that fit in mWidthDesc1, places the remainder in
	 * the second view, and shows the "more" toggle only if that remainder also overflows the
	 * second view's inner width. The toggle's selected state records which mode is shown.
	 */
	private void changeDescLines(boolean toshowAll) {
		if (TextUtils.isEmpty(mWeLiveBean.desc)) {
			mViewDescParent.setVisibility(View.GONE);
		} else {
			// Resets any scroll left over from the scrollable expanded view.
			mTextViewDesc1.scrollTo(0, 0);
			if (toshowAll) {
				mTextViewDesc1.setMaxLines(8);
				mTextViewDesc1.setText(mWeLiveBean.desc);
				mTextViewDesc2.setText(" ");
				mViewSpreadParent.setVisibility(View.VISIBLE);
				mTextViewSpreadText.setText(R.string.weilive_play_detail_no);
				mViewSpreadImg.setBackgroundResource(R.drawable.weilive_arrow_up);
				mViewSpreadParent.setSelected(true);
			} else {
				int index = mTextViewDesc1.getPaint().breakText(mWeLiveBean.desc, true, mWidthDesc1, null);
				String desc1 = mWeLiveBean.desc.substring(0, index);
				String desc2 = mWeLiveBean.desc.substring(index);
				mTextViewDesc1.setMaxLines(1);
				mTextViewDesc1.setText(desc1);
				index = mTextViewDesc2.getPaint().breakText(desc2, true, mTextViewDesc2.getWidth() - mTextViewDesc2.getPaddingLeft() - mTextViewDesc2.getPaddingRight(), null);
				if (index < desc2.length()) {
					mTextViewSpreadText.setText(R.string.weilive_play_detail);
					mViewSpreadImg.setBackgroundResource(R.drawable.weilive_arrow_down);
					mViewSpreadParent.setVisibility(View.VISIBLE);
				} else {
					mTextViewSpreadText.setText(R.string.weilive_play_detail_no);
					mViewSpreadImg.setBackgroundResource(R.drawable.weilive_arrow_up);
					mViewSpreadParent.setVisibility(View.GONE);
				}
				mTextViewDesc2.setText(desc2);
				mViewSpreadParent.setSelected(false);
			}
		}
	}

	/**
	 * Resets both lines and the toggle, then uses breakText to check whether the whole description
	 * fits on one line; if it does, the second row is hidden, otherwise the collapsed split is
	 * applied.
	 */
	private void setDesc() {
		if (TextUtils.isEmpty(mWeLiveBean.desc)) {
			mViewDescParent.setVisibility(View.GONE);
		} else {
			mTextViewDesc1.setText("");
			mTextViewDesc2.setText("");
			mTextViewDesc1.setVisibility(View.VISIBLE);
			mTextViewDesc2.setVisibility(View.VISIBLE);
			mViewDesc2Parent.setVisibility(View.VISIBLE);
			mViewSpreadParent.setVisibility(View.GONE);
			int index = mTextViewDesc1.getPaint().breakText(mWeLiveBean.desc, true, mWidthDesc1, null);
			if (index < mWeLiveBean.desc.length()) {
				changeDescLines(false);
			} else {
				mTextViewDesc1.setText(mWeLiveBean.desc);
				mViewDesc2Parent.setVisibility(View.GONE);
			}
			mViewDescParent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the per-stream state (first frame, pending seek, detail flag) before switching, and
	 * rebinds the chat room only when the new chat id differs, so staying in the same room keeps
	 * its connection. A null bean is ignored.
	 */
	public void startPlay(WeLiveBean bean) {
		if (bean != null) {
			mFirstFrameStartUtcMs = 0;
			mGetDetailAndPlay = false;
			mSeekPosSecond = 0;
			mWeLiveBean = bean;
			mTextViewTitle.setText(mWeLiveBean.title);
			checkLive();
			if (mWeLiveBean.chatid != null && !mWeLiveBean.chatid.equals(mWeiLChatRoomView.getChatRoomId())) {
				mWeiLChatRoomView.setWeLiveBean(mWeLiveBean);
			}
			setDesc();
			startPlay();
		}
	}

	// 清除画面
	private void clearScreen() {
		if (mImageView != null) {
			mImageView.setImageDrawable(new ColorDrawable(Color.BLACK));
			mImageView.setVisibility(View.VISIBLE);
		}
	}

	// 显示画面
	private void showScreen() {
		if (mImageView != null) {
			mImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a started, currently playing stream is paused here, and mPauseOnPause marks it for
	 * restoring in onResume. Replays save their position in seconds so a reopened player can seek
	 * back; live streams store 0 because they have no position.
	 */
	public void onStop() {
		mWeiLChatRoomView.onPause();
		if (mStarted) {
			if (mPlayerManager.isPlaying()) {
				mPauseOnPause = true;
				if (mWeLiveBean.type == 0) { // 直播不需要seek
					mSeekPosSecond = 0;
				} else {
					mSeekPosSecond = getPosSecond();
				}
				mPlayerManager.pause();
			}
		}
	}

	/**
	 * If the surface was destroyed while in the background, the player is reopened and
	 * onPlayerPlaying seeks to the saved position on the first frame. Otherwise the paused player
	 * simply resumes, and the saved position is discarded.
	 */
	public void onResume() {
		if (mPauseOnPause && mStarted) { // 从后台切换到前台之后
			if (mSurfaceDestroy) { // surface被destroy了，再重新打开播放器
				startPlayReally();
				mSurfaceDestroy = false;
			} else {
				resume();
				mSeekPosSecond = 0;
			}
			mPauseOnPause = false;
		}
		if (mSharePopup != null) {
			mSharePopup.hide();
		}
		mWeiLChatRoomView.onResume();
	}

	/**
	 * Final teardown: flushes pending likes, stops the player and cancels the shared Timer, after
	 * which the clock can no longer be scheduled.
	 */
	public void onDestroy() {
		mZan.flush();
		mRunning = false;
		mStarted = false;
		if (mSharePopup != null) {
			mSharePopup.hide();
		}
		mFullScreenCtrl.hide();
		mSmallCtrl.hide();
		mLoadingPopup.hide();
		mFullScreenCtrl.onDestroy();
		mSmallCtrl.onDestroy();
		mWeiLChatRoomView.onDestroy();
		mPlayerManager.stop();
		mTimer.cancel();
	}

	/**
	 * Full-screen state is derived from the outer panel's visibility rather than a flag, so every
	 * caller agrees with what enterFullScreen and exitFullScreen last set.
	 */
	public boolean isFullScreen() {
		return mViewOutSide.getVisibility() != View.VISIBLE;
	}

	@Override
	public boolean canSeek() {
		// Only type 1 streams allow seeking; type 3 reports a duration and position but cannot
		// seek.
		return mStarted && mWeLiveBean.type == 1;
	}

	@Override
	public boolean canPause() {
		return mStarted && mPlayerManager.isPlaying();
	}

	@Override
	public boolean canResume() {
		return mStarted && !mPlayerManager.isPlaying();
	}

	@Override
	public boolean canStartPlay() {
		return !TextUtils.isEmpty(mWeLiveBean.getPlayUrl());
	}

	@Override
	public boolean canOpenVideo() {
		return false;
	}

	@Override
	public boolean canCloseVideo() {
		return false;
	}

	@Override
	public boolean isVideoOpen() {
		return mIsVideoOpen;
	}

	@Override
	public boolean canReport() {
		return true;
	}

	// 是否正在播放
	@Override
	public boolean isPlaying() {
		// Before the first frame the underlying player may report playing while nothing is shown,
		// so this waits for mFirstFrameStartUtcMs.
		if (mFirstFrameStartUtcMs == 0) {
			return false;
		}
		return mPlayerManager.isPlaying();
	}

	// 是否暂停播放
	@Override
	public boolean isPause() {
		if (mFirstFrameStartUtcMs == 0) {
			return false;
		}
		return mStarted && !mPlayerManager.isPlaying();
	}

	// 是否已经开始播放
	@Override
	public boolean isStarted() {
		return mStarted;
	}

	// 视频时长，秒单位，只有重播或者回看才有
	// 若未开始，返回0
	@Override
	public int getDurationSecond() {
		if (!mStarted || mFirstFrameStartUtcMs <= 0) // 未开始或者首帧未出
		{
			return 0;
		}
		if (mWeLiveBean.type == 1 || mWeLiveBean.type == 3) { // 重播，或者回看
			// The player reports milliseconds; integer division truncates, e.g. 125400 ms gives
			// 125.
			return (int) (mPlayerManager.getDuration() / 1000);
		}
		return 0;
	}

	// 视频播放位置，未开始的视频和直播都是0
	@Override
	public int getPosSecond() {
		if (!mStarted || mFirstFrameStartUtcMs <= 0) { // 未开始或者首帧未出
			return 0;
		}
		if (mWeLiveBean.type == 1 || mWeLiveBean.type == 3) { // 重播，或者回看
			return (int) (mPlayerManager.getCurrentPosition() / 1000);
		}
		return 0;
	}

	// 直播时间，只有直播状态才有意义，单位秒
	@Override
	public int getLiveSecond() {
		if (!mStarted || mFirstFrameStartUtcMs <= 0) { // 未开始或者首帧未出
			return 0;
		}
		if (mWeLiveBean.type == 0) {
			// Time since the first frame, not since the broadcast began; e.g. 90500 ms elapsed
			// gives 90 seconds.
			return (int) ((System.currentTimeMillis() - mFirstFrameStartUtcMs) / 1000);
		}
		return 0;
	}

	@Override
	public int getZanCount() {
		return mWeLiveBean != null ? mWeLiveBean.assistcount : 0;
	}

	// 退出全屏
	@Override
	public void exitFullScreen() {
		if (mRunning) {
			Log.i("surfacewidth", "" + mSurfaceView.getWidth() + ", " + mSurfaceView.getHeight());
			if (mFullScreenCtrl.isShowing()) {
				mFullScreenCtrl.hide();
			}

			if (mChatFullScreen.isShowing()) {
				mChatFullScreen.hide();
			}
			// Resets the chat button icon to match the hidden full-screen chat.
			mViewMsg.setBackgroundResource(R.drawable.weilive_close_chat);
			mSmallCtrl.checkVideo();
			// Clears the window full-screen flag and forces portrait before resizing, so
			// setSurfaceViewSize sees the outer panel visible again and uses the 16:9 small box.
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (mViewOutSide.getVisibility() != View.VISIBLE) {
				mViewFullScreenCtrl.setVisibility(View.GONE);
				mViewOutSide.setVisibility(View.VISIBLE);
			}
			setSurfaceViewSize();

			mViewTitleParent.setVisibility(View.VISIBLE);

			// The loading popup is attached to the surface view, so it is hidden and shown again
			// 200 ms later, after the resized surface has been laid out.
			if (mLoadingPopup.isShowing()) {
				mLoadingPopup.hide();
				mSurfaceView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingPopup.show();
					}
				}, 200);
			}

		}
	}

	// 进入全屏
	@Override
	public void enterFullScreen() {
		if (mRunning) {
			if (mSmallCtrl.isShowing()) {
				mSmallCtrl.hide();
			}
			Log.i("surfacewidth", "" + mSurfaceView.getWidth() + ", " + mSurfaceView.getHeight());

			if (isVideoOpen()) {
				mViewVideo.setBackgroundResource(R.drawable.weilive_video_open_gray);
			} else {
				mViewVideo.setBackgroundResource(R.drawable.weilive_video_close_gray);
			}

			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Hiding the outer panel is what makes isFullScreen true, and setSurfaceViewSize then
			// uses the whole long-by-short screen size.
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (mViewOutSide.getVisibility() == View.VISIBLE) {
				mViewOutSide.setVisibility(View.GONE);
			}
			setSurfaceViewSize();
			if (isVideoOpen()) {
				mViewVideo.setBackgroundResource(R.drawable.weilive_video_open_gray);
			} else {
				mViewVideo.setBackgroundResource(R.drawable.weilive_video_close_gray);
			}

			if (mLoadingPopup.isShowing()) {
				mLoadingPopup.hide();
				mSurfaceView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingPopup.show();
					}
				}, 200);
			}

			mViewTitleParent.setVisibility(View.GONE);
		}
	}

	@Override
	public void playpause() {
		// Does nothing before the first frame, because both isPlaying and isPause return false
		// until then.
		if (isPlaying()) {
			pause();
		} else if (isPause()) {
			resume();
		}
	}

	@Override
	public void resume() {
		mPlayerManager.play();
	}

	@Override
	public void pause() {
		mPlayerManager.pause();
	}

	/**
	 * Most stream types go through a detail fetch first; startPlayReally runs directly only when
	 * CheckNoticeBean finds no known type.
	 */
	@Override
	public void startPlay() {
		mFirstFrameStartUtcMs = 0;
		checkZanCount();
		if (!CheckNoticeBean()) {
			startPlayReally();
		}
	}

	@Override
	public void promptCanNotPlay() {
	}

	@Override
	public void seekto(int ms) {
		// Takes milliseconds, unlike the second-based getters.
		mPlayerManager.seekTo(ms);
	}

	@Override
	public void toggleVideo() {
		if (isVideoOpen()) {
			closeVideo();
		} else {
			openVideo();
		}
	}

	@Override
	public void openVideo() {
	}

	@Override
	public void closeVideo() {
	}

	@Override
	public void report() {

		DialogPromptWhite dialog = DialogPromptWhite.create(mViewRoot.getContext(), mViewRoot.getContext().getString(R.string.prompt), mViewRoot.getContext().getString(R.string.weilive_report_prompt), new DialogPromptWhite.DialogClickListener() {
			@Override
			public void click(boolean yes) {
				if (yes) {
					// The report call does network work, so it runs off the UI thread; it sends
					// the stream id and title with the current user's fields.
					Executors.newCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							UserInfo info = UserManager.getManager().getUserInfo();
							boolean success = MediaUtil.feedback(mWeLiveBean._id, info.mpno, info.cookie, "视频", 1, mWeLiveBean.title);
							SWToast.getToast().toast(success ? R.string.weilive_report_success : R.string.weilive_report_fail, false);
						}
					});
				}
			}
		}, false);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void share() {
		// In full screen the in-layout share popup is used, otherwise the Activity-level share
		// dialog with the stream's share URL.
		if (isFullScreen()) {
			if (mSharePopup == null) {
				mSharePopup = new SharePopup(mViewRoot);
			}
			mSharePopup.show(mWeLiveBean.desc, mWeLiveBean._id, mWeLiveBean.pics, mWeLiveBean.title);
		} else {
			ShareUtil.ShowShare(mActivity, mWeLiveBean.desc, SharePopup.getShareUrl(mWeLiveBean._id), mWeLiveBean.pics, mWeLiveBean.title);
		}
	}

	@Override
	public void stop() {
		mPlayerManager.stop();
	}

	@Override
	public void hideInputMethod() {
		if (mWeiLChatRoomView != null) {
			mWeiLChatRoomView.hide();
		}
	}

	@Override
	public void zan() {
		if (mZan != null) {
			mZan.zan();
		}
		// Updates the local count right away so the label changes without waiting for the server.
		mWeLiveBean.assistcount++;
		checkZanCount();
	}

	/**
	 * Counts of 10000 or more are shown in units of 万 with one decimal place, e.g. 12345 gives
	 * "1.2万"; smaller counts are printed as they are, e.g. 9999.
	 */
	public static String checkZanCount(int zanCount) {
		String zanValue = null;
		if (zanCount >= 10000) {
			DecimalFormat df = new DecimalFormat("0.0");//格式化小数
			zanValue = df.format(((double) zanCount) / 10000) + "万";
		} else {
			zanValue = String.valueOf(zanCount);
		}
		return zanValue;
	}

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				Log.i(TAG, "surfaceviewww ,w = " + mSurfaceView.getWidth() + ", h = " + mSurfaceView.getHeight() + ", " + (mSurfaceView.getVisibility() == View.VISIBLE));
				if (isFullScreen()) {
					// Replays and lookbacks toggle both the control object and the overlay, while
					// live and preview streams only toggle the overlay.
					if (mWeLiveBean.type == 1 || mWeLiveBean.type == 3) {
						if (mFullScreenCtrl.isShowing()) {
							mFullScreenCtrl.hide();
							mViewFullScreenCtrl.setVisibility(View.GONE);
						} else {
							mFullScreenCtrl.show();
							mViewFullScreenCtrl.setVisibility(View.VISIBLE);
						}
					} else {
						if (mViewFullScreenCtrl.getVisibility() == View.VISIBLE) {
							mViewFullScreenCtrl.setVisibility(View.GONE);
						} else {
							mViewFullScreenCtrl.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (mSmallCtrl.isShowing()) {
						mSmallCtrl.hide();
					} else {
						mSmallCtrl.show();
					}

				}
				break;
			}

			return true;
		}
	};

	@Override
	public void onClick(View v) {
		// Every click first closes the chat input before the button's own action.
		hideInputMethod();
		switch (v.getId()) {
		case R.id.fullscreen:
			exitFullScreen();
			break;
		case R.id.back:
			if (mEventListener != null) {
				mEventListener.back();
			}
			break;
		case R.id.share:
			share();
			break;
		case R.id.zan_line:
			zan();
			break;
		case R.id.msg:
			if (mChatFullScreen.isShowing()) {
				mViewMsg.setBackgroundResource(R.drawable.weilive_close_chat);
				mChatFullScreen.hide();
			} else {
				mViewMsg.setBackgroundResource(R.drawable.weilive_open_chat);
				mChatFullScreen.show();
			}
			break;
		case R.id.setting:
			if (mViewRightBtnParent.getVisibility() == View.VISIBLE) {
				mAnimationEnterRightBtnParent.cancel();
				mViewRightBtnParent.startAnimation(mAnimationExitRightBtnParent);
				mViewSetting.setBackgroundResource(R.drawable.weilive_setting_up);
			} else {
				mViewRightBtnParent.setVisibility(View.VISIBLE);
				mAnimationExitRightBtnParent.cancel();
				mViewRightBtnParent.startAnimation(mAnimationEnterRightBtnParent);
				mViewSetting.setBackgroundResource(R.drawable.weilive_setting_down);
			}
			break;
		case R.id.spread_parent:
			changeDescLines(!mViewSpreadParent.isSelected());
			break;
		case R.id.report:
			if (canReport()) {
				report();
			}
			break;
		case R.id.video:
			// canOpenVideo and canCloseVideo both return false here, so this always ends in the
			// last branch and shows the open icon.
			if (isVideoOpen() && canCloseVideo()) {
				mViewVideo.setBackgroundResource(R.drawable.weilive_video_close_gray);
				closeVideo();
			} else if (!isVideoOpen() && canOpenVideo()) {
				mViewVideo.setBackgroundResource(R.drawable.weilive_video_open_gray);
				openVideo();
			} else {
				mViewVideo.setBackgroundResource(R.drawable.weilive_video_open_gray);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void change(WeLiveBean bean) {
		startPlay(bean);
	}

	/**
	 * An empty label is shown instead of 0 when there are no likes.
	 */
	private void checkZanCount() {
		if (getZanCount() > 0) {
			mTextViewZanCount.setText(checkZanCount(getZanCount()));
		} else {
			mTextViewZanCount.setText("");
		}
	}

	/**
	 * Returns true when a detail fetch was started and playback (if any) will be triggered by
	 * getDetail; false means the caller must start playback itself. Previews (type 2) show the
	 * cover image and a not-started toast and never play.
	 */
	private boolean CheckNoticeBean() {
		if (mWeLiveBean != null) {
			clearScreen();
			if (mWeLiveBean.type == 2) { // 公告
				mGetDetailAndPlay = true;
				ImageLoader.getInstance().displayImage(mWeLiveBean.pics, mImageView, Options.getHeadOptions());
				getDetail();
				SWToast.getToast().toast(R.string.weilive_start_not_yeat, false);
				return true;
			} else if (mWeLiveBean.type == 0) { // 直播 ，要去获取assistcount
				mGetDetailAndPlay = true;
				mLoadingPopup.show();
				getDetail();
				return true;
			} else if (mWeLiveBean.type == 1 || mWeLiveBean.type == 3) { // 重播或者回看，需要获取详情
				mGetDetailAndPlay = true;
				getDetail();
				return true;

			}
		}
		return false;
	}

	/**
	 * Runs on a worker thread and replaces mWeLiveBean there. Results that arrive after onDestroy
	 * (mRunning false), or for a stream no longer shown, are dropped. Playback is started on the UI
	 * thread.
	 */
	private void getDetail() {
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				if (mWeLiveBean != null) {
					String id = mWeLiveBean._id;
					UserInfo info = UserManager.getManager().getUserInfo();
					WeLiveBean bean = MediaUtil.getWlDetail(id, info.mpno);
					// The stream id is captured before the request and compared afterwards, so a
					// result for a stream the user has since left is dropped.
					if (bean != null && mRunning && TextUtils.equals(id, mWeLiveBean._id)) {
						if (mGetDetailAndPlay) {
							mWeLiveBean = bean;
							if (mWeLiveBean.type != 2) {
								mGetDetailAndPlay = false;
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										startPlayReally();
									}
								});
							}
						} else {
							mWeLiveBean = bean;
						}
					}
				}
			}
		});
	}

	/**
	 * Keeps the touch layer and the cover image at the full box size, even when the video surface
	 * itself is smaller.
	 */
	private void setViewForTouchSize(int width, int height) {
		if (mViewSfvForTouch != null) {
			ViewGroup.LayoutParams pp = mViewSfvForTouch.getLayoutParams();
			pp.width = width;
			pp.height = height;
			mViewSfvForTouch.setLayoutParams(pp);
		}

		if (mImageView != null) {
			ViewGroup.LayoutParams pp = mImageView.getLayoutParams();
			pp.width = width;
			pp.height = height;
			mImageView.setLayoutParams(pp);
		}
	}

	/**
	 * Sizes the box and the surface. In small screen the box is the short side by 9/16 of it, e.g.
	 * 1080x1920 gives 1080x607 (integer division of 9720 by 16). In mode 0, a 640x480 video in
	 * that box compares 640*607 = 388480 with 480*1080 = 518400, so height is kept: 809x607.
	 */
	private void setSurfaceViewSize() {
		int maxW = Math.max(mSurfaceView.getContext().getResources().getDisplayMetrics().heightPixels, mSurfaceView.getContext().getResources().getDisplayMetrics().widthPixels);// 最大宽度
		int maxH = Math.min(mSurfaceView.getContext().getResources().getDisplayMetrics().heightPixels, mSurfaceView.getContext().getResources().getDisplayMetrics().widthPixels); // 最大高度
		if (!isFullScreen()) { // 小屏，宽度为屏幕短边，高度按16:9
			maxW = maxH;
			maxH = maxW * 9 / 16;
		}
		setViewForTouchSize(maxW, maxH);

		int w = maxW;
		int h = maxH;
		// Until a video size has been reported, the surface fills the box.
		if (mVideoHeight > 0) {
			switch (mDisPlayMode) {
			case 0: // 按视频原比例显示
				if (mVideoWidth * maxH > mVideoHeight * maxW) { // 视频更宽，宽度取最大
					w = maxW;
					h = mVideoHeight * w / mVideoWidth;
				} else {
					h = maxH;
					w = mVideoWidth * h / mVideoHeight;
				}
				break;
			case 1: // 铺满
				w = maxW;
				h = maxH;
				break;
			case 4: // 16:9
				w = maxW;
				h = w * 9 / 16;
				break;
			case 5: // 4:3
				w = maxW;
				h = w * 3 / 4;
				break;
			default:
				break;
			}
		}
		ViewGroup.LayoutParams pp = mSurfaceView.getLayoutParams();
		pp.width = w;
		pp.height = h;

		Log.i(TAG, "setSurfaceViewSize: w = " + w + ", h = " + h);
		mSurfaceView.setLayoutParams(pp);
	}

	/**
	 * Stops any previous stream, rebinds the like id and chat room to the current bean, restarts
	 * the clock and shows the loading state. mStarted is set before the first frame so isStarted
	 * is true while the stream loads.
	 */
	private void startPlayReally() {
		mPlayerManager.stop();
		if (mZan != null && mWeLiveBean != null) {
			mZan.setId(mWeLiveBean._id);
		}
		if (mWeLiveBean.chatid != null && !mWeLiveBean.chatid.equals(mWeiLChatRoomView.getChatRoomId())) {
			mWeiLChatRoomView.setWeLiveBean(mWeLiveBean);
		}
		checkLive();
		checkZanCount();
		mSmallCtrl.hide();
		mFullScreenCtrl.hide();
		mLoadingPopup.show();
		clearScreen();
		mFirstFrameStartUtcMs = 0;
		mStarted = true;
		String playurl = mWeLiveBean.getPlayUrl();
		Log.i(TAG, "playurl = " + playurl);
		mPlayerManager.startPlay(playurl, mSurfaceView, mSunniplayerListener);
	}

	private SunniplayerListener mSunniplayerListener = new SunniplayerListener() {

		@Override
		public void onPlayerVout() {
		}

		@Override
		public void onPlayerTimeChanged() {
		}

		@Override
		public void onPlayerStoped() {
			// Stop, end-of-stream and error all reset the started and first-frame state, so every
			// status query falls back to not started and the black cover returns.
			mFirstFrameStartUtcMs = 0;
			mStarted = false;
			clearScreen();
		}

		@Override
		public void onPlayerPositionChanged() {
			// Hides the loading popup as soon as playback position moves.
			if (mLoadingPopup.isShowing()) {
				mLoadingPopup.hide();
			}
		}

		@Override
		public void onPlayerPlaying() {
			Log.i(TAG, "onPlayerPlaying");
			showScreen();
			// Only the first playing callback after an open records the start time, resizes the
			// surface and applies a pending seek; later callbacks just hide the cover.
			if (mFirstFrameStartUtcMs == 0) {
				mStarted = true;
				mFirstFrameStartUtcMs = System.currentTimeMillis();
				setSurfaceViewSize();
				if (mWeLiveBean.type == 0) {
					mSeekPosSecond = 0;
				} else {
					if (mSeekPosSecond > 0) {
						// mSeekPosSecond is stored in seconds and seekto expects milliseconds,
						// e.g. 42 becomes 42000.
						seekto(mSeekPosSecond * 1000); // 秒转毫秒
						mSeekPosSecond = 0;
					}
				}
			}
		}

		@Override
		public void onPlayerPaused() {
		}

		@Override
		public void onPlayerOpening() {

		}

		@Override
		public void onPlayerEndReached() {
			mFirstFrameStartUtcMs = 0;
			mStarted = false;
			// Returning to portrait when a stream ends keeps the user from being left in full
			// screen.
			if (isFullScreen()) {
				exitFullScreen();
			}
			clearScreen();
		}

		@Override
		public void onPlayerEncounteredError() {
			mFirstFrameStartUtcMs = 0;
			mStarted = false;
			clearScreen();
		}

		@Override
		public void onPlayerBuffering(float progress) {
			Log.i("onPlayerBuffering", "" + progress);
			if (mLoadingPopup != null && mRunning) {
				// A progress value of exactly 100 means buffering has finished; any other value
				// shows the loading popup while the widget is running.
				if (progress == 100) {
					if (mLoadingPopup.isShowing()) {
						mLoadingPopup.hide();
					}
				} else {
					if (!mLoadingPopup.isShowing()) {
						mLoadingPopup.show();
					}
				}
			}
		}

		@Override
		public void onVideoSizeChanged(int width, int height, int sar_width, int sar_height) {
			Log.i(TAG, "onVideoSizeChanged, w = " + width + ", h = " + height);
			mVideoWidth = width;
			mVideoHeight = height;
			// Stores the reported frame size and resizes the surface to the current display mode.
			setSurfaceViewSize();
		}
	};

	/**
	 * Shared with the like helper and both chat views. Outgoing likes are forwarded to the chat
	 * room, and incoming counts are added to the bean's count before the label is refreshed.
	 */
	public Zan.ZanMsg mZanMsg = new Zan.ZanMsg() {

		@Override
		public void sendzan(int count) {
			if (mWeiLChatRoomView != null) {
				mWeiLChatRoomView.sendZanCount(count);
			}
		}

		@Override
		public void recvzan(int count) {
			if (mWeLiveBean != null) {
				mWeLiveBean.assistcount += count;
				checkZanCount();
			}
		}
	};

}
