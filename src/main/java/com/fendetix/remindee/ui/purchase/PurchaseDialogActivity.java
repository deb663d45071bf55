/*
 * Hosts PurchaseDialogFragment as a screen that touching outside does not close, and offers
 * intents for the normal and trial-expired variants. launchPurchase opens nothing: it schedules or
 * cancels the trial expiry alarm based on the current subscription state.
 */
package com.fendetix.remindee.ui.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import activities.BaseSingleFragmentActivity;

import app.helpers.ReminderAlarms;
import app.helpers.TrialManager;

public class PurchaseDialogActivity extends BaseSingleFragmentActivity
{
    public static Intent createExpiredIntent(Context context)
    {
        Intent intent = new Intent(context, PurchaseDialogActivity.class);
        // The fragment tests for the IS_EXPIRED key to switch to its expired-trial wording.
        intent.putExtra("IS_EXPIRED", true);
        return intent;
    }

    public static Intent createIntent(Context context)
    {
        return new Intent(context, PurchaseDialogActivity.class);
    }

    public static void launchPurchase(Context context)
    {
        // Scheduling happens only for unsubscribed premium users; every other combination,
        // including an active subscription, cancels the alarm.
        if (!TrialManager.isSubscribed(context) && TrialManager.isPremium(context))
        {
            ReminderAlarms.scheduleTrialExpiry(context);
        }
        else
        {
            ReminderAlarms.cancelTrialExpiry(context);
        }
    }

    @Override
    protected String getFragmentClassName()
    {
        return PurchaseDialogFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }
}
