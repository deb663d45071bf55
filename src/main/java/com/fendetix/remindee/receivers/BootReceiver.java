/*
 * Restores app state at boot: it restarts features whose toggle settings are on, reschedules the
 * alarm of each upcoming reminder, and then calls PurchaseDialogActivity.launchPurchase.
 * AppUpdatedReceiver runs the same steps through super.onReceive.
 */
package com.fendetix.remindee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.services.ClipboardService;
import com.fendetix.remindee.ui.purchase.PurchaseDialogActivity;
import com.fendetix.remindee.ui.settings.SettingType;

import app.helpers.Notifications;
import app.helpers.ReminderAlarms;

import app.sync.ReminderRepository;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(this.getClass().getSimpleName(), "Triggered..");

        for (SettingType setting : SettingType.values()) {
            // Only settings with a toggle are queried. Of the enabled ones, only CLIPBOARD and
            // NOTIFICATION_SHORTCUT have a restart action, and the others fall through the switch.
            if (setting.hasToggle) {
                final boolean enabled = ReminderRepository.isSettingEnabled(context, setting);

                if (enabled) {
                    switch (setting) {
                        case CLIPBOARD:
                            ClipboardService.start(context);
                            break;
                        case NOTIFICATION_SHORTCUT:
                            Notifications.showShortcutNotification(context);
                            break;
                    }
                }
            }
        }

        // Alarms do not survive a reboot, so each upcoming reminder is scheduled again.
        // blockingFirst waits on this thread for the first emitted list.
        for (Reminder reminder : ReminderRepository.observeUpcomingReminders().blockingFirst()) {
            ReminderAlarms.scheduleReminder(reminder, context);
        }

        PurchaseDialogActivity.launchPurchase(context);
    }
}
