/*
 * Drives the login screen: submit opens a fresh LoginActivity, fills the phone and password fields
 * and clicks submit. The tests then read the result from the activity, the stored user id, the
 * server's push tokens or the latest dialog's text. A good login must finish the screen, store
 * user id 1001 and register one push token; an empty or wrong password keeps the screen open with
 * no user stored.
 */
package com.valletix.namiboxtool.ui;

import android.app.Dialog;
import android.widget.EditText;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ServerTestBase {
    private LoginActivity submit(String phone, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_id)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwd)).setText(pwd);
        activity.findViewById(R.id.submit_btn).performClick();
        return activity;
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown yet, so callers only use it once a dialog is
        // expected.
        return dialog == null ? null : texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void loginStoresUserAndClosesScreen() {
        LoginActivity activity = submit("demo", "demo123");
        waitFor(activity::isFinishing);
        assertEquals("1001", CommonUtils.getUserIdString(activity));
        waitFor(() -> server.pushTokens.size() == 1);
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        LoginActivity activity = submit("demo", "");
        // The empty-field refusal is checked right after the click with no waitFor, so that dialog
        // must already be showing when performClick returns.
        assertTrue(dialogTexts().contains(activity.getString(R.string.login_empty)));
        activity = submit("demo", "wrong");
        waitFor(() -> dialogTexts().contains("用户名或密码错误"));
        assertFalse(activity.isFinishing());
        assertEquals("", CommonUtils.getUserIdString(activity));
    }
}
