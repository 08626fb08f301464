/*
 * Dialog button handler that cancels the owner's pending download task, if one is set, and then
 * deletes the target file if it exists before closing the dialog. Cancelling comes first, so the
 * task is stopped before its output file is removed.
 */
package com.valletix.namibox.common.app;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

class DeleteFileClickListener implements View.OnClickListener{
    final AlertDialog dialog;
    final File file;
    final WebViewFragment owner;

    DeleteFileClickListener(WebViewFragment owner, File file, AlertDialog dialog) {
        this.owner = owner;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (owner.downloadTask != null) {
            owner.downloadTask.cancel();
        }
        if (file.exists()) {
            file.delete();
        }
        dialog.dismiss();
    }
}
