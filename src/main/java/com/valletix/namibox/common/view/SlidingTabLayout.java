/*
 * Shows a row of equal-width icon-and-title tabs linked to a ViewPager, and blends the highlight
 * between neighbouring tabs as the pager scrolls. setViewPager rebuilds one SlidingTabView per
 * TabItem and installs an inner page listener. That listener stores the scroll position through
 * setScrollPosition, and onDraw turns the stored position and offset into per-tab offsets, then
 * draws a thin top border. Pager events are forwarded to an optional outside listener, and tab
 * clicks switch the pager through TabClickListener.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valletix.namibox.common.R;

public class SlidingTabLayout extends LinearLayout {

    /**
     * Optional outside listener; the inner listener forwards each pager event to it after updating
     * the tabs, so register it here rather than on the pager, whose listener setViewPager
     * replaces.
     */
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Index of the left tab of the pair being scrolled between; with positionOffset at 0 it is the
     * settled tab.
     */
    private int selectedPosition;
    private float positionOffset;
    /**
     * Package-visible so that TabClickListener can switch pages; it stays null until setViewPager
     * receives a pager.
     */
    ViewPager pager;
    private final Paint borderPaint;

    private final int borderHeight;

    private TabItem[] tabs;

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    public static class TabItem {

        private int titleRes;
        private int selectedColor;
        private int unselectedColor;
        private int selectedIcon;
        private int unselectedIcon;

        public TabItem(int titleRes, int selectedColor, int unselectedColor, int selectedIcon, int unselectedIcon) {
            this.titleRes = titleRes;
            this.selectedColor = selectedColor;
            this.unselectedColor = unselectedColor;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public int getUnselectedColor() {
            return unselectedColor;
        }

        public int getSelectedIcon() {
            return selectedIcon;
        }

        public int getUnselectedIcon() {
            return unselectedIcon;
        }
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout skips onDraw by default; this enables both the border drawing and the tab
        // offset updates done in onDraw.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;

        borderPaint = new Paint();

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // The border colour is the theme's foreground colour at alpha 38 of 255, about 15%
        // opacity.
        borderPaint.setColor(withAlpha(outValue.data, (byte)38));

        // One density-independent pixel, truncated; for example, density 2.75 gives 2 px.
        borderHeight = (int)(1 * density);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} that receives the pager's events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * Set the {@link ViewPager} to use for the tabs. Note that only one ViewPager can be associated
     * with this layout at one time.
     */
    public void setViewPager(ViewPager viewPager, TabItem[] tabs) {
        // Old tab views are removed even when the new pager is null, which leaves no tabs.
        removeAllViews();

        this.pager = viewPager;
        this.tabs = tabs;
        if (viewPager != null) {
            // Replaces any listener already set on the pager.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabs();
        }
    }

    private void populateTabs() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (TabItem tab : tabs) {
            // Width 0 with weight 1 splits the row equally among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT);
            params.weight = 1.0F;
            // The root of the inflated layout must be a SlidingTabView, or the cast throws.
            SlidingTabView view = (SlidingTabView) inflater.inflate(R.layout.layout_tab_item,
                    SlidingTabLayout.this, false);
            view.setOnClickListener(tabClickListener);
            view.setTabItem(tab.getTitleRes(), tab.getSelectedColor(), tab.getUnselectedColor(),
                    tab.getSelectedIcon(), tab.getUnselectedIcon());
            addView(view, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
            super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();

        if (count > 0) {
            // An offset of exactly 0, as onPageSelected sets it, gives one tab the full highlight
            // and every other tab none.
            if (positionOffset == 0) {
                // Settled: highlight only the selected tab
                for (int i=0; i<count; i++) {
                    SlidingTabView view = (SlidingTabView)getChildAt(i);
                    if( selectedPosition == i ) {
                        view.setOffset(1f);
                    }
                    else {
                        view.setOffset(0f);
                    }
                }
            }
            else {
                // Draw the selection partway between the tabs
                SlidingTabView view = (SlidingTabView)getChildAt(selectedPosition);
                // The left tab fades out as the right one fades in; at offset 0.3 they get 0.7 and
                // 0.3.
                view.setOffset(1f - positionOffset);
                // The last tab has no right neighbour to update.
                if (selectedPosition < getChildCount() - 1) {
                    view = (SlidingTabView)getChildAt(selectedPosition + 1);
                    view.setOffset(positionOffset);
                }
            }
        }
        // Drawn on every pass as a strip borderHeight tall along the top edge.
        canvas.drawRect(0, 0, getWidth(), borderHeight, borderPaint);
    }

    void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int currentState = 0;
        private int previousState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabCount = getChildCount();
            if (tabCount == 0 || position < 0 || position >= tabCount) {
                // No tab for this position
                return;
            }

            // Skip updates while the pager settles directly from idle
            if (!(previousState == ViewPager.SCROLL_STATE_IDLE && currentState == ViewPager.SCROLL_STATE_SETTLING)) {
                // Outside that case the stored position follows the pager; inside it, the
                // highlight keeps whatever was last stored, such as the value from onPageSelected.
                setScrollPosition(position, positionOffset);
            }
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Keeps the last two states so that onPageScrolled can recognise a jump straight from
            // idle to settling.
            previousState = currentState;
            currentState = state;

            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Offset 0 makes onDraw take the settled branch and highlight only this tab.
            setScrollPosition(position, 0f);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    }

}
