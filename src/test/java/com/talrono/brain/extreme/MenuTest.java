/*
 * Opens the main menu before each test and destroys it after. Each test then clicks menu buttons
 * and inspects the intent each click started, through the Robolectric shadow. The screen buttons
 * must start the matching activity with an ACTION extra of 0, and the store buttons must start a
 * view intent. The instructions screen is built from the very intent the menu started, then
 * checked for its texts and its way back to the menu.
 */
package com.talrono.brain.extreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main menu's buttons and the instructions screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private ActivityController<BrainExtremeActivity> menu;

	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(BrainExtremeActivity.class).setup();
	}

	@After
	public void closeMenu() {
		menu.pause().stop().destroy();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the intent
		// from its own click.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		int[] buttons = { R.id.btnPlay, R.id.btnInstructions, R.id.btnSettings };
		Class<?>[] screens = { GameActivity.class, InstructionsActivity.class, SettingsActivity.class };
		// buttons and screens are parallel arrays: index k pairs each button with the activity it
		// must start.
		for (int k = 0; k < buttons.length; k++) {
			Intent started = click(menu.get(), buttons[k]);
			assertEquals(screens[k].getName(), started.getComponent().getClassName());
			// The -1 default makes a missing ACTION extra fail instead of passing as 0.
			assertEquals(0, started.getIntExtra("ACTION", -1));
		}
	}

	@Test
	public void storeButtonsOpenTheStore() {
		Intent rate = click(menu.get(), R.id.btnRate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.talrono.brain.extreme", rate.getDataString());

		Intent more = click(menu.get(), R.id.btnMoreGames);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:SampleGamesPub", more.getDataString());
	}

	@Test
	public void instructionsShowTheRulesAndReturnToTheMenu() {
		Intent open = click(menu.get(), R.id.btnInstructions);
		// Building from the started intent gives the instructions screen the same extras the menu
		// sent.
		ActivityController<InstructionsActivity> instructions = Robolectric.buildActivity(InstructionsActivity.class, open).setup();
		TextView label = instructions.get().findViewById(R.id.instructionTextViewLabel);
		TextView content = instructions.get().findViewById(R.id.instructionTextViewContent);
		assertEquals("Instructions", label.getText().toString());
		assertTrue(content.getText().toString().contains("30-second timer"));

		Intent back = click(instructions.get(), R.id.mainMenu);
		assertEquals(BrainExtremeActivity.class.getName(), back.getComponent().getClassName());
		// Destroyed here because closeMenu only tears down the menu.
		instructions.pause().stop().destroy();
	}
}
