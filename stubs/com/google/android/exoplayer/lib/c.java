// Stand-in for the app-bundled player's fragment factory (obfuscated name kept; not served by any registry). MediaPlayer plays HLS as well, so isHls needs no other path.
package com.google.android.exoplayer.lib;

import android.net.Uri;

public final class c {
    private c() {
    }

    public static a_2 a(boolean autoPlay, boolean isHls, int seekMs, String title, String userAgent, Uri uri, String coverUrl) {
        return a_2.newInstance(autoPlay, seekMs, title, userAgent, uri);
    }
}
