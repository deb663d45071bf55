package billing;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Stand-in for the maker's billing library and the app store behind it (neither is to be had).
 * It answers unpaid: the store holds no purchases, so a query finds none and there is nothing to
 * consume, and every purchase fails with ITEM_UNAVAILABLE. A price query fails with
 * NO_SKU_DETAILS unless a test has offered that product with offerForTest.
 */
public class BillingRepository {
    private static final Map<String, SkuDetails> offered = new HashMap<>();

    /**
     * Test hook, called by no app code: the store names these products' prices from now on
     * (none after a call without products). Buying them still fails.
     */
    public static void offerForTest(SkuDetails... products) {
        offered.clear();
        for (SkuDetails product : products) {
            offered.put(product.getSku(), product);
        }
    }

    public static Observable<PurchaseResult> queryPurchases(Context context, BillingProductType type, List<String> skus) {
        return Observable.just(new PurchaseResult(Collections.emptyList()));
    }

    public static Observable<SkuDetails> getSkuDetails(BillingProductType type, String sku) {
        SkuDetails details = offered.get(sku);
        if (details == null) {
            return Observable.error(new BillingException(BillingException.BillingError.NO_SKU_DETAILS));
        }
        return Observable.just(details);
    }

    /**
     * Completes empty: nothing was bought, so there is no earlier purchase to consume.
     */
    public static Observable<Boolean> consumePrevious(BillingProductType type, String sku) {
        return Observable.empty();
    }

    public static Observable<Purchase> purchase(Activity activity, BillingProductType type, String sku) {
        return Observable.error(new BillingException(BillingException.BillingError.ITEM_UNAVAILABLE));
    }
}
