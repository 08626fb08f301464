/*
 * Draws a horizontal row of equal-width sections inside a padded area over a background colour.
 * Each section is filled with the theme colour when its flag is true and the control colour when
 * it is false. The section at selectedIndex gets a white outline. setSections supplies both the
 * flags and the index and triggers a redraw.
 */
package com.valletix.namiboxtool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.namiboxtool.R;

public class SectionProgressBar extends View {
    private int themeColor;
    private int controlColor;
    private int whiteColor;
    private int backgroundColor;

    private float padding;
    private float strokeWidth;
    private float divider = 3;

    private Paint paint;
    private RectF rect;

    private boolean[] sections;
    private int selectedIndex;

    public SectionProgressBar(Context context) {
        super(context);
        initialize();
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        themeColor = getResources().getColor(R.color.theme_color);
        controlColor = getResources().getColor(R.color.control_color);
        whiteColor = getResources().getColor(R.color.white);
        backgroundColor = getResources().getColor(R.color.section_progress_bg);
        padding = getResources().getDimension(R.dimen.section_progress_padding);
        strokeWidth = getResources().getDimension(R.dimen.section_progress_stroke_width);
        divider = getResources().getDimension(R.dimen.section_progress_divider);
        paint = new Paint();
        paint.setAntiAlias(false);
        rect = new RectF();
    }

    /**
     * Keeps the array reference as given, so changes made to it later show up on the next draw.
     */
    public void setSections(boolean[] sections, int selectedIndex) {
        this.sections = sections;
        this.selectedIndex = selectedIndex;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted before the empty check, so the bar still shows as a plain
        // strip when there are no sections.
        canvas.drawColor(backgroundColor);
        float width = getWidth() - padding - padding;
        int height = getHeight();

        if (null == sections || sections.length == 0)
            return;

        // Width left after the gaps, shared equally. For example, 300 px with 4 sections and a 4
        // px divider gives (300 - 12) / 4 = 72 px each.
        float sectionWidth = (width - (sections.length - 1) * divider) / sections.length;
        paint.setStyle(Paint.Style.FILL);

        int index = 0;

        // draw section area
        for (boolean section : sections) {
            paint.setColor(section ? themeColor : controlColor);
            rect.top = padding;
            rect.bottom = height - padding;
            // Each section starts one section width plus one gap after the previous one, e.g.
            // index 2 starts at padding + 152.
            rect.left = padding + index * (sectionWidth + divider);
            rect.right = rect.left + sectionWidth;
            canvas.drawRect(rect, paint);
            index++;
        }

        // draw selection
        if (selectedIndex >= 0 && selectedIndex < sections.length) {
            // The stroke is centred on the rectangle's edge, so growing the rectangle by half the
            // stroke on every side puts the outline's inner edge on the section's border.
            rect.top = padding - strokeWidth / 2;
            rect.bottom = height - padding + strokeWidth / 2;
            rect.left = padding + selectedIndex * (sectionWidth + divider) - strokeWidth / 2;
            rect.right = rect.left + sectionWidth + strokeWidth;

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(whiteColor);
            canvas.drawRect(rect, paint);
        }


    }

}
