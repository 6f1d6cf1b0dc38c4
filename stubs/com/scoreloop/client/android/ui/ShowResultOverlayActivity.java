/*
 * Stand-in for the leaderboard SDK's result overlay (the SDK is a game server's client that no registry
 * serves): a plain screen that shows the last score and mode submitted.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ShowResultOverlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Score submitted: " + ScoreloopManagerSingleton.lastScore + " (mode " + ScoreloopManagerSingleton.lastMode + ")");
		setContentView(text);
	}
}
