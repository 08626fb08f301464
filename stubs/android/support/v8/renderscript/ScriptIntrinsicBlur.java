// Stand-in for the support RenderScript (not served by any registry; it came with the build tools): the blur runs in plain Java on the bitmap pixels.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final RenderScript rs;
    private float radius = 5.f;
    private Allocation input;

    private ScriptIntrinsicBlur(RenderScript rs) {
        this.rs = rs;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        rs.validate();
        // Only four-channel elements pass here, while the platform class also accepts
        // single-channel U8 elements.
        if (e.vectorSize != 4) {
            throw new IllegalArgumentException("Unsupported element type.");
        }
        return new ScriptIntrinsicBlur(rs);
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            // Errors here and in create and forEach are plain IllegalArgumentExceptions, but the
            // platform class throws RSIllegalArgumentException, a RuntimeException that a catch of
            // IllegalArgumentException misses.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    /**
     * The blur runs on the calling thread and is done on return, while the platform class queues
     * it on the RenderScript context.
     */
    public void forEach(Allocation aout) {
        rs.validate();
        if (input == null || input.width != aout.width || input.height != aout.height) {
            throw new IllegalArgumentException("Dimension mismatch between input and output.");
        }
        int w = aout.width;
        int h = aout.height;
        float[] weights = gaussianWeights(radius);
        int r = weights.length / 2;
        // Premultiplied channels, as the native script blurs the bitmap's stored bytes.
        float[] src = new float[w * h * 4];
        for (int i = 0; i < w * h; i++) {
            int c = input.pixels[i];
            float a = (c >>> 24) / 255f;
            src[i * 4] = ((c >> 16) & 0xff) * a;
            src[i * 4 + 1] = ((c >> 8) & 0xff) * a;
            src[i * 4 + 2] = (c & 0xff) * a;
            src[i * 4 + 3] = c >>> 24;
        }
        float[] tmp = new float[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int k = -r; k <= r; k++) {
                    int sx = Math.min(w - 1, Math.max(0, x + k));
                    float wt = weights[k + r];
                    int s = (y * w + sx) * 4;
                    int d = (y * w + x) * 4;
                    for (int ch = 0; ch < 4; ch++) {
                        tmp[d + ch] += src[s + ch] * wt;
                    }
                }
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float[] sum = new float[4];
                for (int k = -r; k <= r; k++) {
                    int sy = Math.min(h - 1, Math.max(0, y + k));
                    float wt = weights[k + r];
                    int s = (sy * w + x) * 4;
                    for (int ch = 0; ch < 4; ch++) {
                        sum[ch] += tmp[s + ch] * wt;
                    }
                }
                int a = clamp(sum[3]);
                float inv = a == 0 ? 0 : 255f / a;
                aout.pixels[y * w + x] = (a << 24) | (clamp(sum[0] * inv) << 16)
                        | (clamp(sum[1] * inv) << 8) | clamp(sum[2] * inv);
            }
        }
    }

    private static float[] gaussianWeights(float radius) {
        float sigma = 0.4f * radius + 0.6f;
        int r = (int) Math.ceil(radius);
        float[] weights = new float[2 * r + 1];
        float total = 0;
        for (int i = -r; i <= r; i++) {
            weights[i + r] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            total += weights[i + r];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= total;
        }
        return weights;
    }

    private static int clamp(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
