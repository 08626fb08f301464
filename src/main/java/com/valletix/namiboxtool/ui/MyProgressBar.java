/*
 * Draws the current progress as a percentage string centred on the bar. setProgress updates the
 * string before passing the value to ProgressBar, so the next draw shows the new number. onDraw
 * draws the normal bar first and the text on top, using a Paint whose size and color are set once
 * when the view is constructed.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valletix.namiboxtool.R;

public class MyProgressBar extends ProgressBar {
   
    Paint paint;
    String text;
    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // 60 is in raw pixels, so the text is the same pixel size on every screen density.
        paint.setTextSize(60f);
        int color = getResources().getColor(R.color.b_s);
        paint.setColor(color);

    }

    private void setText(int progress) {
        // A progress of 42 gives "42% ", with a trailing space.
        this.text = String.valueOf(progress) + "% "; //可以设置成你需要的文字
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        rect.set(0, 0, 100, 40);
        // getTextBounds overwrites the rectangle set just above with the text's own bounds,
        // measured relative to the baseline.
        paint.getTextBounds(this.text, 0, this.text.length(), rect);
        int x = (this.getWidth() / 2) - rect.centerX();
        // The bounds' top is negative, so centerY is usually negative. For a view 40 high and
        // bounds from -40 to 0, y = 20 - (-20) = 40, which puts the baseline at 40 with the glyphs
        // centred at 20.
        int y = (this.getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text changes before super.setProgress, so any redraw that call triggers already sees
        // the new percentage.
        setText(progress);
        super.setProgress(progress);
    }

}
