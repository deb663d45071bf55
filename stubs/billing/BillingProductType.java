package billing;

/**
 * Stand-in for the maker's billing library (not to be had): the kinds of store product.
 */
public enum BillingProductType {
    SUBSCRIPTION, IN_APP
}
