/*
 * Serves two roles. A broadcast with the DISMISS extra cancels notification 5, and any other
 * broadcast shows the trial-expired notification when TrialManager says it should.
 * createDismissPendingIntent builds the first kind, targeting this receiver.
 */
package com.fendetix.remindee.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.helpers.Notifications;
import app.helpers.TrialManager;

public class TrialExpiredReceiver extends BroadcastReceiver {
    public static PendingIntent createDismissPendingIntent(Context context) {
        final Intent intent = new Intent(context, TrialExpiredReceiver.class);

        intent.putExtra("DISMISS", true);

        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the presence of the DISMISS key counts, not its boolean value. A null intent falls
        // through to the trial check.
        if (intent != null && intent.hasExtra("DISMISS")) {
            Notifications.cancelNotification(context, 5);
        } else if (TrialManager.shouldShowTrialExpired(context)) {
            Notifications.showTrialExpiredNotification(context);
        }
    }
}
