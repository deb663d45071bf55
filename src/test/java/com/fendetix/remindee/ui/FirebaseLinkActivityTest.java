/*
 * Builds FirebaseLinkActivity with extras shaped like a push message's data and reads the one
 * activity it starts. launch asserts that the activity finishes in every case, so each test only
 * checks where the start went.
 */
package com.fendetix.remindee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fendetix.remindee.ui.purchase.PurchaseDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher routes a message's extras: link_to opens the link, is_promo opens the purchase dialog with the promo.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseLinkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch(Intent extras) {
        // putExtras copies the extras of the given intent, so a test can pass just a bundle of
        // keys.
        Intent intent = new Intent(app, FirebaseLinkActivity.class).putExtras(extras);
        FirebaseLinkActivity activity = Robolectric.buildActivity(FirebaseLinkActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linkToOpensTheLink() {
        // The message data arrive as strings, so the link is a string extra and not a Uri.
        Intent started = launch(new Intent().putExtra("link_to", "https://example.com/news"));

        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/news"), started.getData());
    }

    @Test
    public void promoOpensThePurchaseDialog() {
        // is_promo is the string "true", not a boolean, matching the string map that message data
        // use.
        Intent started = launch(new Intent().putExtra("is_promo", "true").putExtra("title", "Sale").putExtra("discount", "40"));
        assertEquals(PurchaseDialogActivity.class.getName(), started.getComponent().getClassName());
    }
}
