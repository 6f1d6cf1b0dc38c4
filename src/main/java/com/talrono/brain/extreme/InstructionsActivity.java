/*
 * Instructions screen: it sets bold, bold-italic and italic fonts from assets on its button and
 * two text views, and goes back to the main menu when the button is clicked.
 */
package com.talrono.brain.extreme;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InstructionsActivity extends MyActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		Button b = (Button) findViewById(R.id.mainMenu);
		b.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-Bold.otf"));
		b.setOnClickListener(this);
		TextView t = (TextView) findViewById(R.id.instructionTextViewLabel);
		t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-BoldItalic.otf"));
		t = (TextView) findViewById(R.id.instructionTextViewContent);
		t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-Italic.otf"));
	}
	@Override
	public void onClick(View v) {
		// Only the mainMenu button has this listener, so any click means going back.
		startActivity(new Intent(this, BrainExtremeActivity.class));
	}
}
