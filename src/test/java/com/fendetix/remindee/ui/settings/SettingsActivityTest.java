/*
 * Exercises SettingsActivity row by row under Robolectric: each toggle or tap must store its value
 * through ReminderRepository and carry out its effect, such as posting a notification, starting
 * ClipboardService or opening a picker. Rows are found by their title text in the RecyclerView,
 * and dialogs are reached as the latest shown dialog and driven with button presses followed by
 * idling the main looper. Several tests overwrite Build.VERSION.SDK_INT before starting the
 * activity, and restoreSdk puts it back after each test. The sign-in tests walk the button's flows
 * across sign-in and trial state, returning results for started activities by hand.
 */
package com.fendetix.remindee.ui.settings;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.ReminderColor;
import com.fendetix.remindee.services.ClipboardService;
import com.fendetix.remindee.ui.intro.SyncIntroActivity;
import com.fendetix.remindee.ui.purchase.PurchaseDialogActivity;
import com.fendetix.remindee.ui.sign_in.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import app.helpers.TrialManager;
import app.helpers.TrialManagerTest;
import app.sync.ReminderRepository;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Each setting row stores its value through ReminderRepository and does its job; the sign-in button
 * follows the sign-in and trial state and leads to the sync intro, trial, sign-in, sign-out or purchase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsActivityTest {
    /**
     * Captured when the test instance is built, before any test overwrites SDK_INT, so restoreSdk
     * can put back the real value.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts signed out; tests that need a signed-in user sign in themselves.
     */
    @Before
    public void signedOut() {
        ReminderRepository.signOut();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Runs everything queued on the main looper, so clicks, dialogs and posted UI updates have
     * taken effect before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingsActivity start(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        // A null flag starts plain settings; otherwise the named boolean extra (UPGRADE or
        // ENABLE_SYNC) is set to true.
        if (flag != null) intent.putExtra(flag, true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // setup() drives the activity to resumed, and idling afterwards lets the list lay out its
        // rows so that row() can find them.
        idle();
        return activity;
    }

    /**
     * The list row showing the text of titleRes.
     */
    private static View row(Activity activity, int titleRes) {
        // Only the list's attached children are searched, which is why the class asks for a tall
        // screen with the h1200dp qualifier, so that every row is laid out.
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, activity.getString(titleRes), View.FIND_VIEWS_WITH_TEXT);
            // Returns the whole row, not the matching text view, so callers can pick the row's
            // children by index.
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        // A missing row fails the test with the title text rather than returning null.
        throw new AssertionError("no row " + activity.getString(titleRes));
    }

    private static CompoundButton switchOf(Activity activity, int titleRes) {
        // The row's second child is taken as its switch.
        return (CompoundButton) ((ViewGroup) row(activity, titleRes)).getChildAt(1);
    }

    private static void toggle(Activity activity, int titleRes) {
        // A click on the switch itself, then an idle, so the row's listener and any dialog it
        // opens have run.
        switchOf(activity, titleRes).performClick();
        idle();
    }

    /**
     * The first view of the type in the tree, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search: the view itself is checked first, then each child subtree in order,
        // and the first match wins.
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // Reads the title through the alertTitle view of the appcompat dialog layout.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private static void press(int button) {
        // Always acts on the most recently shown dialog, so after each press the next dialog in a
        // chain becomes the target.
        dialog().getButton(button).performClick();
        idle();
    }

    private static Intent nextForResult(Activity activity, Class<?> expected) {
        // Takes the next queued for-result start and fails unless it targets the expected activity
        // class.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String signInText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.sign_in_text)).getText().toString();
    }

    @Test
    public void darkThemeIsStoredForTheScreensBuiltAfter() {
        // Toggling dark theme must both store the setting and switch the date picker theme the
        // repository hands out.
        toggle(start(null), R.string.setting_dark_theme);
        assertTrue(ReminderRepository.isSettingEnabled(app, SettingType.DARK_THEME));
        assertEquals(R.style.DatePicker_Dark, ReminderRepository.getDatePickerTheme(app));
    }

    @Test
    public void shortcutPostsAndCancelsTheNotification() {
        SettingsActivity activity = start(null);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Switching the shortcut on must store it and post the notification with id 3; switching
        // it off must clear both.
        toggle(activity, R.string.setting_persistant_notification);
        assertTrue(ReminderRepository.isSettingEnabled(app, SettingType.NOTIFICATION_SHORTCUT));
        assertNotNull(shadowOf(manager).getNotification(3));

        toggle(activity, R.string.setting_persistant_notification);
        assertFalse(ReminderRepository.isSettingEnabled(app, SettingType.NOTIFICATION_SHORTCUT));
        assertNull(shadowOf(manager).getNotification(3));
    }

    @Test
    public void clipboardAsksFirstThenStartsAndStopsTheService() {
        // The clipboard flow runs with SDK_INT 28 set before the activity is built.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        SettingsActivity activity = start(null);
        toggle(activity, R.string.setting_clipboard);
        // Turning the switch on first asks in a dialog instead of starting the service straight
        // away.
        assertEquals(activity.getString(R.string.dialog_clipboard_service_title), title(dialog()));
        press(AlertDialog.BUTTON_NEGATIVE);
        // Advances the looper clock by a second, so work posted with a delay up to that also runs
        // before the switch state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ReminderRepository.isSettingEnabled(app, SettingType.CLIPBOARD));
        // Declining must leave both the stored setting and the visible switch off.
        assertFalse(switchOf(activity, R.string.setting_clipboard).isChecked());

        toggle(activity, R.string.setting_clipboard);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ReminderRepository.isSettingEnabled(app, SettingType.CLIPBOARD));
        // Accepting starts ClipboardService with ACTION_START; switching off later starts it again
        // with ACTION_STOP.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ClipboardService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_START", started.getAction());

        toggle(activity, R.string.setting_clipboard);
        assertFalse(ReminderRepository.isSettingEnabled(app, SettingType.CLIPBOARD));
        assertEquals("ACTION_STOP", shadowOf(app).getNextStartedService().getAction());
    }

    /**
     * Taps the ringtone row, grants storage and picks the sound in the system picker.
     */
    private void pickRingtone(SettingsActivity activity, Uri picked) {
        // Tapping the row first requests storage permission; the picker opens only after a granted
        // result is delivered.
        row(activity, R.string.setting_custom_ringtone).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // The grant is delivered by calling onRequestPermissionsResult directly with the request
        // code the activity used.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The picker must be the system ringtone picker limited to notification sounds.
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        // As the activity hands its results on (receiveResult can't with an older SDK_INT set).
        activity.getActivityResultRegistry().dispatchResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
    }

    @Test
    public void ringtoneAsksStorageThenPicksAndKeepsTheSound() throws Exception {
        SettingsActivity activity = start(null);
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        pickRingtone(activity, picked);
        // Keeping the sound finishes off the main thread, so this polls up to 500 times at 10 ms
        // (about 5 seconds), idling the looper each round until the picked URI is stored.
        for (int i = 0; i < 500 && !picked.equals(ReminderRepository.getCustomRingtone(app)); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(picked, ReminderRepository.getCustomRingtone(app));
    }

    @Test
    public void aRingtoneThatCannotBeCopiedShowsTheErrorAndIsNotKept() throws Exception {
        // With SDK_INT 27 set before start, the picked sound is expected not to be kept and the
        // error text to appear.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        SettingsActivity activity = start(null);
        pickRingtone(activity, Uri.parse("content://media/internal/audio/media/8"));
        ArrayList<View> error = new ArrayList<>();
        // Polls up to about 5 seconds and stops early once the error text is in the window or a
        // ringtone got stored; the assertions then require the first and not the second.
        for (int i = 0; i < 500 && error.isEmpty() && ReminderRepository.getCustomRingtone(app) == null; i++) {
            Thread.sleep(10);
            idle();
            activity.getWindow().getDecorView().findViewsWithText(error,
                    activity.getString(R.string.error_setting_ringtone), View.FIND_VIEWS_WITH_TEXT);
        }
        assertNull(ReminderRepository.getCustomRingtone(app));
        assertFalse(error.isEmpty());
    }

    @Test
    public void ledColourComesFromThePickerAndNamesTheRow() {
        // The LED colour flow runs with SDK_INT 25 set before the activity is built.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        SettingsActivity activity = start(null);
        row(activity, R.string.setting_custom_led).performClick();
        idle();
        // The colour choices are the GridLayout inside the latest dialog; its first cell
        // corresponds to the first ReminderColor, as the expected colour below assumes.
        GridLayout grid = find(dialog().getWindow().getDecorView(), GridLayout.class);
        grid.getChildAt(0).performClick();
        idle();

        int color = ContextCompat.getColor(app, ReminderColor.values()[0].colorRes);
        assertEquals(color, ReminderRepository.getCustomLedColor(app));
        // After picking, the row's first child, its label, must read the populated text naming the
        // chosen colour.
        View label = ((ViewGroup) row(activity, R.string.setting_custom_led)).getChildAt(0);
        assertEquals(activity.getString(R.string.setting_custom_led_populated, ReminderColor.nameForColor(app, color)),
                ((TextView) label).getText().toString());
    }

    @Test
    public void gdprStoresTheChoiceAndOpensTheConsentDialog() {
        SettingsActivity activity = start(null);
        // Turning GDPR on stores the choice and opens the consent dialog.
        toggle(activity, R.string.setting_title_gdpr);
        assertTrue(ReminderRepository.isSettingEnabled(app, SettingType.GDPR));
        assertEquals(activity.getString(R.string.gdpr_dialog_title), title(dialog()));
    }

    @Test
    public void signedOutTapGoesThroughIntroAndTrialToSignIn() {
        SettingsActivity activity = start(null);
        // Signed out, the button offers sync_across.
        assertEquals(activity.getString(R.string.sync_across), signInText(activity));
        activity.findViewById(R.id.sign_in_btn).performClick();
        idle();
        Intent intro = nextForResult(activity, SyncIntroActivity.class);
        // The intro is marked shown before its result comes back, as the activity would see it
        // after the real intro.
        ReminderRepository.setSyncIntroShown(app);
        shadowOf(activity).receiveResult(intro, Activity.RESULT_OK, null);
        idle();

        // The first press accepts the dialog shown after the intro; the next dialog must be the
        // trial offer, and accepting it starts the trial and SignInActivity.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.trial_sync_dialog_title), title(dialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(TrialManager.isTrialing(app));
        Intent signIn = nextForResult(activity, SignInActivity.class);
        // Signing in anonymously before the RESULT_OK returns makes the settings screen find a
        // logged-in user and switch the button to sync_logout.
        FirebaseAuth.getInstance().signInAnonymously();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        idle();
        assertEquals(activity.getString(R.string.sync_logout), signInText(activity));
    }

    @Test
    public void signedInTapSignsOut() {
        FirebaseAuth.getInstance().signInAnonymously();
        SettingsActivity activity = start(null);
        assertEquals(activity.getString(R.string.sync_logout), signInText(activity));
        activity.findViewById(R.id.sign_in_btn).performClick();
        idle();
        // Confirming the sign-out dialog must log out and turn the button text back to
        // sync_across.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ReminderRepository.isLoggedIn());
        assertEquals(activity.getString(R.string.sync_across), signInText(activity));
    }

    @Test
    public void trialOverShowsExpiredAndOffersTheUpgrade() {
        // A trial started 15 days back is over for the settings screen, as the expired button text
        // asserts.
        TrialManagerTest.startTrialDaysAgo(app, 15);
        FirebaseAuth.getInstance().signInAnonymously();
        SettingsActivity activity = start(null);
        assertEquals(activity.getString(R.string.sync_expired_btn), signInText(activity));
        // On start, an expired signed-in trial opens the purchase dialog with the IS_EXPIRED
        // extra.
        assertTrue(nextForResult(activity, PurchaseDialogActivity.class).hasExtra("IS_EXPIRED"));

        // After signing out with the intro already shown, the tap leads through a confirmation to
        // the upgrade dialog and from there to the purchase dialog.
        ReminderRepository.signOut();
        ReminderRepository.setSyncIntroShown(app);
        activity.findViewById(R.id.sign_in_btn).performClick();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.upgrade_sync_dialog_title), title(dialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        nextForResult(activity, PurchaseDialogActivity.class);
    }

    @Test
    public void upgradeExtraOpensThePurchaseDialogOnce() {
        // With the UPGRADE extra, tapping sign-in opens the purchase dialog directly.
        SettingsActivity activity = start(SettingsFragment.UPGRADE);
        activity.findViewById(R.id.sign_in_btn).performClick();
        idle();
        nextForResult(activity, PurchaseDialogActivity.class);
    }

    @Test
    public void enableSyncShowsTheTutorialAndStartsTheTrialWithoutAsking() {
        ReminderRepository.setSyncIntroShown(app);
        SettingsActivity activity = start(SettingsFragment.ENABLE_SYNC);
        // With the ENABLE_SYNC extra and the intro already shown, a tap-target tutorial prompt is
        // in the window after start.
        assertNotNull(find(activity.getWindow().getDecorView(), MaterialTapTargetPrompt.PromptView.class));

        activity.findViewById(R.id.sign_in_btn).performClick();
        idle();
        // A single positive press is enough here to start the trial and open SignInActivity, with
        // no separate trial dialog.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(TrialManager.isTrialing(app));
        nextForResult(activity, SignInActivity.class);
    }
}
