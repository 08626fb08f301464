/*
 * Reports the outcome of one speech-scoring session to the page, "exception" or "success", with
 * the type and content of the JsMessage that started it and, on success, the result.
 */
package com.valletix.namibox.common.app;

import com.valletix.namibox.common.bridge.JsMessage;

class RecordResultReporter implements AbsActivity.AiEngineCallback {
    final WebViewFragment fragment;
    final JsMessage jsRequest;

    RecordResultReporter(WebViewFragment fragment, JsMessage msg) {
        this.fragment = fragment;
        this.jsRequest = msg;
    }

    @Override
    public void onRecordError() {
        fragment.sendRecordResult("exception", jsRequest.type, jsRequest.content, null);
    }

    @Override
    public void onRecordResult(String result) {
        fragment.sendRecordResult("success", jsRequest.type, jsRequest.content, result);
    }
}
