/*
 * A repeating report of video playback state to the web fragment. Each run sends the video URI,
 * stream type, playback position and success status, then re-posts itself.
 */
package com.valletix.namibox.common.app;

class WebViewNotifyRunnable implements Runnable {
    final VideoWebViewActivity activity;

    WebViewNotifyRunnable(VideoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop stops once the fragment is gone or the activity is finishing, because only this
        // branch posts the next run.
        if (activity.fragment != null && !activity.isFinishing()) {
            String path = activity.fragment.getVideoUri().toString();
            // The type is reported as hls when isHls is set and as mp4 otherwise.
            String type = activity.isHls ? "hls" : "mp4";
            String result = activity.fragment.isPlaySuccess() ? "success" : "failed";
            String position = String.valueOf(activity.fragment.getCurrentPosition());
            activity.getFragment().notifyVideoStat(path, type, position, result);
            // report again every 10 seconds
            activity.videoLayout.postDelayed(activity.notifyRunnable, 10000L);
        }
    }
}
