/*
 * Launches the app against a local StandInServer so its first screen can be inspected by hand. The
 * splash activity is set up, and the activity it starts is followed into MainActivity with the
 * same intent. The main looper then runs for about two seconds so server-loaded content arrives.
 * Finally every visible non-empty text is printed and the window is drawn to target/start.png. The
 * fixed 360x640 dp xhdpi qualifiers and native graphics mode set the size and the real pixels of
 * that picture.
 */
package com.valletix.namiboxtool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletix.namiboxtool.ui.MainActivity;
import com.valletix.namiboxtool.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The start command (see README): not a test that `mvn test` runs, but `mvn -q test -Dtest=StartApp`. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block, so it stops even when launching or drawing
        // throws.
        StandInServer server = new StandInServer(new File("stubs/server/data"), Files.createTempDirectory("uploads").toFile());
        server.start(0);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash screen is expected to have started its next activity during setup. That
            // exact intent is reused, so MainActivity gets the same extras and flags.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("SplashActivity started " + next.getComponent().getClassName());
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
            // Twenty rounds of an idle followed by a 100 ms sleep give about two seconds for
            // background loads and their posted callbacks.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            printTexts(main.getWindow().getDecorView());
            View root = main.getWindow().getDecorView();
            // The bitmap takes the laid-out size of the decor view, and the whole view hierarchy
            // is drawn into it in ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Unlike texts in the test base, this skips a view that is not VISIBLE, together with its
     * whole subtree, and skips empty texts. Only what the screen shows is printed, each line
     * indented by two spaces.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
