/*
 * Shows a 50 dp popup control bar over the bottom edge of a parent view for a live or recorded
 * stream. It reads player state from StatusCheck and forwards every tap to
 * PlayerCtrlClickListener. Each show() starts a 500 ms task on one shared Timer that refreshes the
 * time text and seek bar, and hides the bar once 5 s pass without a tap. Any tap in onClick resets
 * that 5 s start point. onDestroy cancels the Timer, so show() must not be called after it,
 * because scheduling on a cancelled Timer throws IllegalStateException.
 */
package com.telnozo.weilive.player;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnozo.honghe.R;
import com.telnozo.weilive.ActivityWeiLiveRecord;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SmallCtrl extends PopupWindow implements View.OnClickListener
{
	public View										mViewShowParent				= null;

	@ViewInject(R.id.playpause)
	private ImageView								mImgViewPlayPause			= null;
	@ViewInject(R.id.playtime)
	private TextView								mTextViewPlayTime			= null;
	@ViewInject(R.id.video)
	private ImageView								mImgViewVideo				= null;
	@ViewInject(R.id.report)
	private ImageView								mImgViewReport				= null;
	@ViewInject(R.id.share)
	private ImageView								mImgViewShare				= null;
	@ViewInject(R.id.fullscreen)
	private ImageView								mImgViewFullScreen			= null;

	@ViewInject(R.id.seekbar_play)
	private SeekBar									mSeekBarPlay				= null;

	@ViewInject(R.id.zan_line0)
	private View									mViewZanLine0				= null;
	@ViewInject(R.id.zan_line)
	private View									mViewZanLine				= null;
	@ViewInject(R.id.zan_count)
	private TextView								mTextViewZanCount			= null;

	private boolean									mIsLive						= true;

	private Timer									mTimer						= null;
	private TimerTask								mTimerTask					= null;
	/**
	 * Written by show() through checkTimer() and by every onClick, and read on the UI thread by
	 * MyTimerTask.
	 */
	private long									mShowUtcMs					= 0;	// timer
																						// 起点时间戳
	private StatusCheck								mStatusCheck				= null;
	private PlayerCtrlClickListener					mPlayerCtrlClickListener	= null;

	private int										mHeight						= 0;

	public SmallCtrl(View viewShowParent, StatusCheck statusCheck, PlayerCtrlClickListener listener, boolean isLive)
	{
		// Converts 50 dp to pixels, rounding to nearest: at density 2.0, 50*2+0.5 = 100.5, which
		// truncates to 100 px; at 2.75 it gives 138.
		super(LayoutInflater.from(viewShowParent.getContext()).inflate(R.layout.weilive_play_ctrl_small, null), ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * viewShowParent.getResources().getDisplayMetrics().density + 0.5f));

		// Recomputed here because a field cannot be set before super(); show() uses it as a
		// negative y offset so the bar covers the parent's bottom strip.
		mHeight = (int) (50 * viewShowParent.getResources().getDisplayMetrics().density + 0.5f);

		mViewShowParent = viewShowParent;
		mPlayerCtrlClickListener = listener;
		mStatusCheck = statusCheck;

		// Fills the @ViewInject fields from the inflated layout; every view access below depends
		// on this running first.
		ViewUtils.inject(SmallCtrl.this, getContentView());

		setFocusable(false);

		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(false);

		mIsLive = isLive;

		// One Timer thread for the object's whole life; show() and hide() only swap its task.
		mTimer =  new Timer();

		if (mIsLive)
		{
			mImgViewPlayPause.setVisibility(View.GONE);
		}
		else
		{
			mImgViewPlayPause.setVisibility(View.VISIBLE);
			mImgViewPlayPause.setImageResource(R.drawable.pause_all);
		}

		mImgViewFullScreen.setOnClickListener(this);
		mImgViewPlayPause.setOnClickListener(this);
		mImgViewReport.setOnClickListener(this);
		mImgViewShare.setOnClickListener(this);
		mImgViewVideo.setOnClickListener(this);
		mViewZanLine.setOnClickListener(this);
		mViewZanLine0.setOnClickListener(this);

		mSeekBarPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (fromUser)
				{
					// Progress is in seconds, since refreshTime sets max to the duration and
					// progress to the position in seconds, so 90 becomes 90000 ms. fromUser is
					// false for refreshTime's own setProgress, so only drags seek.
					mPlayerCtrlClickListener.seekto(progress * 1000);
				}
			}
		});
	}

	/**
	 * Switches the seek bar for the mode and resets the time and bar to zero; play/pause
	 * visibility is left for the next show().
	 */
	public void setIsLive(boolean islive)
	{
		mIsLive = islive;
		if (mIsLive)
		{
			mSeekBarPlay.setVisibility(View.GONE);
		}
		else
		{
			mSeekBarPlay.setVisibility(View.VISIBLE);
		}

		mTextViewPlayTime.setText("00:00:00");
		mSeekBarPlay.setMax(100);
		mSeekBarPlay.setProgress(0);
	}

	@Override
	public void onClick(View v)
	{
		// Runs for every tap, before the per-button action.
		mPlayerCtrlClickListener.hideInputMethod();
		switch (v.getId())
		{
		case R.id.fullscreen:
			// The bar is dismissed and its task cancelled before full screen is entered.
			hide();
			mPlayerCtrlClickListener.enterFullScreen();
			break;
		case R.id.share:
			mPlayerCtrlClickListener.share();
			break;
		case R.id.zan_line:
		case R.id.zan_line0:
			mPlayerCtrlClickListener.zan();
			// Re-reads the count from StatusCheck so the bar shows its current value after the
			// call.
			checkZanCount();
			break;
		case R.id.report:
			if (mStatusCheck.canReport())
			{
				mPlayerCtrlClickListener.report();
			}
			break;
		case R.id.video:
			if (mStatusCheck.isVideoOpen())
			{
				if (mStatusCheck.canCloseVideo())
				{
					mImgViewVideo.setImageResource(R.drawable.weilive_video_close);
					mPlayerCtrlClickListener.closeVideo();
				}
				else
				{
					// Closing was refused, so the icon is set back to match the still-open video.
					mImgViewVideo.setImageResource(R.drawable.weilive_video_open);
				}
			}
			else
			{
				if (mStatusCheck.canOpenVideo())
				{
					mImgViewVideo.setImageResource(R.drawable.weilive_video_open);
					mPlayerCtrlClickListener.openVideo();
				}
				else
				{
					mImgViewVideo.setImageResource(R.drawable.weilive_video_close);
				}
			}
			break;
		case R.id.playpause:
			// Three-state dispatch: not started leads to start, paused to resume, playing to
			// pause, each gated by its can-check. The icon is not changed here; the next timer
			// tick updates it.
			if (!mStatusCheck.isStarted())
			{
				if (mStatusCheck.canStartPlay())
				{
					mPlayerCtrlClickListener.startPlay();
				}
			}
			else if (mStatusCheck.isPause())
			{
				if (mStatusCheck.canResume())
				{
					mPlayerCtrlClickListener.resume();
				}
			}
			else if (mStatusCheck.isPlaying())
			{
				if (mStatusCheck.canPause())
				{
					mPlayerCtrlClickListener.pause();
				}
			}
			break;
		default:
			break;
		}

		// Restarts the 5 s auto-hide count from this tap, including taps that hit the default
		// case.
		mShowUtcMs = System.currentTimeMillis();
		update();
	}

	private void checkZanCount()
	{
		// A count of zero or below shows the zan_line0 view with empty text; a positive count
		// shows zan_line with the formatted number.
		if (mStatusCheck.getZanCount() > 0)
		{
			mTextViewZanCount.setText(WeiLPlayerWidget.checkZanCount(mStatusCheck.getZanCount()));

			mViewZanLine0.setVisibility(View.GONE);
			mViewZanLine.setVisibility(View.VISIBLE);
		}
		else
		{
			mTextViewZanCount.setText("");

			mViewZanLine.setVisibility(View.GONE);
			mViewZanLine0.setVisibility(View.VISIBLE);
		}
	}

	public void show()
	{
		checkZanCount();

		if (mIsLive)
		{
			mImgViewPlayPause.setVisibility(View.GONE);
		}
		else
		{
			mImgViewPlayPause.setVisibility(View.VISIBLE);
			if (!mStatusCheck.isStarted())
			{
				mImgViewPlayPause.setImageResource(R.drawable.play_all);
			}
			else
			{
				if (mStatusCheck.isPause())
				{
					mImgViewPlayPause.setImageResource(R.drawable.play_all);
				}
				else
				{
					mImgViewPlayPause.setImageResource(R.drawable.pause_all);
				}
			}
		}

		checkVideo();

		// The task is scheduled at the current time, so the first tick runs at once and then every
		// 500 ms.
		checkTimer();
		// 覆盖显示在指定控件的底部
		showAsDropDown(mViewShowParent, 0, -mHeight);

		update();

	}

	public void hide()
	{
		dismiss();

		// Only the task is cancelled; the Timer thread stays alive for the next show().
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	public void checkVideo()
	{
		if (mStatusCheck.isVideoOpen())
		{
			mImgViewVideo.setImageResource(R.drawable.weilive_video_open);
		}
		else
		{
			mImgViewVideo.setImageResource(R.drawable.weilive_video_close);
		}
	}

	private void checkTimer()
	{
		mShowUtcMs = System.currentTimeMillis();

		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
		mTimerTask = new MyTimerTask();
		// Fixed-rate scheduling from mShowUtcMs; the earlier task was cancelled first, so only one
		// task ticks at a time.
		mTimer.schedule(mTimerTask, new Date(mShowUtcMs), 500);
	}

	// timer每500ms触发一次，距上次操作超过5s则隐藏控制栏，否则刷新播放时间
	private class MyTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			((Activity) mViewShowParent.getContext()).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Example: shown at t, tapped at t+3 s, so the bar hides on the first tick at
					// or after t+8 s.
					if ((System.currentTimeMillis() - mShowUtcMs) >= 5000)
					{
						hide();
					}
					else
					{
						refreshTime();
					}
				}

			});
		}
	}

	private void refreshTime()
	{
		// Time is shown only when started and either playing or paused; any other state falls to
		// the zero display.
		if (mStatusCheck.isStarted() && (mStatusCheck.isPlaying() || mStatusCheck.isPause()))
		{
			if (mIsLive)
			{
				mTextViewPlayTime.setText(ActivityWeiLiveRecord.formatPlayTime(mStatusCheck.getLiveSecond(), ":"));
			}
			else
			{
				SpannableStringBuilder style = new SpannableStringBuilder(ActivityWeiLiveRecord.formatPlayTime(mStatusCheck.getPosSecond(), ":") + "/" + ActivityWeiLiveRecord.formatPlayTime(mStatusCheck.getDurationSecond(), ":"));
				// The span always covers the first eight characters, the length of "00:00:00", so
				// it colours the position part of "position/duration".
				style.setSpan(new ForegroundColorSpan(0xFFBC000E), 0, "00:00:00".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				mTextViewPlayTime.setText(style);

				// Max and progress are both in seconds, which matches the seekto conversion in the
				// listener.
				mSeekBarPlay.setMax(mStatusCheck.getDurationSecond());
				mSeekBarPlay.setProgress(mStatusCheck.getPosSecond());
			}

			if (mStatusCheck.isPlaying())
			{
				mImgViewPlayPause.setImageResource(R.drawable.pause_all);
			}
			else
			{
				mImgViewPlayPause.setImageResource(R.drawable.play_all);
			}
		}
		else
		{
			if (mIsLive)
			{
				mTextViewPlayTime.setText("00:00:00");
			}
			else
			{
				SpannableStringBuilder style = new SpannableStringBuilder("00:00:00/00:00:00");
				style.setSpan(new ForegroundColorSpan(0xFFBC000E), 0, "00:00:00".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				mTextViewPlayTime.setText(style);
			}

			mSeekBarPlay.setMax(100);
			mSeekBarPlay.setProgress(0);
			mImgViewPlayPause.setImageResource(R.drawable.play_all);
		}
	}

	public void onDestroy()
	{
		// Stops the Timer thread; purge() then drops the cancelled tasks from its queue.
		mTimer.cancel();
		mTimer.purge();
	}
}
