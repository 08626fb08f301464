// Stand-in for the speech SDK's engine service (not served by any registry): builds the evaluator on start and reports whether it can record with the local broadcast com.lanvatia.ACTION_ENGINE (boolean extra arg_result).
package com.lanvatia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.lanvatia.engine.SpeechEvaluator;

import org.json.JSONObject;

public class AIEngineService extends Service {
    public static final String ACTION_ENGINE = "com.lanvatia.ACTION_ENGINE";
    public static final String ARG_RESULT = "arg_result";
    private static SpeechEvaluator engine;

    /**
     * Returns the engine, or null after asking the service to build it; the broadcast tells when
     * it is built.
     */
    public static SpeechEvaluator getEngine(Context context) {
        if (engine == null) {
            context.startService(new Intent(context, AIEngineService.class));
        }
        return engine;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (engine == null) {
            try {
                JSONObject config = new JSONObject();
                config.put("appKey", getPackageName());
                String provision = new JSONObject().put("nativeAndCloud", 1).toString();
                config.put("provision", Base64.encodeToString(provision.getBytes(), Base64.NO_WRAP));
                engine = new SpeechEvaluator(getApplicationContext(), config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent result = new Intent(ACTION_ENGINE);
        result.putExtra(ARG_RESULT, engine != null && engine.isInitialized());
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
