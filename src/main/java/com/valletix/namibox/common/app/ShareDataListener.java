package com.valletix.namibox.common.app;

/**
 * Share target chooser: index 5 shares the link data; every other index first loads a share image
 * from imageUrl.
 */
class ShareDataListener implements AbsActivity.ShareItemCallback {
    final AbsActivity activity;
    final String imageUrl;
    final String url;
    final String title;
    final String circleTitle;
    final String text;

    ShareDataListener(AbsActivity activity, String imageUrl, String url, String title, String circleTitle, String text) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.url = url;
        this.title = title;
        this.circleTitle = circleTitle;
        this.text = text;
    }

    @Override
    public void onShareItemChosen(int index) {
        if (index == 5) {
            activity.shareCZQ(imageUrl, url, title, circleTitle, text);
        } else {
            // ShareBitmapCallback receives the chosen index along with this listener.
            activity.getShareImage(imageUrl, new ShareBitmapCallback(this, index));
        }
    }
}
