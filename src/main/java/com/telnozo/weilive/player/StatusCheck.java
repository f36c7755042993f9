/*
 * Read-only queries the control bars make of the player; FullScreenCtrl receives one and passes it
 * on through SmallCtrl's constructor.
 */
package com.telnozo.weilive.player;

/**
 * State queries the player controls ask before acting: what is allowed now, what is playing, and
 * the times (in seconds) and like count they show.
 */
public interface StatusCheck {
	boolean canSeek();

	boolean canPause();

	boolean canResume();

	boolean canStartPlay();

	boolean canOpenVideo();

	boolean canCloseVideo();

	boolean canReport();

	boolean isVideoOpen();

	boolean isPlaying();

	boolean isPause();

	boolean isStarted();

	int getDurationSecond();

	int getPosSecond();

	int getLiveSecond();

	int getZanCount();
}
