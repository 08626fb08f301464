/*
 * Draws a bar waveform from recorded level samples, with a draggable mark, and reports positions
 * to a listener in sample indices. Samples arrive through addSample, and truncateSamples or
 * refreshSamples turn them into bar heights once the view is measured. More samples than bars
 * gives a compressed PLAY overview of the whole list; otherwise a stretched CUT view. Touching the
 * mark in PLAY mode zooms to a one-sample-per-bar window around it and switches to CUT, where
 * dragging moves the mark inside that window.
 */
package com.valletix.namiboxtool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.util.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private int viewWidth, viewHeight;

    /**
     * While true, every draw pins the mark to the right end of the bar area; the first touch-down
     * clears it and nothing here sets it again.
     */
    private boolean autoFollow = true;
    /**
     * The window in sample indices: offset is its first sample, endIndex is one past its last, and
     * position is the mark's sample.
     */
    private int position;
    private int endIndex;
    private int offset;

    private Paint barPaint;
    private int barWidth, barSpacing;
    private int leftOffset;

    private Paint playedPaint;
    private int playLine;

    private int xLine;

    /**
     * Half-width in pixels of the band around the mark where a touch starts a drag.
     */
    private int touchRange;
    private boolean dragging = false;

    private WaveListener listener;

    private List<Integer> samples = new ArrayList<>();
    private int barHeights[] = new int[0];

    private WaveMode mode = WaveMode.PLAY;

    private Paint markPaint, markEdgePaint;
    private Bitmap clipIcon;

    /**
     * Strip kept free on the right for the mark; it is also half the side of the square clip icon.
     */
    private int rightOffset = 0;
    private float realWidth;
    private int barCount = 0;
    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchRange = 50;
        playLine = 0;

        setFocusable(false);

        leftOffset = DisplayUtils.dpToPx(context, 1);

        barWidth = DisplayUtils.dpToPx(context, 1);
        barSpacing = DisplayUtils.dpToPx(context, 2);
        rightOffset = DisplayUtils.dpToPx(context, 7);

        playedPaint = new Paint();
        playedPaint.setAntiAlias(false);
        playedPaint.setColor(getResources().getColor(R.color.colorAccent));

        barPaint = new Paint();
        barPaint.setAntiAlias(false);
        barPaint.setColor(getResources().getColor(R.color.colorPrimary));

        markPaint = new Paint();
        markPaint.setAntiAlias(false);
        markPaint.setColor(getResources().getColor(R.color.mark_blue));

        markEdgePaint = new Paint();
        markEdgePaint.setAntiAlias(false);
        markEdgePaint.setColor(getResources().getColor(R.color.mark_blue));

        clipIcon = Bitmap.createScaledBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_clip), rightOffset * 2, rightOffset * 2, true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        realWidth = viewWidth - rightOffset;

        // Example: width 700 and rightOffset 14 give realWidth 686, and with barSpacing 4 that
        // makes 171 bars.
        barCount = (int)(realWidth / barSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int x = leftOffset;
        // barHeights is empty until truncateSamples allocates barCount entries, so nothing is drawn
        // before it runs.
        for (int i = 0; i < Math.min(barCount, barHeights.length); i++) {

            // Bars left of playLine take the played colour; each bar is centred vertically, and
            // bars of zero or negative height are skipped.
            if (x < playLine) {
                if (barHeights[i] > 0)
                    canvas.drawRect(x, viewHeight / 2 - barHeights[i] / 2, barWidth + x, viewHeight / 2 + barHeights[i] / 2, playedPaint);
            } else {
                if (barHeights[i] > 0)
                    canvas.drawRect(x, viewHeight / 2 - barHeights[i] / 2, barWidth + x, viewHeight / 2 + barHeights[i] / 2, barPaint);
            }
            x += barSpacing;
        }

        if (autoFollow) {
            xLine = (int) realWidth;
        }

        // Fills from the mark to the right edge, draws a 2-pixel edge line, and centres the clip
        // icon on the mark.
        canvas.drawRect(xLine, 0, viewWidth, viewHeight, markPaint);
        canvas.drawRect(xLine - 1, 0, xLine + 1, viewHeight, markEdgePaint);
        canvas.drawBitmap(clipIcon, xLine - rightOffset, viewHeight / 2 - rightOffset, null);
    }

    public void setPlayLine(int progress) {
        // Maps a sample index inside the window to x. With offset 100, endIndex 271 and realWidth
        // 684, progress 185 gives 684*85/171 = 340.
        playLine = (int) (realWidth * (progress - offset) / (endIndex - offset));
        postInvalidate();
    }

    private int xToIndex(float x) {
        // In PLAY mode x maps onto the whole sample list. In CUT mode it maps onto the whole list
        // when there are fewer samples than bars, and otherwise onto the barCount-sample window
        // starting at offset.
        return mode == WaveMode.PLAY ?
                (int)(samples.size() * (x / realWidth)) : mode == WaveMode.CUT ?
                (samples.size() < barCount ? (int)(samples.size() * (x / realWidth)) : (int)(offset + barCount * (x / realWidth))) : 0;
    }

    private int updateXAndIndex(float x){
        // Clamps the mark first, so the index comes from the clamped x rather than the raw touch.
        setxPos((int) x);
        return mode == WaveMode.PLAY ?
                (int)(samples.size() * (xLine / realWidth)) : mode == WaveMode.CUT ?
                (samples.size() < barCount ? (int)(samples.size() * (xLine / realWidth)) : (int)(offset + barCount * (xLine / realWidth))) : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();

                requestFocus();

                // A touch-down within touchRange of the mark starts a drag and seeks; a touch left
                // of it asks the listener to seek there. The listener must be set beforehand.
                if (xLine - touchRange < x && x < xLine + touchRange) {
                    position = updateXAndIndex(x);
                    seekTo(position);
                    dragging = true;
                }
                else if (x < xLine){
                    listener.onTapSeek(this, xToIndex(x));
                }
                // Any touch-down stops onDraw from snapping the mark back to the right end.
                autoFollow = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    x = event.getX();
                    // Clamps the drag at the bar area's right edge, so the mark never enters the
                    // reserved strip.
                    if (x > realWidth)
                        x = realWidth;

                    position = updateXAndIndex(x);
                    listener.onDragging(this, offset, position, endIndex);

                    setxPos((int)x);
                    Log.e("realWidth", realWidth + "");
                    Log.e("x2", x + "");
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:

                if (dragging) {
                    position = updateXAndIndex(event.getX());
                    seekTo(position);
                    dragging = false;
                }
                break;
        }
        return true;
    }

    public void setListener(WaveListener listener) {
        this.listener = listener;
    }

    public void setXLine(int position) {
        xLine = (int) (realWidth * (position - offset) / (endIndex - offset));
        setxPos(xLine);
    }

    public void setxPos(int x) {
        if (x > realWidth)
            this.xLine = (int) realWidth;
        else
            this.xLine = Math.max(x, 0);
    }

    public int getBarAreaWidth() {
        return viewWidth - rightOffset;
    }

    public int getRightOffset(){
        return rightOffset;
    }

    // Scales the sample level into a bar height relative to the view height
    public void addSample(double level) {
        // Maps a level in the range 20..80 onto 0..viewHeight: with a height of 120, a level of 50
        // gives 60, and levels below 20 give negative heights that are never drawn.
        level = (level - 20) / 60 * viewHeight;
        samples.add((int)level);
    }


    public void seekTo(int position) {
        if (mode == WaveMode.PLAY) {
            // In PLAY mode this picks a window of barCount samples, one per bar. With 1000 samples
            // and 171 bars, position 950 gives the last 171 samples, 60 gives the first 171, and
            // 500 gives a window centred on it starting at 415. PLAY mode is only chosen when the
            // list is longer than barCount, so these reads stay in range.
            if (samples.size() - position <= barCount / 2) {
                int startIndex = samples.size() - barCount;

                for (int i = 0; i < barCount; i++) {
                    barHeights[i] = samples.get(startIndex + i);
                }

                offset = startIndex;
                this.position = position;
                endIndex = samples.size();
                listener.onWindowChanged(this, offset, this.position, endIndex);

            } else if (position <= barCount / 2) {
                for (int i = 0; i < barCount; i++) {
                    barHeights[i] = samples.get(i);
                }

                offset = 0;
                this.position = position;
                endIndex = barCount;

                listener.onWindowChanged(this, offset, this.position, endIndex);
            } else {
                int startIndex = position - barCount / 2;

                for (int i = 0; i < barCount; i++) {
                    barHeights[i] = samples.get(startIndex + i);
                }

                offset = startIndex;
                this.position = position;
                endIndex = startIndex + barCount;

                listener.onWindowChanged(this, offset, this.position, endIndex);
            }

            setXLine(this.position);
            invalidate();

            // After zooming, later seeks only report the current window.
            mode = WaveMode.CUT;
        } else if (mode == WaveMode.CUT) {
            listener.onWindowChanged(this, offset, this.position, endIndex);
        }
    }

    public void refreshSamples() {
        truncateSamples(samples.size());
    }

    public void truncateSamples(int size) {
        // Uses the barCount from the last measure, so this must run after layout; samples beyond
        // size are dropped.
        barHeights = new int[barCount];

        int oldSize = samples.size();
        if (oldSize > size)
            samples.subList(size, oldSize).clear();


        // Chooses the mode: a list that fits in the bars is stretched, while a longer one is
        // compressed.
        if (samples.size() <= barCount) {
            mode = WaveMode.CUT;
            buildCutBars();
        } else {
            mode = WaveMode.PLAY;
            buildPlayBars();
        }

        // Resets to the whole list, with the mark at its end, and reports it through
        // onDataChanged.
        xLine = (int) realWidth;

        offset = 0;
        endIndex = samples.size();
        position = endIndex;

        listener.onDataChanged(this, offset, position, endIndex);

        postInvalidate();
    }

    // Each bar takes the peak of its group of samples
    private void buildPlayBars(){
        // Each bar takes the peak of about step samples: with 1000 samples and 171 bars, step is
        // about 5.85, so bar 0 covers samples 0 to 5 and bar 1 covers samples 6 to 11.
        float step = (float) samples.size() / barCount;

        int sampleIndex = 0, barIndex = 0;
        float nextStep = step;
        int max = 0;

        while (sampleIndex < samples.size()) {
            int sample = samples.get(sampleIndex);
            if (sample > max)
                max = sample;
            if (++sampleIndex > nextStep || sampleIndex == samples.size()) {
                nextStep += step;
                barHeights[barIndex++] = max;
                // The peak restarts at 0, so a group of only negative samples gives an empty bar.
                max = 0;
            }
        }
    }

    private void buildCutBars(){
        // Here step is at most 1, so samples repeat across bars: 50 samples over 171 bars gives a
        // step of about 0.29, which is 3 or 4 bars per sample.
        float step = (float) samples.size() / barCount;

        float sampleIndex = 0;
        for (int i = 0; i < barCount; i++) {
            if (sampleIndex < samples.size()) {
                barHeights[i] = samples.get((int)sampleIndex);
            }
            sampleIndex += step;
        }
    }

    /**
     * Only empties the list; the bars on screen stay until truncateSamples or refreshSamples
     * rebuilds them.
     */
    public void clearSamples() {
        samples.clear();
    }

    enum WaveMode {
        PLAY, CUT
    }


    /**
     * Every index passed to these callbacks is a sample index: startIndex and endIndex bound the
     * window and currentIndex is the mark.
     */
    public interface WaveListener {

        void onTapSeek(WaveView waveView, int startIndex);

        void onDragging(WaveView waveView, int startIndex, int currentIndex, int endIndex);

        void onWindowChanged(WaveView waveView, int startIndex, int currentIndex, int endIndex);

        void onDataChanged(WaveView waveView, int startIndex, int currentIndex, int endIndex);
    }
}
