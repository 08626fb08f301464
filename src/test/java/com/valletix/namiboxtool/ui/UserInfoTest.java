/*
 * Robolectric tests of the profile editor `UserInfoActivity`: text edits, avatar and banner
 * choice, saving to the test server's accounts, and failure cases. Views are found and clicked by
 * visible text through a depth-first search of the view tree. `editText` opens a field's editor,
 * types into it and presses done, then idles the main looper. `pickImage` answers the image
 * selector that the editor started for a result and feeds the picker's result back under the
 * original intent. After saving, each test reads the server's account data and compares it with
 * what was entered.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import me.nereo.multi_image_selector.ImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends ServerTestBase {
    /**
     * Prefix of the URLs that uploaded files get. For example, an album banner is expected to be
     * this prefix followed by the name of the first file in `uploads`.
     */
    private static final String HOST_FILES = "http://oms.studio.example/files/";

    /**
     * Runs everything posted to the main looper, such as fragment transactions and dialogs that a
     * click queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view showing the text (menu items in the action bar included). */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth first in child order. The loop condition also checks `instanceof`, so a
        // view that is not a `ViewGroup` ends the search at itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean clickText(View view, String text) {
        // Throws a `NullPointerException` when no view shows the text; it returns false only when
        // the found view has no click listener.
        return findText(view, text).performClick();
    }

    /**
     * `row` is the id of a profile row. Clicking it opens an editor with the `R.id.edit` field,
     * and pressing the `done` text submits it.
     */
    private static void editText(Activity activity, int row, String text) {
        activity.findViewById(row).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.edit)).setText(text);
        assertTrue(clickText(activity.getWindow().getDecorView(), activity.getString(R.string.done)));
        idle();
    }

    private JsonObject account(String name) {
        // Returns the first account whose `username` matches, or null when none does.
        for (JsonObject a : server.accounts) if (a.get("username").getAsString().equals(name)) return a;
        return null;
    }

    /** Answers the image picker that the editor opened with the avatar picture from the server data. */
    private static void pickImage(UserInfoActivity activity) {
        // Reads the next for-result intent that the editor started; the photo or banner click must
        // come before this call.
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, choose.intent).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivity();
        Uri image = Uri.fromFile(new File("stubs/server/data/static/img/avatar.png").getAbsoluteFile());
        // The avatar image is read from a path relative to the working directory, so the test must
        // run from the directory holding `stubs/server`.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // The picker's result is delivered under `choose.intent`, so the editor gets the request
        // code it asked with.
        shadowOf(activity).receiveResult(choose.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private UserInfoActivity openEditor(String user) {
        // Test accounts use the username followed by "123" as their password.
        login(user, user + "123");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void editedProfileIsSavedAndShownOnReturn() throws Exception {
        login("demo", "demo123");
        CommonUtils.setUserId(RuntimeEnvironment.getApplication(), 1001);
        PreferenceHelper.putDefaultBoolean(RuntimeEnvironment.getApplication(), "first_run", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_user).performClick();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("小演示"));
        main.findViewById(R.id.user_info).performClick();
        // The editor is started for a result; keeping this intent lets the test hand the result
        // back to `MainActivity` when saving is done.
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, edit.intent).setup().get();
        idle();
        assertEquals("小演示", ((TextView) activity.findViewById(R.id.edit_user_name)).getText().toString());

        editText(activity, R.id.user_name, "新名字");
        editText(activity, R.id.user_info, "爱讲故事");
        activity.findViewById(R.id.photo).performClick();
        pickImage(activity);
        assertEquals("新名字", ((TextView) activity.findViewById(R.id.edit_user_name)).getText().toString());

        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        JsonObject demo = account("demo");
        assertEquals("新名字", demo.get("alias").getAsString());
        assertEquals("爱讲故事", demo.get("introduce").getAsString());
        // The saved avatar must end with the name of the first file listed in `uploads`, the
        // picture sent during the save.
        assertTrue(demo.get("avatar").getAsString().endsWith(new File(uploads.list()[0]).getName()));

        // The editor's result code goes back to `MainActivity` with no data; the main screen must
        // then show the new name.
        shadowOf(main).receiveResult(edit.intent, shadowOf(activity).getResultCode(), null);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("新名字"));
    }

    @Test
    public void systemBannerChosenFromListIsSaved() {
        UserInfoActivity activity = openEditor("reader");
        activity.findViewById(R.id.banner).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 0 opens the list of system banners.
        choice.getListView().performItemClick(null, 0, 0);
        idle();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("默认背景"));
        ((View) findText(activity.getWindow().getDecorView(), "默认背景").getParent()).performClick();
        assertTrue(clickText(activity.getWindow().getDecorView(), activity.getString(R.string.done)));
        idle();
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("http://oms.studio.example/img/banner.png", account("reader").get("fanshow_banner").getAsString());
    }

    @Test
    public void albumBannerReplacesChosenSystemBanner() {
        UserInfoActivity activity = openEditor("reader");
        // A system banner is preset, then item 1 of the banner choice picks an album image; the
        // saved banner must be the uploaded file, not the preset URL.
        activity.userInfoFragment.setSysBanner("http://oms.studio.example/img/banner.png");
        activity.findViewById(R.id.banner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        pickImage(activity);
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        assertEquals(HOST_FILES + uploads.list()[0], account("reader").get("fanshow_banner").getAsString());
    }

    @Test
    public void failedBannerListOffersRetry() throws Exception {
        // Built without logging in, which is enough for loading banners in this test.
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        idle();
        // Stopping the server before the banner list is requested makes the load fail, so the
        // empty view appears.
        server.stop();
        activity.showSysBanner("");
        idle();
        View empty = activity.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // After the server restarts, clicking the empty view must load the list again and show
        // "默认背景".
        server.start(0);
        empty.performClick();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("默认背景"));
    }

    @Test
    public void emptyTextAndRefusedSaveKeepEditorOpen() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        idle();
        // A name made only of a space is rejected with the `please_write_something` dialog;
        // dismissing it and popping the back stack closes that editor.
        editText(activity, R.id.user_name, " ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.please_write_something)));
        dialog.dismiss();
        activity.getSupportFragmentManager().popBackStackImmediate();

        activity.findViewById(R.id.save).performClick();
        // The condition compares against the first dialog, so it waits for a new dialog showing
        // `save_fail` and "请先登录", since no login took place.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList(activity.getString(R.string.save_fail), "请先登录")));
        // A refused save must leave the editor open.
        assertFalse(activity.isFinishing());
    }
}
