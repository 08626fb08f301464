/*
 * Checks the two ways MainActivity starts. With the first_run preference unset, it launches the
 * intro, whose pager holds seven slides beginning with intro_1. Pressing done on the last slide
 * finishes the intro and stores first_run as false. With first_run already false, no dialog
 * appears at launch. Back then opens an exit dialog: its negative button keeps the activity and
 * its positive button finishes it.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ServerTestBase {
    @Test
    public void firstRunShowsIntroSlidesUntilDone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        assertEquals(7, pager.getAdapter().getCount());
        ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.image);
        assertEquals(R.drawable.intro_1, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Index 6 is the last of the seven slides counted above, so done is pressed at the end of
        // the sequence.
        pager.setCurrentItem(6);
        activity.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceHelper.getDefaultBoolean(main, "first_run", true));
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs any work the button posted, so the isFinishing checks that
        // follow see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksBeforeExit() {
        // Storing first_run as false before MainActivity is built stops the intro from launching.
        // The assertion below then proves no dialog exists until back is pressed.
        PreferenceHelper.putDefaultBoolean(RuntimeEnvironment.getApplication(), "first_run", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        main.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
