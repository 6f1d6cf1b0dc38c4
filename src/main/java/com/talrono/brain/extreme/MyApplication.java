/*
 * Keeps app-wide state for the game: it sets up a score-service manager on create and destroys it
 * on terminate, seeds default preferences, and owns one looping background MediaPlayer. Music
 * flag, volume, difficulty mode and scores are all kept in one private preferences file, and each
 * write commits at once. Whether music plays depends on the stored MUSIC_ON flag and a count of
 * live activities. Every change to either one re-runs checkMusicState.
 */
package com.talrono.brain.extreme;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class MyApplication extends Application {
	private static final String PREFS_NAME = "preferences";
	private static final String GAME_SECRET = "YOUR_GAME_SECRET";
	private static final float DEFAULT_VOLUME = 1.0f;
	MediaPlayer player;
	
	/**
	 * Static counter shared by every caller. Music plays only while it is above zero, so each
	 * increment needs a matching decrement for music to stop.
	 */
	private static int activityAlive = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Initialize the singleton.
	    ScoreloopManagerSingleton.init(this, GAME_SECRET);
	    
	    // init preferences
	    initSharedPreferences();
	    
	    // init music
	    checkMusicState();   
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		//cleanup the manager instance.
        ScoreloopManagerSingleton.destroy();
	}
	
	/**
	 * Does nothing while MUSIC_ON is false. Otherwise it plays when the counter is above zero and
	 * pauses when it is zero or below.
	 */
	private void checkMusicState() {
		SharedPreferences preferences = getSharedPrefs();
		boolean musicOn = preferences.getBoolean("MUSIC_ON", false);
		
		if (musicOn) {
			if (activityAlive > 0)
				turnMusic(true);
			else
				turnMusic(false);
		}
	}

	/**
	 * The player is created on the first true call. False only pauses, so the player and its
	 * position stay for a later resume.
	 */
	public void turnMusic(boolean val) {
		if (val) {
			if (player == null) {
				player = MediaPlayer.create(this, R.raw.enigmated);
				try {
					player.setLooping(true);
					
					float vol;
					SharedPreferences sp = getSharedPrefs();
					// -1 marks a missing VOLUME and maps to full volume; otherwise the stored
					// level is divided by ten, so a stored 5 gives 0.5, and above ten is full volume.
					if (sp.getInt("VOLUME", -1) == -1)
						vol = DEFAULT_VOLUME;
					else
						vol = Math.min(sp.getInt("VOLUME", -1) / 10.0F, DEFAULT_VOLUME);
					
					player.setVolume(vol, vol);
				} catch(Exception e) {
					e.printStackTrace();
					return;
				}
			}
			
			// Keeps repeated calls, such as one from each addActivityAlive, from restarting
			// playback.
			if (!player.isPlaying())
		        player.start();
		} else {
			if (player != null)
				player.pause();
		}
	}
	
	/**
	 * Unlike turnMusic(false), turning off here stops and releases the player and clears the
	 * field. The next turnMusic(true) then builds a new player with the current stored volume.
	 */
	public void setMusic(boolean value) {	
		SharedPreferences.Editor editor = getSharedPrefs().edit();
		
		editor.putBoolean("MUSIC_ON", value);
		
		editor.commit();
		
		if (value)
			turnMusic(true);
		else {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
		}
	}
	
	public void addActivityAlive() {
		activityAlive++;
		checkMusicState();
	}

	public void removeActivityAlive() {
		activityAlive--;
		checkMusicState();
	}
	
	public void initSharedPreferences() {
		SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		if (!preferences.contains("MUSIC_ON")) {
			// With this default of 20, turnMusic computes 20 / 10 = 2.0 and clamps it to full
			// volume 1.0.
			editor.putInt("VOLUME", 20);
			editor.commit();
			
			setMusic(false);
		}
		
		if (!preferences.contains("MODE")) {
			editor.putInt("MODE", 0); // default difficulty mode: easy mode
			editor.commit();
		}
	}
	
	/**
	 * Sets the system music stream at once. The player's own volume is not touched here; the
	 * stored level only takes effect when turnMusic next creates a player.
	 */
	public void setVolume(int level) {
		AudioManager am = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
		
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt("VOLUME", level);
		editor.commit();
	}

	/**
	 * Keys are per mode, so mode 2 uses HIGH_SCORE_2. The high score is replaced only by a
	 * strictly greater value, while CURRENT_SCORE is always overwritten.
	 */
	public void saveScore(int value, int mode) {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		int high_score = sp.getInt("HIGH_SCORE_"+String.valueOf(mode), 0);
		if (value > high_score)
			editor.putInt("HIGH_SCORE_"+String.valueOf(mode), value);
		
		editor.putInt("CURRENT_SCORE", value);
		editor.commit();
	}
	
	public int getHighScore(int mode) {
		if (mode == -1)
			mode = getMode();
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("HIGH_SCORE_"+String.valueOf(mode), 0);
	}
	
	public int getCurrentScore() {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("CURRENT_SCORE", 0);
	}
	
	public SharedPreferences getSharedPrefs() {
		return super.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public int getMode() {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("MODE", 0);
	}

	public void setMode(int mode) {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putInt("MODE", mode);
		editor.commit();
	}
}
