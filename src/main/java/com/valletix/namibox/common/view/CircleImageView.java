/*
 * Clips drawing to the largest circle centred in the view and rebuilds it whenever the size
 * changes. The view turns through an endless linear rotation animator, one turn per 20 seconds.
 * Pausing saves the elapsed time within the current turn and cancels the animator; starting again
 * restarts it and seeks to that time, so the angle carries on.
 */
package com.valletix.namibox.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Image clipped to a circle that can spin like a record while audio plays.
 */
public class CircleImageView extends ImageView {
    private static final long ROUND_DURATION = 20000;
    private final Path clipPath = new Path();
    private ObjectAnimator rotateAnimator;
    private long pausedPlayTime;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the shorter side, e.g. 300 by 200 gives a 100 px circle centred at
        // (150, 100).
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Starts spinning, or goes on from the angle where pauseRotate stopped.
     */
    public void startRotate() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotateAnimator.setDuration(ROUND_DURATION);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
            // The play time is set after start, which seeks the new run to the saved offset.
            rotateAnimator.setCurrentPlayTime(pausedPlayTime);
        }
    }

    public void pauseRotate() {
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            // The remainder keeps the offset within one turn: 45000 ms elapsed leaves 5000 ms,
            // i.e. 90 degrees.
            pausedPlayTime = rotateAnimator.getCurrentPlayTime() % ROUND_DURATION;
            rotateAnimator.cancel();
        }
    }
}
