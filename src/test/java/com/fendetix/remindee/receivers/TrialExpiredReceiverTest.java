/*
 * startTrialDaysAgo moves the trial start back, and boot is a real broadcast. A trial started 1
 * day ago gets an alarm aimed at TrialExpiredReceiver; one started 15 days ago gets none. The
 * receiver, called directly, posts notification 5 on the silent channel only when the trial is
 * over. After a "DISMISS" intent it removes that notice and never posts it again; a trial started
 * 13 days ago gets no notice.
 */
package com.fendetix.remindee.receivers;

import static app.helpers.TrialManagerTest.startTrialDaysAgo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import app.helpers.TrialManager;

/**
 * Boot arms the trial-expiry alarm while the trial runs and drops it once it is over; the alarm's
 * receiver tells an unpaid user once that the trial ran out, and "no thanks" removes the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialExpiredReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private void receive(Intent intent) {
        // onReceive is called directly instead of broadcasting; idling afterwards finishes any
        // work it posted to the main thread.
        new TrialExpiredReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootArmsTheExpiryAlarmOnlyWhileTheTrialRuns() {
        startTrialDaysAgo(app, 1);
        boot();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // With a trial started 1 day ago, the trigger time is TrialManager.getTrialEndTime(app)
        // plus 14 days.
        assertEquals(TrialManager.getTrialEndTime(app) + TimeUnit.DAYS.toMillis(14), alarm.getTriggerAtMs());
        assertEquals(TrialExpiredReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        startTrialDaysAgo(app, 15);
        boot();
        // After the trial is moved back 15 days, a new boot leaves no scheduled alarms at all,
        // including the one from the first boot.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void expiredUnpaidTrialIsToldOnceAndNoThanksRemovesIt() {
        startTrialDaysAgo(app, 15);
        receive(new Intent(app, TrialExpiredReceiver.class));
        // Notification id 5 is the expiry notice, and it must use the silent reminder channel.
        assertEquals("reminder_silent_channel_2", notifications.getNotification(5).getChannelId());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Importance above NONE means the channel is not blocked, so the notice can actually
        // appear.
        assertTrue(manager.getNotificationChannel("reminder_silent_channel_2").getImportance() > NotificationManager.IMPORTANCE_NONE);

        // The "DISMISS" extra set to true is the "no thanks" path.
        receive(new Intent(app, TrialExpiredReceiver.class).putExtra("DISMISS", true));
        assertNull(notifications.getNotification(5));

        receive(new Intent(app, TrialExpiredReceiver.class));
        // Receiving the plain intent again posts nothing, so the notice is shown only once.
        assertNull(notifications.getNotification(5));
    }

    @Test
    public void runningTrialIsNotToldItExpired() {
        // Thirteen days in still counts as a running trial, while fifteen days counts as expired.
        startTrialDaysAgo(app, 13);
        receive(new Intent(app, TrialExpiredReceiver.class));
        assertNull(notifications.getNotification(5));
    }
}
