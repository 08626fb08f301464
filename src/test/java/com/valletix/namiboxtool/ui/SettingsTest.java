/*
 * Robolectric tests of the settings screen: cache size and cleaning, moving downloads to another
 * storage path, the update check, and the feedback, disclaimer and agreement pages. `open()` first
 * turns off `first_run` and builds `MainActivity`. It then replays the intent that `openSetting()`
 * recorded to build `SettingsActivity`, and stores that activity in a field that `summary()` and
 * `click()` read, so each test calls `open()` before either. `click()` selects a preference row by
 * key and idles the main looper, and `confirm()` presses the positive button of the newest dialog.
 * Results are checked through preference summaries, toasts, started intents and `ClearCacheEvent`s
 * caught by `onEvent`.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import com.valletix.namibox.common.event.ClearCacheEvent;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ServerTestBase {
    /**
     * Null until `open()` runs; `summary()` and `click()` dereference it, so calling them earlier
     * throws a `NullPointerException`.
     */
    private SettingsActivity activity;
    /**
     * Filled only by `onEvent` while the test is registered on the default `EventBus`, so it
     * counts just the events posted around the clean-cache click.
     */
    public final List<ClearCacheEvent> events = new ArrayList<>();

    /**
     * `de.greenrobot` `EventBus` finds subscriber methods named `onEvent` by their parameter type,
     * so this name and its public visibility are what make delivery work.
     */
    public void onEvent(ClearCacheEvent event) {
        events.add(event);
    }

    private SettingsActivity open() {
        // The `first_run` flag is written before `MainActivity` is built, so the main screen is
        // created with the flag already false.
        PreferenceHelper.putDefaultBoolean(RuntimeEnvironment.getApplication(), "first_run", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openSetting();
        // Robolectric records `startActivity` calls instead of launching them, so the settings
        // screen is built by hand from the captured intent and gets the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The cache summary starts as the `size_calculate` placeholder; tests may read the real
        // size only after the summary has changed.
        waitFor(() -> !summary(SettingsActivity.CLEAN_CACHE).equals(activity.getString(R.string.size_calculate)));
        return activity;
    }

    private String summary(String key) {
        // `String.valueOf` turns a null summary into the text "null" rather than throwing, so
        // `waitFor` conditions that call this never fail with a `NullPointerException`.
        return String.valueOf(activity.findPreference(key).getSummary());
    }

    private void click(String key) {
        // The root adapter lists the preferences in the order the list view shows them. A key that
        // is absent clicks nothing, and a key that appears twice clicks every match.
        ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                activity.getListView().performItemClick(null, i, i);
            }
        }
        // The click only posts work such as showing a dialog; idling the main looper runs it, so
        // `ShadowDialog.getLatestDialog()` sees the new dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the newest dialog to be a support `AlertDialog`; any other dialog type makes the
     * cast throw.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        // A 2048-byte file of zeros makes the cache non-empty, so the later switch of the summary
        // to "0B" shows that a clean really happened.
        Files.write(cached.toPath(), new byte[2048]);
        open();
        assertEquals("2.2", summary(SettingsActivity.UPDATE));
        // The expected text goes through the same `getDirectorySize` and `formatFileSize` steps on
        // the whole cache dir, so other files the app keeps there do not break the match.
        String size = CommonUtils.formatFileSize(CacheFiles.getDirectorySize(activity.getCacheDir()));
        assertEquals(activity.getString(R.string.cache_size, size), summary(SettingsActivity.CLEAN_CACHE));
        // Registered only around the click and confirm, so the single expected event must come
        // from this clean and not from `open()`.
        EventBus.getDefault().register(this);
        click(SettingsActivity.CLEAN_CACHE);
        confirm();
        // Waits for the cleaned summary to read "0B". Only after that are the event count, the
        // file deletion and the `clean_success` toast checked.
        waitFor(() -> summary(SettingsActivity.CLEAN_CACHE).equals("0B"));
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        assertFalse(cached.exists());
        assertEquals(activity.getString(R.string.clean_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePathChangeMovesDownloads() throws Exception {
        open();
        String before = CacheFiles.getStoragePath(activity);
        // A file under the current download directory; after the move it must exist under the new
        // directory and be gone from this path.
        File work = new File(CacheFiles.getDownloadDirectory(activity), "user/work.json");
        work.getParentFile().mkdirs();
        Files.write(work.toPath(), "{}".getBytes());
        // Every candidate storage path is marked `MEDIA_MOUNTED` before the chooser opens.
        for (String path : CacheFiles.getStoragePaths(activity)) {
            ShadowEnvironment.setExternalStorageState(new File(path), Environment.MEDIA_MOUNTED);
        }
        click(SettingsActivity.DOWNLOAD_PATH);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first option whose path differs from the current one and stops there. If every
        // option matched, nothing would be chosen and the wait below would never end.
        for (int i = 0; i < choice.getListView().getCount(); i++) {
            if (!((SettingsActivity.StorageOption) choice.getListView().getItemAtPosition(i)).path.equals(before)) {
                choice.getListView().performItemClick(null, i, i);
                break;
            }
        }
        confirm();
        waitFor(() -> !summary(SettingsActivity.DOWNLOAD_PATH).equals(before));
        // The summary must show the new storage path, and `work.json` must have moved with the
        // same relative path `user/work.json`.
        assertEquals(CacheFiles.getStoragePath(activity), summary(SettingsActivity.DOWNLOAD_PATH));
        assertTrue(new File(CacheFiles.getDownloadDirectory(activity), "user/work.json").exists());
        assertFalse(work.exists());
    }

    @Test
    public void updateCheckAndPages() {
        open();
        // With the server's version data unchanged, the first check ends in the `no_update` toast.
        click(SettingsActivity.UPDATE);
        waitFor(() -> activity.getString(R.string.no_update).equals(ShadowToast.getTextOfLatestToast()));
        // After the server reports version code 23 named "2.3", a second check must open a dialog
        // titled with that name.
        server.latestVersion.addProperty("version_code", 23);
        server.latestVersion.addProperty("version_name", "2.3");
        click(SettingsActivity.UPDATE);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("2.3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the positive button starts an activity whose data string is the server's
        // `address` field.
        assertEquals(server.latestVersion.get("address").getAsString(), shadowOf(activity).getNextStartedActivity().getDataString());
        // `keys[i]` pairs with `urls[i]`, so the two arrays must keep the same order and length.
        String[] keys = {SettingsActivity.FEEDBACK, SettingsActivity.DISCLA, SettingsActivity.AGREE};
        String[] urls = {"http://portal.example/dict/feedback?type=示例cp&item=用户反馈",
                "http://portal.example/app/responsible", "http://portal.example/app/protocol"};
        for (int i = 0; i < keys.length; i++) {
            click(keys[i]);
            // `getNextStartedActivity` removes the intent it returns, so each loop pass reads the
            // page opened by its own click.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
        }
    }
}
