/*
 * Passes each scanner result, both its code and its type, straight to the fragment's
 * handleScanResult.
 */
package com.valletix.namibox.common.app;

class ScanResultCallback implements AbsActivity.ScannerCallback {
    final WebViewFragment manager;

    ScanResultCallback(WebViewFragment manager) {
        this.manager = manager;
    }

    @Override
    public void onScanResult(String code, String type) {
        manager.handleScanResult(code, type);
    }
}
