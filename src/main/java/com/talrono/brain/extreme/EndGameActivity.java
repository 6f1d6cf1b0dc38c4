/*
 * Game-over screen: it bumps a persistent play count, shows the best score for the stored mode and
 * the score of the finished game, and wires buttons for replay, main menu, the Scoreloop entry
 * screen and score submission. Submission goes through the Scoreloop singleton, which reports back
 * through onScoreSubmit while this activity is its observer. Registration happens in onCreate and
 * onResume and is cleared in onPause. After enough games it may also show a rate prompt whose
 * answers are kept in the same preferences file.
 */
package com.talrono.brain.extreme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

/***
 * Represent the activity shown after the game is over. It has the score board and the score loop sharing button
 *
 */
public class EndGameActivity extends MyActivity implements View.OnClickListener, OnScoreSubmitObserver{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* Increment Play count */
		SharedPreferences prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The count is raised before the rate check below reads it, so at the sixth game end the
		// check sees 6.
		editor.putInt("PLAY_COUNT", prefs.getInt("PLAY_COUNT", 0)+1);
		editor.commit();
		
		setContentView(R.layout.game_end);
		// Make this object as the listener for scoreloop class, when score is submitted, it will
		// notify back and launch ShowResultOverlayActivity
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-Bold.otf");
		TextView t = (TextView) findViewById(R.id.bestScoreText);
		t.setTypeface(tf);
		// MODE is the same index GameActivity adds one to for its difficulty, so the best score
		// shown is the one saved for the last mode played.
		int mode = getApplicationContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt("MODE", 0);
		t.setText("Best Score: "+((MyApplication)getApplicationContext()).getHighScore(mode));
		
		t = (TextView) findViewById(R.id.currentScoreText);
		t.setText("Current Score: "+((MyApplication)getApplicationContext()).getCurrentScore());
		
		Button b = (Button) findViewById(R.id.playAgain);
		b.setTypeface(tf);
		b.setOnClickListener(this);
		
		b = (Button) findViewById(R.id.mainMenu);
		b.setTypeface(tf);
		b.setOnClickListener(this);
		
		b = (Button) findViewById(R.id.btnScoreloop);
		b.setTypeface(tf);
		b.setOnClickListener(this);
		
		b = (Button) findViewById(R.id.btnSubmitScore);
		b.setTypeface(tf);
		b.setOnClickListener(this);
		
		// The prompt needs more than five games, no earlier rating, and either no postponement yet
		// (RATE_LATER 0) or a play count that has reached the postponed value. Example: it first
		// appears at count 6, and choosing later there stores 30.
		if(prefs.getInt("PLAY_COUNT", 0)>5 && !prefs.getBoolean("RATED", false) && (prefs.getInt("RATE_LATER", 0)<=prefs.getInt("PLAY_COUNT", 0) || prefs.getInt("RATE_LATER", 0)==0)){
			final Resources res = getResources();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(res.getString(R.string.rate_text))
			 .setCancelable(true)
			 .setPositiveButton(res.getString(R.string.rate), new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int id) {
					SharedPreferences prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// Once RATED is true the condition above stays false, so the prompt does not
					// reappear.
					editor.putBoolean("RATED", true);
					editor.commit();

			    	 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
			    	 startActivity(i);
			         dialog.cancel();
			     }
			 })
			 .setNegativeButton(res.getString(R.string.later), new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int id) {
			    	
			    	 SharedPreferences prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
			    	 SharedPreferences.Editor editor = prefs.edit();
			    	 // Postpones to five times the current count: 6 becomes 30, and a second
			    	 // postponement at 30 becomes 150.
			    	 editor.putInt("RATE_LATER", prefs.getInt("PLAY_COUNT", 2)*5);
			    	 editor.commit();
			         dialog.cancel();
			     }
			 });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again because onPause clears the observer whenever the screen leaves the
		// foreground.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The singleton outlives this screen, so it holds the listener only while it is in front.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
	}

	@Override
	public void onClick(View v) {
		Intent i =null;
		if (v.getId() == R.id.btnSubmitScore) {
			// Passes the high score stored for index -1 and the current mode. The result arrives
			// later in onScoreSubmit, so this branch starts no screen.
			ScoreloopManagerSingleton.get().onGamePlayEnded(Double.valueOf(((MyApplication)getApplicationContext()).getHighScore(-1)), Integer.valueOf(((MyApplication)getApplicationContext()).getMode()));
		} else {
			switch (v.getId()) {
			case R.id.playAgain:
				i = new Intent(this, GameActivity.class);
				break;

			case R.id.btnScoreloop:
				i = new Intent(this, EntryScreenActivity.class);
				break;

			default:
				i = new Intent(this, BrainExtremeActivity.class);
				break;
			}
			startActivity(i);
		}
	}

	/**
	 * Fires when the score is submitted
	 */
	@Override
	public void onScoreSubmit(int status, Exception error) {
		// Opens the result overlay whatever status or error is reported.
		Intent intent = new Intent(this, ShowResultOverlayActivity.class);
		startActivity(intent);
	}
}
