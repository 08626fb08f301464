/*
 * When a popup closes, sets the activity window's alpha back to fully opaque. This undoes any
 * dimming applied while the popup was open.
 */
package com.valletix.namibox.common.app;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AbsActivity activity;

    PopupDismissListener(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
