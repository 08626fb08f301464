package util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars of an activity's window with the given visibility flags.
 */
public class UiController {
    private final Activity activity;
    private final int hideFlags;

    public UiController(Activity activity, int lowProfileFlags, int hideNavigationFlags) {
        this.activity = activity;
        this.hideFlags = lowProfileFlags | hideNavigationFlags;
    }

    public void hide() {
        activity.getWindow().getDecorView().setSystemUiVisibility(hideFlags | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void show() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
