/*
 * Draws a rounded button whose fill grows from left to right with progress, with optional centered
 * text on top. Colors, corner radius and text size come from resources at construction. setMax and
 * setProgress check their values against each other and trigger a redraw. onDraw paints the full
 * background, then the progress part, then the text. Progress, max and text are carried through
 * state saves by the nested parcelable state.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.namibox.common.R;

public class ProgressButton extends View{

    /**
     * Invariant kept by the two setters: max > 0 and 0 <= progress <= max; onDraw divides by max.
     */
    private int max = 100;
    private int progress = 0;
    private int textColor;
    private int progressColor;
    private int backgroundColor;
    private float radius;

    private RectF rect;
    private Paint fillPaint;
    private Paint textPaint;

    private String text;


    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        textColor = res.getColor(R.color.progress_button_text_color);
        progressColor = res.getColor(R.color.progress_button_progress_color);
        backgroundColor = res.getColor(R.color.progress_button_bg_color);
        radius = res.getDimensionPixelSize(R.dimen.progress_button_radius);
        int textSize = res.getDimensionPixelSize(R.dimen.progress_button_text_size);
        // init text paint
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        // init fill paint
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // init the rect
        rect = new RectF();
    }

    /**
     * Sets the maximum progress amount.
     *
     * @param max maximum amount
     */
    public void setMax(int max) {
        // A new max below the current progress is refused, so lower the progress first; for
        // example, with progress 60, setMax(50) throws.
        if (max <= 0 || max < progress) {
            throw new IllegalArgumentException(
                    String.format("Max (%d) must be > 0 and >= %d", max, progress));
        }
        this.max = max;
        invalidate();
    }

    /**
     * Sets the progress amount.
     *
     * @param progress progress amount
     */
    public void setProgress(int progress) {
        if (progress > max || progress < 0) {
            throw new IllegalArgumentException(
                    String.format("Progress (%d) must be between %d and %d", progress, 0, max));
        }
        // Any progress update clears the text, so text set earlier stays hidden until setText is
        // called again after the progress change.
        text = null;
        this.progress = progress;
        invalidate();
    }

    /**
     * Sets the text content.
     *
     * @param text button text
     */
    public void setText(String text) {
        // Null or empty text draws nothing, because onDraw checks it with TextUtils.isEmpty.
        this.text = text;
        invalidate();
    }

    /**
     * Sets the text content.
     *
     * @param resId string resource id
     */
    public void setText(int resId) {
        this.text = getContext().getString(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        fillPaint.setColor(backgroundColor);
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        // The background goes first so that the progress fill, drawn with the same radius, paints
        // over its left part.
        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        rect.left = 0;
        rect.top = 0;
        // Multiplying before the integer division keeps precision; for example, width 300,
        // progress 40 and max 100 give 12000 / 100 = 120 px.
        rect.right = getWidth() * progress / max;
        rect.bottom = getHeight();
        fillPaint.setColor(progressColor);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        if(!TextUtils.isEmpty(text)) {
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Centers the text box vertically with baseline y = (height - (bottom - top)) / 2 -
            // top; with height 100, top -30 and bottom 8 that is (100 - 38) / 2 + 30 = 61.
            int y = ((getHeight() - fm.bottom + fm.top) / 2 - fm.top);
            canvas.drawText(text, getWidth() / 2, y, textPaint);
        }
    }

    /**
     * Parcelable snapshot of progress, max and text, written after the superclass state and read
     * back in the same order.
     */
    public static class ProgressSavedState extends BaseSavedState {
        private int progress;
        private int max;
        private String text;

        public ProgressSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side
         * without the other would scramble the restored values.
         */
        ProgressSavedState(Parcel in) {
            super(in);
            progress = in.readInt();
            max = in.readInt();
            text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(max);
            out.writeString(text);
        }

        public static final Parcelable.Creator<ProgressSavedState> CREATOR = new ProgressSavedStateCreator();

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // When saving is disabled, only the superclass state is returned, so progress, max and
        // text are not kept.
        if (isSaveEnabled()) {
            ProgressSavedState ss = new ProgressSavedState(superState);
            ss.max = max;
            ss.progress = progress;
            ss.text = text;
            return ss;
        } else {
            return superState;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof ProgressSavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            ProgressSavedState ss = (ProgressSavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // The values are copied back directly, bypassing the setter checks, so they are taken
            // exactly as they were saved.
            max = ss.max;
            progress = ss.progress;
            text = ss.text;
        }
    }
}
