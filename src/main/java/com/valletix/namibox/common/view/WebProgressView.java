/*
 * Thin load-progress bar: a background stretched to the view's width and a marker drawable that
 * slides from left to right in proportion to progress/max. While the view is attached,
 * progressRunnable swaps the marker between two frames every 200 ms. animateProgress runs an
 * ObjectAnimator on the "progress" property, which reaches this view through setProgress(int).
 * When an animation ends at max, the frame swapping stops, progress returns to 0 after 500 ms, and
 * a check at 2000 ms hides the view if progress is at max again by then.
 */
package com.valletix.namibox.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.namibox.common.R;

public class WebProgressView extends View {

    /**
     * progress runs from 0 to max; onDraw divides by max.
     */
    int max = 100;
    int progress;

    Drawable backgroundDrawable;
    Drawable progressDrawable;

    Drawable firstFrame;
    Drawable secondFrame;

    ObjectAnimator progressAnimator;
    /**
     * The runnable re-posts itself on each run, so a single post keeps the marker alternating
     * until removeCallbacks runs on detach or at completion; only onAttachedToWindow posts it
     * again.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressDrawable == firstFrame) {
                progressDrawable = secondFrame;
            } else {
                progressDrawable = firstFrame;
            }
            invalidate();
            postDelayed(this, 200);
        }
    };

    public WebProgressView(Context context) {
        super(context);
        loadDrawables(context);
    }

    public WebProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context);
    }

    public WebProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadDrawables(context);
    }

    private void loadDrawables(Context context) {
        backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.web_progress_bg);
        firstFrame = ContextCompat.getDrawable(context, R.drawable.web_progress_m1);
        secondFrame = ContextCompat.getDrawable(context, R.drawable.web_progress_m2);
        // The frames are drawn at their intrinsic size; the background's bounds are set in
        // onSizeChanged instead.
        firstFrame.setBounds(0, 0, firstFrame.getIntrinsicWidth(), firstFrame.getIntrinsicHeight());
        secondFrame.setBounds(0, 0, secondFrame.getIntrinsicWidth(), secondFrame.getIntrinsicHeight());
        progressDrawable = firstFrame;
    }

    public void animateProgress(int newProgress) {
        if (progress != newProgress) {
            if (progressAnimator != null) {
                // A running animation is cancelled, and the new one starts from the current
                // animated value, so the marker goes on from where it is.
                progressAnimator.cancel();
            }
            // After a finished load the bar restarts from the left instead of animating back down
            // from max.
            if (progress == max) {
                progress = 0;
            }
            // The animator calls setProgress for each step over 500 ms.
            progressAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofInt("progress", progress, newProgress)
            ).setDuration(500);
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (progress == max) {
                        removeCallbacks(progressRunnable);
                        // The Handler is bound to the looper of the thread that delivers the
                        // animation end.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progress = 0;
                                invalidate();
                            }
                        }, 500);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progress == max) {
                                    setVisibility(View.GONE);
                                }
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            progressAnimator.start();
        }
    }

    /**
     * Also usable directly to set a value without animation; it redraws at once.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background spans the view's full width at its intrinsic height.
        backgroundDrawable.setBounds(0, 0, w, backgroundDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(progressRunnable, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        backgroundDrawable.draw(canvas);
        canvas.save();
        // The offset uses integer arithmetic: width 1080, marker 80 px and progress 50 give (1080
        // − 80) × 50 / 100 = 500. At max the marker's right edge meets the view's right edge.
        canvas.translate((getWidth() - progressDrawable.getIntrinsicWidth()) * progress / max, 0);
        progressDrawable.draw(canvas);
        canvas.restore();
    }
}
