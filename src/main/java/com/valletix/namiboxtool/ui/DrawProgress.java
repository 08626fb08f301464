/*
 * A view that draws a row of equal-width coloured segments, one per entry of a boolean array. True
 * entries take the ok colour and false entries the error colour, and the segment at the selected
 * index gets an outline. setStates stores the array and index, then requests a redraw. onDraw
 * draws nothing until a non-empty array is set. Every constructor reads the colours, padding, gap
 * and stroke width from resources before any drawing.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.namiboxtool.R;

public class DrawProgress extends View {

	private boolean[] states;
	private int selectedIndex;

	private Paint fillPaint;
	private Paint strokePaint;

	private RectF rect;

	private int padding;
	private int segmentGap = 3;

	private int strokeWidth;

	/**
	 * These literal colours and the gap of 3 are overwritten from resources in initPaints.
	 */
	private int trueColor = 0xFF00FF00;
	private int falseColor = 0xFFFF0000;

	private int selectColor = 0xFFFFFFFF;

	public DrawProgress(Context context) {
		super(context);

		initPaints();
	}

	public DrawProgress(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	public DrawProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initPaints();
	}

	private void initPaints() {
		trueColor = getResources().getColor(R.color.page_ok);
		falseColor = getResources().getColor(R.color.page_error);
		selectColor = getResources().getColor(R.color.page_selected);

		padding = getResources().getDimensionPixelSize(R.dimen.progress_padding);
		strokeWidth = getResources().getDimensionPixelSize(R.dimen.stroke_width);

		segmentGap = getResources().getDimensionPixelSize(R.dimen.page_gap);


		fillPaint = new Paint();
		fillPaint.setAntiAlias(false);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);

		rect = new RectF();
	}

	public void setStates(boolean[] states, int selectedIndex) {
		// The array is kept by reference, so later changes to it appear only after another
		// invalidate.
		this.states = states;
		this.selectedIndex = selectedIndex;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Segments fill the height between the top and bottom padding and the width inside the
		// left and right padding.
		int totalWidth = getWidth() - padding - padding;
		int totalHeight = getHeight();
		if(states == null || states.length == 0) {
			return;
		}
		// Uses integer division: width 300, padding 10, gap 3 and 4 states give totalWidth 280 and
		// segmentWidth (280 - 9) / 4 = 67, leaving 3 pixels unused at the right.
		int segmentWidth = (totalWidth - (segmentGap * (states.length - 1))) / states.length;

		int index = 0;
		for (boolean state : states) {
			fillPaint.setColor(state ? trueColor : falseColor);
			rect.top = padding;
			rect.bottom = totalHeight - padding;
			// In that example, segment 2 spans 10 + 2 * 70 = 150 to 217.
			rect.left = padding + (index * (segmentWidth + segmentGap));
			rect.right = rect.left + segmentWidth;
			canvas.drawRect(rect, fillPaint);

			index ++;
		}

		// outline around the selected segment
		if(selectedIndex >= 0 && selectedIndex < states.length) {
			// The outline extends two stroke widths outside the segment on every side.
			rect.top = padding - strokeWidth - strokeWidth;
			rect.bottom = totalHeight - padding + strokeWidth + strokeWidth;
			// With strokeWidth 2, the example's segment 2 outline runs from 146 to 221; an index
			// outside the array, such as -1, draws no outline.
			rect.left = padding + (selectedIndex * (segmentWidth + segmentGap)) - strokeWidth - strokeWidth;
			rect.right = rect.left + segmentWidth + 4 * strokeWidth;
			strokePaint.setColor(selectColor);
			canvas.drawRect(rect, strokePaint);
		}
	}
}
