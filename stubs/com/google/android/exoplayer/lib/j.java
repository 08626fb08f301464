// Stand-in for the app-bundled player's fragment factory for old Android versions (obfuscated name kept; not served by any registry).
package com.google.android.exoplayer.lib;

import android.net.Uri;

public final class j {
    private j() {
    }

    public static a_2 a(boolean autoPlay, int seekMs, String title, Uri uri, String coverUrl) {
        return a_2.newInstance(autoPlay, seekMs, title, null, uri);
    }
}
