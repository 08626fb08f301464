/*
 * Handles a tap on a catalog list row shown in an AlertDialog by loading that entry's JSON data
 * into the reading activity and then closing the dialog.
 */
package com.valletix.namibox.common.app;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class BookCatalogItemClickListener implements AdapterView.OnItemClickListener {
    final ReadBookActivity activity;
    final AlertDialog dialog;

    BookCatalogItemClickListener(ReadBookActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into huiben.workuser, so the list rows
        // must match that list's order.
        activity.loadJsonData(activity.huiben.workuser.get(position).url);
        dialog.dismiss();
    }
}
