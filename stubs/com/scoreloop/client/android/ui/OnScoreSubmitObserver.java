/*
 * Stand-in for the leaderboard SDK's score-submit callback (the SDK is a game server's client that no
 * registry serves). Only what this game calls is here.
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	/** Called once a submitted score has been answered; error is null when it was taken. */
	void onScoreSubmit(int status, Exception error);
}
