/*
 * Handler callback that drives the recording timer with message 100. Each run measures the time
 * since startRecordTime and updates the recording layout. It then posts itself again 100 ms later,
 * so the loop runs until the limit is reached.
 */
package com.valletix.namiboxtool.ui;

import android.os.Handler;
import android.os.Message;

class RecordingTimerCallback implements Handler.Callback {

    final RecordActivity activity;

    RecordingTimerCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case 100: {
                long interval = System.currentTimeMillis() - activity.startRecordTime;
                // 录音最长十分钟
                if (interval >= 600000L) {
                    // Stopping does not repost message 100, which ends the tick chain.
                    activity.stopRecording();
                } else {
                    activity.updateRecordingLayout(interval);
                    activity.handler.sendEmptyMessageDelayed(100, 100);
                }
                result = true;
                break;
            }
            default:
                break;
        }
        // false for any other message lets the Handler's own handleMessage process it.
        return result;
    }

}
