/*
 * Draws a thin white vertical line near the horizontal centre of the view and writes the current
 * text along it. The text reads upward from the bottom. setText stores the string and asks for a
 * redraw, and onDraw rebuilds the path from the current size each time.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.namiboxtool.R;

public class DrawView extends View {
    private Path path;
    private Paint paint;
    private String text;

    public DrawView(Context context) {
        super(context);
        initPaint();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(0.1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // width / 2 is integer division, so an odd width such as 301 gives 150 before the
        // dimension offset is added.
        float x0 = width / 2 + getResources().getDimension(R.dimen.draw_start_x);
        float y = getResources().getDimension(R.dimen.draw_start_y);
        // Path runs from the bottom up, which sets the text direction. The path is reset first, so
        // it holds only this draw's segment.
        path.reset();
        path.moveTo(x0, height - y);
        path.lineTo(x0, y);
        canvas.drawColor(Color.TRANSPARENT);

        float textSize = getResources().getDimension(R.dimen.size_txt_17);
        paint.setTextAlign(Align.LEFT);
        paint.setTextSize(textSize);
        // The stroke pass draws the line itself at width 0.1, which is about as thin as a
        // hairline.
        paint.setStyle(Style.STROKE);
        canvas.drawPath(path, paint);

        // Switching to FILL before drawing the text keeps the glyphs solid instead of outlined.
        // Null or empty text skips this step, so only the line shows.
        paint.setStyle(Style.FILL);
        if (!TextUtils.isEmpty(text))
            canvas.drawTextOnPath(text, path, 0F, 0F, paint);
    }

    /**
     * invalidate() schedules a new onDraw, so the new text appears on the next frame without the
     * caller doing anything more.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
