package billing;

/**
 * Stand-in for the maker's billing library (not to be had): a failed store call and why it failed.
 * The app also names it app.billing.BillingException; that import points here.
 */
public class BillingException extends Exception {

    public enum BillingError {
        NO_SKU_DETAILS, SKU_DETAILS_ERROR, BILLING_CANCELLED, UNABLE_TO_CHECK_PURCHASES, ITEM_UNAVAILABLE, ALREADY_OWNED
    }

    public final BillingError error;

    public BillingException(BillingError error) {
        super(error.name());
        this.error = error;
    }
}
