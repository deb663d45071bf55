/*
 * Launches the app through its launcher intent, which is handed to FirebaseLinkActivity, and reads
 * the activity that one forwards to. ReminderRepository.isIntroShown records whether the intro has
 * been finished. pressDone walks IntroActivity's slides to Done. A first run must set the flag and
 * open MainActivity, and a second launch then goes straight there. An intro opened with FINISH
 * true only closes and leaves the flag unset.
 */
package com.fendetix.remindee.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fendetix.remindee.MainActivity;
import com.fendetix.remindee.MainScreen;
import com.fendetix.remindee.ui.FirebaseLinkActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sync.ReminderRepository;

/**
 * The launcher opens the intro on the first run and the main screen once the intro's Done was
 * pressed; a replay of the intro only closes.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Launches the app as the launcher does; returns the activity it opens.
     */
    private Intent launch() {
        // The launcher intent is passed to FirebaseLinkActivity, the activity the app starts
        // through, which then forwards to the intro or the main screen.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        FirebaseLinkActivity link = Robolectric.buildActivity(FirebaseLinkActivity.class, launcher).setup().get();
        assertTrue(link.isFinishing());
        return shadowOf(link).getNextStartedActivity();
    }

    /**
     * Goes through the slides with Next and presses Done on the last.
     */
    private static void pressDone(Activity intro) {
        View screen = intro.getWindow().getDecorView();
        ArrayList<View> next = new ArrayList<>();
        // Each pass clicks one found Next and then searches again. findViewsWithText adds to the
        // list rather than replacing it, so removing the clicked view keeps at most the fresh
        // match, and the loop ends once a search finds no Next.
        for (screen.findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION); !next.isEmpty();
                screen.findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)) {
            next.remove(0).performClick();
        }
        // MainScreen.find picks the view showing "Done" on the final slide.
        MainScreen.find(screen, "Done").performClick();
    }

    @Test
    public void firstRunShowsTheIntroAndDoneOpensTheMainScreen() {
        Intent next = launch();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        // visible() makes the window visible, so the slide views are attached to the decor view
        // that pressDone searches.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().visible().get();
        pressDone(intro);

        assertTrue(ReminderRepository.isIntroShown(context));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // With the flag now set, the same launch goes to MainActivity instead of the intro.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void replayOnlyCloses() {
        // FINISH true marks a replay; MoreActivity's tutorial row sends the same extra, as
        // MoreActivityTest checks.
        Intent replay = new Intent(context, IntroActivity.class).putExtra("FINISH", true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, replay).setup().visible().get();
        pressDone(intro);

        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(ReminderRepository.isIntroShown(context));
        assertTrue(intro.isFinishing());
    }
}
