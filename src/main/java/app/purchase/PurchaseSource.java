/*
 * Contract for a purchase provider: a listener, an id, and product loading.
 */
package app.purchase;

import com.google.android.gms.tasks.Task;

public interface PurchaseSource {

    interface Listener {

    }

    void setListener(Listener listener);

    String getSourceId();

    Task<String> loadProducts();

}
