/*
 * Checks that WXEntryActivity is exported, so another app can start it by explicit component name,
 * and that it has finished itself once created with such an intent.
 */
package com.valletix.namiboxtool.wxapi;

import android.content.ComponentName;
import android.content.Intent;

import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends ServerTestBase {
    @Test
    public void weChatCallbackIsHandledAndCloses() {
        Intent callback = new Intent().setComponent(new ComponentName("com.valletix.namiboxtool", "com.valletix.namiboxtool.wxapi.WXEntryActivity"));
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0).activityInfo.exported);
        // setup() runs create, start and resume, so the activity must call finish within them for
        // this to pass.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
