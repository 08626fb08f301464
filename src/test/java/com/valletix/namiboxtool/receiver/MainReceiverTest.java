/*
 * Checks the app's push receiver by sending real broadcasts through the application. JPush
 * registration IDs must be stored in default preferences and reported to the server. An opened
 * notification must launch NotificationActivity from its JSON extra, while empty or malformed
 * extras launch nothing. A session handed over by action must be saved. The main looper is idled
 * after each broadcast, so the receiver has already run when the assertions read its effects.
 */
package com.valletix.namiboxtool.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.ui.MainActivity;
import com.valletix.namiboxtool.ui.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainReceiverTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action, String key, String value) {
        // The intent carries the app's package name as its category, as the broadcasts JPush
        // delivers do. It has exactly one extra.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationIdIsStoredAndSent() {
        broadcast(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        assertEquals("reg-42", PreferenceHelper.getDefaultString(app, "registration_id", ""));
        // The report to the server happens in the background, so the test waits until the server's
        // token list holds the ID.
        waitFor(() -> server.pushTokens.contains("reg-42"));
    }

    @Test
    public void openedNotificationOpensPageWithUpToMain() {
        // The extra's url field becomes the url extra, and its view field becomes view_name on the
        // started intent.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"url\":\"http://oms.studio.example/works/\",\"view\":\"news\"}");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://oms.studio.example/works/", page.getStringExtra("url"));
        assertEquals("news", page.getStringExtra("view_name"));
        // NEW_TASK is required because the activity is started from a receiver's Context rather
        // than from an activity.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, page).setup().get();
        // Pressing Up on the notification page must start MainActivity and finish the page, so the
        // user lands inside the app.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrBadNotificationOpensNothing() {
        // Both an empty extra and broken JSON must be ignored, without starting an activity and
        // without throwing out of the receiver.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "");
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{not json");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sessionHandOverIsSaved() {
        // The session_id extra of this action is stored under the key main_session_id.
        broadcast("com.valletix.namibox.action.RESPONSE_SESSION", "session_id", "abc");
        assertEquals("abc", PreferenceHelper.getDefaultString(app, "main_session_id", ""));
    }
}
