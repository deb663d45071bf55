package billing;

/**
 * Stand-in for the maker's billing library (not to be had): a store product and its prices.
 */
public class SkuDetails {
    private final String sku;
    private final String title;
    private final String price;
    private final String discountPrice;

    public SkuDetails(String sku, String title, String price, String discountPrice) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.discountPrice = discountPrice;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The price while the product is on offer.
     */
    public String getDiscountPrice() {
        return discountPrice;
    }
}
