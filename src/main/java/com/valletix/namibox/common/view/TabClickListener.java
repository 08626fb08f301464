/*
 * Switches the layout's pager, without a smooth scroll, to the index of the clicked tab, found by
 * identity among the layout's children, after passing the click to the imported event trace.
 */
package com.valletix.namibox.common.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    TabClickListener(SlidingTabLayout slidingTabLayout) {
        layout = slidingTabLayout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        for (int i=0; i<layout.getChildCount(); i++) {
            if( v == (layout.getChildAt(i)) ) {
                layout.pager.setCurrentItem(i, false);
                break;
            }
        }
    }
}
