package net.sunniwell.sunniplayer;

/**
 * Stand-in for the player engine's listener (the sunniplayer SDK, not served by any registry): the
 * callbacks MediaPlayerManager makes as the player's state changes, on the main thread.
 */
public interface SunniplayerListener {
	void onPlayerVout();

	void onPlayerTimeChanged();

	void onPlayerStoped();

	void onPlayerPositionChanged();

	void onPlayerPlaying();

	void onPlayerPaused();

	void onPlayerOpening();

	void onPlayerEndReached();

	void onPlayerEncounteredError();

	/** 0..100; 100 when the stream can play. */
	void onPlayerBuffering(float progress);

	void onVideoSizeChanged(int width, int height, int sar_width, int sar_height);
}
