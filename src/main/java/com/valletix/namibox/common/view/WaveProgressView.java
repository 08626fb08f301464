/*
 * Draws three layers each frame: a translucent disc, a water shape clipped to that disc, and the
 * percentage text centred on it. setProgress clamps its argument and redraws. Every value in
 * onDraw comes from the current size and progress, so nothing is cached between frames.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator filled from the bottom like water, with a wavy surface whose height
 * is the progress (0..100) and the percentage written in the middle.
 */
public class WaveProgressView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private int progress;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0x66000000);
        wavePaint.setColor(0xCCFFFFFF);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, circlePaint);

        // The water line runs from the bottom of the circle at 0 to the top at 100, and sits at
        // the centre at 50.
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = r / 10;
        // The phase shifts with progress so the wave moves as the value changes; the sine spans
        // one full period across the diameter.
        float phase = progress / 10f;
        wavePath.reset();
        wavePath.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 2) {
            float y = level + amplitude * (float) Math.sin(phase + Math.PI * (x - cx) / r);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(cx + r, cy + r);
        wavePath.close();
        circlePath.reset();
        circlePath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        // Ascent is negative, so subtracting half of ascent plus descent centres the text
        // vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
