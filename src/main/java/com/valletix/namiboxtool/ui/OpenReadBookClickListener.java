/*
 * List-dialog click that opens ReadBookActivity for one of the book's works. It records an
 * "open_read" analytics event and then finishes the record activity.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.valletix.namibox.common.app.ReadBookActivity;
import com.umeng.analytics.MobclickAgent;

class OpenReadBookClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    OpenReadBookClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ReadBookActivity.class);
        // which is used as an index into book.workuser, so the dialog must list its items in the
        // same order as that list.
        intent.putExtra("json_url", activity.book.workuser.get(which).url);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "open_read");
        activity.finish();
    }
}
