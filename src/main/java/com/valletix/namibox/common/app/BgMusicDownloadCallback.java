/*
 * Receives the result of a background-music download. If the fragment's activity is still alive,
 * it plays the saved file at the given position and volume; on failure it shows an error toast.
 */
package com.valletix.namibox.common.app;

import java.io.File;

import org.xutils.common.Callback;

class BgMusicDownloadCallback implements Callback.CommonCallback<File> {

    final WebViewFragment fragment;
    final File file;
    final int position;
    final float volume;

    BgMusicDownloadCallback(WebViewFragment fragment, File file, int position, float volume) {
        this.fragment = fragment;
        this.file = file;
        this.position = position;
        this.volume = volume;
    }

    @Override
    public void onSuccess(File file) {
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            // Plays the path captured at construction, not the file handed to this method.
            fragment.activity.onPlayBgMusic(this.file.getAbsolutePath(), position, volume);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        if(fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.activity.toast("下载资源出错");
        }
    }

    /**
     * Cancellation and completion need no action, so both are left empty.
     */
    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}
