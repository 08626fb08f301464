package org.xutils.view;

import android.app.Activity;
import android.view.View;

final class ViewFinder {

    private View view;
    private Activity activity;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Searches the held view when set, else the activity, and returns null when neither is set.
     */
    public View findView(int id) {
        return view != null ? view.findViewById(id) : (activity != null ? activity.findViewById(id) : null);
    }

    /**
     * Reads a and b from info as the target id and the parent id; info must not be null.
     */
    public View findViewByInfo(c info) {
        return findNestedView(info.a, info.b);
    }

    // Looks inside the parent view first when a parent id is given, else searches the whole layout
    public View findNestedView(int value, int parentValue) {
        View parentView = null;
        if (parentValue > 0) {
            parentView = findView(parentValue);
        }
        // Falls back to a whole-layout search when the parent id is not positive or the parent is
        // not found.
        return parentView != null ? parentView.findViewById(value) : findView(value);
    }
}
