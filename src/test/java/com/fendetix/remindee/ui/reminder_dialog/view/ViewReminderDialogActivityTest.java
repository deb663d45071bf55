/*
 * Starts ViewReminderDialogActivity for a saved reminder and reads its ViewReminderDialogFragment
 * fields directly. The first test checks that content can't be edited, that the save button reads
 * Close, and that the option list offers the link action first and reschedule last. Tapping the
 * link option starts ActionDummyActivity with ACTION_DO and the reminder id; tapping reschedule
 * starts RescheduleDialogActivity for a result, and handing back RESULT_OK finishes the view
 * dialog. The second test checks that empty contents hide only the content field.
 */
package com.fendetix.remindee.ui.reminder_dialog.view;

import static com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivityTest.tap;
import static com.fendetix.remindee.ui.reminder_dialog.edit.EditReminderDialogActivityTest.saveReminder;
import static com.fendetix.remindee.ui.reminder_dialog.edit.EditReminderDialogActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.receivers.ActionDummyActivity;
import com.fendetix.remindee.ui.reminder_dialog.snooze.RescheduleDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The view dialog shows a reminder read-only with one button per notification action, and each
 * button does its own action.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewReminderDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void optionsOpenTheLinkOrRescheduleAndClose() throws Exception {
        // The contents are a URL, which is what gives the dialog a link option besides reschedule,
        // hence the two items counted below.
        Reminder saved = saveReminder("Read later", "https://example.com/news", 60);
        ViewReminderDialogActivity activity = start(ViewReminderDialogActivity.class, ViewReminderDialogActivity.createIntent(app, saved));
        ViewReminderDialogFragment dialog = (ViewReminderDialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dialog_root);
        // No key listener means the content text can't be typed into.
        assertNull(dialog.content.getKeyListener());
        assertEquals(app.getString(R.string.close), dialog.saveReminder.getText().toString());

        // reversed: the link first, reschedule last
        assertEquals(2, dialog.mediaOptionList.getAdapter().getItemCount());
        // Idling the main looper lets the RecyclerView lay out its rows; before that,
        // findViewHolderForAdapterPosition has no holders to return.
        shadowOf(Looper.getMainLooper()).idle();
        // The second child of the first row is its label text view.
        TextView link = (TextView) ((android.view.ViewGroup) dialog.mediaOptionList.findViewHolderForAdapterPosition(0).itemView).getChildAt(1);
        assertEquals(app.getString(R.string.notif_action_url), link.getText().toString());
        // A width at least as large as the measured text width means the label is shown unclipped.
        assertTrue(link.isShown() && link.getWidth() >= link.getPaint().measureText(link.getText().toString()));
        tap(dialog.mediaOptionList.findViewHolderForAdapterPosition(0).itemView);
        Intent action = shadowOf(app).getNextStartedActivity();
        assertEquals(ActionDummyActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("ACTION_DO", action.getAction());
        assertEquals(saved.getId(), action.getStringExtra("id"));

        tap(dialog.mediaOptionList.findViewHolderForAdapterPosition(1).itemView);
        // Reschedule is started for a result, so the view dialog can act on how it ended.
        Intent reschedule = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RescheduleDialogActivity.class.getName(), reschedule.getComponent().getClassName());
        assertEquals(saved.getId(), reschedule.getStringExtra("id"));
        // Returning RESULT_OK from the reschedule dialog is what makes the view dialog finish.
        shadowOf(activity).receiveResult(reschedule, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyContentsHideOnlyTheContentField() throws Exception {
        // Empty contents, so only the content field should disappear while the title stays.
        Reminder saved = saveReminder("Call mum", "", 60);
        ViewReminderDialogActivity activity = start(ViewReminderDialogActivity.class, ViewReminderDialogActivity.createIntent(app, saved));
        ViewReminderDialogFragment dialog = (ViewReminderDialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dialog_root);
        assertEquals(View.VISIBLE, dialog.titleInput.getVisibility());
        assertEquals(View.GONE, dialog.contentInput.getVisibility());
    }
}
