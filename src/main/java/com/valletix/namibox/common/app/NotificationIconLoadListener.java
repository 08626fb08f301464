/*
 * Turns the result of loading a notification icon into a shown notification. A successful load and
 * a failure both call the fragment's showNotification with the same stored arguments; a failure
 * uses a bundled default icon. Cancellation is not overridden, so a cancelled load shows nothing.
 */
package com.valletix.namibox.common.app;

import android.graphics.Bitmap;
import android.view.View;

import com.valletix.namibox.common.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.assist.FailReason;

class NotificationIconLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final WebViewFragment fragment;
    final int notifyId;
    final String title;
    final String subtitle;
    final String url;
    final int soundFlag;
    final int alwaysTone;
    final int limit;

    NotificationIconLoadListener(WebViewFragment fragment, int notifyId, String title, String subtitle, String url, int soundFlag, int alwaysTone, int limit) {
        this.fragment = fragment;
        this.notifyId = notifyId;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.soundFlag = soundFlag;
        this.alwaysTone = alwaysTone;
        this.limit = limit;
    }

    @Override
    public void onLoadingFailed(String imgUrl, View view, FailReason failReason) {
        // Falls back to the app's default notification drawable, so a broken icon URL still
        // produces a notification.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(fragment.getResources(), R.drawable.ic_notification_default);
        fragment.showNotification(notifyId, title, subtitle, url, bitmap, soundFlag, alwaysTone, limit);
    }

    @Override
    public void onLoadingComplete(String imgUrl, View view, Bitmap bitmap) {
        fragment.showNotification(notifyId, title, subtitle, url, bitmap, soundFlag, alwaysTone, limit);
    }
}
