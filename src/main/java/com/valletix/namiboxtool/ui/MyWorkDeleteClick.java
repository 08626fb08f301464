/*
 * Dialog button listener that confirms a server-side delete by passing both ids it was built with
 * to the activity's deleteWork.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class MyWorkDeleteClick implements DialogInterface.OnClickListener {
    final String bookId;
    final String workId;
    final MyWorkActivity activity;

    MyWorkDeleteClick(MyWorkActivity activity, String bookId, String workId) {
        this.bookId = bookId;
        this.workId = workId;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button index triggers the delete, so this listener must be attached only to the
        // confirming button.
        activity.deleteWork(bookId, workId);
    }
}
