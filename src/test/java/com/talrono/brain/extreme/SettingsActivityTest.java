/*
 * Checks the settings screen against the shared preferences, the application's player field and
 * the audio manager. Before each test, the music resource is registered with ShadowMediaPlayer and
 * a fresh screen is set up. After each test, whatever screen the settings field then holds is
 * destroyed. A test that reopens the screen reassigns the field, so @After closes the new
 * instance.
 */
package com.talrono.brain.extreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Difficulty, music and volume on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	private ActivityController<SettingsActivity> settings;

	@Before
	public void openSettings() {
		// The device's part: the music resource can be played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.talrono.brain.extreme/" + R.raw.enigmated),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		settings = Robolectric.buildActivity(SettingsActivity.class).setup();
	}

	@After
	public void closeSettings() {
		settings.pause().stop().destroy();
	}

	private void click(int id) {
		settings.get().findViewById(id).performClick();
	}

	@Test
	public void difficultyIsStoredAndCheckedAgainOnReopening() {
		RadioGroup group = settings.get().findViewById(R.id.radioGroup1);
		// With the first-run MODE of 0, Easy starts checked. Hard then writes 2 and Normal writes
		// 1.
		assertEquals(R.id.radioEasy, group.getCheckedRadioButtonId());
		click(R.id.radioHard);
		assertEquals(2, prefs.getInt("MODE", -1));
		click(R.id.radioNormal);
		assertEquals(1, prefs.getInt("MODE", -1));

		// A new instance shows whether the checked button is read back from the stored MODE rather
		// than kept in the old screen.
		settings.pause().stop().destroy();
		settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		group = settings.get().findViewById(R.id.radioGroup1);
		assertEquals(R.id.radioNormal, group.getCheckedRadioButtonId());
		assertEquals(1, prefs.getInt("MODE", -1));

		click(R.id.mainMenu);
		assertEquals(BrainExtremeActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void musicPlaysWhileAScreenIsAliveAndIsReleasedWhenTurnedOff() {
		SeekBar volume = settings.get().findViewById(R.id.volumeSeekBar);
		assertFalse(volume.isEnabled());
		// Music starts off on first run, so no player exists and the volume bar is disabled.
		assertNull(app.player);

		click(R.id.musicToggleBtn);
		assertTrue(prefs.getBoolean("MUSIC_ON", false));
		assertTrue(volume.isEnabled());
		MediaPlayer player = app.player;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());

		// No screen alive: paused, not released.
		settings.pause().stop();
		assertFalse(player.isPlaying());
		assertSame(player, app.player);
		settings.restart().resume();
		assertTrue(player.isPlaying());

		click(R.id.musicToggleBtn);
		assertFalse(prefs.getBoolean("MUSIC_ON", true));
		assertFalse(volume.isEnabled());
		assertNull(app.player);
		// Turning music off releases the player: its shadow reaches END and app.player is cleared.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void volumeIsStoredAndAppliedOnlyWhileMusicIsOn() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volume = settings.get().findViewById(R.id.volumeSeekBar);
		// The stream and the bar are both zeroed first, so the later setProgress calls are real
		// changes that reach the listener.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		volume.setProgress(0);

		volume.setProgress(4);
		// With music off, progress 4 leaves VOLUME at its first-run 20 and the stream at 0. With
		// music on, progress 6 is both stored and applied as 6.
		assertEquals(20, prefs.getInt("VOLUME", -1));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		click(R.id.musicToggleBtn);
		volume.setProgress(6);
		assertEquals(6, prefs.getInt("VOLUME", -1));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Music is turned back off, so the player is released before @After destroys the screen.
		click(R.id.musicToggleBtn);
	}
}
