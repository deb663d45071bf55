/*
 * Opens SyncIntroActivity from its createIntent with the loadSettings flag, presses Next a given
 * number of times, then presses Done. It checks ReminderRepository's sync-intro flag, the activity
 * started and the finish. The test with loadSettings true presses Next three times, and the one
 * with it false presses twice. With true, Done starts SettingsActivity with ENABLE_SYNC and no
 * UPGRADE and sets RESULT_OK; with false it starts nothing.
 */
package com.fendetix.remindee.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fendetix.remindee.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.sync.ReminderRepository;

/**
 * Done on the sync intro's last slide marks it shown and, when asked, opens Settings to turn sync on.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncIntroActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Steps through the slides with Next and presses Done.
     */
    private static SyncIntroActivity finishSlides(boolean loadSettings, int nextPresses) {
        Intent intent = SyncIntroActivity.createIntent(RuntimeEnvironment.getApplication(), loadSettings);
        SyncIntroActivity activity = Robolectric.buildActivity(SyncIntroActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Idling after each click lets the slide change settle before the next search.
        for (int i = 0; i < nextPresses; i++) {
            // Next is found by content description and Done by its shown text, hence the different
            // flags.
            find(decor, "Next", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        find(decor, "Done", View.FIND_VIEWS_WITH_TEXT).performClick();
        return activity;
    }

    private static View find(View root, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flags);
        // get(0) throws when nothing matched, which fails the test if the expected button is
        // absent.
        return found.get(0);
    }

    @Test
    public void doneOpensSettingsWithSyncWhenAsked() {
        SyncIntroActivity activity = finishSlides(true, 3);

        assertTrue(ReminderRepository.isSyncIntroShown(app));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("ENABLE_SYNC", false));
        assertFalse(started.hasExtra("UPGRADE"));
        // RESULT_OK lets the activity that asked for the intro know that the user went on to
        // Settings.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithoutSettingsOnlyMarksItShown() {
        SyncIntroActivity activity = finishSlides(false, 2);

        assertTrue(ReminderRepository.isSyncIntroShown(app));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
