/*
 * Acts as a screen-less entry point: onCreate reads the launching intent's extras once, starts one
 * follow-up screen chosen from them, and finishes straight away. With no extras, or with neither a
 * link_to nor an is_promo key, it opens the intro or the main screen, depending on whether the
 * intro was already shown. When both keys are present, is_promo wins. A promo opens the purchase
 * dialog only if the promo handler accepts it, and a link opens a view intent.
 */
package com.fendetix.remindee.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.sync.ReminderRepository;

import utils.IntentHelper;

import com.fendetix.remindee.MainActivity;
import com.fendetix.remindee.fcm.MyFirebaseMessagingService;
import com.fendetix.remindee.ui.intro.IntroActivity;
import com.fendetix.remindee.ui.purchase.PurchaseDialogActivity;

import java.util.HashMap;
import java.util.Map;

public class FirebaseLinkActivity extends AppCompatActivity {
    private static final String TAG = FirebaseLinkActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Started link activity..");
        routeFromIntent();
        // Finishing right after routing keeps this activity off the back stack, so pressing back
        // on the started screen does not return here.
        finish();
    }

    /**
     * Route based on values in the intent
     */
    private void routeFromIntent() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null
                || (!intent.getExtras().containsKey("link_to")
                && !intent.getExtras().containsKey("is_promo"))) {
            if (ReminderRepository.isIntroShown(this)) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, IntroActivity.class));
            }
            return;
        }

        if (intent.hasExtra("is_promo")) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = getIntent().getExtras();

            // Only String-valued extras are copied into the map, so the promo handler never sees
            // non-string extras.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }

            if (MyFirebaseMessagingService.handlePromo(this, data)) {
                startActivity(PurchaseDialogActivity.createIntent(this));
            }
        } else {
            String linkTo = intent.getExtras().getString("link_to");
            intent.getExtras().remove("link_to");
            // An empty or missing link starts nothing, and the activity still finishes.
            if (!TextUtils.isEmpty(linkTo)) {
                startActivity(IntentHelper.createViewIntent(linkTo));
            }
        }
    }

}
