/*
 * Drives ClipboardService through its controller. "ACTION_START" makes it run in the foreground on
 * service_channel_17022018_5 and creates the channel group com.fendetix.remindee_2. While the
 * service runs, each new primary clip posts notification 2. That notification's content intent
 * carries the copied text to CreateReminderDialogActivity. "ACTION_STOP" makes the service stop
 * itself, after which copying posts nothing.
 */
package com.fendetix.remindee.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivity;
import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The clipboard service runs in the foreground on the service channel of the app's channel group;
 * each copied text posts the clipboard notification, which opens the create dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private final ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

    private ServiceController<ClipboardService> command(ServiceController<ClipboardService> controller, String action) {
        // startCommand is called with flags 0 and start id 1; the same controller is returned so
        // commands can be chained on one service.
        controller.withIntent(new Intent(app, ClipboardService.class).setAction(action)).startCommand(0, 1);
        return controller;
    }

    @Test
    public void copiedTextPostsTheClipboardNotification() {
        ServiceController<ClipboardService> controller = command(Robolectric.buildService(ClipboardService.class).create(), "ACTION_START");

        Notification running = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("service_channel_17022018_5", running.getChannelId());
        assertNotNull(manager.getNotificationChannelGroup("com.fendetix.remindee_2"));

        // Setting the primary clip notifies the service's clipboard listener in the same call, so
        // no looper idling is needed.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "Buy milk"));

        Notification clip = shadowOf(manager).getNotification(2);
        assertNotNull(manager.getNotificationChannel(clip.getChannelId()));
        // The copied text travels to the dialog as EXTRA_TEXT in the saved content intent.
        assertEquals("Buy milk", shadowOf(clip.contentIntent).getSavedIntent().getStringExtra(Intent.EXTRA_TEXT));

        // A second copy while the first notification is still up: a tap opens the dialog with it.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "https://example.org/lasagne-recipe"));
        // The second copy replaces notification 2 under the same id, so the lookup now returns the
        // new text.
        Intent create = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(CreateReminderDialogActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("https://example.org/lasagne-recipe",
                CreateReminderDialogActivityTest.dialog(CreateReminderDialogActivityTest.start(create)).content.getText().toString());

        // The notification is cancelled first, so the final null check shows that nothing was
        // posted after the stop, not a leftover.
        manager.cancel(2);
        command(controller, "ACTION_STOP");
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "Sell milk"));
        // Once the service has stopped, a new copy posts nothing.
        assertNull(shadowOf(manager).getNotification(2));
    }
}
