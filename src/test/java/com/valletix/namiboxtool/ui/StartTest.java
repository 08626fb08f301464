/*
 * Builds `SplashActivity`, checks that it starts `MainActivity`, then builds `MainActivity` from
 * that same intent. It waits until the screen's texts include the works count "作品 2" before
 * checking that the expected tab and menu labels are also present.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;

import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ServerTestBase {
    @Test
    public void splashOpensMainScreenWithMenuAndStats() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits on the stats text first, and only then checks the menu labels.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("作品 2"));
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("阅读", "绘本", "首页", "我的")));
    }
}
