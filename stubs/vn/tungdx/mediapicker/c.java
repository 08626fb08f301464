// Stand-in for MediaPicker's MediaItem (not published; obfuscated names kept): one picked photo or video.
package vn.tungdx.mediapicker;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

public class c implements Serializable {
    private final String uri;

    public c(Uri uri) {
        this.uri = uri.toString();
    }

    // file path, or null when the provider has none
    public String a(Context context) {
        return vn.tungdx.mediapicker.b.a_2.b(context.getContentResolver(), b());
    }

    public Uri b() {
        return Uri.parse(uri);
    }
}
