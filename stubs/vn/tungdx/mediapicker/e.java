// Stand-in for MediaPicker's MediaOptions and its builder (not published; obfuscated names kept).
package vn.tungdx.mediapicker;

import java.io.Serializable;

public class e implements Serializable {
    final boolean video;
    final int minVideoDuration;

    private e(a_2 builder) {
        video = builder.video;
        minVideoDuration = builder.minVideoDuration;
    }

    public boolean isVideo() {
        return video;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public static class a_2 {
        private boolean video;
        private int minVideoDuration;

        // pick videos instead of photos
        public a_2 a() {
            video = true;
            return this;
        }

        // shortest video accepted, in ms
        public a_2 a(int minDurationMs) {
            minVideoDuration = minDurationMs;
            return this;
        }

        // build
        public e b() {
            return new e(this);
        }
    }
}
