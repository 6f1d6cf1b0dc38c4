/*
 * Stand-in for the leaderboard SDK's client (the SDK is a game server's client that no registry serves).
 * No server is contacted: a submitted score is kept here and answered as taken, on the main thread, as the
 * server's reply would arrive. Only the members this game calls are here.
 */
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ScoreloopManagerSingleton {
	/** The status handed to the observer when a score was taken. */
	private static final int STATUS_SUBMITTED = 1;

	private static ScoreloopManagerSingleton manager;

	static Double lastScore;
	static Integer lastMode;

	private OnScoreSubmitObserver observer;

	private ScoreloopManagerSingleton() {
	}

	public static void init(Context context, String gameSecret) {
		manager = new ScoreloopManagerSingleton();
	}

	public static void destroy() {
		manager = null;
	}

	public static ScoreloopManagerSingleton get() {
		return manager;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		lastScore = score;
		lastMode = mode;
		final OnScoreSubmitObserver target = observer;
		if (target == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.onScoreSubmit(STATUS_SUBMITTED, null);
			}
		});
	}
}
