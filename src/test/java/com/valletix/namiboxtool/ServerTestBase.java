/*
 * Base for app tests that talk to a real local server. Before each test a StandInServer is started
 * with 0 over the checked-in data directory and a fresh temporary uploads folder, and it is
 * stopped after the test. Subclasses log in through login, block on asynchronous results with
 * waitFor, and read what a screen shows with texts. waitFor idles Robolectric's main looper
 * between checks, so callbacks posted to the main thread run while a test waits.
 */
package com.valletix.namiboxtool;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in server (stubs/server) beside each test, as the app's server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StandInServer server;
    /**
     * A new temporary directory is made for each test, so a test can count the files an upload
     * wrote without seeing earlier tests' files.
     */
    protected File uploads;

    @Before
    public void startServer() throws Exception {
        uploads = Files.createTempDirectory("uploads").toFile();
        server = new StandInServer(new File("stubs/server/data"), uploads);
        server.start(0);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Logs in through the app's own API client, so the session cookie lands in the app's cookie store. */
    protected void login(String username, String pwd) {
        AtomicReference<LoginResult> result = new AtomicReference<>();
        ApiClient.createService(RuntimeEnvironment.getApplication()).login(username, pwd, new Callback<LoginResult>() {
            public void success(LoginResult loginResult, Response response) {
                result.set(loginResult);
            }

            public void failure(RetrofitError error) {
                // Rethrowing on failure lets the server's error surface in the test when the
                // looper runs this callback, instead of waiting out the full timeout.
                throw error;
            }
        });
        // Retrofit delivers the callback on the main thread, so the result only appears while
        // waitFor idles the main looper.
        waitFor(() -> result.get() != null);
    }

    /** Runs the main looper until the condition holds (background work and callbacks included). */
    protected static void waitFor(BooleanSupplier condition) {
        // This is a ten-second deadline. The loop stops as soon as the condition holds, and the
        // final assert fails with "timed out" if it never does.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads, such as HTTP calls, time to progress
                // between looper idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The texts of every TextView under the view, in layout order. */
    protected static List<String> texts(View view) {
        // The walk is depth-first and adds a view's own text before its children's, so the list
        // follows the view tree. Hidden views and empty texts are included.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
