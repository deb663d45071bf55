package billing;

import java.util.List;

/**
 * Stand-in for the maker's billing library (not to be had): the purchases a store query found.
 */
public class PurchaseResult {
    private final List<Purchase> purchases;

    public PurchaseResult(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public boolean isEmpty() {
        return purchases.isEmpty();
    }
}
