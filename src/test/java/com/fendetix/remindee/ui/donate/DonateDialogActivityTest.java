/*
 * Tests DonateDialogActivity against the donation tiers set through
 * BillingRepository.offerForTest. With no tiers offered, the dialog shows its loading error and a
 * single try-again button. With tiers offered, it lists one radio button per tier in the order
 * given. closeStore calls offerForTest with no arguments after each test, so tiers do not leak
 * into the next test. launch sleeps past the presenter's delay and then idles the main looper
 * before any view is read.
 */
package com.fendetix.remindee.ui.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendetix.remindee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.BillingRepository;
import billing.SkuDetails;

/**
 * The donate dialog lists the store's donation tiers, or the store's failure, and buys a chosen
 * tier through the store, which the unpaid stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class DonateDialogActivityTest {

    @After
    public void closeStore() {
        BillingRepository.offerForTest();
    }

    /**
     * Starts the dialog and waits out the presenter's one-second minimum before the result shows.
     */
    private static DonateDialogActivity launch() throws InterruptedException {
        DonateDialogActivity activity = Robolectric.buildActivity(DonateDialogActivity.class).setup().get();
        // 1300 ms leaves 300 ms over the one-second minimum, so the result has been posted by the
        // time the looper is idled.
        Thread.sleep(1300);
        // The result is posted to the main looper and only reaches the views when the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unpaidStoreWithoutPricesShowsTheError() throws InterruptedException {
        DonateDialogActivity activity = launch();
        assertEquals(activity.getString(R.string.error_loading_donation_prices),
                ((TextView) activity.findViewById(R.id.dialog_message)).getText().toString());
        Button negative = activity.findViewById(R.id.dialog_btn_negative);
        assertEquals(View.VISIBLE, negative.getVisibility());
        assertEquals(activity.getString(R.string.try_again_later), negative.getText().toString());
        // Without prices there is nothing to buy, so only the negative button is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.dialog_btn_positive).getVisibility());
    }

    @Test
    public void listsTheTiersAndBuyingOneShowsTheStoreError() throws InterruptedException {
        // Four tiers are offered, and the asserts below expect their order kept in the radio
        // group.
        BillingRepository.offerForTest(new SkuDetails("donate_1", "$1", "$1", null), new SkuDetails("donate_3", "$3", "$3", null),
                new SkuDetails("donate_5", "$5", "$5", null), new SkuDetails("donate_10", "$10", "$10", null));
        DonateDialogActivity activity = launch();
        RadioGroup options = activity.findViewById(R.id.dialog_donation_options);
        assertEquals(4, options.getChildCount());
        // The last child shows the last tier offered, which confirms the buttons follow the
        // offered order.
        assertEquals("$10", ((RadioButton) options.getChildAt(3)).getText().toString());

        ((RadioButton) options.getChildAt(1)).setChecked(true);
        // Checking a tier is what enables the positive button.
        assertTrue(activity.findViewById(R.id.dialog_btn_positive).isEnabled());
        activity.findViewById(R.id.dialog_btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Buying reports error_billing_item_unavailable as a toast, not in the dialog.
        assertEquals(activity.getString(R.string.error_billing_item_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
