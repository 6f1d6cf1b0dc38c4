/*
 * Shows the settings screen: a music toggle, a difficulty radio group, a volume seek bar and a
 * main-menu button. onCreate fills the controls from the stored MUSIC_ON and MODE values and from
 * the current system music volume. The listeners then write changes back: music goes through the
 * application object and difficulty goes straight to preferences. The seek bar is enabled only
 * while the music toggle is checked. The surface callbacks do nothing.
 */
package com.talrono.brain.extreme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public class SettingsActivity extends MyActivity implements SurfaceHolder.Callback, CompoundButton.OnCheckedChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	
	ToggleButton musicTBtn;
	
	RadioGroup diffRadioGroup;
	RadioButton easyTBtn, normalTBtn, hardTBtn;
	
	SeekBar volumeControl;
	AudioManager audioManager;
	
	boolean musicOn = false;
	boolean soundsOn = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // load the main layout
        setContentView(R.layout.settings);
        
        // load the font for buttons and titles
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-Bold.otf");
        // set the custom font for the buttons
        Button b = (Button) findViewById(R.id.mainMenu);
        b.setTypeface(font);
        b.setOnClickListener(this);
        // load the stored settings
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);       
        
        // add the toggle button for music
        musicTBtn = (ToggleButton) findViewById(R.id.musicToggleBtn);
        musicTBtn.setTypeface(font);
        // Set before the listener is attached, so restoring the stored state does not call
        // setMusic.
        musicTBtn.setChecked(preferences.getBoolean("MUSIC_ON", false));
        musicTBtn.setOnCheckedChangeListener(this);
        
        // add the radio buttons to the radio group for difficulty
        diffRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        for (int g = 0; g < diffRadioGroup.getChildCount(); g++)
        	((TextView) diffRadioGroup.getChildAt(g)).setTypeface(font);
        diffRadioGroup.setOnCheckedChangeListener(this);
        
        // refresh the font
        font = Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-BoldItalic.otf");
        ((TextView)findViewById(R.id.textDifficulty)).setTypeface(font);
        ((TextView)findViewById(R.id.textMusic)).setTypeface(font);
        ((TextView)findViewById(R.id.textVolume)).setTypeface(font);
        
        // check the corresponding level taken from the settings
        int mode = preferences.getInt("MODE", 0);
        // Mode 0 selects easy, 1 normal, and any other value hard. The listener is already
        // attached, so this check can fire it and write the matching MODE back.
        if (mode == 0)
        	diffRadioGroup.check(R.id.radioEasy);
        else if (mode == 1)
        	diffRadioGroup.check(R.id.radioNormal);
        else
        	diffRadioGroup.check(R.id.radioHard);
       
        // add the seek bar for volume control
        volumeControl = (SeekBar) findViewById(R.id.volumeSeekBar);
        // get the audio manager
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // get the max and current volume
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);    
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // we are done with the audio manager
        audioManager = null;
        // seek bar controls: volume (0-MAX)
        volumeControl.setMax(maxVolume);
        // Set before the listener is attached, so showing the current volume does not write
        // VOLUME.
        volumeControl.setProgress(currentVolume);
        volumeControl.setEnabled(musicTBtn.isChecked());
        
        volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
            }             
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
            }             
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
            	// Reads the stored flag rather than the toggle. Any progress change, made by the
            	// user or not, is applied only while music is on.
            	boolean musicOn = getApplicationContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean("MUSIC_ON", false);
            	if (musicOn)
            		((MyApplication)getApplicationContext()).setVolume(progress);
            }
        });
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton compButton, boolean isChecked) {
		((MyApplication)getApplicationContext()).setMusic(musicTBtn.isChecked());
		volumeControl.setEnabled(musicTBtn.isChecked());
	}

	@Override
	public void onCheckedChanged(RadioGroup rGroup, int checkedID) {
		SharedPreferences.Editor editor = getSharedPrefs().edit();
		// Matches the onCreate mapping: easy 0, normal 1, hard 2. An ID outside these three leaves
		// the editor empty, so the commit changes nothing.
		switch (checkedID) {
			case R.id.radioEasy:
				editor.putInt("MODE", 0);				
				break;
			case R.id.radioNormal:
				editor.putInt("MODE", 1);				
				break;
			case R.id.radioHard:
				editor.putInt("MODE", 2);				
				break;
			}
		editor.commit();
	}

	@Override
	public void onClick(View view) {
		// Only the main-menu button is registered with this listener, so any click here opens the
		// main activity.
		Intent mainActIntent = new Intent(this, BrainExtremeActivity.class);
		startActivity(mainActIntent);
	}
}
