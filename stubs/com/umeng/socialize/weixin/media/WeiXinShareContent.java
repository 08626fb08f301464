// Stand-in for the Umeng share SDK v4 (not served by any registry): no platform client is reached, so nothing is sent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
