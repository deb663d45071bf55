/*
 * Checks the edit dialog against a reminder stored beforehand through the same repository and
 * alarm helper the app uses. saveReminder sets up that reminder, and start opens any dialog
 * activity and waits for its fragment's title to fill. The test then presses the one save button
 * twice: first to unlock the form, then to save. Afterwards it reads back all reminders and all
 * scheduled alarms to check that the reminder was updated in place and not added again.
 */
package com.fendetix.remindee.ui.reminder_dialog.edit;

import static com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivityTest.await;
import static com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;
import java.util.List;

import app.helpers.ReminderAlarms;
import app.sync.ReminderRepository;

/**
 * The edit dialog opens read-only, turns editable on the first press and updates the same
 * reminder, with its alarm, on the second.
 */
@RunWith(RobolectricTestRunner.class)
public class EditReminderDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A time reminder stored through the repository, due in the given minutes, with its alarm.
     */
    public static Reminder saveReminder(String title, String contents, int minutes) {
        // minutes is multiplied by a long constant, so the offset is computed in long arithmetic;
        // 60 gives a due time one hour from now.
        Reminder reminder = new Reminder(title, "a note", contents, new Date(System.currentTimeMillis() + minutes * 60_000L));
        reminder.setRecurring(Recurrence.NONE);
        // The repository's returned copy is kept, so the caller gets the reminder as stored, id
        // included.
        reminder = ReminderRepository.saveReminder(reminder).blockingFirst();
        // Schedules the alarm that the edit must later replace rather than add to.
        ReminderAlarms.applyReminder(reminder, RuntimeEnvironment.getApplication());
        return reminder;
    }

    /**
     * Starts a dialog activity and waits until its reminder is shown or it gave up.
     */
    public static <A extends Activity> A start(Class<A> type, Intent intent) throws InterruptedException {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // The fragment in dialog_root must be an EditReminderDialogFragment, or the cast throws.
        EditReminderDialogFragment dialog = (EditReminderDialogFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.dialog_root);
        // An empty title means the reminder has not loaded yet; await fails after about five
        // seconds if it never loads.
        await(() -> dialog.title.length() > 0);
        return activity;
    }

    @Test
    public void secondPressUpdatesTheSameReminderAndItsAlarm() throws Exception {
        Reminder saved = saveReminder("Dentist", "Call 555 0100", 60);
        EditReminderDialogActivity activity = start(EditReminderDialogActivity.class, EditReminderDialogActivity.createIntent(app, saved));
        EditReminderDialogFragment dialog = (EditReminderDialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dialog_root);

        assertEquals("Dentist", dialog.title.getText().toString());
        assertEquals("Call 555 0100", dialog.content.getText().toString());
        // No key listener means the title cannot be typed into while the dialog is read-only.
        assertNull(dialog.title.getKeyListener());
        assertEquals(app.getString(R.string.edit_reminder), dialog.saveReminder.getText().toString());

        tap(dialog.saveReminder);
        assertNotNull(dialog.title.getKeyListener());
        assertEquals(app.getString(R.string.update_reminder), dialog.saveReminder.getText().toString());
        dialog.title.setText("Dentist at 4");
        dialog.content.setText("Call 555 0199");
        tap(dialog.saveReminder);
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Reminder> all = ReminderRepository.observeAllRemindersOnce().blockingFirst();
        // Exactly one reminder means the edit updated the stored one instead of saving a second.
        assertEquals(1, all.size());
        Reminder stored = all.get(0);
        assertEquals(saved.getId(), stored.getId());
        assertEquals("Dentist at 4", stored.getTitle());
        assertEquals("Call 555 0199", stored.getContents());
        assertEquals("a note", stored.getNote());
        // The stored due time is cut to the whole minute by integer division, so 10:15:42.500
        // becomes 10:15:00.000.
        long due = saved.getDateToRemind().getTime() / 60_000 * 60_000;
        assertEquals(due, stored.getDateToRemind().getTime());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // A single alarm at that same truncated time shows the old alarm was replaced.
        assertEquals(1, alarms.size());
        assertEquals(due, alarms.get(0).getTriggerAtMs());
    }
}
