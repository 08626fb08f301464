// Stand-in for the Sonic speed/pitch library (single-file, not served by any registry; members under the app's obfuscated names): overlap-add time stretch plus linear resampling.
package org.vinuxproject.sonic;

public class Sonic {
    private final int channels;
    private final int hop;
    private final float[] window;
    private float speed = 1.0f;
    private float pitch = 1.0f;
    private float rate = 1.0f;
    private float volume = 1.0f;
    private short[] input = new short[0];
    private int inputFrames;
    private double inputPos;
    private float[] overlap;
    private float[] stretched = new float[0];
    private int stretchedFrames;
    private double resamplePos;
    private short[] output = new short[0];
    private int outputFrames;

    public Sonic(int sampleRate, int channels) {
        this.channels = channels;
        hop = Math.max(64, sampleRate / 100);
        window = new float[hop * 2];
        for (int i = 0; i < window.length; i++) {
            window[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / window.length));
        }
        overlap = new float[hop * 2 * channels];
    }

    // speed
    public void b(float speed) {
        this.speed = speed;
    }

    // pitch
    public void a(float pitch) {
        this.pitch = pitch;
    }

    // rate
    public void c(float rate) {
        this.rate = rate;
    }

    // volume
    public void d(float volume) {
        this.volume = volume;
    }

    // writes interleaved samples; the count is the number of shorts
    public void a(short[] samples, int count) {
        int frames = count / channels;
        input = ensure(input, (inputFrames + frames) * channels);
        System.arraycopy(samples, 0, input, inputFrames * channels, frames * channels);
        inputFrames += frames;
        process();
    }

    // flush: pads the input with silence so every written sample comes out
    public void b() {
        a(new short[hop * 2 * channels], hop * 2 * channels);
        appendStretched();
        java.util.Arrays.fill(overlap, 0);
        resample(true);
    }

    // bytes available
    public int c() {
        return outputFrames * channels * 2;
    }

    // reads little-endian 16-bit bytes, returns the count read
    public int a(byte[] bytes, int maxBytes) {
        int frames = Math.min(outputFrames, maxBytes / (2 * channels));
        int n = frames * channels;
        for (int i = 0; i < n; i++) {
            bytes[2 * i] = (byte) output[i];
            bytes[2 * i + 1] = (byte) (output[i] >> 8);
        }
        System.arraycopy(output, n, output, 0, (outputFrames - frames) * channels);
        outputFrames -= frames;
        return n * 2;
    }

    private void process() {
        // The time stretch uses a fixed hop and a Hann window with no pitch-period search, unlike
        // the Sonic library, which cuts and overlaps whole pitch periods found in the input and
        // copies input unchanged when the speed is 1; here a speed of 1 still goes through the
        // windowed overlap-add.
        double step = hop * speed / pitch;
        int size = hop * 2;
        while ((int) inputPos + size <= inputFrames) {
            int start = (int) inputPos * channels;
            for (int i = 0; i < size; i++) {
                for (int ch = 0; ch < channels; ch++) {
                    overlap[i * channels + ch] += window[i] * input[start + i * channels + ch];
                }
            }
            appendStretched();
            System.arraycopy(overlap, hop * channels, overlap, 0, hop * channels);
            java.util.Arrays.fill(overlap, hop * channels, overlap.length, 0);
            inputPos += step;
        }
        int used = Math.min((int) inputPos, inputFrames);
        System.arraycopy(input, used * channels, input, 0, (inputFrames - used) * channels);
        inputFrames -= used;
        inputPos -= used;
        resample(false);
    }

    private void appendStretched() {
        int size = (stretchedFrames + hop) * channels;
        if (stretched.length < size) {
            stretched = java.util.Arrays.copyOf(stretched, Math.max(size, stretched.length * 2));
        }
        System.arraycopy(overlap, 0, stretched, stretchedFrames * channels, hop * channels);
        stretchedFrames += hop;
    }

    private void resample(boolean flush) {
        double step = pitch * rate;
        int limit = flush ? stretchedFrames : stretchedFrames - 1;
        while ((int) resamplePos < limit) {
            int i = (int) resamplePos;
            float frac = (float) (resamplePos - i);
            output = ensure(output, (outputFrames + 1) * channels);
            for (int ch = 0; ch < channels; ch++) {
                float a = stretched[i * channels + ch];
                float b = i + 1 < stretchedFrames ? stretched[(i + 1) * channels + ch] : a;
                float v = (a + (b - a) * frac) * volume;
                output[outputFrames * channels + ch] = (short) Math.max(-32768, Math.min(32767, v));
            }
            outputFrames++;
            resamplePos += step;
        }
        int used = Math.min((int) resamplePos, stretchedFrames);
        System.arraycopy(stretched, used * channels, stretched, 0, (stretchedFrames - used) * channels);
        stretchedFrames -= used;
        resamplePos -= used;
    }

    private static short[] ensure(short[] array, int size) {
        return array.length >= size ? array : java.util.Arrays.copyOf(array, Math.max(size, array.length * 2));
    }
}
