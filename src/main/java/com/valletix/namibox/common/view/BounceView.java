/*
 * lastY is recorded on every touch-down. While the content is at the top, a downward drag grows
 * the header's layout height by half the movement and consumes the event, so the scroll view does
 * not scroll. Dragging back up shrinks the header no lower than the saved height, and at that
 * point normal scrolling resumes. On release an animator brings the height back. The optional
 * callback is told when that animation starts, when a new pull cuts it short and when it finishes.
 */
package com.valletix.namibox.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll view whose header (the first child of its content) stretches when pulled down at the
 * top and springs back to its original height on release.
 */
public class BounceView extends ScrollView {
    private static final long BOUNCE_DURATION = 300;
    /**
     * Header height before any pull; it is captured on a pull only while it is still 0.
     */
    public int originHeight;
    private View header;
    private float lastY;
    private boolean pulling;
    private ValueAnimator bounceAnimator;
    private BounceCallback bounceCallback;

    public BounceView(Context context) {
        super(context);
    }

    public BounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBounceCallback(BounceCallback callback) {
        bounceCallback = callback;
    }

    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return getHeader().getLayoutParams();
    }

    private View getHeader() {
        if (header == null) {
            View content = getChildAt(0);
            header = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : content;
        }
        return header;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded here because the down event may go to a child and never reach onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (getScrollY() == 0 && (pulling || dy > 0)) {
                    if (!pulling) {
                        startPull();
                    }
                    // Half the finger movement is applied: with origin 200 px, header 200 and dy
                    // 40 the height becomes 220, and dy -60 from 220 gives max(200, 190) = 200,
                    // which ends the pull.
                    int height = Math.max(originHeight, header.getHeight() + (int) (dy / 2));
                    header.getLayoutParams().height = height;
                    header.requestLayout();
                    pulling = height > originHeight;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    bounceBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startPull() {
        pulling = true;
        // A pull during the spring-back stops it where it is and tells the callback.
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
            if (bounceCallback != null) {
                bounceCallback.cancelBounceAnim();
            }
        }
        if (originHeight == 0) {
            originHeight = getHeader().getHeight();
        }
    }

    private void bounceBack() {
        bounceAnimator = ValueAnimator.ofInt(header.getHeight(), originHeight);
        bounceAnimator.setDuration(BOUNCE_DURATION);
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                header.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                header.requestLayout();
            }
        });
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the flag keeps resetAnim from firing
                // for an interrupted bounce.
                if (!cancelled && bounceCallback != null) {
                    bounceCallback.resetAnim();
                }
            }
        });
        if (bounceCallback != null) {
            bounceCallback.startBounceAnim(BOUNCE_DURATION);
        }
        bounceAnimator.start();
    }

    public interface BounceCallback {
        void startBounceAnim(long duration);

        void cancelBounceAnim();

        void resetAnim();
    }

    public interface BounceListener {
        void onBounce(float dy);
    }
}
