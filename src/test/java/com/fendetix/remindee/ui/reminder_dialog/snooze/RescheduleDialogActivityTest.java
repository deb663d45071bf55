/*
 * Drives RescheduleDialogActivity under Robolectric for a time reminder and for a trigger
 * reminder, both through the shared reschedule helper. The helper stores an archived copy, starts
 * the activity, lets a lambda tap through whatever UI appears, waits for the activity to finish
 * with RESULT_OK and reloads the reminder from ReminderRepository. Each test then checks the
 * reloaded reminder and, through Robolectric shadows, the alarm or the started services.
 */
package com.fendetix.remindee.ui.reminder_dialog.snooze;

import static com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivityTest.await;
import static com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivityTest.tap;
import static com.fendetix.remindee.ui.reminder_dialog.edit.EditReminderDialogActivityTest.saveReminder;
import static com.fendetix.remindee.ui.reminder_dialog.edit.EditReminderDialogActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.Trigger;
import com.fendetix.remindee.data.models.TriggerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.Consumer;

import app.sync.ReminderRepository;
import reschedule.TriggerRescheduleDialogFragment;

/**
 * Rescheduling un-archives the stored reminder, gives a time reminder its picked time and alarm
 * or watches a trigger again, and ends with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class RescheduleDialogActivityTest {
    /**
     * The Robolectric application, used to build the intent and to reach the AlarmManager and
     * started-service shadows that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the dialog for an archived copy of the reminder once it is shown, and lets act reschedule it.
     */
    private Reminder reschedule(Reminder reminder, Consumer<RescheduleDialogActivity> act) throws InterruptedException {
        // Cancelled is set to true before storing so that the later assertFalse(isCancelled())
        // proves the activity cleared it rather than finding it already false.
        reminder.setCancelled(true);
        ReminderRepository.updateReminder(reminder).blockingFirst();
        RescheduleDialogActivity activity = start(RescheduleDialogActivity.class, RescheduleDialogActivity.createIntent(app, reminder));
        act.accept(activity);
        // The result code is read only after await sees the activity finishing, because the taps
        // inside act lead to the finish asynchronously.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reloads from the repository instead of returning the passed object, so the assertions
        // see what the activity wrote and not the test's own copy.
        return ReminderRepository.getReminder(reminder.getId()).blockingFirst();
    }

    @Test
    public void archivedTimeReminderGetsThePickedTimeAndAlarm() throws Exception {
        // Tomorrow at 08:15:00.000; seconds and milliseconds are zeroed because the pickers set
        // only the date, hour and minute, so exact equality below needs no leftover seconds.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 8);
        tomorrow.set(Calendar.MINUTE, 15);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        Reminder stored = reschedule(saveReminder("Water plants", "water them", -60), activity -> {
            // The date picker is shown first; its positive button opens the time picker, which
            // then becomes the latest dialog.
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(8, 15);
            tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        });

        assertFalse(stored.isCancelled());
        assertFalse(stored.isArchived());
        assertEquals(tomorrow.getTime(), stored.getDateToRemind());
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The earliest pending alarm must fire exactly at the picked time, in milliseconds.
        assertEquals(tomorrow.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void archivedTriggerReminderIsReactivated() throws Exception {
        Reminder reminder = saveReminder("Back up photos", "photos", 60);
        // The trigger is set only on the in-memory object; reschedule stores it through
        // updateReminder, so the archived copy carries the WIFI trigger.
        reminder.setTrigger(new Trigger(TriggerType.WIFI, "Home"));
        Reminder stored = reschedule(reminder, activity -> {
            // A reminder with a trigger gets the trigger fragment instead of the date and time
            // pickers, and the save button is the only action tapped.
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.dialog_root) instanceof TriggerRescheduleDialogFragment);
            tap(activity.findViewById(R.id.reminder_save));
        });
        assertFalse(stored.isCancelled());
        assertEquals(TriggerType.WIFI, stored.getTrigger().getTriggerType());
        boolean watched = false;
        // Drains every started-service intent, since other services may start around the watcher;
        // the check passes if any of them has the ACTION_WIFI action.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            watched |= "ACTION_WIFI".equals(started.getAction());
        }
        assertTrue(watched);
    }
}
