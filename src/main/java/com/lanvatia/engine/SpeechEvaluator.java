/*
 * Ties a RecorderWrapper and an EngineWrapper into one evaluation session API. Microphone audio
 * goes from the recorder through EvaluatorCallbackBridge into engine.feed. Native results go
 * through EngineCallback to the main thread, then EngineResultForwarder hands them to the public
 * AiEngineResultListener with this evaluator as the source. A WifiStateReceiver registered in the
 * constructor keeps the engine told of Wi-Fi changes until release.
 */
package com.lanvatia.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanvatia.engine.listener.AiEngineResultListener;
import com.lanvatia.engine.listener.RecordCallback;
import com.lanvatia.engine.listener.ResultListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEvaluator
{
   EngineWrapper engine;
   private Context context;
   private RecorderWrapper recorder;
   AiEngineResultListener listener;
   private String audioPath;
   private BroadcastReceiver wifiReceiver;
   private ResultListener resultListener;
   private RecordCallback recordCallback;
   private String appKey;

   public static String getDeviceId(Context context)
   { return EngineWrapper.readDeviceId(context); }

   /**
    * Example: "/sdcard/rec" or "/sdcard/rec/" joined with "abc.wav" both give
    * "/sdcard/rec/abc.wav".
    */
   private static String joinPath(String path, String name)
   {
      if (path.endsWith("/")) return path + name;
      return path + "/" + name;
   }

   /**
    * Values go through putJsonValue, so a null value leaves its key absent. The telephony calls
    * share one try block, so any exception there, such as a missing permission, skips the
    * telephony keys not yet written and keeps those already added.
    */
   private JSONObject collectDeviceInfo()
   {
      JSONObject device = new JSONObject();
      EngineWrapper.putJsonValue(device, "Build_VERSION_SDK_INT", Build.VERSION.SDK_INT);
      EngineWrapper.putJsonValue(device, "Build_VERSION_RELEASE", Build.VERSION.RELEASE);

      try {
         TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
         EngineWrapper.putJsonValue(device, "TelephonyManager_deviceId", telephonyManager.getDeviceId());
         EngineWrapper.putJsonValue(device, "TelephonyManager_line1Number", telephonyManager.getLine1Number());
         EngineWrapper.putJsonValue(device, "TelephonyManager_simSerialNumber", telephonyManager.getSimSerialNumber());
         EngineWrapper.putJsonValue(device, "TelephonyManager_phoneType", telephonyManager.getPhoneType());
         EngineWrapper.putJsonValue(device, "TelephonyManager_deviceSoftwareVersion", telephonyManager.getDeviceSoftwareVersion());
         EngineWrapper.putJsonValue(device, "TelephonyManager_simCountryIso", telephonyManager.getSimCountryIso());
      } catch (Exception ex) {
      }

      EngineWrapper.putJsonValue(device, "Build_MODEL", Build.MODEL);
      EngineWrapper.putJsonValue(device, "Build_DEVICE", Build.DEVICE);
      EngineWrapper.putJsonValue(device, "Build_CPU_ABI", Build.CPU_ABI);
      EngineWrapper.putJsonValue(device, "Build_HOST", Build.HOST);
      EngineWrapper.putJsonValue(device, "Build_BRAND", Build.BRAND);
      EngineWrapper.putJsonValue(device, "Build_MANUFACTURER", Build.MANUFACTURER);
      EngineWrapper.putJsonValue(device, "Build_PRODUCT", Build.PRODUCT);
      EngineWrapper.putJsonValue(device, "Build_FINGERPRINT", Build.FINGERPRINT);
      EngineWrapper.putJsonValue(device, "Build_ID", Build.ID);

      DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
      EngineWrapper.putJsonValue(device, "DisplayMetrics_widthPixels", metrics.widthPixels);
      EngineWrapper.putJsonValue(device, "DisplayMetrics_heightPixels", metrics.heightPixels);
      EngineWrapper.putJsonValue(device, "DisplayMetrics_density", metrics.density);
      return device;
   }

   public String startEvaluation(String path, boolean saveAudio, float maxDuration, JSONObject options)
   {
      // Only a vadEnable that reads as the integer 1 turns VAD on; a missing or unreadable value
      // leaves it off.
      boolean vadEnabled = false;
      if (options.has("vadEnable"))
         try { vadEnabled = options.getInt("vadEnable") == 1; } catch (JSONException ex) { vadEnabled = false; }

      // The caller's options object is changed in place: an "app" object is added if absent and
      // given applicationId and the device info, and then the whole JSON is sent to the engine.
      if (!options.has("app"))
         EngineWrapper.putJsonValue(options, "app", new JSONObject());
      try {
         JSONObject app = options.getJSONObject("app");
         app.put("applicationId", this.appKey);
         app.put("device", collectDeviceInfo());
         options.put("app", app);
      } catch (JSONException ex) {
         ex.printStackTrace();
      }

      // The engine session starts first so its id can name the audio file; a null id means
      // recording is never started.
      String sessionId = this.engine.start(options.toString(), vadEnabled);
      if (sessionId != null) {
         String outPath = path;
         // With saveAudio, path is treated as a directory and the file becomes
         // <path>/<sessionId>.wav; otherwise path goes to the recorder unchanged.
         if (saveAudio) {
            this.audioPath = path;
            outPath = joinPath(path, String.format(Locale.CHINA, "%s.wav", sessionId));
         }
         // If the recorder cannot start, the open engine session is stopped and null is returned,
         // so a non-null result means both halves started.
         if (this.recorder.startRecording(outPath, maxDuration) != 0) {
            this.engine.stop();
            sessionId = null;
         }
      }
      return sessionId;
   }

   public void cancel()
   {
      this.recorder.cancel();
      this.engine.cancel();
   }

   /**
    * The callbacks and listeners are detached before cancelling, so no state or result events
    * reach the caller during teardown.
    */
   public void release()
   {
      this.recorder.setCallback(null);
      this.recorder.cancel();
      this.recorder.release();
      this.engine.setListener(null);
      this.engine.cancel();
      this.engine.release();
      this.context.unregisterReceiver(this.wifiReceiver);
   }

   public boolean isInitialized()
   { return (this.engine.hasHandle()) && (this.recorder.isInitialized()); }

   public boolean isRecording()
   { return this.recorder != null && this.recorder.isRecording(); }

   public void setListener(AiEngineResultListener listener)
   { this.listener = listener; }

   public SpeechEvaluator(Context context, JSONObject engineInit)
   {
      this.recordCallback = new EvaluatorCallbackBridge(this);
      this.resultListener = new EngineResultForwarder(this);
      this.wifiReceiver = new WifiStateReceiver(this);
      this.context = context;
      this.recorder = new RecorderWrapper();
      this.recorder.setCallback(this.recordCallback);
      this.engine = new EngineWrapper(context, engineInit);
      this.engine.setListener(this.resultListener);
      this.appKey = EngineWrapper.getJsonString(engineInit, "appKey");
      IntentFilter filter = new IntentFilter();
      filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
      // The receiver is registered on the given context; release() unregisters it.
      this.context.registerReceiver(this.wifiReceiver, filter);
      // Runs the receiver once with a null intent, which it ignores, so the engine gets the
      // current Wi-Fi state during construction.
      this.wifiReceiver.onReceive(this.context, null);
   }

   /**
    * Recording stops with state 1, which the bridge does not act on, so the engine session is
    * stopped here directly.
    */
   public void stop()
   {
      if (this.recorder.isRecording()) this.recorder.stop();
      if (this.engine.isStarted()) this.engine.stop();
   }
}
