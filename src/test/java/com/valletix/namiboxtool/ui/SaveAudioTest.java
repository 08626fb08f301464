/*
 * Covers SaveAudioActivity for a recorded free audio whose draft id is ID. Before each test,
 * recorded sets user 1001 and runs the ffmpeg command line to write a two-second sine tone as mp3
 * into ID.p in the draft's no-media folder. Tests save the draft and reopen it from
 * MyWorkActivity, commit with an upload and a registered work, commit refused by the server, each
 * back-dialog choice, and the screen without subtypes. commitDescribed fills the title, picks
 * category 2 and confirms the commit.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveAudioTest extends ServerTestBase {
    static final String ID = "1001_freeaudio_20260101120000";
    /**
     * The draft's .p file. Its parent is the draft folder, and the tests treat that folder's
     * removal as the draft being deleted.
     */
    File audio;

    /** A recorded free audio, as AudioRecorderActivity leaves it. */
    @Before
    public void recorded() throws Exception {
        CommonUtils.setUserId(RuntimeEnvironment.getApplication(), 1001);
        audio = new File(AppHelper.getNoMediaDir(RuntimeEnvironment.getApplication(), ID), ID + ".p");
        // A nonzero ffmpeg exit code fails setup here. If ffmpeg cannot be started at all, start
        // throws and the test errors.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=2", "-f", "mp3",
                audio.getPath()).start().waitFor());
    }

    static SaveAudioActivity open(Intent intent) {
        return Robolectric.buildActivity(SaveAudioActivity.class, intent).setup().get();
    }

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), SaveAudioActivity.class).putExtra("audioId", ID);
    }

    @Test
    public void saveDraftThenReopenFromMyWorks() {
        SaveAudioActivity save = open(intent());
        RecyclerView list = save.findViewById(R.id.category_list);
        // The three category rows match the subtypes stored in audio_subtype as one comma-joined
        // string. Row 1 is "故事", which the reopened draft shows as its category.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("儿歌,故事,古诗", PreferenceHelper.getDefaultString(save, "audio_subtype", ""));
        ((EditText) save.findViewById(R.id.title_edit)).setText("小星星");
        list.getChildAt(1).performClick();
        save.findViewById(R.id.save).performClick();
        // Save starts MyWorkActivity. That intent is reused to build it, and the draft's row then
        // reopens SaveAudioActivity with the saved title and category.
        Intent next = shadowOf(save).getNextStartedActivity();
        assertEquals(MyWorkActivity.class.getName(), next.getComponent().getClassName());

        MyWorkActivity works = Robolectric.buildActivity(MyWorkActivity.class, next).setup().get();
        RecyclerView worksList = works.findViewById(R.id.recyclerview);
        waitFor(() -> texts(worksList).contains("小星星"));
        for (int i = 0; i < worksList.getChildCount(); i++) {
            if (texts(worksList.getChildAt(i)).contains("小星星")) worksList.getChildAt(i).performClick();
        }
        Intent again = shadowOf(works).getNextStartedActivity();
        SaveAudioActivity reopened = open(again);
        assertEquals("小星星", ((EditText) reopened.findViewById(R.id.title_edit)).getText().toString());
        assertEquals("故事", ((TextView) reopened.findViewById(R.id.category_text)).getText().toString());
    }

    SaveAudioActivity commitDescribed() {
        // Stores a user_info with errcode 0 and an alias before commit. The last test, which has
        // none stored, ends at UserInfoActivity instead.
        PreferenceHelper.putDefaultString(RuntimeEnvironment.getApplication(), "user_info", "{\"errcode\":0,\"alias\":\"小演示\"}");
        SaveAudioActivity save = open(intent());
        RecyclerView list = save.findViewById(R.id.category_list);
        waitFor(() -> list.getChildCount() == 3);
        ((EditText) save.findViewById(R.id.title_edit)).setText("小星星");
        // Row 2 is "古诗", which the commit test expects as the work's subtype.
        list.getChildAt(2).performClick();
        save.findViewById(R.id.commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return save;
    }

    @Test
    public void commitUploadsOverSftpAndRegistersWork() {
        login("demo", "demo123");
        // The length is read before commit because a successful commit deletes the draft folder.
        // The uploaded copy under sftp/1001/ID must match it byte for byte in length.
        long length = audio.length();
        SaveAudioActivity save = commitDescribed();
        waitFor(save::isFinishing);
        File uploaded = new File(uploads, "sftp/1001/" + ID + "/" + ID + ".p");
        assertEquals(length, uploaded.length());
        com.google.gson.JsonObject work = server.works.get(server.works.size() - 1);
        assertEquals(ID, work.get("bookid").getAsString());
        assertEquals("小星星", work.get("title").getAsString());
        assertEquals("古诗", work.get("subtype").getAsString());
        assertEquals("freeaudio", work.get("content_type").getAsString());
        assertFalse(audio.getParentFile().exists());
        // After the commit, MyWorkActivity is started on tab 1.
        assertEquals(1, shadowOf(save).getNextStartedActivity().getIntExtra(MyWorkActivity.ARG_TAB, -1));
    }

    @Test
    public void commitRefusedByServerKeepsDraft() {
        // No login happens in this test, so the server refuses the commit. commitTask returns to
        // null, the draft stays, the server's work count is unchanged and the rv_commit_fail
        // dialog shows.
        int works = server.works.size();
        SaveAudioActivity save = commitDescribed();
        waitFor(() -> save.commitTask == null);
        assertTrue(audio.exists());
        assertEquals(works, server.works.size());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(save.getString(R.string.rv_commit_fail)));
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backDeletesWorkOrLeavesWithoutSaving() {
        SaveAudioActivity save = open(intent());
        save.onBackPressed();
        // The neutral answer sets result code 3 and keeps the recording. The negative answer below
        // sets result 1 and deletes the draft folder.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(3, shadowOf(save).getResultCode());
        assertTrue(audio.exists());

        save = open(intent());
        save.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, shadowOf(save).getResultCode());
        assertFalse(audio.getParentFile().exists());
    }

    @Test
    public void noSubtypesHidesCategoryAndCommitAsksTitleThenProfile() throws Exception {
        // With the server stopped, no subtypes load, so the category layout is hidden. The first
        // commit with an empty title only shows a toast. Once a title is entered, commit asks a
        // question whose positive answer opens UserInfoActivity.
        server.stop();
        SaveAudioActivity save = open(intent());
        waitFor(() -> save.categoryLayout.getVisibility() == View.GONE);
        save.findViewById(R.id.commit).performClick();
        assertEquals(save.getString(R.string.rv_input_work_title), ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.title_edit)).setText("小星星");
        shadowOf(Looper.getMainLooper()).idle();
        save.findViewById(R.id.commit).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }
}
