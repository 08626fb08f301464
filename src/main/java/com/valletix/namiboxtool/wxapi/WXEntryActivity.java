/*
 * Empty subclass that takes all of its behaviour from WXCallbackActivity.
 */
package com.valletix.namiboxtool.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
