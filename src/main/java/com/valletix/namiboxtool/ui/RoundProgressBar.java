/*
 * Draws a circular progress ring: a full background circle, then an arc that starts at the top and
 * sweeps clockwise by progress/maxProgress of 360 degrees. Colors, stroke width, maximum and style
 * come from the playRoundProgressBar attributes, with defaults. setProgress clamps the value and
 * calls postInvalidate, which can be called from a non-UI thread.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.namiboxtool.R;

public class RoundProgressBar extends View {
	private Paint progressPaint;
	private int backgroundColor;
	private int progressColor;

	private float strokeWidth; 

	private int progress;
	private int maxProgress;

	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		progressPaint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.playRoundProgressBar);
		backgroundColor = typedArray.getColor(
				R.styleable.playRoundProgressBar_background_color, 
				getResources().getColor(R.color.background_color));
		progressColor = typedArray.getColor(
				R.styleable.playRoundProgressBar_progress_color, 
				getResources().getColor(R.color.progress_color));
		// Defaults when the attribute is absent: a stroke width of 20 pixels and a maximum of 100.
		strokeWidth = typedArray.getDimension(
				R.styleable.playRoundProgressBar_round_stroke_width, 20);
		maxProgress = typedArray.getInteger(
				R.styleable.playRoundProgressBar_max_progress, 100);
		style = typedArray.getInt(R.styleable.playRoundProgressBar_style, 0);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both center coordinates come from the width, so the ring is centered only in a square
		// view. The radius is inset by half the stroke so the outer edge meets the bounds: width
		// 200 with stroke 20 gives centre 100 and radius 90, with the stroke spanning radius 80 to
		// 100.
		int centre = getWidth() / 2;
		int radius = (int) (centre - strokeWidth / 2);
		progressPaint.setColor(backgroundColor);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, progressPaint);

		progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
		// The sweep uses integer math with the multiplication first, so 25 of 100 gives 25*360/100
		// = 90 degrees.
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);
		// Arc starts at the top and sweeps clockwise in proportion to progress
		canvas.drawArc(oval, 270, progress * 360 / maxProgress, false, progressPaint);
		
	}

	public synchronized int getProgress() {
		return progress;
	}

	
	/**
	 * Negative values throw, and values above maxProgress are clamped: 150 with a maximum of 100
	 * stores 100. It is synchronized with getProgress.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException(" progress not less than 0"); 
		}
		if (progress > maxProgress) {
			progress = maxProgress;
		}
		if (progress <= maxProgress) {
			this.progress = progress;
			postInvalidate(); 
		}
	}

}
