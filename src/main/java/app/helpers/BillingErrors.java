/*
 * Maps a billing failure reason to the string resource id shown to the user. It is a single static
 * switch and keeps no state.
 */
package app.helpers;

import androidx.annotation.StringRes;

import com.fendetix.remindee.R;

import billing.BillingException;

public class BillingErrors {
    @StringRes
    public static int getBillingErrorMessage(BillingException.BillingError billingError) {
        switch (billingError) {
            case NO_SKU_DETAILS:
                return R.string.error_billing_no_sku_details;

            case SKU_DETAILS_ERROR:
                return R.string.error_billing_error_sku_details;

            case BILLING_CANCELLED:
                return R.string.error_billing_user_canelled;

            case UNABLE_TO_CHECK_PURCHASES:
                return R.string.error_billing_unable_to_check_purchases;

            case ITEM_UNAVAILABLE:
                return R.string.error_billing_item_unavailable;

            case ALREADY_OWNED:
                return R.string.error_billing_item_owned;

            // Any BillingError value not listed above falls back to the generic unknown-error
            // string, so this method never fails to return a resource.
            default:
                return R.string.error_unknown;
        }
    }
}
