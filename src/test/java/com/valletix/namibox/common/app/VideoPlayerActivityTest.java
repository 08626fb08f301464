/*
 * Robolectric tests for the video player screen, driven through its mobile-network prompt. The
 * first test starts playback from the works screen, confirms the prompt and fakes the prepared
 * event. It then checks that the played time and a success state come back through the callback
 * given to onVideoPlay. The second test checks two cases that both finish the player with a failed
 * result: declining the prompt, and accepting it while no network is active. Both tests cast the
 * latest dialog to an AlertDialog right after setup, so they depend on the player showing that
 * prompt while it is created.
 */
package com.valletix.namibox.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.ui.MyWorkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayerActivityTest extends ServerTestBase {
    /**
     * Both tests play this URL on the test server; the second test puts it straight into the
     * intent data instead of going through the works screen.
     */
    static final String VIDEO = StandInServer.HOST + "/video/newuser.mp4";

    /**
     * Depth-first search that checks each node before its children, in child order, and returns
     * the first VideoView it meets, or null when the tree holds none.
     */
    static VideoView find(View view) {
        if (view instanceof VideoView) return (VideoView) view;
        // The instanceof test sits in the loop condition, so a leaf that is not a ViewGroup never
        // enters the loop and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void playsOnMobileNetworkAndReturnsPlayedTime() {
        MyWorkActivity works = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        // The callback joins duration and state with a space, so the final assertion expects "3000
        // success" from the 3000 passed here.
        works.onVideoPlay(VIDEO, "新手必看", true, true, 3000, (duration, state) -> result.set(duration + " " + state));
        // The same start intent is used below both to build the player and to deliver its result
        // back, so that the works screen can match the result to its request.
        Intent start = shadowOf(works).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, start).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive click posted, before the decor view is
        // searched for the VideoView.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = find(player.getWindow().getDecorView());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The shadow VideoView is driven by hand: its stored prepared listener is called directly,
        // and only after that does back end playback and set the result.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        player.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        Intent data = shadowOf(player).getResultIntent();
        // Only when the player's result intent is handed back to the works screen is the
        // onVideoPlay callback reached.
        shadowOf(works).receiveResult(start, Activity.RESULT_OK, data);
        assertEquals("3000 success", result.get());
    }

    /**
     * Builds the player straight from an explicit intent that carries VIDEO as data, presses the
     * given prompt button, checks that the player is finishing, and returns the "result" extra of
     * its result intent.
     */
    static String refuse(int button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).setData(Uri.parse(VIDEO));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        return shadowOf(player).getResultIntent().getStringExtra("result");
    }

    @Test
    public void refusedMobileNetworkOrOfflineFails() {
        assertEquals("failed", refuse(DialogInterface.BUTTON_NEGATIVE));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network info cleared the device looks offline, so even the positive
        // button has to yield "failed".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("failed", refuse(DialogInterface.BUTTON_POSITIVE));
    }
}
