// Stand-in for the speech SDK's recorder (not served by any registry): records 16 kHz mono 16-bit PCM with AudioRecord into a WAV file and hands each buffer to the listener.
package com.lanvatia;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records from the microphone at 16 kHz mono 16-bit. startRecording writes a 44-byte blank header,
 * then a worker thread reads 0.1 s buffers of 3200 bytes, appends them to the file and passes each
 * to the listener until stopRecording clears the flag. The thread then fills in the WAV header.
 * stopRecording waits for that thread, so the file is complete once it returns. The listener runs
 * on the worker thread and is handed the same buffer each time.
 */
public class AudioRecorder {
    public interface AudioDataListener {
        void onRecordData(AudioRecorder recorder, byte[] buf, int size);
    }

    private static final int SAMPLE_RATE = 16000;
    private AudioRecord record;
    private AudioDataListener listener;
    private Thread thread;
    private volatile boolean recording;

    public AudioRecorder() {
        init();
    }

    private void init() {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, SAMPLE_RATE / 5 * 2));
        } catch (RuntimeException e) {
            record = null;
        }
    }

    public boolean isInitialized() {
        return record != null && record.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setDataListener(AudioDataListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 when recording started, -1 when the recorder is busy or unavailable, -2 when the
     * file cannot be written.
     */
    public int startRecording(String path) {
        if (recording) return -1;
        if (!isInitialized()) {
            if (record != null) record.release();
            init();
            if (!isInitialized()) return -1;
        }
        final RandomAccessFile out;
        try {
            out = new RandomAccessFile(path, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        } catch (IOException e) {
            return -2;
        }
        record.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[SAMPLE_RATE / 10 * 2];
                try {
                    while (recording) {
                        int n = record.read(buf, 0, buf.length);
                        if (n < 0) break;
                        if (n == 0) continue;
                        out.write(buf, 0, n);
                        AudioDataListener l = listener;
                        if (l != null) l.onRecordData(AudioRecorder.this, buf, n);
                    }
                    writeWavHeader(out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "AudioRecorder");
        thread.start();
        return 0;
    }

    private static void writeWavHeader(RandomAccessFile out) throws IOException {
        int dataSize = (int) out.length() - 44;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataSize));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataSize));
    }

    /**
     * Returns 0 once the file is complete, -1 when not recording.
     */
    public int stopRecording() {
        if (!recording) return -1;
        recording = false;
        record.stop();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        return 0;
    }

    public void release() {
        stopRecording();
        if (record != null) {
            record.release();
            record = null;
        }
    }
}
