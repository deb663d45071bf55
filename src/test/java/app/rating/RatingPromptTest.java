/*
 * Robolectric tests that launch MainActivity with the rating preferences set so the next launch is
 * due, then drive the prompt's dialogs through their buttons. The positive answers must start the
 * store page, the negative path must start a feedback mail, and the neutral answer must postpone
 * the prompt. Each started intent carries its target under EXTRA_INTENT, as a chooser does, so the
 * tests unwrap it before checking the data.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fendetix.remindee.MainActivity;
import com.fendetix.remindee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.common.Prefs;

/**
 * MainActivity counts its launches; once the app is old and used enough the rating prompt shows, and
 * its answers lead to the store or to a feedback mail, after which it stays away.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The next launch is the tenth, eight days after the first, with ten reminders made.
     */
    private void dueOnNextLaunch(long reminders) {
        // The first launch is set eight days back, and with 9 launches stored, the launch
        // MainActivity counts makes ten.
        RatingPrefs.putLong(app, "firstLaunch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        RatingPrefs.putInt(app, "launches", 9);
        // The reminder count lives in the app-wide Prefs, not in RatingPrefs.
        Prefs.putLong(app, "REMINDER_COUNT", reminders);
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted work, so the dialog is already up when the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Whether the newest dialog is showing the text of textRes.
     */
    private boolean showing(int textRes) {
        // Only the newest dialog is checked, so an older dialog that is still open does not count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        ArrayList<View> found = new ArrayList<>();
        // The match is by the displayed string, found anywhere in the dialog's view tree.
        dialog.getWindow().getDecorView().findViewsWithText(found, app.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Expects the newest dialog to be an AlertDialog that has this button. The looper is idled
     * after the click, so any follow-up dialog or activity start has already happened.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yesThenRateOpensTheStoreAndEndsThePrompts() {
        dueOnNextLaunch(10);
        MainActivity activity = launch();
        assertTrue(showing(R.string.rating_initial_text));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(showing(R.string.rating_popup_message));
        press(AlertDialog.BUTTON_POSITIVE);

        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.fendetix.remindee", view.getDataString());
        // Resetting clears the recorded dialogs so the fresh launch is judged alone. After rating,
        // the prompt must not come back.
        ShadowDialog.reset();
        launch();
        assertFalse(showing(R.string.rating_initial_text));
    }

    @Test
    public void noThenSendMailsTheFeedback() {
        dueOnNextLaunch(10);
        MainActivity activity = launch();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(showing(R.string.rating_feedback_message));
        press(AlertDialog.BUTTON_POSITIVE);

        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The feedback address is read as the mail URI's scheme-specific part.
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void laterWaitsAndFewRemindersKeepItAway() {
        dueOnNextLaunch(10);
        launch();
        // Choosing later postpones the prompt, so the very next launch shows nothing.
        press(AlertDialog.BUTTON_NEUTRAL);
        ShadowDialog.reset();
        launch();
        assertFalse(showing(R.string.rating_initial_text));

        // Setting laterTime to 0 removes the postponement. Only the reminder count of 9, one short
        // of the 10 used in the due case, then keeps the prompt away.
        RatingPrefs.putLong(app, "laterTime", 0);
        Prefs.putLong(app, "REMINDER_COUNT", 9);
        launch();
        assertFalse(showing(R.string.rating_initial_text));
    }
}
