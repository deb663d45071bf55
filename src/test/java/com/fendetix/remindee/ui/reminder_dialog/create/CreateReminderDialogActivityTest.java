/*
 * Exercises the create dialog end to end. Each test starts the activity from an intent, drives the
 * ReminderDialogFragment's views the way a user would, then saves and reads the reminder back from
 * ReminderRepository. Every tap and every start idles the main looper, and await also sleeps
 * between idles so that work done off the main thread can post its results. save ties the stored
 * reminder to its scheduled alarm through alarmOf, which finds the alarm by the reminder id
 * carried in its PendingIntent. The trigger, place and edit dialog tests reuse these static
 * helpers, so the same timing and assertions apply there.
 */
package com.fendetix.remindee.ui.reminder_dialog.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.GeoLocation;
import com.fendetix.remindee.data.models.MediaType;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.Trigger;
import com.fendetix.remindee.data.models.TriggerType;
import com.fendetix.remindee.receivers.AlarmReceiver;
import com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog.OtherTriggerDialogActivity;
import com.fendetix.remindee.ui.reminder_dialog.place_search.PlaceSearchActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.helpers.Notifications;
import app.reminder.ReminderDialogFragment;
import app.sync.ReminderRepository;
import media.ImagePreviewItem;
import media.ReminderPreviewAdapter;
import media.FilePreviewItem;

/**
 * Each way into the create dialog ends in a stored reminder with its alarm; shares keep their
 * link's page title or their file.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateReminderDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        // Runs every task already queued on the main looper, so posted UI updates and callbacks
        // take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the background work that ends in the condition is done.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 rounds of 10 ms, about five seconds, before the final assertion fails
        // with the condition still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Taps a control as a user does, once it is laid out: it must be shown with a width to tap.
     */
    public static void tap(View view) {
        idle();
        // A width of zero means the view has not had a layout pass yet, so the check fails instead
        // of clicking a control the user could not reach.
        assertTrue(view.isShown() && view.getWidth() > 0);
        view.performClick();
        // Idling after the click lets any dialog, toast or started activity that the click posts
        // appear before the caller checks for it.
        idle();
    }

    public static Activity start(Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible; idle
        // then runs the work it posted.
        Activity activity = Robolectric.buildActivity(CreateReminderDialogActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static ReminderDialogFragment dialog(Activity activity) {
        // Callers reach the form's controls, such as title, content and saveReminder, directly as
        // fields of this fragment.
        return (ReminderDialogFragment) ((CreateReminderDialogActivity) activity).getSupportFragmentManager().findFragmentById(R.id.dialog_root);
    }

    /**
     * Saves the dialog's time reminder and returns it as stored, checking its alarm.
     */
    public static Reminder save(Activity activity) throws InterruptedException {
        return save(activity, true);
    }

    private static Reminder save(Activity activity, boolean timed) throws InterruptedException {
        tap(dialog(activity).saveReminder);
        // Saving finishes the activity, possibly after background work, so the checks wait until
        // isFinishing turns true.
        await(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries only the new reminder's id, so the reminder itself is read
        // back from the repository, blocking until its first emission.
        Reminder stored = ReminderRepository.getReminder(shadow.getResultIntent().getStringExtra("id")).blockingFirst();
        // Place and trigger reminders pass timed as false, so only time reminders must have an
        // alarm set for exactly their due time.
        if (timed) assertEquals(stored.getDateToRemind().getTime(), alarmOf(stored).getTriggerAtMs());
        return stored;
    }

    /**
     * The reminder's alarm, which fires AlarmReceiver with its id.
     */
    static ShadowAlarmManager.ScheduledAlarm alarmOf(Reminder reminder) {
        AlarmManager alarmManager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Each scheduled alarm's PendingIntent is unwrapped to the Intent it was made from, which
        // holds the reminder id.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (reminder.getId().equals(fired.getStringExtra("id"))) {
                // The matching alarm must also target AlarmReceiver, so an alarm with the right id
                // but the wrong receiver fails here.
                assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
                return alarm;
            }
        }
        // Reaching this point means the reminder was stored but no alarm was scheduled for it.
        throw new AssertionError("no alarm for " + reminder.getId());
    }

    private void grantRequestedStorage(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity's most recent permission request must be for storage, asked as its first
        // permission.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting in the shadow alone does not answer the request, so the granted result is
        // delivered to the activity by hand and the looper is idled for whatever follows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    private static Intent share(String type) {
        // Builds an explicit ACTION_SEND intent with the given MIME type, as another app's share
        // would arrive; the caller adds the payload extra.
        return new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), CreateReminderDialogActivity.class).setType(type);
    }

    private Uri writeFile(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file always holds an 8 by 8 PNG, whatever its name says.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void createButtonSavesATimeReminderWithItsOptions() throws Exception {
        Activity activity = start(CreateReminderDialogActivity.createIntent(app, null));
        ReminderDialogFragment dialog = dialog(activity);
        dialog.title.setText("Call mum");
        dialog.note.setText("about Sunday");
        dialog.content.setText("Bring cake");

        dialog.daySpinner.setSelection(1); // tomorrow, then the time picker
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 09:30 in the picker; its positive button then confirms the time.
        picker.updateTime(9, 30);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        tap(dialog.advancedBtn);
        tap(dialog.recurringDaily);
        tap(dialog.silentBtn);

        tap(dialog.customRingtone); // asks for storage, then opens the picker
        grantRequestedStorage(activity);
        Intent ringtonePicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, ringtonePicker.getAction());
        // Feeds back the picker's result as if the user had chosen the default notification sound.
        shadowOf(activity).receiveResult(ringtonePicker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Settings.System.DEFAULT_NOTIFICATION_URI));

        Reminder stored = save(activity);
        assertEquals("Call mum", stored.getTitle());
        assertEquals("about Sunday", stored.getNote());
        assertEquals("Bring cake", stored.getContents());
        assertTrue(stored.isSilent());
        assertEquals(Recurrence.DAILY, stored.getRecurring());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, stored.getRingtoneUri());
        // The expected due time is tomorrow at 09:30:00.000. Seconds and milliseconds are zeroed
        // because the picker sets only hour and minute, so a run at 16:12:45 expects the next day
        // at 09:30:00.000.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, 1);
        expected.set(Calendar.HOUR_OF_DAY, 9);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTime(), stored.getDateToRemind());
        // A daily reminder's alarm must repeat every AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarmOf(stored).getIntervalMs());
    }

    @Test
    public void blankRingtoneFromThePickerLeavesNone() throws Exception {
        Activity activity = start(CreateReminderDialogActivity.createIntent(app, "Call mum"));
        ReminderDialogFragment dialog = dialog(activity);
        tap(dialog.advancedBtn);
        tap(dialog.customRingtone);
        grantRequestedStorage(activity);
        Intent ringtonePicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker answers with Uri.EMPTY, and the saved reminder must then have no ringtone at
        // all rather than an empty one.
        shadowOf(activity).receiveResult(ringtonePicker, Activity.RESULT_OK, new Intent()
                .putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.EMPTY).addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertNull(save(activity).getRingtoneUri());
    }

    @Test
    public void missingContentsPlaceOrTriggerIsRefused() {
        // An intent without contents finishes the activity at once and shows the no-contents
        // toast.
        Activity empty = start(new Intent(app, CreateReminderDialogActivity.class));
        assertTrue(empty.isFinishing());
        assertEquals(app.getString(R.string.error_no_reminder_contents), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The contents are empty, so saving fails validation for every trigger kind.
        Activity activity = start(CreateReminderDialogActivity.createIntent(app, ""));
        ReminderDialogFragment dialog = dialog(activity);
        // checks and errors pair up by index: when needs contents, where needs a chosen place, and
        // other needs a chosen trigger.
        int[] checks = {R.id.radio_when, R.id.radio_where, R.id.radio_other};
        int[] errors = {R.string.error_no_reminder_contents, R.string.error_no_reminder_location, R.string.error_no_reminder_trigger};
        for (int i = 0; i < checks.length; i++) {
            tap(activity.findViewById(checks[i]));
            tap(dialog.saveReminder);
            idle();
            assertEquals(app.getString(errors[i]), ShadowToast.getTextOfLatestToast());
        }
        // Every refused save leaves the dialog open and schedules nothing.
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void chosenPlaceAndTriggerAreStored() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location is granted and switched on before the dialog starts.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        Activity activity = start(CreateReminderDialogActivity.createIntent(app, "Buy stamps"));
        ReminderDialogFragment dialog = dialog(activity);
        tap(activity.findViewById(R.id.radio_where));
        tap(dialog.locationSearch);
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlaceSearchActivity.class.getName(), search.getComponent().getClassName());
        // Answers the place search with the LAT, LNG and DISPLAY_NAME extras that
        // PlaceSearchActivityTest checks the search returns.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("LAT", 51.5).putExtra("LNG", -0.1).putExtra("DISPLAY_NAME", "Post office"));
        assertEquals("Post office", dialog.locationSearch.getText().toString());
        // The stored coordinates and name must come from the search result, and the location field
        // shows that name.
        GeoLocation place = save(activity, false).getGeoLocation();
        assertEquals(51.5, place.getLat(), 0);
        assertEquals("Post office", place.getLocationDisplayName());

        activity = start(CreateReminderDialogActivity.createIntent(app, "Sync photos"));
        dialog = dialog(activity);
        tap(activity.findViewById(R.id.radio_other));
        tap(dialog.otherBtn); // the first time, a warning comes first
        // Accepts the warning with its positive button; only then is the trigger dialog started.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        Intent other = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OtherTriggerDialogActivity.class.getName(), other.getComponent().getClassName());
        // The trigger type travels as the enum constant's name and the id as a string, the same
        // extras the trigger dialog returns.
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK,
                new Intent().putExtra("TRIGGER_TYPE", TriggerType.WIFI.name()).putExtra("TRIGGER_ID", "7"));
        Trigger trigger = save(activity, false).getTrigger();
        assertEquals(TriggerType.WIFI, trigger.getTriggerType());
        assertEquals("7", trigger.getTriggerId());
    }

    @Test
    public void clipboardAndShortcutNotificationsOpenTheDialog() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notifications.showClipboardNotification(app, "Buy milk");
        // Starts the activity with the Intent saved in the posted notification's content
        // PendingIntent, as tapping the notification would.
        Activity fromClipboard = start(shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent());
        // The clipboard text arrives as the reminder's contents, and save still expects a time
        // alarm.
        assertEquals("Buy milk", save(fromClipboard).getContents());

        Notifications.showShortcutNotification(app);
        Activity fromShortcut = start(shadowOf(shadowOf(manager).getNotification(3).contentIntent).getSavedIntent());
        // The shortcut opens a dialog without contents, so contents are typed in before saving.
        dialog(fromShortcut).content.setText("Water the plants");
        assertEquals("Water the plants", save(fromShortcut).getContents());
    }

    @Test
    public void sharedLinkGetsItsPageTitle() throws Exception {
        // Port 0 lets the system pick a free local port, which is read back when the link is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> {
            // The title holds an HTML entity, so the expected title checks that it is decoded to a
            // plain ampersand.
            byte[] page = "<html><head><title>Milk &amp; bread</title></head></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
            Activity activity = start(share("text/plain").putExtra(Intent.EXTRA_TEXT, link));
            // The page is fetched in the background, so the test waits for the title field to
            // fill.
            await(() -> dialog(activity).title.length() > 0);
            assertEquals("Milk & bread", dialog(activity).title.getText().toString());
            Reminder stored = save(activity);
            assertEquals("Milk & bread", stored.getTitle());
            // The link itself stays as the reminder's contents while the page title becomes its
            // title.
            assertEquals(link, stored.getContents());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void sharedImageIsPreviewedAndSavedWithTheReminder() throws Exception {
        // Registers the png extension so the shadowed MimeTypeMap can resolve the file's type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        Uri image = writeFile("photo.png");
        Activity activity = start(share("image/png").putExtra(Intent.EXTRA_STREAM, image)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        // The image share still asks for storage, which is granted here before the preview is
        // checked.
        grantRequestedStorage(activity);

        ReminderDialogFragment dialog = dialog(activity);
        assertTrue(((ReminderPreviewAdapter) dialog.previewList.getAdapter()).getItem(0) instanceof ImagePreviewItem);
        // While an image preview is shown, the text contents input is hidden.
        assertEquals(View.GONE, dialog.contentInput.getVisibility());
        Reminder stored = save(activity);
        assertEquals(image, stored.getMediaUri());
        assertEquals(MediaType.IMAGE, stored.getContentType(app));
        // A media reminder stores the Uri and leaves its contents null.
        assertNull(stored.getContents());
    }

    @Test
    public void sharedDocumentIsShownByItsName() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // Storage is granted before the start, so the dialog makes no request and
        // grantRequestedStorage is not needed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri document = writeFile("notes.pdf");
        Activity activity = start(share("application/pdf").putExtra(Intent.EXTRA_STREAM, document));

        Object preview = ((ReminderPreviewAdapter) dialog(activity).previewList.getAdapter()).getItem(0);
        // A non-image file is previewed as a FilePreviewItem titled with the file's name.
        assertEquals("notes.pdf", ((FilePreviewItem) preview).getTitle());
        assertEquals(document, save(activity).getMediaUri());
    }
}
