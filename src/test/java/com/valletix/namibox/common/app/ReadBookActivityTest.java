package com.valletix.namibox.common.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadBookActivityTest extends ServerTestBase {
    static final String BOOK = StandInServer.HOST + "/works/3.json";

    static ReadBookActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("json_url", url);
        return Robolectric.buildActivity(ReadBookActivity.class, intent).setup().get();
    }

    /**
     * Waits until the newest dialog is a showing AlertDialog with the chosen button visible,
     * clicks that button, and waits for the dialog to close.
     */
    static void clickDialog(int button) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).getVisibility() == View.VISIBLE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * Sends real touch events 50 ms apart at the view's centre, so the view's own tap handling
     * runs as it would for a finger.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void readsPagesAutoPlaysJumpsDimsAndOpensComments() {
        ReadBookActivity activity = open(BOOK);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ViewPager pager = activity.findViewById(R.id.read_pager);
        // Three items: the two pages of the book and a final item that holds the comment entry.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        View navigation = activity.findViewById(R.id.read_navigation);
        waitFor(() -> pager.findViewById(R.id.page_image) != null);
        // Tapping a page shows the navigation bar.
        tap(pager.findViewById(R.id.page_image));
        assertEquals(View.VISIBLE, navigation.getVisibility());
        // Continue hides the bar and starts auto play.
        activity.findViewById(R.id.read_menu_continue).performClick();
        assertEquals(View.GONE, navigation.getVisibility());
        // Each check idles the main looper for 500 ms until auto play has reached the last item
        // and stopped.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pager.getCurrentItem() == 2 && !activity.isAutoPlay;
        });
        activity.findViewById(R.id.read_menu_catalog).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.jump_page_seek)).setProgress(0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1/2"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.read_menu_brightness).performClick();
        assertEquals(View.VISIBLE, activity.mBrightnessView.getVisibility());
        ((SeekBar) activity.findViewById(R.id.read_brightness_seek)).setProgress(30);
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, activity.mBrightnessView.getVisibility());
        pager.setCurrentItem(2);
        waitFor(() -> pager.findViewById(R.id.read_comment) != null);
        // The comment entry on the last item opens the comment URL and closes the reader.
        pager.findViewById(R.id.read_comment).performClick();
        assertEquals(StandInServer.HOST + "/works/2.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continuesFromLastPageOrStartsOverAndBadBookCloses() {
        // Stores page 1 as the last page read for this book, so opening it asks whether to
        // continue.
        PreferenceHelper.putBookLastRead(RuntimeEnvironment.getApplication(), "b003", 1);
        ReadBookActivity continued = open(BOOK);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Answering the second dialog with the positive button resumes at page 1.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ((ViewPager) continued.findViewById(R.id.read_pager)).getCurrentItem());
        ReadBookActivity restarted = open(BOOK);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The negative answer starts at page 0 and resets the stored page to 0.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, ((ViewPager) restarted.findViewById(R.id.read_pager)).getCurrentItem());
        assertEquals(0, PreferenceHelper.getBookLastRead(restarted, "b003"));
        // A URL that is not a book closes the reader with a load-failure toast.
        ReadBookActivity bad = open(StandInServer.HOST + "/works/2.html");
        waitFor(bad::isFinishing);
        assertEquals("绘本加载失败", ShadowToast.getTextOfLatestToast());
    }
}
