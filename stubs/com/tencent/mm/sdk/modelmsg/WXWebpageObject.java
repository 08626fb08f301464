// Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served by any registry): WeChat is never reached, so no request is sent.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
