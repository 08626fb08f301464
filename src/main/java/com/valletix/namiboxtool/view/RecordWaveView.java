/*
 * Draws a scrolling bar waveform for recorded audio. Each addSample call turns a reading into a
 * bar height and appends it to a bounded list. onSizeChanged caps that list at as many bars as fit
 * across the width. onDraw places the newest bar at the right edge and steps left for older bars,
 * over a dashed line through the vertical middle. The list is guarded by its own lock because
 * samples may arrive off the UI thread, which is why addSample uses postInvalidate.
 */
package com.valletix.namiboxtool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.util.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class RecordWaveView extends View {

    private Paint barPaint;
    private Path basePath;
    private Paint dashPaint;
    private int lineCount = 0;
    private int viewHeight;
    private int viewWidth;
    private int waveOffset = 0;
    /**
     * Starts with room for 100 bars; onSizeChanged replaces this with the number of bars that fit
     * across the view.
     */
    private BoundedList<Integer> samples = new BoundedList<>(100);
    private int dashOn;
    private int barSpacing;

    private int strokeWidth;

    public RecordWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dashOn = DisplayUtils.dpToPx(context, 1);
        strokeWidth = DisplayUtils.dpToPx(context, 1);
        barSpacing = DisplayUtils.dpToPx(context, 2);
        barPaint = new Paint();
        barPaint.setAntiAlias(false);
        barPaint.setColor(getResources().getColor(R.color.colorAccent));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(strokeWidth);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(false);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1f);
        dashPaint.setColor(getResources().getColor(R.color.colorAccent));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashOn, strokeWidth}, 0.0F));

        basePath = new Path();
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        viewHeight = yNew;
        viewWidth = xNew;
        basePath.reset();
        // Horizontal baseline through the vertical centre, which every bar is mirrored around.
        basePath.moveTo(viewWidth, viewHeight / 2);
        basePath.lineTo(0, viewHeight / 2);
        // Number of bars that fit, e.g. 1080 px wide with a 6 px spacing gives 180.
        lineCount = viewWidth / barSpacing;
        Log.d("onSizeChanged", "lineNum=" + lineCount);
        // trim samples if needed
        samples.truncate(lineCount);
    }

    /**
     * 根据输入音频数据画波形
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int currentX = viewWidth;

        canvas.drawPath(basePath, dashPaint);
        if (!samples.isEmpty()) {
            // Walks from newest (tail) to oldest, so later samples appear further right.
            for (int i = samples.size() - 1; i >= 0; i--) {
                final int dataValue = samples.valueAt(i);
                // Readings at or below the 20 floor give zero or negative heights and leave a gap,
                // but the position still advances.
                if (dataValue > 0) {
                    // Integer halves, e.g. viewHeight 101 and dataValue 51 give 25 to 75.
                    float startY = viewHeight / 2 - dataValue / 2;
                    float endY = viewHeight / 2 + dataValue / 2;
                    // Shifted left by half the stroke so the newest bar is not clipped at the
                    // right edge.
                    canvas.drawLine(currentX - strokeWidth / 2, startY, currentX - strokeWidth / 2, endY, barPaint);
                }
                currentX -= barSpacing;
            }
        }
    }

    /**
     * 刷新音频数据
     *
     * @param data
     */
    public void addSample(double data) {
        // Maps the 20..80 input range linearly onto the view height, e.g. 50 gives half the height
        // and 80 the full height.
        final int barHeight = (int) ((data - 20) / (80 - 20) * viewHeight);
        samples.pushEvicting(barHeight);
        postInvalidate();
    }

    /**
     * 清空点
     */
    public void clearSamples() {
        synchronized (samples.lock) {
            samples.clear();
        }
    }

    class BoundedList<T> extends LinkedList<T> implements ListDeque<T> {
        private int capacity = Integer.MAX_VALUE;
        private final Object lock = new Object();

        public BoundedList(int capacity) {
            this.capacity = capacity;
        }

        /**
         * Evicts from the head (oldest) until there is room, then appends. Returns the last
         * evicted item, or null if nothing was removed.
         */
        public T pushEvicting(T item) {
            T ret = null;
            synchronized (lock) {
                while (size() >= capacity) {
                    ret = poll();
                }
                addLast(item);
            }
            return ret;
        }

        /**
         * Shrinking removes the oldest items down to newCapacity and returns them. Growing removes
         * nothing and returns null. The new capacity is stored in both cases.
         */
        public List<T> truncate(int newCapacity) {
            List<T> ret = null;
            if (newCapacity < capacity) {
                ret = new ArrayList<>();
                synchronized (lock) {
                    while (size() > newCapacity) {
                        ret.add(poll());
                    }
                }
            }
            capacity = newCapacity;
            return ret;
        }

        public T valueAt(int i) {
            synchronized (lock) {
                return get(i);
            }
        }
    }

    interface ListDeque<T> extends Serializable, Cloneable, Deque<T>, List<T> {
    }
}
