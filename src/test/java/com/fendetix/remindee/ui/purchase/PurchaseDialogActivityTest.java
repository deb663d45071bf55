/*
 * Opens PurchaseDialogActivity with PurchaseDialogActivity.createIntent or
 * TrialManager.createPurchaseIntent against the SKUs that BillingRepository.offerForTest sets, and
 * reads its title, price and buttons. A promo reaches the dialog through
 * MyFirebaseMessagingService.handlePromo, which leaves it where the next createIntent picks it up;
 * the dialog then shows the promo title and both prices, with the regular one struck through. The
 * trial-expired mode records that it was shown, and its negative button turns the dialog into a
 * second step that the positive button closes. closeStore empties the offer after each test.
 */
package com.fendetix.remindee.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.fcm.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.helpers.TrialManager;
import billing.BillingRepository;
import billing.SkuDetails;

/**
 * The purchase dialog asks the store for the subscription's price (and a promo's), and buys
 * through it; the stand-in store is unpaid, so buying ends in its error.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeStore() {
        BillingRepository.offerForTest();
    }

    private PurchaseDialogActivity launch(Intent intent) {
        PurchaseDialogActivity activity = Robolectric.buildActivity(PurchaseDialogActivity.class, intent).setup().get();
        // The price lookup result is posted to the main looper, so it only shows after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(PurchaseDialogActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidStoreShowsNoPriceAndBuyingShowsItsError() {
        PurchaseDialogActivity activity = launch(PurchaseDialogActivity.createIntent(app));
        // With nothing offered, the price field falls back to the plain purchase_buy_it text.
        assertEquals(app.getString(R.string.purchase_buy_it), text(activity, R.id.dialog_price));

        activity.findViewById(R.id.dialog_btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the donate dialog's toast, the error appears in a separate dialog's message view,
        // and the purchase dialog stays open.
        TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.error_billing_item_unavailable), error.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void promoFromAMessageShowsBothPricesAndItsTitle() {
        // Two SKUs are offered: the regular one, and the 50-off one whose fourth value, "$5", is
        // shown as the promo price.
        BillingRepository.offerForTest(new SkuDetails("sync_sub_reg", "Sync", "$10", null),
                new SkuDetails("sync_sub_50_off", "Sync", "$10", "$5"));
        Map<String, String> data = new HashMap<>();
        data.put("is_promo", "true");
        data.put("title", "Half off");
        data.put("discount", "50");
        // handlePromo returns true for data marked is_promo, meaning it accepted the promo.
        assertTrue(MyFirebaseMessagingService.handlePromo(app, data));

        PurchaseDialogActivity activity = launch(PurchaseDialogActivity.createIntent(app));
        assertEquals("Half off", text(activity, R.id.dialog_title));
        // purchase_promo_prefix is formatted with the regular price first and the promo price
        // second.
        assertEquals(app.getString(R.string.purchase_promo_prefix, "$10", "$5"), text(activity, R.id.dialog_price));
        Spanned price = (Spanned) ((TextView) activity.findViewById(R.id.dialog_price)).getText();
        StrikethroughSpan strike = price.getSpans(0, price.length(), StrikethroughSpan.class)[0];
        // The only strikethrough must cover exactly "$10", the regular price.
        assertEquals("$10", price.subSequence(price.getSpanStart(strike), price.getSpanEnd(strike)).toString());
    }

    @Test
    public void expiredModeShowsItsTextAndADeclineStep() {
        PurchaseDialogActivity activity = launch(TrialManager.createPurchaseIntent(app));
        assertEquals(app.getString(R.string.trial_expired_dialog_title), text(activity, R.id.dialog_title));
        // Opening the dialog in this mode already marks the expiry as shown.
        assertTrue(TrialManager.wasTrialExpiredShown(app));

        // The negative button changes the texts in place, synchronously, so the check follows
        // without idling.
        activity.findViewById(R.id.dialog_btn_negative).performClick();
        assertEquals(app.getString(R.string.trial_upgrade_declined_dialog_title), text(activity, R.id.dialog_title));
        assertEquals(app.getString(R.string.i_understand), text(activity, R.id.dialog_btn_positive));
        activity.findViewById(R.id.dialog_btn_positive).performClick();
        // The positive button of the declined step closes the dialog.
        assertTrue(activity.isFinishing());
    }
}
