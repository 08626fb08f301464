package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.os.Looper;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the profile tab of MainActivity. noIntro runs before each test and sets first_run to
 * false, so the main screen opens without the intro. openProfile builds MainActivity, clicks the
 * user tab, idles the looper and keeps the activity in main for assertLoginOpened. Both tests must
 * end at LoginActivity, with an empty user id and an empty stored user_info.
 */
public class ProfileTest extends ServerTestBase {
    private MainActivity main;

    @Before
    public void noIntro() {
        PreferenceHelper.putDefaultBoolean(RuntimeEnvironment.getApplication(), "first_run", false);
    }

    private MainActivity openProfile() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void assertLoginOpened() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", CommonUtils.getUserIdString(main));
        assertEquals("", PreferenceHelper.getDefaultString(main, "user_info", null));
    }

    @Test
    public void profileRefreshesThenLogoutOpensLogin() {
        login("demo", "demo123");
        // User id 1001 is the id the demo login stores in LoginTest, so the profile refresh
        // matches the logged-in session.
        CommonUtils.setUserId(RuntimeEnvironment.getApplication(), 1001);
        openProfile();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("小演示"));
        // The refreshed profile must show the alias and the num3 string formatted with 3.
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.num3, 3)));
        main.findViewById(R.id.logout).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertLoginOpened();
    }

    @Test
    public void refreshRefusedBySessionLogsOutLocally() {
        // No login call is made here, so the stored id and the old user_info are refused on
        // refresh. The screen then clears them, opens login and shows the "请先登录" toast.
        CommonUtils.setUserId(RuntimeEnvironment.getApplication(), 1001);
        PreferenceHelper.putDefaultString(RuntimeEnvironment.getApplication(), "user_info", "{\"alias\":\"旧名\"}");
        openProfile();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertLoginOpened();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
