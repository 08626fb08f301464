package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class MyWorkDeleteClick implements DialogInterface.OnClickListener {
    final String workId;
    final String workType;
    final MyWorkActivity activity;

    MyWorkDeleteClick(MyWorkActivity activity, String workId, String workType) {
        this.workId = workId;
        this.workType = workType;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteWork(workId, workType);
    }
}
