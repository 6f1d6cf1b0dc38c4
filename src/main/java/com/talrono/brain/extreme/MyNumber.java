/*
 * Moves one numeric value around a rectangular play area on its own thread, bouncing off the
 * edges. A caller sets paint, position, speeds and bounds, then starts the thread. run steps the
 * position about once per millisecond until mState becomes STATE_DONE, and readers fetch x and y
 * to draw it.
 */
package com.talrono.brain.extreme;

import android.graphics.Paint;

public class MyNumber extends Thread {
	private int value;
	private Paint paint;
	
	private float x, y;
	float scaleFactor;
	
	private float speedX, speedY;
	
	// play area
	private int playWidth;
	private int playHeight;
	
	/* thread */
	 /*
     * State-tracking constants
     */
    static final int STATE_DONE = 0;
    static final int STATE_RUNNING = 1;

    /*
     * Member (state) fields
     */
    /** The state of the thread; running from the start, so a stop set before run is kept */
    public volatile int mState = STATE_RUNNING;
    
    public MyNumber(int val) {
    	value = val;
    }
    
	@Override
	public void run() {
		
		// Interrupts are swallowed below, so only setting mState to STATE_DONE ends the loop.
		while (mState == STATE_RUNNING) {
            try {
            	Thread.sleep(1);
            	updatePosition();
            } catch (InterruptedException e) {
            }
        }
	}
	
	/**
	 * Paint must be set before the thread starts, because the top bound is the text size. Example:
	 * x 95, speedX 10 and playWidth 100 give newX 105, so speedX becomes -10 and x moves to 85.
	 */
	private void updatePosition() {
		float textWidth  = 10;
		
		float newX, newY;
		newX = x + speedX;
		newY = y + speedY;
		//check left, right
		if (newX <= textWidth || newX >= (this.playWidth)) {
			speedX = -speedX;
		}
		//check top, bottom
		if (newY <= paint.getTextSize() || newY >= this.playHeight) {
			speedY = -speedY;
		}
		
		x += speedX;
		y += speedY;
	}

	public int getValue() {
		return value;
	}

	public Paint getPaint() {
		return paint;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	public void setPlayWidth(int playWidth) {
		this.playWidth = playWidth;
	}

	public void setPlayHeight(int playHeight) {
		this.playHeight = playHeight;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
