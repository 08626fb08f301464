/*
 * Shows a tab's title with an icon above it, and fades between two colour-and-icon states by an
 * offset from 0 to 1. onFinishInflate finds the child views by id. setTabItem loads the colours
 * and stacks both icons in a LayerDrawable used as the title's top drawable. setOffset then
 * cross-fades the icon alphas and blends the text colour, so setTabItem must run before any
 * setOffset call.
 */
package com.valletix.namibox.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletix.namibox.common.R;

/**
 * 图标+文字形式的tab选项卡
 */
public class SlidingTabView extends RelativeLayout {
    // title
    private TextView titleView;
    // tips
    private ImageView tipsView;
    private TextView tipsNumberView;

    private int drawablePadding;

    private LayerDrawable iconLayer;

    private int selectedColor;
    private int unselectedColor;

    /**
     * -1 lies outside the 0 to 1 range, so the first setOffset call with a value in that range
     * always applies.
     */
    private float offset = -1;

    /**
     * Indexes 0 and 1 are the layers passed to iconLayer; setOffset fades them against each other.
     */
    private Drawable[] iconDrawables = new Drawable[2];

    public SlidingTabView(Context context) {
        this(context, null);
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlidingTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        final float density = getResources().getDisplayMetrics().density;
        // The 2 dp gap between icon and title, converted to pixels and truncated.
        drawablePadding  = (int) (2f * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tab_item_text);
        tipsView = (ImageView) findViewById(R.id.tab_item_tips);
        tipsNumberView = (TextView) findViewById(R.id.tab_item_tips_number);
    }

    public void setTabItem(int titleRes, int selectedColor, int unselectedColor, int selectedIcon, int unselectedIcon) {
        titleView.setText(titleRes);
        this.unselectedColor = getContext().getResources().getColor(selectedColor);
        this.selectedColor = getContext().getResources().getColor(unselectedColor);
        // The text starts in the colour that offset 0 produces in setOffset.
        titleView.setTextColor(this.unselectedColor);
        iconDrawables[0] = getContext().getResources().getDrawable(selectedIcon);
        iconDrawables[1] = getContext().getResources().getDrawable(unselectedIcon);
        // Starts fully showing the first icon, which matches offset 0 in setOffset.
        iconDrawables[0].setAlpha(255);
        iconDrawables[1].setAlpha(0);
        iconLayer = new LayerDrawable(iconDrawables);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, iconLayer, null, null);
        titleView.setCompoundDrawablePadding(drawablePadding);

    }

    public void setOffset(float offset) {
        // Skips repeated offsets, which the parent's onDraw sends on every redraw.
        if(this.offset != offset) {
            this.offset = offset;
            titleView.setTextColor(blendColor(selectedColor, unselectedColor, offset));
            // The two alphas always sum to 255; for example, offset 0.4 gives 255 - 102 = 153 and
            // 102.
            iconDrawables[0].setAlpha(255 - (int)(255 * offset));
            iconDrawables[1].setAlpha((int)(255 * offset));
        }
    }

    /**
     * Linear mix of the RGB channels, with ratio weighting color1; alpha is dropped, so the result
     * is opaque. For example, ratio 0.25 between red values 200 and 40 gives 50 + 30 = 80.
     */
    private static int blendColor(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int)r, (int)g, (int)b);
    }

}
