/*
 * Starts QuickSettingsTileService under Robolectric, calls onClick as a tap would, and checks the
 * activity start it recorded. The recorded intent is then handed to
 * CreateReminderDialogActivityTest's helpers to open the dialog, type a text and save, which shows
 * the tile's intent alone yields a working dialog.
 */
package com.fendetix.remindee.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivity;
import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tapping the quick-settings tile opens the create dialog in a task of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTileServiceTest {

    @Test
    public void tapOpensTheCreateDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service so that onClick runs with a live context.
        Robolectric.setupService(QuickSettingsTileService.class).onClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateReminderDialogActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from a service, not an activity, and Android rejects startActivity from
        // a non-activity context unless FLAG_ACTIVITY_NEW_TASK is set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Android 12 and later block the broadcast that closes the shade.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, sent.getAction());
        }
        Activity activity = CreateReminderDialogActivityTest.start(started);
        CreateReminderDialogActivityTest.dialog(activity).content.setText("Pay rent");
        // save returns the stored reminder, so its contents prove that the typed text went through
        // to storage.
        assertEquals("Pay rent", CreateReminderDialogActivityTest.save(activity).getContents());
    }
}
