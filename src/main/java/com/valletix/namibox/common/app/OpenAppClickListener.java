/*
 * Dialog button handler that asks the owner fragment's activity to open the app with the stored
 * package name, then dismisses the dialog. The package name is passed through exactly as given.
 */
package com.valletix.namibox.common.app;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class OpenAppClickListener implements View.OnClickListener{
    final AlertDialog dialog;
    final String packageName;
    final WebViewFragment owner;

    OpenAppClickListener(WebViewFragment owner, String packageName, AlertDialog dialog) {
        this.owner = owner;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        owner.activity.openApp(packageName);
        dialog.dismiss();
    }
}
