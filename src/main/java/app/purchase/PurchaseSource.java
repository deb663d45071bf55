package app.purchase;

import p3.i_2;

/**
 * Each source reports its own id through getSourceId and loads its products through loadProducts.
 */
public interface PurchaseSource {

    interface Listener {

    }

    void setListener(Listener listener);

    String getSourceId();

    i_2<String> loadProducts();

}
