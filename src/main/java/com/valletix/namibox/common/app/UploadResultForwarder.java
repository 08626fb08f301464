package com.valletix.namibox.common.app;

class UploadResultForwarder implements AbsWebViewActivity.UploadCallback {
    final WebViewFragment fragment;

    UploadResultForwarder(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUploaded(String title, String subtitle, String imgUrl, String redirectUrl, String shareUrl, String type, String direction, String msg) {
        fragment.onUploaded(title, subtitle, imgUrl, redirectUrl, shareUrl, type, direction, msg);
    }
}
