/*
 * Walks RecordActivity through recording a two-page picture book. setUp feeds a tone to the
 * shadowed audio system, stores a user_info and writes book b100 into uploads, which is read back
 * through BOOK_URL. open builds the activity, confirms its first dialog and waits for the book to
 * load. recordPage presses record, runs the three-second countdown and feeds 1500 ms of audio. The
 * tests cover a full commit, a draft missing a page and reopened later, passed and blocked works
 * for other book ids, and failures without login or with a book that can't be loaded.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = AudioRecorderTest.DeviceAudioSystem.class)
public class RecordBookTest extends ServerTestBase {
    /**
     * Must point at the b100.json file that setUp writes into uploads.
     */
    static final String BOOK_URL = "http://oms.studio.example/files/b100.json";

    @Before
    public void setUp() throws Exception {
        AudioRecorderTest.feedTone();
        PreferenceHelper.putDefaultString(RuntimeEnvironment.getApplication(), "user_info", "{\"errcode\":0,\"alias\":\"小演示\"}");
        String page = "{\"page_url\":\"http://oms.studio.example/img/banner.png\",\"page_name\":\"%s\"}";
        // The two bookpage entries give the page counter its "/2" total. The single workuser entry
        // is the recording offered later through the options menu.
        Files.write(new File(uploads, "b100.json").toPath(), ("{\"bookid\":\"b100\",\"bookname\":\"小熊\",\"icon\":\"http://oms.studio.example/img/avatar.png\",\"content_type\":\"audiobook\",\"bookpage\":["
                + String.format(page, "01.jpg") + "," + String.format(page, "02.jpg") + "],\"workuser\":[{\"alias\":\"小明\",\"url\":\"http://oms.studio.example/files/w1.json\"}]}").getBytes(StandardCharsets.UTF_8));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(RecordActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Presses a button on the latest dialog, then idles so that work posted by the click runs
     * before the next check.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void recordPage(RecordActivity record) throws Exception {
        click(record, R.id.record_btn);
        // The countdown starts at "3". After three seconds of looper time, the countdown sound has
        // played three times and the recording layout is showing.
        assertEquals("3", record.countdownText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, shadowOf(record.pool).getResourcePlaybacks(R.raw.rv_countdown).size());
        // Clearing the pool's played list lets the next recordPage call expect exactly three
        // countdown sounds again.
        shadowOf(record.pool).clearPlayed();
        assertTrue(record.recordingLayout.isShown());
        // Feeds 1500 ms of tone. The commit test later requires each uploaded page to run longer
        // than 0.5 seconds.
        AudioRecorderTest.run(1500);
    }

    /** Opens the record screen, answers yes to its not-on-Wi-Fi question (Robolectric's network is mobile), waits for the book. */
    RecordActivity open(Intent intent) {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> record.book != null);
        return record;
    }

    @Test
    public void recordEveryPageThenCommit() throws Exception {
        login("demo", "demo123");
        RecordActivity record = open(new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("url", BOOK_URL).putExtra("bookId", "b100"));
        assertEquals("1/2", record.pageText.getText().toString());
        recordPage(record);
        click(record, R.id.stop_record_btn);
        click(record, R.id.next_btn);
        assertEquals("2/2", record.pageText.getText().toString());
        recordPage(record);
        click(record, R.id.stop_record_btn);
        click(record, R.id.listen_btn);
        assertTrue(record.listeningLayout.isShown());
        click(record, R.id.stop_listen_btn);
        click(record, R.id.submit_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(record::isFinishing);
        // The committed work is the last entry in server.works, and its bookid, title and
        // content_type come from the book JSON.
        JsonObject work = server.works.get(server.works.size() - 1);
        assertEquals("b100", work.get("bookid").getAsString());
        assertEquals("小熊", work.get("title").getAsString());
        assertEquals("audiobook", work.get("content_type").getAsString());
        // Each page is uploaded under sftp/1001/b100 as a .m file named after its page number.
        for (String name : new String[]{"01.m", "02.m"}) {
            assertTrue(AudioRecorderTest.mp3Seconds(new File(uploads, "sftp/1001/b100/" + name)) > 0.5);
        }
        // After committing, MyWorkActivity is started on tab 1.
        assertEquals(1, shadowOf(record).getNextStartedActivity().getIntExtra(MyWorkActivity.ARG_TAB, -1));
    }

    @Test
    public void draftMissingAPageIsKeptAndReopenedFromMyWorks() throws Exception {
        login("demo", "demo123");
        RecordActivity record = open(new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("url", BOOK_URL).putExtra("bookId", "b100"));
        recordPage(record);
        // Moving startRecordTime back by 600000 ms makes the recording ten minutes old. After 100
        // ms of looper time, the screen is back in its idle layout without the stop button being
        // pressed.
        record.startRecordTime -= 600000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(record.idleLayout.isShown());
        click(record, R.id.submit_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Only page 1 has audio, so confirming submit shows a dialog naming page 2 as missing and
        // starts no commitTask.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(record.getString(R.string.rv_page_missing_audio, 2)));
        assertNull(record.commitTask);
        // A positive answer on back finishes the screen but keeps the draft, which then appears as
        // a "小熊" row in MyWorkActivity.
        record.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(record.isFinishing());

        MyWorkActivity works = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.recyclerview);
        waitFor(() -> texts(list).contains("小熊"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("小熊")) list.getChildAt(i).performClick();
        }
        RecordActivity again = open(shadowOf(works).getNextStartedActivity());
        // The page-1 recording is kept as 01.mp3 in b100's media folder. The delete button, once
        // confirmed, removes it.
        File page1 = AppHelper.getMediaAudioFile(again, "b100", "01.mp3");
        assertTrue(page1.exists());
        click(again, R.id.delete_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(page1.exists());
        recordPage(again);
        // After re-recording, a negative answer on back leaves without keeping the new audio, so
        // 01.mp3 stays absent.
        again.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
        assertFalse(page1.exists());
    }

    @Test
    public void existingWorkOffersMyWorksAndBlockedOneIsRecordedAgain() {
        login("demo", "demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("url", BOOK_URL);
        // For b001, a second dialog with rv_work_passed follows the first one. A positive answer
        // opens MyWorkActivity on TAB_PASS.
        RecordActivity passed = Robolectric.buildActivity(RecordActivity.class, new Intent(intent).putExtra("bookId", "b001")).setup().get();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(passed.getString(R.string.rv_work_passed)));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MyWorkActivity.TAB_PASS, shadowOf(passed).getNextStartedActivity().getIntExtra(MyWorkActivity.ARG_TAB, -1));

        // b002 loads like a new book, so it can be recorded again from page 1.
        RecordActivity blocked = open(new Intent(intent).putExtra("bookId", "b002"));
        assertEquals("1/2", blocked.pageText.getText().toString());
        // Menu item 1 lists other users' recordings. Choosing entry 0 opens it through the
        // json_url taken from workuser.
        assertTrue(shadowOf(blocked).clickMenuItem(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent read = shadowOf(blocked).getNextStartedActivity();
        assertEquals("http://oms.studio.example/files/w1.json", read.getStringExtra("json_url"));
    }

    @Test
    public void checkRefusedWithoutLoginAndUnloadableBookOffersRetry() throws Exception {
        // With no login, the check fails with the error dialog, and a positive answer closes the
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("bookId", "b100");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent(intent).putExtra("url", BOOK_URL)).setup().get();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(record.getString(R.string.error)));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(record.isFinishing());

        login("demo", "demo123");
        RecordActivity missing = Robolectric.buildActivity(RecordActivity.class,
                new Intent(intent).putExtra("url", "http://oms.studio.example/files/none.json")).setup().get();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(missing.getString(R.string.rv_retry)));
        assertNull(missing.book);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(missing.isFinishing());
    }
}
