/*
 * Hides or restores the system bars through the activity's decor view.
 */
package util;

import android.app.Activity;
import android.view.View;

public class UiController {
    private final Activity activity;
    private final int hideFlags;

    public UiController(Activity activity, int lowProfileFlag, int hideNavigationFlag) {
        this.activity = activity;
        // The two flags are ORed once at construction; hide applies the combined value, and show
        // replaces it with the visible flag.
        this.hideFlags = lowProfileFlag | hideNavigationFlag;
    }

    public void hide() {
        activity.getWindow().getDecorView().setSystemUiVisibility(hideFlags);
    }

    public void show() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
