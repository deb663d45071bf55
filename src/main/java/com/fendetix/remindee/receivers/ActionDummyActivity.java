/*
 * A trampoline activity with no layout. Notification pending intents launch it, it copies the
 * incoming action and extras into an explicit broadcast to ActionReceiver, and then it finishes at
 * once.
 */
package com.fendetix.remindee.receivers;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActionDummyActivity extends AppCompatActivity {

    private void forwardToReceiver() {
        if (getIntent() != null) {
            final Intent actionIntent = new Intent(this, ActionReceiver.class);

            actionIntent.setAction(getIntent().getAction());

            if (getIntent().getExtras() != null) {
                actionIntent.putExtras(getIntent().getExtras());
            }

            sendBroadcast(actionIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forwarding happens before finish, so the broadcast is sent even though the activity
        // never shows anything.
        forwardToReceiver();
        finish();
    }
}
