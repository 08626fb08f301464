package com.valletix.namibox.common.app;

/**
 * Share target chooser: index 5 shares the link data; every other index first loads a share image
 * for the title.
 */
class ShareDataListener implements AbsActivity.ShareItemCallback {
    final AbsActivity activity;
    final String title;
    final String url;
    final String text;
    final String imageUrl;
    final String extra;

    ShareDataListener(AbsActivity activity, String title, String url, String text, String imageUrl, String extra) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.text = text;
        this.imageUrl = imageUrl;
        this.extra = extra;
    }

    @Override
    public void onShareItemChosen(int index) {
        if (index == 5) {
            activity.shareCZQ(title, url, text, imageUrl, extra);
        } else {
            // ShareBitmapCallback receives the chosen index along with this listener.
            activity.getShareImage(title, new ShareBitmapCallback(this, index));
        }
    }
}
