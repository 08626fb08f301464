/*
 * Horizontal range selector with a left thumb for a minimum and a right thumb for a maximum on a
 * fixed 0–1000 scale. Both selected values start at -1, meaning unset: such a thumb is neither
 * drawn nor hit-testable until setNormalizedMinValue or setNormalizedMaxValue gives it a value. A
 * touch that lands on a thumb starts a drag. Each move then turns the finger's x into a value with
 * pixelToValue, clamps it to the scale and keeps it minDistance from the other thumb. The listener
 * hears value changes and drag start and stop. valueToPixel and pixelToValue map the scale onto
 * the track between the two thumb widths.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valletix.namibox.common.R;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int absoluteMinValue = 0;
    private int absoluteMaxValue = 1000;
    private int selectedMinValue = -1;
    private int selectedMaxValue = -1;
    private OnRangeSeekBarChangeListener listener;
    private float touchX;
    private boolean isDragging;
    private int touchSlop;
    private Thumb pressedThumb = null;
    /**
     * Id of the pointer followed by trackTouch, taken on ACTION_DOWN; other pointers are ignored.
     */
    private int activePointerId = 255;
    /**
     * Smallest gap kept between the two values while dragging; 0 by default, and capped at the
     * scale's span by setMinDistance.
     */
    private int minDistance;
    private final Drawable thumbLeft;
    private final Drawable thumbRight;
    private final int thumbLeftWidth;
    private final int thumbRightWidth;
    private final int thumbHeight;

    private enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onMinValueChanged(int min);

        void onMaxValueChanged(int max);

        void onDragStart();

        void onDragStop();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbLeft = ContextCompat.getDrawable(context, R.drawable.ic_left_thumb);
        thumbRight = ContextCompat.getDrawable(context, R.drawable.ic_right_thumb);
        thumbLeftWidth = thumbLeft.getIntrinsicWidth();
        thumbRightWidth = thumbRight.getIntrinsicWidth();
        // Both thumbs get the taller of the two heights, which is also the view's measured height
        // when space allows.
        thumbHeight = Math.max(thumbLeft.getIntrinsicHeight(), thumbRight.getIntrinsicHeight());
        thumbLeft.setBounds(0, 0, thumbLeftWidth, thumbHeight);
        thumbRight.setBounds(0, 0, thumbRightWidth, thumbHeight);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initPaint();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public int getSelectedMinValue() {
        return selectedMinValue;
    }

    public int getSelectedMaxValue() {
        return selectedMaxValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false and does not handle the gesture.
        if (!isEnabled()) {
            return false;
        }

        int pointerIndex;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                touchX = event.getX(pointerIndex);

                pressedThumb = getPressedThumb(touchX);
                // A touch that misses both thumbs goes to View's default handling.
                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }

                setPressed(true);
                invalidate();
                // The drag starts as soon as a thumb is hit, so the moves that follow go straight
                // to trackTouch.
                startDrag();
                trackTouch(event);
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                disallowParentIntercept();
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {

                    if (isDragging) {
                        trackTouch(event);
                    } else {
                        // start dragging once the move exceeds the touch slop
                        pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);

                        if (Math.abs(x - touchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDrag();
                            trackTouch(event);
                            disallowParentIntercept();
                        }
                    }
                    // The listener gets the current value after every move, so it can receive the
                    // same value again after setNormalized… has already reported the change.
                    if (listener != null) {
                        if (Thumb.MIN.equals(pressedThumb)) {
                            listener.onMinValueChanged(selectedMinValue);
                        } else if (Thumb.MAX.equals(pressedThumb)) {
                            listener.onMaxValueChanged(selectedMaxValue);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {

                    trackTouch(event);
                    stopDrag();
                    setPressed(false);
                } else {
                    // Touch up when we never intercepted the touch event, just treat it
                    // as a tap.
                    startDrag();
                    trackTouch(event);
                    stopDrag();
                }
                if (pressedThumb != null && listener != null) {
                    if (Thumb.MIN.equals(pressedThumb)) {
                        listener.onMinValueChanged(selectedMinValue);
                    } else if (Thumb.MAX.equals(pressedThumb)) {
                        listener.onMaxValueChanged(selectedMaxValue);
                    }
                }
                // Cleared so that the next gesture must hit a thumb again.
                pressedThumb = null;
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    stopDrag();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        // -1 means the tracked pointer is not in this event, and the values stay as they are.
        if (pointerIndex == -1) {
            return;
        }
        final float x = event.getX(pointerIndex);
        if (Thumb.MIN.equals(pressedThumb)) {
            // With max at 700 and minDistance 100, a finger at value 650 sets the minimum to 600;
            // with max unset only the scale bounds apply.
            int max = selectedMaxValue == -1 ? absoluteMaxValue : selectedMaxValue - minDistance;
            setNormalizedMinValue(Math.max(absoluteMinValue,
                    Math.min(absoluteMaxValue, Math.min(pixelToValue(x), max))));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            // The maximum is kept no lower than minimum plus minDistance: with min 300 and
            // distance 100, a finger at 350 gives 400.
            int min = selectedMinValue == -1 ? 0 : selectedMinValue + minDistance;
            setNormalizedMaxValue(Math.max(absoluteMinValue,
                    Math.min(absoluteMaxValue, Math.max(pixelToValue(x), min))));
        }
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void startDrag() {
        isDragging = true;
        if (listener != null) {
            listener.onDragStart();
        }
    }

    void stopDrag() {
        isDragging = false;
        if (listener != null) {
            listener.onDragStop();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumbsWidth = thumbLeftWidth + thumbRightWidth;
        int width = thumbsWidth;
        // The width is at least both thumb widths, and grows to the spec size when a width is
        // given.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = Math.max(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        int height = thumbHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The height is the thumb height, reduced to the spec size when that is smaller.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        if (selectedMinValue != -1) {
            // draw left (minimum) thumb
            canvas.save();
            // The left thumb sits with its right edge on the value's pixel and the right thumb
            // with its left edge on it, so equal values put them back to back.
            canvas.translate(valueToPixel(selectedMinValue) - thumbLeftWidth, 0);
            thumbLeft.draw(canvas);
            canvas.restore();
        }

        if (selectedMaxValue != -1) {
            // draw right (maximum) thumb
            canvas.save();
            canvas.translate(valueToPixel(selectedMaxValue), 0);
            thumbRight.draw(canvas);
            canvas.restore();
        }
    }

    private Thumb getPressedThumb(float touchX) {
        Thumb pressedThumb = null;
        boolean minThumbPressed = isThumbHit(touchX, selectedMinValue, thumbLeftWidth);
        boolean maxThumbPressed = isThumbHit(touchX, selectedMaxValue, thumbRightWidth);
        if (minThumbPressed && maxThumbPressed) {
            // When both hit zones contain the touch, the right half of the view picks the minimum
            // thumb and the left half the maximum; for example, both thumbs near 950 on a 1000 px
            // view and a touch at 940 select MIN.
            pressedThumb = (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            pressedThumb = Thumb.MIN;
        } else if (maxThumbPressed) {
            pressedThumb = Thumb.MAX;
        }
        return pressedThumb;
    }

    private boolean isThumbHit(float x, int value, int thumbWidth) {
        // A hit lies within 0.55 of the thumb's width on either side of the value's pixel; an
        // unset thumb never hits.
        return value != -1 && Math.abs(x - valueToPixel(value)) <= thumbWidth * 0.55f;
    }

    public void setNormalizedMinValue(int value) {
        // Values are stored as given, without clamping to the scale or to minDistance; only a
        // change redraws and notifies the listener.
        if (selectedMinValue != value) {
            selectedMinValue = value;
            invalidate();
            if (listener != null) {
                listener.onMinValueChanged(selectedMinValue);
            }
        }
    }

    public void setNormalizedMaxValue(int value) {
        if (selectedMaxValue != value) {
            selectedMaxValue = value;
            invalidate();
            if (listener != null) {
                listener.onMaxValueChanged(selectedMaxValue);
            }
        }
    }

    public void setMinDistance(int distance) {
        if (minDistance != distance) {
            this.minDistance = distance;
            // A distance larger than the whole span is reduced to it, so 1500 becomes 1000.
            if (minDistance > absoluteMaxValue - absoluteMinValue) {
                minDistance = absoluteMaxValue - absoluteMinValue;
            }
            if (selectedMinValue != -1 && selectedMaxValue != -1) {
                // With both values set, the gap becomes exactly minDistance. The maximum moves to
                // min + distance if that is below absoluteMaxValue, otherwise the minimum moves to
                // max − distance. With min 200 and distance 100 the maximum becomes 300.
                if (selectedMinValue + minDistance < absoluteMaxValue) {
                    setNormalizedMaxValue(selectedMinValue + minDistance);
                } else {
                    setNormalizedMinValue(selectedMaxValue - minDistance);
                }
            }
        }
    }

    /**
     * Converts a value to an x coordinate
     *
     * @param value the value
     * @return the x coordinate in pixels
     */
    private float valueToPixel(int value) {
        int width = getWidth();
        // The pixel is computed in integer arithmetic before it becomes a float: width 1100,
        // thumbs 50 px each and value 500 give 50 + 1000 × 500 / 1000 = 550. The scale spans from
        // thumbLeftWidth to width − thumbRightWidth.
        return thumbLeftWidth + (width - thumbLeftWidth - thumbRightWidth) * (value - absoluteMinValue) /
                (absoluteMaxValue - absoluteMinValue);
    }

    /**
     * Converts an x coordinate to a value.
     *
     * @param screenCoord The x coordinate in pixels
     * @return The value
     */
    private int pixelToValue(float screenCoord) {
        int width = getWidth();

        // Inverse of valueToPixel: x 550 in the same view gives (500 / 1000) × 1000 + 0 = 500, and
        // the result is clamped to the scale.
        int value = (int) ((screenCoord - thumbLeftWidth) / (width - thumbLeftWidth - thumbRightWidth)
                * (absoluteMaxValue - absoluteMinValue)) + absoluteMinValue;
        return Math.min(absoluteMaxValue, Math.max(absoluteMinValue, value));
    }
}
