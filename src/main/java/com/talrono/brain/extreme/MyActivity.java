/*
 * Base for the app's screens: it names the shared preferences file and calls addActivityAlive in
 * onStart and removeActivityAlive in onStop, so each subclass makes the two calls in matching
 * pairs.
 */
package com.talrono.brain.extreme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class MyActivity extends Activity {
	
	protected static final String PREFS_FILE_NAME = "preferences";
	
	protected SharedPreferences getSharedPrefs() {
		return super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication) getApplicationContext()).addActivityAlive();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		((MyApplication) getApplicationContext()).removeActivityAlive();
	}
}
