package com.valletix.namiboxtool.wxapi;

import android.content.ComponentName;
import android.content.Intent;

import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends ServerTestBase {
    @Test
    public void weChatCallbackIsHandledAndCloses() {
        Intent callback = new Intent().setComponent(new ComponentName("com.valletix.namiboxtool", "com.valletix.namiboxtool.wxapi.WXEntryActivity"));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
