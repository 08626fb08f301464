// Stand-in for the Umeng share SDK v4 (not served by any registry): no platform client is reached, so nothing is sent.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    public int getRequestCode() {
        return 3;
    }
}
