// Stand-in for the support RenderScript (not served by any registry; it came with the build tools): the blur runs in plain Java on the bitmap pixels.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private boolean destroyed;

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    void validate() {
        if (destroyed) {
            throw new IllegalStateException("Calling RS with no Context active.");
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
