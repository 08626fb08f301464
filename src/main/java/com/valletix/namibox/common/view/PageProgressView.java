/*
 * Draws a bar filled from the left in a settable colour, with its width set by previousProgress on
 * a 0 to 10000 scale, so 5000 fills half the view. setProgress records the old and new values and
 * a step size. It then posts message 42 to a ProgressHandler built around this view.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class PageProgressView extends View {
	Handler handler;
	int previousProgress;
	int progress;
	int progressStep;
	private Paint paint;
	private int progressColor;
	public void setProgressColor(int color){
		progressColor = color;
	}
	public void setProgress(int p){
		previousProgress = progress;
		progress = p;
		// The step is a tenth of the jump, at least 1. For example, 0 to 3000 gives 300, and a
		// backwards jump gives 1.
		progressStep = Math.max(1, (progress-previousProgress)/10);
		// Clears any queued message 42 before queueing a new one.
		handler.removeMessages(42);
		handler.sendEmptyMessage(42);
	}
	
	@Override
 	public void onDraw(Canvas c){
		paint.setColor(progressColor);
		c.drawRect(0, 0,getWidth()*previousProgress/10000, getHeight(), paint);
	}
    public PageProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}


	public PageProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageProgressView(Context context) {
		this(context, null);
	}

	/**
	 * 初始化View各项参数
	 */
	private void initView(Context context, AttributeSet attrs, int defStyle) {
		progressColor = 0xFF47C519;
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL);
		previousProgress = 0;
		progress=0;
		handler = new ProgressHandler(this);
	}
}
