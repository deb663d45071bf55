/*
 * Gives the hosted fragment its arguments from the launching intent: the intent's extras plus its
 * action, type and a persistable-permission flag, or an empty bundle when there is no intent or no
 * extras.
 */
package com.fendetix.remindee.ui.reminder_dialog.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import activities.BaseSingleFragmentActivity;

public abstract class BaseReminderDialogActivity extends BaseSingleFragmentActivity {
    @Override
    protected Bundle getFragmentArguments() {
        Bundle extras;
        if (getIntent() == null || getIntent().getExtras() == null)
            extras = new Bundle();
        else {
            extras = getIntent().getExtras();
            extras.putString("ACTION", getIntent().getAction());
            extras.putString("TYPE", getIntent().getType());
            // Below KitKat the flag is always written as true; from KitKat on, it is written only
            // when the intent carries FLAG_GRANT_PERSISTABLE_URI_PERMISSION.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) || ((getIntent().getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                    == Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)) {
                extras.putBoolean("IS_PERSISTABLE", true);
            }
        }
        return extras;
    }
}
