package net.sunniwell.sunniplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the sunniplayer engine's MediaPlayerManager (the player SDK, not served by any
 * registry): one android.media.MediaPlayer at a time. startPlay reports opening and buffering 0,
 * then, once prepared, buffering 100 and playing; pause, play, stop, the end, errors, seeks, the
 * first frame and the video size are reported to the listener as they happen. Times are in ms.
 * Call it on the main thread (the listener is called there).
 */
public class MediaPlayerManager {
	private static MediaPlayerManager sManager;
	private MediaPlayer mPlayer;
	private SunniplayerListener mListener;
	private boolean mPrepared;

	public static synchronized MediaPlayerManager getManager() {
		if (sManager == null) {
			sManager = new MediaPlayerManager();
		}
		return sManager;
	}

	public void init(Context context) {
	}

	/** android.media.MediaPlayer chooses its decoders itself. */
	public void setHardCodec(boolean hard) {
	}

	/** Stops the current stream, then opens url and plays it on view's surface once prepared. */
	public void startPlay(String url, SurfaceView view, SunniplayerListener l) {
		stop();
		final MediaPlayer p = new MediaPlayer();
		mPlayer = p;
		mListener = l;
		l.onPlayerOpening();
		l.onPlayerBuffering(0);
		p.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				mListener.onPlayerBuffering(100);
				play();
			}
		});
		p.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					mListener.onPlayerBuffering(0);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					mListener.onPlayerBuffering(100);
				} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
					mListener.onPlayerVout();
				}
				return true;
			}
		});
		p.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				mListener.onPlayerTimeChanged();
				mListener.onPlayerPositionChanged();
			}
		});
		p.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				mListener.onVideoSizeChanged(width, height, 1, 1);
			}
		});
		p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mListener.onPlayerEndReached();
			}
		});
		p.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mPrepared = false;
				mListener.onPlayerEncounteredError();
				return true;
			}
		});
		// The surface may come later than the stream: attach it when it is created.
		SurfaceHolder holder = view.getHolder();
		Surface surface = holder.getSurface();
		if (surface != null && surface.isValid()) {
			p.setDisplay(holder);
		} else {
			holder.addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder h) {
					if (mPlayer == p) {
						p.setDisplay(h);
					}
				}

				@Override
				public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder h) {
				}
			});
		}
		try {
			p.setDataSource(url);
			p.prepareAsync();
		} catch (Exception e) {
			mPrepared = false;
			l.onPlayerEncounteredError();
		}
	}

	public void play() {
		if (mPrepared && !mPlayer.isPlaying()) {
			mPlayer.start();
			mListener.onPlayerPlaying();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mPlayer.pause();
			mListener.onPlayerPaused();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			mPrepared = false;
			mListener.onPlayerStoped();
		}
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	public void seekTo(int ms) {
		if (mPrepared) {
			mPlayer.seekTo(ms);
		}
	}

	public int getDuration() {
		return mPrepared ? mPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}
}
