// Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served by any registry): WeChat is never reached, so no request is sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
