/*
 * Main menu screen: on creation it loads the layout, gives the five menu buttons a bold font from
 * the app's assets and registers itself as their click listener. Each click either opens another
 * screen of the app or builds a view intent for a market URI. Every intent launched here carries
 * the same ACTION extra of 0.
 */
package com.talrono.brain.extreme;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class BrainExtremeActivity extends MyActivity implements View.OnClickListener {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        setListeners();
    }
	@Override
	public void onClick(View v) {
		Class<?> myClass = null;
		Intent i = null;
		switch (v.getId()) {
		case R.id.btnPlay: {
			myClass = GameActivity.class;
			break;
		}
		case R.id.btnInstructions: {
			myClass = InstructionsActivity.class;
			break;
		}
		case R.id.btnSettings: {
			myClass = SettingsActivity.class;
			break;
		}
		case R.id.btnRate: {
			// Builds the market details URI from this app's own package name, so the rating link
			// follows the package the app is installed under.
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
			break;
		}
		case R.id.btnMoreGames: {
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SampleGamesPub"));
		}
		default :
		}
		// Only the two store buttons build their intent themselves; for the screen buttons the
		// intent is made here from the class chosen above.
		if (i==null) i = new Intent(this, myClass);
		i.putExtra("ACTION", 0);
		startActivity(i);
		
	}
	private void setListeners() {
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-Bold.otf");
		Button b = (Button) findViewById(R.id.btnPlay);
		b.setTypeface(tf);
		b.setOnClickListener(this);
		b = (Button) findViewById(R.id.btnSettings);
		b.setTypeface(tf);
		b.setOnClickListener(this);
		b = (Button) findViewById(R.id.btnInstructions);
		b.setTypeface(tf);
		b.setOnClickListener(this);
		b = (Button) findViewById(R.id.btnRate);
		b.setTypeface(tf);
		b.setOnClickListener(this);
		b = (Button) findViewById(R.id.btnMoreGames);
		b.setTypeface(tf);
		b.setOnClickListener(this);
	}
}
