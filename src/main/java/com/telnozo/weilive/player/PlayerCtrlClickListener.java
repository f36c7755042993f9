/*
 * Callbacks the control bars make on user actions; FullScreenCtrl, for one, calls hideInputMethod
 * and then exitFullScreen for its full-screen button.
 */
package com.telnozo.weilive.player;

/**
 * Actions the player controls ask of the player. seekto takes milliseconds.
 */
public interface PlayerCtrlClickListener {
	void exitFullScreen();

	void enterFullScreen();

	void playpause();

	void resume();

	void pause();

	void startPlay();

	void promptCanNotPlay();

	void seekto(int ms);

	void toggleVideo();

	void openVideo();

	void closeVideo();

	void report();

	void share();

	void stop();

	void hideInputMethod();

	void zan();
}
