/*
 * These tests follow a reminder from its alarm to its notification. Firing the alarm armed by
 * ReminderAlarms.applyReminder reaches AlarmReceiver, which posts under the reminder id's
 * hashCode, raises the REMINDER_COUNT pref and takes a wake lock when WAKE_SCREEN is on. Calling
 * AlarmReceiver.showReminderNotification directly checks the channel choice: silent reminders use
 * reminder_silent_channel_2, a custom ringtone uses reminder_custom_channel_2 and plays through
 * MediaPlayer, and otherwise reminder_channel_2 is used. An unknown id posts nothing and counts
 * nothing. saveReminder and writeImage are package-visible statics that the other receiver tests
 * reuse.
 */
package com.fendetix.remindee.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.settings.SettingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.Prefs;
import app.helpers.ReminderAlarms;
import app.sync.ReminderRepository;

/**
 * A reminder's alarm reaches AlarmReceiver, which posts its notification on the channel its sound
 * settings pick, counts it and wakes the screen when that setting is on.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    static Reminder saveReminder(String title, String contents, Uri media, boolean silent) {
        // The due time is one minute ahead so the reminder counts as upcoming and its alarm is set
        // in the future.
        Reminder reminder = new Reminder(title, null, contents, new Date(System.currentTimeMillis() + 60_000));
        // NONE makes the reminder one-shot, so only a single alarm is expected.
        reminder.setRecurring(Recurrence.NONE);
        reminder.setMediaUri(media);
        reminder.setSilent(silent);
        // blockingFirst waits for the saved copy, which carries the assigned id that every caller
        // then uses for notification keys and lookups.
        return ReminderRepository.saveReminder(reminder).blockingFirst();
    }

    static Uri writeImage(Application app) throws Exception {
        // The file name is fixed, so repeated calls overwrite the same file in the app's files
        // directory.
        File file = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 ARGB bitmap is enough for a real PNG; PNG is lossless, so the quality
            // value 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void firedAlarmPostsCountsAndWakes() {
        ReminderRepository.setSettingEnabled(app, SettingType.WAKE_SCREEN, true);
        Reminder reminder = saveReminder("Call mum", "https://example.com/news", null, false);
        // applyReminder arms the reminder's alarm, which the shadow alarm manager can then fire.
        ReminderAlarms.applyReminder(reminder, app);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // fireAlarm delivers the alarm's PendingIntent; idling the looper lets AlarmReceiver's
        // main-thread work post the notification.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(manager).getNotification(reminder.getId().hashCode());
        // Not silent and with no custom tone set, the default channel is used, and it must have
        // been created, not just named.
        assertEquals("reminder_channel_2", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("reminder_channel_2"));
        assertEquals("Call mum", notification.extras.getString(Notification.EXTRA_TITLE));
        // Two actions appear because the contents hold a link; image reminders get three.
        assertEquals(2, notification.actions.length); // reschedule, open link
        // The counter goes from 0 to 1 because Robolectric gives each test a fresh application and
        // prefs.
        assertEquals(1, Prefs.getLong(app, "REMINDER_COUNT"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void silentImageAndCustomSoundPickTheirChannels() throws Exception {
        Reminder image = saveReminder("Photo", null, writeImage(app), true);
        Reminder ringing = saveReminder("Ring", "plain words", null, false);
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registering media info lets ShadowMediaPlayer prepare this tone: a duration of 500 ms
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(500, 0));
        ReminderRepository.setCustomRingtone(app, tone);
        // The ring stream volume is set to 5, above zero, before the ringing reminder is shown;
        // the test expects it to play.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<MediaPlayer> players = new ArrayList<>();
        // The listener records every MediaPlayer the code creates, so playback can be checked
        // afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        AlarmReceiver.showReminderNotification(app, image.getId());
        // The silent reminder plays nothing, even though a custom ringtone is already set.
        assertFalse(players.stream().anyMatch(MediaPlayer::isPlaying));
        AlarmReceiver.showReminderNotification(app, ringing.getId());
        assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));

        Notification silent = shadowOf(manager).getNotification(image.getId().hashCode());
        assertEquals("reminder_silent_channel_2", silent.getChannelId());
        // An image attachment gives a big-picture style notification.
        assertEquals(Notification.BigPictureStyle.class.getName(), silent.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(3, silent.actions.length); // reschedule, view, share
        Notification custom = shadowOf(manager).getNotification(ringing.getId().hashCode());
        assertEquals("reminder_custom_channel_2", custom.getChannelId());
        // WAKE_SCREEN is never enabled in this test, so no wake lock may be taken.
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void alarmOfADeletedReminderPostsNothing() {
        // "gone" was never saved, so the lookup finds nothing.
        AlarmReceiver.showReminderNotification(app, "gone");
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, Prefs.getLong(app, "REMINDER_COUNT"));
    }
}
