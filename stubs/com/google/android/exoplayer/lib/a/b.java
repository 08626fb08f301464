// Stand-in for the app-bundled ExoPlayer demo's renderer builder (obfuscated name kept; not served by any registry): gives the player its source URI and user agent.
package com.google.android.exoplayer.lib.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class b implements a_2.f {
    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public b(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void a(MediaPlayer player) throws IOException {
        Map<String, String> headers = new HashMap<>();
        if (userAgent != null) headers.put("User-Agent", userAgent);
        player.setDataSource(context, uri, headers);
    }
}
