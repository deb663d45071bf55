/*
 * Builds MoreActivity on first use in card and finds each row in its RecyclerView by the MoreItem
 * ordinal, so the row order must match the enum order. The h2000dp qualifier makes the screen tall
 * enough that every row is laid out, since a RecyclerView only holds children for rows on screen.
 * tap clicks a row and returns the activity it started. confirm presses the positive button of the
 * dialog a row opened, and chosen unwraps the chooser that mail rows go through.
 */
package com.fendetix.remindee.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.donate.DonateDialogActivity;
import com.fendetix.remindee.ui.intro.IntroActivity;
import com.fendetix.remindee.ui.intro.SyncIntroActivity;
import com.fendetix.remindee.ui.purchase.PurchaseDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.helpers.TrialManager;

/**
 * Each More row runs its job: a page, a screen, or a dialog whose button mails or opens the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MoreActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MoreActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View card(MoreItem item) {
        // The activity is built lazily, so a test can set state first, as the trial test does
        // before the first card call.
        if (activity == null) {
            activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
            idle();
        }
        ViewGroup content = activity.findViewById(R.id.content_frame);
        // getChildAt counts laid-out children, which equal adapter positions only because nothing
        // is scrolled and all rows fit.
        return ((RecyclerView) content.getChildAt(0)).getChildAt(item.ordinal());
    }

    private Intent tap(MoreItem item) {
        card(item).performClick();
        idle();
        // getNextStartedActivity removes the start it returns and gives null for rows that only
        // open a dialog.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Presses the latest dialog's positive button and returns what it started.
     */
    private Intent confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pageAndScreenRowsOpenTheirTargets() {
        assertEquals("http://policy.example/privacy_policy.html", tap(MoreItem.PRIVACY_POLICY).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio",
                tap(MoreItem.MORE_FROM_ME).getDataString());
        assertEquals(DonateDialogActivity.class.getName(), tap(MoreItem.DONATE).getComponent().getClassName());
        Intent intro = tap(MoreItem.TUTORIAL);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getBooleanExtra("FINISH", false));
        assertEquals(SyncIntroActivity.class.getName(), tap(MoreItem.UPGRADE).getComponent().getClassName());
    }

    @Test
    public void upgradeRowFollowsTheTrialAndOpensThePurchase() {
        // The trial is started before the activity is built, so the upgrade row is created showing
        // the trial texts.
        TrialManager.initTrial(app);
        assertTrue(shows(card(MoreItem.UPGRADE), activity.getString(R.string.more_title_sync_trial)));
        // The trial text is formatted with 14 as its argument.
        assertTrue(shows(card(MoreItem.UPGRADE), activity.getString(R.string.more_text_sync_trial, 14)));
        assertEquals(PurchaseDialogActivity.class.getName(), tap(MoreItem.UPGRADE).getComponent().getClassName());
    }

    @Test
    public void bugAndContactRowsMailWithVersionAndDevice() {
        // BUG only opens a dialog; the mail starts when confirm presses its positive button.
        tap(MoreItem.BUG);
        Intent mail = chosen(confirm());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must hold 49, the same number the about dialog shows next to "1.6.1", and the
        // device model.
        assertTrue(text.contains("49") && text.contains(Build.MODEL));

        tap(MoreItem.CONTACT_US);
        assertEquals(Intent.ACTION_SENDTO, chosen(confirm()).getAction());
    }

    @Test
    public void rateAndBetaDialogsOpenTheStore() {
        tap(MoreItem.RATE);
        assertEquals("https://play.google.com/store/apps/details?id=com.fendetix.remindee", confirm().getDataString());
        tap(MoreItem.BETA);
        assertEquals("https://play.google.com/apps/testing/com.fendetix.remindee", confirm().getDataString());
    }

    @Test
    public void changelogListsThisDevicesChanges() {
        tap(MoreItem.CHANGELOG);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "1.6.1"));
        // The expected row count is the new entries plus the fixes; the pre-Oreo entries must not
        // appear on the SDK the test runs on.
        int expected = app.getResources().getStringArray(R.array.changelog_new).length
                + app.getResources().getStringArray(R.array.changelog_fixes).length;
        assertEquals(expected, dialog.getListView().getAdapter().getCount());
        assertFalse(shows(dialog.getListView(), app.getResources().getStringArray(R.array.changelog_pre_oreo_new)[0]));
    }

    @Test
    public void aboutShowsTheVersion() {
        tap(MoreItem.ABOUT);
        View about = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // about_version is formatted with both the version name and the number 49.
        assertTrue(shows(about, activity.getString(R.string.about_version, "1.6.1", 49)));
    }
}
