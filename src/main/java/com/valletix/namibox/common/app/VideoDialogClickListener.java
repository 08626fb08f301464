/*
 * Dialog button handler that starts the video fragment with the URL, title, cover, subtitle, type
 * and full-screen flag captured when the dialog was built. The button index is ignored, so any
 * button it is set on starts playback.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class VideoDialogClickListener implements DialogInterface.OnClickListener {
    final VideoWebViewActivity activity;
    final String url;
    final String title;
    final String coverUrl;
    final String subtitle;
    final int type;
    final boolean fullScreen;

    VideoDialogClickListener(VideoWebViewActivity activity, String url, String title, String coverUrl, String subtitle, int type, boolean fullScreen) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.coverUrl = coverUrl;
        this.subtitle = subtitle;
        this.type = type;
        this.fullScreen = fullScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.initVideoFragment(url, title, coverUrl, subtitle, type, fullScreen);
    }
}
