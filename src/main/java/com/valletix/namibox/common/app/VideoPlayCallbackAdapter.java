package com.valletix.namibox.common.app;

/**
 * Keeps the video URL and type and adds them to each video result it forwards.
 */
class VideoPlayCallbackAdapter implements AbsActivity.VideoPlayCallback {
    final WebViewFragment manager;
    final String url, type;

    VideoPlayCallbackAdapter(WebViewFragment manager, String url, String type) {
        this.manager = manager;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onVideoPlayResult(String duration, String result) {
        manager.notifyVideoResult(url, type, duration, result);
    }
}
