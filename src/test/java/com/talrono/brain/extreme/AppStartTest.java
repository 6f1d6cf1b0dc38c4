/*
 * Checks app start-up under Robolectric: the application object's class, that the leaderboard
 * manager exists, the first-run preference values, the launcher screen's button labels, and that
 * running the application's onCreate again keeps values the player changed. The steps run in a
 * fixed order. The defaults are read before anything writes to the preferences. The launcher
 * screen is then built from the package's launch intent and torn down. Only after that are new
 * values written and onCreate repeated.
 */
package com.talrono.brain.extreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way the launcher does (the manifest's application and launcher activity)
 * and prints the labels the main menu shows. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startShowsTheMenuAndWritesFirstRunDefaultsOnce() throws Exception {
		// Robolectric creates the application named in the manifest before the test body runs, so
		// its onCreate has already run once by this line.
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(MyApplication.class, context.getClass());
		assertNotNull(ScoreloopManagerSingleton.get());

		// The fallbacks -1 and the opposite boolean make a missing key fail the asserts instead of
		// matching a default by chance.
		SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		assertEquals(20, prefs.getInt("VOLUME", -1));
		assertFalse(prefs.getBoolean("MUSIC_ON", true));
		assertEquals(0, prefs.getInt("MODE", -1));

		// The launcher activity is looked up from the package rather than named, so the test
		// follows whatever the manifest declares as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();

		List<String> labels = new ArrayList<String>();
		// The walk starts at the decor view and goes depth-first, so the expected list is in the
		// order the buttons sit in the layout.
		collectButtonLabels(controller.get().getWindow().getDecorView(), labels);
		System.out.println("Main menu: " + labels);
		assertEquals("[Play, Instructions, Settings, Rate, More Games]", labels.toString());
		controller.pause().stop().destroy();

		// A second start keeps what the player changed.
		prefs.edit().putInt("VOLUME", 7).putBoolean("MUSIC_ON", true).putInt("MODE", 2).commit();
		((MyApplication) context).onCreate();
		assertEquals(7, prefs.getInt("VOLUME", -1));
		assertTrue(prefs.getBoolean("MUSIC_ON", false));
		assertEquals(2, prefs.getInt("MODE", -1));
	}

	/**
	 * Adds a Button's text before visiting any children, so labels come out in pre-order; views
	 * that are neither buttons nor groups are skipped.
	 */
	private static void collectButtonLabels(View view, List<String> labels) {
		if (view instanceof Button)
			labels.add(((Button) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectButtonLabels(((ViewGroup) view).getChildAt(i), labels);
	}
}
