/*
 * Handles a tap in the share list. It passes the chosen item's type to the callback and then
 * closes the popup.
 */
package com.valletix.namibox.common.app;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final AbsActivity activity;
    final AbsActivity.ShareItemCallback itemCallback;
    final AbsActivity.ShareItem[] items;

    ShareItemClickListener(AbsActivity activity, AbsActivity.ShareItemCallback callback, AbsActivity.ShareItem[] shareItems) {
        this.activity = activity;
        this.itemCallback = callback;
        this.items = shareItems;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the items array directly, so the list must show the same items in
        // the same order as this array.
        itemCallback.onShareItemChosen(items[position].type);
        activity.popupWindow.dismiss();
    }
}
