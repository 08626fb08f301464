/*
 * Passes each pay result and its extra text to the fragment's reportPayResult under the
 * "alipay_result" key, along with the tag fixed at construction.
 */
package com.valletix.namibox.common.app;

class AlipayCallbackAdapter implements AbsActivity.WxPayCallback {
    final WebViewFragment manager;
    final String tag;

    AlipayCallbackAdapter(WebViewFragment manager, String tag) {
        this.manager = manager;
        this.tag = tag;
    }

    @Override
    public void onWxPayResult(String result, String extra) {
        manager.reportPayResult("alipay_result", result, extra, tag);
    }
}
