package com.valletix.namibox.common.app;

/**
 * Keeps two fixed arguments and adds them to each video result it forwards.
 */
class VideoPlayCallbackAdapter implements AbsActivity.VideoPlayCallback {
    final WebViewFragment manager;
    final String arg1, arg2;

    VideoPlayCallbackAdapter(WebViewFragment manager, String arg1, String arg2) {
        this.manager = manager;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onVideoPlayResult(String success, String reason) {
        manager.notifyVideoResult(arg1, arg2, success, reason);
    }
}
