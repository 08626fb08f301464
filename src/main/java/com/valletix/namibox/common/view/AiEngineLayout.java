/*
 * Lays out children as a RelativeLayout while letting the percent layout helper resize them from
 * percentage attributes. Layout params inflated from XML carry the parsed percentage info. Before
 * measuring, onMeasure has the helper rewrite child sizes from that info, and onLayout puts the
 * original params back afterwards, so every measure pass starts from the XML values.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children are adjusted by the layout helper during measure and layout.
 */
public class AiEngineLayout extends RelativeLayout {

    /**
     * Helper bound to this layout; it reads each child's params through the PercentLayoutParams
     * interface, so children need params of the nested type below for percentages to apply.
     */
    private final android.support.percent.PercentLayoutHelper percentHelper =
            new android.support.percent.PercentLayoutHelper(this);

    public AiEngineLayout(Context context) {
        super(context);
    }

    @Override
    public AiEngineLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only XML attributes reach this path; the percentage info is parsed in the params
        // constructor.
        return new AiEngineLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper is called before the first measure pass. When handleMeasuredStateTooSmall() returns true, measuring
        // runs a second time.
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Undoes the percentage sizes written in onMeasure; without this the next measure would
        // start from already adjusted values.
        percentHelper.restoreOriginalParams();
    }

    public static class AiEngineLayoutParams extends RelativeLayout.LayoutParams
            implements android.support.percent.PercentLayoutHelper.PercentLayoutParams {

        private android.support.percent.PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public AiEngineLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.percentInfo = android.support.percent.PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        /**
         * Params built in code start with no info; getPercentLayoutInfo() creates it when first asked.
         */
        public AiEngineLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public android.support.percent.PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            if (percentInfo == null) {
                percentInfo = new android.support.percent.PercentLayoutHelper.PercentLayoutInfo();
            }
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Reads width and height through the helper instead of the default, so a child may
            // leave them out in XML and rely on percentages.
            android.support.percent.PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }

    }

}
