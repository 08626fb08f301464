// Stand-in for the bar tint helper com.statusbar.tint (not served by any registry): the tint is drawn as the window's own status and navigation bar colours.
package com.statusbar.tint;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class BarTintManager {
    private final Window window;
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;
    private int tintColor = 0x99000000;
    private float statusBarAlpha = 1f;
    private float navigationBarAlpha = 1f;

    public BarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        apply();
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
        apply();
    }

    public void setTintColor(int color) {
        tintColor = color;
        apply();
    }

    public void setStatusBarAlpha(float alpha) {
        statusBarAlpha = alpha;
        apply();
    }

    public void setNavigationBarAlpha(float alpha) {
        navigationBarAlpha = alpha;
        apply();
    }

    private void apply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || window == null) {
            return;
        }
        if (statusBarTintEnabled || navigationBarTintEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (statusBarTintEnabled) {
            window.setStatusBarColor(withAlpha(tintColor, statusBarAlpha));
        }
        if (navigationBarTintEnabled) {
            window.setNavigationBarColor(withAlpha(tintColor, navigationBarAlpha));
        }
    }

    private static int withAlpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (color & 0x00ffffff) | (a << 24);
    }
}
