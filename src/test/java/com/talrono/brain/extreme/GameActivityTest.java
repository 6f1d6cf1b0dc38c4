/*
 * Drives the game screen through its own views. Digits are typed on the ten key buttons, Done
 * submits the answer, and the resulting dialog's buttons are pressed. The numbers to add are read
 * back from the text the play area draws on a canvas. Time moves only when a helper idles the
 * Robolectric main looper, so the countdown runs just in openGame, idleFor and choose. The game
 * field holds the current controller, which closeGame destroys; the test that opens a second game
 * closes the first itself.
 */
package com.talrono.brain.extreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A stage played on the keypad, the stages that follow, the timer and the best score. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Indexed by digit value, so type maps the characters '0' to '9' onto KEYS[0] to KEYS[9].
	 */
	private static final int[] KEYS = { R.id.score0, R.id.score1, R.id.score2, R.id.score3, R.id.score4,
			R.id.score5, R.id.score6, R.id.score7, R.id.score8, R.id.score9 };

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	private ActivityController<GameActivity> game;

	private GameActivity openGame() {
		game = Robolectric.buildActivity(GameActivity.class).setup();
		// Four seconds of looper time pass before the test reads the screen, so the shown timer
		// has already counted down from its start. The timer test expects a value strictly between
		// 20 and 30.
		idleFor(4);
		return game.get();
	}

	@After
	public void closeGame() {
		game.pause().stop().destroy();
	}

	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The numbers the play area draws, read from what it draws on a canvas. */
	private int[] numbersShown() {
		FrameLayout holder = game.get().findViewById(R.id.g_holder);
		// The play area must be the holder's only child. Drawing it on a fresh bitmap canvas lets
		// the canvas shadow record every text draw.
		assertEquals(1, holder.getChildCount());
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		holder.getChildAt(0).draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// Every drawn text is parsed as an integer, so any non-numeric text would make parseInt
		// throw. Example: draws of "3" and "8" give {3, 8}, and sumShown returns 11.
		int[] numbers = new int[drawn.getTextHistoryCount()];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = Integer.parseInt(drawn.getDrawnTextEvent(i).text);
		return numbers;
	}

	private int sumShown() {
		int sum = 0;
		for (int n : numbersShown())
			sum += n;
		return sum;
	}

	private void type(String digits) {
		for (char digit : digits.toCharArray())
			press(KEYS[digit - '0']);
	}

	private void press(int id) {
		game.get().findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) game.get().findViewById(id)).getText().toString();
	}

	/** Answers the stage shown and returns the dialog's message. */
	private String answer(int value) {
		type(String.valueOf(value));
		press(R.id.done);
		// Only the latest dialog is read, which is the one Done has just shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void choose(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling after the button click runs the work it posted, such as setting up the next stage
		// or starting the end screen, before the test checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStarted() {
		Intent started = shadowOf(game.get()).getNextStartedActivity();
		// Returns null when nothing was started. The shadow call consumes the intent, so a later
		// call sees only newer starts.
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void keypadBuildsTheAnswerAndDoneScoresIt() {
		openGame();
		assertEquals(2, numbersShown().length);
		int sum = sumShown();
		// Typing the sum followed by 7 and then pressing Del checks that Del drops only the last
		// digit: sum 11 gives "117", then "11".
		type(sum + "7");
		assertEquals(sum + "7", text(R.id.editText1));
		press(R.id.del);
		assertEquals(String.valueOf(sum), text(R.id.editText1));

		int timeLeft = Integer.parseInt(text(R.id.timerText));
		press(R.id.done);
		assertEquals("Correct! Go on to the next stage?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A correct answer scores half the seconds left, using integer division: 25 seconds left
		// gives 12 points.
		assertEquals(timeLeft / 2, prefs.getInt("CURRENT_SCORE", -1));

		choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Score: " + timeLeft / 2, text(R.id.scoreText));
		assertEquals("", text(R.id.editText1));
		// The true sum plus one is always wrong. It costs one life, 5 down to 4, and leaves the
		// stored score unchanged.
		assertEquals("Wrong answer, you lose a life. Go on?", answer(sumShown() + 1));
		choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Lives: 4", text(R.id.livesText));
		assertEquals(timeLeft / 2, prefs.getInt("CURRENT_SCORE", -1));
	}

	@Test
	public void stagesAddANumberLevelUpAndEndWithoutLives() {
		openGame();
		// Easy is difficulty 1: stages of 2 to 7 numbers, then the next level and a life.
		for (int count = 2; count <= 7; count++) {
			assertEquals(count, numbersShown().length);
			assertEquals("Stage: " + (count - 1), text(R.id.stageText));
			answer(sumShown());
			choose(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(2, numbersShown().length);
		assertEquals("Level: 2", text(R.id.levelText));
		assertEquals("Lives: 6", text(R.id.livesText));

		// Five wrong answers bring lives from 6 down to 1, each restarting at 2 numbers without
		// leaving the screen. The sixth wrong answer, at 1 life, starts EndGameActivity.
		for (int lives = 5; lives > 0; lives--) {
			answer(sumShown() + 1);
			choose(AlertDialog.BUTTON_POSITIVE);
			assertEquals("Lives: " + lives, text(R.id.livesText));
			assertEquals(2, numbersShown().length);
		}
		assertNull(nextStarted());
		answer(sumShown() + 1);
		choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals(EndGameActivity.class.getName(), nextStarted());
	}

	@Test
	public void noEndsTheGame() {
		openGame();
		answer(sumShown());
		choose(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(EndGameActivity.class.getName(), nextStarted());
	}

	@Test
	public void timerCountsDownAndEndsTheStageWithALostLife() {
		openGame();
		int shown = Integer.parseInt(text(R.id.timerText));
		assertTrue(shown > 20 && shown < 30);
		// Idling one second past the shown time lets the countdown finish, which shows "End" and
		// the time-up dialog.
		idleFor(shown + 1);
		assertEquals("End", text(R.id.timerText));
		assertEquals("Time is up, you lose a life. Go on?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Lives: 4", text(R.id.livesText));
		assertEquals(2, numbersShown().length);
	}

	@Test
	public void bestScoreIsKeptPerModeAndOnlyRises() {
		prefs.edit().putInt("MODE", 1).putInt("HIGH_SCORE_1", 5).commit();
		openGame();
		// Read right before answering. Nothing idles the looper between this read and Done, so the
		// timer value scored is the one read.
		int points = Integer.parseInt(text(R.id.timerText)) / 2;
		answer(sumShown());
		assertEquals("New high score!", ShadowToast.getTextOfLatestToast());
		assertEquals(points, prefs.getInt("HIGH_SCORE_1", -1));
		// Only the current mode's key is written, so HIGH_SCORE_0 stays absent.
		assertFalse(prefs.contains("HIGH_SCORE_0"));
		// Closed here so that the second openGame does not replace the controller of a screen
		// still alive; @After then closes the second game.
		closeGame();

		openGame();
		// A wrong answer leaves CURRENT_SCORE at 0, and the stored best stays at the earlier
		// points, so the best only rises.
		assertEquals("Wrong answer, you lose a life. Go on?", answer(sumShown() + 1));
		assertEquals("Add up the numbers!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs.getInt("CURRENT_SCORE", -1));
		assertEquals(points, prefs.getInt("HIGH_SCORE_1", -1));
	}
}
