/*
 * Makes a radio button measure as a square by giving both dimensions the measure spec with the
 * smaller size before the normal measuring runs.
 */
package com.valletix.namiboxtool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

/**
 * 限制按钮保持正方形

 */

public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example: a width spec of size 200 and a height spec of size 120 take the else branch, so
     * both dimensions measure against 120. Equal sizes also take the height spec.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (heightSize > widthSize) {
            heightMeasureSpec = widthMeasureSpec;
        } else
            widthMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
