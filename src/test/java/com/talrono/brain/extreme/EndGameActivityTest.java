/*
 * Exercises the end-of-game screen by seeding the shared preferences, opening the screen, and
 * reading its text views, the intents its buttons start and any rate dialog it shows. Every screen
 * opened is recorded so the @After method can destroy each one. The end field always points at the
 * most recently opened screen, which click acts on. The rate-prompt test opens the screen several
 * times in one test and relies on the play counts it seeds between openings.
 */
package com.talrono.brain.extreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The end screen's scores and buttons, the leaderboard and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class EndGameActivityTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	/**
	 * Holds every controller opened in a test, including the result overlay, in opening order, so
	 * closeScreens tears all of them down.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private EndGameActivity end;

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : opened)
			controller.pause().stop().destroy();
	}

	/** Opens the end screen and returns the rate prompt it showed, or null. */
	private AlertDialog openEndScreen() {
		// ShadowAlertDialog reports the latest dialog shown, and a prompt from an earlier opening
		// would still be reported here. Comparing the dialog before and after opening tells
		// whether this opening showed a new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		ActivityController<EndGameActivity> controller = Robolectric.buildActivity(EndGameActivity.class).setup();
		opened.add(controller);
		end = controller.get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		return prompt == before ? null : prompt;
	}

	private Intent click(int id) {
		press(end.findViewById(id));
		// getNextStartedActivity removes the intent it returns, so each click yields only what
		// that click started, or null.
		return shadowOf(end).getNextStartedActivity();
	}

	private static void press(View button) {
		button.performClick();
		// Runs work the click posted to the main looper, so its effects are in place before the
		// caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void showsTheStoredModesBestScoreAndNavigates() {
		// High-score keys end in the mode number. With MODE 1 the screen must show HIGH_SCORE_1
		// (40), not the larger HIGH_SCORE_0 (99).
		prefs.edit().putInt("MODE", 1).putInt("HIGH_SCORE_0", 99).putInt("HIGH_SCORE_1", 40).putInt("CURRENT_SCORE", 12).commit();
		openEndScreen();
		assertEquals("Best Score: 40", text(end.findViewById(R.id.bestScoreText)));
		assertEquals("Current Score: 12", text(end.findViewById(R.id.currentScoreText)));
		assertEquals(GameActivity.class.getName(), click(R.id.playAgain).getComponent().getClassName());
		assertEquals(BrainExtremeActivity.class.getName(), click(R.id.mainMenu).getComponent().getClassName());
	}

	@Test
	public void leaderboardOpensAndTakesTheBestScoreOfTheMode() {
		prefs.edit().putInt("MODE", 2).putInt("HIGH_SCORE_2", 33).commit();
		openEndScreen();
		assertEquals(EntryScreenActivity.class.getName(), click(R.id.btnScoreloop).getComponent().getClassName());

		// The overlay's text comes from the static lastScore and lastMode that
		// ScoreloopManagerSingleton.onGamePlayEnded records, so the overlay is built only after
		// the submit click. The int 33 held as a Double prints as 33.0.
		Intent overlay = click(R.id.btnSubmitScore);
		assertEquals(ShowResultOverlayActivity.class.getName(), overlay.getComponent().getClassName());
		ActivityController<ShowResultOverlayActivity> shown = Robolectric.buildActivity(ShowResultOverlayActivity.class, overlay).setup();
		opened.add(shown);
		// android.R.id.content wraps whatever setContentView received; its first child is the
		// TextView the overlay created.
		View content = ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Score submitted: 33.0 (mode 2)", text(content));
	}

	@Test
	public void ratePromptFromTheSixthEndScreenUntilRated() {
		// Traced run: with PLAY_COUNT 4 the first opening shows no prompt and the second does, the
		// sixth end screen by the test's name. After "later", RATE_LATER is 30 and the next
		// opening is quiet. Seeding PLAY_COUNT 29 brings the prompt back on the following opening.
		prefs.edit().putInt("PLAY_COUNT", 4).commit();
		assertNull(openEndScreen());
		AlertDialog prompt = openEndScreen();
		assertEquals("Enjoying the game? Please rate it.", shadowOf(prompt).getMessage().toString());

		press(prompt.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(30, prefs.getInt("RATE_LATER", -1));
		assertNull(openEndScreen());
		prefs.edit().putInt("PLAY_COUNT", 29).commit();
		prompt = openEndScreen();
		assertNotNull(prompt);

		// The positive button stores RATED and starts the store view. From then on no opening
		// prompts, even past the later threshold.
		press(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(prefs.getBoolean("RATED", false));
		assertEquals("market://details?id=com.talrono.brain.extreme", shadowOf(end).getNextStartedActivity().getDataString());
		assertNull(openEndScreen());
	}
}
