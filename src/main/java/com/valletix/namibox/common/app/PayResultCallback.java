package com.valletix.namibox.common.app;

/**
 * Passes a scanned code and its type to the fragment.
 */
class PayResultCallback implements AbsActivity.ScannerCallback {
    final WebViewFragment manager;

    PayResultCallback(WebViewFragment manager) {
        this.manager = manager;
    }

    @Override
    public void onScanResult(String code, String type) {
        manager.handleScanResult(code, type);
    }
}
