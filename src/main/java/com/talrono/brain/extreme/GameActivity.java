/*
 * Runs one play session: each stage puts moving numbers on screen, and the player types their sum
 * on a digit keypad before a 30-second countdown ends. The inner GameProgress holds level, stage,
 * score, lives and the numbers list, and the stage's MyPlayView shares that list. Control goes
 * from generateStage and play, through the keypad or the timer, to checkAnswer and stop, then
 * through a yes/no dialog to goToNextStage or the end screen. setListeners and the display metrics
 * must be ready before generateStage, because it writes the text views and sizes numbers from the
 * metrics.
 */
package com.talrono.brain.extreme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Stack;

/***
 * The Play activity which hold the game logic
 *
 */
public class GameActivity extends MyActivity implements View.OnClickListener{
	GameProgress game;
	
	//Stack is used to store the digits of numbers as player will press digit by digit
	Stack<Integer> stack;
	
	//All the Text view used in the game
	TextView scoreTextView, livesTextView, stageTextView, timerTextView, levelTextView;
	EditText editTextView;
	FrameLayout gHolder;
	MyPlayView playView;
	Resources res;
	DisplayMetrics metrics;
	
	//State of the game
	int mState;
    static final int STATE_DONE = 0;
    static final int STATE_RUNNING = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		res = getResources();
		setListeners();
		
		//Get the size of the screen to scale according to it
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		gHolder = (FrameLayout) findViewById(R.id.g_holder);
		
		//Initialize the game
		game = new GameProgress();
		game.generateStage();
		
		//Make the view
		playView = new MyPlayView(getApplicationContext(), game.numbersList);
		gHolder.addView(playView);

		makeToast(res.getString(R.string.calculate_nums));
		game.play();
	}
	/**
	 *  Gets references to the TextViews and lay the pad and keys on the screen
	 */
	private void setListeners() {
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-Bold.otf");
		Button b = (Button) findViewById(R.id.done);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.del);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score1);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score2);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score3);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score4);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score5);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score6);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score7);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score8);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score9);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		b = (Button) findViewById(R.id.score0);
		b.setTypeface(tf);
		b.setOnClickListener(this);

		editTextView = (EditText) findViewById(R.id.editText1);
		scoreTextView = (TextView) findViewById(R.id.scoreText);
		livesTextView = (TextView) findViewById(R.id.livesText);
		stageTextView = (TextView) findViewById(R.id.stageText);
		levelTextView = (TextView) findViewById(R.id.levelText);
		timerTextView = (TextView) findViewById(R.id.timerText);
		
		scoreTextView.setTypeface(tf);
		livesTextView.setTypeface(tf);
		stageTextView.setTypeface(tf);
		levelTextView.setTypeface(tf);
		
		tf =  Typeface.createFromAsset(getAssets(), "fonts/LCD.ttf");
		editTextView.setTypeface(tf);
		timerTextView.setTypeface(tf);
	}

	/**
	 * 
	 * @param msg
	 *            Message which is shown on screen using makeText
	 */
	private void makeToast(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 30);
		toast.show();
	}

	/**
	 * 
	 * @param message
	 *            The message which is shown on the AlertDialog to give feedback
	 *            to user
	 */
	private void showAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
		builder.setMessage(message).setCancelable(false).setPositiveButton(res.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				goToNextStage();
			}
		}).setNegativeButton(res.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent i = new Intent(getApplicationContext(), EndGameActivity.class);
				dialog.cancel();
				// Stopping before the end screen saves the score and halts every number.
				game.stop();
				startActivity(i);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	void goToNextStage() {
		// With no lives left the game ends even though the player chose to continue.
		if (game.lives == 0) {
			Intent i = new Intent(this, EndGameActivity.class);
			game.stop();
			startActivity(i);
		} else {
			game.updateLevel();
			game.generateStage();
			// Each stage gets a new MyPlayView in place of the old one, built on the refilled
			// numbers list.
			gHolder.removeView(playView);
			
			editTextView.setText("");
			//Re initiate the stage
			playView = new MyPlayView(getApplicationContext(), game.numbersList);
			gHolder.addView(playView);
			game.play();
		}
	}
	
	@Override
	public void onClick(View v) {
		Button b = (Button) v;
		switch (v.getId()) {
		case R.id.done: {
			mState = STATE_DONE;
			int i = 0;
			// The least significant digit is popped first. Keys 4 then 2 give 2*1 + 4*10 = 42,
			// which is added to answer; generateStage set answer to 0.
			while(stack.size()>0) {
				game.answer += stack.pop()*(int) Math.pow(10, i++);
			}
			int isCorrect = game.checkAnswer();
			// Cancelling the timer before the dialog keeps onFinish from scoring the same stage
			// again.
			game.stop();
			showAlertDialog(isCorrect==1 ? res.getString(R.string.cor_con) : res.getString(R.string.wro_con));
			break;
		}
		case R.id.del: {
			if (!stack.empty()) {
				stack.pop();
				// Rebuilds the displayed value from a copy so the real stack keeps the remaining
				// digits. A zero value, including all-zero digits, shows as empty.
				Stack<Integer> tmpStack = (Stack<Integer>) stack.clone();
				int ans = 0;
				int i = 0;
				while (!tmpStack.isEmpty()) {
					ans += tmpStack.pop()*(int) Math.pow(10, i++);
				}
				editTextView.setText(ans==0 ? "": String.valueOf(ans));
			}
			break;
		}
		default: {
			editTextView.setText("" + editTextView.getText() + b.getText());
			// Relies on each keypad label being a single digit, since the label is both appended
			// to the display and parsed onto the stack.
			stack.push(Integer.valueOf((String) b.getText()));
			break;
		}
		}
	}

	private class GameProgress {
		ArrayList<MyNumber> numbersList;
		int level = 1;
		/**
		 * Count of numbers in the current stage. It is shown as stage subLevel-1, so play starts
		 * at stage 1 with two numbers.
		 */
		int subLevel = 2;
		int sum;
		int answer;
		int score = 0;
		int lives = 5;
		long timeLeft;
		/**
		 * Stored MODE plus one. The high-score index passed to MyApplication is difficulty-1,
		 * which is MODE again.
		 */
		int difficulty = getApplicationContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt("MODE", 0)+1;
				
		/**
		 * Counts 30 seconds in one-second ticks; timeLeft holds the whole seconds left and drives
		 * the score.
		 */
		CountDownTimer timer =  new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) { 
				timeLeft = millisUntilFinished/1000;
				timerTextView.setText(String.valueOf(timeLeft));
			}
			@Override
			public void onFinish() {
				timerTextView.setText("End");
				timerTextView.setTextSize(24);
				game.stop();
				// Every number is at least 1, so the sum can never be -1, and a timeout always
				// counts as wrong and costs a life.
				game.answer = -1;
				int isCorrect = game.checkAnswer();
				showAlertDialog(isCorrect==1 ? res.getString(R.string.cor_con) : res.getString(R.string.time_con));
				
			}
		};
			
		public void play() {
			for(Iterator<MyNumber> i=numbersList.iterator(); i.hasNext();) {
				MyNumber num = i.next();
				num.start();
			}
			timer.start();
		}

		void generateStage() {

			answer =0; sum = 0;
			scoreTextView.setText(res.getString(R.string.score)+" "+ score);
			livesTextView.setText(res.getString(R.string.lives) +" "+ lives);
			levelTextView.setText(res.getString(R.string.level)+" "+ level);
			stageTextView.setText(res.getString(R.string.stage)+" "+ (subLevel-1));
			if(stack==null) {
				stack = new Stack<Integer>();
			} else {
				stack.clear();
			}
			
			if (numbersList == null) {
				numbersList = new ArrayList<MyNumber>();
			}
			
			Random rand = new Random();
			Typeface tf =  Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-Regular.otf");
			for (int i=0; i<subLevel ; i++ ) {
				// Values fall in [level, level + (level+difficulty)*5). At level 1 with difficulty
				// 1 this is nextInt(10)+1, which gives 1 to 10.
				MyNumber num = new MyNumber(rand.nextInt((level+difficulty)*5)+level);
				
				Paint paint = new Paint();
				paint.setShadowLayer(1, 1, 1, 0xFF000000);
				paint.setAntiAlias(true);
				paint.setColor(Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256)));
				// The text size is 30 plus less than round(14*density): for example, 30 to 57 at
				// density 2.
				paint.setTextSize(30+(rand.nextInt(Math.round(14*metrics.density))));
				paint.setTypeface(tf);
				
				num.setPaint(paint);
				
				num.setPlayHeight((int) (metrics.widthPixels - paint.getTextSize()));
				num.setPlayWidth((int) (metrics.heightPixels *.68 - paint.getTextSize()));

				float speedStepX = rand.nextInt(3)+difficulty;
				float speedX = speedStepX*metrics.density;
				// The sign is negative only when nextInt(4) returns 3, so one number in four goes
				// the other way. At difficulty 1 and density 2 the magnitude is 0.06, 0.12 or
				// 0.18.
				num.setSpeedX((rand.nextInt(4)>2 ? -1 : 1)*speedX *.03f);
				
				float speedStepY = rand.nextInt(3)+difficulty;
				float speedY = speedStepY*metrics.density;
				num.setSpeedY((speedY*.03f)*(rand.nextInt(4)>2 ? -1 : 1));
				
				//It will be the size of paint's text size + 0.5f (for rounding out)
				int textSizeFactor = Math.round(paint.getTextSize() + 0.5f);
				// Keeps each number at least one text size from the edges. Each screen extent must
				// exceed twice textSizeFactor, or nextInt rejects its bound.
				num.setX(rand.nextInt((int) (metrics.heightPixels *.54)-textSizeFactor*2)+textSizeFactor);
				num.setY(rand.nextInt(metrics.widthPixels-textSizeFactor*2)+textSizeFactor);
			
				sum += num.getValue();
				numbersList.add(num);
			}
		}

		int checkAnswer() {
			int isCorrect = (sum==answer ? 1 : 0);
			// Integer division: 17 seconds left gives 8 points, and a wrong answer gives none.
			score += isCorrect*(int)(timeLeft/2); // The more time is left, the more points are given
			if(isCorrect==0) {
				lives--; 
				// This offsets the increment in updateLevel, so after a miss the next stage has
				// the same count: 4 falls to 3 and returns to 4.
				subLevel --;
			}
			// Saves as soon as the running score passes the stored best for this mode; stop also
			// calls saveScore every time.
			if(score>((MyApplication)getApplicationContext()).getHighScore(difficulty-1)) {
				makeToast(res.getString(R.string.hight_score_beat));
				((MyApplication)getApplicationContext()).saveScore(score, difficulty-1);
			}
			return isCorrect;
		}

		public void updateLevel() {
			subLevel++; // after a particular sublevel the level is updated
			// At difficulty 1, stages use two to seven numbers; the next increment resets to two,
			// raises the level and adds a life.
			if (subLevel > difficulty+6) {
				subLevel=2;
				level++;
				lives++;
			}
		}
		
		/**
		 * Cancels the timer, saves the score, marks each number done and empties the list, which
		 * generateStage then refills for the next stage.
		 */
		public void stop() {
			timer.cancel();
			((MyApplication)getApplicationContext()).saveScore(score, difficulty-1);
			for(Iterator<MyNumber> i=numbersList.iterator(); i.hasNext();) {
				MyNumber num = i.next();
				num.mState = MyNumber.STATE_DONE;
			}
			numbersList.clear();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Does what stop does except save the score, so leaving the screen halts the timer and the
		// numbers.
		game.timer.cancel();
		for(Iterator<MyNumber> i=game.numbersList.iterator(); i.hasNext();) {
			MyNumber num = i.next();
			num.mState = MyNumber.STATE_DONE;
		}
		game.numbersList.clear();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground finishes this activity, so it is not kept to resume the session.
		finish();
	}
}
