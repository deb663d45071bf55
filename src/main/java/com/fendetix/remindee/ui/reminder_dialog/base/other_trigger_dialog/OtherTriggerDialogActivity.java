/*
 * Hosts the trigger-picking fragment in its own activity, started through newIntent, and keeps it
 * open when the user touches outside its window.
 */
package com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import activities.BaseSingleFragmentActivity;

public class OtherTriggerDialogActivity extends BaseSingleFragmentActivity {

    @Override
    protected String getFragmentClassName() {
        return OtherTriggerDialogFragment.class.getName();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, OtherTriggerDialogActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches are ignored, so only a row choice or the negative button finishes this
        // activity.
        setFinishOnTouchOutside(false);
    }
}
