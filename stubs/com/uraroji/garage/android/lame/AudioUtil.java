// Stand-in for the native LAME recorder wrapper (JNI library, not served by any registry): records with AudioRecord and encodes MP3 with the served jump3r.
package com.uraroji.garage.android.lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioUtil {
    private final int sampleRate;
    private final int bitsPerSample;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private volatile double volume;

    /**
     * Only 16-bit PCM is recorded.
     */
    public AudioUtil(int sampleRate, int bitsPerSample) {
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
    }

    public void startMp3(File file) throws IOException {
        stop();
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding);
        final int bufferSize = Math.max(minSize, sampleRate / 5 * bitsPerSample / 8);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, encoding, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new IOException("AudioRecord is not initialized");
        }
        final OutputStream out = new FileOutputStream(file);
        final LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, bitsPerSample, 1, true, false),
                64, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] pcm = new byte[encoder.getPCMBufferSize()];
                byte[] mp3 = new byte[encoder.getMP3BufferSize()];
                try {
                    while (recording) {
                        int n = audioRecord.read(pcm, 0, Math.min(pcm.length, bufferSize));
                        if (n < 0) break;
                        if (n == 0) continue;
                        volume = level(pcm, n);
                        int len = encoder.encodeBuffer(pcm, 0, n, mp3);
                        if (len > 0) out.write(mp3, 0, len);
                    }
                    int len = encoder.encodeFinish(mp3);
                    if (len > 0) out.write(mp3, 0, len);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    encoder.close();
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "AudioUtil");
        thread.start();
    }

    /**
     * Level of the last buffer in decibels of its RMS amplitude (0 for silence, about 90 at full scale).
     */
    private double level(byte[] pcm, int n) {
        double sum = 0;
        int count = 0;
        for (int i = 0; i + 1 < n; i += 2, count++) {
            double v = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += v * v;
        }
        double rms = count == 0 ? 0 : Math.sqrt(sum / count);
        return rms < 1 ? 0 : 20 * Math.log10(rms);
    }

    public boolean isRecording() {
        return recording;
    }

    public double getVolume() {
        return recording ? volume : 0;
    }

    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void release() {
        stop();
    }
}
