/*
 * Draws each number in a shared list as text at its current position, using that number's own
 * paint. Calling invalidate from onDraw schedules another frame at once, so the view keeps
 * redrawing and follows positions that the number threads change.
 */
package com.talrono.brain.extreme;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class MyPlayView extends View {
	private ArrayList<MyNumber> numbersList;
	
	public MyPlayView(Context context, ArrayList<MyNumber> list) {
        super(context);
        // Keeps the caller's list itself, so later additions or removals show up on the next
        // frame.
        this.numbersList = list;
    }

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw numbers
        Iterator<MyNumber> i = numbersList.iterator();
        while(i.hasNext()){
        	MyNumber num = i.next();
        	canvas.drawText(String.valueOf(num.getValue()), num.getX(), num.getY(), num.getPaint());
        }
        
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

	public void setNumbersList(ArrayList<MyNumber> numbersList) {
		this.numbersList = numbersList;
	}
}
