/*
 * Stand-in for the leaderboard SDK's entry screen (the SDK is a game server's client that no registry
 * serves): a plain screen that says what it stands for.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EntryScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Leaderboard (stand-in: no server)");
		setContentView(text);
	}
}
