/*
 * Share listener that only logs. It logs the start of a share, and the code of any completion
 * other than 200.
 */
package com.valletix.namibox.common.app;

import com.valletix.namibox.common.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareEventListener implements SocializeListeners.SnsPostListener {
    final AbsActivity activity;

    ShareEventListener(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LogUtils.logDebug("AbsActivity", "start share");
    }


    @Override
    public void onComplete(SHARE_MEDIA share_media, int eCode,
                           SocializeEntity socializeEntity) {
        // 200 counts as success. Any other code is logged as an error and not handled further.
        if (eCode != 200) {
            LogUtils.logError("AbsActivity", "eCode: " + eCode);
        }
    }
}
