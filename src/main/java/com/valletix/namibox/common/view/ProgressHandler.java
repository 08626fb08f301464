/*
 * Animates a PageProgressView by moving its shown progress toward its target in steps, redrawing
 * after each step.
 */
package com.valletix.namibox.common.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final PageProgressView progressView;

    ProgressHandler(PageProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // step the shown progress toward the target every 40 ms
            case 42:
                // Math.min stops at the target; for example, target 50, shown 30 and step 8 give
                // 38, 46 and then 50, where rescheduling ends.
                progressView.previousProgress = Math.min(progressView.progress, progressView.previousProgress + progressView.progressStep);
                progressView.invalidate();
                if (progressView.previousProgress < progressView.progress) {
                    sendMessageDelayed(progressView.handler.obtainMessage(42), 40L);
                }
                break;
        }
    }
}
