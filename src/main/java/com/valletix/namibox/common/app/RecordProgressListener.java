package com.valletix.namibox.common.app;

import com.valletix.namibox.common.util.CommonUtils;

/**
 * Shows the elapsed time and hands the engine's result to the page's callback; the status and error
 * callbacks are left empty.
 */
class RecordProgressListener implements com.lanvatia.engine.listener.AiEngineResultListener {

    final AbsActivity activity;

    RecordProgressListener(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordState(com.lanvatia.engine.SpeechEvaluator engine, int status) {
    }


    @Override
    public void onError(com.lanvatia.engine.SpeechEvaluator engine, int result) {
    }

    @Override
    public void onResult(com.lanvatia.engine.SpeechEvaluator engine, String result) {
        if (activity.aiEngineCallback != null) activity.aiEngineCallback.onRecordResult(result);
    }

    // Shows the elapsed recording time on the record view
    @Override
    public void onVolume(com.lanvatia.engine.SpeechEvaluator engine, float duration) {
        // The duration is taken as seconds and converted to milliseconds, so 2.5 becomes 2500.
        final String time = CommonUtils.formatShortDuration(((int) (duration * 1000)));
        if (activity.recordView != null) activity.recordView.setTime(time);
    }
}
