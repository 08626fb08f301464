/*
 * Reacts to the update check result by showing the update dialog in the fragment's activity, but
 * only when an update is available; every other status is ignored.
 */
package com.valletix.namibox.common.app;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class UpdateListener implements UmengUpdateListener {
    final WebViewFragment fragment;

    UpdateListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case UpdateStatus.Yes:
                UmengUpdateAgent.showUpdateDialog(fragment.activity, updateInfo);
                break;
        }
    }
}
