// Stand-in for the speech-evaluation SDK's native engine (not served by any registry): scores the fed 16-bit PCM by its voiced length and level against the reference text.
package com.lanvatia;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps sessions in a static map keyed by handles counted up from 1. aiengine_new returns 0
 * instead of a handle when the config is not JSON, and the other calls return -1 for an unknown
 * handle or bad input. A session runs start, which parses the params, writes a random
 * 32-hex-character id into the caller's buffer and opens an audio buffer, then feed, which appends
 * PCM, then stop or cancel. Both stop and cancel drop that buffer, so feed fails until the next
 * start. stop scores outside the lock and hands the JSON to the listener on the caller's thread.
 * Scoring splits 16-bit little-endian PCM into 20 ms frames, which is 640 bytes at 16000 Hz, and
 * counts each frame above 50 dB as voiced.
 */
public class AIEngine {
    public interface EngineListener {
        /**
         * Receives the JSON result of a session when the engine is stopped.
         */
        default void onResult(String sessionId, String json) {
        }
    }

    private static final Map<Long, Session> ENGINES = new HashMap<>();
    private static long nextHandle = 1;

    private static final class Session {
        String id;
        JSONObject params;
        EngineListener listener;
        ByteArrayOutputStream audio;
        boolean wifi;
    }

    public static synchronized long aiengine_new(String config, Context context) {
        try {
            new JSONObject(config);
        } catch (JSONException e) {
            return 0;
        }
        long handle = nextHandle++;
        ENGINES.put(handle, new Session());
        return handle;
    }

    public static synchronized int aiengine_delete(long handle) {
        return ENGINES.remove(handle) != null ? 0 : -1;
    }

    public static synchronized int aiengine_start(long handle, String params, byte[] id, EngineListener listener) {
        Session session = ENGINES.get(handle);
        if (session == null) return -1;
        try {
            session.params = new JSONObject(params);
        } catch (JSONException e) {
            return -1;
        }
        session.id = UUID.randomUUID().toString().replace("-", "");
        byte[] bytes = session.id.getBytes();
        System.arraycopy(bytes, 0, id, 0, Math.min(bytes.length, id.length));
        session.listener = listener;
        session.audio = new ByteArrayOutputStream();
        return 0;
    }

    public static synchronized int aiengine_feed(long handle, byte[] data, int size) {
        Session session = ENGINES.get(handle);
        if (session == null || session.audio == null) return -1;
        session.audio.write(data, 0, size);
        return 0;
    }

    public static int aiengine_stop(long handle) {
        Session session;
        byte[] pcm;
        synchronized (AIEngine.class) {
            session = ENGINES.get(handle);
            if (session == null || session.audio == null) return -1;
            pcm = session.audio.toByteArray();
            session.audio = null;
        }
        String result;
        try {
            result = score(session, pcm).toString();
        } catch (JSONException e) {
            return -1;
        }
        if (session.listener != null) session.listener.onResult(session.id, result);
        return 0;
    }

    public static synchronized int aiengine_cancel(long handle) {
        Session session = ENGINES.get(handle);
        if (session == null) return -1;
        session.audio = null;
        return 0;
    }

    public static int aiengine_get_device_id(byte[] id, Context context) {
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (value == null) value = Integer.toHexString(android.os.Build.FINGERPRINT.hashCode());
        byte[] bytes = value.getBytes();
        int len = Math.min(bytes.length, id.length);
        System.arraycopy(bytes, 0, id, 0, len);
        return len;
    }

    /**
     * Option 5 decodes the Base64 text in buf into buf; option 4 sets the Wi-Fi state ("1" or "0").
     * Returns the length written, 0 when nothing is written, -1 for an unknown option.
     */
    public static synchronized int aiengine_opt(long handle, int opt, byte[] buf, int size) {
        int len = 0;
        while (len < size && buf[len] != 0) len++;
        String value = new String(buf, 0, len);
        if (opt == 5) {
            byte[] decoded = Base64.decode(value, Base64.DEFAULT);
            int n = Math.min(decoded.length, size);
            java.util.Arrays.fill(buf, 0, size, (byte) 0);
            System.arraycopy(decoded, 0, buf, 0, n);
            return n;
        }
        if (opt == 4) {
            Session session = ENGINES.get(handle);
            if (session != null) session.wifi = "1".equals(value);
            return 0;
        }
        return -1;
    }

    /**
     * Scores 0..100: 70 for the voiced time against about 0.4 s per reference word, 30 for the
     * loudness of the voiced part.
     */
    private static JSONObject score(Session session, byte[] pcm) throws JSONException {
        JSONObject request = session.params.optJSONObject("request");
        JSONObject audio = session.params.optJSONObject("audio");
        int sampleRate = audio != null ? audio.optInt("sampleRate", 16000) : 16000;
        String refText = request != null ? request.optString("refText") : "";
        int frame = sampleRate / 50;
        int voicedFrames = 0;
        double voicedDb = 0;
        for (int start = 0; start + frame * 2 <= pcm.length; start += frame * 2) {
            double sum = 0;
            for (int i = start; i < start + frame * 2; i += 2) {
                double v = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sum += v * v;
            }
            double db = 20 * Math.log10(Math.sqrt(sum / frame) + 1);
            if (db > 50) {
                voicedFrames++;
                voicedDb += db;
            }
        }
        double duration = pcm.length / 2.0 / sampleRate;
        double voiced = voicedFrames * frame / (double) sampleRate;
        double expected = Math.max(1, com.lanvatia.a.a_2.a(refText)) * 0.4;
        double fluency = Math.min(1, voiced / expected);
        double loudness = voicedFrames == 0 ? 0 : Math.max(0, Math.min(1, (voicedDb / voicedFrames - 50) / 30));
        int overall = (int) Math.round(70 * fluency + 30 * loudness * fluency);
        JSONObject details = new JSONObject();
        details.put("overall", overall);
        details.put("fluency", (int) Math.round(100 * fluency));
        details.put("loudness", (int) Math.round(100 * loudness));
        details.put("duration", duration);
        details.put("voiced", voiced);
        JSONObject result = new JSONObject();
        result.put("tokenId", session.id);
        result.put("refText", refText);
        result.put("result", details);
        return result;
    }
}
