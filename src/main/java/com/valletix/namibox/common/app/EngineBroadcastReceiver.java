/*
 * Receives two kinds of broadcast for the activity. A speech engine init result fetches the engine
 * on success, attaches the activity's engine listener and enables the record view. A pay result is
 * handed to the activity's pay callback.
 */
package com.valletix.namibox.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.AIEngineService;

class EngineBroadcastReceiver extends BroadcastReceiver {
    final AbsActivity activity;

    EngineBroadcastReceiver(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.lanvatia.ACTION_ENGINE")) {
            boolean isInitSucc = intent.getBooleanExtra("arg_result", false);
            if (isInitSucc) {
                // The engine is fetched only after a successful init. A failed init or a missing
                // extra leaves the engine and record view as they were.
                activity.engine = AIEngineService.getEngine(activity);
                if (activity.engine != null)
                    activity.engine.setListener(activity.engineListener);
                if (activity.recordView != null)
                    activity.recordView.setEnabled(true);
            }
        }
        else if (action.equals("namibox.action.wx_pay_result")) {
            // The error code defaults to -1 when absent and is passed on as a string, so 0 becomes
            // "0". Nothing is sent when no pay callback is set.
            int result = intent.getIntExtra("errCode", -1);
            String extra = intent.getStringExtra("errStr");
            if (activity.wxPayCallback != null)
                activity.wxPayCallback.onWxPayResult(String.valueOf(result), extra);
        }
    }
}
