/*
 * Hands the eight string fields of a finished image upload to the WebViewFragment, which sends
 * them to the page under the command imguploadret.
 */
package com.valletix.namibox.common.app;

class UploadResultForwarder implements AbsWebViewActivity.UploadCallback {
    final WebViewFragment fragment;

    UploadResultForwarder(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUploaded(String objectId, String webUrl, String imgData, String imgName, String x, String y, String share, String shareQr) {
        fragment.onUploaded(objectId, webUrl, imgData, imgName, x, y, share, shareQr);
    }
}
