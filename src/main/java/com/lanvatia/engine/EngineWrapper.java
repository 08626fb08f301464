/*
 * Owns one native engine handle: the constructor creates it from the options JSON, start opens a
 * session whose results reach the ResultListener on the main thread via EngineCallback and
 * mainHandler, feed pushes audio, and stop, cancel and release end the session or free the handle.
 * Static helpers wrap org.json calls that print and swallow JSONException.
 */
package com.lanvatia.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvatia.AIEngine;
import com.lanvatia.engine.listener.ResultListener;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class EngineWrapper
{
   /**
    * Zero means no native engine; it is zero before creation and again after release, and
    * hasHandle and release both test it.
    */
   private long engineHandle;
   private AIEngine.EngineListener engineCallback;
   ResultListener listener;
   private boolean started;
   Handler mainHandler;
   private boolean vadEnabled;

   public EngineWrapper(Context context, JSONObject options)
   {
      this.engineHandle = 0L;
      this.engineCallback = new EngineCallback(this);
      this.started = false;
      this.mainHandler = new Handler(Looper.getMainLooper());

      JSONObject provision = decodeProvision(options);
      String.format(Locale.CHINA, "free.%s", new Object[] { "1.4.10" });
      if (provision.has("nativeAndCloud")) {
         try {
            if (provision.getInt("nativeAndCloud") == 2) String.format(Locale.CHINA, "charge.%s", new Object[] { "1.4.10" });
         } catch (JSONException ex) {
            ex.printStackTrace();
         }
      }

      this.engineHandle = AIEngine.aiengine_new(options.toString(), context);
   }

   public final void setListener(ResultListener listener)
   { this.listener = listener; }

   public final void feed(byte[] buf, int size)
   { AIEngine.aiengine_feed(this.engineHandle, buf, size); }

   public final void stop()
   {
      AIEngine.aiengine_stop(this.engineHandle);
      this.started = false;
   }

   public final void cancel()
   {
      // The native cancel is called only while a session is marked started, whereas stop always
      // calls the native side.
      if (this.started) {
         AIEngine.aiengine_cancel(this.engineHandle);
         this.started = false;
      }
   }

   public final boolean isStarted()
   { return this.started; }

   public final boolean hasHandle()
   { return this.engineHandle != 0L; }

   public static String getJsonString(JSONObject json, String name)
   {
      String value = null;
      try {
         value = json.getString(name);
      } catch (JSONException ex) {
         ex.printStackTrace();
      }
      return value;
   }

   /**
    * Returns null when options has no "provision" string or when the text that option 5 returns is
    * not valid JSON.
    */
   private static JSONObject decodeProvision(JSONObject options)
   {
      JSONObject result = null;
      try {
         String base64 = options.getString("provision");
         String decoded = runOption(5, base64);
         result = new JSONObject(decoded);
      } catch (JSONException ex) {
         ex.printStackTrace();
      }
      return result;
   }

   public static void putJsonValue(JSONObject target, String key, Object value)
   {
      try {
         target.put(key, value);
      } catch (JSONException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Copies the string's bytes into a zero-padded 1024-byte buffer, cutting longer input at 1024,
    * and the native call both reads and overwrites that buffer. A positive return is taken as the
    * output length. Otherwise the whole buffer becomes the string, trailing zero bytes included.
    */
   public static String runOption(int opt, String value)
   {
      byte[] buf = Arrays.copyOf(value.getBytes(), 1024);
      int len = AIEngine.aiengine_opt(0L, opt, buf, 1024);
      return len > 0 ? new String(buf, 0, len) : new String(buf);
   }

   public static String readDeviceId(Context context)
   {
      // String.trim also strips the zero bytes left after a shorter id, since it removes every
      // char up to U+0020.
      byte[] buf = new byte[64];
      AIEngine.aiengine_get_device_id(buf, context);
      return new String(buf).trim();
   }

   public final String queryOption(String value)
   {
      byte[] buf = Arrays.copyOf(value.getBytes(), 1024);
      int len = AIEngine.aiengine_opt(this.engineHandle, 4, buf, 1024);
      return len > 0 ? new String(buf, 0, len) : new String(buf);
   }

   public final String start(String params, boolean useVad)
   {
      this.vadEnabled = useVad;

      byte[] idBuf = new byte[64];
      // A nonzero return means no session, so started stays false and the caller gets null.
      int err = AIEngine.aiengine_start(this.engineHandle, params, idBuf, this.engineCallback);
      if (err != 0) {
         return null;
      }

      this.started = true;
      return new String(idBuf).trim();
   }

   public final void release()
   {
      if (this.engineHandle != 0L) {
         AIEngine.aiengine_delete(this.engineHandle);
         this.engineHandle = 0L;
      }
   }
}
