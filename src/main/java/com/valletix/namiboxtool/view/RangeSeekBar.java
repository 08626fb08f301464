package com.valletix.namiboxtool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.valletix.namibox.common.util.BitmapUtils;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.util.ImageUtil;

import java.math.BigDecimal;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range.
 * The range value types can be one of Long, Double, Integer, Float, Short, Byte or BigDecimal.<br />
 * <br />
 * Improved {@link android.widget.SeekBar} with two thumbs which is taken as
 * minimum and maximum selected values by the user.
 */
@SuppressWarnings("UnusedDeclaration")
public class RangeSeekBar<T extends Number> extends ImageView {

    public static final int HIGHLIGHT_COLOR = Color.argb(0XFF, 0X33, 0XB5, 0XE5);
    private final T minNumber;
    private final T maxNumber;
    private final T minSpanNumber;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
    private final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
    private final Bitmap thumbMin;
    private final Bitmap thumbMax;
    private final Bitmap thumbPressed;
    private final float thumbWidth;
    private final float thumbHeight;
    private final float halfThumbHeight;
    private final float halfThumbWidth;
    private final float padding;
    private final float thumbPadding;
    private final double absoluteMin;
    private final double absoluteMax;
    private final double minSpan;
    private final NumberType numberType;
    public final boolean selectable;
    public final int leftOffset;
    public final int leftColor;
    public final int selectedColor;
    public final int rightColor;
    /**
     * Invariant kept by the setters: 0 <= normalizedMin <= normalizedMax <= 1.
     * onRestoreInstanceState writes these two fields without going through the setters.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * minSpan as a fraction of the whole range. With a range of 50..150 and minSpanValue 10 it is
     * 0.1. moveThumb uses it to keep the thumbs apart.
     */
    private double normalizedMinSpan;
    private Thumb pressedThumb = null;
    private boolean notifyWhileDragging = true;
    private OnRangeSeekBarChangeListener<T> listener;
    private double playPosition = 0d;
    private boolean playing = false;
    private boolean trackTapped = false;

    /**
     * X-coordinate of the active pointer when it went down
     */
    private float touchX;

    private float touchY;

    /**
     * Used when the thumb is being pressed
     */
    private float touchOffset;

    private boolean dragging;
    private int touchSlop;

    /**
     * Pointer whose x moves the pressed thumb. It is replaced on every ACTION_DOWN and
     * ACTION_POINTER_DOWN.
     */
    private int activePointerId = 255;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, T minSpanValue, Context context,
                        int leftOffset, int thumbHeightPx) throws IllegalArgumentException {
        super(context);
        this.minNumber = absoluteMinValue;
        this.maxNumber = absoluteMaxValue;
        this.minSpanNumber = minSpanValue;
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        this.minSpan = minSpanValue.doubleValue();
        // Must run after absoluteMin and absoluteMax are assigned.
        this.normalizedMinSpan = minSpan / (absoluteMax - absoluteMin);
        // The type of absoluteMinValue decides the Number type handed back by every getter and
        // callback. An unsupported type throws IllegalArgumentException here.
        numberType = NumberType.typeOf(absoluteMinValue);
        selectable = true;
        this.leftOffset = 0;
        this.leftColor = Color.argb(0X99, 0X44, 0X44, 0X44);
        this.selectedColor = Color.argb(0XFF, 0X27, 0X41, 0X47);
        this.rightColor = Color.argb(0X99, 0X44, 0X44, 0X44);

        Bitmap blue = BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_drag_blue, 10000, thumbHeightPx);
        Bitmap red = BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_drag_red, 10000, thumbHeightPx);
        Bitmap pressed = BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_drag_yellow, 10000, thumbHeightPx);
        // Aspect ratio of the blue thumb image. All three thumbs are scaled to thumbHeightPx pixels
        // high with that ratio. For example, a 40x80 image with thumbHeightPx 60 gives 0.5 and 30x60
        // thumbs.
        double aspectRatio = (double) blue.getWidth() / blue.getHeight();
        blue = ImageUtil.scaleBitmap(blue, (int) (aspectRatio * thumbHeightPx), thumbHeightPx);
        thumbMin = blue;
        thumbMax = ImageUtil.scaleBitmap(red, (int) (aspectRatio * thumbHeightPx), thumbHeightPx);
        thumbPressed = ImageUtil.scaleBitmap(pressed, (int) (aspectRatio * thumbHeightPx), thumbHeightPx);

        // Thumb size is taken from the blue thumb only. toPixel, hit testing and onMeasure all
        // assume the other two thumbs have the same size.
        thumbWidth = blue.getWidth();
        halfThumbWidth = 0.5f * thumbWidth;
        halfThumbHeight = 0.5f * blue.getHeight();
        thumbPadding = 0.3f * halfThumbHeight;
        // The constructor argument leftOffset ends up here as padding, not in the public field of
        // the same name.
        padding = leftOffset;
        thumbHeight = blue.getHeight();
        initPaints();

        // make RangeSeekBar focusable
        setFocusable(true);
        setFocusableInTouchMode(true);
        initTouchSlop();
    }

    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(49);
        textPaint.bgColor = 0xFF000000;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setColor(0XFF35A4E6);
        strokePaint.setTextSize(50);
        strokePaint.bgColor = 0xFF000000;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
    }

    /**
     * A callback listener which should be implemented by the {@link android.app.Activity} that
     * uses this widget if it wants to be notified on range changes.
     *
     * @param listenerArg the listener, {@code null} if no listener should be used.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listenerArg) {
        listener = listenerArg;
    }

    private final void initTouchSlop() {
        // Scaled distance in pixels that a finger must move horizontally before a drag starts.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Should the widget notify the listener callback while the user is still dragging a thumb?
     * Default is true.
     *
     * @param flag whether to enable or disable notification while dragging.
     */
    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    /**
     * Returns the absolute minimum value of the range that has been set at construction time.
     *
     * @return The absolute minimum value of the range.
     */
    public T getAbsoluteMinValue() {
        return minNumber;
    }

    /**
     * Returns the absolute maximum value of the range that has been set at construction time.
     *
     * @return The absolute maximum value of the range.
     */
    public T getAbsoluteMaxValue() {
        return maxNumber;
    }

    /**
     * Returns the currently selected min value.
     *
     * @return The currently selected min value.
     */
    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    /**
     * Sets the currently selected minimum value. The widget will be invalidated and redrawn.
     *
     * @param value The Number value to set the minimum value to. Will be clamped to given absolute minimum/maximum range.
     */
    @SuppressWarnings("unchecked")
    public void setSelectedMinValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedMinValue(0d);
        } else {
            final double selectedMin = value.doubleValue();
            final double selectedMax = getSelectedMaxValue().doubleValue();
            // If the new min would come within minSpan of the current max, it is placed exactly
            // minSpan below the max. For example, max 80, minSpan 10 and value 75 give 70. The
            // listener is notified on every path, even when the value did not change.
            if (selectedMax - selectedMin > minSpan) {
                setNormalizedMinValue(normalize(value));
            } else {
                setNormalizedMinValue(normalizeDouble(selectedMax - minSpan));
            }
        }
        if (listener != null) {
            listener.onMinValueChanged(this, getSelectedMinValue());
        }
    }

    /**
     * Sets the play position of the widget. The widget will be invalidated and redrawn.
     *
     * @param value The Number value to set the position to. Will be clamped to given absolute
     *              minimum/maximum range.
     */
    public void setPlayPositionValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero
        // when normalizing.
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedPlayPosition(0d);
        } else {
            setNormalizedPlayPosition(normalize(value));
        }
    }

    private void setNormalizedPlayPosition(double value) {
        // The play marker is clamped to [0, normalizedMax], so it never passes the max thumb.
        playPosition = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    /**
     * Returns the currently selected max value.
     *
     * @return The currently selected max value.
     */
    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    /**
     * Sets the currently selected maximum value. The widget will be invalidated and redrawn.
     *
     * @param value The Number value to set the maximum value to. Will be clamped to given absolute minimum/maximum range.
     */
    @SuppressWarnings("unchecked")
    public void setSelectedMaxValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedMaxValue(1d);
        } else {
            final double selectedMin = getSelectedMinValue().doubleValue();
            final double selectedMax = (value).doubleValue();
            // Mirror of setSelectedMinValue. For example, min 20, minSpan 10 and value 25 give a
            // max of 30.
            if (selectedMax - selectedMin > minSpan) {
                setNormalizedMaxValue(normalize(value));
            } else {
                setNormalizedMaxValue(normalizeDouble(selectedMin + minSpan));
            }
        }
        if (listener != null) {
            listener.onMaxValueChanged(this, getSelectedMaxValue());
        }
    }

    public void setPressedThumb(Thumb p) {
        pressedThumb = p;
    }

    public void resetPressedThumb() {
        pressedThumb = null;
        invalidate();
    }

    public void onThumbReleased() {
        if (listener != null && pressedThumb != null) {
            if (Thumb.MIN.equals(pressedThumb)) {
                listener.onMinValueReleased(this, getSelectedMinValue());
            } else {
                listener.onMaxValueReleased(this, getSelectedMaxValue());
            }
        }
        resetPressedThumb();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so a disabled bar receives no further
        // events of the gesture.
        if (!isEnabled())
            return false;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The last pointer of the event becomes the active one.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                final int pointerIndex = event.findPointerIndex(activePointerId);
                touchX = event.getX(pointerIndex);
                touchY = event.getY(pointerIndex);

                // A thumb counts as hit anywhere left of the min position or right of the max
                // position. The thumbs are drawn outside the selected band.
                boolean isMinTouched = isThumbHit(touchX, touchY, normalizedMin, true);
                boolean isMaxTouched = isThumbHit(touchX, touchY, normalizedMax, false);
                if (isMinTouched || isMaxTouched) {
                    pressedThumb = thumbAt(touchX, touchY);
                    if (pressedThumb == null) {
                        return super.onTouchEvent(event);
                    }
                    // Remember where the thumb was pressed
                    if (Thumb.MIN.equals(pressedThumb)) {
                        // Offset between the thumb position and the finger, so the thumb keeps
                        // that distance while dragging instead of jumping under the finger.
                        touchOffset = toPixel(normalizedMin) - touchX;
                    } else {
                        touchOffset = toPixel(normalizedMax) - touchX;
                    }
                    setPressed(true);
                    invalidate();
                    startDragging();
                    moveThumb(event);
                    disallowParentIntercept();
                } else if (isInSelectedRange(touchX)) {
                    // Handle tap on the track
                    trackTapped = true;
                    if (listener != null) {
                        double tappedPosition = toNormalized(touchX);
                        listener.onTrackTapped(this, toValue(tappedPosition));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (trackTapped) {
                    break;
                }
                if (pressedThumb != null) {
                    if (dragging) {
                        moveThumb(event);
                    } else {
                        // Only horizontal movement is compared with touchSlop. Vertical movement
                        // never starts a drag.
                        final float x = event.getX(event.findPointerIndex(activePointerId));
                        if (Math.abs(x - touchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            moveThumb(event);
                            disallowParentIntercept();
                        }
                    }
                    // Fires on every move event, whether or not the value changed.
                    if (notifyWhileDragging && listener != null) {
                        if (Thumb.MIN.equals(pressedThumb)) {
                            listener.onMinValueChanged(this, getSelectedMinValue());
                        } else {
                            listener.onMaxValueChanged(this, getSelectedMaxValue());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {// 正常滑动逻辑
                    moveThumb(event);
                    stopDragging();
                    setPressed(false);
                } else {// 点击逻辑
                    // Without an earlier drag, a lift still moves the pressed thumb to the finger.
                    // With no pressed thumb, moveThumb changes nothing.
                    startDragging();
                    moveThumb(event);
                    stopDragging();
                }
                // When no thumb is pressed, the else branch reports onMaxValueReleased.
                if (!trackTapped && listener != null) {
                    if (Thumb.MIN.equals(pressedThumb)) {
                        listener.onMinValueReleased(this, getSelectedMinValue());
                    } else {
                        listener.onMaxValueReleased(this, getSelectedMaxValue());
                    }
                }
                trackTapped = false;
                pressedThumb = null;
                invalidate();
                break;
            // The newest pointer takes over. touchOffset is kept from the first pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
                final int index = event.getPointerCount() - 1;
                touchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                trackTapped = false;
                pressedThumb = null;
                invalidate();
                break;
        }
        return true;
    }

    private final void onPointerUp(MotionEvent event) {
        // Index of the pointer that went up, taken from the action bits.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // When the active pointer lifts, the other of the first two pointers takes over.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            touchX = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    private final void moveThumb(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        // Target x-coordinate of the pressed thumb
        final float dx = event.getX(pointerIndex) + touchOffset;
        final double newX = toNormalized(dx);

        // Move the pressed thumb to the new x position.
        if (Thumb.MIN.equals(pressedThumb)) {
            // Keeps the min at least normalizedMinSpan below the max. For example, max 0.6, span
            // 0.1 and newX 0.55 give a min of 0.5.
            if (normalizedMax - newX > normalizedMinSpan) {
                setNormalizedMinValue(newX);
            } else {
                setNormalizedMinValue(normalizedMax - normalizedMinSpan);
            }
        } else if (Thumb.MAX.equals(pressedThumb)) {
            // Keeps the max at least normalizedMinSpan above the min.
            if (newX - normalizedMin > normalizedMinSpan) {
                setNormalizedMaxValue(newX);
            } else {
                setNormalizedMaxValue(normalizedMin + normalizedMinSpan);
            }
        }
    }

    /**
     * Disallows the parent to intercept touch events.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void startDragging() {
        dragging = true;
    }

    void stopDragging() {
        dragging = false;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int w;
        // With no width constraint, the width falls back to 200 px. The height is the thumb
        // height, capped by any given height.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            w = 200;
        } else {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }
        final int h = thumbMin.getHeight();
        // Into the requested size
        setMeasuredDimension(w,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ?
                        h
                        :
                        Math.min(h, MeasureSpec.getSize(heightMeasureSpec))
        );
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
//        min
        RectF rect = new RectF(0, 0, toPixel(normalizedMin), thumbHeight);
        paint.setColor(leftColor);
        canvas.drawRect(rect, paint);
//        select
        rect = new RectF(toPixel(normalizedMin), 0, toPixel(normalizedMax), thumbHeight);
        paint.setColor(selectedColor);
        canvas.drawRect(rect, paint);
//        right
        rect = new RectF(toPixel(normalizedMax), 0, getWidth(), thumbHeight);
        paint.setColor(rightColor);
        canvas.drawRect(rect, paint);

        // The min thumb ends at its x and the max thumb starts at its x. That is why toPixel
        // reserves one thumbWidth on each side.
        drawThumb(toPixel(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas, true);
        drawThumb(toPixel(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas, false);

        if (playing) {
            // The play marker is a 6 px wide bar centred on the play position.
            rect = new RectF(toPixel(playPosition) - 3, 0, toPixel(playPosition) + 3, thumbHeight);
            paint.setColor(0XFFFF5722);
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        // Only the normalized positions are saved, so a restore keeps the fractions even if the
        // absolute range differs.
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // The cast holds because onSaveInstanceState always returns a Bundle.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    /**
     * Draws the "normal" resp. "pressed" thumb image on specified x-coordinate.
     *
     * @param screenCoord The x-coordinate in screen space where to draw the image.
     * @param pressed     Is the thumb currently in "pressed" state?
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean min) {
        paint.setColor(0xFF000000);
        if (min)
            canvas.drawBitmap(pressed ? thumbPressed : thumbMin, screenCoord - thumbWidth, 0, paint);
        else
            canvas.drawBitmap(pressed ? thumbPressed : thumbMax, screenCoord, 0, paint);
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private Thumb thumbAt(float touchX, float touchy) {
        Thumb ret = null;
        boolean touchMin = isThumbHit(touchX, touchy, normalizedMin, true);
        boolean touchMax = isThumbHit(touchX, touchy, normalizedMax, false);
        if (touchMin && touchMax) {
            ret = touchX < toPixel((normalizedMax + normalizedMin) * 0.5) ? Thumb.MIN : Thumb.MAX;
        } else if (touchMin) {
            ret = Thumb.MIN;
        } else if (touchMax) {
            ret = Thumb.MAX;
        }
        return ret;
    }

    /**
     * Decides if given x-coordinate in screen space hits the thumb at the given normalized value.
     *
     * @param pixelCoord     The x-coordinate in screen space to check.
     * @param normalizedThumbValue The normalized value of the used thumb to check.
     * @param left           Whether the left thumb or right thumb is checked
     * @return true If the coordinate lies left of the left thumb or right of the right thumb.
     */
    private boolean isThumbHit(float pixelCoord, float y, double normalizedThumbValue, boolean left) {
        // Only x is tested. Any height counts as a hit.
        if (left) {
            if (pixelCoord < toPixel(normalizedThumbValue)) {
                return true;
            }
        } else if (pixelCoord > toPixel(normalizedThumbValue)) {
            return true;
        }
        return false;
    }

    /**
     * Decides if given x-coordinate in screen space is in the selected range
     *
     * @param pixelCoord     The x-coordinate in screen space to check.
     * @return true If the value is in selected range
     */
    private boolean isInSelectedRange(float pixelCoord) {
        return (pixelCoord > toPixel(normalizedMin) && pixelCoord < toPixel(normalizedMax));
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    public void setNormalizedMinValue(double value) {
        // Clamps to [0, min(1, normalizedMax)], so the min never passes the max.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    public void setNormalizedMaxValue(double value) {
        // Clamps to [max(0, normalizedMin), 1], so the max never falls below the min.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    /**
     * Converts a normalized value to a Number object in the value space between absoluteMinValue and absoluteMaxValue.
     */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Linear mapping. For example, range 0..100 at 0.25 gives 25. Integer types truncate
        // toward zero, so 0.333 of 0..10 gives 3.
        return (T) numberType.convert(absoluteMin + (absoluteMax - absoluteMin) * normalized);
    }

    /**
     * Converts the given Number value to a normalized double.
     */
    private double normalize(T value) {
        // Not clamped: values outside the absolute range give results below 0 or above 1. The
        // setters clamp them later.
        return (0 == (absoluteMax - absoluteMin)) ? 0d : (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private double normalizeDouble(double value) {
        return (0 == absoluteMax - absoluteMin) ? 0d : (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    /**
     * Converts a normalized value into screen space.
     */
    private float toPixel(double normalized) {
        // The track runs from padding + thumbWidth to width - padding - thumbWidth. For example,
        // width 1000, padding 20 and thumbWidth 30 give 50..950, and 0.5 maps to 500.
        return (float) (padding + thumbWidth + normalized * (getWidth() - 2 * padding - 2 * thumbWidth));
    }

    /**
     * Converts a value in screen space into a normalized (between 0 and 1) value in model space.
     */
    private double toNormalized(float screenCoord) {
        final int width = getWidth();
        // When the view is no wider than the reserved margins, every coordinate maps to 0.
        if (width <= (2 * padding + 2 * thumbWidth)) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            double result = (screenCoord - padding - thumbWidth) / (width - 2 * padding - 2 * thumbWidth);
            // Touches beyond either end of the track clamp to 0 or 1.
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Thumb constants (min and max).
     */
    public static enum Thumb {
        MIN, MAX
    }

    /**
     * Utility enumeration used to convert between Numbers and doubles.
     */
    private static enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        public static <E extends Number> NumberType typeOf(E number)
                throws IllegalArgumentException {
            if (number instanceof Long) {
                return LONG;
            }
            if (number instanceof Double) {
                return DOUBLE;
            }
            if (number instanceof Integer) {
                return INTEGER;
            }
            if (number instanceof Float) {
                return FLOAT;
            }
            if (number instanceof Short) {
                return SHORT;
            }
            if (number instanceof Byte) {
                return BYTE;
            }
            if (number instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '"
                    + number.getClass().getName() + "' is not supported");
        }

        public Number convert(double n) {
            switch (this) {
                case LONG:
                    // Narrowing casts. Long and int saturate at their limits, while short and byte
                    // wrap, so 300.0 as a byte becomes 44. NaN becomes 0.
                    return (long) n;
                case DOUBLE:
                    return n;
                case INTEGER:
                    return (int) n;
                case FLOAT:
                    return (float) n;
                case SHORT:
                    return (short) n;
                case BYTE:
                    return (byte) n;
                case BIG_DECIMAL:
                    // Built from the double, so the BigDecimal carries the full binary expansion
                    // of n.
                    return new BigDecimal(n);
            }
            // Reached only by a constant without a case above. Every listed constant returns.
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }

    public interface OnRangeSeekBarChangeListener<T> {
        public void onMinValueChanged(RangeSeekBar<?> bar, T minValue);

        public void onMaxValueChanged(RangeSeekBar<?> bar, T maxValue);

        public void onTrackTapped(RangeSeekBar<?> bar, T tappedValue);

        public void onMinValueReleased(RangeSeekBar<?> bar, T minValue);

        public void onMaxValueReleased(RangeSeekBar<?> bar, T maxValue);
    }
}
