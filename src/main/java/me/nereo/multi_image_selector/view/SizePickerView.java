/*
 * Draws a row of equal-width cells, one per entry of sizes, each holding a white dot whose
 * diameter in pixels is that entry, and outlines in red the cell whose entry equals the selected
 * size. A single tap, recognised through a GestureDetector, maps its x position to a cell, makes
 * that cell's size the selection, redraws and reports it through SizeCallback. setSizes must come
 * before any tap, because tap handling indexes sizes.
 */
package me.nereo.multi_image_selector.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SizePickerView extends View {

    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * Dot diameters in pixels, left to right; null until setSizes, in which case onDraw draws
     * nothing.
     */
    float[] sizes;
    private float selectedSize;

    private float padding;// Stroke's padding
    private float strokeWidth;//Stroke's Width
    private SizeCallback callback;

    public SizePickerView(Context context) {
        super(context);
        init();
    }

    public SizePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SizePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SizePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        // Converts 4 dp of padding and 2 dp of stroke to pixels.
        padding = 4 * getContext().getResources().getDisplayMetrics().density;
        strokeWidth = 2 * getContext().getResources().getDisplayMetrics().density;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(false);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);

        // gestureListener is already set here, since field initializers run before the constructor
        // body calls init.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private GestureDetector gestureDetector;

    // Sets the selectable sizes and the selected one
    public void setSizes(float[] sizes, float selected) {
        // Does not redraw. A selected value not found in sizes leaves no cell outlined.
        this.sizes = sizes;
        this.selectedSize = selected;
    }

    public float getSelectedSize() {
        return selectedSize;
    }

    private void setSelected(float size) {
        // Reached only from a tap; it redraws, then notifies.
        this.selectedSize = size;
        invalidate();
        if (callback != null) {
            callback.onSizeChanged(size);
        }
    }

    public void setCallback(SizeCallback callback) {
        this.callback = callback;
    }

    // Index of the size cell under x
    final int indexAt(float xi) {
        // Example: width 600 with 5 sizes gives 120-pixel cells, so x = 250 is cell 2 and x = 600
        // computes 5, which is clamped to 4.
        int index = (int) (xi / ((float) getWidth() / sizes.length));
        return Math.min(index, sizes.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sizes == null) {
            return;
        }
        float width=getWidth();
        float height = getHeight();
        float paddingWidth=width / (sizes.length);
        int index = 0;
        for (float size : sizes) {
            float cxi= paddingWidth * index + paddingWidth / 2;
            float cyi=height / 2;
            float radius = size / 2;
            canvas.drawCircle(cxi, cyi, radius, fillPaint);
            // Exact float comparison; if sizes holds duplicates, each matching cell is outlined.
            if (size == selectedSize) {
                // Example with density 2 (padding 8, stroke 4), 120-pixel cells and index 1: left
                // 126, top 6, right 232, bottom height - 6.
                float left=paddingWidth * index + padding - strokeWidth / 2;
                float top=padding - strokeWidth / 2;
                float right=left + paddingWidth - padding * 2 + strokeWidth / 2;
                float bottom=height - padding + strokeWidth / 2;
                canvas.drawRect(left, top, right, bottom, strokePaint);
            }
            index++;

        }
    }

    private GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true lets the detector keep tracking the gesture so it can report
                    // the single tap.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    int index = indexAt(e.getX());
                    setSelected(sizes[index]);
                    return true;
                }
            };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs only when the detector does not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Receives each size picked by a tap.
     */
    public interface SizeCallback {
        public void onSizeChanged(float size);
    }

};
