/*
 * Plays MP3 audio from a local file or a URL, saving downloads to a cache file and starting
 * playback while the download is still running. A DownloadThread writes the response body into the
 * cache file and starts a PlayThread once enough bytes are on disk. Each PlayThread decodes with
 * the native decoder, optionally changes speed through Sonic, and writes PCM into a new
 * AudioTrack. Both worker threads report to the main thread through the Handler, and handleMessage
 * passes events on to the PlayerListener. Every playback start cancels the current PlayThread, and
 * the static LOCK makes the new one wait until the old one has released its track.
 */
package com.valletix.namibox.common.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.conowen.libmad.NativeMP3Decoder;
import com.valletix.namibox.common.R;
import com.valletix.namibox.common.app.BaseApplication;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.okhttp2.NBSOkHttp2Instrumentation;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.vinuxproject.sonic.Sonic;
import org.xutils.x;

public class AudioPlayer implements Handler.Callback {
    /**
     * Held for the whole of PlayThread.run, so a newly started PlayThread blocks until the
     * cancelled one has left its loop, released its AudioTrack and closed its decoder.
     */
    private static final Object LOCK = new Object();
    /**
     * Replaced by each PlayThread that gets past decoder setup; pause, resume and getPlayState act
     * on whichever track was assigned last.
     */
    private AudioTrack audioTrack;
    private Context context;
    private Handler handler;
    private PlayerListener listener;
    private PlayThread playThread;
    private DownloadThread downloadThread;
    /**
     * Size in bytes chosen in initAudioTrack, then read by the same PlayThread to size its decode
     * buffers.
     */
    private int minBufferSize;
    private AudioManager.OnAudioFocusChangeListener focusListener = new FocusListener(this);
    private AudioManager audioManager;

    /**
     * Package-visible so FocusListener can set or clear it on system focus changes; requestFocus
     * and abandonFocus skip the system call when it already matches.
     */
    boolean audioFocused;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public AudioPlayer(Context context) {
        this.context = context;
        // Bound to the main looper, so every message the worker threads send is handled, and every
        // listener callback runs, on the main thread.
        handler = new Handler(context.getMainLooper(), this);
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void requestFocus() {
        if (!audioFocused) {
            int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Log.i("AudioPlayer", "requestFocus:" + result);
            // The flag stays false when the request is denied, so the next playback start asks
            // again.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) audioFocused = true;
        }
    }

    private void abandonFocus() {
        if (audioFocused) {
            int result = audioManager.abandonAudioFocus(focusListener);
            Log.i("AudioPlayer", "abandonAudioFocus:" + result);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) audioFocused = false;
        }
    }

    // 消息：0 播放错误，1 播放状态改变，2 播放进度，3 缓冲进度，4 播放完成，5 暂停
    @Override
    public boolean handleMessage(Message msg) {
        boolean consumed = false;
        switch (msg.what) {
            case 1:
                if (listener != null) {
                    listener.playStateChange(msg.arg1);
                }
                consumed = true;
                break;
            case 2:
                if (listener != null) {
                    listener.playUpdate(msg.arg1, msg.arg2);
                }
                consumed = true;
                break;
            case 3:
                if (listener != null) {
                    listener.bufferUpdate(msg.arg1);
                }
                consumed = true;
                break;
            case 4:
                if (listener != null) {
                    listener.playComplete();
                }
                consumed = true;
                break;
            case 0:
                if (listener != null) {
                    listener.playError((String) msg.obj);
                }
                consumed = true;
                break;
            // Sent with a delay by PlayThread to stop at pauseAtMs; handling it here runs pause on
            // the main thread, the same as a call from the UI.
            case 5: {
                Log.i("AudioPlayer", "MSG_PAUSE");
                pause();
                consumed = true;
                break;
            }
        }
        // Returning false for any other code lets the Handler fall back to its own handleMessage.
        return consumed;
    }

    private int getChannelConfig(int channels) {
        if (channels == 1) {
            return AudioFormat.CHANNEL_OUT_MONO;
        }
        return AudioFormat.CHANNEL_OUT_STEREO;
    }

    private void initAudioTrack(int sampleRate, int channels) {
        int channelFormat = getChannelConfig(channels);

        minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                channelFormat, AudioFormat.ENCODING_PCM_16BIT);
        Log.i("AudioPlayer", "initAudioTrack, minSize=" + minBufferSize);
        // AudioTrack.getMinBufferSize returns a negative error code for unsupported parameters, so
        // any value below 1 falls back to 1024 bytes.
        if (minBufferSize < 1) minBufferSize = 1024;

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channelFormat, AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                AudioTrack.MODE_STREAM);
        // Started at once in streaming mode, so the samples PlayThread writes later play as they
        // arrive.
        audioTrack.play();
    }

    // 播放MP3文件
    public void playFile(File file) {
        // Byte-based start at offset 0, with the file's current length as the total, so there is
        // no pause point and speed stays normal.
        playFileFromPosition(file, 0, file.length());
    }

    // 从startTime开始，播放到pauseAt位置后暂停
    public void playFile(File file, int startTime, int pauseAt) {
        playFile(file, startTime, pauseAt, 1.0f);
    }

    public void playFile(File file, int startTime, int pauseAt, float rate) {
        Log.i("AudioPlayer", "playFile: " + startTime + "->" + pauseAt);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Warns when the volume is under 15% of the maximum, e.g. current 2 of max 15 gives
        // 2*100/15 = 13, which shows the toast; the maxVolume check avoids dividing by zero.
        if (maxVolume > 0) {
            int percent = curVolume * 100 / maxVolume;
            if (percent < 15) {
                Toast.makeText(context, R.string.volume_tips, Toast.LENGTH_SHORT).show();
            }
        }

        // cancel only sets a flag; the new thread then waits on LOCK until the old one exits.
        if (playThread != null) {
            playThread.cancel();
        }

        long total = file.length();
        // While the file is still downloading, the server's content length is the total; an
        // unknown length (-1) leaves the file's own.
        if (downloadThread != null && downloadThread.targetFile.equals(file)) {
            total = Math.max(total, downloadThread.totalLength);
        }
        requestFocus();
        playThread = new PlayThread(file, total, startTime, pauseAt, rate);
        playThread.start();
    }

    /**
     * Byte-offset entry used by the download path and by seekPercent: startPos is handed to the
     * decoder as a file offset, and total is the full expected size from which the duration is
     * computed.
     */
    private void playFileFromPosition(File file, long startPos, long total) {
        Log.i("AudioPlayer", "playFileFromPosition: " + startPos);

        if (playThread != null) {
            playThread.cancel();
        }

        requestFocus();
        playThread = new PlayThread(file, startPos, total);
        playThread.start();
    }

    public void play(String url) {
        playFrom(url, 0);
    }

    private void playFrom(String url, long startPos) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (maxVolume > 0) {
            int percent = curVolume * 100 / maxVolume;
            if (percent < 15) {
                Toast.makeText(context, R.string.volume_tips, Toast.LENGTH_SHORT).show();
            }
        }

        if (playThread != null) {
            playThread.cancel();
        }

        // A file that exists counts as cached even while DownloadThread is still writing into it;
        // in that case the running download's totalLength replaces its current length.
        File musicFile = CacheFiles.getCacheFile(context, url);
        if (musicFile.exists()) {
            Log.i("AudioPlayer", "play cached file");
            long total = musicFile.length();
            if (downloadThread != null && downloadThread.targetFile.equals(musicFile)) {
                Log.i("AudioPlayer", "already downloading, get totalLength");
                total = downloadThread.totalLength;
            }
            playFileFromPosition(musicFile, startPos, total);
        } else {
            if (!CommonUtils.isNetworkConnected(context)) {
                Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only one download runs at a time; the cancelled one deletes its own partial file
            // when its read loop ends.
            if (downloadThread != null) {
                downloadThread.cancel();
            }

            // startPos becomes the download's playThreshold, so playback begins at that byte only
            // once the file has grown past it.
            downloadThread = new DownloadThread(url, musicFile, startPos);
            downloadThread.start();
        }
    }

    // 暂停：pause()，通过getPlayState判断是否正在播放
    public void pause() {
        // Only acts while playing; the PlayThread loop then sees the PAUSED state and sleeps
        // instead of decoding, so the decode position stays where it was.
        if (getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.pause();
            Message msg = handler.obtainMessage(1);
            msg.arg1 = AudioTrack.PLAYSTATE_PAUSED;
            handler.sendMessage(msg);
        }
    }

    // 恢复
    public void resume() {
        if (getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            audioTrack.play();
            Message msg = handler.obtainMessage(1);
            msg.arg1 = AudioTrack.PLAYSTATE_PLAYING;
            handler.sendMessage(msg);
        }
    }

    /**
     * Unlike release, this leaves the download running and keeps audio focus; FocusListener calls
     * it on a permanent focus loss.
     */
    public void stopPlayThread() {
        if (playThread != null) {
            playThread.cancel();
            playThread = null;
        }
    }

    // 释放资源
    public void release() {
        if (downloadThread != null) {
            downloadThread.cancel();
            downloadThread = null;
        }
        if (playThread != null) {
            playThread.cancel();
            playThread = null;
        }
        abandonFocus();
    }

    // 15 -> 15%
    public void seekPercent(int percent) {
        if (playThread == null) return;
        long total = playThread.lengthBytes;
        // Byte position as a share of the expected total, e.g. 15% of 1,000,000 bytes is 150000; a
        // seek to 0, or to within 128 bytes of the downloaded end or of the total, is ignored.
        long pos = percent * total / 100;
        if (pos >= playThread.file.length() - 128 || pos <= 0 || pos >= total - 128) {
            return;
        }
        playFileFromPosition(playThread.file, pos, total);
    }

    public void seekBy(int ms, boolean forward) {
        if (playThread == null) return;
        // Returns while durationMs or positionMs is still 0, which is their value before the
        // thread's first decode step.
        if (playThread.durationMs == 0 || playThread.positionMs == 0) return;
        if (forward) ms = playThread.positionMs + ms;
        else ms = playThread.positionMs - ms;
        if (ms < 0) ms = 0;
        if (ms >= playThread.durationMs) return;
        // E.g. moving forward 5000 from 30000 ms in a 100000 ms track gives 35000 ms, which is 35
        // percent; if the same file is still downloading with only 30 percent received, the seek
        // is dropped.
        int percent = ms * 100 / playThread.durationMs;
        // check download status
        if (downloadThread != null && downloadThread.targetFile.equals(playThread.file)
                && percent >= downloadThread.progress) {
            return;
        }
        // Restarts through the time-based path, passing the old duration as pauseAtMs; since that
        // is larger than ms, a delayed pause is scheduled at the computed end of the track.
        playFile(playThread.file, ms, playThread.durationMs, playThread.speed);
    }

    /**
     * Moves to the position ms, under the same conditions as seekBy.
     */
    public void seekTo(int ms) {
        if (playThread == null) return;
        // A target before the current position gives a negative delta, which seekBy's forward
        // branch adds, so playback moves backwards.
        seekBy(ms - playThread.positionMs, true);
    }

    public int getDuration() {
        return playThread == null ? 0 : playThread.durationMs;
    }

    // 获取当前播放状态
    public int getPlayState() {
        if (audioTrack != null) {
            return audioTrack.getPlayState();
        }
        return AudioTrack.PLAYSTATE_STOPPED;
    }

    /**
     * Streams one URL into a cache file, reports the downloaded percentage, and starts playback
     * once enough bytes are on disk. Its fields are written on this thread and read by the
     * player's other methods.
     */
    private class DownloadThread extends Thread {
        private File targetFile;
        private String url;
        /**
         * Server content length, 0 until the response arrives.
         */
        private long totalLength;
        /**
         * Byte offset that playback should start from; the amount written must also pass it before
         * playback starts.
         */
        private long playThreshold;
        private boolean cancelled;
        /**
         * Downloaded percentage of totalLength, which seekBy compares against the target
         * position's percentage.
         */
        private int progress;

        public void cancel() {
            cancelled = true;
        }

        public DownloadThread(String url, File targetFile, long playThreshold) {
            super("DownloadThread");
            this.url = url;
            this.targetFile = targetFile;
            this.playThreshold = playThreshold;
        }

        @Override
        public void run() {
            BaseApplication app = (BaseApplication) x.app();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(CommonUtils.urlEncode(url))
                    .addHeader("User-Agent", app.getUserAgent())
                    .cacheControl(CacheControl.FORCE_NETWORK);
            Request request;
            if (requestBuilder instanceof Request.Builder) {
                request = NBSOkHttp2Instrumentation.build(requestBuilder);
            } else {
                request = requestBuilder.build();
            }
            OkHttpClient client = CommonUtils.createOkHttpClient(context);
                try {
                Call call;
                if (client instanceof OkHttpClient) {
                    call = NBSOkHttp2Instrumentation.newCall(client, request);
                } else {
                    call = client.newCall(request);
                }
                // execute blocks this worker thread until the response arrives.
                Response response = call.execute();
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    totalLength = response.body().contentLength();
                    Log.i("AudioPlayer", "totalLength=" + totalLength);
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    byte[] buf = new byte[10 * 1024];
                    int len;
                    long current = 0;
                    boolean notPlay = true;
                    while (!cancelled && (len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                        current = current + len;
                        progress = (int) (current * 100 / totalLength);
                        // 缓冲更新
                        if (playThread != null && playThread.file.equals(targetFile)) {
                            Message msg = handler.obtainMessage(3);
                            msg.arg1 = progress;
                            handler.sendMessage(msg);
                        }
                        // Playback starts once more than playThreshold bytes and more than 10 KB
                        // have been written, so the decoder finds data at its start offset; with
                        // threshold 0 this takes more than one full 10 KB buffer.
                        if (notPlay && current > playThreshold && current > 10 * 1024) {
                            Log.i("AudioPlayer", "notifyPlay, current=" + current);
                            playFileFromPosition(targetFile, playThreshold, totalLength);
                            notPlay = false;
                        }
                    }
                    // A stream that ends before passing the threshold starts playing once the read
                    // loop finishes.
                    if (notPlay) {
                        Log.i("AudioPlayer", "notifyPlay");
                        playFileFromPosition(targetFile, playThreshold, totalLength);
                    }
                    is.close();
                    fos.close();
                }
                else {
                    // Thrown into the catch below, so a failed status is reported and cleaned up
                    // like any network error.
                    throw new IllegalStateException("Response is not successful.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(0);
                msg.obj = "音频下载失败";
                handler.sendMessage(msg);
                // The partial file is removed so that a later playFrom does not treat it as
                // cached.
                targetFile.delete();
            }
            // A cancelled download also removes its file, so an incomplete file is not left behind
            // as a cache hit.
            if (cancelled && targetFile.exists()) {
                Log.w("AudioPlayer", "cancel, delete file");
                targetFile.delete();
            }
        }
    }

    /**
     * Callbacks run on the main thread through handleMessage; playUpdate receives position and
     * duration in ms, and bufferUpdate receives a download percentage.
     */
    public interface PlayerListener {
        void playError(String error);
        void playStateChange(int state);
        void playUpdate(int t, int total);
        void bufferUpdate(int progress);
        void playComplete();
    }

    /**
     * Decodes one file from a byte or time offset and streams it to a new AudioTrack, optionally
     * at another speed, while holding LOCK. Only the time-based constructor sets pauseAtMs and
     * speed, so the byte-based one plays at normal speed with no pause point.
     */
    private class PlayThread extends Thread {
        private File file;
        private int startTimeMs, pauseAtMs;
        /**
         * Decoder start offset in bytes; 0 together with a nonzero startTimeMs means the offset is
         * computed from that time once the bitrate is known.
         */
        private long startBytes;
        /**
         * Full expected size, which can exceed the file's current length during a download; the
         * duration is derived from it.
         */
        private long lengthBytes;
        private int sampleRate;
        private int channels;
        private long bitrate;
        /**
         * Set by cancel from another thread and checked after each pass of the decode loop.
         */
        private boolean stopped;
        private int durationMs;
        private int positionMs;
        private float speed = 1.0f;

        public PlayThread(File file, long lengthBytes, int startTimeMs, int pauseAtMs, float speed) {
            super("AudioThread");
            this.file = file;
            this.lengthBytes = lengthBytes;
            this.startTimeMs = startTimeMs;
            this.pauseAtMs = pauseAtMs;
            this.speed = speed;
        }

        public PlayThread(File file, long startPos, long total) {
            this.file = file;
            this.startBytes = startPos;
            this.lengthBytes = total;
        }

        /**
         * Dropping the queued progress messages stops a stale position from reaching the listener
         * after a new thread has started.
         */
        void cancel() {
            stopped = true;
            // 移除尚未处理的进度更新消息
            handler.removeMessages(2);
        }

        @Override
        public void run() {
            synchronized (LOCK) {
                Log.i("AudioPlayer", "***audio thread start****");
                int len = 0;
                NativeMP3Decoder decoder = new NativeMP3Decoder();
                Log.i("AudioPlayer", "startPos=" + startBytes + ", startTimeMs=" + startTimeMs);
                if (decoder.init(file.getAbsolutePath(), startBytes) == -1) {
                    Log.e("AudioPlayer", "can't open file '" + file + "'");
                    Message msg = handler.obtainMessage(0);
                    msg.obj = "无法播放文件";
                    handler.sendMessage(msg);
                } else {
                    sampleRate = decoder.getAudioSamplerate();
                    channels = AudioPlayer.getChannelCount(decoder.getChannels());
                    bitrate = decoder.getAduioBitrate();
                    Log.i("AudioPlayer", "sampleRate=" + sampleRate + ", bitrate=" + bitrate + ", channels=" + channels);
                    // A bitrate of 0 would make bytesToMs divide by zero, so playback is refused.
                    if (bitrate == 0) {
                        decoder.closeAduioFile();
                        Message msg = handler.obtainMessage(0);
                        msg.obj = "播放失败请重试";
                        handler.sendMessage(msg);
                    } else {
                        // Treats the bitrate as constant bits per second, e.g. 1,600,000 bytes at
                        // 128000 bps gives 1600000*8*1000/128000 = 100000 ms.
                        durationMs = bytesToMs(lengthBytes, bitrate);
                        // A time-based start reopens the decoder at the byte offset for
                        // startTimeMs, while a byte-based start derives startTimeMs from its
                        // offset, so the two fields agree from here on.
                        if (startBytes == 0 && startTimeMs != 0) {
                            startBytes = msToBytes(startTimeMs, bitrate);
                            decoder.closeAduioFile();
                            if (decoder.init(file.getAbsolutePath(), startBytes) == -1) {
                                Log.e("AudioPlayer", "can't open file '" + file + "'");
                                Message msg = handler.obtainMessage(0);
                                msg.obj = "无法播放文件";
                                handler.sendMessage(msg);
                                return;
                            }
                        }
                        else {
                            startTimeMs = bytesToMs(startBytes, bitrate);
                            Log.i("AudioPlayer", "startTimeMs=" + startTimeMs);
                        }
                        initAudioTrack(sampleRate, channels);

                        Sonic sonic = null;
                        if (speed != 1.0f) {
                            Log.i("AudioPlayer", "init sonic");
                            sonic = new Sonic(sampleRate, channels);
                            sonic.b(speed);
                            sonic.a(1.0f);
                            sonic.c(1.0f);
                            sonic.d(1.5f);
                        }

                        // minBufferSize is in bytes and each 16-bit sample is a short, so halving
                        // it keeps the same byte size; e.g. 3528 bytes gives 1764 shorts, with a
                        // floor of 1024 samples.
                        int bufferSize = minBufferSize / 2;
                        if (bufferSize < 1024) bufferSize = 1024;
                        short[] buffer = new short[bufferSize];
                        // Sized to the same number of bytes and grown below if Sonic returns more.
                        byte[] byteBuffer = new byte[bufferSize * 2];
                        Message msg = handler.obtainMessage(1);
                        msg.arg1 = AudioTrack.PLAYSTATE_PLAYING;
                        handler.sendMessage(msg);
                        // Clears any pause scheduled by an earlier thread before this thread
                        // schedules its own.
                        handler.removeMessages(5);
                        if (pauseAtMs > startTimeMs) {
                            Message pauseMsg = handler.obtainMessage(5);
                            // The delay is scaled by speed: going from 5000 to 20000 ms at speed
                            // 1.5 takes 15000/1.5 = 10000 ms of real time.
                            long delay = (long) ((pauseAtMs - startTimeMs) / speed);
                            Log.i("AudioPlayer", "will pause after " + delay);
                            handler.sendMessageDelayed(pauseMsg, delay);
                        }

                        // 解码并写入AudioTrack，暂停时等待
                        do {
                            // Polls every 100 ms while paused, so when resume restarts the track
                            // from the main thread, decoding carries on.
                            if (getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                                try {
                                    Log.i("AudioPlayer", "paused, sleep 100");
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A return of 0 or less means no more samples, which ends the loop
                                // after this pass.
                                len = decoder.getAudioBuf(buffer, buffer.length);
                                int t = decoder.getTime();
                                if (sonic != null) {
                                    if (len > 0) {
                                        sonic.a(buffer, len);
                                    } else {
                                        sonic.b();
                                    }
                                    int numBytes = sonic.c();
                                    if (numBytes > 0) {
                                        if (byteBuffer.length < numBytes) {
                                            byteBuffer = new byte[numBytes];
                                        }
                                        sonic.a(byteBuffer, numBytes);
                                        audioTrack.write(byteBuffer, 0, numBytes);
                                    }
                                } else {
                                    audioTrack.write(buffer, 0, len);
                                }
                                // Adding startTimeMs, the offset decoding began at, gives the
                                // position within the whole file.
                                positionMs = t + startTimeMs;
                                if (!stopped) {
                                    msg = handler.obtainMessage(2);
                                    msg.arg1 = positionMs;
                                    msg.arg2 = durationMs;
                                    handler.sendMessage(msg);
                                }
                            }
                        } while (!stopped && len > 0);
                        // The track and decoder are released before the lock is given up, so the
                        // next PlayThread starts with none left open.
                        audioTrack.flush();
                        audioTrack.stop();
                        audioTrack.release();
                        decoder.closeAduioFile();

                        msg = handler.obtainMessage(1);
                        msg.arg1 = AudioTrack.PLAYSTATE_STOPPED;
                        handler.sendMessage(msg);
                        // A cancelled thread reports STOPPED but not completion, so the listener
                        // gets playComplete only when decoding ran out of samples.
                        if (!stopped) {
                            // 完成
                            msg = handler.obtainMessage(4);
                            handler.sendMessage(msg);
                        }
                        Log.i("AudioPlayer", "***audio thread end****");
                    }
                }
            }
        }
    }

    // 解码器声道模式转换为输出声道数
    static int getChannelCount(int type) {
        // Decoder modes 1 and 3 map to two output channels, and every other value maps to one.
        switch (type) {
            case 1:
            case 3:
                return 2;
        }
        return 1;
    }

    /**
     * For example, 10000 ms at 128000 bps gives 160000 bytes.
     */
    static long msToBytes(int ms, long bitrate) {
        // ms is widened to long before the multiplication, so large times do not overflow int.
        return ms * bitrate / 8000;
    }

    /**
     * The inverse of msToBytes, e.g. 160000 bytes at 128000 bps gives 10000 ms; PlayThread rejects
     * a zero bitrate before calling it.
     */
    static int bytesToMs(long total, long bitrate) {
        return (int) (total * 8 * 1000 / bitrate);
    }
}
