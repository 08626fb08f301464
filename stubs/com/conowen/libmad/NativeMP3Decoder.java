// Stand-in for the native libmad MP3 decoder (JNI library, not served by any registry): decodes with the served JLayer.
package com.conowen.libmad;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class NativeMP3Decoder {
    private InputStream in;
    private Bitstream bitstream;
    private Decoder decoder;
    private short[] pending = new short[0];
    private int pendingPos;
    private int pendingLen;
    private int sampleRate;
    private int channels;
    private long bitrate;
    private long decodedFrames;

    /**
     * Opens the file at a byte offset; the stream syncs on the next frame header. Returns -1 on
     * failure.
     */
    public int init(String path, long startBytes) {
        closeAduioFile();
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            long skipped = 0;
            while (skipped < startBytes) {
                long n = in.skip(startBytes - skipped);
                if (n <= 0) break;
                skipped += n;
            }
            bitstream = new Bitstream(in);
            decoder = new Decoder();
            Header header = bitstream.readFrame();
            if (header == null) {
                closeAduioFile();
                return -1;
            }
            bitrate = header.bitrate();
            decode(header);
            sampleRate = decoder.getOutputFrequency();
            channels = decoder.getOutputChannels();
            return 0;
        } catch (Exception e) {
            closeAduioFile();
            return -1;
        }
    }

    private void decode(Header header) throws Exception {
        SampleBuffer out = (SampleBuffer) decoder.decodeFrame(header, bitstream);
        bitstream.closeFrame();
        pendingLen = out.getBufferLength();
        if (pending.length < pendingLen) pending = new short[pendingLen];
        System.arraycopy(out.getBuffer(), 0, pending, 0, pendingLen);
        pendingPos = 0;
    }

    public int getAudioSamplerate() {
        return sampleRate;
    }

    /**
     * Channel mode code: 3 for two output channels, 0 for one.
     */
    public int getChannels() {
        return channels == 2 ? 3 : 0;
    }

    public long getAduioBitrate() {
        return bitrate;
    }

    /**
     * Fills up to len interleaved samples; returns the number written, 0 at the end of the file.
     */
    public int getAudioBuf(short[] buf, int len) {
        int written = 0;
        try {
            while (written < len && bitstream != null) {
                if (pendingPos >= pendingLen) {
                    Header header = bitstream.readFrame();
                    if (header == null) break;
                    decode(header);
                    continue;
                }
                int n = Math.min(len - written, pendingLen - pendingPos);
                System.arraycopy(pending, pendingPos, buf, written, n);
                pendingPos += n;
                written += n;
            }
        } catch (Exception e) {
            pendingLen = pendingPos = 0;
        }
        if (channels > 0) decodedFrames += written / channels;
        return written;
    }

    /**
     * Milliseconds of audio returned since init.
     */
    public int getTime() {
        return sampleRate == 0 ? 0 : (int) (decodedFrames * 1000 / sampleRate);
    }

    public void closeAduioFile() {
        try {
            if (bitstream != null) bitstream.close();
            if (in != null) in.close();
        } catch (Exception e) {
        }
        bitstream = null;
        in = null;
        pendingLen = pendingPos = 0;
        decodedFrames = 0;
    }
}
