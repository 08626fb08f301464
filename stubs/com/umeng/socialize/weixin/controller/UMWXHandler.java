// Stand-in for the Umeng share SDK v4 (not served by any registry): no platform client is reached, so nothing is sent.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean mToCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }

    @Override
    public int getRequestCode() {
        return mToCircle ? 5 : 4;
    }
}
