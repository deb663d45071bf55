/*
 * Each test saves one upcoming reminder, sends a system broadcast and checks that exactly one
 * alarm was armed at the reminder's due time. Boot with CLIPBOARD and NOTIFICATION_SHORTCUT
 * enabled also starts ClipboardService with "ACTION_START" and posts notification 3 on
 * shortcut_channel. A package replace deletes the legacy "reminder_channel", and with those
 * settings off it starts no service. A clock change only re-arms.
 */
package com.fendetix.remindee.receivers;

import static com.fendetix.remindee.receivers.AlarmReceiverTest.saveReminder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.services.ClipboardService;
import com.fendetix.remindee.ui.settings.SettingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.sync.ReminderRepository;

/**
 * Boot, app update and clock changes arrive as system broadcasts and re-arm every upcoming
 * reminder; boot and update also bring back the clipboard service and the shortcut notification.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * Sends the system broadcast and returns the one alarm that was set for the reminder.
     */
    private ShadowAlarmManager.ScheduledAlarm broadcastAndReadAlarm(String action, Reminder reminder) {
        app.sendBroadcast(new Intent(action));
        // Idling lets the receiver's main-thread work finish before alarms and services are read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Exactly one alarm is expected for the one saved reminder, so a duplicate from re-arming
        // would fail here.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time must equal the due date exactly, with no offset or rounding.
        assertEquals(reminder.getDateToRemind().getTime(), alarm.getTriggerAtMs());
        return alarm;
    }

    @Test
    public void bootRestoresAlarmsClipboardAndShortcut() {
        ReminderRepository.setSettingEnabled(app, SettingType.CLIPBOARD, true);
        ReminderRepository.setSettingEnabled(app, SettingType.NOTIFICATION_SHORTCUT, true);
        Reminder reminder = saveReminder("Boot", "plain words", null, false);

        ShadowAlarmManager.ScheduledAlarm alarm = broadcastAndReadAlarm(Intent.ACTION_BOOT_COMPLETED, reminder);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ClipboardService.class.getName(), service.getComponent().getClassName());
        assertEquals("ACTION_START", service.getAction());
        assertEquals("shortcut_channel", shadowOf(manager).getNotification(3).getChannelId());
    }

    @Test
    public void updateAlsoDropsTheLegacyChannels() {
        // The legacy channel is created first so that its deletion can be observed; importance 3
        // is IMPORTANCE_DEFAULT.
        manager.createNotificationChannel(new NotificationChannel("reminder_channel", "old", 3));
        Reminder reminder = saveReminder("Update", "plain words", null, false);

        broadcastAndReadAlarm(Intent.ACTION_MY_PACKAGE_REPLACED, reminder);
        assertTrue(shadowOf(manager).isChannelDeleted("reminder_channel"));
        // Neither the clipboard nor the shortcut setting is on here, so no service should be
        // started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void clockChangeRearmsAlarms() {
        Reminder reminder = saveReminder("Clock", "plain words", null, false);
        // The helper's assertions on the alarm count and trigger time make up the whole check.
        broadcastAndReadAlarm(Intent.ACTION_TIME_CHANGED, reminder);
    }
}
